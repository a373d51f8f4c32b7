/*
 * Wraps a departure pin together with a bubble above it and an optional stick shadow, inflating
 * one of two layouts and tinting the pin according to a DepartureMarkerType chosen in initView.
 * initView must run before any other method, since it inflates the children and fills the view
 * fields the other methods read. Bubble removal takes one of two routes: non-normal types play the
 * AnimationBubble's own in-animation, while TYPE_NORMAL fades the bubble out or drops it at once.
 * startJump and animateBar drive animations on the pin, hiding and restoring the shadows around
 * the jump.
 */
package com.didi.sdk.map.mappoiselect.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.sdk.map.mappoiselect.R;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.sdk.poibase.PoiEventHelper;

/**
 * 起点大头针view的包裹view,包含起点大头针view和气泡view.
 */
public class DepartureMarkerWrapperView extends LinearLayout {

    /**
     * Holds the bubble view as its first child; removal always targets child 0.
     */
    private FrameLayout mBubbleLayout;
    private DepartureMarkerView mDepartureMarkerView;//大头针
    private ImageView mPinStickShadow;
    /**
     * Starts as TYPE_NORMAL and is overwritten by initView; it picks the layout, the pin colors
     * and the bubble removal path.
     */
    public HpDepartureMarker.DepartureMarkerType mDepartureType = HpDepartureMarker.DepartureMarkerType.TYPE_NORMAL;
    private Context mContext;

    public DepartureMarkerWrapperView(Context context) {
        this(context, null);
    }

    public DepartureMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Vertical with horizontal centering so the inflated bubble, pin and shadow stack centered
        // on one axis.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Both TYPE_VERSION_60 and TYPE_VERSION_80 inflate the _60 layout and differ only in the
     * colors applied below; every other type uses the default layout. Calling this twice inflates
     * a second copy into the wrapper, and findViewById then returns the first match.
     */
    public void initView(HpDepartureMarker.DepartureMarkerType mDepartureType) {
        this.mDepartureType = mDepartureType;
        int layoutRes = R.layout.mappoiselect_v_departure_wrapper;
        if (this.mDepartureType == HpDepartureMarker.DepartureMarkerType.TYPE_VERSION_60) {
            layoutRes = R.layout.mappoiselect_v_departure_wrapper_60;
        }else if (this.mDepartureType == HpDepartureMarker.DepartureMarkerType.TYPE_VERSION_80) {
            layoutRes = R.layout.mappoiselect_v_departure_wrapper_60;
        }

        LayoutInflater.from(getContext()).inflate(layoutRes, this);

        mBubbleLayout = (FrameLayout) findViewById(R.id.layout_bubble);
        mDepartureMarkerView = (DepartureMarkerView) findViewById(R.id.departure_center);
        mPinStickShadow = (ImageView) findViewById(R.id.im_pin_stick_shadow);


        // Only TYPE_VERSION_60 resizes the stick (3dp by 10dp, converted to pixels by DimenUtil);
        // TYPE_VERSION_80 keeps the stick size the layout gives it.
        if (this.mDepartureType == HpDepartureMarker.DepartureMarkerType.TYPE_VERSION_60) {
            mDepartureMarkerView.setBigCircleColor(Color.parseColor("#149F81"));
            mDepartureMarkerView.setStickColor(Color.parseColor("#149F81"));
            mDepartureMarkerView.setStickWidthAndHeight(DimenUtil.dip2px(mContext, 3.0f), DimenUtil.dip2px(mContext, 10.0f));

        }else if (this.mDepartureType == HpDepartureMarker.DepartureMarkerType.TYPE_VERSION_80) {
            mDepartureMarkerView.setBigCircleColor(Color.parseColor("#FF23A182"));
            mDepartureMarkerView.setStickColor(Color.parseColor("#FF23A182"));
        }
    }


    public DepartureMarkerView getDepartureMarkerView() {
        return mDepartureMarkerView;
    }

    /**
     * 从气泡layout上移除气泡view
     *
     * @param isNeedAnim 是否用动画移除气泡
     */
    public void removeViewFromBubbleLayout(boolean isNeedAnim) {

        // Nothing happens when initView has not run or no bubble is attached.
        if (mBubbleLayout != null && mBubbleLayout.getChildCount() > 0) {
            final View bubble = mBubbleLayout.getChildAt(0);

            // For every non-normal type isNeedAnim is ignored: the bubble is removed only through
            // the AnimationBubble found in the animation container, and if that container or
            // bubble is absent the bubble stays.
            if (mDepartureType != HpDepartureMarker.DepartureMarkerType.TYPE_NORMAL) {
                ViewGroup layout = (ViewGroup) mBubbleLayout.findViewById(R.id.animation_bubble_bg_container);
                if (layout != null) {
                    View animationBubble = layout.getChildAt(0);
                    if (animationBubble instanceof AnimationBubble) {
                        AnimationBubble bubble1 = (AnimationBubble) animationBubble;
                        // Returning while the in-animation runs keeps a second call from
                        // restarting it and registering a second removal listener.
                        if (bubble1.isInAnimationRunning()) {
                            return;
                        } else {
                            bubble1.setAnimationDuration(300);
                            bubble1.setInAnimationListener(new AnimationBubble.MBubbleAnimListenerAdapter() {
                                @Override
                                public void onInAnimationStart() {
                                    // The stick shadow is hidden as the bubble starts shrinking,
                                    // and nothing in this method makes it visible again.
                                    if (mPinStickShadow != null) {
                                        mPinStickShadow.setVisibility(View.INVISIBLE);
                                    }
                                }

                                @Override
                                public void onInAnimationEnd() {
                                    if (mBubbleLayout != null) {
                                        // The bubble is detached only after the in-animation ends,
                                        // so it stays visible while shrinking.
                                        mBubbleLayout.removeView(bubble);
                                    }
                                }
                            });
                            bubble1.startInAnim();
                            // Pin stick animation runs alongside the bubble's in-animation; the
                            // argument 2 is passed through to DepartureMarkerView unchanged.
                            mDepartureMarkerView.startStickChange(2);
                        }
                    }
                }
            } else {
                if (isNeedAnim) {//用动画去掉气泡
                    Animation anim = getRemoveBubbleAnimation(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // fillAfter keeps the bubble in its final faded state until this
                            // removal, so it does not flash back at full opacity.
                            mBubbleLayout.removeView(bubble);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    if (anim != null) {
                        bubble.startAnimation(anim);
                    }

                } else {//不用动画去掉气泡
                    mBubbleLayout.removeView(bubble);
                }
            }
        }
    }


    public void setNormal() {
        if (mDepartureMarkerView != null) {
            mDepartureMarkerView.setNormal();
        }
    }

    public void setText(String text) {
        if (mDepartureMarkerView != null) {
            mDepartureMarkerView.setText(text);
        }
    }

    public void startLoading() {
        if (mDepartureMarkerView != null) {
            mDepartureMarkerView.startLoading();
        }
    }

    /**
     * The shadow null check also gates the im_shadow lookup, so the bubble's shadow is toggled
     * only when the stick shadow exists. Both shadows are hidden when the jump starts, shown again
     * when it finishes, and only then is the caller's listener notified.
     */
    public void startJump(final DepartureMarkerView.AnimationFinishListener listener) {
        if (mDepartureMarkerView == null) return;
        mDepartureMarkerView.setAnimationStartListener(new DepartureMarkerView.AnimationStartListener() {
            @Override
            public void onStart() {
                if (mPinStickShadow != null) {
                    mPinStickShadow.setVisibility(View.INVISIBLE);
                    View view = mBubbleLayout.findViewById(R.id.im_shadow);
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mDepartureMarkerView.startJump(new DepartureMarkerView.AnimationFinishListener() {

            @Override
            public void onFinish() {
                if (mPinStickShadow != null) {
                    mPinStickShadow.setVisibility(View.VISIBLE);
                    View view = mBubbleLayout.findViewById(R.id.im_shadow);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * 获取去掉气泡的动画
     *
     * @return Animation
     */
    private Animation getRemoveBubbleAnimation(Animation.AnimationListener listener) {
        // TYPE_VERSION_60 and TYPE_VERSION_80 share the scale-down animation; any other type gets
        // the slide-and-fade one.
        if (mDepartureType == HpDepartureMarker.DepartureMarkerType.TYPE_VERSION_60) {
            return getRemoveBubbleAnimationV2(listener);
        }else if (mDepartureType == HpDepartureMarker.DepartureMarkerType.TYPE_VERSION_80) {
            return getRemoveBubbleAnimationV2(listener);
        }else {
            return getRemoveBubbleAnimationV1(listener);
        }
    }

    private Animation getRemoveBubbleAnimationV2(Animation.AnimationListener listener) {
        // A null result means there is nothing to animate; the caller then starts no animation and
        // leaves the bubble attached.
        if (mBubbleLayout == null || mBubbleLayout.getChildAt(0) == null) {
            return null;
        } else {
            // Measuring with UNSPECIFIED specs gives the bubble frame's natural size even if it
            // has not been laid out yet, which the pivot below needs.
            mBubbleLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
            int width = mBubbleLayout.getMeasuredWidth();
            int height = mBubbleLayout.getMeasuredHeight();

            // Shrinks to 20% around a pivot at the horizontal center and 70% of the height; for a
            // 200 by 100 pixel frame the pivot is (100, 70).
            ScaleAnimation in = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, width / 2, height * 0.7f);
            in.setDuration(300);
            in.setFillAfter(true);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);


            // Passing false lets each child keep its own interpolator; only the scale is added
            // here.
            AnimationSet anim = new AnimationSet(false);
            anim.addAnimation(in);
            anim.setAnimationListener(listener);
            return anim;
        }
    }

    private Animation getRemoveBubbleAnimationV1(Animation.AnimationListener listener) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);

        // Moves the bubble up 30 pixels while it fades over the same 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -30);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        // Passing true makes both children share the AccelerateDecelerate interpolator set below.
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(translateAnimation);
        animation.addAnimation(alphaAnimation);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(listener);
        return animation;
    }

    /**
     * 画变成的起点大头针的动画
     */
    public void animateBar() {
        // Expects initView to have run, since the pin view is read without a null check.
        Animation animation = getGrowPinAnimation();
        mDepartureMarkerView.startAnimation(animation);
    }

    /**
     * 获取变成起点大头针的动画
     *
     * @return Animation
     */
    private Animation getGrowPinAnimation() {
        // Scales from 0 to full size around the bottom center of the pin (0.5, 1.0 of its own
        // size), so the pin grows upward from its base in 200 ms.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Sends event code 5 through the PoiEventHelper singleton once the pin has fully
                // grown.
                PoiEventHelper.getInstance().notifyEvent(5);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    public ViewGroup getBubbleLayout() {
        // Returns the wrapper itself, not the inner bubble frame, so callers get the whole
        // pin-and-bubble group.
        return this;
    }
}
