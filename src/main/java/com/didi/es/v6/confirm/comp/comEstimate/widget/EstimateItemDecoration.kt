package com.didi.es.v6.confirm.comp.comEstimate.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.psngr.esbase.util.DimenUtil2

/**
 * Spaces the estimate rows as the callback gives, fills the rows of a group with its colour
 * (rounded at the group's top and bottom rows) and draws a divider under each row that has one.
 */
class EstimateItemDecoration(val context: Context, private val callback: EstimateDecorationCallback) : RecyclerView.ItemDecoration() {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerPaint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = callback.getTopOffset(position).toInt()
        outRect.bottom = callback.getBottomOffset(position).toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            fillPaint.color = callback.getGradientColors(position)[0]
            val radius = callback.getCornerRadius(position)
            val rect = RectF(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat())
            // Only the group's first and last rows are rounded: the others extend past the radius.
            val top = if (callback.isTopItem(position)) rect.top else rect.top - radius
            val bottom = if (callback.isBottomItem(position)) rect.bottom else rect.bottom + radius
            c.save()
            c.clipRect(rect)
            c.drawRoundRect(RectF(rect.left, top, rect.right, bottom), radius, radius, fillPaint)
            c.restore()
            if (callback.isDividerVisible(position)) {
                c.drawRect(child.left.toFloat(), child.bottom - DimenUtil2.dpToPx(0.5f).toFloat(),
                        child.right.toFloat(), child.bottom.toFloat(), dividerPaint)
            }
        }
    }
}
