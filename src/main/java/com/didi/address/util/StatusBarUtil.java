/*
 * Static status-bar helpers: one makes the bar white with dark icons, one makes it transparent
 * with the layout drawn behind it, and one reads its pixel height. Both setters return early below
 * KitKat or with no activity or window, then share applySystemUiFlags for the icon-colour flag.
 */
package com.didi.address.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏适配工具
 */
public class StatusBarUtil {
    
    /**
     * Cached height in pixels. Zero means it has not been resolved yet.
     */
    public static int statusBarHeight;
    
    private StatusBarUtil() {
        // 工具类，禁止实例化
    }
    
    /**
     * 设置透明状态栏
     * 适用于Activity页面
     *
     * @param activity 需要设置的Activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        setTransparentStatusBarWithMode(activity, false);
    }
    
    /**
     * 设置透明状态栏
     * 适用于Activity页面
     *
     * @param activity 需要设置的Activity
     * @param isDarkFont 为true时清除浅色状态栏标志，否则设置该标志
     */
    public static void setTransparentStatusBarWithMode(Activity activity, boolean isDarkFont) {
        if (activity == null) {
            return;
        }
        if (!isStatusBarSupported()) {
            // 不支持状态栏设置
            return;
        }
        applyTransparentStatusBar(activity, isDarkFont);
    }
    
    /**
     * 设置白色状态栏
     *
     * @param activity 需要设置的Activity
     */
    public static void setWhiteStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        if (!isStatusBarSupported()) {
            // 不支持状态栏设置
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            // 不支持状态栏设置
            return;
        }
        // 设置状态栏颜色为白色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setStatusBarColor is used only from API 23, while KitKat through 22 keep the default
            // bar colour.
            window.setStatusBarColor(0xFFFFFFFF); // 白色
        }
        // 确保状态栏文字为深色（白色背景时需要深色文字）
        applySystemUiFlags(window.getDecorView(), false, false);
    }
    
    private static void applyTransparentStatusBar(Activity activity, boolean showDarkFont) {
        Window window = activity.getWindow();
        if (window == null) {
            // 不支持状态栏设置
            return;
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0及以上，直接使用Window API设置透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // This replaces all existing system UI flags with immersive sticky plus
            // layout-fullscreen before the icon flag is added below.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4到6.0以下，使用FLAG_TRANSLUCENT_STATUS
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        
        // 设置状态栏字体颜色
        applySystemUiFlags(window.getDecorView(), showDarkFont, true);
    }
    
    public static boolean isStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
    
    /**
     * isLight true clears the light-status-bar flag and false sets it, which is the reverse of
     * what the name suggests; the flags change only on API 23 and above, and other existing bits
     * are kept.
     */
    private static void applySystemUiFlags(View statusView, boolean isLight, boolean fullscreen) {
        if (statusView == null) {
            return;
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = statusView.getSystemUiVisibility();
            if (fullscreen) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if (isLight) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            statusView.setSystemUiVisibility(flags);
        }
    }
    
    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        // Only a positive value is cached, so if the resource lookup fails, each call tries again
        // and returns 0.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
