/*
 * Container for a waypoint's city and address that draws a thin divider along its bottom edge,
 * inset by lineMargin on both sides. Every constructor sets up the divider paint and turns on
 * drawing. onDraw then paints the line unless setDrawLine(false) was called or the address type is
 * 2.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import com.sdk.address.R
import com.sdk.address.util.DensityUtil

/**
 * 途径点中 包含城市与地址的容器布局
 */
class WayPointCityAndAddressLinerLayoutV6 : LinearLayout {
    // 地址类型
    private var addressType: Int = 0

    private var drawLine = true

    constructor(context: Context?) : super(context) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint()
    }

    fun setDrawLine(drawLine: Boolean) {
        this.drawLine = drawLine
    }

    fun setAddressType(addressType: Int) {
        this.addressType = addressType
    }

    private fun initPaint() {
        mPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeWidth = 1f
            color = resources.getColor(R.color.way_point_address_item_divide_color)
        }
        // LinearLayout skips onDraw by default, so without this the divider would never be
        // painted.
        setWillNotDraw(false)
    }

    private lateinit var mPaint: Paint

    /**
     * The 12.0 value is passed through DensityUtil.dp2px, so the inset is in pixels.
     */
    private val lineMargin = DensityUtil.dp2px(context, 12.0f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (drawLine && addressType != 2) {
            // The y value height - 1 keeps the line inside the last pixel row; with width 300 and
            // lineMargin 36 the line runs from x 36 to x 264.
            canvas.drawLine(1f * lineMargin, 1f * height - 1, 1f * width - lineMargin, 1f * height - 1, mPaint)
        }
    }
}
