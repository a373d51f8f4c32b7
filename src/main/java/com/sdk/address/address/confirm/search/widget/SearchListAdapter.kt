/*
 * Backs a list view with the points from the latest updateData call and builds each row from
 * search_list_item with the point's display name and address. A row's click goes to the listener
 * from setItemSelectedListener, with the point and its position. Rows are reused through
 * convertView, so each getView call resets the text, line count, visibility and click handler.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.sdk.address.R
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.recsug.RpcRecSug

/**
 * 搜索结果列表：每行显示名称与地址，点击一行交给 SearchItemSelectedListener。
 */
class SearchListAdapter(private val context: Context) : BaseAdapter() {

    interface SearchItemSelectedListener {
        fun onItemSelected(poi: RpcPoi, position: Int)
    }

    private var addresses: List<RpcPoi> = emptyList()
    private var language: String? = null
    private var listener: SearchItemSelectedListener? = null

    fun setItemSelectedListener(listener: SearchItemSelectedListener) {
        this.listener = listener
    }

    fun updateData(guess: Boolean, addresses: ArrayList<RpcPoi?>, trackParameterForChild: RpcRecSug.RecSugExtra, language: String?) {
        // filterNotNull builds a new list without the nulls, so positions in getItem and in
        // listener calls count only the remaining points: for [a, null, b], b is at position 1.
        this.addresses = addresses.filterNotNull()
        this.language = language
    }

    override fun getCount(): Int = addresses.size

    override fun getItem(position: Int): RpcPoi = addresses[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.search_list_item, parent, false)
        val poi = getItem(position)
        val nameView = view.findViewById<TextView>(R.id.search_list_item_name)
        val addressView = view.findViewById<TextView>(R.id.search_list_item_address)
        // English gets two lines for the name; any other language, or a null one, gets one.
        nameView.maxLines = if (TextUtils.equals(language, "en-US")) 2 else 1
        nameView.text = poi.base_info?.displayname
        addressView.text = poi.base_info?.address
        // Hidden when the address is null or empty, so the name stands alone in the row.
        addressView.visibility = if (TextUtils.isEmpty(poi.base_info?.address)) View.GONE else View.VISIBLE
        // Set again on every bind so that a recycled row reports the point it shows now. A click
        // does nothing until a listener is set.
        view.setOnClickListener { listener?.onItemSelected(poi, position) }
        return view
    }
}
