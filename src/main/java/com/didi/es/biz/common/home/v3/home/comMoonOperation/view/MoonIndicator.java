/*
 * Shows a row of thin bars, one per banner page, with one bar marked selected. setCount rebuilds
 * the bars and keeps the indicatorViews list in step with the container's children, with bar 0
 * selected. setCurrentIndex repaints every bar as unselected and then selects the bar at the
 * wrapped index. setCount must run with a positive count before setCurrentIndex.
 */
package com.didi.es.biz.common.home.v3.home.comMoonOperation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.es.psngr.es.biz.common.R;

import java.util.ArrayList;
import java.util.List;

public class MoonIndicator extends FrameLayout {
    public Context context;
    private int layoutId = R.layout.indicator;
    private LinearLayout indicatorContainer;
    private List<ImageView> indicatorViews;

    private final int selectedBackRes = R.drawable.moon_indicator_selected_back;
    private final int unselectedBackRes = R.drawable.moon_indicator_unselected_back;

    /**
     * Number of bars built by the last setCount call, used as the modulus when wrapping page
     * indexes.
     */
    private int pageCount = 0;

    public MoonIndicator(Context context) {
        this(context, null);
    }

    public MoonIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoonIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        indicatorViews = new ArrayList<>();
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // With attachToRoot true, inflate returns this FrameLayout, so the lookup searches the
        // children just added.
        View contentView = LayoutInflater.from(context).inflate(layoutId, this, true);
        indicatorContainer = contentView.findViewById(R.id.circleIndicator);
    }

    /**
     * dp 装换为 px
     */
    protected int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public void setCount(int count) {
        pageCount = count;
        // Both the list and the container are emptied, so repeated calls do not pile up bars; a
        // count of zero or less leaves no bars at all.
        indicatorViews.clear();
        indicatorContainer.removeAllViews();

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams = null;
            // Both branches use the same 10 by 2 dp size and differ only in image, so the first
            // bar starts selected.
            if (i == 0) {
                layoutParams = new LinearLayout.LayoutParams(dpToPx(10), dpToPx(2));
                imageView.setImageResource(selectedBackRes);
            } else {
                layoutParams = new LinearLayout.LayoutParams(dpToPx(10), dpToPx(2));
                imageView.setImageResource(unselectedBackRes);
            }
            // These margins are raw pixels and do not pass through dpToPx.
            layoutParams.leftMargin = 4;
            layoutParams.rightMargin = 4;
            indicatorViews.add(imageView);
            indicatorContainer.addView(imageView, layoutParams);
        }
    }


    /**
     * Holds the unwrapped index last passed to setCurrentIndex.
     */
    int currentIndex = 1;

    //viewpager滑动,改变底部的indicator选中位置
    public void setCurrentIndex(int currentIndex) {

        // Requires setCount with a count above 0, otherwise the modulo divides by zero. Adding
        // pageCount keeps the index non-negative for currentIndex down to -pageCount. E.g.
        // pageCount 3, currentIndex 0: every bar is cleared and bar 0 is selected.
        for (ImageView indicatorView : indicatorViews) {
            indicatorView.setImageResource(unselectedBackRes);
        }
        // E.g. pageCount 3, currentIndex 4: (4 + 3) % 3 = 1, so bar 1 is selected.
        indicatorViews.get((currentIndex + pageCount) % pageCount).setImageResource(selectedBackRes);
        this.currentIndex = currentIndex;
        if ((currentIndex + pageCount) == pageCount) {
            int i = (currentIndex + pageCount) % pageCount;
        }

        if ((currentIndex + pageCount) == 1) {
            int i = (currentIndex + pageCount) % pageCount;
        }
    }
}
