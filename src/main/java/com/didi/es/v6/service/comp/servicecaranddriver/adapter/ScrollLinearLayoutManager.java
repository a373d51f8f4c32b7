/*
 * Replaces smooth scrolling so that the target item ends up centred in the RecyclerView, at a
 * speed set per manager. Each smoothScrollToPosition call builds a new CenterSmoothScroller.
 * Because that scroller is an inner class, it reads this manager's speedPerPixel, so a new value
 * applies to scrolls started after the change.
 */
package com.didi.es.v6.service.comp.servicecaranddriver.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义滚动速率的LinearlayoutManager
 */

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds per pixel given to the scroller. It is copied from defaultSpeedPerPixel when
     * the manager is created, so later changes to that static value leave existing managers
     * unchanged.
     */
    public float speedPerPixel = defaultSpeedPerPixel;

    /**
     * These presets are static and mutable, so every manager shares them. At 0.2 a 1000 px scroll
     * takes about 200 ms; at 0.4 it takes about 400 ms.
     */
    public static float slowSpeedPerPixel = 0.2f;
    public static float defaultSpeedPerPixel = 0.4f;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller centerSmoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        centerSmoothScroller.setTargetPosition(position);
        startSmoothScroll(centerSmoothScroller);
    }

    private class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        // 让目标item的中心与容器中心对齐
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance from the item's centre to the box's centre and ignores
            // snapPreference. For a box of 0..1000 and an item at 100..300 this gives 500 − 200 =
            // 300, so the item moves 300 px and its centre lands at 500.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return speedPerPixel;
        }
    }
}
