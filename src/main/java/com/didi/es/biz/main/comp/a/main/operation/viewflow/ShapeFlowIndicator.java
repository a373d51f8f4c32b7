package com.didi.es.biz.main.comp.a.main.operation.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.didi.es.psngr.R;

/**
 * A FlowIndicator which draws simple shapes circles/rect (via canvas) on the
 * current position of a ViewFlow.
 */
public class ShapeFlowIndicator extends View implements Animation.AnimationListener, ViewFlowIndicator {

    /**
     * Supported shape drawing modes
     */
    private static final int SHAPE_CIRCLE = 0;
    /**
     * SHAPE_* and MODE_* share values. shapeMode is read with a SHAPE_CIRCLE default and compared
     * with MODE_RECT, so the two sets must stay equal.
     */
    private static final int SHAPE_RECT = 1;

    // SHAPE modes
    private static final int MODE_CIRCLE = 0;
    private static final int MODE_RECT = 1;

    /**
     * Current shape drawing mode
     */
    private int shapeMode = MODE_CIRCLE;

    /**
     * The circles radius
     */
    private float radius = 4;

    /**
     * Distance between two drawn shapes, default is 3 times radius.
     */
    private float spacing = radius + radius * 2;

    /**
     * The extra radius for the fill paint
     */
    private float extraRadius = 0.5f;

    /**
     * Delay in milliseconds after which the indicator fades out. If value is
     * lower or equal zero, the indicator never disappears.
     */
    private int fadeDelay = 0;

    /**
     * Fade flag read from the attributes.
     */
    private boolean shouldFade = false;

    /**
     * The linked view flow. May be null.
     */
    private ViewFlow viewFlow;

    /**
     * Default indicator paints
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Current scroll offset of the linked view flow.
     */
    private int scrollOffset = 0;

    /**
     * Cached width of linked view (if any)
     */
    private int itemWidth = 0;

    /**
     * Linked task to manage fade animation
     */
    private FadeOutTask fadeTask;

    /**
     * Optional animation object for a smooth disappearance
     */
    private Animation fadeAnimation;

    /**
     * Optional animation listener to react of fade animation events
     */
    public Animation.AnimationListener fadeListener = this;

    /**
     * Creates a new ShapeFlowIndicator (with default parameters) programmatically
     *
     * @param context Default creation context
     */
    public ShapeFlowIndicator(Context context) {
        super(context);
        applyStyle(Color.WHITE, Color.WHITE, 1, 0);
    }

    /**
     * Creates a new ShapeFlowIndicator by creation context and attribute set.
     *
     * @param context  Default creation context
     * @param attrSet  A set of attributes
     */
    public ShapeFlowIndicator(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        TypedArray styledAttrs = context.obtainStyledAttributes(attrSet, R.styleable.ShapeFlowIndicator);

        // Attributes are read by position. These indices must match the order of entries in the
        // ShapeFlowIndicator styleable.
        int fillStyle = styledAttrs.getInt(R.styleable.ShapeFlowIndicator_flowActiveType, 1);
        int fillColor = styledAttrs.getColor(R.styleable.ShapeFlowIndicator_flowActiveColor, Color.WHITE);
        int strokeStyle = styledAttrs.getInt(R.styleable.ShapeFlowIndicator_flowInactiveType, 0);
        int strokeColor = styledAttrs.getColor(R.styleable.ShapeFlowIndicator_flowInactiveColor, 0x88ffffff);

        shapeMode = styledAttrs.getInt(R.styleable.ShapeFlowIndicator_flowShape, SHAPE_CIRCLE);

        radius = styledAttrs.getDimension(R.styleable.ShapeFlowIndicator_flowRadius, 4f);
        // Default spacing is three radii, e.g. radius 4 gives spacing 12.
        spacing = styledAttrs.getDimension(R.styleable.ShapeFlowIndicator_flowSpacing, radius + radius * 2);
        extraRadius = styledAttrs.getDimension(R.styleable.ShapeFlowIndicator_flowActiveRadius, 0.5f);

        fadeDelay = styledAttrs.getInt(R.styleable.ShapeFlowIndicator_flowFadeDelay, 0);
        shouldFade = styledAttrs.getBoolean(R.styleable.ShapeFlowIndicator_flowFadeOut, false);

        applyStyle(fillColor, strokeColor, fillStyle, strokeStyle);
    }

    /**
     * Applies internal paint styles.
     *
     * @param fill  Fill color
     * @param strokeColor   Stroke color
     * @param fillStyle   Fill paint style, 0 draws a stroke, otherwise filled
     * @param strokeStyle   Stroke paint style, 1 draws filled, otherwise a stroke
     */
    private void applyStyle(int fill, int strokeColor, int fillStyle, int strokeStyle) {

        // strokeStyle 1 fills and any other value strokes. For fillStyle the rule is reversed: 0
        // strokes and any other value fills.
        if(strokeStyle != 1) {
            strokePaint.setStyle(Paint.Style.STROKE);
        } else {
            strokePaint.setStyle(Paint.Style.FILL);
        }

        strokePaint.setColor(strokeColor);

        if (fillStyle != 0) {
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            fillPaint.setStyle(Paint.Style.STROKE);
        }
        fillPaint.setColor(fill);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // count is 3 when no ViewFlow is linked; pos is always 0.
        int pos = 0, count = 3;
        int paddingLeft = getPaddingLeft();

        if (viewFlow != null) {
            count = viewFlow.getViewsCount();
        }

        for (int iLoop = 0; iLoop < count; iLoop++) {
            if (shapeMode != MODE_RECT) {
                // Circle i is centred at paddingLeft + radius + i*spacing. With radius 4 and
                // spacing 12 the centres are at 4, 16 and 28, plus padding.
                canvas.drawCircle(paddingLeft + radius + iLoop * spacing + pos, getPaddingTop() + radius, radius,
                        strokePaint);
            } else {
                // Each rect spans i*spacing - 3r to i*spacing + 5r and is 2r tall. With r=4 the
                // first runs from -12 to 20, so it starts left of the padding.
                canvas.drawRect(paddingLeft + iLoop * spacing + pos - radius * 3, getPaddingTop(), paddingLeft + iLoop
                        * spacing + pos + radius * 5, getPaddingTop() + radius * 2, strokePaint);
            }
        }
        float cx = 0;
        if (itemWidth != 0) {
            // Converts the pixel scroll offset into indicator distance. For example, offset 540
            // with itemWidth 360 and spacing 12 gives cx 18, one and a half shapes along.
            cx = (scrollOffset * spacing / itemWidth);
        }

        if (shapeMode != MODE_RECT) {
            // The marker is drawn last and is extraRadius larger, so it covers the outline beneath
            // it.
            canvas.drawCircle(paddingLeft + radius + cx + pos, getPaddingTop() + radius, radius + extraRadius, fillPaint);
        } else {
            canvas.drawRect(paddingLeft - radius * 3 + cx + pos, getPaddingTop(), paddingLeft + radius * 5 + cx + pos,
                    getPaddingTop() + radius * 2, fillPaint);
        }
    }

    @Override
    public void onViewChanged(View view, int position) {
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        // A null view throws at getWidth. If the flow is not laid out yet, itemWidth is 0 and the
        // marker stays at the first slot until onPageScrolled reads the width again.
        startFade();
        this.viewFlow = view;
        this.itemWidth = viewFlow.getWidth();
        invalidate();
    }

    @Override
    public void onPageScrolled(int h, int v, int oldH, int oldV) {
        // Every scroll shows the indicator again and restarts the fade countdown.
        setVisibility(VISIBLE);
        startFade();
        itemWidth = viewFlow.getWidth();
        // Wraps the offset by the total width of all views, e.g. width 360 and 3 views give 1080,
        // so h=1200 becomes 120. A zero product skips the modulo to avoid dividing by zero.
        if (itemWidth * viewFlow.getViewsCount() != 0) {
            scrollOffset = h % (itemWidth * viewFlow.getViewsCount());
        } else {
            scrollOffset = h;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Determines the subject width
     *
     * @param measureSpec The spec to measure.
     * @return The with for this subject
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Measure the view size
            int count = 3;

            if (viewFlow != null) {
                count = viewFlow.getViewsCount();
            }
            // count diameters plus (count-1) gaps plus 1. Radius 4, spacing 12 and count 3 give 24
            // + 16 + 1 = 41, plus padding.
            float view = count * 2 * radius;
            float space = (spacing - radius * 2) * (count - 1);
            result = (int) (getPaddingLeft() + getPaddingRight() +  view + space + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Determines the subject height
     *
     * @param measureSpec The spec to measure.
     * @return The height for this subject
     */
    private int measureHeight(int measureSpec) {
        int result = 10;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // One diameter plus padding plus 1, e.g. radius 4 gives 9.
            result = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Changes the fill color of the current depicted.
     *
     * @param fillColor Fill color to use
     */
    public void setFillColor(int fillColor) {
        this.fillPaint.setColor(fillColor);
        invalidate();
    }

    /**
     * Changes the stroke color of used border strokes.
     *
     * @param strokeColor Stroke color to use
     */
    public void setStrokeColor(int strokeColor) {
        this.strokePaint.setColor(strokeColor);
        invalidate();
    }

    /**
     * Starts or restarts the fade animation task
     */
    private void startFade() {
        // fadeDelay of zero or less disables fading. A running task only has its counter zeroed; a
        // finished task is replaced with a new one.
        if (fadeDelay > 0) {
            if (fadeTask == null || !fadeTask.resetIfRunning()) {
                fadeTask = new FadeOutTask();
                fadeTask.execute();
            }
        }
    }

    /**
     * Task to wait fadeDelay ticks of about one millisecond, and then fades out
     * this indicator.
     */
    private class FadeOutTask extends AsyncTask<Void, Void, Void> {

        /**
         * Ticks, of how many milliseconds did it wait?
         */
        private int elapsedTicks = 0;

        /**
         * If this task is still waiting
         */
        private boolean running = true;

        @Override
        protected Void doInBackground(Void... params) {
            return waitDelay(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onDelayDone(result);
        }

        /**
         * Resets the elapsed tick count
         */
        public void reset() {
            this.elapsedTicks = 0;
        }

        /**
         * Resets the elapsed tick count if this task is still waiting
         */
        private synchronized boolean resetIfRunning() {
            if (running) {
                reset();
            }
            return running;
        }

        protected Void waitDelay(Void... params) {
            // Counts 1 ms sleeps on a background thread until the count equals fadeDelay. Real
            // elapsed time is at least fadeDelay ms and usually longer.
            while (running) {
                try {
                    Thread.sleep(1);
                    synchronized (this) {
                        if (++elapsedTicks == fadeDelay) {
                            running = false;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onDelayDone(Void result) {
            // Runs on the UI thread through onPostExecute. fadeListener defaults to this view, so
            // the end of the fade hides it.
            fadeAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
            fadeAnimation.setAnimationListener(fadeListener);
            startAnimation(fadeAnimation);
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hidden after the fade; the next onPageScrolled makes it visible again.
        setVisibility(GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
