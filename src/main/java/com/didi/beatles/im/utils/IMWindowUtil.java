/*
 * Static helpers for converting between px, dp and sp, and for reporting screen size, density and
 * status bar height. Screen width, height and density are read once into static fields by
 * ensureLazyParams, which the dp/px and screen accessors call first. Until a context is available
 * those calls see the defaults (zero sizes, scale 1). The sp conversions read scaledDensity from
 * the context on every call. Status bar height is cached on its own, found by reflection and
 * falling back to 24dp.
 */
package com.didi.beatles.im.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.didi.beatles.im.IMCommonContextInfoHelper;
import com.didi.beatles.im.IMContextInfoHelper;

import java.lang.reflect.Field;

public class IMWindowUtil {
    /**
     * Set only once a context exists, so calls made earlier retry instead of caching the defaults.
     */
    private static boolean lazyLoaded = false;

    private static int screenWidth;
    private static int screenHeight;
    /**
     * Starts at 1, so conversions before initialization just round the input.
     */
    private static float scale = 1;

    /**
     * Zero means not yet computed.
     */
    private static int statusBarHeight;
    private static final int DEFAULT_STATUS_BAR_HEIGHT_IN_DP = 24;

    /**
     * 延迟初始化屏幕参数，只在首次有可用context时初始化一次
     */
    private static void ensureLazyParams() {
        if (lazyLoaded) {
            return;
        }

        Context context = IMContextInfoHelper.getContext();
        if (context == null) {
            return;
        }

        lazyLoaded = true;
        // On API 17 and up, getRealMetrics reports the full display size. Without a WindowManager,
        // control falls through to the resource metrics below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager winMgr = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            if (winMgr != null) {
                Display display = winMgr.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getRealMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
                scale = dm.density;
                return;
            }
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        scale = dm.density;
    }

    /**
     * px转dip
     *
     * @param pxValue
     * @return
     */
    public static int px2dip(float pxValue) {
        ensureLazyParams();
        // Adding 0.5 before the int cast rounds non-negative values to nearest; for example, at
        // scale 3, 100px gives 33.33 + 0.5, which truncates to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * dp转px
     *
     * @param dipValue
     * @return
     */
    public static int dip2px(final float dipValue) {
        ensureLazyParams();
        // At scale 2.75, 10dp gives 27.5 + 0.5 = 28.0, which truncates to 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     *
     * @param pxValue
     * @return
     */
    public static int px2sp(float pxValue) {
        // This is not cached and not tied to ensureLazyParams.
        final float fontScale = IMContextInfoHelper.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     *
     * @param spValue
     * @return
     */
    public static int sp2px(float spValue) {
        final float fontScale = IMContextInfoHelper.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 返回屏幕宽度
     */
    public static int getScreenWidth() {
        ensureLazyParams();
        return screenWidth;
    }

    /**
     * 返回屏幕高度
     */
    public static int getScreenHeight() {
        ensureLazyParams();
        return screenHeight;
    }

    /**
     * 返回屏幕密度
     */
    public static float getScale() {
        ensureLazyParams();
        return scale;
    }

    /**
     * 获取statusbar高度
     */
    public static int getStatusBarHeight() {
        // 有缓存
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }

        Context context = IMCommonContextInfoHelper.getContext();
        if (context == null) {
            return 0;
        }

        boolean success = true;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            // The field holds a resource id; its string form is parsed back to an int and then
            // resolved to pixels.
            int height = IMParseUtil.parseInt(field.get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e1) {
            e1.printStackTrace();
            success = false;
        }

        // A zero size from the resource is handled like a failure and falls through to the
        // default.
        if (success && statusBarHeight > 0) {
            return statusBarHeight;
        }

        // At density 3 the default gives about 72px. It is cached, so reflection is not tried
        // again.
        statusBarHeight = IMViewUtil.dp2px(context, DEFAULT_STATUS_BAR_HEIGHT_IN_DP);
        return statusBarHeight;
    }

}
