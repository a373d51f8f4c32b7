package com.didi.biz.ui.timepicker.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A view whose content scrolls by animation. The scroll position y grows as the content moves up;
 * subclasses get the content's translation, -y, through onScrollChanged.
 */
public abstract class ScrollableView extends View {

    private Scroller scroller;
    private final LinkedList<ScrollStep> steps = new LinkedList<ScrollStep>();
    private WheelScrollListener scrollListener;

    public ScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        scroller = new Scroller(getContext());
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller = new Scroller(getContext(), interpolator);
    }

    public void setScrollListener(WheelScrollListener listener) {
        this.scrollListener = listener;
    }

    /** Scrolls by (dx, dy) from (x, y). */
    public void startFlingScroll(int x, int y, int dx, int dy, int duration) {
        steps.clear();
        scroll(x, y, dx, dy, duration);
    }

    /** Scrolls from (x, y) to (toX, toY). */
    public void startSnapScroll(int x, int y, int toX, int toY, int duration) {
        steps.clear();
        scroll(x, y, toX - x, toY - y, duration);
    }

    /** Scrolls to each step's position in turn, starting where the last scroll stopped. */
    public void startScrollSteps(List<ScrollStep> list) {
        steps.clear();
        steps.addAll(list);
        nextStep(scroller.getCurrX(), scroller.getCurrY());
    }

    public void stopScroll() {
        steps.clear();
        scroller.forceFinished(true);
    }

    public void refresh() {
        invalidate();
    }

    public abstract void onScrollChanged(int x, int y);

    private void scroll(int x, int y, int dx, int dy, int duration) {
        scroller.forceFinished(true);
        scroller.startScroll(x, y, dx, dy, duration);
        refresh();
    }

    private void nextStep(int x, int y) {
        ScrollStep step = steps.poll();
        if (step != null) {
            scroll(x, y, step.x - x, step.y - y, step.duration);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            onScrollChanged(scroller.getCurrX(), -scroller.getCurrY());
            if (scrollListener != null) {
                scrollListener.onScroll(this);
            }
            if (scroller.isFinished()) {
                nextStep(scroller.getCurrX(), scroller.getCurrY());
            }
            refresh();
        }
    }
}
