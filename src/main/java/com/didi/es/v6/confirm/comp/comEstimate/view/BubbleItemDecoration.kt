/*
 * Draws callback-supplied bubble views over the visible rows of a RecyclerView. In onDrawOver,
 * each child's adapter position is checked with shouldShowBubble; the bubble is created once,
 * cached by position, measured lazily and drawn translated by computeOffset. Positions that stop
 * qualifying have their entry cleared. removeBubble and clearBubbles let the caller drop cached
 * views so they are rebuilt on the next draw.
 */
package com.didi.es.v6.confirm.comp.comEstimate.view

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class BubbleItemDecoration constructor(val context: Context, val callBack: BubbleCallback ): RecyclerView.ItemDecoration(){
    /**
     * A missing or null entry means createBubbleView is asked again on the next draw.
     */
    private val bubbleCache = HashMap<Int, BubbleInfo2?>()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            child?.let {
                val position = parent.getChildAdapterPosition(it)
                // A detached row reports -1, which fails this check and falls to the else branch.
                if (position >= 0 && callBack.shouldShowBubble(position)) {
                    if (bubbleCache[position] == null) {
                        //从callBack中获取用于展示的气泡View
                        var view = callBack.createBubbleView(position)
                        view?.let {
                            bubbleCache[position] = BubbleInfo2(it)
                        }
                    }
                    val bubbleInfo = bubbleCache[position]
                    bubbleInfo?.let {
                        // A bubble that measures zero in either dimension is measured again on
                        // every draw.
                        if (it.width == 0 || it.height == 0) {
                            val measureBubble = measureBubble(it.bubbleView, parent)
                            it.width = measureBubble[0]
                            it.height = measureBubble[1]
                        }
                        //获取气泡的位移量
                        val (offsetX, offsetY) = callBack.computeOffset(
                            position,
                            it.width,
                            it.height,
                            child
                        )
                        c.save()
                        // The offset applies to the RecyclerView's canvas, not the child, so
                        // computeOffset gets the child to work from its bounds.
                        c.translate(offsetX, offsetY)

                        //处理悬浮气泡一半被遮挡问题
                        if (position == 0 && parent.paddingTop > child.top) {
                            c.clipRect(0, (parent.paddingTop - offsetY).toInt(), it.width, it.height)
                        }
                        it.bubbleView.draw(c)
                        c.restore()
                    }

                } else {
                    // Dropping the entry means a bubble that reappears is built afresh.
                    bubbleCache[position] = null
                }
            }
        }
    }

    /**
     * remove bubble cache
     * @param position
     */
    fun removeBubble(position: Int) {
        bubbleCache.remove(position)
    }

    fun clearBubbles() {
        bubbleCache.clear()
    }

    /**
     * Zero width or height marks the cached view as not yet measured.
     */
    class BubbleInfo2 constructor(val bubbleView: View) {
        var width = 0
        var height = 0
        var offsetX = -1f
        var offsetY = -1f
    }

    /**
     * Width uses the parent's width minus horizontal padding, so WRAP_CONTENT in a 1080 px parent
     * with 32 px padding per side is capped at 1016; height is exact when fixed, otherwise
     * unbounded. Layout at 0,0 gives draw its bounds.
     */
    private fun measureBubble(bubble: View, parent: View): IntArray {
        if (bubble.layoutParams == null) {
            bubble.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        bubble.measure(
            ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(
                    parent.width,
                    View.MeasureSpec.EXACTLY
                ),
                (parent.paddingLeft + parent.paddingRight),
                bubble.layoutParams.width
            ),
            if (bubble.layoutParams.height > 0) View.MeasureSpec.makeMeasureSpec(
                bubble.layoutParams.height,
                View.MeasureSpec.EXACTLY
            ) else View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )

        bubble.layout(0, 0, bubble.measuredWidth, bubble.measuredHeight)
        return intArrayOf(bubble.measuredWidth, bubble.measuredHeight)
    }

}
