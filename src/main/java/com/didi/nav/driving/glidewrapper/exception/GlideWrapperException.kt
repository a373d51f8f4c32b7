package com.didi.nav.driving.glidewrapper.exception

/**
 * Why an image failed to load: the loader's own exception as the cause.
 */
class GlideWrapperException(cause: Throwable?) : Exception(cause?.message, cause)
