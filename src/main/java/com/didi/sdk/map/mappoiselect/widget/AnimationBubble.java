/*
 * Draws a filled pill-shaped bubble as two circles joined by a rectangle, and animates it between
 * that full pill and a small circle resting on the bottom centre of the view. Callers set content
 * width, height, colour and duration, then call init(), which derives the geometry and paint that
 * onMeasure and onDraw use. startInAnim and startOutAnim each drive one ValueAnimator over the
 * left circle's centre X. Their update callbacks rewrite the shared mCur* circle and rectangle
 * fields and invalidate, and onDraw only paints those fields. Each start cancels the other
 * animator first, and the running flags decide which end callbacks reach the listeners.
 */
package com.didi.sdk.map.mappoiselect.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.didi.sdk.map.mappoiselect.util.DimenUtil;

/**
 * 带入场/出场动画的气泡
 */
public class AnimationBubble extends View {


    /**
     * Callbacks for both animations: the in animation's start is reported to both registered
     * listeners, while the out animation reports only to the out listener.
     */
    public interface IBubbleAnimationListener {
        void onInAnimationStart();

        void onInAnimationEnd();

        void onOutAnimationStart();

        void onOutAnimationEnd();
    }

    /**
     * No-op implementation, so a caller can override just the callbacks it needs.
     */
    public static class MBubbleAnimListenerAdapter implements IBubbleAnimationListener {

        @Override
        public void onInAnimationStart() {

        }

        @Override
        public void onInAnimationEnd() {

        }

        @Override
        public void onOutAnimationStart() {

        }

        @Override
        public void onOutAnimationEnd() {

        }
    }

    private Paint mPaint;
    //是否在动画中
    private volatile boolean isInAnimationRunning = false;
    /**
     * Set by the out animator's update callback rather than when it is started, and cleared on its
     * end or cancel; the in animator's end callback reads it.
     */
    private boolean isOutAnimationRunning = false;

    //入场动画是否已结束
    private boolean isInAnimationEnd = false;

    //气泡的颜色
    private int mBubbleColor = Color.parseColor("#149F81");

    //气泡内容区域的宽高
    private int mBubbleContentHeight, mBubbleContentWidth;

    //气泡的总宽高
    private int mWidth, mHeight;

    //小圆的圆心 X，Y
    private int mCircleSmallX, mCircleSmallY;

    //小圆的半径
    private int mCircleSmallR;

    //随着动画执行不断改变的圆的半径
    private float mCurLeftCircleR, mCurRightCircleR;
    //随着动画执行不断改变的圆心坐标
    private float mCurLeftCircleX, mCurLeftCircleY, mCurRightCircleX, mCurRightCircleY;


    // 随着动画执行不断改变的上、下、左、右
    private float mCurCenterRectTop, mCurCenterRectBottom, mCurCenterRectLeft, mCurCenterRectRight;

    /**
     * Milliseconds, read when each animator is built, so a change affects only animations started
     * afterwards.
     */
    private int mAnimationDuration = 600;
    private ValueAnimator outValueAnimator;
    private ValueAnimator inValueAnimator;

    /**
     * Both listeners are held until the view is detached, where they are cleared.
     */
    private IBubbleAnimationListener mInAnimationListener;
    private IBubbleAnimationListener mOutAnimationListener;

    public AnimationBubble(Context context) {
        super(context);
    }

    public AnimationBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInAnimationListener(IBubbleAnimationListener in) {
        mInAnimationListener = in;
    }

    public void setOutAnimationListener(IBubbleAnimationListener out) {
        mOutAnimationListener = out;
    }


    /**
     * 初始化参数, 包含圆心半径，矩形顶点1、2、3、4坐标
     */
    private void initParams() {
        // The collapsed state is a circle of this radius resting on the bottom edge, so its centre
        // sits one radius above mBubbleContentHeight.
        mCircleSmallR = DimenUtil.dip2px(getContext(), 11.0F);

        // The extra content height leaves half a height on each side for end circles of radius
        // height/2; content 200x60 gives a 260x60 view with full-pill circle centres at x=30 and
        // x=230.
        mWidth = mBubbleContentWidth + mBubbleContentHeight;
        mHeight = mBubbleContentHeight;

        // 圆心坐标
        mCircleSmallX = mWidth / 2;
        mCircleSmallY = mBubbleContentHeight - mCircleSmallR;

        //动画改变坐标 = 小圆 顶点
        mCurLeftCircleX = mCircleSmallX;
        // The starting geometry is the collapsed circle with a zero-width rectangle; onDraw
        // replaces it with the full pill until an in animation has ended.
        mCurLeftCircleY = mCircleSmallY;
        mCurLeftCircleR = mCircleSmallR;

        mCurRightCircleX = mCircleSmallX;
        mCurRightCircleY = mCircleSmallY;
        mCurRightCircleR = mCircleSmallR;


        mCurCenterRectLeft = mCircleSmallX;
        mCurCenterRectTop = mBubbleContentHeight - mCircleSmallR * 2;
        mCurCenterRectRight = mCircleSmallX;
        mCurCenterRectBottom = mBubbleContentHeight;

    }

    /**
     * Must run after the size and colour setters and before measure or draw, because it computes
     * the geometry and creates mPaint, which onDraw uses without a null check.
     */
    public void init() {
        initParams();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mBubbleColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(30);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean isInAnimation = isInAnimationRunning || isOutAnimationRunning;
        // While nothing animates and no in animation has ended, the full pill is rebuilt on every
        // draw. Once isInAnimationEnd is set, this branch never runs again and the last animated
        // values are drawn.
        if (!isInAnimation && !isInAnimationEnd) {
            //无动画且入场动画未结束：绘制完整气泡
            mCurLeftCircleY = mCurLeftCircleR = mCurRightCircleR = mCurRightCircleY = mBubbleContentHeight / 2f;
            mCurLeftCircleX = mCircleSmallX - mBubbleContentWidth / 2f;
            mCurRightCircleX = mCircleSmallX + mBubbleContentWidth / 2f;

            mCurCenterRectLeft = mCurLeftCircleX;
            mCurCenterRectTop = 0;
            mCurCenterRectRight = mCurRightCircleX;
            mCurCenterRectBottom = mBubbleContentHeight;
        }

        // 画左边圆形
        canvas.drawCircle(mCurLeftCircleX, mCurLeftCircleY, mCurLeftCircleR, mPaint);
        // 画右边圆形
        canvas.drawCircle(mCurRightCircleX, mCurRightCircleY, mCurRightCircleR, mPaint);

        // 画中间矩形
        canvas.drawRect(mCurCenterRectLeft, mCurCenterRectTop, mCurCenterRectRight, mCurCenterRectBottom, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and uses the size from initParams, so the view
        // measures 0x0 if init() has not run.
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * 入场：气泡动画
     */
    public void startInAnim() {

        // isInAnimationRunning is first set by the update callback, so this guard only rejects a
        // call after the running in animator has produced a frame.
        if (isInAnimationRunning) {
            return;
        }

        //若气泡消失动画正在执行，则取消消失动画
        if (outValueAnimator != null && outValueAnimator.isRunning()) {
            // Cancelling also runs the out animator's onAnimationEnd, and because
            // isInAnimationRunning is still false here, onOutAnimationEnd is reported.
            outValueAnimator.cancel();
        }


        //气泡动画起始坐标值
        float smallLeftCx = mCurLeftCircleX;

        // These are the full-pill centres, used as the reference for every frame. Radius and Y are
        // derived from the distance to bigLeftCX, so a start from a partly collapsed shape stays
        // consistent.
        float bigLeftCX = mCircleSmallX - mBubbleContentWidth / 2;
        float bigLeftCY = mBubbleContentHeight / 2f;
        float bigRightX = mCircleSmallX + mBubbleContentWidth / 2;


        // Starts from the current left X, not the full pill, so an in animation that interrupts an
        // out animation continues from the shape on screen.
        inValueAnimator = ValueAnimator.ofFloat(smallLeftCx, mCircleSmallX);
        inValueAnimator.setDuration(mAnimationDuration);
        inValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //值的变化为在给定的间隔中运行动画的过程
                float animatedValue = (float) animation.getAnimatedValue();

                // With content 200x60 and r=22, a value of 80 gives xFromStart 50, Y offset
                // (30-22)/100*50=4, radius 26, centre Y 34 and right X 180. At 130 the radius is
                // 22, Y is 38 and both centres meet at 130, which is the collapsed circle.
                float xFromStart = animatedValue - bigLeftCX;

                //圆心Y坐标变化值
                float yFromStart = (mBubbleContentHeight / 2f - mCircleSmallR) / (mBubbleContentWidth / 2f) * xFromStart;

                //LeftCircle半径变化
                //圆心X坐标值变化与半径变化有一定比例关系
                float rChange = (mBubbleContentHeight / 2f - mCircleSmallR) * (xFromStart / (mBubbleContentWidth / 2f));

                //左边圆 半径
                mCurLeftCircleR = mBubbleContentHeight / 2f - rChange;

                mCurLeftCircleX = animatedValue;
                //圆心X坐标是水平移动，所以Y较起始值变化
                mCurLeftCircleY = bigLeftCY + yFromStart;

                //RightCircle半径变化
                mCurRightCircleR = mCurLeftCircleR;  //同期左边圆心半径，同幅度变化

                // The right circle mirrors the left around mCircleSmallX.
                mCurRightCircleX = bigRightX - xFromStart;  //X值变化正好是起始X值减去动画X值
                mCurRightCircleY = bigLeftCY + yFromStart; ////圆心X坐标是水平移动，所以Y较起始值变化

                mCurCenterRectLeft = mCurLeftCircleX;
                mCurCenterRectRight = mCurRightCircleX;
                // The rectangle's top follows the circle tops, so the band stays as tall as the
                // circles and bottom-aligned.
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
                // Both listeners are told that the in animation started.
                if (mOutAnimationListener != null) mOutAnimationListener.onInAnimationStart();
                if (mInAnimationListener != null) mInAnimationListener.onInAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isInAnimationRunning = false;
                // Per Animator's contract, cancel also reaches here, so even an interrupted run
                // sets isInAnimationEnd and stops onDraw from restoring the full pill.
                isInAnimationEnd = true;
                // Skipped once an out animation has produced frames.
                if (mInAnimationListener != null && !isOutAnimationRunning)
                    mInAnimationListener.onInAnimationEnd();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isInAnimationRunning = false;
            }
        });
        inValueAnimator.start();

    }


    /**
     * 消失：气泡动画
     */
    public void startOutAnim() {

        // Cancelling a running in animator also runs its end callback, which sets
        // isInAnimationEnd.
        if (inValueAnimator != null && inValueAnimator.isRunning()) {
            inValueAnimator.cancel();
        }
        if (outValueAnimator != null && outValueAnimator.isRunning()) {
            outValueAnimator.cancel();
        }
        // Always goes from the collapsed centre back to the full pill's left centre, whatever the
        // current geometry is.
        outValueAnimator = ValueAnimator.ofFloat(mCircleSmallX, mCircleSmallX - mBubbleContentWidth / 2);
        outValueAnimator.setDuration(mAnimationDuration);

        outValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();

                // With the same 200x60, r=22 numbers, a value of 80 gives xFromStart 50, radius
                // 22+4=26, centre Y 38-4=34 and right X 180: the same frame the in animation draws
                // at that X.
                float xFromStart = mCircleSmallX - animatedValue;

                //圆心Y坐标变化值
                float yFromStart = (mBubbleContentHeight / 2f - mCircleSmallR) / (mBubbleContentWidth / 2f) * xFromStart;

                //LeftCircle半径变化
                //圆心X坐标值变化与半径变化有一定比例关系
                float rChange = (mBubbleContentHeight / 2f - mCircleSmallR) * (xFromStart / (mBubbleContentWidth / 2));

                //左边圆 半径
                mCurLeftCircleR = mCircleSmallR + rChange;

                mCurLeftCircleX = animatedValue;
                //圆心X坐标是水平移动，所以Y较起始值变化
                mCurLeftCircleY = mCircleSmallY - yFromStart;

                //RightCircle半径变化
                mCurRightCircleR = mCurLeftCircleR;  //同期左边圆心半径，同幅度变化

                mCurRightCircleX = mCircleSmallX + xFromStart;  //X值变化正好是起始X值加上动画X值变化量

                mCurRightCircleY = mCircleSmallY - yFromStart; ////圆心X坐标是水平移动，所以Y较起始值变化

                //矩形变化
                mCurCenterRectLeft = mCurLeftCircleX;
                mCurCenterRectRight = mCurRightCircleX;
                mCurCenterRectTop = mBubbleContentHeight - mCurRightCircleR * 2;
                mCurCenterRectBottom = mBubbleContentHeight;

                // Set per frame, not at start, matching the in animator's flag.
                isOutAnimationRunning = true;

                invalidate();

            }
        });

        outValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mOutAnimationListener != null) mOutAnimationListener.onOutAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isOutAnimationRunning = false;
                // Suppressed while an in animation has produced frames.
                if (mOutAnimationListener != null && !isInAnimationRunning)
                    mOutAnimationListener.onOutAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isOutAnimationRunning = false;
            }
        });
        outValueAnimator.start();

    }

    /**
     * True only between the in animator's first frame and its end or cancel.
     */
    public boolean isInAnimationRunning() {
        return isInAnimationRunning;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Update listeners are removed before cancelling, so the cancel triggers no further
        // redraw. The listener fields are cleared only after the cancels, so end callbacks fired
        // by them still reach the registered listeners.
        if (inValueAnimator != null) {
            inValueAnimator.removeAllUpdateListeners();
            if (inValueAnimator.isRunning()) inValueAnimator.cancel();
            inValueAnimator = null;
        }

        if (outValueAnimator != null) {
            outValueAnimator.removeAllUpdateListeners();
            if (outValueAnimator.isRunning()) outValueAnimator.cancel();
            outValueAnimator = null;
        }

        mInAnimationListener = null;
        mOutAnimationListener = null;
    }

    public void setAnimationDuration(int duration) {
        // Negative durations are ignored, while zero is accepted.
        if (duration < 0) {
            return;
        }
        this.mAnimationDuration = duration;
    }

    /**
     * Takes effect only on the next init() call, which recomputes the geometry; the same holds for
     * the height and colour setters.
     */
    public void setBubbleContentWidth(int bubbleContentWidth) {
        mBubbleContentWidth = bubbleContentWidth;
    }

    public void setBubbleContentHeight(int bubbleContentHeight) {
        mBubbleContentHeight = bubbleContentHeight;
    }

    public void setBubbleBgColor(int bubbleColor) {
        this.mBubbleColor = bubbleColor;
    }

}
