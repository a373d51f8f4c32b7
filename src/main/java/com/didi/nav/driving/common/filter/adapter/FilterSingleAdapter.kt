/*
 * Lists the options of one filter level as FilterSingleItem rows and highlights at most the row at
 * checkedIndex. The selection comes from updateSelection() or setData(). A tap is forwarded to the
 * FilterItemCallback with its position and item, and the style set here is handed to each row when
 * the row is created.
 */
package com.didi.nav.driving.common.filter.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.nav.driving.common.filter.FilterStyle
import com.didi.nav.driving.common.filter.callback.FilterItemCallback
import com.didi.nav.driving.common.filter.widget.pop.FilterSingleItem
import com.sdk.poibase.model.search.FilterItemInfo

/**
 * @Description: 组装适配器
 */
class FilterSingleAdapter(
    private val mContext: Context,
    private val currLevel: Int,
    private val hasNextLevel: Boolean = true,
    var dataList: ArrayList<FilterItemInfo>? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both indices start at -1, meaning nothing is selected. updateSelection() sets both of them,
     * but only checkedIndex decides which row is highlighted.
     */
    var selectedIndex = -1
    /**
     * Holds the value selectedIndex had at the moment of the latest tap.
     */
    var previousPosition = 0
    var checkedIndex = -1

    private var listener: FilterItemCallback? = null

    /**
     * This is read only in onCreateViewHolder, so it must be set before rows are created for them
     * to use it.
     */
    var style: FilterStyle = FilterStyle()

    /**
     * When several items are selected the last one wins, so flags at 1 and 3 give index 3. An
     * empty list, or one with nothing selected, leaves both indices unchanged.
     */
    fun updateSelection(list: ArrayList<FilterItemInfo>?) {
        if (!list.isNullOrEmpty()) {
            list.forEachIndexed { index, itemInfo ->
                if (itemInfo.selected) {
                    selectedIndex = index
                    checkedIndex = index
                }
            }
        }
    }

    fun setListener(listener: FilterItemCallback?) {
        this.listener = listener
    }

    /**
     * position becomes the highlighted row directly, and -1 highlights none.
     */
    fun setData(list: ArrayList<FilterItemInfo>?, position: Int) {
        dataList = list
        checkedIndex = position
        notifyDataSetChanged()
    }

    fun clearData() {
        dataList?.clear()
        notifyDataSetChanged()
    }

    class SingleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemView: FilterSingleItem = itemView as FilterSingleItem
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val item = FilterSingleItem(mContext).apply {
            filterStyle = style
        }
        return SingleViewHolder(item)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val list = dataList ?: return
        if (list.isNullOrEmpty() || position < 0 || position >= list.size) return
        val itemInfo = list[position] ?: return
        bindItem(holder, itemInfo, position)
    }

    private fun bindItem(holder: RecyclerView.ViewHolder, itemInfo: FilterItemInfo, position: Int) {
        val singleItem = holder.itemView as FilterSingleItem
        // previousPosition is written before the listener runs, so the callback can compare it
        // with the tapped position.
        singleItem.setOnClickListener {
            previousPosition = selectedIndex
            listener?.onItemClick(position, itemInfo)
        }
        // itemCount is passed along with the position, and the last argument is true only for the
        // row at checkedIndex.
        singleItem.bind(
            itemInfo,
            hasNextLevel,
            currLevel,
            position,
            itemCount,
            position == checkedIndex
        )
    }

    override fun getItemCount() = dataList?.size ?: 0
}
