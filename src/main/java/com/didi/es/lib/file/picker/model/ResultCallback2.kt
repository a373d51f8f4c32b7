/*
 * Generic callback with start, success, finish and error hooks.
 */
package com.didi.es.lib.file.picker.model

interface ResultCallback2<T> {
    fun onStart()
    fun onSuccess(t: T)
    fun onFinish()
    fun onError(msg: String = "")
}
