/*
 * The tip reports two things: a tap, and any hide while it is visible. On a tap the tip is hidden
 * first, so onDragTipDismissed fires before onDragTipTriggered.
 */
package com.sdk.address.address.confirm.destination.tiplayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.sdk.address.R

/**
 * 推荐卡片上的"拖动地图选择终点"提示：点它即改为拖图选点，卡片展开或收起提示时它消失。
 */
class DestinationDragTipLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnDragTipListener {
        fun onDragTipTriggered()

        fun onDragTipDismissed()
    }

    private var listener: OnDragTipListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.destination_drag_tip_layout, this)
        setOnClickListener {
            hide()
            listener?.onDragTipTriggered()
        }
    }

    fun setMDestinationDragTipLayoutListener(listener: OnDragTipListener?) {
        this.listener = listener
    }

    /** 新的推荐到来时重新提示 */
    fun reset() {
        // Shows the tip again without any callback.
        visibility = View.VISIBLE
    }

    fun hide() {
        // Only a visible tip is dismissed, so repeated hides report a single dismissal.
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            listener?.onDragTipDismissed()
        }
    }
}
