/*
 * Draws three dots in a row and animates a loading pulse by shrinking one dot at a time, advancing
 * every 200 ms through a Handler. Size, radii and colour come from DotLoading attributes with
 * density-based fallbacks, and init derives the dot centres from that size. The animation follows
 * visibility: becoming visible starts it, and becoming invisible or gone stops it. Detaching from
 * the window stops it while remembering whether to resume on the next attach. onDraw and the
 * Runnable share the step field, and handler is non-null only while the loop runs.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;

public class MDotLoadingView extends View {

    /**
     * Computed once in init from viewWidth and viewHeight; for a width of 150 px the dots sit at x
     * 15, 75 and 135 (150 / 10 * 9, dividing first).
     */
    private int circleCenterAX, circleCenterBX, circleCenterCX, circleCenterY;
    private float radiusNormal, radiusPush;
    public int circleColor;
    private Paint paintNormal, paintPush;
    private Handler handler;

    private int viewWidth = 120;
    private int viewHeight = 40;
    /**
     * 0 draws all dots at normal size; 1, 2 and 3 draw the first, second or third dot with
     * radiusPush instead; any other value draws nothing.
     */
    private int step = 0;
    /**
     * Set only by onDetachedFromWindow when the loop was running, so the next attach can restart
     * it.
     */
    private boolean resumeOnAttach;


    public MDotLoadingView(Context context) {
        this(context, null);
    }

    public MDotLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MDotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.DotLoading);
            radiusNormal = ta.getDimension(R.styleable.DotLoading_normalRadius, CommonUtils.dip2px(getContext(), 5));
            radiusPush = ta.getDimension(R.styleable.DotLoading_pushRadius, CommonUtils.dip2px(getContext(), 4));
            viewWidth = (int) ta.getDimension(R.styleable.DotLoading_viewWidth, CommonUtils.dip2px(getContext(), 50));
            viewHeight = (int) ta.getDimension(R.styleable.DotLoading_viewHeight, CommonUtils.dip2px(getContext(), 12));
            circleColor = ta.getColor(R.styleable.DotLoading_circleColor, getResources().getColor(R.color.route_chooser_dot_loading_color));
        } catch (Exception e) {
            // attribute errors fall back to the defaults
        } finally {
            // init runs in finally so paints and centres exist even when reading attributes
            // failed; it must follow the reads because the centres use the final size.
            if (ta != null) {
                ta.recycle();
            }
            init();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Parent constraints are ignored, and the view always reports its attribute size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private void init() {
        paintNormal = new Paint();
        paintNormal.setColor(circleColor);
        paintNormal.setAntiAlias(true);
        paintNormal.setStyle(Paint.Style.FILL);

        paintPush = new Paint();
        paintPush.setColor(circleColor);
        paintPush.setAntiAlias(true);
        paintPush.setStyle(Paint.Style.FILL);

        circleCenterAX = viewWidth / 10;
        circleCenterBX = viewWidth / 2;
        circleCenterCX = viewWidth / 10 * 9;
        circleCenterY = viewHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        switch (step) {
            case 0:
                canvas.drawCircle(circleCenterAX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterBX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterCX, circleCenterY, radiusNormal, paintNormal);
                break;
            case 1:
                canvas.drawCircle(circleCenterAX, circleCenterY, radiusPush, paintPush);
                canvas.drawCircle(circleCenterBX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterCX, circleCenterY, radiusNormal, paintNormal);
                break;
            case 2:
                canvas.drawCircle(circleCenterAX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterBX, circleCenterY, radiusPush, paintPush);
                canvas.drawCircle(circleCenterCX, circleCenterY, radiusNormal, paintNormal);
                break;
            case 3:
                canvas.drawCircle(circleCenterAX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterBX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterCX, circleCenterY, radiusPush, paintPush);
                break;
            default:
                break;
        }
    }

    public void updateStepView(int step) {
        this.step = step;
        invalidate();
    }

    /**
     * Draws the current step, then advances it; after 3 it wraps to 1, so the sequence is 0, 1, 2,
     * 3, 1, 2, 3 and step 0 appears only on the first tick.
     */
    Runnable loadingRun = new Runnable() {
        @Override
        public void run() {
            // Ends a tick that runs after stopLoading has nulled the handler.
            if (handler == null) {
                return;
            }
            updateStepView(step);
            step++;
            if (step >= 4) {
                step = 1;
            }
            handler.postDelayed(this, 200);
        }
    };

    public void startLoading() {
        // Stopping first removes any earlier chain, so repeated calls never run two loops; new
        // Handler() binds to the calling thread's Looper, so that thread must have one.
        stopLoading();
        handler = new Handler();
        step = 0;
        handler.removeCallbacks(loadingRun);
        handler.post(loadingRun);
    }

    public void stopLoading() {
        // Clearing resumeOnAttach here means an explicit stop also cancels a pending resume.
        step = 0;
        resumeOnAttach = false;
        if (handler != null) {
            handler.removeCallbacks(loadingRun);
            handler = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            startLoading();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            stopLoading();
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if the loop was running at detach and the view is still visible; the flag
        // is cleared either way.
        if (resumeOnAttach && getVisibility() == View.VISIBLE) {
            startLoading();
        }
        resumeOnAttach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // running is read before stopLoading, which nulls handler and clears resumeOnAttach, so
        // the flag is assigned afterwards to survive.
        boolean running = handler != null;
        stopLoading();
        resumeOnAttach = running;
        super.onDetachedFromWindow();
    }
}
