/*
 * Wraps an optional TargetWrapper in a Glide CustomTarget so the wrapper receives load and
 * lifecycle events. The width and height given to the constructor become the size Glide loads at.
 * A null delegate turns every forward into a no-op.
 */
package com.didi.nav.driving.glide4x.adapter

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.Transition
import com.didi.nav.driving.glidewrapper.target.TargetWrapper

/**
 * 可委托的适配器
 */
class DelegatingTarget<T> : com.bumptech.glide.request.target.CustomTarget<T> {

    private val delegate: TargetWrapper<T>?

    constructor(target: TargetWrapper<T>?, width: Int, height: Int) : super(
        width,
        height
    ) {
        this.delegate = target
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        delegate?.onLoadStarted(placeholder)
    }

    /**
     * The transition is dropped, so the delegate only gets the finished resource with no
     * animation.
     */
    override fun onResourceReady(resource: T & Any, transition: Transition<in T>?) {
        delegate?.onResourceReady(resource)
    }
    
    /**
     * Only the delegate is told. It should release any resource it still holds here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        delegate?.onLoadCleared(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        delegate?.onLoadFailed(errorDrawable)
    }

    override fun onStart() {
        super.onStart()
        delegate?.onStart()
    }

    override fun onStop() {
        super.onStop()
        delegate?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate?.onDestroy()
    }
}
