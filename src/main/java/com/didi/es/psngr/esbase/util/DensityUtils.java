/*
 * Whole-pixel front for DimenUtil2: each dp overload rounds DimenUtil2's exact float conversion,
 * and the screen, window and status bar sizes pass straight through. Forms without a Context rely
 * on ActivityTracker holding the application, as DimenUtil2 does.
 */
package com.didi.es.psngr.esbase.util;

import android.content.Context;

/**
 * dp conversions to whole pixels, and screen sizes; the sizes are those of {@link DimenUtil2}.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel, halves up: at density 2.75, 10dp is 27.5 pixels and becomes
        // 28.
        return Math.round(DimenUtil2.dp2px(dp));
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(int dp) {
        // The int widens to float and takes the same rounding path as dp2px.
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return DimenUtil2.getScreenWidth();
    }

    public static int getScreenWidth(Context context) {
        return DimenUtil2.getScreenWidth(context);
    }

    public static int getScreenHeight() {
        return DimenUtil2.getScreenHeight();
    }

    public static int getScreenHeight(Context context) {
        return DimenUtil2.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return DimenUtil2.getStatusBarHeight(context);
    }

    /**
     * The screen height less the status bar, which is the system's value or 24dp.
     */
    public static int getWindowHeight(Context context) {
        return DimenUtil2.getWindowHeight(context);
    }
}
