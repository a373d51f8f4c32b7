/*
 * Base for the bubble drawn over the map: subclasses supply the view and toggle its content, and
 * this class places that view in the R.id.layout_bubble child of the wrapper passed to the
 * constructor. show either swaps the new view in for the existing one without animation, or adds
 * it to an empty container and can play a scale-and-fade enter animation that keeps the content
 * hidden until it ends. A static flag shared by all instances marks a running enter animation,
 * during which swaps wait one animation length. Protected hooks run before showing, after showing
 * and after a click.
 */
package com.didi.sdk.map.mappoiselect.bubble;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.didi.sdk.map.mappoiselect.R;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;

/**
 * this bubble on center of map
 *
 */
public abstract class DepartureBubble {
    ViewGroup mDepartureWrapperContainer;
    ViewGroup mParent;

    private boolean isSupportRespectOldMode = false;

    public static final int BUBBLE_MOVE_HEIGHT = 30;
    private static boolean isInAnimation;

    protected View.OnClickListener mBubbleClickListener;
    protected BubbleExtOmegaParam mBubbleExtOmegaParam;

    private int debugRatio = 1;
    /**
     * Both durations are 400 ms with debugRatio 1; scaleDuration also sets how long show waits
     * before swapping views while an enter animation runs.
     */
    private int scaleDuration = debugRatio * 400;
    private int alphaDuration = debugRatio * 400;

    public DepartureBubble(ViewGroup parent) {
        mDepartureWrapperContainer = parent;
        // show uses mParent without a null check, so the wrapper must contain a layout_bubble
        // view; setOnClickListener does check it.
        mParent = mDepartureWrapperContainer.findViewById(R.id.layout_bubble);
    }

    protected abstract View getView(ViewGroup parent);

    protected abstract void setContentInvisible();

    protected abstract void setContentVisible();

    public synchronized void show() {
        show(true);
    }

    /**
     * first step : setContentInvisible
     * second step : start bubble enter animation{@link #getAddBubbleAnimationSet}
     * third step : setContentVisible
     *
     * @param isEnterAnimation
     */
    public synchronized void show(boolean isEnterAnimation) {
        // The subclass view is fetched and extraHandle runs before either path, so both hooks run
        // on every call, including swaps.
        final View view = getView(mParent);
        extraHandle();
        // A non-empty container means a bubble is already displayed: the new view replaces it with
        // no enter animation and no afterBubbleShown call.
        if (mParent.getChildCount() > 0) {
            if (isInAnimation) {
                mParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeOtherViews(mParent);
                        mParent.addView(view);
                    }
                }, scaleDuration);
            } else {
                removeOtherViews(mParent);
                mParent.addView(view);
            }
            return;
        }

        mParent.addView(view);
        if (isEnterAnimation) {
            final View bubbleView = view;
            final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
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
            };

            // The view was just added and not laid out yet, so it is measured with UNSPECIFIED
            // specs to get its natural size for the scale start and pivot.
            bubbleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = bubbleView.getMeasuredWidth();
            int height = bubbleView.getMeasuredHeight();

            AnimationSet animationSet = getAddBubbleAnimationSet(width, height, animationListener);

            setContentInvisible();
            // only the normal marker type gets the scale animation
            if (getType() == HpDepartureMarker.DepartureMarkerType.TYPE_NORMAL) {
                bubbleView.startAnimation(animationSet);
            }
            // Runs for every marker type; for types other than TYPE_NORMAL the animation set never
            // starts, so its listener does not call setContentVisible.
            afterBubbleShown();
        }
    }

    private void removeOtherViews(ViewGroup parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            parent.getChildAt(i).clearAnimation();
        }
        // Each child's animation is cleared before removeAllViews, so no animation stays attached
        // to a removed view.
        parent.removeAllViews();
    }

    protected AnimationSet getAddBubbleAnimationSet(int width, int height, Animation.AnimationListener l) {
        float scaleY = 0.66f;
        // Pivot is the bottom centre in pixels; the start scales make both sides 0.66 of the
        // height, e.g. 300x100 starts at x 0.22 and y 0.66, a 66x66 square growing to full size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(scaleY * height / width, 1, scaleY, 1, width / 2, height);
        scaleAnimation.setDuration(scaleDuration);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, 1.f);
        alphaAnimation.setDuration(alphaDuration);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(l);
        return animationSet;
    }

    protected void afterBubbleShown() {
    }

    public void setOnClickListener(final View.OnClickListener l) {
        if (mParent != null) {
            mBubbleClickListener = l;
            // The click handler sits on the container, not on the bubble view, so it survives view
            // swaps in show; a null listener still installs a handler that does nothing.
            mParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (l != null) {
                        l.onClick(v);
                        afterBubbleClicked();
                    }
                }
            });
        }
    }

    protected void afterBubbleClicked() {
    }

    protected HpDepartureMarker.DepartureMarkerType getType() {
        return HpDepartureMarker.DepartureMarkerType.TYPE_NORMAL;
    }

    protected void extraHandle() {
    }

    public static class BubbleExtOmegaParam {
        public String pageId = "";
    }

    public void setExtOmegaParam(BubbleExtOmegaParam param) {
        mBubbleExtOmegaParam = param;
    }

    public boolean isSupportRespectOldMode() {
        return isSupportRespectOldMode;
    }

    public void setSupportRespectOldMode(boolean supportRespectOldMode) {
        isSupportRespectOldMode = supportRespectOldMode;
    }
}
