/*
 * Lays out a row whose first child slides left over the second child to reveal it, driven by
 * touch. onInterceptTouchEvent takes the gesture from the children once a mostly horizontal move
 * passes the touch slop. onTouchEvent then moves the content's translationX between minus the menu
 * width and zero, and snaps the row open or closed on release. open and close keep a static weak
 * set of open rows in step with status, and sweep uses that set to close every open row at once.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 可左滑的列表行：第一个子 View 是行内容，第二个是滑出后露出的操作（如删除）按钮，靠右摆放。
 * 可滑开时左滑超过按钮宽度一半即打开，否则收回；轻点内容交给 dragClickListener。
 * 同一时刻打开着的行由 sweep 一并收起。
 */
public class SweepView extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status newStatus);

        void onSwipeStart();

        void onSwipeEnd();
    }

    /**
     * Weak keys let a row that is no longer referenced drop out of the set even without a matching
     * close.
     */
    private static final Set<SweepView> OPENED = Collections.newSetFromMap(new WeakHashMap<SweepView, Boolean>());

    private final int touchSlop;
    private boolean expandable;
    private Status status = Status.Close;
    private OnSwipeStatusListener statusListener;
    private OnClickListener dragClickListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public SweepView(Context context) {
        this(context, null);
    }

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system's scaled slop in pixels; horizontal movement must exceed it before a drag
        // starts.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Without this flag the framework never consults getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true);
    }

    /** The content is drawn over the buttons, which show only where it slides away. */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // With two children, drawing position 0 maps to child 1 and position 1 maps to child 0.
        return childCount - 1 - drawingPosition;
    }

    /**
     * 收起所有打开着的行（如语音输入开始时）
     */
    public static void sweep(Context context, int[] colors) {
        // Iterates over an array copy because close removes each row from OPENED, which would
        // disturb iteration over the live set.
        for (SweepView view : OPENED.toArray(new SweepView[0])) {
            view.close();
        }
    }

    public static void show(Context context, int[] colors) {
        sweep(context, colors);
    }

    public static void startSweep(Context context, int[] colors) {
        sweep(context, colors);
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        // Turning swiping off also snaps an open row shut, so no menu stays revealed.
        if (!expandable) {
            close();
        }
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.statusListener = listener;
    }

    public void setDragClickListener(OnClickListener listener) {
        this.dragClickListener = listener;
    }

    private View getContent() {
        return getChildAt(0);
    }

    private int getMenuWidth() {
        // Returns zero when there is no second child or before layout, which pins the content at
        // translation 0 so it cannot slide.
        View menu = getChildCount() > 1 ? getChildAt(1) : null;
        return menu == null ? 0 : menu.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the start point on every down without intercepting, so taps still reach the
        // children.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && expandable && !dragging) {
            float dx = ev.getX() - downX;
            // Only a move longer than the slop and more horizontal than vertical starts a drag.
            // For example, with a slop of 24, dx 30 and dy 10 starts one, while dx 30 and dy 40
            // leaves the gesture to a scrolling parent.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                dragging = true;
                // Stops the parent list from taking the gesture back for a vertical scroll in the
                // middle of a swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (statusListener != null) {
                    statusListener.onSwipeStart();
                }
                // Returning true sends the rest of the gesture to onTouchEvent here, where
                // dragging is already true.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        if (content == null) {
            return super.onTouchEvent(event);
        }
        int menuWidth = getMenuWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // Claims the gesture when no child handled the down, so the later move and up
                // events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Starts a drag when the touch began on the row itself rather than in a child;
                // unlike the intercept check, it does not compare against vertical movement.
                if (!dragging && expandable && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (statusListener != null) {
                        statusListener.onSwipeStart();
                    }
                }
                if (dragging) {
                    // A drag starts from where the content rests: zero when closed, minus the menu
                    // width when open.
                    float base = status == Status.Open ? -menuWidth : 0;
                    // Clamped to the range from minus the menu width to zero. For example, with a
                    // 200 px menu that is open, moving the finger 80 px right gives -200 + 80 =
                    // -120, and any further move left stays at -200.
                    float translation = Math.max(-menuWidth, Math.min(0, base + event.getX() - downX));
                    content.setTranslationX(translation);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Snaps at the halfway point: with a 200 px menu, a translation of -120 opens
                    // the row (120 > 100) and -90 closes it.
                    if (-content.getTranslationX() > menuWidth / 2f) {
                        open();
                    } else {
                        close();
                    }
                    if (statusListener != null) {
                        statusListener.onSwipeEnd();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (status == Status.Open) {
                        close();
                    } else if (dragClickListener != null) {
                        dragClickListener.onClick(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void open() {
        View content = getContent();
        if (content != null) {
            content.setTranslationX(-getMenuWidth());
        }
        OPENED.add(this);
        // OPENED is updated before setStatus, so a listener that reacts to the change already sees
        // the set in step.
        setStatus(Status.Open);
    }

    private void close() {
        View content = getContent();
        if (content != null) {
            content.setTranslationX(0);
        }
        OPENED.remove(this);
        setStatus(Status.Close);
    }

    private void setStatus(Status newStatus) {
        // Notifies only on a real change, so closing a row that is already closed is silent.
        if (status != newStatus) {
            status = newStatus;
            if (statusListener != null) {
                statusListener.onStatusChanged(newStatus);
            }
        }
    }
}
