/*
 * Applies hex color strings to drawables and text views. Each setter parses the string and applies
 * it only when the string matches #RRGGBB or #AARRGGBB; otherwise it leaves the target unchanged.
 */
package com.didi.es.biz.stationpoint.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

fun <T : GradientDrawable> T.setStrokeColor(width: Int, color: String?) {
    val safeColor = parseColor(color)
    // The check matters because the -1 fallback is itself opaque white and would otherwise be
    // applied.
    if (color.isValidColor())
        setStroke(width, safeColor)
}

fun <T : GradientDrawable> T.setColor(color: String?) {
    val safeColor = parseColor(color)
    if (color.isValidColor())
        // This calls GradientDrawable's own setColor(Int), not this extension, because the
        // argument is an Int.
        setColor(safeColor)
}

fun <T : TextView> T.setTColor(color: String?) {
    val safeColor = parseColor(color)
    if (color.isValidColor())
        setTextColor(safeColor)
}

// Returns -1 when the color is missing, malformed or fails to parse
fun parseColor(color: String?): Int {
    var result = -1
    runSafely {
        if (color.isValidColor()) {
            result = Color.parseColor(color)
        }
    }
    return result
}

fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
    }
}

fun String?.isValidColor(): Boolean {
    if (this == null) return false
    // "#FF0000" passes, while "FF0000" and "#F00" fail.
    val pattern1 = Regex("^#([0-9a-fA-F]{6})$") // 匹配6位十六进制颜色
    val pattern2 = Regex("^#([0-9a-fA-F]{8})$") // 匹配8位十六进制颜色

    return pattern1.matches(this) || pattern2.matches(this)
}
