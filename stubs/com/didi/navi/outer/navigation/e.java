// Stand-in for the navigation SDK's global switches (its engine is not here).
package com.didi.navi.outer.navigation;

/**
 * i: 视角模式（1 为 3D，2 为不改锚点）；g、h: 引擎开关。
 */
public final class e {
    public static int i = 1;
    public static boolean g = true;
    public static boolean h = true;

    private e() {
    }
}
