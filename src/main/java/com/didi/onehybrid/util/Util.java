/*
 * Small app helpers: joining strings with a separator, checking the running app's debuggable flag,
 * and reading its version from PackageManager.
 */
package com.didi.onehybrid.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class Util {

    public static String join(String separator, List<String> parts) {
        StringBuilder builder = new StringBuilder();
        // The separator goes before each part but the first, so ["a","b","c"] with "," gives
        // "a,b,c". An empty list gives "", and a null part appends "null".
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(parts.get(i));
        }
        return builder.toString();
    }

    public static boolean isApkDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The app's version as "name_code", e.g. "5.2.0_520"; "" when the package is not found.
     */
    public static String getVersionNameAndCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "_" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
