/*
 * Lays out a row of FilterSortView entries, one per filter item, and keeps them coordinated so
 * that opening one entry first dismisses the popups of the others. Each child is tagged with its
 * item's paramName, and refreshFilterByParam and dismissPopByParam use that tag to find it. All
 * child loops cast to FilterSortView, so no other view type may be added to this layout.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.didi.nav.driving.common.filter.listener.OnFilterSelectedListener
import com.didi.nav.driving.common.filter.listener.OnFilterView
import com.sdk.poibase.model.search.FilterItemInfo

class ToolBarView : LinearLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {

    }

    /**
     * Appends entries without removing existing ones; a null list adds nothing and null items are
     * skipped. The index handed to each click listener is the item's position in list.
     */
    fun setFilterItems(
            list: ArrayList<FilterItemInfo>? = null,
            onFilterSelectedListener: OnFilterSelectedListener,
            onFilterView: OnFilterView,
            popStyle:String = "normal"
    ) {
        list?.forEachIndexed { index, item ->
            item?.let {

                val itemView = FilterSortView(context).apply {
                    // The tag is the lookup key used by the ...ByParam methods.
                    tag = it.paramName
                    setData(it)
                    setOnClickListener(FilterClickListener(this, item, index, this@ToolBarView,popStyle,onFilterView, onFilterSelectedListener))
                }
                this.addView(itemView)

            }
        }
    }

    /**
     * Dismisses every entry except the one at index; the default of -1 dismisses all of them.
     */
    fun deselectOthers(index: Int = -1) {
        if (childCount <= 0) return

        for (i in 0 until childCount) {
            if (index != i) {
                val fsView = getChildAt(i) as FilterSortView
                fsView.dismissPopup()
            }
        }
    }

    fun refreshFilterByParam(paramName: String) {
        if (childCount <= 0) return

        // Stops at the first child whose tag matches, so a later entry with the same paramName is
        // not refreshed.
        for (i in 0 until childCount) {
            val fsView = getChildAt(i) as FilterSortView
            if (fsView.tag == paramName) {
                fsView.refreshFilterState()
                break
            }
        }
    }

    fun dismissPopByParam(paramName: String) {
        if (childCount <= 0) return

        for (i in 0 until childCount) {
            val fsView = getChildAt(i) as FilterSortView
            if (fsView.tag == paramName) {
                fsView.hideMultiplePop()
                break
            }
        }
    }

    /**
     * Turns click handling on or off for every entry, which controls whether clicks can open or
     * close their popups.
     */
    fun setItemClickable(isClickable: Boolean) {
        if (childCount <= 0) return

        for (i in 0 until childCount) {
            val fsView = getChildAt(i) as FilterSortView
            fsView.isClickable = isClickable
        }
    }

    private class FilterClickListener(
            private val filterSortView: FilterSortView,
            private val info: FilterItemInfo,
            private val index: Int,
            private val toolBar: ToolBarView,
            private val popStyle: String,
            private val onFilterView: OnFilterView,
            private val listener: OnFilterSelectedListener
    ) : View.OnClickListener {
        /**
         * A click toggles the entry. If its popup is confirmed, the popup is dismissed. Otherwise
         * the other entries are dismissed, the shared style is set, and this entry opens using the
         * item's own paramName, maxLevel and name.
         */
        override fun onClick(v: View?) {
            when {
                //判断pop是否已经显示
                filterSortView.isPopShowing() -> {
                    filterSortView.dismissPopup()
                }
                else -> {
                    //如果pop显示，隐藏非当前位置pop
                    toolBar.deselectOthers(index)
                    PopStyle.popStyle = popStyle
                    filterSortView.showFilterView(
                            onFilterView,
                            info,
                            info.paramName,
                            info.maxLevel,
                            info.name,
                            listener
                    )
                }
            }
        }
    }
}
