/*
 * Linear layout manager that logs IndexOutOfBoundsException during layout instead of crashing. Its
 * smooth scrolls use a speed field that setSpeedSlow (the constructor's default) and setSpeedFast
 * switch between. Each scroll builds a new LinearSmoothScroller that reads the current field
 * value.
 */
package com.didi.es.esXPanel;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;

public class XPanelLinearLayoutManager extends LinearLayoutManager {

    /**
     * The constructor replaces this initial value through setSpeedSlow, so scrolls start slow.
     */
    private float MILLISECONDS_PER_INCH = 0.03f;
    private Context context;

    public XPanelLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
        setSpeedSlow();

    }

    // 捕获布局时抛出的IndexOutOfBoundsException
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // On an index error the layout pass is abandoned after logging, and the children keep
        // their previous layout.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("XPanelLinearLayoutManager", "onLayoutChildren, exp=" + e);
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Built anew per call and pointed the same way the manager would compute for the target
        // position.
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return XPanelLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // Density cancels out: slow gives 0.30 × density / density = 0.30 ms per pixel, so
            // 1000px takes 300ms; fast gives 0.03ms, or 30ms.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //返回滑动一个pixel需要多少毫秒
                return MILLISECONDS_PER_INCH / displayMetrics.density;
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void setSpeedSlow() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        MILLISECONDS_PER_INCH = 0.30f * dm.density;
    }

    public void setSpeedFast() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        MILLISECONDS_PER_INCH = 0.03f * dm.density;
    }
}
