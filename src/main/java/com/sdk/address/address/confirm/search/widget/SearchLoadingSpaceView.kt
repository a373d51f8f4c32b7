/*
 * Draws a static gray skeleton of seven repeated rows as a loading placeholder, which
 * SearchListLayout shows in its loading state. Both constructors take an AttributeSet.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil

/**
 * FileName: SearchLoadingSpaceView
 */
class SearchLoadingSpaceView : View {
    /**
     * One shared fill paint is used for every block.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.color = Color.parseColor("#F6F7F9")
        paint.style = Paint.Style.FILL_AND_STROKE
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        paint.color = Color.parseColor("#F6F7F9")
        paint.style = Paint.Style.FILL_AND_STROKE
    }


    // 绘制加载中的骨架占位块，共 7 行
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Each row is 135 units tall: a 32-unit bar at 35, a 19-unit bar at 78, a full-width
        // 1-unit line at 135, and a 50-unit block at the right edge from 49. Rows past the view
        // bottom are clipped.
        for (i in 0..6) {
            canvas?.drawRect(
                0f,
                dpToPx(135) * i + dpToPx(35),
                dpToPx(138),
                i * dpToPx(135) + dpToPx(35) + dpToPx(32),
                paint
            )
            canvas?.drawRect(
                0f,
                dpToPx(135) * i + dpToPx(78),
                dpToPx(221),
                i * dpToPx(135) + dpToPx(78) + dpToPx(19),
                paint
            )
            canvas?.drawRect(
                0f,
                dpToPx(135) * i + dpToPx(135),
                measuredWidth.toFloat(),
                i * dpToPx(135) + dpToPx(135) + dpToPx(1),
                paint
            )
            canvas?.drawRect(
                measuredWidth - dpToPx(50),
                dpToPx(135) * i + dpToPx(49),
                measuredWidth.toFloat(),
                i * dpToPx(135) + dpToPx(49) + dpToPx(35),
                paint
            )
        }
    }

    // 传入值以 0.5dp 为单位换算成像素
    private fun dpToPx(value: Int) =
        CommonPoiSelectUtil.dip2px(context, value * 0.5f).toFloat()

}
