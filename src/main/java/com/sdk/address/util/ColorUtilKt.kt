/*
 * Parses #RRGGBB or #AARRGGBB strings and applies the color to drawables and text views, leaving
 * them unchanged for any other input.
 */
@file:JvmName("ColorUtilKt")

package com.sdk.address.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

/**
 * White parses to -1, the same as the failure value, so the format check keeps "#FFFFFF" applying
 * while "red" or null is skipped; the two setters below follow the same rule.
 */
fun <T: GradientDrawable> T.setStrokeColor(width: Int, colorString: String?) {
    parseColor(colorString).also {
        if (it != -1 || isColorString(colorString)) setStroke(width, it)
    }
}

fun <T: GradientDrawable> T.setColor(colorString: String?) {
    parseColor(colorString).also {
        if (it != -1 || isColorString(colorString)) setColor(it)
    }
}

fun <T : TextView> T.setTColor(colorString: String?) {
    parseColor(colorString).also {
        if (it != -1 || isColorString(colorString)) setTextColor(it)
    }
}

/**
 * 解析颜色字符串，非法时返回 -1
 */
fun parseColor(color: String?): Int {
    var result = -1
    runSafely {
        if (isColorString(color))
            result = Color.parseColor(color)
    }
    return result
}

/**
 * Swallows any Exception thrown by the block and returns normally.
 */
fun runSafely(block: () -> Unit) {
    try {
        block()
    }catch (e: Exception){}
}

fun isColorString(src: String?): Boolean {
    return src?.let { it.matches(Regex("^#([0-9a-fA-F]{6})\$"))
            || it.matches(Regex("^#([0-9a-fA-F]{8})\$")) }?: false
}
