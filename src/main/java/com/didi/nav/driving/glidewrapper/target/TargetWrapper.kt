package com.didi.nav.driving.glidewrapper.target

import android.graphics.drawable.Drawable

/**
 * Where a loaded image goes when it goes into no view: gets the resource and the load's events.
 * A width or height of SIZE_ORIGINAL loads the image at its own size.
 */
abstract class TargetWrapper<R> @JvmOverloads constructor(
    val width: Int = SIZE_ORIGINAL,
    val height: Int = SIZE_ORIGINAL
) {

    companion object {
        const val SIZE_ORIGINAL = Int.MIN_VALUE
    }

    abstract fun onResourceReady(resource: R)

    open fun onLoadStarted(placeholder: Drawable?) {}

    open fun onLoadFailed(errorDrawable: Drawable?) {}

    open fun onLoadCleared(placeholder: Drawable?) {}

    open fun onStart() {}

    open fun onStop() {}

    open fun onDestroy() {}
}
