/*
 * Feeds a RecyclerView with one header row built from headPoi, followed by one card per address,
 * so adapter position p above 0 maps to items[p - 1]. Selection is single-choice: a card click or
 * selectItem marks one address selected, clears the others and notifies only the rows whose flag
 * changed, each shifted by one for the header. setData only stores references, so the caller
 * decides when to refresh. measureItemHeight reports a row height, inflating and measuring a
 * detached view when needed.
 */
package com.didi.es.biz.stationpoint.adapter

import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.biz.stationpoint.model.EsPoiAddress
import com.sdk.poibase.model.RpcPoi

class StationPointAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var headPoi: RpcPoi? = null
    /**
     * The list is held by reference, so the isSelected flags written here are visible to whoever
     * passed it in.
     */
    private var items: ArrayList<EsPoiAddress>? = null

    fun setData(poi: RpcPoi?, items: ArrayList<EsPoiAddress>?) {
        this.headPoi = poi;
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only typeItem yields an address card; any other view type yields a header.
        val viewHolder = if (typeItem == viewType) {
            DestinationCardViewHolder(parent)
        } else {
            DestinationHeadViewHolder(parent)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DestinationCardViewHolder) {
            // Position 0 is the header, so item positions are shifted by one
            val address = items?.get(position - 1)
            holder.bindItem(address)
            // The lambda captures the position at bind time, and the size check below guards
            // against the list having shrunk since then.
            holder.setClickListener {
                var listenerTemp = listener
                listenerTemp?.onPoiClick(address?.rpcPoi)

                items?.apply {
                    if (size <= position - 1) {
                        return@setClickListener
                    }
                    (0 until size).forEach {
                        if (it != position - 1) {
                            if (this[it].isSelected) {
                                this[it].isSelected = false
                                notifyItemChanged(it + 1)
                            }
                        } else {
                            this[it].isSelected = true
                            notifyItemChanged(it + 1)
                        }
                    }
                }
            }
        } else {
            (holder as DestinationHeadViewHolder).bindPoi(headPoi)
        }
    }

    override fun getItemCount(): Int {
        // A null list still reports one row, the header.
        return items?.let { return it.size.plus(1) } ?: 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) typeHeader else typeItem
    }

    /**
     * Takes an index into items, not an adapter position. A negative index passes the guard,
     * matches no item, and so only clears the current selection.
     */
    fun selectItem(position: Int) {
        items?.apply {
            if (position >= size) {
                return
            }
            (0 until size).forEach {
                if (it != position) {
                    if (this[it].isSelected) {
                        this[it].isSelected = false
                        notifyItemChanged(it + 1)
                    }
                } else {
                    this[it].isSelected = true
                    notifyItemChanged(it + 1)
                }
            }
        }
    }

    // Uses the laid-out holder's height if available, otherwise measures a freshly created item view
    fun measureItemHeight(recyclerView: RecyclerView, position: Int): Int {
        // The position is compared with typeHeader's value, 1, so only position 1 tries the
        // laid-out holder; every other position measures a freshly inflated address card.
        return if (position == typeHeader) {
            var height =
                recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.measuredHeight
                    ?: 0
            // Zero means the row at position is not laid out yet, so a detached header view
            // is inflated and measured instead.
            if (height == 0) {
                // UNSPECIFIED specs let the view report its wanted height with no bound; the
                // created holder is never attached or recycled.
                height = onCreateViewHolder(recyclerView, typeHeader).itemView.apply {
                    measure(
                        MeasureSpec.makeMeasureSpec(
                            0, MeasureSpec.UNSPECIFIED
                        ), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    )

                }.measuredHeight
                height
            } else {
                height
            }
        } else {
            onCreateViewHolder(recyclerView, typeItem).itemView.apply {
                measure(
                    MeasureSpec.makeMeasureSpec(
                        0, MeasureSpec.UNSPECIFIED
                    ), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
            }.measuredHeight
        }
    }

    /**
     * When no listener is set, clicks still change the selection but report nothing.
     */
    private var listener: OnPoiClickListener? = null

    fun setListener(listener: OnPoiClickListener?) {
        this.listener = listener
    }

    interface OnPoiClickListener {
        fun onPoiClick(poi: RpcPoi?)
    }

    companion object {
        /**
         * These are mutable and shared by every adapter instance, and view-type mapping and
         * measureItemHeight both read them.
         */
        var typeHeader = 1
        var typeItem = 2
        var measurePosition = 0
    }
}
