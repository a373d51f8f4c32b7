// Stand-in for the common-interface library's other status bar helper: the same work as StatusBarUtil.
package com.didi.commoninterfacelib.statusbar;

import android.app.Activity;

public class StatusBarHelper {
    public static void setStatusBar(Activity activity, boolean lightBar, int color) {
        StatusBarUtil.setStatusBar(activity, lightBar, color);
    }

    public static void setStatusBarColor(Activity activity, boolean lightBar, int color) {
        StatusBarUtil.setStatusBar(activity, lightBar, color);
    }

    public static void applyStatusBarStyle(Activity activity, boolean lightBar, int color) {
        StatusBarUtil.setStatusBar(activity, lightBar, color);
    }
}
