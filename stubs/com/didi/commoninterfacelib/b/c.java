// Stand-in for the common-interface library's status bar helper, short-named.
package com.didi.commoninterfacelib.b;

import android.app.Activity;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;

public class c {
    /** Styles the status bar (see StatusBarUtil.setStatusBar). */
    public static void a(Activity activity, boolean lightBar, int color) {
        StatusBarUtil.setStatusBar(activity, lightBar, color);
    }

    /** The status bar adapter the app installed: none. */
    public static Object c() {
        return null;
    }
}
