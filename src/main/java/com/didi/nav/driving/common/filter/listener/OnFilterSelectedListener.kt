package com.didi.nav.driving.common.filter.listener

import com.sdk.poibase.model.search.FilterItemInfo

/**
 * What a filter popup picked: one value of a single-choice filter, or the values of a
 * multi-choice filter (those marked selected) with the filter's own request value.
 */
interface OnFilterSelectedListener {

    fun onSingleSelected(paramName: String, itemData: FilterItemInfo)

    fun onMultiSelected(paramName: String, dataList: ArrayList<FilterItemInfo>, reqExtend: String?)
}
