package com.didi.es.v6.waitrsp.comp.predictinfo.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.es.v6.waitrsp.comp.predictinfo.intDpToPx
import com.didi.es.v6.waitrsp.comp.predictinfo.model.TimeProgressInfo

/**
 * The on-time bar of the prediction card: how much of the promised time has passed, with the
 * bar's text; a refresh moves the bar to a given share.
 */
class OnTimeProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val barText = TextView(context)
    private var animator: ObjectAnimator? = null

    init {
        orientation = VERTICAL
        bar.max = 100
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, intDpToPx(6)))
        barText.textSize = 12f
        addView(barText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setData(info: TimeProgressInfo) {
        animator?.cancel()
        bar.progress = if (info.totalTime > 0) minOf(100, info.passTime * 100 / info.totalTime) else 0
        barText.text = info.barIconTxt
    }

    /** Moves the bar to [progress] (of 100) over [duration] ms and shows the refresh text. */
    fun startRefreshProgress(passTime: Int, refreshText: String?, progress: Int, duration: Long) {
        animator?.cancel()
        visibility = VISIBLE
        barText.text = refreshText
        animator = ObjectAnimator.ofInt(bar, "progress", bar.progress, progress).setDuration(duration).also { it.start() }
    }

    fun reset() {
        animator?.cancel()
        animator = null
        bar.progress = 0
        barText.text = null
    }

    fun setProgressbarBgColor(colorRes: Int) {
        bar.background = ColorDrawable(ContextCompat.getColor(context, colorRes))
    }

    fun setProgressbarDrawble(drawable: Drawable) {
        bar.progressDrawable = drawable
    }
}
