/*
 * Binds one destination address row: the POI display name, an optional recommendation tag styled
 * from the tag's own text color, fill, border width and border color, and a selected or unselected
 * background and name color. After binding, it posts a TagWidthUpdater to the name view so the
 * name's maximum width is worked out once the row has a laid-out width. The companion accessors
 * let that runnable reach the private views. The adapter attaches click handling separately
 * through setClickListener.
 */
package com.didi.es.biz.stationpoint.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.biz.stationpoint.model.EsPoiAddress
import com.didi.es.psngr.R
import com.sdk.address.util.setColor
import com.sdk.address.util.setStrokeColor
import com.sdk.address.util.setTColor

class DestinationCardViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.destination_guidecard_address_item_es, parent, false)) {
    private val nameView: TextView = itemView.findViewById(R.id.destination_item_name)
    private val labelView: TextView = itemView.findViewById(R.id.destination_item_label)
    private val layout: LinearLayout = itemView.findViewById(R.id.destination_item_layout)

    fun bindItem(address: EsPoiAddress?) {
        // A null address, or one without rpcPoi, returns before any view is touched, so the row
        // keeps whatever the holder showed at its last bind.
        if (address == null) return
        val poi = address.rpcPoi ?: return
        nameView.text = poi.base_info.displayname
        if (poi.extend_info?.recTag != null) {
            labelView.visibility = View.VISIBLE
            labelView.text = poi.extend_info.recTag.name
            labelView.setTColor(poi.extend_info.recTag.contentColor)
            // mutate() gives this label its own drawable state, so recoloring it does not change
            // other rows that inflated the same background.
            val bgShape = labelView.background.mutate() as GradientDrawable
            bgShape.setColor(poi.extend_info.recTag.backgroundColor)
            bgShape.setStrokeColor(poi.extend_info.recTag.borderWidth.toInt(), poi.extend_info.recTag.borderColor)
            labelView.background = bgShape
        } else {
            labelView.visibility = View.GONE
        }

        if (address.isSelected) {
            layout.setBackgroundResource(R.drawable.destination_point_guidecard_subpoi_item_selected_bg_es)
            nameView.setTextColor(Color.parseColor("#1473ff"))
        } else {
            layout.setBackgroundResource(R.drawable.destination_guide_card_item_bg_es)
            nameView.setTextColor(Color.parseColor("#000000"))
        }
        // Posted rather than run now because the layout's width is only known after the next
        // layout pass; the runnable checks label visibility when it runs.
        nameView.post(TagWidthUpdater(poi, this, address))
    }

    fun setClickListener(listener: View.OnClickListener?) {
        layout?.setOnClickListener(listener)
    }

    companion object {
        /**
         * These accessors exist so that TagWidthUpdater, a separate class, can read the otherwise
         * private views.
         */
        fun getLayout(c: DestinationCardViewHolder): LinearLayout = c.layout
        fun getLabelView(c: DestinationCardViewHolder): TextView = c.labelView
        fun getNameView(c: DestinationCardViewHolder): TextView = c.nameView

    }
}
