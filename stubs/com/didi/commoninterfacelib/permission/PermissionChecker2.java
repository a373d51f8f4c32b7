// Stand-in for the common-interface library's permission checker: asks the platform.
package com.didi.commoninterfacelib.permission;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker2 {
    /** Whether every permission named is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
