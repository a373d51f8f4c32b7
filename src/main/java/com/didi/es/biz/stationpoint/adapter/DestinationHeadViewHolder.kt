/*
 * Binds the header row from the POI's drop-off card info. The top part sets the title text and
 * color, and the bottom part sets the content text with colored character ranges. Missing drop-off
 * info returns early and leaves both views as they were. A missing or empty bottom part hides the
 * content view.
 */
package com.didi.es.biz.stationpoint.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.biz.stationpoint.util.isValidColor
import com.didi.es.biz.stationpoint.util.runSafely
import com.didi.es.biz.stationpoint.util.setTColor
import com.didi.es.psngr.R
import com.sdk.poibase.model.RpcPoi

class DestinationHeadViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.destination_guide_head_item_layout_es, parent, false)
) {
    private val title: TextView = itemView.findViewById(R.id.destination_guide_head_title)
    private val content: TextView = itemView.findViewById(R.id.destination_guide_head_content)
    fun bindPoi(poi: RpcPoi?) {
        val dropOffCardInfo = poi?.extend_info?.dropOffCardInfo ?: return
        // Inside apply, content resolves to cardTop's content property, not to the content
        // TextView field, because the lambda receiver takes precedence.
        dropOffCardInfo.cardTop?.apply {
            title.text = content
            title.setTColor(contentColor)
        }
        if (dropOffCardInfo.cardBottom == null || TextUtils.isEmpty(dropOffCardInfo.cardBottom.content)) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
            val bottomContent = dropOffCardInfo.cardBottom.content
            val attributes = dropOffCardInfo.cardBottom.contentattribute

            val spannable = SpannableString(bottomContent)

            // Each attribute colors the characters from location up to location + length,
            // exclusive; for example, location 2 and length 3 colors indices 2 to 4. Null entries
            // and colors that fail isValidColor are skipped. Color.parseColor and setSpan, which
            // throws when the range passes the text end, run inside runSafely.
            attributes.map {
                if (it != null && it.color.isValidColor()) {
                    runSafely {
                        val what =ForegroundColorSpan(Color.parseColor(it.color))
                        spannable.setSpan(what, it.location, it.location + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            content.text = spannable
        }
    }

}
