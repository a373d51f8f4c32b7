/*
 * RecyclerView that refuses touches landing inside the first-page container but outside its card
 * view. onInterceptTouchEvent recomputes a flag for every event it sees. onTouchEvent reads that
 * flag, so the decision depends on the intercept step running first for the event.
 */
package com.didi.es.esXPanel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XPanelRecyclerView extends RecyclerView {

    private boolean ignoreTouchEvent = false;

    public XPanelRecyclerView(Context context) {
        super(context);
        init();
    }

    public XPanelRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XPanelRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // getChildAt(0) is the first attached child, so this test only applies while position 0 is
        // on screen; a layout manager must already be set.
        if (getLayoutManager().getChildAt(0) instanceof XPanelFirstPageContainer) {
            // 触摸点在首屏容器内、子视图外时忽略触摸事件
            ignoreTouchEvent = ((XPanelFirstPageContainer) getLayoutManager().getChildAt(0)).isOutsideChild((int) (e.getX()), (int) (e.getY()));
        } else {
            ignoreTouchEvent = false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the event, so this view does not scroll from it.
        if (ignoreTouchEvent) return false;

        return super.onTouchEvent(event);
    }
}
