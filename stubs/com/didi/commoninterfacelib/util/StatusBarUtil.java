// Stand-in for the common-interface library's status bar helper under its util package.
package com.didi.commoninterfacelib.util;

import android.app.Activity;

public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity, boolean lightBar, int color) {
        com.didi.commoninterfacelib.statusbar.StatusBarUtil.setStatusBar(activity, lightBar, color);
    }
}
