/*
 * Builds the way-point tip banner by inflating its layout into itself over a translucent dark
 * background. It exposes the close button so the page can wire up dismissal.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.sdk.address.R

/**
 * 途经点新手引导气泡：一行说明和一个关闭按钮，由页面放到地址输入区下方。
 */
class WayPointAddTipsViewV6(context: Context) : LinearLayout(context) {

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.parseColor("#CC333333"))
        // Passing this as the root attaches the inflated children directly to this horizontal row.
        LayoutInflater.from(context).inflate(R.layout.way_point_add_tips_view_v6, this)
        // The layout params are preset for a RelativeLayout parent, at full width and content
        // height.
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun getCloseView(): View = findViewById(R.id.way_point_add_tips_close_v6)
}
