/*
 * Holds process-wide static state: the Application instance and a cached process name.
 * getProcessName tries several sources in turn and stores the first non-empty result for later
 * calls. The label and package helpers read through AppProvider.getContext, not the stored
 * Application, and return null when that read fails.
 */
package com.didi.drouter.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.didi.drouter.api.AppProvider;

import java.lang.reflect.Method;
import java.util.List;

public class AppContext {
    /**
     * Stays null until setApplication receives a non-null value.
     */
    private static Application application;
    /**
     * Caches the first non-empty process name that is found. Empty strings are not treated as
     * cached, so lookup runs again.
     */
    private static String processName;

    public static Application getApplication() {
        return application;
    }

    /**
     * A null argument is ignored, so an Application that has been set cannot be cleared. A later
     * non-null value replaces the earlier one.
     */
    public static void setApplication(Application application) {
        if (application != null) {
            AppContext.application = application;
        }
    }

    @SuppressLint("PrivateApi")
    public static String getProcessName() {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        // On SDK 28 and above, the public Application.getProcessName is used. Older versions fall
        // through to the reflective lookup.
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
        } else {
            try {
                // Reflectively calls a static method on ActivityThread. It uses currentProcessName
                // on SDK 18 and above, and currentPackageName below that. Any reflection failure
                // is logged and leaves processName unset.
                Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod(Build.VERSION.SDK_INT >= 18 ? "currentProcessName" : "currentPackageName");
                processName = (String) method.invoke(null);
            } catch (Exception e) {
                Log.e("DRouterCore", "getProcessName exception: " + e.getMessage());
            }
        }
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        // Fallback that scans the running app processes for the entry whose pid equals this
        // process's pid.
        try {
            Context context = AppProvider.getContext();
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
                if (runningAppProcessInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
                        if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                            processName = runningAppProcessInfo.processName;
                            return processName;
                        }
                    }
                }
            }
            // Reached when no running process matches the pid. The package name is stored as the
            // process name.
            processName = context.getPackageName();
        } catch (Exception e) {
            Log.e("DRouterCore", "getProcessName exception: " + e.getMessage());
        }
        // Can still return null if every source failed, for example when AppProvider.getContext
        // throws.
        return processName;
    }

    public static String getAppLabel() {
        try {
            // Throws if labelRes cannot be resolved. The exception is swallowed and null is
            // returned.
            int labelRes = AppProvider.getContext().getApplicationInfo().labelRes;
            return AppProvider.getContext().getString(labelRes);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Returns null if the context call throws.
     */
    public static synchronized String getPackageName2() {
        try {
            return AppProvider.getContext().getPackageName();
        } catch (Exception e) {
        }

        return null;
    }
}
