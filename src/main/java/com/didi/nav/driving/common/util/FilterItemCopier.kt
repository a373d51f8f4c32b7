/*
 * Builds new filter items from existing ones, either a whole list through each element's clone()
 * or a single item field by field, with its children cloned into a new list.
 */
package com.didi.nav.driving.common.util

import com.sdk.poibase.model.search.FilterItemInfo

/**
 * 筛选 view 和相关 model 的内部工具类
 *
 */
object FilterItemCopier {


    /**
     * 对 list 中的元素调用 '浅克隆' 方法并返回一个新列表，新列表中的元素与原列表中的元素指向不同的对象实例
     */
    fun copyList(list: ArrayList<FilterItemInfo>?): ArrayList<FilterItemInfo>? {
        // Both a null and an empty input return null, not an empty list.
        if (list == null || list.isEmpty()) return null
        return ArrayList<FilterItemInfo>().apply {
            for (item in list) {
                add(item.clone())
            }
        }
    }

    /**
     * 浅克隆 FilterItemInfo 类 model
     */
    fun copy(filterItemInfo: FilterItemInfo): FilterItemInfo {
        // Scalar fields are taken over as they are, while the children in valueList are cloned one
        // by one into a fresh list.
        return FilterItemInfo().apply {
            name = filterItemInfo.name
            extend = filterItemInfo.extend
            selected = filterItemInfo.selected
            showAble = filterItemInfo.showAble
            paramName = filterItemInfo.paramName
            maxLevel = filterItemInfo.maxLevel
            multiChoice = filterItemInfo.multiChoice

            val valueList = filterItemInfo.valueList
            // When the source valueList is null or empty, the copy keeps whatever valueList a new
            // FilterItemInfo starts with.
            if (!valueList.isNullOrEmpty()) {
                val list = ArrayList<FilterItemInfo>()
                valueList.forEach { item ->
                    list.add(item.clone())
                }
                this.valueList = list
            }
        }
    }
}
