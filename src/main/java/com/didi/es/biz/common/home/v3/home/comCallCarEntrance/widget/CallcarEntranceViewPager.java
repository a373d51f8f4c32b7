/*
 * Sizes a ViewPager to the height of its current page instead of the tallest one. When the cached
 * page count in the shared SkinBackState.heights map differs from the child count, onMeasure
 * measures every child with an unbounded height, stores each height under its child index, and
 * records the gap between the first two. Later passes reuse that cache, or fixedHeight once a
 * scroll has set it. While the user drags, onPageScrolled blends fixedHeight between the heights
 * of pages 0 and 1 and requests a new layout.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;

import java.util.HashMap;

/**
 * 自定义高度的ViewPager：先测量各子页的高度，再按当前页的高度设置自身高度，滑动时在前两页的高度之间过渡
 */
public class CallcarEntranceViewPager extends ViewPager {

    /**
     * Captured from getLayoutParams() on the first onPageScrolled call and kept afterwards.
     */
    public ViewGroup.LayoutParams originalLayoutParams;
    /**
     * Set in onMeasure from the first two measured children; -1 until a measuring pass has run.
     */
    public int heightDelta = -1;
    /**
     * -1 means no scroll has set a height yet; once set, the cached-height branch of onMeasure
     * uses it ahead of the current page's stored height.
     */
    public int fixedHeight = -1;

    public CallcarEntranceViewPager(Context context) {
        this(context, null);
    }

    public CallcarEntranceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new map replaces the shared one on each construction, so the first onMeasure sees size
        // 0 and measures every page.
        SkinBackState.getInstance().heights = new HashMap<>();
        addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Forces another measure pass so the height for the newly selected page is
                // applied.
                requestLayout();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs the default measurement with the incoming specs before the height is overridden.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int midHeight = 0;
        // 先获取ViewPager中所有子View的高，放到hashmap中，再通过hashmap中的view高自适应处理ViewPager的高
        if (SkinBackState.getInstance().heights.size() != getChildCount()) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);

                // The pager's width spec with an UNSPECIFIED height makes each child report its
                // natural height.
                child.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                int h = child.getMeasuredHeight();
                // heightDelta ends as the gap between the first two children. With one child it is
                // that child's height. For example, heights 300 then 200 give 100.
                if (i <= 1) {
                    heightDelta = Math.abs(midHeight - h);
                }
                midHeight = h;

                SkinBackState.getInstance().heights.put(i,h);

            }
            // Keeps the incoming height spec when no height is cached for the current item.
            if (SkinBackState.getInstance().heights.size() > getCurrentItem()) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(SkinBackState.getInstance().heights.get(getCurrentItem()),
                        MeasureSpec.EXACTLY);
            }
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            // A height set while scrolling wins over the cached page height.
            if (fixedHeight != -1) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
            } else if (SkinBackState.getInstance().heights.size() > getCurrentItem()) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(SkinBackState.getInstance().heights.get(getCurrentItem()),
                        MeasureSpec.EXACTLY);
            }
        }
        // Measures again with the EXACTLY spec so the pager takes the chosen height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (originalLayoutParams == null) {
            originalLayoutParams = getLayoutParams();
        }
        // The blend needs heights for both page 0 and page 1.
        if(   SkinBackState.getInstance().heights.size()<=1){
            return;
        }
        // 按滑动比例在第一、二页的高度之间过渡
        if(SkinBackState.getInstance().heights.get(0) >= SkinBackState.getInstance().heights.get(1)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SkinBackState.getInstance().heights.get(0));
            // Example with heights 300 and 200 (delta 100): at position 0 and offset 0.5,
            // fixedHeight becomes 300 - 50 = 250; the int cast truncates. Positions of 2 or more
            // leave fixedHeight unchanged.
            if (position == 0) {
                fixedHeight = (int) (SkinBackState.getInstance().heights.get(0) - (heightDelta * positionOffset));
                requestLayout();
            } else if (position == 1) {
                fixedHeight = (int) (SkinBackState.getInstance().heights.get(1) - (heightDelta * positionOffset));
                requestLayout();
            }
        }else{
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SkinBackState.getInstance().heights.get(0));
            // Mirror case with heights 200 and 300: at position 0 and offset 0.5, fixedHeight
            // grows to 200 + 50 = 250.
            if (position == 0) {
                fixedHeight = (int) (SkinBackState.getInstance().heights.get(0) + (heightDelta * positionOffset));
                requestLayout();
            } else if (position == 1) {
                fixedHeight = (int) (SkinBackState.getInstance().heights.get(1)  + (heightDelta * positionOffset));
                requestLayout();
            }
        }
    }

    /**
     * Picks a height from a measure spec. EXACTLY returns the spec size. AT_MOST returns the
     * smaller of the child's measured height and the spec size. Otherwise it returns the child's
     * height, and a null child counts as 0.
     */
    private int resolveChildSize(int measureSpec, View childView) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        int childSize = childView != null ? childView.getMeasuredHeight() : 0;
        if (mode == MeasureSpec.AT_MOST) {
            return Math.min(childSize, size);
        }
        return childSize;
    }
}
