/*
 * Draws adapter texts as a vertical wheel whose whole position is one pixel offset, with item i
 * centred when the offset equals i times the row height. A drag changes the offset directly. A
 * release turns the fling velocity into a target snapped to a row, and the Scroller animates to it
 * while computeScroll copies each frame into the offset. When that animation ends, computeScroll
 * settles on the exact row and calls the listener. The adapter gets a link back to the wheel, so
 * its notifyDataSetChanged reaches refresh, which clamps the offset to the current items.
 */
package com.didi.es.base.ui.timepicker.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.didi.es.base.ui.timepicker.scroll.OnScrollListener;
import com.didi.es.base.ui.timepicker.wheel.adapter.WheelAdapter;

/**
 * A vertical wheel of text items: five rows show, the middle one, between two lines, is the
 * current item. Dragging or flinging moves it; it always comes to rest on an item and then tells
 * its scroll listener.
 */
public class WheelView extends View {

    /**
     * Used as the preferred height and to limit which rows onDraw paints around the current one.
     */
    private static final int VISIBLE_ROWS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Runs the snap animation; its fling is used only to work out where a flick would stop.
     */
    private final Scroller scroller;
    private final int itemHeight;

    private WheelAdapter<?> adapter;
    private OnScrollListener scrollListener;
    /**
     * Obtained on the first touch event, then recycled and cleared on up or cancel.
     */
    private VelocityTracker velocityTracker;
    /** Pixels the items are moved up: item i is current at i * itemHeight. */
    private int offset;
    /**
     * Y of the previous touch event; each move scrolls by the difference from it.
     */
    private float lastY;
    /**
     * Set only when a release starts the snap, and cleared by computeScroll when it notifies, so
     * scrollToItem and setAdapter never call the listener.
     */
    private boolean moving;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = px(TypedValue.COMPLEX_UNIT_DIP, 40);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, 15));
        textPaint.setColor(Color.parseColor("#999999"));
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, 18));
        currentPaint.setColor(Color.parseColor("#333333"));
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        // Half a dp in pixels, but at least 1px: at density 3 this gives 1.5px, and at density 1
        // the 0.5 becomes 1.
        linePaint.setStrokeWidth(Math.max(1, px(TypedValue.COMPLEX_UNIT_DIP, 1) / 2f));
        scroller = new Scroller(context);
    }

    private int px(int unit, float value) {
        return Math.round(TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics()));
    }

    /** Shows the adapter's items from the first. */
    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setWheelView(this);
        }
        // Stops a running snap so it cannot carry the old offset into the new items; offset 0
        // shows the first item.
        scroller.forceFinished(true);
        offset = 0;
        refresh();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void refresh() {
        // If the list shrank, for example from 24 items to 12, a wheel resting on item 20 moves to
        // item 11.
        offset = clamp(offset);
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int clamp(int value) {
        // The last item's offset is the maximum, so with zero or one item the only allowed offset
        // is 0.
        int max = Math.max(0, (count() - 1) * itemHeight);
        return Math.max(0, Math.min(max, value));
    }

    /** The current item; -1 when the wheel has none. */
    public int getCurrentItemIndex() {
        if (count() == 0) {
            return -1;
        }
        // Rounds to the nearest row: with rows of 100px, offset 140 gives item 1 and offset 150
        // gives item 2.
        int index = Math.round(offset / (float) itemHeight);
        return Math.max(0, Math.min(count() - 1, index));
    }

    /** "" when the wheel has no items. */
    public String getCurrentItemString() {
        int index = getCurrentItemIndex();
        return index < 0 ? "" : adapter.getItemText(index);
    }

    /** The current item's value; 0 when the wheel has no items. */
    public int getCurrentValue() {
        int index = getCurrentItemIndex();
        return index < 0 ? 0 : adapter.getItemValue(index);
    }

    /** Makes the item current at once; an index past the items takes the nearest. */
    public void scrollToItem(int index) {
        scroller.forceFinished(true);
        // A negative index gives the first item, and an index past the end gives the last.
        offset = clamp(index * itemHeight);
        invalidate();
    }

    public void setCurrentItem(int index) {
        scrollToItem(index);
    }

    public void setCurrentValue(int value) {
        if (adapter != null) {
            // getIndexOfValue gives 0 for a value no item has, so an unknown value shows the first
            // item.
            scrollToItem(adapter.getIndexOfValue(value));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows are preferred, but a parent's exact or at-most height wins.
        int height = resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The two band lines are drawn even when there are no items.
        int centerY = getHeight() / 2;
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        int n = count();
        if (n == 0) {
            return;
        }
        int current = getCurrentItemIndex();
        // Paints two rows on each side of the row at the offset, plus one spare on each side for
        // rows that are only partly in view. Example: offset 250 with 100px rows gives row 2, so
        // first is 0 and last is min(n-1, 5).
        int first = Math.max(0, offset / itemHeight - VISIBLE_ROWS / 2 - 1);
        int last = Math.min(n - 1, offset / itemHeight + VISIBLE_ROWS / 2 + 1);
        float x = getWidth() / 2f;
        for (int i = first; i <= last; i++) {
            float itemCenter = centerY + i * itemHeight - offset;
            Paint paint = i == current ? currentPaint : textPaint;
            // Ascent is negative and descent positive, so taking half their sum from the centre
            // puts the middle of the glyphs on itemCenter.
            float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(i), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent take touches when there are no items.
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a snap where it is; clearing moving keeps that interrupted snap from
                // notifying the listener.
                scroller.forceFinished(true);
                lastY = event.getY();
                moving = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers Y, so the offset grows and the items rise; clamping
                // allows no overscroll.
                offset = clamp(offset + Math.round(lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Negated to match the drag direction, so an upward flick raises the offset.
                int velocity = Math.round(-velocityTracker.getYVelocity());
                velocityTracker.recycle();
                velocityTracker = null;
                scroller.fling(0, offset, 0, velocity, 0, 0, 0, Math.max(0, (count() - 1) * itemHeight));
                // Rounds the landing point to a row: with 100px rows, 437 becomes 400.
                int target = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                scroller.forceFinished(true);
                scroller.startScroll(0, offset, 0, clamp(target) - offset, 300);
                moving = true;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = clamp(scroller.getCurrY());
            invalidate();
            return;
        }
        if (moving) {
            moving = false;
            offset = clamp(getCurrentItemIndex() * itemHeight);
            invalidate();
            if (scrollListener != null) {
                // Both calls come after the offset has settled, so getCurrentValue inside them
                // reads the final item.
                scrollListener.onScrollEnd(this);
                scrollListener.onScrollFinished(this);
            }
        }
    }
}
