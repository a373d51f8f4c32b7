/*
 * Callbacks reported when a map element animation starts and ends.
 */
package com.didi.common.map.model.animation;

/**
 * 地图元素动画开始和结束时的回调。
 */
public interface AnimationInfo {

    void onAnimationStart();

    void onAnimationEnd();
}
