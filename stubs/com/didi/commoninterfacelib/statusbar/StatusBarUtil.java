// Stand-in for the common-interface library's status bar helper: colours the status bar and picks
// dark or light icons with the platform window API.
package com.didi.commoninterfacelib.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    /** Colours the status bar; lightBar asks for dark icons on a light bar. */
    public static void setStatusBar(Activity activity, boolean lightBar, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarColor(Activity activity, boolean lightBar, int color) {
        setStatusBar(activity, lightBar, color);
    }

    public static void setLightStatusBar(Activity activity, boolean lightBar, int color) {
        setStatusBar(activity, lightBar, color);
    }
}
