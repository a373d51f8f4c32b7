/*
 * Keeps a positive content height for panel sizing and falls back to the whole display's height
 * until one is stored. It also converts dp to pixels and reads the system status bar height.
 */
package com.didi.es.esXPanel;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 面板用的屏幕尺寸: 页面量出内容区的高度后存下, 之后按它算面板高度; 还没量过时用整屏的高度
 */
public final class ScreenUtil {

    private static int screenHeight;

    private ScreenUtil() {
    }

    /** 页面内容区(状态栏以下)的高度 */
    public static void setScreenHeight(int height) {
        // Zero or negative heights are ignored and the last stored value stays.
        if (height > 0) {
            screenHeight = height;
        }
    }

    public static void saveContentHeight(int height) {
        setScreenHeight(height);
    }

    public static int getScreenHeight() {
        return screenHeight > 0 ? screenHeight : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system has no status_bar_height dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, int dp) {
        // The cast truncates, e.g. 10 dp at density 2.75 gives 27.5 and so 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
