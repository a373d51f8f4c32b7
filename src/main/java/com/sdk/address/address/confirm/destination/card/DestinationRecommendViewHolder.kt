/*
 * Delegates to a wrapped SearchRecommendViewHolder whose item view it adopts. Binding passes the
 * card item with a null second argument, and clicks are registered on the wrapped row.
 */
package com.sdk.address.address.confirm.destination.card

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.address.confirm.search.card.SearchRecommendViewHolder

/**
 * 推荐目的地行：与搜索确认页的推荐行相同（名称、地址，选中高亮）。
 */
class DestinationRecommendViewHolder private constructor(private val row: SearchRecommendViewHolder) : RecyclerView.ViewHolder(row.itemView) {

    constructor(parent: ViewGroup) : this(SearchRecommendViewHolder(parent))

    fun bind(item: DestinationCardItem?) = row.bind(item, null)

    fun setOnClickListener(listener: View.OnClickListener) = row.setOnItemClickListener(listener)
}
