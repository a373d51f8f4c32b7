/*
 * Builder-style holder for the four screen-edge paddings of a new avoidance group, all of which
 * start at 0.
 */
package com.didi.common.map.model.collision;

/**
 * 创建避让组的选项：组内 Marker 避让时与屏幕四边保持的内边距（像素）。
 */
public class CollisionGroupOptions {

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Sets all four paddings at once in left, top, right, bottom order and returns this so calls
     * can chain.
     */
    public CollisionGroupOptions padding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        return this;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }
}
