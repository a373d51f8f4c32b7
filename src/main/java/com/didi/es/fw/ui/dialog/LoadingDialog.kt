package com.didi.es.fw.ui.dialog

import android.app.Activity
import android.content.Context

/**
 * A waiting dialog of its own, or, through the companion, the app's one waiting dialog over the
 * current page (the one DialogHelper keeps).
 */
class LoadingDialog(context: Context) : AppDialog(context) {

    companion object {
        @JvmField
        val instance: Companion = this

        @JvmField
        val INSTANCE: Companion = this

        fun show() {
            DialogHelper.showLoading(null as String?, false)
        }

        fun dismiss() {
            DialogHelper.dismissLoading()
        }

        @JvmStatic
        fun showLoading(activity: Activity?, message: String?, cancelable: Boolean) {
            DialogHelper.showLoading(activity, message, cancelable)
        }

        @JvmStatic
        fun dismissLoading() {
            DialogHelper.dismissLoading()
        }
    }
}
