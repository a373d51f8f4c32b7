/*
 * Thin forwarders: each function calls the same-named one in the view package, imported under a
 * view prefix so the two sets of names stay apart. Nothing is computed here.
 */
package com.didi.ladder.multistage.util

import android.content.Context
import android.view.View
import com.didi.ladder.multistage.view.dpToPx as viewDpToPx
import com.didi.ladder.multistage.view.progressRatio as viewProgressRatio
import com.didi.ladder.multistage.view.saveToColorInt
import com.didi.ladder.multistage.view.setHeight as viewSetHeight
import com.didi.ladder.multistage.view.setMarginTop as viewSetMarginTop
import com.didi.ladder.multistage.view.setVisible as viewSetVisible

/**
 * The stage panel's helpers in the forms it calls them, handed on to those of ViewExt.
 */
fun Context.dpToPx(dp: Float): Int = viewDpToPx(this, dp)

/**
 * Passes the nullable color straight through; saveToColorInt decides how null is handled.
 */
fun parseColorOrDefault(color: String?, defaultColor: String): Int = color.saveToColorInt(defaultColor)

/**
 * value becomes the receiver of the view-package progressRatio.
 */
fun progressRatio(value: Int, start: Int, end: Int): Float = value.viewProgressRatio(start, end)

fun View.setHeight(height: Int) = viewSetHeight(height)

fun View.setMarginTop(topMargin: Int) = viewSetMarginTop(topMargin)

fun View.setVisible(isVisible: Boolean) = viewSetVisible(isVisible)
