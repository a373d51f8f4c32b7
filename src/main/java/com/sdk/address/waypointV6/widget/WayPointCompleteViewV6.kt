/*
 * Text button whose isComplete flag and text colour change together. setCompleteStyle and
 * setIncompleteStyle each set the flag and pick a colour resource. Every constructor centres the
 * text and starts in the complete style. isVisibleState only reports whether visibility is
 * VISIBLE.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.sdk.address.R

class WayPointCompleteViewV6 : AppCompatTextView {
    // 完成按钮当前是否处于完成状态
    var isComplete = true

    fun isVisibleState() = visibility == View.VISIBLE

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    fun initView() {
        gravity = Gravity.CENTER
        setCompleteStyle()
    }

    fun setIncompleteStyle() {
        isComplete = false
        setTextColor(ContextCompat.getColor(context, R.color.way_point_complete_enable_color_v6))
    }

    fun setCompleteStyle() {
        isComplete = true
        setTextColor(ContextCompat.getColor(context, R.color.way_point_complete_normal_color_v6))
    }
}
