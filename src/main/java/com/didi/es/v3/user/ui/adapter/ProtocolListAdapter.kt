/*
 * Keeps its own copy of the protocols and reports either their rows or, while that copy is empty
 * and an empty view is set, a single row holding that view. The setData and setEmptyView methods
 * both refresh the whole list. The click listener is read at tap time, so setting it after binding
 * still reaches those rows.
 */
package com.didi.es.v3.user.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.biz.common.home.v3.user.room.table.Protocol
import com.didi.es.psngr.es.biz.common.R

/**
 * The protocols that the user may withdraw, one row each with its title; the empty view stands
 * alone while the list is empty.
 */
class ProtocolListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val data = ArrayList<Protocol>()
    private var emptyView: View? = null
    private var onItemClick: ((Protocol) -> Unit)? = null

    fun setEmptyView(view: View) {
        emptyView = view
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: (Protocol) -> Unit) {
        onItemClick = listener
    }

    fun setData(list: List<Protocol>?) {
        data.clear()
        // A null list leaves the copy empty.
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * With no empty view set, an empty list shows zero rows.
     */
    private fun showsEmpty() = data.isEmpty() && emptyView != null

    override fun getItemCount(): Int = if (showsEmpty()) 1 else data.size

    override fun getItemViewType(position: Int): Int = if (showsEmpty()) TYPE_EMPTY else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_EMPTY) {
            val view = emptyView!!
            (view.parent as? ViewGroup)?.removeView(view)
            // Replaces the layout params with RecyclerView ones: full width, own height.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.module_user_item_protocol, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty row has nothing to bind, and data[position] would fail on the empty list.
        if (getItemViewType(position) == TYPE_EMPTY) return
        val protocol = data[position]
        holder.itemView.findViewById<TextView>(R.id.module_user_item_protocol_title).text = protocol.title
        holder.itemView.setOnClickListener { onItemClick?.invoke(protocol) }
    }

    private companion object {
        const val TYPE_ITEM = 0
        const val TYPE_EMPTY = 1
    }
}
