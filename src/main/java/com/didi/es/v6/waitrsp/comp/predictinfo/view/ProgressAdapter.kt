/*
 * Binds a fixed list of strings to timeline-style rows, each with a connector line above and below
 * its icon. The list is taken at construction and never changed here, so new data needs a new
 * adapter.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.es.psngr.R

class ProgressAdapter(private val context: Context, private val items: List<String>) :
    RecyclerView.Adapter<ProgressViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ProgressViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    /**
     * Passing parent supplies layout params, while attachToRoot false leaves adding the row to
     * RecyclerView itself.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.wt_predict_info_progress_item,
            parent, false
        )
        return ProgressViewHolder(view)
    }

    fun bindHolder(holder: ProgressViewHolder, position: Int) {
        if (itemCount <= 0) {
            return
        }
        // Every branch sets both lines because recycled holders keep the visibility from their
        // previous row. With three items, position 0 hides the upper line, 1 shows both and 2
        // hides the lower one; a single item hides both.
        if (itemCount == 1) {
            holder.upLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        } else {
            if (position == 0) {
                holder.upLine.visibility = View.INVISIBLE
                holder.bottomLine.visibility = View.VISIBLE
            } else if (position == (items.size - 1)) {
                holder.upLine.visibility = View.VISIBLE
                holder.bottomLine.visibility = View.INVISIBLE
            } else {
                holder.upLine.visibility = View.VISIBLE
                holder.bottomLine.visibility = View.VISIBLE
            }
        }
        holder.contentText.text = items[position]
        holder.leftIcon.setBackgroundResource(R.drawable.wt_predict_info_normal_icon)
    }
}
