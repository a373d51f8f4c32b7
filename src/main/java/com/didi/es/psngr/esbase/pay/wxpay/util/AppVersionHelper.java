/*
 * Reads the versionName of an installed package through the given Context's PackageManager.
 */
package com.didi.es.psngr.esbase.pay.wxpay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionHelper {
    public static String getVersionName(Context context , String packageName ){
        String version = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            version = packageInfo != null ? packageInfo.versionName : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
