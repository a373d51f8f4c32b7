/*
 * A text view that shows a seconds countdown and draws a ring whose arc shrinks as time runs out.
 * setCountTimeSecond starts a CountDownTimer whose ticks lower the remaining seconds, update the
 * text and request a redraw. onDraw turns the remaining share of the total into an arc angle. When
 * the timer ends, the arc is emptied and the listener, if any, is told.
 */
package com.didi.sdk.view.tips;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.didi.sdk.base.privatelib.R;

public class CountDownView extends AppCompatTextView {

    /**
     * Fixed end angle of the arc in degrees; 270 is the top of the circle in Canvas angles, so the
     * arc always ends at 12 o'clock.
     */
    final int defaultProgress = 270;

    private Paint mBgCirclePaint= new Paint();
    private Paint mProgressCirclePaint = new Paint();

    private RectF mProgressRectF = new RectF();

    private int mCircleR;
    private int mStrokeWidth;

    private int mCountTimeSecond = 40; //倒计时秒数
    private int mLeftSecond = 20; //剩余时间

    private CountDownTimer mTimer;

    private CountDownListener mCountDownListener;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.CountDown_Circle);// 从属性集合中获取color
        int color = array.getColor(R.styleable.CountDown_Circle_circle_bottom_color, 0x66ffffff);
        int processcolor = array.getColor(R.styleable.CountDown_Circle_circle_process_color, 0xffffffff);
        array.recycle();

        mStrokeWidth = getResources().getDimensionPixelSize(R.dimen.dp_1);

        mBgCirclePaint.setColor(color);
        mBgCirclePaint.setStrokeWidth(mStrokeWidth);
        mBgCirclePaint.setStyle(Paint.Style.STROKE);
        mBgCirclePaint.setAntiAlias(true);

        mProgressCirclePaint.setColor(processcolor);
        mProgressCirclePaint.setAntiAlias(true);
        mProgressCirclePaint.setStrokeWidth(mStrokeWidth);
        mProgressCirclePaint.setStyle(Paint.Style.STROKE);

    }

    public void setCircleBottomColor(int color){
        mBgCirclePaint.setColor(color);
    }

    public void setCirCleProcessColor(int color){
        mProgressCirclePaint.setColor(color);
    }

    public void setCountDownListener(CountDownListener listener){
        mCountDownListener=listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius comes from the height, so the ring fits the view's height and is centred
        // horizontally; each edge of the arc bounds is inset by the stroke width.
        mCircleR = getMeasuredHeight() / 2;
        mProgressRectF.left = getMeasuredWidth() / 2 - mCircleR + mStrokeWidth;
        mProgressRectF.top = mStrokeWidth;
        mProgressRectF.right = mProgressRectF.left + mCircleR * 2 - mStrokeWidth*2;
        mProgressRectF.bottom = getMeasuredHeight()-mStrokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredHeight() / 2 - mStrokeWidth, mBgCirclePaint);
        canvas.drawArc(mProgressRectF,getStartAngle(),getSweepAngle(),false,mProgressCirclePaint);
    }

    /**
     * 起始角度
     */
    private float getStartAngle(){
        // Starting at the end angle minus the sweep keeps the arc's end fixed, e.g. 180° of sweep
        // starts at 90 (6 o'clock) and runs clockwise to 270.
        return defaultProgress - getSweepAngle();
    }

    /**
     * 根据剩余时间占比获取扫过的角度
     */
    private float getSweepAngle(){
        if(mCountTimeSecond>0&&mLeftSecond>0){
            // With 10 of 40 seconds left this gives 10 / 40 * 360 = 90°; a non-positive total or
            // remaining time draws no arc.
            return (float) mLeftSecond / mCountTimeSecond * 360;
        }else{
            return 0;
        }
    }

    /**
     * 设置倒计时秒数
     */
    public void setCountTimeSecond(int secondNumber) {
        mCountTimeSecond = secondNumber;
        // Stops any running timer first, so only one timer drives the view.
        cancelTimer();
        if (mCountTimeSecond <= 0) {
            return;
        }
        mLeftSecond = mCountTimeSecond;
        mTimer = new CountDownTimer(mLeftSecond * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mLeftSecond--;
                setText(mLeftSecond + "″");
                invalidate();
            }

            @Override
            public void onFinish() {
                // Forces an empty arc at the end, whatever the tick count left behind.
                mLeftSecond = 0;
                invalidate();
                cancelTimer();
                if (mCountDownListener != null) {
                    mCountDownListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    public void cancelTimer() {
        // The null check lets this run more than once, and clearing the reference marks that no
        // timer is running.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public interface CountDownListener {

        void onFinish();
    }
}
