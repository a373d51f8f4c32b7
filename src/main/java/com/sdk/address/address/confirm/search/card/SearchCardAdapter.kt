/*
 * Feeds a RecyclerView with one header row for a single address, followed by one row per
 * recommended destination, and marks one recommendation selected while clearing the others.
 * Adapter position 0 is always the header, so recommendation index i sits at adapter position i +
 * 1. Every list lookup and every notifyItemChanged call applies that offset. updateData and
 * setAddress only replace the held data and notify nothing, so the caller has to trigger a rebind
 * afterwards. Selection changes, whether from a row click or from selectItem, refresh only the
 * rows whose flag actually changed.
 */
package com.sdk.address.address.confirm.search.card

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.confirm.destination.card.DestinationCardItem
import com.sdk.poibase.model.RpcPoi

class SearchCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var address: RpcPoi? = null

    private var recommendItems: ArrayList<DestinationCardItem>? = null

    private var itemClickListener: ItemClickListener? = null

    private var showHeaderAddress: Boolean = false
    private var language: String? = ""


    companion object {
        /**
         * View type constants live in the companion as vars, so changing one affects every adapter
         * instance and both getItemViewType and onCreateViewHolder at once.
         */
        var headerType = 1
        var itemType = 2

        /**
         * Adapter position whose already-bound holder measureItemHeight reads for the header
         * height; 0 matches the header row.
         */
        var measurePosition = 0          //用于测量
    }


    interface ItemClickListener {
        fun onItemClick(address: RpcPoi?)
    }

    /**
     * Replaces all bound data in one go without notifying; showHeaderAddress and language reach
     * each holder only at its next bind.
     */
    fun updateData(address: RpcPoi?, recommendItems: ArrayList<DestinationCardItem>?, showHeaderAddress: Boolean, language: String?) {
        this.showHeaderAddress = showHeaderAddress
        this.address = address
        this.recommendItems = recommendItems
        this.language = language
    }

    fun setAddress(address: RpcPoi?) {
        this.address = address
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any view type other than itemType, including headerType, yields the address header
        // holder.
        return if (itemType == viewType) {
            SearchRecommendViewHolder(parent)
        } else {
            SearchAddressViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchRecommendViewHolder) {
            // Shifts by one to skip the header row, so adapter position 3 reads recommendation
            // index 2.
            val data = recommendItems?.get(position - 1)

            holder.bind(data, language)

            var bottomMargin = holder.itemView.resources.getDimension(R.dimen.poi_one_address_search_common_item_bottom_Margin)

            // The last row, at position itemCount - 1, gets the trailing bottom margin instead of
            // the common one.
            if (position == itemCount - 1) {
                bottomMargin = holder.itemView.resources.getDimension(R.dimen.poi_one_address_search_last_item_bottomMargin)
            }

            holder.setBottomMargin(bottomMargin)

            // data and position are captured at bind time, so a click reports that poi and selects
            // that index.
            holder.setOnItemClickListener(View.OnClickListener { v ->
                itemClickListener?.onItemClick(data?.poi)

                // Same exclusive-selection pass as selectItem, driven by the clicked row's list
                // index.
                if (null != recommendItems && recommendItems!!.size > position - 1) {
                    val size = recommendItems!!.size
                    for (i in 0 until size) {
                        if (i != position - 1) {
                            if (recommendItems!![i].isSelected) {
                                recommendItems!![i].isSelected = false
                                // Adding 1 converts the list index back to the adapter position
                                // past the header.
                                notifyItemChanged(i + 1)
                            }

                        } else {
                            recommendItems!![i].isSelected = true
                            notifyItemChanged(i + 1)
                        }
                    }
                }
            })


        } else {
            val addressHolder = holder as SearchAddressViewHolder
            // itemCount == 1 tells the header it is the only row, meaning no recommendation rows
            // follow it.
            addressHolder.bind(address, showHeaderAddress, itemCount == 1, language)
        }
    }

    override fun getItemCount(): Int {
        // One extra slot for the header, so a null list and an empty list both give a count of 1.
        return if (recommendItems != null) {
            recommendItems!!.size + 1
        } else {
            1
        }

    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerType
        } else itemType

    }

    /**
     * Takes a list index, not an adapter position. An index at or past the size is ignored, but a
     * negative one such as -1 matches no row and so clears every selection.
     */
    fun selectItem(position: Int) {
        if (null != recommendItems) {
            if (position >= recommendItems!!.size) return
            val size = recommendItems!!.size
            for (i in 0 until size) {
                if (i != position) {
                    if (recommendItems!![i].isSelected) {
                        recommendItems!![i].isSelected = false
                        notifyItemChanged(i + 1)
                    }

                } else {
                    recommendItems!![i].isSelected = true
                    notifyItemChanged(i + 1)
                }
            }
        }
    }

    /**
     * 测量 item 高度
     * @param recyclerView
     * @return item 高度
     */
    fun measureItemHeight(recyclerView: RecyclerView, viewType: Int): Int {
        var height: Int
        // For the header, reuses the measured height of the holder laid out at measurePosition,
        // and falls back to inflating a fresh header and measuring it unconstrained when that
        // holder is absent or reads 0. For items, it always inflates a fresh unbound row.
        if (viewType == headerType) {
            val firstViewHolder = recyclerView.findViewHolderForAdapterPosition(measurePosition)
            height = if (null != firstViewHolder) firstViewHolder.itemView.measuredHeight else 0
            if (0 == height) {
                val view = onCreateViewHolder(recyclerView, headerType).itemView
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

                height = view.measuredHeight
            }
        } else {
            val view = onCreateViewHolder(recyclerView, itemType).itemView
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

            height = view.measuredHeight
        }

        return height
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }
}
