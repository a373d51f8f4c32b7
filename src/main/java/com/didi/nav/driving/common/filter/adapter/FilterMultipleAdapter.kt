/*
 * Lists multiple-choice filter options, with one FilterMultipleItem per row. setData() stores the
 * caller's list and, the first time that list is non-empty, snapshots each option's selected flag.
 * Each row shows either the item's own flag or, when useSelectionState is set, the snapshot, and a
 * tap writes the checked state back into the item.
 */
package com.didi.nav.driving.common.filter.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.nav.driving.common.filter.widget.pop.FilterMultipleItem
import com.sdk.poibase.model.search.FilterItemInfo

class FilterMultipleAdapter(var mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var dataList: ArrayList<FilterItemInfo>? = null

    /**
     * Snapshot of the selected flags by position, taken once and kept across later setData()
     * calls.
     */
    var selectionStates: ArrayList<Boolean>? = null

    /**
     * When true, rows read their selection from selectionStates instead of
     * FilterItemInfo.selected, falling back to the item's flag for positions past the end of the
     * snapshot.
     */
    var useSelectionState = false

    fun setData(list: ArrayList<FilterItemInfo>?) {
        dataList = list
        if (!list.isNullOrEmpty()){
            initSelectionStates(list)
        }
        notifyDataSetChanged()
    }

    private fun initSelectionStates(list: ArrayList<FilterItemInfo>) {
        // Only an empty snapshot is filled, so a second list of three items after a first list of
        // five still uses the first five flags.
        if (selectionStates.isNullOrEmpty()) {
            selectionStates = ArrayList()
            val listCount = list.size
            selectionStates?.run {
                for (index in 0 until listCount) {
                    add(index, list[index].selected)
                }
            }
        }
    }

    /**
     * Clears the list object the caller passed to setData(), not a copy, so the caller's list
     * becomes empty as well.
     */
    fun clearData() {
        dataList?.clear()
        notifyDataSetChanged()
    }

    class MultipleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemView: FilterMultipleItem = itemView as FilterMultipleItem
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType is ignored because every row is a FilterMultipleItem built in code, and the
        // cast in MultipleViewHolder relies on that.
        return MultipleViewHolder(FilterMultipleItem(mContext))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        dataList?.let { values ->
            if (!values.isNullOrEmpty() && position >= 0 && position < values.size)
                values[position]?.let { bindItem(holder, it, position) }
        }
    }

    override fun getItemCount() = dataList?.size ?: 0

    private fun bindItem(holder: RecyclerView.ViewHolder, itemInfo: FilterItemInfo, position: Int) {
        val multipleItem = holder.itemView as FilterMultipleItem
        multipleItem.apply {
            setText(itemInfo.name)
            var isSelected = itemInfo.selected
            selectionStates?.takeIf { useSelectionState }?.let {
                val listCount = it.size
                if (position >= 0 && listCount > position) {
                    isSelected = it[position]
                }
            }
            setSelected(isSelected)
            setChecked(isSelected)
            // A tap is kept in the row's item, so it outlives the row scrolling off screen.
            setOnClickListener { itemInfo.selected = isChecked }
        }
    }
}
