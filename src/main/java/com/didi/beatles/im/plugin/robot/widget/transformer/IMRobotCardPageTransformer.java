/*
 * Fades and shrinks each ViewPager page according to its distance from the current slot. The
 * position is recomputed from the page's left edge, the scroll and the padding, then mapped
 * linearly to alpha between 0.3 and 1 and scale between 0.8 and 1. Both values are held at their
 * minimums beyond one page width.
 */
package com.didi.beatles.im.plugin.robot.widget.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class IMRobotCardPageTransformer implements ViewPager.PageTransformer{
    private ViewPager viewPager;
    private static final float MAX_SCALE = 1f;
    private static final float MIN_SCALE = 0.8f;
    private static final float MAX_ALPHA = 1f;
    private static final float MIN_ALPHA = 0.3f;
    public IMRobotCardPageTransformer(ViewPager viewPager){
        this.viewPager = viewPager;
    }

    // Page position relative to the pager's content area, excluding its horizontal padding.
    private float getPositionConsiderPadding(ViewPager viewPager, View page){
        int offset = page.getLeft() - viewPager.getScrollX() - viewPager.getPaddingLeft();
        int itemWidth = viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight();
        // An unmeasured pager gives itemWidth zero, so this yields NaN or infinity, which falls
        // through to the minimum-value branch below.
        float position = (float) offset / itemWidth;
        return position;
    }

    @Override
    public void transformPage(View page, float position) {
        float fracScale;
        float fracAlpha;
        // The framework-supplied position is discarded in favour of the padding-aware one.
        position = getPositionConsiderPadding(viewPager, page);
        if (Math.abs(position) <= 1.0f) {
            float deta = 1 - Math.abs(position);
            fracAlpha = (MIN_ALPHA + deta * (MAX_ALPHA - MIN_ALPHA));
            // Both branches compute 1 - |position| * 0.2; for example, position -0.5 gives scale
            // 0.9 and alpha 0.65.
            if (position >= 0) {
                fracScale = MAX_SCALE - (position) * (MAX_SCALE-MIN_SCALE);
            }else {
                fracScale = MAX_SCALE + (position) * (MAX_SCALE-MIN_SCALE);
            }
            page.setAlpha(fracAlpha);
            page.setScaleX(fracScale);
            page.setScaleY(fracScale);
        } else {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
