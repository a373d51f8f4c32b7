/*
 * Reports no main color (0) and no Toast style (null), so callers use their generic look.
 * ToastStyle is a fixed holder for a layout id, a gravity and x and y offsets.
 */
package com.didi.sdk.view.dialog;

/**
 * 产品线的界面风格：主色（0 表示没有设置）和 Toast 样式（null 表示用通用样式）。
 * 本应用只用默认风格：两者都没有设置。
 */
public class ProductThemeStyle {

    public int getProductBasicColor() {
        // Always 0, meaning unset.
        return 0;
    }

    public ToastStyle getToastStyle() {
        // Always null, so callers must handle the missing style.
        return null;
    }

    /**
     * Toast 的布局（须含 id 为 message 的 TextView）、位置与偏移
     */
    public static class ToastStyle {
        private final int layout;
        private final int gravity;
        private final int xOffset;
        private final int yOffset;

        public ToastStyle(int layout, int gravity, int xOffset, int yOffset) {
            this.layout = layout;
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        public int getLayout() {
            return layout;
        }

        public int getGravity() {
            return gravity;
        }

        public int getXOffset() {
            return xOffset;
        }

        public int getYOffset() {
            return yOffset;
        }
    }
}
