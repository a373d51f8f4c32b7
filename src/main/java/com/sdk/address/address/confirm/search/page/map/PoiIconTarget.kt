/*
 * Loads a search-result icon from a URL as a bitmap of a given size and reports it to one
 * callback, with null on failure. The with-methods set the context, placeholder and callback
 * before load is called. Each load clears the previous request, so only the latest one reaches the
 * callback.
 */
package com.sdk.address.address.confirm.search.page.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** The loaded icon, or null when it could not be loaded. */
interface IconLoadCallback {
    fun onBitmapLoaded(bm: Bitmap?)
}

/**
 * 结果点的线上图标：按地址加载成给定大小的位图，交给 IconLoadCallback。
 */
interface PoiIconTarget {
    fun withContext(context: Context?): PoiIconTarget
    fun withResId(resId: Int): PoiIconTarget
    fun withCallback(callback: IconLoadCallback): PoiIconTarget
    fun load(url: String, width: Int, height: Int)
    fun clear()
}

/** Loads with Glide; the resource id is shown while loading. A new load replaces the last one. */
class PoiIconTargetImpl : PoiIconTarget {
    private var context: Context? = null
    private var resId = 0
    private var callback: IconLoadCallback? = null
    private var target: CustomTarget<Bitmap>? = null

    override fun withContext(context: Context?): PoiIconTarget = apply { this.context = context }

    override fun withResId(resId: Int): PoiIconTarget = apply { this.resId = resId }

    override fun withCallback(callback: IconLoadCallback): PoiIconTarget = apply { this.callback = callback }

    override fun load(url: String, width: Int, height: Int) {
        // Without a context no request is made and the callback is never called, not even with
        // null.
        val ctx = context ?: return
        clear()
        val newTarget = object : CustomTarget<Bitmap>(width, height) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback?.onBitmapLoaded(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback?.onBitmapLoaded(null)
            }

            // Nothing to release here, since the bitmap was handed to the callback and this target
            // keeps no reference to it.
            override fun onLoadCleared(placeholder: Drawable?) {}
        }
        target = newTarget
        var request = Glide.with(ctx).asBitmap().load(url)
        // A zero id means none, so no placeholder is set.
        if (resId != 0) {
            request = request.placeholder(resId)
        }
        request.into(newTarget)
    }

    override fun clear() {
        val ctx = context
        val old = target
        if (ctx != null && old != null) {
            // Clearing through Glide cancels the old target's pending request, so it delivers no
            // further callbacks.
            Glide.with(ctx).clear(old)
        }
        target = null
    }
}
