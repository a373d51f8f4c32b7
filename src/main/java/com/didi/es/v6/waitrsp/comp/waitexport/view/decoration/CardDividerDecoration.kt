/*
 * Paints rounded, gradient-filled card backgrounds and a thin bitmap divider beneath RecyclerView
 * rows, with an EstimateDecorationCallback deciding per adapter position whether each appears, how
 * far the card is inset and which corners are rounded. onDraw runs before the rows draw, so cards
 * sit behind row content. getItemOffsets and onDrawOver only defer to the base class, so no extra
 * spacing is reserved.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.decoration

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.didi.es.base.util.AppUtils
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.es.v6.confirm.comp.comEstimate.widget.EstimateDecorationCallback

class CardDividerDecoration(val context: Context, val callback: EstimateDecorationCallback) :
    RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var cachedBitmap: Bitmap? = null
    private var dividerBitmap: Bitmap? = null
    private val cornerRadius = DimenUtil2.dpToPx(10f)

    init {
        dividerBitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.ch_anycar_box_divider
        )
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        val childCount = parent.childCount

        canvas.save()
        // Clips drawing to below the list's top padding, so cards of rows scrolled under that
        // padding are cut off.
        canvas.clipRect(0, parent.paddingTop, parent.right, parent.bottom)

        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            if (view != null) {
                // A row being animated out may report RecyclerView.NO_POSITION (-1), which reaches
                // each callback unchanged.
                val position = parent.getChildAdapterPosition(view)
                // Example: a row at left 0 with paddingLeft 16 and a horizontal offset of 12 gives
                // a card starting at 28.
                val left: Float = view.left.toFloat() + view.paddingLeft.toFloat()
                val right: Float = view.right.toFloat() - view.paddingRight.toFloat()
                val top: Float = view.top.toFloat()
                val bottom: Float = view.bottom.toFloat()

                val itemTopOffset = callback.getTopOffset(position)
                val itemBottomOffset = callback.getBottomOffset(position)
                val itemOffsetSize = callback.getHorizontalOffset(position)

                val needTopCorner = callback.hasTopCorner(position)
                val needBottomCorner = callback.hasBottomCorner(position)
                if (callback.shouldDrawCard(position)) {
                    //绘制card
                    drawCard(
                        canvas, left + itemOffsetSize, top + itemTopOffset,
                        right - itemOffsetSize, bottom - itemBottomOffset, cornerRadius,
                        needTopCorner, needBottomCorner, callback.getCardColors(position)
                    )
                }

                //绘制分割线
                if (callback.shouldDrawDivider(position)) {
                    dividerBitmap?.let {
                        // The bitmap is stretched into a strip 0.8dp tall at the row's bottom
                        // edge, inset 57dp on the left and 47dp on the right, ignoring the card
                        // offsets.
                        canvas.drawBitmap(
                            it, null, RectF(
                                left + AppUtils.dpToPx(57), bottom - DimenUtil2.dpToPx(0.8f),
                                right - AppUtils.dpToPx(47), bottom
                            ), paint
                        )
                    }
                }
            }
        }
        canvas.restore()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
    }

    private fun drawCard(
        canvas: Canvas, left: Float, top: Float,
        right: Float, bottom: Float, round: Float, needTopCorner: Boolean,
        needBottomCorner: Boolean, colors: IntArray
    ) {
        // Start and end share the same y, so colors vary only from left to right; with null
        // positions they are spaced evenly, and CLAMP extends the end colors beyond the edges.
        paint.setShader(
            LinearGradient(
                left, (bottom - top) / 2, right,
                (bottom - top) / 2, colors, null, Shader.TileMode.CLAMP
            )
        )
        val path = Path()
        // The path starts on the left edge one radius below the top and runs clockwise. Example
        // with round 10 and a top corner: arc from (left, top+10) to (left+10, top), line to
        // (right-10, top), arc to (right, top+10).
        path.moveTo(left, top + round)
        if (needTopCorner) {
            path.arcTo(
                RectF(left, top, left + 2 * round, top + 2 * round), 180f,
                90f
            )
            path.lineTo(right - round, top)
            path.arcTo(
                RectF(right - 2 * round, top, right, top + 2 * round), -90f,
                90f
            )
            path.lineTo(right, bottom - round)
        } else {
            // Without a top corner the path climbs to the square corner and rejoins the right edge
            // one radius down, where the bottom section expects to begin.
            path.lineTo(left, top)
            path.lineTo(right, top)
            path.lineTo(right, bottom - round)
        }
        if (needBottomCorner) {
            path.arcTo(
                RectF(right - 2 * round, bottom - 2 * round, right, bottom), 0f, 90f
            )
            path.lineTo(left + round, bottom)
            path.arcTo(
                RectF(left, bottom - 2 * round, left + 2 * round, bottom), 90f, 90f
            )
            path.lineTo(left, top + round)
        } else {
            path.lineTo(right, bottom)
            path.lineTo(left, bottom)
            path.lineTo(left, top + round)
        }

        path.close()
        canvas.drawPath(path, paint)
    }

}
