/*
 * Binds one recommended-address row from a card item, highlighting the row when the item is
 * selected. The caller can also set a click handler and a bottom margin.
 */
package com.sdk.address.address.confirm.search.card

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.address.address.confirm.destination.card.DestinationCardItem

/**
 * 推荐地址行：名称与地址，选中的一行高亮。英文时名称可占两行。
 */
class SearchRecommendViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.search_confirm_recommend_item, parent, false)
) {
    private val nameView: TextView = itemView.findViewById(R.id.search_recommend_name)
    private val addressView: TextView = itemView.findViewById(R.id.search_recommend_address)

    fun bind(item: DestinationCardItem?, language: String?) {
        val info = item?.poi?.base_info
        nameView.maxLines = if (TextUtils.equals(language, "en-US")) 2 else 1
        nameView.text = info?.displayname
        addressView.text = info?.address
        addressView.visibility = if (TextUtils.isEmpty(info?.address)) View.GONE else View.VISIBLE
        // A null item or a false flag counts as not selected. The name view gets the same state,
        // so its selected styling follows the row.
        itemView.isSelected = item?.isSelected == true
        nameView.isSelected = item?.isSelected == true
    }

    fun setBottomMargin(bottomMargin: Float) {
        // Rows whose layout params are missing or carry no margins are left unchanged.
        val params = itemView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // The float is truncated, e.g. 12.7 becomes 12 pixels.
        params.bottomMargin = bottomMargin.toInt()
        // Assigning the params back requests a new layout; changing the field alone would not.
        itemView.layoutParams = params
    }

    fun setOnItemClickListener(listener: View.OnClickListener?) {
        itemView.setOnClickListener(listener)
    }
}
