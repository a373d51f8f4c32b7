/*
 * Multi-select filter popup for one filter category. bindFilterCategory puts a
 * FilterMultipleAdapter in a vertical RecyclerView and wires a reset button and a confirm button
 * to the category's valueList. Reset hands the adapter an unselected copy and leaves the category
 * alone. Confirm writes the selection states back into the category's own items, reports them
 * through the listener and dismisses. setData, selectAll, collectSelection and selectedCount act
 * through the adapter that bindFilterCategory creates, so they do nothing before it has run.
 */
package com.didi.nav.driving.common.filter.widget.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.nav.driving.common.R
import com.didi.nav.driving.common.filter.adapter.FilterMultipleAdapter
import com.didi.nav.driving.common.filter.listener.OnFilterSelectedListener
import com.didi.nav.driving.common.filter.widget.PopStyle
import com.didi.nav.driving.common.util.DensityUtil
import com.sdk.poibase.model.search.FilterItemInfo

class FilterMultiPopup(context: Context) : BaseFilterPopup(context) {
    /**
     * The inflated layout becomes the window content, and every later findViewById call searches
     * inside it.
     */
    private val container = LayoutInflater.from(context).inflate(R.layout.address_search_filter_mulit_popwindow, null) as LinearLayout
    private var adapter: FilterMultipleAdapter? = null

    init {
        contentView = container
    }

    /**
     * Only STYLE_CARD changes anything: the inner container gets 8dp side padding and full width,
     * while any other style keeps the inflated layout.
     */
    override fun applyPopStyle(popStyle: String) {
        when (popStyle) {
            BaseFilterPopup.Companion.STYLE_CARD -> {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val padding = DensityUtil.dp2px(contentView.context, 8f)
                container.findViewById<LinearLayout>(R.id.container_multiple_pop).apply {
                    setPadding(padding, 0, padding, 0)
                    layoutParams = params
                }
            }
            else -> {}
        }
    }

    fun bindFilterCategory(
        filterCategoryInfo: FilterItemInfo,
        context: Context,
        paramName: String,
        onFilterSelectedListener: OnFilterSelectedListener
    ) {
        // A category with no values is left unbound, with no adapter and no button listeners.
        if (filterCategoryInfo.valueList == null || filterCategoryInfo.valueList.isEmpty()) {
            return
        }
        applyPopStyle(PopStyle.popStyle)
        adapter = FilterMultipleAdapter(context)
        contentView.findViewById<RecyclerView>(R.id.rv_filter).adapter = adapter
        contentView.findViewById<RecyclerView>(R.id.rv_filter).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        contentView.findViewById<TextView>(R.id.tv_reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the adapter's copy is cleared; the category's items keep their selection
                // until confirm.
                cloneList(filterCategoryInfo.valueList)?.also {
                    it.forEach {
                        it.selected = false
                    }
                }.also {
                    adapter?.setData(it)
                }

                adapter?.notifyDataSetChanged()
            }
        })

        contentView.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Rows off screen take the adapter's copy (reset or toggled there); each attached
                // row is then written to the item at its position in the list.
                val childCount = contentView.findViewById<RecyclerView>(R.id.rv_filter).childCount
                // Clears the flag that selectAll sets before the states are copied back.
                adapter?.useSelectionState = false
                // Copies by index, so the adapter list must match valueList in order; for example,
                // adapter item 2 sets valueList[2].selected.
                adapter?.dataList?.forEachIndexed { i, info -> filterCategoryInfo.valueList[i].selected = info.selected }

                // Attached rows are written last, so a box toggled on screen overrides the
                // adapter's value at the same position.
                for (i in 0 until childCount) {
                    // Every child is cast to FilterMultipleItem, and getChildLayoutPosition maps
                    // the row back to its index in valueList.
                    val item = contentView.findViewById<RecyclerView>(R.id.rv_filter).getChildAt(i) as FilterMultipleItem
                    filterCategoryInfo.valueList[contentView.findViewById<RecyclerView>(R.id.rv_filter).getChildLayoutPosition(item)].selected = item.isChecked
                }

                onFilterSelectedListener?.onMultiSelected(paramName, filterCategoryInfo.valueList, filterCategoryInfo.extend)
                // Runs after the listener, so the confirmed flag is cleared and the window is
                // closed only once the selection has been reported.
                dismissAndReset()
            }
        })
    }

    /**
     * The adapter gets a copy, so toggling rows does not touch the caller's items before confirm;
     * a null or empty list becomes null.
     */
    fun setData(data: ArrayList<FilterItemInfo>?) {
        adapter?.setData(cloneList(data))
    }

    /**
     * Copies each attached row's checked state into the adapter's selection array at the row's
     * position in the list.
     */
    fun collectSelection() {
        val selectionStates = adapter?.selectionStates
        // Does nothing when there is no adapter or it has no selection array.
        if (selectionStates != null) {
            for (i in 0 until contentView.findViewById<RecyclerView>(R.id.rv_filter).childCount) {
                val item = contentView.findViewById<RecyclerView>(R.id.rv_filter).getChildAt(i) as FilterMultipleItem
                selectionStates[contentView.findViewById<RecyclerView>(R.id.rv_filter).getChildLayoutPosition(item)] = item.isChecked
            }
        }

    }

    fun selectAll(){
        // Only sets the adapter flag; confirm sets it back to false.
        adapter?.useSelectionState = true
    }

    /**
     * Counts true entries in the adapter's selection array, so [true, false, true] gives 2; with
     * no adapter or no array it gives 0.
     */
    val selectedCount: Int
        get() {
            var cnt = 0
            val selectionStates = adapter?.selectionStates
            if (selectionStates != null) {
                for (state in selectionStates) {
                    if (!state) {
                        continue
                    }
                    cnt++
                }
            }
            return cnt
        }
}
