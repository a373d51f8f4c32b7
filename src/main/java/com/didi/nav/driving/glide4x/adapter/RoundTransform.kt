/*
 * Draws a bitmap into a rounded rectangle of the same size. The corner radius is fixed at
 * construction from a dp value converted to pixels. transform ignores the requested output size
 * and always keeps the source dimensions. The cache key, equals and hashCode all depend only on
 * the class name and the radius, so two instances built with the same dp are interchangeable.
 */
package com.didi.nav.driving.glide4x.adapter

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

class RoundTransform @JvmOverloads constructor(dp: Int = 4) : BitmapTransformation() {
    /**
     * Each instance keeps its own radius, set from its dp at construction.
     */
    private var radius = 0f

    companion object {
        private const val CACHE_KEY_NAME =
            "com.didi.nav.driving.glide4x.adapter.GlideRoundTransform"
        private val CACHE_KEY_BYTES = CACHE_KEY_NAME.toByteArray(Key.CHARSET)
    }

    init {
        // The system display density is used, not an app Context. For example, dp 4 at density 2.0
        // gives a radius of 8px.
        val scale = Resources.getSystem().displayMetrics.density
        radius = dp.toFloat() * scale
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        return roundCorners(pool, toTransform)
    }

    private fun roundCorners(pool: BitmapPool, source: Bitmap): Bitmap? {
        var rounded = pool[source.width, source.height, Bitmap.Config.ARGB_8888]
        if (rounded == null) {
            rounded = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        }
        // 理论上不会，有兜底防止一下
        if (rounded == null) {
            // If no bitmap can be obtained, the untouched source is returned without rounding.
            return source
        }
        val canvas = Canvas(rounded)
        val paint = Paint()
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        // The same radius is used for both axes, so the corners are circular arcs.
        canvas.drawRoundRect(rectF, radius, radius, paint)
        return rounded
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(CACHE_KEY_BYTES)
        // The radius is written as 4 big-endian float bytes, which ByteBuffer uses by default.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array())
    }

    /**
     * Instances are equal when their radius is equal, which matches the cache key and the
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return other is RoundTransform && other.radius == radius
    }

    override fun hashCode(): Int {
        // Only the radius varies, which agrees with equals.
        return 31 * -1728510666 + radius.hashCode()
    }
}
