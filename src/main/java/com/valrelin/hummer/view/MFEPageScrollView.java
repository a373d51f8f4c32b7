/*
 * A horizontal scroll view that pages through fixed-width cards one at a time on a fling. It
 * tracks the current card index itself and reports it to a JS callback. CardScrollComponent sets
 * the card count, the card width and a separate last-step width through the setters before use.
 * Every touch event goes to a gesture detector, while programmatic jumps go through scrollToIndex.
 * Both paths update currentIndex together with the scroll offset.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.didi.hummer.component.scroller.HScrollView;
import com.didi.hummer.core.engine.JSCallback;

public class MFEPageScrollView extends HScrollView {

    /**
     * Extra distance for the fling back from the last card. It passes through c.a, like the widths
     * CardScrollComponent supplies.
     */
    private static final int EDGE_OFFSET_DP = 20;
    /**
     * The platform's minimum fling speed in pixels per second, scaled for the display. A slower
     * fling moves no card.
     */
    private float minFlingVelocity;

    /**
     * Starts at 0 and changes only in onFling and scrollToIndex. It is never read back from the
     * actual scroll position.
     */
    private int currentIndex;
    private int childCount;
    private int cardWidth;
    /**
     * Used instead of cardWidth for the step back from the last index.
     */
    private int diffWidth;
    private GestureDetector gestureDetector;
    private JSCallback scrollCallback;

    public MFEPageScrollView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Builds the gesture detector that onTouchEvent needs.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (velocityX > 0) { //反方向手势
                    // At index 0 a rightward fling neither scrolls nor calls back.
                    if (currentIndex == 0) {
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }

                    if (velocityX > minFlingVelocity) {
                        if (currentIndex == childCount - 1) {
                            // From the last card the step back is diffWidth plus the converted
                            // edge offset, instead of a full cardWidth.
                            smoothScrollBy(-diffWidth - com.didi.function.base.e.c.a(getContext(), EDGE_OFFSET_DP), 0);
                        } else {
                            smoothScrollBy(-cardWidth, 0);
                        }
                        --currentIndex;
                    }
                    // The callback also fires when the fling was too slow to move anything,
                    // passing the unchanged index.
                    if (scrollCallback != null) {
                        scrollCallback.call(currentIndex);
                    }
                } else {
                    // A leftward fling at the last index neither scrolls nor calls back.
                    if (currentIndex == childCount - 1) {
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }

                    // velocityX is zero or negative here, hence the absolute value.
                    if (Math.abs(velocityX) > minFlingVelocity) {
                        smoothScrollBy(cardWidth, 0);
                        ++currentIndex;
                    }
                    if (scrollCallback != null) {
                        scrollCallback.call(currentIndex);
                    }
                }
                // super here is SimpleOnGestureListener, whose onFling returns false; it does not
                // invoke HScrollView's fling.
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public MFEPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MFEPageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MFEPageScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super.onTouchEvent is never called, so HScrollView's own touch handling is bypassed. Of
        // the detector callbacks, only onFling scrolls the view.
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * 滚动到指定下标的卡片
     */
    public void scrollToIndex(int index) {
        // Indices at or past childCount are ignored. Before setSubChildCnt, childCount is 0 and
        // any non-negative index returns here.
        if (index >= childCount) {
            return;
        }

        if (index == currentIndex) {
            return;
        }

        if (index > currentIndex) {
            // Example: going from index 0 to 2 with cardWidth 300 scrolls 600 to the right.
            smoothScrollBy((index - currentIndex) * cardWidth, 0);
        } else {
            if (currentIndex == childCount - 1) {
                // Leaving the last card backwards costs one diffWidth plus full cards for the
                // rest. Example: childCount 4, current 3, target 1, cardWidth 300 and diffWidth
                // 250 scroll by −(250 + 300) = −550.
                smoothScrollBy(-diffWidth - (currentIndex - 1 - index) * cardWidth, 0);
            } else {
                smoothScrollBy(-(currentIndex - index) * cardWidth, 0);
            }
        }
        // Updated immediately, before the smooth scroll finishes, and without calling the JS
        // callback.
        currentIndex = index;
    }

    public void setJSCallback(JSCallback cb) {
        // Called with currentIndex after flings. Setting a new one replaces the previous callback.
        this.scrollCallback = cb;
    }

    public void setSubChildCnt(int cnt) {
        childCount = cnt;
    }

    public void setCardWidth(int width) {
        cardWidth = width;
    }

    public void setDiffW(int diffW) {
        this.diffWidth = diffW;
    }
}
