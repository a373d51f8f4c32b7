/*
 * Runnable that DestinationCardViewHolder posts after each bind. When it runs, it sets the name
 * view's maxWidth to the row layout's width minus the measured tag text width and a 34dp
 * allowance. It does nothing when the tag is absent or its label is hidden.
 */
package com.didi.es.biz.stationpoint.adapter

import android.view.View
import com.didi.es.biz.stationpoint.adapter.DestinationCardViewHolder.Companion.getLabelView
import com.didi.es.biz.stationpoint.adapter.DestinationCardViewHolder.Companion.getLayout
import com.didi.es.biz.stationpoint.adapter.DestinationCardViewHolder.Companion.getNameView
import com.didi.es.biz.stationpoint.model.EsPoiAddress
import com.sdk.address.util.DensityUtil
import com.sdk.poibase.model.RpcPoi

// Limits the name width so that the visible tag label still fits in the row
class TagWidthUpdater(
    private val poi: RpcPoi,
    private val holder: DestinationCardViewHolder,
    private val address: EsPoiAddress
) : Runnable {
    override fun run() {
        val width = getLayout(holder).width
        // Example: a 1000px row, a 120px tag and 34dp at a density of 3 (102px) give a maxWidth of
        // 778px.
        val i = DensityUtil.dp2px(holder.itemView.context, 34f)
        val tag = poi.extend_info?.recTag?.takeIf {
            getLabelView(holder).visibility == View.VISIBLE
        }
        tag?.apply {
            // Any exception is swallowed, leaving the name's previous maxWidth in place.
            try {
                val tagLen = getLabelView(holder).paint.measureText(this.name)
                getNameView(holder).maxWidth = width - tagLen.toInt() - i
            } catch (e: Exception) {
            }
        }
    }
}
