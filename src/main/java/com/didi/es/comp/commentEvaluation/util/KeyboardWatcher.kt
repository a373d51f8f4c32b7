package com.didi.es.comp.commentEvaluation.util

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Watches the activity's window for the soft keyboard: after start, each layout change that moves
 * the visible bottom tells the listener the keyboard's height (0 when hidden) and the window's.
 */
class KeyboardWatcher(private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {
    private var listener: KeyboardListener? = null
    private var lastHeight = -1

    fun setListener(listener: KeyboardListener?) {
        this.listener = listener
    }

    fun start() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun stop() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val decor = activity.window.decorView
        val visible = Rect()
        decor.getWindowVisibleDisplayFrame(visible)
        val windowHeight = decor.rootView.height
        val keyboardHeight = maxOf(0, windowHeight - visible.bottom)
        if (keyboardHeight != lastHeight) {
            lastHeight = keyboardHeight
            listener?.onKeyboardChanged(keyboardHeight, windowHeight)
        }
    }

    interface KeyboardListener {
        fun onKeyboardChanged(keyboardHeight: Int, windowHeight: Int)
    }
}
