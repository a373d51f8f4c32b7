/*
 * Hosts one draggable SafetyGuardView in a full-size overlay and snaps it to the left or right
 * edge when it is released. A ViewDragHelper receives touch events through onInterceptTouchEvent
 * and onTouchEvent. Its clamp callbacks keep the drag inside the layout's padding. On release it
 * writes the chosen side into the child's gravity and the chosen height into its topMargin. The
 * drag child must be set once through addDragView before touches arrive, because every callback
 * reads mChild, and attachTo adds the layout to a parent only once.
 */
package com.didi.sdk.safetyguard.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import com.didi.sdk.safetyguard.util.SgLog;

public final class FloatDragLayout extends FrameLayout {

    private static final String TAG = "FloatDragLayout -> ";

    // 最大滑动加速度
    private static final int MAX_SWIPE_VELOCITY = 3400;
    /**
     * The single drag target. It is null until addDragView runs, and the drag callbacks
     * dereference it without a null check.
     */
    private SafetyGuardView mChild;
    private ViewDragHelper mDragHelper;

    // 初始停靠位置默认为最左侧
    private int mStickyBorderSide = SafetyGuardView.LEFT;

    public FloatDragLayout(Context context) {
        this(context, null);
    }

    public FloatDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Builds the drag helper; its callback keeps the vertical release bounds in mMinTop and
     * mMaxTop.
     */
    private void init(Context context, AttributeSet attrs) {
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            int mMinTop;
            // Stays -1 until onViewCaptured records the free vertical space; mMinTop stays 0.
            int mMaxTop = -1;

            private int getShieldWidth() {
                return mChild.getShield().getWidth();
            }

            @Override public void onViewDragStateChanged(int state) {
                // On idle the title direction is set before setDraggingStatus(false) expands the
                // title again, so the expanded title already uses the side just chosen.
                if (state == ViewDragHelper.STATE_IDLE) {
                    mChild.changeTitleDirection(mStickyBorderSide);

                    mChild.setDraggingStatus(false);
                } else if (state == ViewDragHelper.STATE_DRAGGING) {
                    mChild.setDraggingStatus(true);
                }
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (capturedChild != mChild)
                    return;
                // Free vertical space. For example, a layout height of 1800 minus a child height
                // of 200 gives 1600, which becomes the upper limit for topMargin on release.
                mMaxTop = getHeight() - capturedChild.getHeight();
            }

            @Override public void onViewReleased(View releasedChild, float xVel, float yVel) {
                if (releasedChild != mChild)
                    return;
                // 计算将要置顶展示的的位置
                // 暂时设定X方向只能向两边停靠，Y方向可上下拖动
                if (Math.abs(xVel) > MAX_SWIPE_VELOCITY) {
                    // A fast horizontal fling picks the side by direction alone: below -3400 goes
                    // left, above 3400 goes right.
                    if (xVel < -MAX_SWIPE_VELOCITY) {
                        mStickyBorderSide = SafetyGuardView.LEFT;
                    } else {
                        mStickyBorderSide = SafetyGuardView.RIGHT;
                    }
                } else {
                    // Otherwise the side follows position. With width 1080 and child width 200 the
                    // threshold is 440, so a child whose left is 300 sticks left and one at 500
                    // sticks right.
                    if (releasedChild.getLeft() < ((getWidth() - releasedChild.getWidth()) >> 1)) {
                        mStickyBorderSide = SafetyGuardView.LEFT;
                    } else {
                        mStickyBorderSide = SafetyGuardView.RIGHT;
                    }
                }

                int dstTop = releasedChild.getTop();

                // y方向速度超过MAX_SWIPE_VELOCITY时，按速度比例追加偏移，最后限制在[mMinTop, mMaxTop]内
                if (Math.abs(yVel) > MAX_SWIPE_VELOCITY) {
                    // The extra distance grows with speed toward half of mMaxTop. With mMaxTop
                    // 1600 and yVel 6800, (1 - 3400/6800) * 800 = 400 pixels are added downward; a
                    // negative yVel subtracts instead.
                    dstTop = (int) (dstTop + (double) (1 - (float) MAX_SWIPE_VELOCITY / Math.abs(yVel)) * (mMaxTop >> 1) * (yVel > 0 ? 1 : -1));
                }
                // Clamps to [mMinTop, mMaxTop]; for example 1900 becomes 1600 and -50 becomes 0.
                dstTop = dstTop >= mMinTop ? (dstTop > mMaxTop ? mMaxTop : dstTop) : mMinTop;

                // The cast requires FrameLayout params on the child. The new gravity and margin
                // take effect the next time this layout positions the child, not through a helper
                // animation.
                LayoutParams params = (LayoutParams) mChild.getLayoutParams();
                params.topMargin = dstTop;
                if (mStickyBorderSide == SafetyGuardView.LEFT) {
                    params.gravity = Gravity.LEFT;
                } else {
                    params.gravity = Gravity.RIGHT;
                }
                invalidate();
            }

            // Nonzero ranges let the helper accept drags on both axes.
            @Override public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override public int getViewVerticalDragRange(View child) {
                return getHeight();
            }

            // Rejects every view while the widget reports it can't be dragged; otherwise it
            // captures only mChild.
            @Override public boolean tryCaptureView(View child, int pointerId) {
                if (!mChild.canDrag())
                    return false;
                // 捕捉需进行拖动操作的view
                return child == mChild;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (child != mChild)
                    return left;
                final int paddingLeft;
                // Reads the side from the widget, not from mStickyBorderSide. On the left side the
                // child can't pass the left padding. On the right side the minimum moves one child
                // width further left, so the child can go up to its full width past the left edge.
                if (mChild.getStickyBorderSide() == SafetyGuardView.LEFT) {
                    paddingLeft = getPaddingLeft();
                } else {
                    paddingLeft = getPaddingLeft() - mChild.getWidth();
                }
                // Keeps at least the shield's width inside. With width 1080, shield 120 and
                // padding 0, the limit is 960 on the left side; on the right side with child width
                // 300 it is 1260.
                final int rightBound = getWidth() - getShieldWidth() - paddingLeft;
                return Math.min(Math.max(left, paddingLeft), rightBound);
            }

            @Override public int clampViewPositionVertical(View child, int top, int dy) {
                if (child != mChild)
                    return top;
                final int paddingTop = getPaddingTop();
                // Keeps the child between the top padding and the same distance from the bottom.
                final int bottomBound = getHeight() - child.getHeight() - paddingTop;
                return Math.min(Math.max(top, paddingTop), bottomBound);
            }
        });
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        // An up or cancel ends any drag in progress and is never intercepted. Other events are
        // intercepted once the helper starts a drag.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel();
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * Only SafetyGuardView instances are added through this overload; anything else is dropped
     * without notice.
     */
    @Override public void addView(View child) {
        if (child instanceof SafetyGuardView) {
            super.addView(child);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override public boolean onTouchEvent(MotionEvent event) {
        // Helper errors are logged, not thrown. The method always returns false, so the event is
        // reported as not consumed.
        try {
            mDragHelper.processTouchEvent(event);
        } catch (Exception e) {
            SgLog.e(TAG, TAG + "onTouchEvent -> DragHelper failed to processTouchEvent. " + e);
        }
        return false;
    }

    @Override public void computeScroll() {
        super.computeScroll();
        // Keeps redrawing while the helper reports that a settle is still running.
        if (mDragHelper != null && mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public void addDragView(SafetyGuardView child, LayoutParams lp) {
        // Throws IllegalStateException if a drag child was already set, before anything is
        // changed.
        validateChildView();
        mChild = child;
        mChild.setLayoutParams(lp);
        addView(child);
    }

    public void addDragView(SafetyGuardView child) {
        validateChildView();
        mChild = child;
        addView(child);
    }

    private void validateChildView() throws IllegalStateException {
        if (mChild != null) {
            throw new IllegalStateException("The drag child has been added already.");
        }
    }

    /**
     * Fills the parent with no margins.
     */
    public void attachTo(ViewGroup parent) {
        attachTo(parent, 0, 0, 0, 0);
    }

    public void attachTo(ViewGroup parent, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // Throws if this layout already has a parent. Otherwise it is added at the parent's full
        // size, inset by the given margins.
        if (getParent() != null)
            throw new IllegalStateException("The widget has already been attached to a Layout.");

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.bottomMargin = bottomMargin;
        parent.addView(this, layoutParams);
    }

}
