// Stands in for the car-sliding SDK's layering of map elements: a level's z-index.
package com.didichuxing.carsliding.util;

public final class ZIndexUtil {

    private static final int STEP = 10;

    private ZIndexUtil() {
    }

    /** Higher levels draw above lower ones. */
    public static int getZIndex(int level) {
        return level * STEP;
    }
}
