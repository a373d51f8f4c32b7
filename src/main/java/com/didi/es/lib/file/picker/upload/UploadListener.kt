/*
 * Two callbacks: onSuccess receives an ids string, onFailure an error message.
 */
package com.didi.es.lib.file.picker.upload

interface UploadListener {
    fun onSuccess(ids: String)
    fun onFailure(errorMsg: String)
}
