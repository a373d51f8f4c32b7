/*
 * Keeps one LoginCallback in a companion field shared across the process. Setting a new callback
 * replaces the old one, and passing null clears it.
 */
package com.didi.unifylogin.callback

class LoginCallbackHolder {
    interface LoginCallback {
        fun onComplete()
    }

    companion object {
        private var callback:LoginCallback? = null

        fun getCallback() = callback

        fun setCallback(callback: LoginCallback?) {
            Companion.callback = callback
        }
    }
}
