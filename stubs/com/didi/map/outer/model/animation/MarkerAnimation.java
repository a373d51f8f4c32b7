package com.didi.map.outer.model.animation;

/**
 * Marker 的一段动画：时长；开始和结束时通知监听者。渲染器的替身不播放，只按时长报告开始和结束。
 */
public class MarkerAnimation {

    private long duration;

    public MarkerAnimation(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public interface AnimationListener {

        void onAnimationStart();

        void onAnimationEnd();
    }
}
