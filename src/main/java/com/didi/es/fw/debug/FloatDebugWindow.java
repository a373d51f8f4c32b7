/*
 * Shows and removes a small floating label drawn over other windows through the application's
 * WindowManager. The view, its layout parameters, the WindowManager and the last press time are
 * static fields shared with FloatDebugWindow$1, which drags the view and handles taps. show does
 * nothing until requestOverlayPermission has led to the permission being granted, and hide removes
 * the view so that a later show can add a new one.
 */
package com.didi.es.fw.debug;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.didi.es.framework.R;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.AppInfoUtil;

public class FloatDebugWindow {
    /**
     * Set by the first show that passes its checks and kept after removal; removeFloatView needs
     * it to be non-null.
     */
    static WindowManager windowManager;

    /**
     * Non-null from show until removeFloatView clears it; show returns early while it is set, so a
     * second view is never added.
     */
    static LinearLayout floatView;

    static WindowManager.LayoutParams layoutParams;

    /**
     * Time in milliseconds of the last ACTION_DOWN; only the touch handler writes and reads it.
     */
    static long lastDownTime;

    public static void stubForResume() {};
    public static void stubForAttach() {};
    public static void stubForDetach() {};

    /**
     * Floats the debug entry over the app once the overlay permission is granted; a tap on it opens
     * the server settings ({@link FloatDebugWindow$1}).
     */
    public static void show() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // The permission check depends on the platform level: canDrawOverlays from API 23 on, and
        // a SYSTEM_ALERT_WINDOW permission check below that.
        if (floatView != null || activity == null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? !Settings.canDrawOverlays(activity)
                        : ActivityCompat.checkSelfPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        // Using the application context keeps the view from holding on to whichever activity was
        // current.
        Context context = activity.getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatView = new LinearLayout(context);
        TextView label = new TextView(context);
        label.setText(R.string.debug_entry);
        label.setTextColor(0xFFFFFFFF);
        label.setBackgroundColor(0xCC1A73E8);
        label.setPadding(24, 24, 24, 24);
        floatView.addView(label);
        floatView.setOnTouchListener(new FloatDebugWindow$1());
        // FLAG_NOT_FOCUSABLE leaves key input to the app's own windows, and WRAP_CONTENT sizes the
        // window to the label.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y offsets from the top-left corner, which the touch
        // handler's raw-coordinate math assumes.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatView, layoutParams);
    }

    public static void hide() {
        removeFloatView();
    }

    public static void requestOverlayPermission(){
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? !Settings.canDrawOverlays(activity)
                    : ActivityCompat.checkSelfPermission(activity, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                // The toast shows on every platform level, but the settings screen opens only on
                // API 23 and above.
                EsToastHelper.show(R.string.debug_need_permission);
                AppLogger.e("SYSTEM_ALERT_WINDOW permission is request... ");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + AppInfoUtil.getPackageName(ActivityTracker.getInstance().getApplication())));
                        // NEW_TASK is needed because the intent is started from the application
                        // context rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityTracker.getInstance().getApplication().startActivity(intent);
                        AppLogger.e("SYSTEM_ALERT_WINDOW permission is request... startIntent");
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.e("SYSTEM_ALERT_WINDOW permission is request... e="+e.getMessage());
                    }
                }
            } else {
                AppLogger.e("SYSTEM_ALERT_WINDOW permission has fetched ");
            }
        } catch (Exception e) {
            // Failures in the check or the launch are logged and swallowed, so callers see no
            // exception.
            try {
                e.printStackTrace();
                AppLogger.e("SYSTEM_ALERT_WINDOW permission fetched error e=" + e.getMessage());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void removeFloatView() {
        // Does nothing when no view is shown; windowManager is kept and only floatView is reset.
        if (floatView != null && windowManager != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

}
