/*
 * Finds the tag TextView by id tag_tv once per item view, so binding reuses it without a new
 * lookup.
 */
package com.didi.onecar.component.newevaluation.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.psngr.R

class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tagView: TextView

    init {
        tagView = itemView.findViewById(R.id.tag_tv)
    }
}
