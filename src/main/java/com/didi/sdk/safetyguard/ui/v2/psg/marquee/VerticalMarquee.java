/*
 * Cycles through its children on a fixed interval using loaded in and out animations, and reports
 * each newly shown child to a single listener. start posts a one-off runnable that reports the
 * current child and schedules the repeating loop. Each loop step shows the next child, reports it
 * and reschedules itself. Looping runs only when auto-loop is on and views are set; it pauses on
 * detach and resumes on reattach if it was running.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.marquee;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class VerticalMarquee extends ViewAnimator {
    private static final long DEFAULT_TIMER = 3000L;
    private List<View> mContentViews;
    private long mLoopTime = DEFAULT_TIMER;
    private boolean mAutoLoop;
    private boolean mIsStartedLoop;
    private boolean mResumeOnAttach;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the view.
     */
    private Handler handler = new Handler();
    private OnItemViewShowListener mOnItemViewShowListener;

    public VerticalMarquee(Context context) {
        super(context);
        initAnimation();
    }

    public VerticalMarquee(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    private void initAnimation() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vertical_marquee_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vertical_marquee_out));
    }

    private Runnable mRunnableStart = new Runnable() {
        @Override
        public void run() {
            startMarquee();
        }
    };

    /**
     * Reposts itself after each step, so it repeats until stopLoop removes it.
     */
    private Runnable mRunnableLoop = new Runnable() {
        @Override
        public void run() {
            showNext();
            callbackListener();
            handler.postDelayed(this, mLoopTime);
        }
    };

    private void startMarquee() {
        callbackListener();
        handler.postDelayed(mRunnableLoop, mLoopTime);
    }

    public VerticalMarquee setViewList(List<View> viewList) {
        // Old children are removed before the new list is added, and a list CollectionUtil reports
        // as empty hides the view.
        removeAllViews();
        mContentViews = viewList;
        if (!CollectionUtil.isEmpty(viewList)) {
            for (View child: mContentViews){
                addView(child);
            }
        } else {
            setVisibility(GONE);
        }
        return this;
    }

    public VerticalMarquee setLoopDuration(long loopTime) {
        // Values of 100 ms or less fall back to 3000 ms; for example, 50 becomes 3000 while 2000
        // is kept.
        mLoopTime = loopTime <= 100L ? DEFAULT_TIMER : loopTime;
        return this;
    }

    public VerticalMarquee setAutoLoop(boolean auto) {
        mAutoLoop = auto;
        return this;
    }

    public void start() {
        // The started flag prevents double scheduling; views and auto-loop must be set first or
        // nothing starts.
        if (!mIsStartedLoop && !CollectionUtil.isEmpty(mContentViews) && mAutoLoop) {
            mIsStartedLoop = true;
            post(mRunnableStart);
        }
    }

    public void stopLoop() {
        mResumeOnAttach = false;
        mIsStartedLoop = false;
        removeCallbacks(mRunnableStart);
        handler.removeCallbacks(mRunnableLoop);
        // Also clears any other pending message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeOnAttach) {
            mResumeOnAttach = false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // stopLoop clears mResumeOnAttach, so the running state is saved before it and restored
        // after it.
        boolean wasStarted = mIsStartedLoop;
        stopLoop();
        mResumeOnAttach = wasStarted;
        super.onDetachedFromWindow();
    }

    public VerticalMarquee setOnViewShowListener(OnItemViewShowListener listener) {
        mOnItemViewShowListener = listener;
        return this;
    }

    private void callbackListener() {
        if (mOnItemViewShowListener != null) {
            // The index is the displayed child's position, which MarqueeHorizontalAnim uses as the
            // key for recorded widths.
            mOnItemViewShowListener.onLoopViewShow(getDisplayedChild(), getCurrentView());
        }
    }

    public interface OnItemViewShowListener {
        void onLoopViewShow(int index, View child);
    }
}
