/*
 * Exposes a TargetWrapper to Glide as a SimpleTarget. Load and lifecycle callbacks run the
 * superclass handling first and then forward to the wrapper. With a null wrapper only the
 * superclass work happens. The target uses SimpleTarget's default size, so it does not constrain
 * the decoded dimensions.
 */
package com.didi.nav.driving.glide4x.adapter

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.nav.driving.glidewrapper.target.TargetWrapper

class GlideTargetAdapter<Z>(private val target: TargetWrapper<Z>?) : SimpleTarget<Z>(){

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        target?.onLoadStarted(placeholder)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        super.onLoadCleared(placeholder)
        target?.onLoadCleared(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        target?.onLoadFailed(errorDrawable)
    }

    /**
     * The resource is non-null here, and the transition is dropped, so no Glide transition
     * animation is run. No super call is needed because the base class leaves this method
     * abstract.
     */
    override fun onResourceReady(resource: Z & Any, transition: Transition<in Z>?) {
        target?.onResourceReady(resource)
    }

    /**
     * onStart, onStop and onDestroy follow the lifecycle of the RequestManager that started the
     * request.
     */
    override fun onStart() {
        super.onStart()
        target?.onStart()
    }

    override fun onStop() {
        super.onStop()
        target?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        target?.onDestroy()
    }
}
