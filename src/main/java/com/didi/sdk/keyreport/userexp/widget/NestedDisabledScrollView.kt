/*
 * A NestedScrollView whose touch scrolling can be turned on or off at runtime through
 * setScrollingEnabled. Scrolling starts enabled.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class NestedDisabledScrollView : NestedScrollView {

    private var scrollable = true

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * When disabled, this returns false without calling super, so no drag scroll happens.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }

    /**
     * When disabled, it never intercepts, so child views keep receiving the touch stream.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    fun setScrollingEnabled(enabled: Boolean) {
        scrollable = enabled
    }

}
