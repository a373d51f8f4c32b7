/*
 * Clips a RecyclerView's drawing to a rounded rectangle whose four corner radii come from XML
 * attributes or setters. The radii are kept in one eight-value array, and onDraw passes that array
 * to Path.addRoundRect on every frame. Each setter calls invalidate so that the new shape is
 * drawn.
 */
package com.didi.nav.driving.common.filter.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.didi.nav.driving.common.R

/**
 * 下拉列表有显示区域内容超出圆角显示
 * 这里重写 draw方法 处理，
 * 需要注意的是不做radiusNum 的合理值限制考虑
 * 避免大小+顶点距离> 宽/高
 */
open class RoundRecycleView : RecyclerView {
    private val clipPath = Path()
    private val clipRect = RectF()
    /**
     * Holds x and y radius pairs in the order top-left, top-right, bottom-right, bottom-left,
     * which is the order addRoundRect expects.
     */
    private val corRadius = FloatArray(8) {0f}

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRecycleView)
        // 默认公用radius
        var radiusNum = typedArray.getDimension(R.styleable.RoundRecycleView_rrv_radius, 0.0f)
        var topLeftRadius = typedArray.getDimension(R.styleable.RoundRecycleView_rrv_top_left_radius, 0.0f)
        var topRightRadius = typedArray.getDimension(R.styleable.RoundRecycleView_rrv_top_right_radius, 0.0f)
        var bottomLeftRadius = typedArray.getDimension(R.styleable.RoundRecycleView_rrv_bottom_left_radius, 0.0f)
        var bottomRightRadius = typedArray.getDimension(R.styleable.RoundRecycleView_rrv_bottom_right_radius, 0.0f)
        typedArray.recycle()

        // A positive shared radius overrides all four per-corner attributes, so rrv_radius of 8dp
        // wins over an rrv_top_left_radius of 20dp; otherwise each corner uses its own attribute.
        if (radiusNum > 0) {
            topLeftRadius = radiusNum
            topRightRadius = radiusNum
            bottomLeftRadius = radiusNum
            bottomRightRadius = radiusNum
        } else {
            radiusNum = topLeftRadius
        }
        setCornerRadii(radiusNum, topRightRadius, bottomRightRadius, bottomLeftRadius)
    }

    fun setRoundRadius(roundNum: Float) {
        val radius = if (roundNum > 0) roundNum else 0f
        setCornerRadii(radius, radius, radius, radius)
    }

    /**
     * Zero or negative values become 0, so setRoundRadius(-5f) gives square corners; each corner
     * uses the same value for its x and y radius.
     */
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        corRadius[0] = if (topLeft > 0) topLeft else 0f
        corRadius[1] = if (topLeft > 0) topLeft else 0f
        corRadius[2] = if (topRight > 0) topRight else 0f
        corRadius[3] = if (topRight > 0) topRight else 0f
        corRadius[4] = if (bottomRight > 0) bottomRight else 0f
        corRadius[5] = if (bottomRight > 0) bottomRight else 0f
        corRadius[6] = if (bottomLeft > 0) bottomLeft else 0f
        corRadius[7] = if (bottomLeft > 0) bottomLeft else 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val scrollX = scrollX
        val scrollY = scrollY

        clipPath.reset()
        // The rectangle is shifted by the scroll offset so that the rounded outline follows the
        // visible area rather than the content origin.
        clipRect.set(0f, scrollY.toFloat(), (scrollX + width).toFloat(), (scrollY + height).toFloat())
        clipPath.addRoundRect(clipRect, corRadius, Path.Direction.CW)
        // The canvas is clipped before super.onDraw, so the drawing that follows on this canvas
        // stays inside the rounded outline.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
