/*
 * Shows one bubble view inside the layout_bubble child of the given container. When the slot is
 * empty the bubble plays a grow-and-fade entrance. Subclasses supply the view, hide and reveal its
 * content around the animation, and may override the type and the hooks. The static isInAnimation
 * flag is shared by all bubbles: if a show replaces a bubble while an entrance runs, the swap is
 * delayed by the scale duration. Clicks are caught on the container and followed by
 * afterBubbleClicked.
 */
package com.didi.sdk.map.common.base.bubble;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.HpCommonPoiMarker;

public abstract class BaseBubble {

    ViewGroup mViewWrapperContainer;
    /**
     * Every bubble view is added to this child of the container, not to the container itself.
     */
    ViewGroup mParent;

    protected String poiConfirmMode;

    protected View.OnClickListener mBubbleClickListener = null;

    public static class BubbleExtOmegaParam {
        public String pageId = "";
    }

    protected BubbleExtOmegaParam mBubbleExtOmegaParam = null;

    public static final int BUBBLE_MOVE_HEIGHT = 30;
    private int debugRatio = 1;
    /**
     * With debugRatio at 1, both durations are 400 ms.
     */
    private int scaleDuration = 400 * debugRatio;
    private int alphaDuration = 400 * debugRatio;

    /**
     * Static, so one bubble's entrance animation affects how any other bubble's show behaves.
     */
    private static boolean isInAnimation;// 是否正在执行add气泡动画

    public BaseBubble(ViewGroup viewGroup, String poiConfirmMode) {
        this.poiConfirmMode = poiConfirmMode;
        mViewWrapperContainer = viewGroup;
        mParent = viewGroup.findViewById(R.id.layout_bubble);
    }

    public BaseBubble(ViewGroup viewGroup) {
        this.poiConfirmMode = poiConfirmMode;
        mViewWrapperContainer = viewGroup;
        mParent = viewGroup.findViewById(R.id.layout_bubble);
    }

    public synchronized void show() {
        show(true);
    }

    public synchronized void show(boolean animation) {
        // The view is built and extraHandle runs on every call, even when the add is later
        // deferred.
        final View vBubble = getView(mParent);
        extraHandle();

        // A bubble is already present, so it is replaced, and the new bubble gets no entrance
        // animation in this branch.
        if (mParent.getChildCount() > 0) {
            if (isInAnimation) {
                // Waiting scaleDuration (400 ms) lets the running entrance finish before the
                // parent is cleared and the captured view is added.
                mParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //再show一遍
                        removeOtherViews(mParent);
                        mParent.addView(vBubble);
                    }
                }, scaleDuration);
            } else {
                removeOtherViews(mParent);
                mParent.addView(vBubble);
            }
        } else {
            mParent.addView(vBubble);

            if (animation) {
                // UNSPECIFIED specs give the view's natural size, since it has not been laid out
                // yet.
                vBubble.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int vBubbleWidth = vBubble.getMeasuredWidth();
                int vBubbleHeight = vBubble.getMeasuredHeight();
                AnimationSet addBubbleAnimationSet = getAddBubbleAnimationSet(vBubbleWidth, vBubbleHeight, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isInAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isInAnimation = false;
                        setContentVisible();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Content stays hidden until onAnimationEnd calls setContentVisible.
                setContentInvisible();

                //60的气泡不产生实际的动画动作
                if (getType() != HpCommonPoiMarker.MarkerType.TYPE_VERSION_60) {
                    vBubble.startAnimation(addBubbleAnimationSet);
                }
                afterBubbleShown();
            }
        }
    }

    private void removeOtherViews(ViewGroup parent) {
        //先清除子view上的动画，再全部移除
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View innerChild = parent.getChildAt(i);
            innerChild.clearAnimation();
        }
        parent.removeAllViews();
    }

    protected AnimationSet getAddBubbleAnimationSet(int width, int height, Animation.AnimationListener animationListener) {
        //缩放
        Animation scaleAnimation = new ScaleAnimation(0.66f * height / width
                , 1.0f, 0.66f, 1.0f, width / 2, (float) height);
        scaleAnimation.setDuration(scaleDuration);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        //透明
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(alphaDuration);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        //动画集合
        AnimationSet addBubbleAnimationSet = new AnimationSet(false);
        addBubbleAnimationSet.addAnimation(scaleAnimation);
        addBubbleAnimationSet.addAnimation(alphaAnimation);
        addBubbleAnimationSet.setAnimationListener(animationListener);
        return addBubbleAnimationSet;
    }

    protected void afterBubbleShown() {
    }

    public void setOnClickListener(final View.OnClickListener listener) {
        if (mParent != null) {
            this.mBubbleClickListener = listener;
            // The wrapper sits on the parent, so a tap anywhere in the bubble slot counts.
            // afterBubbleClicked runs only after a non-null listener.
            mParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                        afterBubbleClicked();
                    }
                }
            });
        }
    }

    protected void afterBubbleClicked() {
    }

    protected abstract void setContentInvisible();

    protected abstract void setContentVisible();

    protected abstract View getView(ViewGroup parent);

    /**
     * Subclasses return TYPE_VERSION_60 to skip the entrance animation.
     */
    protected HpCommonPoiMarker.MarkerType getType() {
        return HpCommonPoiMarker.MarkerType.TYPE_NORMAL;
    }


    /**
     * ******************埋点相关****************
     */

    public void setExtOmegaParam(BaseBubble.BubbleExtOmegaParam param) {
        mBubbleExtOmegaParam = param;
    }

    /**
     * Runs in show after the view is built and before it is added.
     */
    protected void extraHandle() {
        // do nothing
    }
}
