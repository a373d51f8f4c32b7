/*
 * Moves a map element from wherever it is to one target coordinate, which stays unchanged after
 * construction.
 */
package com.didi.common.map.model.animation;

import com.didi.common.map.model.LatLng;

/**
 * 平移动画：从当前位置移到 target。
 */
public class TranslateAnimation extends Animation {

    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    public LatLng getTarget() {
        return target;
    }
}
