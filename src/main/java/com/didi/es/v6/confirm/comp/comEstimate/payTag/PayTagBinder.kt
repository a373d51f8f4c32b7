/*
 * Styles a TextView as a pay tag from a PayTag, setting its background drawable, text color and
 * text.
 */
package com.didi.es.v6.confirm.comp.comEstimate.payTag

import android.widget.TextView
import com.didi.es.base.util.AppUtils
import com.didi.es.base.util.CommonUtil2
import com.didi.es.base.util.DrawableFactory
import com.didi.es.psngr.esbase.util.ColorUtil
import com.didi.es.travel.core.order.response.PayTag

class PayTagBinder {
    companion object {
        fun bind(tvTag: TextView, paytag: PayTag) {
            val backgrounds = paytag.backgroundColor
            // A null or empty backgroundColor leaves the view's current background in place.
            if (backgrounds != null && backgrounds.size > 0) {

                // More than one color gives a gradient, and exactly one gives a solid rounded
                // rectangle. Both use a 2 dp radius and the parsed border color, with -1 passed as
                // the fallback.
                val bgDrawable = if (paytag.backgroundColor.size > 1) {
                    DrawableFactory.createGradientDrawable(
                        CommonUtil2.dipToPxFloat(2f), backgrounds,
                        ColorUtil.parseColor(paytag.borderColor, -1),
                        1, -1
                    )
                } else {
                    DrawableFactory.createRoundRectDrawable(
                        CommonUtil2.dipToPxFloat(2f),
                        ColorUtil.parseColor(backgrounds[0], -1), ColorUtil.parseColor(paytag.borderColor, -1),
                        1, -1
                    )
                }

                tvTag.background = bgDrawable
            }

            // The text color and text are always set, with "#FFFFFF" passed as the default color.
            tvTag.setTextColor(AppUtils.parseColor(paytag.fontColor, "#FFFFFF"))
            tvTag.text = paytag.content
        }

    }
}
