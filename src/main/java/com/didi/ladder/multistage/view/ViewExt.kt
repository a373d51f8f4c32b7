/*
 * View extensions that set height, margins and visibility, plus helpers for dp-to-pixel
 * conversion, color parsing with a fallback, and a clamped progress ratio.
 */
package com.didi.ladder.multistage.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

fun View.setHeight(height: Int) {
    // Requires existing layout params; assigning them back makes the view lay out again.
    val layoutParams = this.layoutParams
    layoutParams.height = height
    this.layoutParams = layoutParams
}

fun View.setVisible(isVisible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no layout space.
    this.visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.setMarginTop(topMargin: Int) {
    // Hard cast that throws when the params are not margin params, while setMarginBottom uses a
    // safe cast and skips the change instead.
    val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.topMargin = topMargin
    this.layoutParams = layoutParams
}

fun View.setMarginBottom(bottomMargin: Int) {
    val layoutParams = this.layoutParams as? ViewGroup.MarginLayoutParams
    if (layoutParams != null) {
        layoutParams.bottomMargin = bottomMargin
        this.layoutParams = layoutParams
    }
}

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

fun dpToPx(context: Context, dp: Float): Int {
    return toPixels(context, dp)
}

private fun toPixels(context: Context, dp: Float): Int {
    val pixelFloat = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp, context.resources.displayMetrics)
    // Rounds half away from zero, e.g. 1.4 becomes 1.9 and then 1, and -1.6 becomes -2.1 and then
    // -2.
    val floatOffset = if (pixelFloat >= 0) 0.5f else -0.5f
    val pixelInt = (pixelFloat + floatOffset).toInt()
    // A non-zero dp never becomes 0 px, e.g. 0.3 px rounds to 0 but returns 1.
    return when {
        pixelInt != 0 -> pixelInt
        dp == 0f -> 0
        dp > 0 -> 1
        else -> -1
    }
}

/**
 * Uses the default when the string is null, empty or the literal "null", or when parsing throws.
 * The default must itself be a valid color or this call throws.
 */
fun String?.saveToColorInt(defaultColorStr: String): Int {
    return try {
        Color.parseColor(this.nonEmptyOrDefault(defaultColorStr))
    } catch (e: Exception) {
        Color.parseColor(defaultColorStr)
    }
}

private fun String?.nonEmptyOrDefault(defaultValue: String): String =
    if (this == null || this.isEmpty() || this == "null") defaultValue else this


/**
 * 计算滑动进度
 */
fun Int.progressRatio(start: Int, end: Int): Float {
    // An empty or reversed range gives 0, and values outside the range clamp to 0 or 1. For
    // example, 150 with a range of 100 to 300 gives 50/200 = 0.25.
    return when {
        start == end -> 0f
        start > end -> 0f
        this <= start -> 0f
        this >= end -> 1f
        else -> (this * 1f - start) / (end * 1f - start)
    }
}
