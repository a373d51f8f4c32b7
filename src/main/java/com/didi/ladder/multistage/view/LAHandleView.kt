/*
 * Draws two 14 dp round-capped bars meeting at the view's centre, each turned about that centre by
 * the stored rotation in opposite directions. A redraw is requested only when the rotation
 * changes.
 */
package com.didi.ladder.multistage.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The stage panel's drag handle: two short bars meeting in the middle, bent by the rotation it is
 * given (0 is flat, negative points down, positive points up).
 */
class LAHandleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFC4C8CE")
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
    }
    private var handleRotation = 0f

    fun setHandleRotation(rotation: Float) {
        if (handleRotation != rotation) {
            handleRotation = rotation
            invalidate()
        }
    }

    /**
     * resolveSize keeps 40 dp unless the parent's spec caps or fixes the width; at density 3 that
     * is 120 px. Height is left to the parent.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSize((40 * density).toInt(), widthMeasureSpec)
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val half = 14 * density
        canvas.save()
        // A positive rotation turns the left bar clockwise and the right bar counter-clockwise,
        // raising both outer ends; at 10 degrees each end rises by about 2.4 dp.
        canvas.rotate(handleRotation, cx, cy)
        canvas.drawLine(cx - half, cy, cx, cy, paint)
        // The restore must come before the second rotate; without it the two turns would cancel
        // and the right bar would be drawn flat.
        canvas.restore()
        canvas.save()
        canvas.rotate(-handleRotation, cx, cy)
        canvas.drawLine(cx, cy, cx + half, cy, paint)
        canvas.restore()
    }
}
