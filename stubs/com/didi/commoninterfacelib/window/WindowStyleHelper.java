// Stand-in for the common-interface library's window style helper: the status bar colour and icons.
package com.didi.commoninterfacelib.window;

import android.app.Activity;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;

public class WindowStyleHelper {
    public static void apply(Activity activity, boolean lightBar, int color) {
        StatusBarUtil.setStatusBar(activity, lightBar, color);
    }
}
