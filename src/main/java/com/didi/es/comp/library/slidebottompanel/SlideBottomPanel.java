/*
 * Resizes itself by rewriting its layout params, animating from the current height to a target
 * over 250 ms. The first expand records the height at that moment as the collapsed height, which
 * collapse and hide return to; an expand before layout therefore records 0. panelShowing flips
 * when an animation starts, not when it ends, so isPanelShowing and the listener see the new state
 * at once. A vertical move past the touch slop is taken from the children, and on release the sign
 * of the total movement chooses expand or collapse.
 */
package com.didi.es.comp.library.slidebottompanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 底部可拉起的面板: 收起时露出自身的原始高度, 拉起(上滑或 expand())时长到 setExpandedHeight(float) 给出的高度,
 * 下滑或 collapse() 收回; 展开和收起告诉 OnPanelShowListener 监听. 加载中或失败时不许拉起(setCanShowPanel(false)).
 */
public class SlideBottomPanel extends FrameLayout {

    /** 面板拉起/收起的监听 */
    public interface OnPanelShowListener {
        void onPanelShow();

        void onPanelHide();
    }

    private static final long ANIM_DURATION = 250;

    private final int touchSlop;
    private float panelHeight;
    /**
     * Stays -1 until the first expand captures the real height.
     */
    private int collapsedHeight = -1;
    private boolean draggable = true;
    private boolean canShowPanel = true;
    private boolean panelShowing;
    private float downY;
    private boolean dragging;
    private OnPanelShowListener listener;
    private ValueAnimator animator;

    public SlideBottomPanel(Context context) {
        this(context, null);
    }

    public SlideBottomPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBottomPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The minimum movement, in pixels, before a gesture counts as a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setCanShowPanel(boolean canShowPanel) {
        this.canShowPanel = canShowPanel;
    }

    public void setPanelShowListener(OnPanelShowListener listener) {
        this.listener = listener;
    }

    public boolean isPanelShowing() {
        return panelShowing;
    }

    /** 拉起后的高度(像素); 拉起时改了就立刻用上 */
    public void setExpandedHeight(float height) {
        panelHeight = height;
        if (panelShowing) {
            // While expanded, a new height is applied at once without animation; while collapsed,
            // it is only stored for the next expand.
            setPanelHeight((int) height);
        }
    }

    /** 露出收起状态的面板 */
    public void show() {
        setVisibility(VISIBLE);
    }

    /** 整个藏起, 面板回到收起的高度 */
    public void hide() {
        if (animator != null) {
            // Cancels a running animation first so it cannot write heights over this reset.
            animator.cancel();
        }
        // Skipped if the panel never expanded, since the collapsed height is still unknown and the
        // size never changed.
        if (collapsedHeight >= 0) {
            setPanelHeight(collapsedHeight);
        }
        panelShowing = false;
        // Hiding does not notify the listener, unlike collapse.
        setVisibility(GONE);
    }

    /** 拉起面板 */
    public void expand() {
        // Ignored while showing is blocked, when already expanded, or when no expanded height has
        // been set.
        if (!canShowPanel || panelShowing || panelHeight <= 0) {
            return;
        }
        if (collapsedHeight < 0) {
            collapsedHeight = getHeight();
        }
        panelShowing = true;
        animateTo((int) panelHeight);
        if (listener != null) {
            listener.onPanelShow();
        }
    }

    /** 收回面板 */
    public void collapse() {
        if (!panelShowing) {
            return;
        }
        panelShowing = false;
        animateTo(Math.max(collapsedHeight, 0));
        if (listener != null) {
            listener.onPanelHide();
        }
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the live height, so reversing partway through carries on from where the
        // previous animation stopped.
        animator = ValueAnimator.ofInt(getHeight(), target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPanelHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setPanelHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view has layout params, the height change is dropped.
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!draggable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Recomputed on each move and reset on DOWN; once the move exceeds the slop, the
                // rest of the gesture goes to onTouchEvent instead of the child.
                dragging = Math.abs(ev.getY() - downY) > touchSlop;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Claiming DOWN is what brings the following MOVE and UP events here.
                return true;
            case MotionEvent.ACTION_UP:
                // Measured from downY, which onInterceptTouchEvent may have set when a child got
                // the DOWN. With a slop of 16 px, ending 40 px above gives dy -40 and expands,
                // while ending 10 px away does nothing.
                float dy = event.getY() - downY;
                if (dy < -touchSlop) {
                    expand();
                } else if (dy > touchSlop) {
                    collapse();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
