package com.didi.dynamic.manager.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Helpers of the dynamic modules.
 */
public class ModuleUtils {

    /**
     * The host build a module was installed for: the app's package and version code. A module of
     * another host build is not loaded.
     */
    public static String getHostKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return context.getPackageName() + "_" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }
}
