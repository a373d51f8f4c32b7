/*
 * Runs a BackgroundTask on the executing thread through compute, keeps the value in result, then
 * posts deliver with that value to the Android main looper.
 */
package com.didi.dimina.container.scheduler

import android.os.Handler
import android.os.Looper

/**
 * 任务执行类
 */
class TaskRunner<T>(val task: BackgroundTask<T>?) : Runnable {

    /**
     * Bound to the main looper, so posts made from any worker thread run on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    var result: T? = null

    override fun run() {
        // 执行任务，在这里应该传入数据，数据传输给主线程
        val computed = task?.compute()
        // Written on the worker thread; deliver gets the local value, not this field.
        result = computed

        // 切换到主线程
        mainHandler.post { task?.deliver(computed as T) }
    }

}
