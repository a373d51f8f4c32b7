// Stand-in for the permission library's core helper (outside code, no registry serves it): whether a
// runtime permission is granted, and the last answer the user gave to its request, kept on the device.
package com.didi.permission.core;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionCoreUtils {

    public static final PermissionCoreUtils INSTANCE = new PermissionCoreUtils();
    private static final String PREFS = "permission_core";

    public enum PermRes {
        GRANTED,
        DENIED,
        NEVER_ASKED
    }

    private PermissionCoreUtils() {
    }

    public PermRes checkPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return PermRes.GRANTED;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(permission) ? PermRes.DENIED : PermRes.NEVER_ASKED;
    }

    public void savePermissionResult(Context context, String permission, int result) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(permission, result).apply();
    }
}
