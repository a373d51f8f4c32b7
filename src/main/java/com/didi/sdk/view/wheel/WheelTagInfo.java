package com.didi.sdk.view.wheel;

/**
 * A tag drawn beside the wheel's row of the index: its text, its gradient and text colours
 * ("#RRGGBB"). Two infos are equal when they mark the same row.
 */
public class WheelTagInfo {

    public int index;

    public String tag;

    public String startColor;

    public String endColor;

    public String textColor;

    @Override
    public boolean equals(Object o) {
        return o instanceof WheelTagInfo && ((WheelTagInfo) o).index == index;
    }

    @Override
    public int hashCode() {
        return index;
    }
}
