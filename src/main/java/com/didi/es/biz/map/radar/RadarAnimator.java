/*
 * Each start first stops any earlier radar, then adds a circle with radius 0 and no stroke and
 * runs a 2-second animator that repeats forever. On every frame the radius is MAX_RADIUS times the
 * fraction, and the fill alpha falls from 0x66 toward 0. stop cancels the animator, removes the
 * circle, and does nothing when neither exists.
 */
package com.didi.es.biz.map.radar;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.didi.common.map.Map;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.LatLng;

/**
 * The radar drawn on the map while a car is sought: a circle at the position that grows to
 * MAX_RADIUS metres and fades, again and again, until stopped. A new start moves it.
 */
public class RadarAnimator {

    static final double MAX_RADIUS = 300;
    private static final long DURATION = 2000;
    /**
     * This holds only the RGB part; the alpha is supplied separately on every frame.
     */
    private static final int COLOR = 0x3D7BF5;

    private final Map map;
    private CircleWrapper circle;
    private ValueAnimator animator;

    public RadarAnimator(Map map) {
        this.map = map;
    }

    public void start(LatLng position) {
        stop();
        circle = map.addCircle(new CircleOptions().center(position).radius(0)
                .fillColor(Color.argb(0x66, Color.red(COLOR), Color.green(COLOR), Color.blue(COLOR)))
                .strokeColor(Color.TRANSPARENT));
        // If the map returns no circle, no animator is started.
        if (circle == null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // stop sets circle to null, so a frame that arrives after cancellation leaves the
                // map alone.
                if (circle != null) {
                    circle.setRadius(MAX_RADIUS * fraction);
                    // For example, a fraction of 0.5 gives a radius of 150 and an alpha of (int)
                    // (102 * 0.5) = 51.
                    circle.setFillColor(Color.argb((int) (0x66 * (1 - fraction)),
                            Color.red(COLOR), Color.green(COLOR), Color.blue(COLOR)));
                }
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (circle != null) {
            map.removeElement(circle);
            circle = null;
        }
    }
}
