/*
 * Adapts a wrapper RequestListener to Glide's RequestListener and forwards both failure and
 * success. Each callback returns the wrapper's answer, or false when no listener is set, which
 * lets Glide pass the event on to the target as usual.
 */
package com.didi.nav.driving.glide4x.adapter

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.didi.nav.driving.glidewrapper.RequestListener
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException

class GlideRequestListenerAdapter<R>(
        private val listener: RequestListener<R>?
) : com.bumptech.glide.request.RequestListener<R> {

    override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<R>?,
            isFirstResource: Boolean
    ): Boolean {
        // The possibly null GlideException is wrapped in GlideWrapperException; the target is not
        // passed on.
        return listener?.onLoadFailed(GlideWrapperException(e), model, isFirstResource) ?: false
    }

    override fun onResourceReady(
            resource: R,
            model: Any?,
            target: Target<R>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
    ): Boolean {
        // The data source and target are dropped; only the resource, model and first-resource flag
        // reach the wrapper.
        return listener?.onResourceReady(resource, model, isFirstResource) ?: false
    }

}
