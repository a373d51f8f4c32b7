/*
 * Stores one process-wide map of common parameters. Setting it replaces the stored map reference
 * instead of merging entries.
 */
package com.didi.unifylogin.base.net

object CommonParams {
    private var commonParams: Map<String, Any> = HashMap()

    fun getCommonParams() : Map<String, Any> {
        return commonParams
    }

    fun setCommonParams(params: Map<String, Any>) {
        commonParams = params
    }
}
