/*
 * Turns any bitmap into a circular image with an optional ring border for Glide requests.
 * transform passes the source to cropToCircle, which cuts a centred square from the shortest side
 * and paints it as a circle onto a pooled or newly made ARGB_8888 bitmap of that size. The
 * requested outWidth and outHeight are not used. The border width and paint colour together drive
 * the drawn ring, the disk cache key, equals and hashCode.
 */
package com.didi.nav.driving.glide4x.adapter

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 圆形裁剪变换
 */
class CircleCropTransformation() : BitmapTransformation() {

    /**
     * Sets up the stroke paint used for the ring. The no-argument constructor leaves borderWidth
     * at 0, so no ring is drawn.
     */
    constructor(borderWidth: Float, borderColor: Int) : this() {
        borderPaint.isDither = true
        borderPaint.isAntiAlias = true
        borderPaint.color = borderColor
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth
        this.borderWidth = borderWidth
    }

    companion object {
        private const val CACHE_KEY_NAME =
            "com.didi.nav.driving.glide4x.adapter.GlideCircleCropTransformation"
        private val CACHE_KEY_BYTES = CACHE_KEY_NAME.toByteArray(Key.CHARSET)
    }

    private var borderPaint = Paint()

    private var borderWidth: Float = 0f

    fun getBorderPaint(): Paint {
        return borderPaint
    }

    fun setBorderPaint(borderPaint: Paint) {
        this.borderPaint = borderPaint
    }

    fun setBorderWidth(borderWidth: Float) {
        this.borderWidth = borderWidth
    }

    fun getBorderWidth(): Float {
        return borderWidth
    }


    /**
     * The key includes the border width and colour, in line with equals and hashCode.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(CACHE_KEY_BYTES)
        // Only the width and colour reach the key. Any other change made through setBorderPaint,
        // such as alpha, gives the same key, e.g. "4.0," followed by the colour.
        messageDigest.update("$borderWidth,${borderPaint.color}".toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        return other is CircleCropTransformation &&
            other.borderWidth == borderWidth &&
            other.borderPaint.color == borderPaint.color
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        return cropToCircle(pool, toTransform)
    }

    private fun cropToCircle(
        pool: BitmapPool,
        bitmap: Bitmap?
    ): Bitmap? {

        // A null bitmap yields null before any pool or canvas work.
        bitmap ?: return null

        // 获取最短的边
        val size = bitmap.width.coerceAtMost(bitmap.height)

        // 居中裁剪正方形区域（这里可能会留下像素点）
        val squared =
            Bitmap.createBitmap(bitmap, (bitmap.width - size) / 2, (bitmap.height - size) / 2, size, size)

        // For a 300x200 source, size is 200 and the square is cut at x offset 50, y offset 0.
        var result: Bitmap? = pool[size, size, Bitmap.Config.ARGB_8888]

        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(result)
        val paint = Paint()
        // CLAMP with a shader the same size as the target maps the square pixel for pixel onto the
        // canvas.
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true

        // 绘制边框与圆形
        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)
        if (borderWidth > 0) {
            // The radius is inset by half the stroke, so the stroke stays inside the bitmap. With
            // r=100 and a width of 4, it spans radii 96 to 100.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint)
        }

        return result
    }

    /**
     * The hash combines the border width and colour to agree with equals.
     */
    override fun hashCode(): Int {
        return (-655374239 * 31 + borderWidth.hashCode()) * 31 + borderPaint.color
    }
}
