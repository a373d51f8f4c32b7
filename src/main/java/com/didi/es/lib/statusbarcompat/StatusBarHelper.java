/*
 * Edits the window's flags and the decor view's system UI bits, keeping any other bits that are
 * set; setLightMode always makes the page immersive first.
 */
package com.didi.es.lib.statusbarcompat;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: 沉浸(页面内容画到透明的状态栏下面)和亮色模式(浅色状态栏上用深色图标)
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /** immersive 为 true 时状态栏透明, 内容从屏幕顶端画起; false 时还原 */
    public static void setImmersive(Activity activity, boolean immersive) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and the bar-background flag added, since
        // setStatusBarColor takes effect only with the latter.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Only the fullscreen and stable layout bits change; turning immersion off leaves the
        // transparent colour set earlier.
        decor.setSystemUiVisibility(immersive ? flags | layoutFlags : flags & ~layoutFlags);
        if (immersive) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** 沉浸的状态栏上, lightMode 为 true 时用深色图标, 否则用浅色图标 */
    public static void setLightMode(Activity activity, boolean lightMode) {
        setImmersive(activity, true);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The light-status-bar bit takes effect from API 23 on.
        decor.setSystemUiVisibility(lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
