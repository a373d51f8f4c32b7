package com.didi.sdk.map.mappoiselect.listener;

/**
 * 上车点移动动画结束时的回调，finished 为 false 表示动画被打断
 */
public interface DepartureAnimationCallback {

    void animationtEnd(boolean finished);
}
