/*
 * Animates the marquee's width so it matches the item the marquee is showing. It listens for
 * VerticalMarquee item changes and looks up the width recorded for that index through
 * putItemViewWidths. It then runs a 500 ms ValueAnimator from the last width to the new one,
 * writing each frame into the marquee's shared layout params. After resetValue, the first item is
 * sized at once with no animation, and the root view is made visible. Each change is forwarded to
 * this class's own listener twice: immediately, and again after the animation duration through a
 * main-thread handler.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.marquee;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.safetyguard.util.SgLog;

public class MarqueeHorizontalAnim implements VerticalMarquee.OnItemViewShowListener {
    public static final String TAG = "MarqueeHorizontalAnim";
    private static final int DURATION = 500;
    private final OnItemViewShowListener mLoopListener;

    private final VerticalMarquee mMarqueeView;
    private final ViewGroup mRootView;
    private final ValueAnimator mValueAnimator;
    /**
     * Fetched once and changed in place for every width change, so each setLayoutParams call
     * reapplies this same object.
     */
    private ViewGroup.LayoutParams mMarqueeParams;
    private SparseIntArray mItemViewWidths;
    /**
     * Width the marquee reached at the end of the last finished animation; 0 means none yet, and
     * then the next item's own width is used as the start.
     */
    private int mLastViewWidth;
    /**
     * Set only by resetValue, and cleared by the next onLoopViewShow so later items animate.
     */
    private boolean mFirstLoop;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private View mCurrentView;
    private int mCurrentIndex;
    /**
     * Reads mCurrentIndex and mCurrentView when it runs rather than when it is posted, so it
     * reports the item set by the latest onLoopViewShow.
     */
    private Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLoopListener != null) {
                mLoopListener.onLoopViewShow(mCurrentIndex, mCurrentView);
            }
        }
    };


    public MarqueeHorizontalAnim(VerticalMarquee marqueeView,
                                 ViewGroup rootView,
                                 OnItemViewShowListener loopListener) {
        mMarqueeView = marqueeView;
        mRootView = rootView;
        mLoopListener = loopListener;
        mItemViewWidths = new SparseIntArray();
        mMarqueeParams = mMarqueeView.getLayoutParams();
        // The 0-to-0 range is a placeholder; onLoopViewShow sets the real start and end values
        // before each run.
        mValueAnimator = ValueAnimator.ofFloat(0f, 0f);
    }

    public void onRelease() {
        mHandler.removeCallbacks(mLoopRunnable);
        mValueAnimator.removeAllUpdateListeners();
        mValueAnimator.removeAllListeners();
    }

    /**
     * Prepares for a new item set: drops the recorded widths, stops the marquee loop, gives the
     * marquee the root's layout width and re-arms the unanimated first show.
     */
    public void resetValue() {
        mLastViewWidth = 0;
        mFirstLoop = true;
        mItemViewWidths.clear();
        mMarqueeView.stopLoop();
        ViewGroup.LayoutParams rootParams = mRootView.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = mMarqueeView.getLayoutParams();
        layoutParams.width = rootParams.width;
        mMarqueeView.setLayoutParams(layoutParams);
    }

    public void putItemViewWidths(int index, int width) {
        mItemViewWidths.put(index, width);
    }

    @Override
    public void onLoopViewShow(int index, View child) {
        // Posted before the fields below are set; the runnable reads them only later, so the
        // delayed callback still receives this index and child.
        mHandler.postDelayed(mLoopRunnable, DURATION);

        if (mLoopListener != null) {
            mLoopListener.onLoopViewShowImmediately(child);
        }
        mCurrentIndex = index;
        mCurrentView = child;
        int currentWidth = child.getMeasuredWidth();
        try {
            // The width recorded for this index replaces the measured one; SparseIntArray.get
            // yields 0 for an index never recorded.
            currentWidth = mItemViewWidths.get(index);
            SgLog.e(TAG, "index " + index + ", currentWidth " + mItemViewWidths.get(index));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Example: a first item of width 200 with no prior width gives a 200-to-200 range; a later
        // item of width 300 animates from 200 to 300 and, when the animation ends, leaves 300 as
        // the next start.
        mLastViewWidth = mLastViewWidth == 0 ? currentWidth : mLastViewWidth;
        mValueAnimator.setFloatValues(mLastViewWidth, currentWidth);

        // 首次不显示动画效果
        if (mFirstLoop) {
            mFirstLoop = false;
            mMarqueeParams.width = mLastViewWidth;
            mMarqueeView.setLayoutParams(mMarqueeParams);
            mRootView.setVisibility(View.VISIBLE);
        } else {
            // Clearing first stops listeners added on earlier shows from piling up and running
            // together.
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.removeAllListeners();
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    mMarqueeParams.width = value.intValue();
                    mMarqueeView.setLayoutParams(mMarqueeParams);
                }
            });

            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only a finished animation moves the start width forward; the last frame
                    // leaves the width at the end value.
                    mLastViewWidth = mMarqueeParams.width;
                }
            });
            mValueAnimator.setDuration(DURATION);
            mValueAnimator.start();
        }
    }

    /**
     * onLoopViewShowImmediately fires as soon as an item appears, and onLoopViewShow fires once
     * the width animation time has passed.
     */
    public interface OnItemViewShowListener {
        void onLoopViewShow(int index, View child);

        void onLoopViewShowImmediately(View child);
    }
}
