package com.didi.map.flow.net

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Runs a blocking request off the main thread and hands its result, or what it threw, back on the
 * main thread.
 */
object NetRequest {
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T> execute(request: () -> T, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
        executor.execute {
            try {
                val result = request()
                mainHandler.post { onSuccess(result) }
            } catch (t: Throwable) {
                mainHandler.post { onError(t) }
            }
        }
    }
}
