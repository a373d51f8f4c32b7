package com.didi.es.comp.commentEvaluation.util

import android.content.Context

/** The icon-led text of the evaluation cards, under the name the satisfaction dialog uses. */
object TextSpanUtil {

    fun buildTextWithIcon(context: Context, text: String, iconRes: Int): CharSequence =
            SpannableUtil.generatorSpannableString2(context, text, iconRes)
}
