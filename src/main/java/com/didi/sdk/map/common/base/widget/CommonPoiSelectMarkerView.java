/*
 * Draws a pin shape (a filled circle with an outline and a white dot, a stick below it and a small
 * oval shadow at the foot) and animates it between a few drawing states held in the type field.
 * Public calls such as setNormal, setText, startLoading, startJump and startStickChange set that
 * field, and for the animated states they start one of the nested Animation subclasses. Each frame
 * of that animation passes its progress back through setLoading, setLoaded or setStickChanged,
 * which store it and invalidate. onDraw then picks a draw method by type, and all draw methods
 * share the same Paint objects, whose alpha some of them change. The normal, loading and text
 * states use a fixed size cached by onMeasure, while the jump and stick states resize the view
 * through its layout params.
 */
package com.didi.sdk.map.common.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;

import java.lang.ref.WeakReference;

/**
 * 上车点、下车点的View
 */
public class CommonPoiSelectMarkerView extends View {

    /**
     * Drawing states kept in type; onDraw picks a draw method from them, and onMeasure uses the
     * measure spec only for TYPE_LOADED and TYPE_STICK_CHANGE.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_LOADED = 3;
    public static final int TYPE_TEXT = 4;

    /**
     * Set by startStickChange; onDraw has no branch of its own for it and draws it like
     * TYPE_NORMAL, using whatever height the stick animation has given the view.
     */
    public static final int TYPE_STICK_CHANGE = 5;

    /**
     * Direction passed to startStickChange: LONG grows the stick from value to twice value over
     * 300 ms, SHORT shrinks it from twice value back to value over 400 ms.
     */
    public static final int STICK_CHANGE_LONG = 1;
    public static final int STICK_CHANGE_SHORT = 2;

    /**
     * Written only by the state methods of this class; read by onMeasure and onDraw.
     */
    int type = TYPE_NORMAL;

    private int mSmallCircleColor = Color.parseColor("#ffffff");
    private int mBigCircleColor = Color.parseColor("#FF7F41");
    private int mBigCircleStrokeColor = Color.parseColor("#FF7F41");
    private int mRectColor = Color.parseColor("#329e89");
    private int mTextColor = Color.parseColor("#ffffff");
    /**
     * Fully transparent by default, so the shadow oval is drawn but cannot be seen until
     * setStickColor gives it the stick colour.
     */
    private int mShadowColor = Color.parseColor("#00000000");

    /**
     * Built once in the constructor and reused on every frame; the two circle fill paints also
     * carry the alpha that drawLoading changes.
     */
    private Paint mWhiteCirclePaint = null;
    private Paint mGreenCirclePaint = null;
    private Paint mBigCircleStorkePaint = null;
    private Paint mRectPaint = null;
    private Paint mTextPaint = null;
    private Paint mShadowPaint = null;

    /**
     * Sizes in pixels, set from dp values in the constructor; mRectHeight is also rewritten by
     * setStickWidthAndHeight and on every setStickChanged frame.
     */
    private int mSmallCricleRadius = 0;
    private int mBigCircleRadius = 0;
    private int mBigCircleStorkeWidth = 0;
    private int mRectWidth = 0;
    private int mRectHeight = 0;
    private int mOffestY = 0;
    private int mTextSize = 0;
    private int mShadowWidth = 0;
    private int mShadowHeight = 0;

    /**
     * Holds at most the first character of the text given to setText.
     */
    private String mText = null;

    /**
     * Kept so onDetachedFromWindow can cancel them; each start call replaces the previous
     * instance.
     */
    private StartLoadingAnimation mStartLoadingAnimation = null;
    private StopLoadingAnimation mStopLoadingAnimation = null;

    private StickAnimation mStickAnimation = null;

    private float mLoading = 0.0F;   // 进入loading时候的过场动画进度
    private float mLoaded = 0.0F;    // 离开loading时候的过场动画进度

    /**
     * Fixed size cached by onMeasure for the non-animated states and reused by setLoaded and
     * setStickChanged as the base width; zero means not yet worked out.
     */
    private int mHeight = 0;
    private int mWidth = 0;

    /**
     * Step for the stick change, in pixels; the field initializer runs after the View constructor
     * has stored the context, so getContext() can be used here.
     */
    private int value = CommonPoiSelectUtil.dip2px(getContext(), 10);

    /**
     * Optional; only the animation started by startJump calls it, when that animation starts.
     */
    private AnimationStartListener animationStartListener;


    public CommonPoiSelectMarkerView(Context context) {
        this(context, null);
    }

    public CommonPoiSelectMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 画笔的粗细所占空间也是view的一部分
        mSmallCricleRadius = CommonPoiSelectUtil.dip2px(getContext(), 3);
        mBigCircleRadius = CommonPoiSelectUtil.dip2px(getContext(), 11);
        mBigCircleStorkeWidth = CommonPoiSelectUtil.dip2px(getContext(), 0.5F);

        mRectWidth = CommonPoiSelectUtil.dip2px(getContext(), 2);  // 杆的宽度
        mRectHeight = CommonPoiSelectUtil.dip2px(getContext(), 10);  // 杆的高度

        mTextSize = CommonPoiSelectUtil.dip2px(getContext(), 10);
        mOffestY = CommonPoiSelectUtil.dip2px(getContext(), -15);

        mShadowWidth = CommonPoiSelectUtil.dip2px(getContext(), 3);
        mShadowHeight = CommonPoiSelectUtil.dip2px(getContext(), 2);

        mWhiteCirclePaint = new Paint();
        mWhiteCirclePaint.setAntiAlias(true);
        mWhiteCirclePaint.setColor(mSmallCircleColor);

        mGreenCirclePaint = new Paint();
        mGreenCirclePaint.setAntiAlias(true);
        mGreenCirclePaint.setColor(mBigCircleColor);

        // STROKE style makes this paint draw only a ring of width mBigCircleStorkeWidth, laid over
        // the filled circle.
        mBigCircleStorkePaint = new Paint();
        mBigCircleStorkePaint.setAntiAlias(true);
        mBigCircleStorkePaint.setColor(mBigCircleStrokeColor);
        mBigCircleStorkePaint.setStrokeWidth(mBigCircleStorkeWidth);
        mBigCircleStorkePaint.setStyle(Paint.Style.STROKE);

        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(mRectColor);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        // Centre alignment makes drawText treat its x as the middle of the letter, which drawText
        // below sets to the view's horizontal centre.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(mShadowColor);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // In these two states setLoaded and setStickChanged keep writing layout params, so the
        // size comes from the measure spec the parent builds from them, not from the cached fixed
        // size.
        if (type == TYPE_LOADED || type == TYPE_STICK_CHANGE) {
            // 表明点的位置发生了偏移，所以要重新计算位置
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Height is the stick plus the circle diameter plus half the shadow plus the outline.
            // For example, with a 30 px stick, a 33 px radius, a 6 px shadow and a 1 px outline it
            // is 30 + 66 + 3 + 1 = 100 px, and the width is 66 + 1 = 67 px. Both values are worked
            // out only while they are zero.
            if (mHeight == 0) {
                mHeight = mRectHeight + mBigCircleRadius * 2 + mShadowHeight / 2 + mBigCircleStorkeWidth;
            }
            if (mWidth == 0) {
                mWidth = mBigCircleRadius * 2 + mBigCircleStorkeWidth;
            }
            setMeasuredDimension(mWidth, mHeight);
        }
    }

    /**
     * 切换至正常类型View
     */
    public void setNormal() {
        // Cancels any running animation first, so its frames stop overwriting progress values or
        // layout params after the state has changed.
        clearAnimation();
        this.type = TYPE_NORMAL;
        invalidate();
    }

    /**
     * 切换至文字类型的View
     * @param text
     */
    public void setText(String text) {
        // Null or empty text falls back to the normal pin; otherwise only the first character is
        // kept and drawn inside the circle. Unlike the other state methods, this branch does not
        // clear a running animation.
        if (!TextUtils.isEmpty(text)) {
            this.type = TYPE_TEXT;
            mText = text.substring(0,1);
            invalidate();
        } else {
            setNormal();
        }
    }

    /**
     * 切换至loading状态
     */
    public void startLoading() {
        // Starts a repeating one-second cycle; the view stays in TYPE_LOADING until another state
        // method is called, since the animation repeats without end.
        clearAnimation();
        this.type = TYPE_LOADING;
        mStartLoadingAnimation = new StartLoadingAnimation(this);
        mStartLoadingAnimation
                .setAnimationListener(new DepartureMarkerAnimationListener());
        this.startAnimation(mStartLoadingAnimation);
    }

    /**
     * loading动画
     * @param progress
     */
    private void setLoading(float progress) {
        // Called on each frame of StartLoadingAnimation; drawLoading clamps the value to 0..1
        // before using it.
        this.mLoading = progress;
        invalidate();
    }


    public void startJump(final AnimationFinishListener listener) {
        // Plays once over 400 ms: the view first stretches taller and then shrinks back while
        // drawLoaded lifts the stick and shadow. type stays TYPE_LOADED afterwards until another
        // state method is called.
        clearAnimation();
        this.type = TYPE_LOADED;
        mStopLoadingAnimation = new StopLoadingAnimation(this);
        mStopLoadingAnimation
                .setAnimationListener(new DepartureMarkerAnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        super.onAnimationStart(animation);
                        // Fires the listener set through setAnimationStartListener, if there is
                        // one, when the jump starts.
                        if(animationStartListener != null){
                            animationStartListener.onStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        super.onAnimationEnd(animation);
                        // The caller's listener, if given, runs when the jump animation ends.
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }

                });
        this.startAnimation(mStopLoadingAnimation);
    }

    /**
     * Each colour setter updates the field and the paint, then returns to the normal pin through
     * setNormal, which also stops any animation.
     */
    public void setBigCircleStrokeColor(int color) {
        this.mBigCircleStrokeColor = color;
        if (null != mBigCircleStorkePaint) {
            mBigCircleStorkePaint.setColor(color);
        }
        setNormal();
    }

    public void setBigCircleColor(int color) {
        this.mBigCircleColor = color;
        if (null != mGreenCirclePaint) {
            mGreenCirclePaint.setColor(color);
        }
        setNormal();
    }

    /**
     * Stick and shadow take one shared colour here.
     */
    public void setStickColor(int color) {
        this.mRectColor = color;
        if (null != mRectPaint) {
            mRectPaint.setColor(color);
        }

        this.mShadowColor = color;
        if (null != mShadowPaint) {
            mShadowPaint.setColor(color);
        }
        setNormal();
    }

    public int getBigCircleRadius() {
        return mBigCircleRadius;
    }

    public int getBigCircleStorkeWidth() {
        return mBigCircleStorkeWidth;
    }

    /**
     * 动态设置杆的宽高
     * @param width
     * @param height
     */
    public void setStickWidthAndHeight(int width, int height) {
        // Values are in pixels, unlike the dp values used in the constructor; mWidth does not
        // depend on the stick width, so the view width stays the same.
        this.mRectWidth = width;
        this.mRectHeight = height;
        // The fixed size from onMeasure is worked out again, so the new stick height shows.
        mHeight = 0;
        requestLayout();
        setNormal();
    }

    /**
     * 根据loaded值，动态设置View的宽高
     * @param loaded
     */
    void setLoaded(float loaded) {
        // Reads layout params, so the view needs a parent; mWidth and mHeight must already hold
        // the size cached by an earlier onMeasure.
        this.mLoaded = loaded;

        ViewGroup.LayoutParams params = this.getLayoutParams();
        // Height rises linearly to mHeight + mRectHeight at 0.5, then falls back to mHeight at 1.
        // For example, with mHeight 100 and a 30 px stick, both 0.25 and 0.75 give 100 + 0.5 * 30
        // = 115 px. Values outside 0..1 leave the params unchanged.
        if (loaded >= 0.0F && loaded < 0.5) {
            params.width = mWidth;
            params.height = (int)(mHeight + loaded / 0.5F * mRectHeight);
        } else if (loaded >= 0.5 && loaded <= 1.0F) {
            params.width = mWidth;
            params.height = (int)(mHeight + (1.0F - loaded) / 0.5F * mRectHeight);
        }

        setLayoutParams(params);
        invalidate();
    }

    /**
     * 设置变换，修改杆的样式和高度
     * @param stick
     * @param type
     */
    void setStickChanged(float stick, int type) {

        ViewGroup.LayoutParams params = this.getLayoutParams();
        // stick is the animation progress from 0 to 1, so height goes from 0 to value.
        int height = (int)(value * stick);

        // LONG grows the stick from value to 2 * value and SHORT shrinks it from 2 * value to
        // value; for example, with value 30 and stick 0.5 both give a 45 px stick. The view height
        // is the stick plus the circle diameter plus the outline, and mRectHeight keeps the last
        // value after the animation. Any other type leaves params and stick unchanged.
        if (type == STICK_CHANGE_LONG) {
            params.width = mWidth;
            params.height = value + mBigCircleRadius * 2 + mBigCircleStorkeWidth + height;
            mRectHeight = value + height;
        } else if (type == STICK_CHANGE_SHORT) {
            params.width = mWidth;
            params.height = value * 2 - height + mBigCircleRadius * 2 + mBigCircleStorkeWidth;
            mRectHeight = value * 2 - height;
        }

        setLayoutParams(params);
        invalidate();
    }

    /**
     * 开始sticl变换动画
     * @param type
     */
    public void startStickChange(int type) {
        clearAnimation();
        // type is set before the animation starts so that onMeasure takes the size from the layout
        // params that each StickAnimation frame writes.
        this.type = TYPE_STICK_CHANGE;
        mStickAnimation = new StickAnimation(this, type);
        mStickAnimation.setAnimationListener(new DepartureMarkerAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        this.startAnimation(mStickAnimation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any type other than the four listed, including TYPE_STICK_CHANGE, is drawn as the normal
        // pin.
        if (type == TYPE_NORMAL) {
            drawNormal(canvas);
        } else if (type == TYPE_LOADING) {
            drawLoading(canvas);
        } else if (type == TYPE_LOADED) {
            drawLoaded(canvas);
        } else if (type == TYPE_TEXT) {
            drawText(canvas, mText);
        } else {
            drawNormal(canvas);
        }
    }

    /**
     * Draw order sets the layering: shadow, then stick, then the filled circle over the top of the
     * stick, its outline, and the white dot on top. The stick runs from y = mBigCircleRadius to
     * halfway into the shadow, so it stretches with the view height. Alpha is reset to 255 because
     * drawLoading leaves the shared paints partly transparent.
     */
    private void drawNormal(Canvas canvas) {
        // 阴影
        canvas.drawOval(new RectF(this.getWidth() / 2.0f - mShadowWidth / 2.0f, this.getHeight() - mShadowHeight,
                this.getWidth() / 2.0f + mShadowWidth / 2.0f, this.getHeight()), mShadowPaint);

        // 杆
        canvas.drawRect(this.getWidth() / 2.0f - mRectWidth / 2.0f, mBigCircleRadius, this.getWidth() / 2.0f
                + mRectWidth / 2.0f, (this.getHeight() - mShadowHeight / 2.0f), mRectPaint);

        // 大圆
        mGreenCirclePaint.setAlpha(255);
        // The circle centre sits one outline width below the radius, so the top of the outline
        // stroke stays inside the view.
        canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mGreenCirclePaint);

        // 大圆描边
        canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mBigCircleStorkePaint);

        // 小圆
        mWhiteCirclePaint.setAlpha(255);
        canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
    }

    private void drawLoading(Canvas canvas) {
        // Progress is clamped to 0..1 so the radius and alpha formulas below stay in range.
        if (this.mLoading < 0.0F) {
            this.mLoading = 0.0F;
        }
        if (this.mLoading > 1.0F) {
            this.mLoading = 1.0F;
        }

        canvas.drawOval(new RectF(this.getWidth() / 2.0f - mShadowWidth / 2.0f, this.getHeight() - mShadowHeight,
                this.getWidth() / 2.0f + mShadowWidth / 2.0f, this.getHeight()), mShadowPaint);

        canvas.drawRect(this.getWidth() / 2.0f - mRectWidth / 2.0f,
                mBigCircleRadius, this.getWidth()
                / 2.0f + mRectWidth / 2.0f, (this.getHeight() - mShadowHeight / 2.0f), mRectPaint);

        // First half: the white dot grows from the small radius to the full circle while a green
        // dot at the small radius fades in with alpha 255 * 2p. For example, at 0.25 the white
        // radius is small + 0.5 * (big - small) and the green alpha is 127.
        if (this.mLoading >= 0.0F && this.mLoading < 0.5) {
            // 大圆
            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius,
                    mGreenCirclePaint);

            // 小圆
            mWhiteCirclePaint.setAlpha(255);
            canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth,
                    mSmallCricleRadius + (this.mLoading / 0.5F) * (mBigCircleRadius - mSmallCricleRadius),
                    mWhiteCirclePaint);

            // 变换过程的大圆
            mGreenCirclePaint.setAlpha((int) (255 * this.mLoading * 2));
            canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius,
                    mGreenCirclePaint);
        } else if (this.mLoading >= 0.5 && this.mLoading <= 1.0F) {
            // 小圆
            mWhiteCirclePaint.setAlpha(255);
            canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius,
                    mWhiteCirclePaint);

            // 大圆
            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth,
                    mSmallCricleRadius + ((this.mLoading - 0.5F) / 0.5F) * (mBigCircleRadius - mSmallCricleRadius),
                    mGreenCirclePaint);

            // 变换过程的小圆
            mWhiteCirclePaint.setAlpha((int)(255 * (this.mLoading - 0.5) * 2));
            canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius,
                    mWhiteCirclePaint);
        }

        // 大圆描边
        canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius, mBigCircleStorkePaint);
    }

    private void drawLoaded(Canvas canvas) {
        if (this.mLoaded < 0.0F) {
            this.mLoaded = 0.0F;
        }
        if (this.mLoaded > 1.0F) {
            this.mLoaded = 1.0F;
        }

        // How far, in stick heights, the stick bottom and the shadow are lifted.
        float a = 0;

        // First half: the normal pin drawn at the growing height that setLoaded sets, so the stick
        // stretches downwards.
        if (this.mLoaded >= 0.0F && this.mLoaded < 0.5) {

            canvas.drawOval(new RectF(this.getWidth() / 2.0f - mShadowWidth / 2.0f, this.getHeight() - mShadowHeight,
                    this.getWidth() / 2.0f + mShadowWidth / 2.0f, this.getHeight()), mShadowPaint);
            canvas.drawRect(this.getWidth() / 2.0f - mRectWidth / 2.0f,
                    mBigCircleRadius, this.getWidth() / 2.0f + mRectWidth / 2.0f,
                    (this.getHeight() - mShadowHeight / 2.0f), mRectPaint);

            // 大圆
            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius,
                    mGreenCirclePaint);

            // 大圆描边
            canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius,
                    mBigCircleStorkePaint);

            // 小圆
            mWhiteCirclePaint.setAlpha(255);
            canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius,
                    mWhiteCirclePaint);

        } else if (this.mLoaded >= 0.5 && this.mLoaded <= 1.0F) {

            // Just above 0.5, a rises toward 1 at 0.75 and then falls to 0 at 1. For example,
            // 0.625 gives (0.625 - 0.5) / 0.25 = 0.5 and 0.875 gives (1 - 0.875) / 0.25 = 0.5,
            // both lifting by half a stick height.
            if (this.mLoaded <= 0.5 || this.mLoaded > 0.75) {
                a  = (1.0F - this.mLoaded) / 0.25F;
            } else {
                a = (this.mLoaded - 0.5F) / 0.25F;
            }

            // 阴影
            canvas.drawOval(new RectF(this.getWidth() / 2.0f - mShadowWidth / 2.0f, this.getHeight() - mShadowHeight - a * mRectHeight,
                    this.getWidth() / 2.0f + mShadowWidth / 2.0f, this.getHeight() - a * mRectHeight), mShadowPaint);

            // 杆
            canvas.drawRect(this.getWidth() / 2.0f - mRectWidth / 2.0f, mBigCircleRadius, this.getWidth()
                            / 2.0f + mRectWidth / 2.0f, (this.getHeight() - mShadowHeight / 2.0f - a * mRectHeight),
                    mRectPaint);


            // 大圆
            mGreenCirclePaint.setAlpha(255);
            canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth,
                    mBigCircleRadius, mGreenCirclePaint);

            canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth,
                    mBigCircleRadius, mBigCircleStorkePaint);

            // 小圆
            mWhiteCirclePaint.setAlpha(255);
            canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mSmallCricleRadius, mWhiteCirclePaint);
        }
    }

    /**
     * Same pin as the normal state, but with the letter in place of the white dot.
     */
    private void drawText(Canvas canvas, String text) {

        canvas.drawOval(new RectF(this.getWidth() / 2.0f - mShadowWidth / 2.0f, this.getHeight() - mShadowHeight,
                this.getWidth() / 2.0f + mShadowWidth / 2.0f, this.getHeight()), mShadowPaint);

        canvas.drawRect(this.getWidth() / 2.0f - mRectWidth / 2.0f,
                mBigCircleRadius, this.getWidth()
                / 2.0f + mRectWidth / 2.0f, (this.getHeight() - mShadowHeight / 2.0f), mRectPaint);

        mGreenCirclePaint.setAlpha(255);
        canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius,
                mGreenCirclePaint);
        canvas.drawCircle(this.getWidth() / 2.0f, mBigCircleRadius + mBigCircleStorkeWidth, mBigCircleRadius,
                mBigCircleStorkePaint);

        // 画上方的文字
        Paint.FontMetrics ftMetrics = mTextPaint.getFontMetrics(); // 画笔属性
        // Centres the letter's glyph box on y = mBigCircleRadius: half the font height minus the
        // descent gives the baseline offset. For example, with top -10 and bottom 3 the offset is
        // 6.5 - 3 = 3.5 px below that line.
        float baseline = mBigCircleRadius + ((ftMetrics.bottom - ftMetrics.top) / 2
                - ftMetrics.bottom);
        canvas.drawText(text, this.getWidth() / 2.0f, baseline, mTextPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels the loading and jump animations so they stop driving this view after it leaves
        // the window.
        if (mStartLoadingAnimation != null) {
            mStartLoadingAnimation.cancel();
            mStartLoadingAnimation = null;
        }
        if (mStopLoadingAnimation != null) {
            mStopLoadingAnimation.cancel();
            mStopLoadingAnimation = null;
        }
    }

    /**
     * loading动画
     */
    static class StartLoadingAnimation extends Animation {

        private static int sDuration = 1000;

        private WeakReference<CommonPoiSelectMarkerView> mCommonPoiMarkerView = null;

        private StartLoadingAnimation(CommonPoiSelectMarkerView circularProgressView) {
            // Only a weak reference is kept, so the animation does not keep the view reachable;
            // frames that arrive after the view is gone do nothing.
            mCommonPoiMarkerView = new WeakReference<CommonPoiSelectMarkerView>(
                    circularProgressView);
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            // Settings are applied in initialize, which the framework calls before the first
            // frame: one second per cycle, repeated without end, linear so progress follows time.
            setDuration(sDuration);
            setRepeatCount(Animation.INFINITE);
            setRepeatMode(Animation.RESTART);
            setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            CommonPoiSelectMarkerView circularProgressView = mCommonPoiMarkerView
                    .get();
            if (circularProgressView != null) {
                circularProgressView.setLoading(interpolatedTime);
            }
        }
    }

    /**
     * 动画结束
     */
    static class StopLoadingAnimation extends Animation {

        private static int sDuration = 400;

        private WeakReference<CommonPoiSelectMarkerView> mCommonPoiMarkerView;

        private StopLoadingAnimation(CommonPoiSelectMarkerView commonPoiMarkerView) {
            mCommonPoiMarkerView = new WeakReference<CommonPoiSelectMarkerView>(
                    commonPoiMarkerView);
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            // Runs once over 400 ms with an accelerating curve, so the later part of setLoaded's
            // grow-and-shrink plays faster.
            setDuration(sDuration);
            setRepeatCount(0);
            setInterpolator(new AccelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            CommonPoiSelectMarkerView commonPoiMarkerView = mCommonPoiMarkerView.get();
            if (commonPoiMarkerView != null) {
                commonPoiMarkerView.setLoaded(interpolatedTime);
            }
        }
    }

    static class StickAnimation extends Animation {

        private WeakReference<CommonPoiSelectMarkerView> mCommonPoiMarkerView;

        private int type;

        private StickAnimation(CommonPoiSelectMarkerView commonPoiMarkerView, int type) {
            mCommonPoiMarkerView = new WeakReference<CommonPoiSelectMarkerView>(
                    commonPoiMarkerView);
            this.type = type;
            // Duration is set here in the constructor, unlike the other two animations: 300 ms for
            // LONG and 400 ms for anything else.
            if (type == STICK_CHANGE_LONG) {
                setDuration(300);
            } else {
                setDuration(400);
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            setRepeatCount(0);
            setInterpolator(new LinearInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            CommonPoiSelectMarkerView commonPoiMarkerView = mCommonPoiMarkerView.get();
            if (commonPoiMarkerView != null) {
                // Passes the progress and the direction chosen at construction to setStickChanged.
                commonPoiMarkerView.setStickChanged(interpolatedTime, type);
            }
        }
    }

    /**
     * No-op listener, so the subclasses in startJump and startStickChange only override the
     * callbacks they need.
     */
    static class DepartureMarkerAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Passed to startJump and called from the jump animation's end callback.
     */
    public interface AnimationFinishListener {
        public void onFinish();
    }

    public interface AnimationStartListener {
        public void onStart();
    }

    /**
     * Kept until replaced; passing null turns the start callback off.
     */
    public void setAnimationStartListener(AnimationStartListener animationStartListener) {
        this.animationStartListener = animationStartListener;
    }


}
