/*
 * Touch drives the panel. onInterceptTouchEvent takes the gesture from children once the finger
 * passes the touch slop. onTouchEvent then moves translationY with the finger, clamped between
 * expanded and collapsed, and release snaps through applyState. With peekHeight 0 nothing can be
 * dragged, so touches get the default handling.
 */
package com.sdk.address.address.confirm.destination.card

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * 底部推荐卡片的容器：上下拖动在收起（0）与展开（1）两种状态间切换。收起时整个面板下移
 * 可展开的高度（guideHeight 或 peekHeight），展开时回到原位；松手后停在较近的状态。
 */
class DestinationScrollableLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 两套回调名对应同样三件事：状态改变、拖动中的偏移、停稳时的偏移。
     */
    interface OnPanelSlideListener {
        /**
         * Every method has an empty default, so a listener overrides only what it needs.
         * applyState fires both state methods and both scroll/slide methods; dragging fires
         * onSlide and onPanelSlide(Float).
         */
        fun onPanelStateChanged(dy: Int, newState: Int) {}
        fun onSlide(direction: Float) {}
        fun onPanelSlide(slideOffset: Float, reverseDirection: Float, newState: Int) {}
        fun onPanelScrolled(offset: Int, state: Int) {}
        fun onPanelSlide(slideOffset: Float) {}
        fun onPanelStateChanged(slideOffset: Float, anchorOffset: Float, state: Int) {}
    }

    private var listener: OnPanelSlideListener? = null
    private var panelState = 0
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var downTranslation = 0f
    private var dragging = false

    /** 收起时藏在下方的高度，即可展开的高度 */
    var peekHeight: Int = 0
        set(value) {
            // Negative heights become 0. The state is reapplied so the offset matches the new
            // height, but because the state itself is unchanged no callback fires.
            field = value.coerceAtLeast(0)
            applyState(panelState, false)
        }

    init {
        orientation = VERTICAL
    }

    fun setOnPanelSlideListener(listener: OnPanelSlideListener?) {
        this.listener = listener
    }

    fun setGuideHeight(guideHeight: Int) {
        peekHeight = guideHeight
    }

    fun setPanelState(state: Int) {
        // Any value other than 1 collapses the panel. Listeners are told even when the state does
        // not change.
        applyState(if (state == 1) 1 else 0, true)
    }

    /** 回到收起状态 */
    fun resetPanel() {
        // Callbacks fire only when leaving the expanded state; an already collapsed panel is just
        // re-pinned.
        applyState(0, panelState != 0)
    }

    fun reset() {
        resetPanel()
    }

    private fun applyState(state: Int, notify: Boolean) {
        val old = translationY
        translationY = if (state == 1) 0f else peekHeight.toFloat()
        val changed = panelState != state
        panelState = state
        if (notify || changed) {
            // dy is the distance moved up. With peekHeight 300, expanding from collapsed gives 300
            // - 0 = 300, and collapsing gives -300.
            val dy = (old - translationY).toInt()
            listener?.onPanelStateChanged(dy, state)
            listener?.onPanelScrolled(dy, state)
            val offset = slideOffset()
            listener?.onPanelSlide(offset, 1 - offset, state)
            listener?.onPanelStateChanged(offset, 1 - offset, state)
        }
    }

    /** 0 为收起，1 为完全展开 */
    private fun slideOffset(): Float =
        if (peekHeight == 0) panelState.toFloat() else 1 - translationY / peekHeight

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (peekHeight == 0) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.rawY
                downTranslation = translationY
                dragging = false
            }
            // Only a vertical move beyond the slop starts a drag. From then on this layout
            // intercepts, and its children receive a cancel.
            MotionEvent.ACTION_MOVE -> if (abs(ev.rawY - downY) > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (peekHeight == 0) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.rawY
                downTranslation = translationY
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves relative to the down position. With peekHeight 300, dragging 100 down from
                // expanded gives translation 100 and an offset of 1 - 100/300 ≈ 0.67.
                translationY = (downTranslation + ev.rawY - downY).coerceIn(0f, peekHeight.toFloat())
                val offset = slideOffset()
                listener?.onSlide(offset)
                listener?.onPanelSlide(offset)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Snaps to the nearer state. With peekHeight 300, a translation below 150 expands
                // and 150 or more collapses.
                applyState(if (translationY < peekHeight / 2f) 1 else 0, true)
            }
        }
        return true
    }
}
