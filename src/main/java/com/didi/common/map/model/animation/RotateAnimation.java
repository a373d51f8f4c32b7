/*
 * Rotation of a map element between two angles in degrees, about an axis given by three pivot
 * components; all five values are final and are set only by the constructor.
 */
package com.didi.common.map.model.animation;

/**
 * 旋转动画：从 fromDegree 转到 toDegree，绕 (pivotX, pivotY, pivotZ) 所指的轴。
 */
public class RotateAnimation extends Animation {

    private final float fromDegree;
    private final float toDegree;
    private final float pivotX;
    private final float pivotY;
    private final float pivotZ;

    /**
     * Arguments come in the order from, to, then the pivot's x, y and z; nothing is checked, so
     * swapping them changes the axis or direction without any error.
     */
    public RotateAnimation(float fromDegree, float toDegree, float pivotX, float pivotY, float pivotZ) {
        this.fromDegree = fromDegree;
        this.toDegree = toDegree;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    public float getFromDegree() {
        return fromDegree;
    }

    public float getToDegree() {
        return toDegree;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }
}
