/*
 * Binds the first card row from a poi. The name is always set, the address shows only when
 * requested and non-empty, and the divider hides when the row stands alone; a null poi leaves both
 * texts empty.
 */
package com.sdk.address.address.confirm.search.card

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R
import com.sdk.poibase.model.RpcPoi

/**
 * 卡片的首行：所选地址。showAddress 为 false 时只显示名称；only 为 true（没有推荐行）时不画分隔线。
 */
class SearchAddressViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.search_confirm_address_item, parent, false)
) {
    private val nameView: TextView = itemView.findViewById(R.id.search_address_name)
    private val addressView: TextView = itemView.findViewById(R.id.search_address_detail)
    private val divider: View = itemView.findViewById(R.id.search_address_divider)

    fun bind(address: RpcPoi?, showAddress: Boolean, only: Boolean, language: String?) {
        val info = address?.base_info
        // English gets two lines for the name; every other language, including null, gets one.
        nameView.maxLines = if (TextUtils.equals(language, "en-US")) 2 else 1
        nameView.text = info?.displayname
        addressView.text = info?.address
        // When showAddress is false or the address is empty, the view is GONE and takes no space,
        // so the name row stands alone.
        addressView.visibility = if (showAddress && !TextUtils.isEmpty(info?.address)) View.VISIBLE else View.GONE
        divider.visibility = if (only) View.GONE else View.VISIBLE
    }
}
