/*
 * Wraps a SearchAddressViewHolder and adopts its item view, so this header row draws and binds
 * exactly as the search page's first row, with fixed extra arguments.
 */
package com.sdk.address.address.confirm.destination.card

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.address.confirm.search.card.SearchAddressViewHolder
import com.sdk.poibase.model.RpcPoi

/**
 * 目的地卡片的首行：所选终点的名称与地址，与搜索确认页的首行相同。
 */
class DestinationHeaderViewHolder private constructor(private val row: SearchAddressViewHolder) : RecyclerView.ViewHolder(row.itemView) {

    constructor(parent: ViewGroup) : this(SearchAddressViewHolder(parent))

    fun bind(address: RpcPoi?) = row.bind(address, true, false, null)
}
