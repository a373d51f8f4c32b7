/*
 * A pager snap helper that picks its page according to swipe direction. It records the sign of the
 * last horizontal scroll and measures child centers against a point that is shifted by
 * snapToNextViewPercent. attachToRecyclerView adds the direction listener, and findSnapView then
 * returns the child whose center lies nearest that point.
 */
package com.didi.sdk.keyreport.ui.widge.gallery;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

public class PagerSnapHelperEx extends PagerSnapHelper {

    /**
     * Fraction of the width used to place the reference point; 0.5 puts it at the center for both
     * directions, which gives plain center snapping.
     */
    private float snapToNextViewPercent = 0.5f;
    private boolean isForwardScroll = true;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A dx of zero counts as backward.
            isForwardScroll = dx > 0;
        }
    };

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mOnScrollListener);
        }
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findSnapViewInternal(layoutManager);
    }

    private View findSnapViewInternal(RecyclerView.LayoutManager layoutManager) {
        // Always measures horizontally, whatever the orientation of the layout manager.
        final OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        final int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        // Reference point shifts with scroll direction so the next view snaps once it passes the threshold
        final int container;
        if (isForwardScroll) {
            // Example: with start 0, width 1000 and percent 0.3, a forward scroll measures against
            // 700 and a backward scroll against 300.
            container = helper.getStartAfterPadding() + (int) (helper.getTotalSpace() * (1 - snapToNextViewPercent));
        } else {
            container = helper.getStartAfterPadding() + (int) (helper.getTotalSpace() * snapToNextViewPercent);
        }
        int distanceFromCenter = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; ++i) {
            final View child = layoutManager.getChildAt(i);
            final int childCenter =
                    helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
            final int absDistanceFromCenter = Math.abs(childCenter - container);
            // The strict comparison keeps the earlier child when two are equally close.
            if (absDistanceFromCenter < distanceFromCenter) {
                distanceFromCenter = absDistanceFromCenter;
                closestChild = child;
            }
        }

        return closestChild;
    }

    public float getSnapToNextViewPercent() {
        return snapToNextViewPercent;
    }

    public void setSnapToNextViewPercent(float percent) {
        this.snapToNextViewPercent = percent;
    }
}
