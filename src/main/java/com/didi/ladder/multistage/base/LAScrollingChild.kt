/*
 * Turns vertical finger drags on this ConstraintLayout into nested-scroll events for a
 * NestedScrollingChild3 parent, without scrolling itself. onInterceptTouchEvent takes the gesture
 * from child views once a vertical move passes the touch slop and beats the horizontal move.
 * onTouchEvent then starts a nested scroll, forwards each vertical delta through
 * dispatchNestedPreScroll, and on release offers a pre-fling when the finger is fast enough. The
 * nestedScrolling flag, set in startNestedScroll and cleared in stopNestedScroll, decides whether
 * slop is subtracted and whether UP or CANCEL must end the scroll. All nested-scrolling calls are
 * delegated to NestedScrollingChildHelper.
 */
package com.didi.ladder.multistage.base

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 可滑动布局，实现NestedScrollingChild3接口，实现部分基础滑动逻辑
 */
open class LAScrollingChild @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle), NestedScrollingChild3 {

    /**
     * While false, onTouchEvent subtracts touchSlop from each move delta, and UP or CANCEL has no
     * nested scroll to stop.
     */
    private var nestedScrolling = false
    /**
     * One tracker per view: every touch event is fed to it, and stopNestedScroll clears it.
     */
    private val velocityTracker = VelocityTracker.obtain()
    private val childHelper = NestedScrollingChildHelper(this)
    /**
     * Rounded view Y of the last down or the last dispatched move.
     */
    private var lastTouchY = 0
    private var lastTouchX = 0
    /**
     * Distance in pixels used both to decide interception and as the dead zone before the first
     * dispatch.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.also {
        logDebug("mTouchSlop = $it")
    }
    /**
     * Pixels per second; slower releases send no fling.
     */
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity.also {
        logDebug("mMinimumFlingVelocity = $it")
    }
    /**
     * Pixels per second; caps the computed release velocity.
     */
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity.also {
        logDebug("mMaximumFlingVelocity = $it")
    }

    init {
        // Enabled at construction so that startNestedScroll can find a parent.
        childHelper.isNestedScrollingEnabled = true
    }

    /**
     * Returns true only on a move at least touchSlop away vertically and farther vertically than
     * horizontally. For example, down at (100, 500) and move to (103, 480) gives dy -20 and dx 3,
     * so with slop 8 the gesture is stolen.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                logDebug("onInterceptTouchEvent ACTION_DOWN")
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel.
                lastTouchY = (e.y + 0.5f).toInt()
                lastTouchX = (e.x + 0.5f).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                logDebug("onInterceptTouchEvent ACTION_MOVE")
                val interceptX = (e.x + 0.5f).toInt() - lastTouchX
                val interceptY = (e.y + 0.5f).toInt() - lastTouchY
                if (abs(interceptY) < touchSlop) return super.onInterceptTouchEvent(e)
                if (abs(interceptY) > abs(interceptX)) return true
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // Pointer id taken from the action index; it is read back for the velocity on UP.
        val pointerId = e.getPointerId(e.actionIndex)
        // Tracked before the switch, so the velocity computed on UP includes the final event.
        trackVelocity(e)
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                logDebug("onTouchEvent ACTION_DOWN")
            }
            MotionEvent.ACTION_MOVE -> {
                logDebug("onTouchEvent ACTION_MOVE")
                // lastTouchY is set on ACTION_DOWN and after each dispatched move, so dy is the
                // distance since the last dispatch, less the slop before nested scrolling starts:
                // down at 500, now at 440, slop 8 gives dy = 52. An upward finger
                // move gives a positive dy.
                var dy = lastTouchY - (e.y + 0.5f).toInt()
                // Before the scroll starts, the slop is removed toward zero and the result is
                // clamped at 0. With slop 8, dy -5 gives min(0, 3) = 0, so nothing is dispatched.
                if (!nestedScrolling && dy > 0) {
                    dy = max(0, dy - touchSlop)
                } else if (!nestedScrolling) {
                    dy = min(0, dy + touchSlop)
                }
                // lastTouchY moves only when something is dispatched, so small moves accumulate
                // until they pass the slop.
                if (abs(dy) > 0) {
                    if (!nestedScrolling) {
                        // 开始滑动
                        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
                    }
                    // The consumed array is null, so the whole delta is offered to the parent and
                    // the parent's consumption is not read.
                    dispatchNestedPreScroll(0, dy, null, null, ViewCompat.TYPE_TOUCH)
                    lastTouchY = (e.y + 0.5f).toInt()

                }

            }
            MotionEvent.ACTION_CANCEL -> {
                logDebug("onTouchEvent ACTION_CANCEL")
                if (nestedScrolling) {
                    // A cancelled gesture ends the scroll without any fling.
                    stopNestedScroll(ViewCompat.TYPE_TOUCH)
                }
            }
            MotionEvent.ACTION_UP -> {
                logDebug("onTouchEvent ACTION_UP")
                if (nestedScrolling) {
                    // Units of 1000 give pixels per second.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    var scrollVelocity = velocityTracker.getYVelocity(pointerId)
                    if (abs(scrollVelocity) > minFlingVelocity) {
                        // Negated because the scroll convention is positive for an upward finger.
                        // An upward flick of 2000 px/s reads -2000 and is sent as +2000; the
                        // parent's answer is not used.
                        dispatchNestedPreFling(0f, -scrollVelocity)
                    }
                    stopNestedScroll(ViewCompat.TYPE_TOUCH)
                }
            }
        }
        // Claims every event, so the rest of the gesture keeps arriving here.
        return true
    }

    private fun trackVelocity(e: MotionEvent) {
        // The copy leaves the caller's event untouched. Raw screen coordinates keep the velocity
        // independent of this view's position, which may shift while the parent scrolls.
        val event = MotionEvent.obtain(e)
        event.setLocation(e.rawX, e.rawY)
        velocityTracker.addMovement(event)
        event.recycle()
    }

    private fun clearVelocity() = velocityTracker.clear()

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        logDebug("dispatchNestedPreFling velocityY = $velocityY")

        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedScroll(
            dxConsumed: Int, dyConsumed: Int,
            dxUnconsumed: Int, dyUnconsumed: Int,
            offsetInWindow: IntArray?,
            type: Int,
            consumed: IntArray
    ) {
        childHelper.dispatchNestedScroll(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                offsetInWindow,
                type,
                consumed
        )
    }


    override fun dispatchNestedScroll(
            dxConsumed: Int, dyConsumed: Int,
            dxUnconsumed: Int, dyUnconsumed: Int,
            offsetInWindow: IntArray?,
            type: Int
    ): Boolean {

        logDebug("dispatchNestedPreScroll dyConsumed = $dyConsumed dyUnconsumed = $dyUnconsumed")
        return childHelper.dispatchNestedScroll(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                offsetInWindow,
                type
        )
    }

    override fun dispatchNestedPreScroll(
            dx: Int, dy: Int,
            consumed: IntArray?, offsetInWindow: IntArray?, type: Int
    ): Boolean {
        logDebug("dispatchNestedPreScroll dy = $dy")
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    /**
     * Resets the flag and tracker so the next gesture starts over with slop and a fresh velocity.
     */
    override fun stopNestedScroll(type: Int) {
        logDebug("stopNestedScroll")
        nestedScrolling = false
        clearVelocity()
        childHelper.stopNestedScroll(type)
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        logDebug("setNestedScrollingEnabled enabled = $enabled")
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean {
        logDebug("isNestedScrollingEnabled")
        return childHelper.isNestedScrollingEnabled
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        logDebug("hasNestedScrollingParent")
        return childHelper.hasNestedScrollingParent(type)
    }

    /**
     * The flag becomes true even if the helper finds no parent, since onTouchEvent ignores the
     * result.
     */
    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        logDebug("startNestedScroll")
        nestedScrolling = true
        return childHelper.startNestedScroll(axes, type)
    }

    companion object {
        /**
         * Tag for every logDebug line.
         */
        private val TAG = LAScrollingChild::class.simpleName
        @Suppress("unused")
        fun getLogTag() = TAG
    }

    private fun logDebug(content: String) {
        Log.d(TAG, content)

    }
}
