/*
 * A vertical, horizontally centred LinearLayout that wraps the POI pin view, a bubble container
 * above it and a stick shadow, all of which are inflated and looked up by initView. initView must
 * run before the other methods, because they act on the child references it fills in. The marker
 * type stored by initView decides how the bubble is removed: a timed animated bubble for
 * TYPE_VERSION_60, or a view animation or instant removal otherwise. setNormal, setText,
 * startLoading and startJump pass through to the pin view. startJump also hides the shadows while
 * the jump runs, and animateBar grows the pin and then posts event 5 to PoiEventHelper.
 */
package com.didi.sdk.map.common.base.widget;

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

import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.HpCommonPoiMarker;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.sdk.poibase.PoiEventHelper;

/**
 * MarkerView
 */
public class CommonPoiSelectMarkerWrapperView extends LinearLayout {
    private CommonPoiSelectMarkerView mCommonPoiSelectMarkerView;
    private FrameLayout mBubbleLayout;
    private Context mContext;
    /**
     * Set by initView and read when a bubble is removed; only TYPE_VERSION_60 gets the
     * animated-bubble path, and every other type uses the plain fade or instant removal.
     */
    public HpCommonPoiMarker.MarkerType mDepartureType = HpCommonPoiMarker.MarkerType.TYPE_NORMAL;
    private ImageView mPinStickShadow;
    /**
     * Stays null unless the String constructor is used; initView reads it to choose the pin
     * colours.
     */
    String poiConfirmMode;

    public CommonPoiSelectMarkerWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public CommonPoiSelectMarkerWrapperView(String comfirm,Context context) {
        this(context, null);
        // Assigned after the delegating constructor returns, which is still before any initView
        // call, so the colour choice there sees it.
        this.poiConfirmMode = comfirm;
    }

    public CommonPoiSelectMarkerWrapperView(Context context) {
        this(context, null);
    }

    public void initView(HpCommonPoiMarker.MarkerType type) {
        this.mDepartureType = type;

        // Inflates straight into this layout, so calling initView twice would add a second copy of
        // the children.
        LayoutInflater.from(getContext()).inflate(R.layout.common_poi_select_marker_wrapper_60, this);

        mBubbleLayout = findViewById(R.id.layout_bubble);
        mCommonPoiSelectMarkerView = findViewById(R.id.poi_marker_center);
        mPinStickShadow = findViewById(R.id.im_pin_stick_shadow);

        // The literal's equals is null-safe, so a null mode from the other constructors falls to
        // the orange scheme.
        if("order_after_start_poi_confirm".equals(poiConfirmMode)){
            mCommonPoiSelectMarkerView.setBigCircleColor(Color.parseColor("#28B592"));
            mCommonPoiSelectMarkerView.setBigCircleStrokeColor(Color.parseColor("#28B592"));
            mCommonPoiSelectMarkerView.setStickColor(Color.parseColor("#227B70"));
        }else {
            mCommonPoiSelectMarkerView.setBigCircleColor(Color.parseColor("#FF7F41"));
            mCommonPoiSelectMarkerView.setBigCircleStrokeColor(Color.parseColor("#FF7F41"));
            mCommonPoiSelectMarkerView.setStickColor(Color.parseColor("#E86B2E"));
        }

        // The stick is set to 3 wide and 10 high, both passed through CommonPoiSelectUtil.dip2px.
        mCommonPoiSelectMarkerView.setStickWidthAndHeight(CommonPoiSelectUtil.dip2px(mContext,3),CommonPoiSelectUtil.dip2px(mContext,10));
    }

    public CommonPoiSelectMarkerView getCommonPoiSelecMarkerView() {
        return mCommonPoiSelectMarkerView;
    }

    /**
     * Removes only the first child of the bubble container, and does nothing when the container is
     * missing or empty.
     */
    public void removeViewFromBubbleLayout(boolean withAnimation) {
        if (mBubbleLayout != null && mBubbleLayout.getChildCount() > 0) {
            // Captured now so the callbacks later remove this bubble, not whatever is first in the
            // container when the animation ends.
            final View bubble = mBubbleLayout.getChildAt(0);

            // For TYPE_VERSION_60 the withAnimation flag is ignored; removal depends on the
            // CommonPoiSelectAnimationBubble inside the background container, and nothing is
            // removed if that child is some other view.
            if (mDepartureType == HpCommonPoiMarker.MarkerType.TYPE_VERSION_60) {
                // 气泡背景容器
                ViewGroup mBubbleBgLayout = mBubbleLayout.findViewById(R.id.animation_bubble_bg_container);
                if (mBubbleBgLayout != null) {
                    View bgContainerChild = mBubbleBgLayout.getChildAt(0);
                    if (bgContainerChild instanceof CommonPoiSelectAnimationBubble) {
                        CommonPoiSelectAnimationBubble animationBubble = (CommonPoiSelectAnimationBubble) bgContainerChild;
                        // Returns early while the in-animation is already running, so a repeated
                        // call does not restart it or attach a second listener.
                        if (animationBubble.isInAnimationRunning()) {
                            return;
                        }

                        animationBubble.setAnimationDuration(300);
                        animationBubble.setInAnimationListener(new CommonPoiSelectAnimationBubble.MBubbleAnimListenerAdapter() {
                            @Override
                            public void onInAnimationStart() {
                                if (mPinStickShadow != null) {
                                    // The pin's stick shadow is hidden as soon as the bubble
                                    // starts collapsing.
                                    mPinStickShadow.setVisibility(INVISIBLE);
                                }
                            }

                            @Override
                            public void onInAnimationEnd() {
                                // 这里移除气泡

                                if (mBubbleLayout != null) {
                                    // The bubble is detached only after its in-animation ends, so
                                    // it stays visible for the 300 ms collapse.
                                    mBubbleLayout.removeView(bubble);
                                }
                            }
                        });

                        animationBubble.startInAnim();

                        // The stick change on the pin is started right after the bubble animation,
                        // so both run together.
                        mCommonPoiSelectMarkerView.startStickChange(2);
                    }
                }
            } else {
                if (withAnimation) {
                    Animation animationBubble = getRemoveBubbleAnimation(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mBubbleLayout.removeView(bubble);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // getRemoveBubbleAnimation can return null, in which case nothing is animated
                    // and the bubble is left in place.
                    if (animationBubble != null) {
                        bubble.startAnimation(animationBubble);
                    }
                } else {
                    // Without animation the bubble is detached at once.
                    mBubbleLayout.removeView(bubble);
                }
            }
        }
    }

    /**
     * 设置图标中为普通图片
     */
    public void setNormal() {
        if (mCommonPoiSelectMarkerView != null) {
            mCommonPoiSelectMarkerView.setNormal();
        }
    }

    /**
     * 设置图标内显示为字符或数字
     */
    public void setText(String text) {
        if (mCommonPoiSelectMarkerView != null) {
            mCommonPoiSelectMarkerView.setText(text);
        }
    }

    /**
     * 开始加载动画
     */
    public void startLoading() {
        if (mCommonPoiSelectMarkerView != null) {
            mCommonPoiSelectMarkerView.startLoading();
        }
    }

    /**
     * 开始跳跃动画
     */
    public void startJump(final CommonPoiSelectMarkerView.AnimationFinishListener listener) {
        // Before initView this and the other pass-through methods do nothing, since the pin view
        // is still null.
        if (mCommonPoiSelectMarkerView != null) {
            mCommonPoiSelectMarkerView.setAnimationStartListener(new CommonPoiSelectMarkerView.AnimationStartListener() {
                @Override
                public void onStart() {
                    if (mPinStickShadow != null) {
                        mPinStickShadow.setVisibility(INVISIBLE);
                        // The bubble's im_shadow is hidden only when the stick shadow exists,
                        // since both steps sit inside one null check.
                        View image = mBubbleLayout.findViewById(R.id.im_shadow);
                        if (image != null) {
                            image.setVisibility(INVISIBLE);
                        }
                    }
                }
            });
            mCommonPoiSelectMarkerView.startJump(new CommonPoiSelectMarkerView.AnimationFinishListener() {
                @Override
                public void onFinish() {
                    if (mPinStickShadow != null) {
                        mPinStickShadow.setVisibility(VISIBLE);
                        View image = mBubbleLayout.findViewById(R.id.im_shadow);
                        if (image != null) {
                            image.setVisibility(VISIBLE);
                        }
                    }

                    // The caller's listener runs after both shadows are shown again.
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
        }
    }

    /**
     * Picks the shrink animation for TYPE_VERSION_60 and the rise-and-fade animation for every
     * other type.
     */
    private Animation getRemoveBubbleAnimation(Animation.AnimationListener animationListener) {
        if (mDepartureType == HpCommonPoiMarker.MarkerType.TYPE_VERSION_60) {
            return getRemoveBubbleAnimationV2(animationListener);
        } else {
            return getRemoveBubbleAnimationV1(animationListener);
        }
    }

    private Animation getRemoveBubbleAnimationV2(Animation.AnimationListener animationListener) {
        // Returns null when there is no bubble to measure.
        if (mBubbleLayout == null || mBubbleLayout.getChildAt(0) == null) {
            return null;
        }

        // Measuring with UNSPECIFIED specs gives the bubble's natural size even before layout, so
        // the pivot can be computed from it.
        mBubbleLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int bubbleWidth = mBubbleLayout.getMeasuredWidth();
        int bubbleHeight = mBubbleLayout.getMeasuredHeight();
        // The pivot sits at the horizontal centre, 70% of the way down; for a 200 by 100 px bubble
        // it is at (100, 70), and the bubble shrinks to 40 by 20 px toward that point.
        float pivotY = bubbleHeight * 0.7f;

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
                Animation.ABSOLUTE, bubbleWidth / 2,
                Animation.ABSOLUTE,  pivotY);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);

        // False means each child animation keeps its own interpolator rather than sharing the
        // set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(animationListener);

        return animationSet;
    }

    private Animation getRemoveBubbleAnimationV1(Animation.AnimationListener animationListener) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);

        // Moves the bubble 30 px up while the alpha fades it from opaque to clear, both over 300
        // ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -30);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);

        // True makes the set share the accelerate-decelerate interpolator set below, so the move
        // and the fade ease the same way.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(animationListener);

        return animationSet;
    }

    /**
     * pin（大头针）生长动画
     */
    public void animateBar() {
        // Unlike the pass-through methods this does not check for null, so initView must have run
        // first.
        Animation animation = getGrowPinAnimation();
        mCommonPoiSelectMarkerView.startAnimation(animation);
    }

    private Animation getGrowPinAnimation() {
        // Scales from zero to full size about the horizontal centre and the bottom edge, so the
        // pin grows upward from its base.
        ScaleAnimation growAnimation =
                new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);

        growAnimation.setDuration(200);
        // Fill-after keeps the pin at full size once the 200 ms growth ends.
        growAnimation.setFillAfter(true);
        growAnimation.setInterpolator(new DecelerateInterpolator());
        growAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Event 5 is posted to the shared PoiEventHelper only once the growth has
                // finished.
                PoiEventHelper.getInstance().notifyEvent(5);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return growAnimation;
    }

    /**
     * Returns this wrapper itself as the ViewGroup, not the inner bubble container.
     */
    public ViewGroup getBubbleLayout() {
        return this;
    }
}
