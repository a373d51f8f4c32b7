/*
 * Defines the lifecycle shared by right-item views: createViews builds them and attaches them to
 * the container, bindData fills them, and removeViews detaches them. createViews must run before
 * bindData.
 */
package com.didi.carhailing.wait.component.predictinfo.anycar

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.ViewGroup
import com.didi.es.psngr.R
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoUtils
import com.didi.es.v6.waitrsp.comp.predictinfo.TextSpanParser

abstract class BaseRightItemView<T>(val context: Context, val container: ViewGroup) {

    abstract fun createViews()

    abstract fun bindData(data: T)

    abstract fun removeViews()

    // Replaces the first tarLabel marker with a divider line image
    fun buildHighlightText(
        text: String,
        textSize: Int = 18,
        textColor: String = "#000000",
        tarLabel: String = "#@"
    ): SpannableString {
        val baseSpan = TextSpanParser.buildSpannedText(text, textSize,textColor)
        val spannable = baseSpan as SpannableString
        val start = spannable.indexOf(tarLabel)
        if (start >= 0) {
            val drawable: Drawable = PredictInfoUtils.application.resources.getDrawable(R.drawable.wt_predict_anycar_line)
            // Bounds are set to the intrinsic size so the image span draws at the drawable's own
            // dimensions.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
            // The span covers two characters, the length of the default marker: for "5 min#@" the
            // divider image replaces indexes 5 and 6.
            val end = start + 2
            spannable.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spannable
    }

}
