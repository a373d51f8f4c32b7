/*
 * Holds the tag row's text view, looked up once per inflated row so binding does not search again.
 */
package com.didi.es.comp.commentThreeevaluation.adpater

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.psngr.R

internal class TagViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    public val tagText:TextView = itemView.findViewById(R.id.tag_tv)
}
