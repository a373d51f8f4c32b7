/*
 * Holds RIPPLE_COUNT child views, each drawing a filled circle with one shared paint. While
 * animated, each ring grows from 30% to full size and fades out, repeating forever. Ring starts
 * are staggered evenly over the cycle, so the rings follow each other outward. The rings stay
 * invisible until startRippleAnimation and are hidden again by stopRippleAnimation. setRippleColor
 * changes the shared paint and redraws every ring.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings that spread from the middle of the view and fade, behind an alarm or the guard's icon.
 */
public class RippleBackground extends RelativeLayout {

    /**
     * This sets both the number of rings and the stagger, because each delay divides DURATION by
     * it.
     */
    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> rings = new ArrayList<>();
    private AnimatorSet animatorSet;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fill used until setRippleColor succeeds: a translucent red with alpha 0x33.
        paint.setColor(Color.parseColor("#33FF5A5A"));
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            View ring = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    // The radius is half the smaller side, so the circle always fits inside the
                    // ring's view whatever its shape.
                    float radius = Math.min(getWidth(), getHeight()) / 2f;
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
                }
            };
            ring.setVisibility(INVISIBLE);
            // Each ring fills the layout, so its default centre pivot makes it scale outward from
            // the middle.
            addView(ring, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            rings.add(ring);
        }
    }

    /**
     * @param color "#RRGGBB"; the rings take it half transparent
     */
    public void setRippleColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            int parsed = Color.parseColor(color);
            // The colour's own alpha is dropped and replaced by 0x33 (51 of 255); for example,
            // "#FF5A5A" becomes 0x33FF5A5A.
            paint.setColor(Color.argb(0x33, Color.red(parsed), Color.green(parsed), Color.blue(parsed)));
            for (View ring : rings) {
                // The paint changed behind the views' backs, so each ring must be told to redraw.
                ring.invalidate();
            }
        } catch (IllegalArgumentException ignored) {
            // not a colour: the rings keep theirs
        }
    }

    public void startRippleAnimation() {
        // A running set is left alone, so repeated calls do not stack a second set of animators on
        // the same rings.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < rings.size(); i++) {
            View ring = rings.get(i);
            ring.setVisibility(VISIBLE);
            // With 3 rings over 3000 ms, the delays are 0, 1000 and 2000 ms. The multiplication
            // comes first in long arithmetic, so the delay for i=1 is 1000, not 0.
            long delay = i * DURATION / RIPPLE_COUNT;
            animators.add(repeat(ObjectAnimator.ofFloat(ring, "scaleX", 0.3f, 1f), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ring, "scaleY", 0.3f, 1f), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ring, "alpha", 1f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * The start delay applies only before the first run; repeats then follow back to back, so the
     * stagger between rings holds.
     */
    private static Animator repeat(ObjectAnimator animator, long delay) {
        animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    public void stopRippleAnimation() {
        if (animatorSet != null) {
            // Clearing the field lets the next startRippleAnimation pass its running check and
            // build fresh animators.
            animatorSet.cancel();
            animatorSet = null;
        }
        for (View ring : rings) {
            ring.setVisibility(INVISIBLE);
        }
    }
}
