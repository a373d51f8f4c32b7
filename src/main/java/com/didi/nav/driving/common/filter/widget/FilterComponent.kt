/*
 * Builds the columns of a single-choice filter popup as a chain. A FilterComposite holds the next
 * column as its child. When one of its rows is tapped, it moves its adapter's browsed row and
 * reloads the child with that row's valueList. A FilterLeaf commits a tap by marking its own row
 * selected and the parent's browsed row selected too. Browsing a composite never changes the
 * selected flags; only a leaf tap does.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.nav.driving.common.filter.FilterStyle
import com.didi.nav.driving.common.filter.adapter.FilterSingleAdapter
import com.sdk.poibase.model.search.FilterItemInfo

/**
 * 单选筛选弹窗的一列：列出一级选项。有下一级的列是 FilterComposite，最后一列是 FilterLeaf。
 * 适配器的 selectedIndex 是正在浏览的行，checkedIndex 是高亮的行。
 */
abstract class FilterComponent(context: Context) : RoundRecycleView(context) {

    /**
     * Passed to the adapter only inside bindData, so set it before binding.
     */
    var currLevel = 0
    private var items: ArrayList<FilterItemInfo>? = null
    val dataList: ArrayList<FilterItemInfo>?
        get() = items
    var filterAdapter: FilterSingleAdapter? = null

    init {
        // In a horizontal LinearLayout, zero width with weight 1 splits the row equally between
        // columns.
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        layoutManager = LinearLayoutManager(context)
    }

    fun bindData(list: ArrayList<FilterItemInfo>?, hasNextLevel: Boolean, filterStyle: FilterStyle) {
        items = list
        filterAdapter = FilterSingleAdapter(context, currLevel, hasNextLevel, list).apply {
            style = filterStyle
            updateSelection(list)
        }
        adapter = filterAdapter
    }

    /**
     * 换一组数据（上一列换了选中项时），选中行按数据里的 selected 标记。
     */
    fun setDataList(list: ArrayList<FilterItemInfo>?) {
        items = list
        filterAdapter?.let {
            it.selectedIndex = -1
            it.setData(list, -1)
            it.updateSelection(list)
        }
    }

    /**
     * 第一列之后那一列的数据：选中项的下一级，没有选中时是第一项的下一级。
     */
    fun findNextLevelData(list: ArrayList<FilterItemInfo>?): ArrayList<FilterItemInfo>? {
        if (list.isNullOrEmpty()) {
            return null
        }
        // Rows A, B (selected) and C give B's valueList; with none selected, A's.
        return (list.firstOrNull { it.selected } ?: list[0]).valueList
    }

    open fun addChild(child: FilterComponent) {
    }

    abstract fun selectItem(position: Int, itemData: FilterItemInfo, parent: FilterComponent? = null)

    /** 这一列里只有 position 这一项是选中的。 */
    fun markSelected(position: Int) {
        // The flags are rewritten for every row, so an out-of-range position such as -1 clears
        // them all.
        items?.forEachIndexed { index, item -> item.selected = index == position }
        filterAdapter?.let {
            it.selectedIndex = position
            it.checkedIndex = position
            it.notifyDataSetChanged()
        }
    }
}

/**
 * 有下一级的列：点一项，下一列换成它的下一级。
 */
class FilterComposite(context: Context) : FilterComponent(context) {

    private var child: FilterComponent? = null

    override fun addChild(child: FilterComponent) {
        this.child = child
    }

    override fun selectItem(position: Int, itemData: FilterItemInfo, parent: FilterComponent?) {
        filterAdapter?.let {
            it.selectedIndex = position
            it.notifyDataSetChanged()
        }
        child?.setDataList(itemData.valueList)
    }
}

/**
 * 最后一列：点一项即选定，上一列正在浏览的项一起记为选中。
 */
class FilterLeaf(context: Context) : FilterComponent(context) {

    override fun selectItem(position: Int, itemData: FilterItemInfo, parent: FilterComponent?) {
        markSelected(position)
        // With the parent browsing row 2, only row 2 of the parent stays selected. After a
        // setDataList reset its selectedIndex is -1, and all its flags clear.
        parent?.filterAdapter?.let { parent.markSelected(it.selectedIndex) }
    }
}
