/*
 * Holds the four views of one right-hand list row in a new-booking screen: a title, a subtitle, an
 * icon and a detail text. Each view is looked up once when the holder is created, so an adapter
 * can fill them directly on every bind.
 */
package com.didi.es.comp.compNewBooking.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.psngr.R

class RightListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.new_booking_right_list_item_title)
    val subtitleView: TextView = itemView.findViewById(R.id.new_booking_right_list_item_subtitle)
    val iconView: ImageView = itemView.findViewById(R.id.new_booking_right_list_item_icon)
    val detailView: TextView = itemView.findViewById(R.id.new_booking_right_list_item_detail)

}
