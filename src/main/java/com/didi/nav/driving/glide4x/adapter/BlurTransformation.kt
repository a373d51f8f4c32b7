package com.didi.nav.driving.glide4x.adapter

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.exp

/**
 * 高斯模糊变换。Each pixel becomes the mean of the pixels up to radius away, weighted by a
 * Gaussian of the given sigma.
 */
class BlurTransformation(private val sigma: Float, private val radius: Int) : BitmapTransformation() {

    companion object {
        private const val CACHE_KEY_NAME =
            "com.didi.nav.driving.glide4x.adapter.GlideBlurTransformation"
        private val CACHE_KEY_BYTES = CACHE_KEY_NAME.toByteArray(Key.CHARSET)
    }

    /**
     * outWidth and outHeight are ignored. The output keeps the source's size; a sigma or radius
     * of 0 or less leaves the source as it is.
     */
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        if (sigma <= 0f || radius <= 0) {
            return toTransform
        }
        val width = toTransform.width
        val height = toTransform.height
        val kernel = FloatArray(2 * radius + 1) { exp(-((it - radius) * (it - radius)) / (2f * sigma * sigma)) }
        val total = kernel.sum()
        val pixels = IntArray(width * height)
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height)

        // The Gaussian is separable: blur along the rows, then down the columns. Pixels past an
        // edge repeat the edge pixel.
        val across = IntArray(pixels.size)
        blurPass(pixels, across, width, height, kernel, total, 1, 0)
        blurPass(across, pixels, width, height, kernel, total, 0, 1)

        val result = pool[width, height, Bitmap.Config.ARGB_8888]
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    private fun blurPass(
        src: IntArray, dst: IntArray, width: Int, height: Int,
        kernel: FloatArray, total: Float, dx: Int, dy: Int
    ) {
        for (y in 0 until height) {
            for (x in 0 until width) {
                var a = 0f
                var r = 0f
                var g = 0f
                var b = 0f
                for (k in kernel.indices) {
                    val sx = (x + (k - radius) * dx).coerceIn(0, width - 1)
                    val sy = (y + (k - radius) * dy).coerceIn(0, height - 1)
                    val color = src[sy * width + sx]
                    a += (color ushr 24) * kernel[k]
                    r += (color shr 16 and 0xFF) * kernel[k]
                    g += (color shr 8 and 0xFF) * kernel[k]
                    b += (color and 0xFF) * kernel[k]
                }
                dst[y * width + x] = (Math.round(a / total) shl 24) or (Math.round(r / total) shl 16) or
                    (Math.round(g / total) shl 8) or Math.round(b / total)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(CACHE_KEY_BYTES)
        messageDigest.update("$sigma,$radius".toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        return other is BlurTransformation && other.sigma == sigma && other.radius == radius
    }

    override fun hashCode(): Int {
        return (CACHE_KEY_NAME.hashCode() * 31 + sigma.hashCode()) * 31 + radius
    }
}
