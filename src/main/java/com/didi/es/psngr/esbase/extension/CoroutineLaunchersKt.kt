/*
 * Three launchers start a coroutine on Dispatchers.IO by default, in an Activity's or Fragment's
 * lifecycleScope or in GlobalScope. Exceptions thrown by block are caught by the inner try, and
 * only other Throwables reach the CoroutineExceptionHandler. The logError overloads in this
 * package have empty bodies, so nothing is output.
 */
package com.didi.es.psngr.esbase.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 在 FragmentActivity 生命周期作用域内启动协程
 */
fun FragmentActivity.launchOnActivity(
    block: suspend CoroutineScope.() -> Unit,
    context: CoroutineContext = Dispatchers.IO
): Job {
    // The job is cancelled when the activity's lifecycle is destroyed. With the IO default, UI
    // work inside block must switch to the main dispatcher.
    return lifecycleScope.launch(
        context + CoroutineExceptionHandler { _, throwable ->
            logError(throwable.message, throwable)
        }
    ) {
        try {
            block()
        } catch (e: Exception) {
            logError(e.message, e)
        }
    }
}

/**
 * 在 Fragment 生命周期作用域内启动协程
 */
fun Fragment.launchOnFragment(
    block: suspend CoroutineScope.() -> Unit,
    context: CoroutineContext = Dispatchers.IO
): Job {
    return lifecycleScope.launch(
        context + CoroutineExceptionHandler { _, throwable ->
            logError(throwable.message, throwable)
        }
    ) {
        try {
            block()
        } catch (e: Exception) {
            logError(e.message, e)
        }
    }
}

/**
 * 全局启动协程，与 ViewModel 生命周期无关
 */
fun launchGlobal(
    block: suspend CoroutineScope.() -> Unit,
    context: CoroutineContext = Dispatchers.IO
): Job {
    // GlobalScope ties this job to no lifecycle, so the returned Job is the only handle for
    // cancelling it.
    return GlobalScope.launch(
        context + CoroutineExceptionHandler { _, throwable ->
            logError(throwable.message, throwable)
        }
    ) {
        try {
            block()
        } catch (e: Exception) {
            logError(e.message, e)
        }
    }
}
