/*
 * Draws one expanding circle on the map and drives it with a ValueAnimator from 0 to 1, each frame
 * growing the radius toward maxRadius and fading the fill alpha toward zero. Both show entry
 * points go through start, which first calls hide, so only one circle and one animator exist at a
 * time. hide is the single place that cancels the animator and removes the circle from the map.
 */
package com.didi.sdk.map.common.base.recommend.entity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.didi.common.map.Map;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.R;

/**
 * 推荐点周围的感应光圈：一个从中心向外扩散、逐渐变淡的圆。
 * show 一直循环到 hide；showTransientCircles 只扩散一次，结束后自己移除。
 */
public class CommonPoiSensingCircles {

    /** 常驻光圈一次扩散的时长，毫秒 */
    public static final long TIME_PERIOD = 2000;
    /** 一次性光圈的时长，毫秒 */
    public static final long TIME_TRANSIEN_PERIOD = 800;
    /**
     * Default maximum radius in the map's radius units, used by the two-argument constructor.
     */
    private static final float DEFAULT_RADIUS = 30f;

    private final Map map;
    private final int color;
    private final long period;
    private final float maxRadius;
    /**
     * Non-null only while a circle is on the map; isShow relies on this.
     */
    private CircleWrapper circle;
    private ValueAnimator animator;

    public CommonPoiSensingCircles(Context context, Map map) {
        this(context, map, R.color.destination_sensing_circle, TIME_PERIOD, DEFAULT_RADIUS);
    }

    /**
     * @param colorRes 光圈颜色
     * @param period 一次扩散的时长，毫秒
     * @param maxRadius 扩散到的最大半径，米
     */
    public CommonPoiSensingCircles(Context context, Map map, int colorRes, long period, float maxRadius) {
        this.map = map;
        // The colour resource is resolved once here; its alpha is the starting opacity of each
        // run.
        this.color = ContextCompat.getColor(context, colorRes);
        this.period = period;
        this.maxRadius = maxRadius;
    }

    public void show(LatLng latLng) {
        // INFINITE repeats the run until hide is called.
        start(latLng, ValueAnimator.INFINITE);
    }

    public void showTransientCircles(LatLng latLng) {
        // A repeat count of 0 means one run of length period.
        start(latLng, 0);
    }

    public boolean isShow() {
        return circle != null;
    }

    public void hide() {
        // The field is cleared before cancel because cancel fires onAnimationEnd, whose listener
        // calls hide only when the ending animator is still the current one; with the field
        // already null that check fails and hide is not entered again.
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
        // circle is set to null even when map is null, so isShow reports false afterwards.
        if (circle != null && map != null) {
            map.removeElement(circle);
        }
        circle = null;
    }

    private void start(LatLng latLng, int repeatCount) {
        // Stops and removes any earlier circle before drawing a new one.
        hide();
        if (map == null || latLng == null) {
            return;
        }
        CircleOptions options = new CircleOptions();
        options.setCenter(latLng);
        // Starts at radius 0 with no stroke; the first animation frame sets the real size.
        options.setRadius(0);
        options.setFillColor(color);
        options.setStrokeWidth(0);
        circle = map.addCircle(options);
        // If the map gives back no circle, no animator is made and nothing is shown.
        if (circle == null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(period);
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames that arrive after hide find no circle and do nothing.
                if (circle == null) {
                    return;
                }
                float f = (float) animation.getAnimatedValue();
                // For example with maxRadius 30 and f 0.5 the radius is 15; with a colour alpha of
                // 200 the fill alpha is 100.
                circle.setRadius(maxRadius * f);
                int alpha = (int) (Color.alpha(color) * (1f - f));
                circle.setFillColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
            }
        });
        // Only the one-shot run removes itself at the end; the looping one waits for hide.
        if (repeatCount == 0) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // An older animator ending after a newer start must not hide the newer circle,
                    // hence the identity check.
                    if (animation == animator) {
                        hide();
                    }
                }
            });
        }
        animator.start();
    }
}
