/*
 * Callback for one load's outcome: failures arrive as GlideWrapperException, successes as the
 * resource of type R.
 */
package com.didi.nav.driving.glidewrapper

import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException

/**
 * 请求监听
 */
interface RequestListener<R> {

  fun onLoadFailed(e: GlideWrapperException, model: Any?, isFirstResource: Boolean): Boolean

  fun onResourceReady(resource: R, model: Any?, isFirstResource: Boolean): Boolean
}
