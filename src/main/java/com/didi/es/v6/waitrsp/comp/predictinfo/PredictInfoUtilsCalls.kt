/*
 * Each member only forwards to a package-level function, value or extension of the same package,
 * so a Java caller writes PredictInfoUtils.f(view, x) to run view.f(x), and nothing is kept here.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

import android.app.Application
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

/**
 * The helpers of PredictInfoUtils.kt in the form the waiting pages call them: PredictInfoUtils.f(view, ...)
 * for view.f(...), under the names those callers use.
 */
object PredictInfoUtils {

    /**
     * Renamed for the JVM because the getter would otherwise be named getApplication, the same
     * signature as the function below, and the two would clash.
     */
    @get:JvmName("application")
    val application: Application
        get() = getApplication

    @JvmStatic
    fun getApplication(): Application = getApplication

    /**
     * Same rename for the same clash with getBarlowTypeface(); the getter names the package-level
     * value in full because the bare name here resolves to this property and would call itself.
     */
    @get:JvmName("barlowTypeface")
    val barlowTypeface: Typeface
        get() = com.didi.es.v6.waitrsp.comp.predictinfo.barlowTypeface

    @JvmStatic
    fun getBarlowTypeface(): Typeface = barlowTypeface

    @JvmStatic
    fun dpToPx(f: Float): Int = com.didi.es.v6.waitrsp.comp.predictinfo.dpToPx(f)

    @JvmStatic
    fun intDpToPxRounded(i: Int): Int = com.didi.es.v6.waitrsp.comp.predictinfo.intDpToPxRounded(i)

    @JvmStatic
    fun intDpToPxFloat2(i: Int): Float = com.didi.es.v6.waitrsp.comp.predictinfo.intDpToPxFloat2(i)

    /** A stroke width in px for a width in dp. */
    @JvmStatic
    fun strokeWidthPx(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    @JvmStatic
    fun setVisibleKeepPlace(view: View, visible: Boolean) = view.setVisibleNeedPlace(visible)

    @JvmStatic
    fun setHeight(view: View, height: Int) = view.setHeight(height)

    @JvmStatic
    fun setLeftMargin(view: View, left: Int) = view.setMarginLeft(left)

    @JvmStatic
    fun setTopMargin(view: View, top: Int) = view.setMarginTop(top)

    @JvmStatic
    fun setTextIfEmptyGone(view: TextView, value: String?) = view.setTextIfEmptyGone(value)

    @JvmStatic
    fun tryParseColor(color: String?, defaultColor: Int): Int = color.tryParseColor(defaultColor)
}
