/*
 * Maps a layer number to a map z-index at fixed spacing.
 */
package com.didi.sdk.map.common.base.util;

/**
 * 选点页地图元素的层级：层号越大，画得越靠上。
 */
public class ZIndexUtil {

    private static final int STEP = 10;

    protected ZIndexUtil() {
    }

    public static int getZIndex(int level) {
        // For example level 2 gives 20 and level 3 gives 30, leaving 21 to 29 unused between them.
        return level * STEP;
    }
}
