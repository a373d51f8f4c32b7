/*
 * Draws a bubble as two circles joined by a rectangle and animates it between a wide capsule and a
 * small circle at its bottom centre. Callers set the content size with setBubbleContentWidth and
 * setBubbleContentHeight, then call init(), which works out the geometry and creates the paint
 * that onMeasure and onDraw depend on. startInAnim collapses the bubble and startOutAnim expands
 * it. Each drives the shared mCur* shape fields from a ValueAnimator and redraws. The running and
 * end flags decide whether onDraw shows the animated shape or resets to the full capsule; starting
 * either animation cancels the other, and listeners hear of starts and ends.
 */
package com.didi.sdk.map.common.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

public class CommonPoiSelectAnimationBubble extends View{


    // 气泡相关参数 start
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    /**
     * Centre and radius of the collapsed circle: it is centred horizontally and rests on the
     * content bottom, so it shares a baseline with the full capsule.
     */
    private int mCircleSmallX;
    private int mCircleSmallY;
    private int mCircleSmallR;
    /**
     * Content size from the setters; init() makes the view mBubbleContentWidth +
     * mBubbleContentHeight wide because each end cap adds a half-height radius.
     */
    private int mBubbleContentHeight;
    private int mBubbleContentWidth;

    // 记录当前气泡动画的参数
    private float mCurLeftCircleX;
    private float mCurLeftCircleY;
    private float mCurLeftCircleR;

    private float mCurRightCircleX;
    private float mCurRightCircleY;
    private float mCurRightCircleR;

    /**
     * The rectangle bridges the two circle centres; its bottom stays on the content bottom and its
     * height is twice the current radius, so it lines up with both circles.
     */
    private float mCurCenterRectLeft;
    private float mCurCenterRectRight;
    private float mCurCenterRectTop;
    private float mCurCenterRectBottom;



    // 动画相关参数 start
    private ValueAnimator inValueAnimator;
    private ValueAnimator outValueAnimator;

    // 闭合以及分开动画标志
    private volatile boolean isInAnimationRunning = false;
    /**
     * Each start method sets the new animation's running flag before cancelling the other
     * animator, so that animator's end callback sees the newcomer as running and withholds its own
     * end notification.
     */
    private boolean isOutAnimationRunning = false;
    /**
     * Once true this never resets; from then on onDraw keeps whatever shape the last animation
     * frame left instead of restoring the capsule.
     */
    private boolean isInAnimationEnd = false;

    /**
     * startInAnim reports its start to both registered listeners, while the expand's start and
     * each end go to only one of them.
     */
    public static interface IBubbleAnimationListener{

        //闭合动画开始
        public void onInAnimationStart();

        //展开动画开始
        public void onOutAnimationStart();

        //闭合动画结束
        public void onInAnimationEnd();

        //展开动画结束
        public void onOutAnimationEnd();

    }

    /**
     * 如果只关注对应的动画开始跟结束，用这个
     */
    public static class MBubbleAnimListenerAdapter implements IBubbleAnimationListener{

        @Override
        public void onInAnimationStart() {
        }

        @Override
        public void onOutAnimationStart() {

        }

        @Override
        public void onInAnimationEnd() {

        }

        @Override
        public void onOutAnimationEnd() {

        }
    }

    private IBubbleAnimationListener mInAnimationListener;
    private IBubbleAnimationListener mOutAnimationListener;

    /**
     * Receives in-animation start and end; the end is withheld when startOutAnim cut the collapse
     * short.
     */
    public void setInAnimationListener(IBubbleAnimationListener mInAnimationListener) {
        this.mInAnimationListener = mInAnimationListener;
    }

    /**
     * Receives onOutAnimationStart and onOutAnimationEnd and also onInAnimationStart; the out end
     * is withheld when startInAnim interrupted the expand.
     */
    public void setOutAnimationListener(IBubbleAnimationListener mOutAnimationListener) {
        this.mOutAnimationListener = mOutAnimationListener;
    }

    public CommonPoiSelectAnimationBubble(Context context) {
        super(context);
    }

    public CommonPoiSelectAnimationBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonPoiSelectAnimationBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the content size from the setters, so those must be called first, and leaves the shape
     * collapsed: both circles sit on the small circle and the rectangle is zero wide and 2R tall.
     * Example with width 200, height 60 and R 22 px: the view is 260×60 and the small centre is
     * (130, 38).
     */
    private void initParams(){
        mCircleSmallR = CommonPoiSelectUtil.dip2px(getContext(), 11f);
        mWidth = mBubbleContentWidth + mBubbleContentHeight;
        mHeight = mBubbleContentHeight;

        // 初始时小圆在大圆合并
        mCircleSmallX = mWidth/2;
        mCircleSmallY = mBubbleContentHeight - mCircleSmallR;

        // 一开始小的状态
        mCurLeftCircleX = mCircleSmallX;
        mCurLeftCircleY = mCircleSmallY;
        mCurLeftCircleR = mCircleSmallR;
        mCurRightCircleX = mCircleSmallX;
        mCurRightCircleY = mCircleSmallY;
        mCurRightCircleR = mCircleSmallR;

        mCurCenterRectLeft = mCircleSmallX;
        mCurCenterRectTop = mBubbleContentHeight - (mCircleSmallR*2);
        mCurCenterRectRight = mCircleSmallX;
        mCurCenterRectBottom = mBubbleContentHeight;
    }

    /**
     * Must run after the size setters and before measuring or drawing, because it computes the
     * geometry and creates the paint onDraw uses; a colour set earlier through setBubbleBgColor is
     * applied here.
     */
    public void init(){
        initParams();
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 抗锯齿
        mPaint.setColor(mBubbleColor);
        mPaint.setStyle(Paint.Style.FILL); // 充满
        mPaint.setStrokeWidth(30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 如果当前不是动画展现期间，并且不是动画结束的状态，则重置View到大气泡的状态
        boolean isAnimationRunning = (isInAnimationRunning ||isOutAnimationRunning ? true : false);
        // If nothing is animating and no in-animation has ended or been cancelled, rebuild the
        // full capsule. With the numbers above, the circles sit at x 30 and 230 with radius 30, so
        // the circles plus the rectangle fill the whole 260×60 view.
        if (!isAnimationRunning && !isInAnimationEnd) {
            mCurLeftCircleX = mCircleSmallX - (mBubbleContentWidth / 2f);
            mCurLeftCircleY = mBubbleContentHeight / 2f;
            mCurLeftCircleR = mBubbleContentHeight / 2f;

            mCurRightCircleX = mCircleSmallX + (mBubbleContentWidth / 2f);
            mCurRightCircleY = mBubbleContentHeight / 2f;
            mCurRightCircleR = mBubbleContentHeight / 2f;

            mCurCenterRectLeft = mCurLeftCircleX;
            mCurCenterRectTop = 0;
            mCurCenterRectRight = mCurRightCircleX;
            mCurCenterRectBottom = mBubbleContentHeight;
        }
        // 绘制左圆
        canvas.drawCircle(mCurLeftCircleX, mCurLeftCircleY, mCurLeftCircleR, mPaint);
        // 绘制右圆
        canvas.drawCircle(mCurRightCircleX, mCurRightCircleY, mCurRightCircleR,  mPaint);
        // 绘制中间矩形
        canvas.drawRect(mCurCenterRectLeft, mCurCenterRectTop,mCurCenterRectRight,mCurCenterRectBottom,mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the incoming measure spec; the size is fixed by init().
        setMeasuredDimension(mWidth, mHeight);
    }

    public void startInAnim(){
        // A second collapse call while one is running is ignored.
        if (isInAnimationRunning) return;

        if (null != outValueAnimator && outValueAnimator.isRunning()){
            // Set before cancel so the end callback that cancel fires on the out animator sees a
            // collapse running and skips onOutAnimationEnd.
            isInAnimationRunning = true;
            outValueAnimator.cancel();
        }


        final float bigLeftCX = mCircleSmallX - mBubbleContentWidth / 2;
        final float bigLeftCY = mBubbleContentHeight / 2f;
        final float bigRightX = mCircleSmallX + mBubbleContentWidth / 2;
        // Starts from the left circle's current x, so an interrupted expand collapses from where
        // it stopped.
        inValueAnimator = ValueAnimator.ofFloat(mCurLeftCircleX, mCircleSmallX);
        inValueAnimator.setDuration(mAnimationDuration);
        inValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorCurLeftCX = (float) animation.getAnimatedValue();
                // x is how far the left circle has moved in from the capsule end; y, the radius
                // and the mirrored right circle all scale linearly with x over w/2. With w 200, h
                // 60 and R 22: at x 50 the radius is 26 and the centre y is 34; at x 100 they are
                // 22 and 38, matching the small circle.
                float x = animatorCurLeftCX - bigLeftCX;
                float y = x * ((mBubbleContentHeight / 2f - mCircleSmallR) / (mBubbleContentWidth / 2f));
                float currentY = bigLeftCY + y;
                mCurLeftCircleR = (mBubbleContentHeight / 2f) - (((mBubbleContentHeight / 2f) - mCircleSmallR) * (x / (mBubbleContentWidth / 2f)));
                mCurLeftCircleX = animatorCurLeftCX;
                mCurLeftCircleY = currentY;

                mCurRightCircleR = mCurLeftCircleR;
                mCurRightCircleX = bigRightX - x;
                mCurRightCircleY = currentY;

                mCurCenterRectLeft = mCurLeftCircleX;
                mCurCenterRectRight = mCurRightCircleX;
                // Keeps the rectangle's top level with the circles' tops while its bottom stays on
                // the content bottom.
                mCurCenterRectTop = mBubbleContentHeight - mCurRightCircleR * 2;
                mCurCenterRectBottom = mBubbleContentHeight;

                isInAnimationRunning = true;
                invalidate();
            }
        });
        inValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Both listeners are told that a collapse started.
                if (null != mOutAnimationListener){
                    mOutAnimationListener.onInAnimationStart();
                }

                if (null != mInAnimationListener){
                    mInAnimationListener.onInAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isInAnimationRunning = false;
                // cancel also fires this callback, so isInAnimationEnd becomes true even for an
                // interrupted collapse; onInAnimationEnd is withheld when startOutAnim did the
                // cancelling.
                isInAnimationEnd = true;
                if (null != mInAnimationListener && !isOutAnimationRunning){
                    mInAnimationListener.onInAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isInAnimationRunning = false;
            }
        });
        inValueAnimator.start();
    }

    public void startOutAnim(){
        // The flag is set before cancel so the collapse's end callback withholds onInAnimationEnd,
        // though it still sets isInAnimationEnd.
        if (null != inValueAnimator && inValueAnimator.isRunning()){
            isOutAnimationRunning = true;
            inValueAnimator.cancel();
        }

        // Always runs from the small-circle centre to the capsule's left centre, whatever position
        // an interrupted collapse had reached.
        outValueAnimator = ValueAnimator.ofFloat(mCircleSmallX, mCircleSmallX - mBubbleContentWidth / 2);
        outValueAnimator.setDuration(mAnimationDuration);
        outValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorCurCircleX = (float) animation.getAnimatedValue();
                // Mirror of the collapse: x grows from 0 to w/2, the radius from R to h/2, and the
                // centre rises from mCircleSmallY to h/2 (38 to 30 with the numbers above).
                float x = mCircleSmallX - animatorCurCircleX;
                float y = x * ((mBubbleContentHeight / 2f - mCircleSmallR) / (mBubbleContentWidth / 2f));
                float currentY = mCircleSmallY - y;
                mCurLeftCircleR = mCircleSmallR + (((mBubbleContentHeight / 2f) - mCircleSmallR) * (x/(mBubbleContentWidth/2)));
                mCurLeftCircleX = animatorCurCircleX;
                mCurLeftCircleY = currentY;

                mCurRightCircleR = mCurLeftCircleR;
                mCurRightCircleX = mCircleSmallX + x;
                mCurRightCircleY = currentY;

                mCurCenterRectLeft = mCurLeftCircleX;
                mCurCenterRectRight = mCurRightCircleX;
                mCurCenterRectTop = mBubbleContentHeight - mCurRightCircleR * 2;
                mCurCenterRectBottom = mBubbleContentHeight;

                isOutAnimationRunning = true;
                invalidate();
            }
        });
        outValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != mOutAnimationListener){
                    mOutAnimationListener.onOutAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isOutAnimationRunning = false;
                // Skipped when startInAnim cancelled this run, because it flags the collapse as
                // running first.
                if (null != mOutAnimationListener && !isInAnimationRunning){
                    mOutAnimationListener.onOutAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isOutAnimationRunning = false;
            }
        });
        outValueAnimator.start();
    }

    public boolean isInAnimationRunning() {
        return isInAnimationRunning;
    }

    // 释放
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Update listeners are removed first so no later frame touches the shape. The end
        // listeners stay attached, and the callback fields are cleared only afterwards, so end
        // callbacks fired by cancel can still reach them.
        if (null != inValueAnimator){
            inValueAnimator.removeAllUpdateListeners();
            if (inValueAnimator.isRunning()){
                inValueAnimator.cancel();
            }
            inValueAnimator = null;
        }
        if (null != outValueAnimator){
            outValueAnimator.removeAllUpdateListeners();
            if (outValueAnimator.isRunning()){
                outValueAnimator.cancel();
            }
            outValueAnimator = null;
        }

        mInAnimationListener = null;
        mOutAnimationListener = null;
    }


    // 配置

    // 动画时长
    private int mAnimationDuration = 600;

    // 气泡颜色
    private int mBubbleColor = Color.parseColor("#FF7F41");

    public void setAnimationDuration(int animationDuration){
        // Negative durations are ignored and zero is accepted; the value applies to the next
        // animation started.
        if (animationDuration < 0) return;
        mAnimationDuration = animationDuration;
    }

    /**
     * Only stored; the geometry is recomputed when init() runs.
     */
    public void setBubbleContentWidth(int width){
        mBubbleContentWidth = width;
    }

    public void setBubbleContentHeight(int height){
        mBubbleContentHeight = height;
    }

    /**
     * Updates the live paint if init() has already created it; otherwise init() applies the
     * colour.
     */
    public void setBubbleBgColor(int color){
        mBubbleColor = color;
        if (mPaint != null){
            mPaint.setColor(mBubbleColor);
        }
    }
}
