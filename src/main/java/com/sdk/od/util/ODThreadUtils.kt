/*
 * Holds two helpers: one runs a block only for a non-empty list and returns null otherwise, the
 * other posts work to the UI thread through a weak reference.
 */
package com.sdk.od.util

import com.didi.sdk.util.UiThreadHandler
import java.lang.ref.WeakReference

/**
 * 为了解决list的扩展函数 非空才执行，且不需要进行非空判断
 */
inline fun <T, R: Any> List<T>?.letNotNull(block: (List<T>) -> R?): R? {
    return this?.run{
        if (size > 0) block(this) else null
    }
}

/**
 * 防止context in memory leaks
 * this : 弱引用
 * block ： 对context操作，仅在引用对象仍存在时于主线程执行
 */
fun <T>  WeakReference<T>.runOnUiThread(block: (T) -> Unit) {
    UiThreadHandler.post(Runnable {
        // The referent is read inside the posted runnable, so an object collected before the
        // runnable runs skips the block.
        val held = get()
        if (held != null) {
            block(held)
        }
    })
}
