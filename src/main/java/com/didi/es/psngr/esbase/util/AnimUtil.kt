package com.didi.es.psngr.esbase.util

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation

/**
 * Short view animations: fading a view in or out, and turning an arrow icon.
 */
object AnimUtil {

    @JvmStatic
    fun animateIn(view: View, duration: Long) {
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = duration
        view.startAnimation(animation)
    }

    /** The listener, when given, hears the fade's start and end. */
    @JvmStatic
    fun animateOut(view: View, listener: Animation.AnimationListener?, duration: Long) {
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = duration
        if (listener != null) {
            animation.setAnimationListener(listener)
        }
        view.startAnimation(animation)
    }

    /** Turns the view about its centre and leaves it at the end angle. */
    @JvmStatic
    @JvmOverloads
    fun rotate(view: View, animStartRotation: Float, animEndRotation: Float, duration: Long = 200L) {
        val animation = RotateAnimation(animStartRotation, animEndRotation,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = duration
        animation.fillAfter = true
        view.startAnimation(animation)
    }
}
