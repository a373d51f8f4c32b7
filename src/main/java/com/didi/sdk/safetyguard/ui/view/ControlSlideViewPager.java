/*
 * A ViewPager that ignores swipes while canScroll is false, by refusing both to intercept and to
 * handle touches; swiping is on until setCanScroll(false).
 */
package com.didi.sdk.safetyguard.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager whose swiping can be turned off, for a carousel with a single picture.
 */
public class ControlSlideViewPager extends ViewPager {

    private boolean canScroll = true;

    public ControlSlideViewPager(Context context) {
        super(context);
    }

    public ControlSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the child pages, so taps on them still work while
        // swiping is off; super is not even called then.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
