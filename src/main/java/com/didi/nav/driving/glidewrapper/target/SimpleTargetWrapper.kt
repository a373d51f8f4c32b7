package com.didi.nav.driving.glidewrapper.target

/**
 * A target that takes the image at its own size.
 */
abstract class SimpleTargetWrapper<R> : TargetWrapper<R>()
