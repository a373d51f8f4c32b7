package com.didi.es.comp.commentEvaluation.util

import android.os.Handler
import android.os.Looper

/**
 * Runs the rating card's delayed steps on the main thread.
 */
object DelayTask {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        handler.postDelayed(task, delayMillis)
    }
}
