/*
 * Looks up a row's two connector lines, icon and text once per holder, so binding skips repeated
 * findViewById calls; a missing id fails at construction because each field is non-null.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.didi.es.psngr.R

class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val upLine: View = itemView.findViewById(R.id.progress_view_up_line)

    val bottomLine: View = itemView.findViewById(R.id.progress_view_bottom_line)

    val leftIcon: ImageView = itemView.findViewById(R.id.progress_view_left_icon)

    val contentText: TextView = itemView.findViewById(R.id.progress_view_item_content)
}
