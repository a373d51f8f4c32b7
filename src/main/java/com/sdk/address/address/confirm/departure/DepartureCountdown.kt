/*
 * Runs a one-shot five-second countdown and reports its start, cancel and timeout to an optional
 * callback; ticks are ignored.
 */
package com.sdk.address.address.confirm.departure

import android.os.CountDownTimer

class DepartureCountdown {

    companion object {
        const val TIMEOUT_MILLIS = 5000L
        const val INTERVAL_MILLIS = 1000L
    }

    private var started = false

    var callback: DepartureCallback? = null

    private var timer: CountDownTimer? = object: CountDownTimer(TIMEOUT_MILLIS, INTERVAL_MILLIS) {
        override fun onFinish() {
            callback?.onTimeout()
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }

    fun start(resetButtonText: String) {
        // Started never resets, so start works once per instance, even after cancel.
        if (!started) {
            started = true
            callback?.onStart(resetButtonText)
            timer?.start()
        }
    }

    fun cancel() {
        // onCancel fires on every call, even before start.
        callback?.onCancel()
        timer?.cancel()
    }
}
