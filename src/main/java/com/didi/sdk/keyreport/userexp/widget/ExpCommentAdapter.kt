/*
 * A RecyclerView adapter for comment entries. Each row is a freshly built ExpCommentItemView
 * wrapped in a private holder, filled with the entry at its position and given the shared
 * great-click listener. setCommentList swaps in a new list and refreshes all rows.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry
import com.didi.sdk.util.collection.CollectionUtil

import java.util.ArrayList

class ExpCommentAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var commentList: ArrayList<ExpCommentItemEntry>? = ArrayList()
    private var onItemGreatListener:ExpCommentView.OnItemGreatClickListener ?= null

    override fun getItemCount(): Int {
        return CollectionUtil.size(commentList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ExpCommentItemHolder(ExpCommentItemView(context))
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ExpCommentItemHolder. Rows bound
     * before a listener is set get one only when they are bound again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val expCommentItemView = (holder as ExpCommentItemHolder).expCommentItemView
        commentList?.let { expCommentItemView.setData(it[position]) }
        if (onItemGreatListener!=null) {
            expCommentItemView.setOnItemGreatClickListener(onItemGreatListener!!)
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private inner class ExpCommentItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var expCommentItemView: ExpCommentItemView = (itemView as ExpCommentItemView)
    }

    /**
     * Stores a reference to the given list rather than a copy, and redraws every row.
     */
    fun setCommentList(comments: ArrayList<ExpCommentItemEntry>?) {
        commentList = comments
        notifyDataSetChanged()
    }

    fun setOnItemGreatClickListener(listener:ExpCommentView.OnItemGreatClickListener){
        onItemGreatListener=listener
    }
}
