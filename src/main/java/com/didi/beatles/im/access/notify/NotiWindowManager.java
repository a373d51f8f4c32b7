/*
 * Adds, moves and removes overlay views through the system window service, which is looked up from
 * a shared application context on first use and then cached. Each add, remove and update call
 * catches any exception and prints its stack trace, so only addView reports failure, through its
 * boolean result. It also builds base layout parameters for a non-focusable overlay window and
 * returns the device model.
 */
package com.didi.beatles.im.access.notify;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didichuxing.security.safecollector.DeviceInfo;

public class NotiWindowManager {

    /**
     * Shared by every caller and filled on first use by getmWindowManager.
     */
    private static WindowManager mWindowManager;

    private static WindowManager getmWindowManager() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) IMContextInfoHelper.getContext().getSystemService(
                    Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public static boolean addView(View view, ViewGroup.LayoutParams params) {
        try {
            getmWindowManager().addView(view, params);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // False when the window service rejects the view, for example when overlay permission
            // is missing.
            return false;
        }
    }

    public static void removeView(View view) {
        try {
            // Failures are swallowed, so removing a view that is not attached only prints a trace.
            getmWindowManager().removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        try {
            getmWindowManager().updateViewLayout(view, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static WindowManager.LayoutParams getBaseWindowLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        // Not focusable keeps key input with the window beneath, and no-limits lets the window
        // extend past the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // From API 26 apps can no longer use TYPE_SYSTEM_ALERT and must use
        // TYPE_APPLICATION_OVERLAY instead.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        return params;
    }

    public static String getModel() {
        String model = DeviceInfo.getModel();
        // A null or empty model becomes "", so callers never receive null.
        return TextUtils.isEmpty(model)? "": model;
    }

}
