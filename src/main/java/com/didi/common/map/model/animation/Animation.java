/*
 * Base of every map element animation here, keeping the duration and interpolator that subclasses
 * share; they stay at zero and null until their setters run.
 */
package com.didi.common.map.model.animation;

import android.view.animation.Interpolator;

/**
 * 地图元素（Marker、线）的动画：时长和插值器；地图服务商按具体子类播放。
 */
public abstract class Animation {

    private long duration;
    private Interpolator interpolator;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
