package com.didi.map.lib.toast;

/**
 * How a map toast is shown: its layout (holding R.id.message and, optionally, R.id.icon), gravity
 * and offsets.
 */
public class ToastConfig {
    private final int layoutRes;
    private final int gravity;
    private final int xOffset;
    private final int yOffset;

    public ToastConfig(int layoutRes, int gravity, int xOffset, int yOffset) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public int layoutRes() {
        return layoutRes;
    }

    public int gravity() {
        return gravity;
    }

    public int xOffset() {
        return xOffset;
    }

    public int yOffset() {
        return yOffset;
    }
}
