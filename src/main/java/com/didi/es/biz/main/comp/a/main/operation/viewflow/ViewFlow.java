/*
 * Shows one adapter page at a time as a horizontal carousel, keeping only the current page and its
 * two neighbours as child views. fill rebuilds those children whenever the index or the data
 * changes. A drag shifts them by dragOffset; on release, a move past a quarter of the width turns
 * the page, and anything less snaps back. When auto flow is on, a main-thread task calls showNext
 * every timeSpan ms, which wraps past the last page. Touches and window detach pause that task.
 * Each page change and scroll position is pushed to the connected indicator.
 */
package com.didi.es.biz.main.comp.a.main.operation.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 首页运营位的横向轮播: 一次显示适配器的一页, 左右滑动翻页, 开启自动轮播后每隔 timeSpan 毫秒翻到下一页;
 * 滑动和翻页告诉连上的指示器. 只持有当前页和左右两页的视图.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private Adapter adapter;
    /**
     * This is the adapter position of the page on screen; firstChildIndex maps it to a child
     * index.
     */
    private int currentIndex;
    private int firstChildIndex;
    /** 真实的页数, 指示器画这么多个点 */
    private int sideBuffer = 1;
    private long timeSpan = 3000;
    private boolean autoFlow;
    private ViewFlowIndicator indicator;
    private float downX;
    /**
     * The finger's horizontal distance from the down point, positive to the right; it is 0
     * whenever no drag is in progress.
     */
    private int dragOffset;
    private boolean dragging;
    /**
     * Kept so that each onPageScrolled call can pass the previous scroll position as the old
     * value.
     */
    private int lastScrollX;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The task reposts itself only while autoFlow is set, so stopAutoFlow ends the loop even if a
     * run is already queued.
     */
    private final Runnable flowTask = new Runnable() {
        @Override
        public void run() {
            if (autoFlow) {
                showNext();
                handler.postDelayed(this, timeSpan);
            }
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unhooked so that its data changes no longer refill this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        currentIndex = 0;
        fill();
    }

    @Override
    public View getSelectedView() {
        // For example, at currentIndex 3 the children start at index 2, so the selected view is
        // child 1.
        int child = currentIndex - firstChildIndex;
        return child >= 0 && child < getChildCount() ? getChildAt(child) : null;
    }

    @Override
    public void setSelection(int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 0) {
            // The position is clamped into the data, for example 7 becomes 4 with 5 pages. With no
            // pages, nothing changes.
            currentIndex = Math.max(0, Math.min(position, count - 1));
            fill();
        }
    }

    @Override
    public int getSelectedItemPosition() {
        return currentIndex;
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
    }

    public int getViewsCount() {
        return sideBuffer;
    }

    public void setFlowIndicator(ViewFlowIndicator flowIndicator) {
        // flowIndicator must not be null, because it is told about this view straight away.
        indicator = flowIndicator;
        indicator.setViewFlow(this);
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlow() {
        autoFlow = true;
        // Any queued run is removed first, so repeated calls keep a single timer, restarted from
        // now.
        handler.removeCallbacks(flowTask);
        handler.postDelayed(flowTask, timeSpan);
        // 首页退到后台时由 OperationManager 停下
        com.didi.es.biz.main.comp.view.main.operation.OperationManager.getInstance().register(this);
    }

    public void stopAutoFlow() {
        autoFlow = false;
        handler.removeCallbacks(flowTask);
    }

    public void showNext() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            // This wraps around: with 3 pages, index 2 goes to 0.
            currentIndex = (currentIndex + 1) % count;
            fill();
        }
    }

    public void showPrevious() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            currentIndex = (currentIndex - 1 + count) % count;
            fill();
        }
    }

    private void fill() {
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        // When the data shrinks below the current page, the view falls back to the first page.
        if (currentIndex >= count) {
            currentIndex = 0;
        }
        // At most three children are kept, one on each side of the current page. For example, with
        // 5 pages at index 0 only pages 0 and 1 exist. With no adapter or no pages the loop adds
        // nothing, since last is -1.
        firstChildIndex = Math.max(0, currentIndex - 1);
        int last = Math.min(count - 1, currentIndex + 1);
        for (int i = firstChildIndex; i <= last; i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
        invalidate();
        if (indicator != null && count > 0) {
            indicator.onViewChanged(getSelectedView(), currentIndex);
            reportScroll();
        }
    }

    private void reportScroll() {
        if (indicator != null) {
            // This is the distance from page 0; for example, at index 2 with a width of 1080 and a
            // 100px drag left, the value is 2160 + 100 = 2260.
            int scrollX = currentIndex * getWidth() - dragOffset;
            indicator.onPageScrolled(scrollX, 0, lastScrollX, 0);
            lastScrollX = scrollX;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child gets exactly the view's width, and the view becomes as tall as its
            // tallest child unless the parent fixes the height.
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT));
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit one width apart relative to the current page. For example, with current
            // 2 and first 1, they start at -width, 0 and width, all shifted by the drag.
            int left = (firstChildIndex + i - currentIndex) * width + dragOffset;
            child.layout(left, 0, left + width, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // The auto flow is paused while a finger is down; release restarts it below.
                handler.removeCallbacks(flowTask);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = (int) (ev.getX() - downX);
                requestLayout();
                reportScroll();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int offset = dragOffset;
                dragOffset = 0;
                dragging = false;
                // The threshold is a quarter width: with a width of 1080, a drag of more than
                // 270px left turns to the next page.
                if (offset < -getWidth() / 4) {
                    showNext();
                } else if (offset > getWidth() / 4) {
                    showPrevious();
                } else {
                    requestLayout();
                    reportScroll();
                }
                if (autoFlow) {
                    // Restarting gives a full timeSpan before the next automatic turn.
                    startAutoFlow();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlow) {
            startAutoFlow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // autoFlow is left set, so attaching again resumes the timer.
        handler.removeCallbacks(flowTask);
    }
}
