/*
 * Cancels an AnimatorSet when its view leaves the window. If the view is already attached at
 * construction, the animator keeps running until detach; if not, it is cancelled at once.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo

import android.animation.AnimatorSet
import android.view.View

import androidx.core.view.ViewCompat

internal class AnimatorCancelOnDetach(var animator: AnimatorSet, var view: View) :
    View.OnAttachStateChangeListener {

    init {
        // 判断当前View是否已经附加到一个Window
        if (ViewCompat.isAttachedToWindow(view)) {
            view.addOnAttachStateChangeListener(this)
        } else {
            animator.cancel()
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Unregisters before cancelling so the callback runs only once and the view drops its
        // reference to this listener.
        view.removeOnAttachStateChangeListener(this)
        animator.cancel()
    }

    override fun onViewAttachedToWindow(v: View) {
    }

}
