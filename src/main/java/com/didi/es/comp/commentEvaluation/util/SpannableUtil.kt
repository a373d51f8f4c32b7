package com.didi.es.comp.commentEvaluation.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.ContextCompat
import com.didi.onecar.component.newevaluation.view.ImageTextSpan

/** Text led by an icon as tall as the text, as the evaluation cards show their questions. */
object SpannableUtil {

    fun generatorSpannableString2(context: Context, text: String, iconRes: Int): CharSequence {
        val drawable = ContextCompat.getDrawable(context, iconRes) ?: return text
        val size = (16 * context.resources.displayMetrics.density).toInt()
        drawable.setBounds(0, 0, size, size)
        val span = SpannableString(" $text")
        span.setSpan(ImageTextSpan(drawable, 0, size / 4), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
}
