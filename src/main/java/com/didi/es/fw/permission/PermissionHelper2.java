/*
 * Wraps AndroidX permission checks and requests for an Activity, turns EasyPermissions grant and
 * deny answers into calls on overridable result hooks, and hands storage requests and cleanup to
 * the shared PermissionChecker2 instance. The hooks onPermissionResult, onPermissionDenied and
 * onPermissionDeniedPermanently have empty bodies here, so onGranted and onDenied have no visible
 * effect unless a subclass overrides them. One shared instance is reached through getInstance.
 */
package com.didi.es.fw.permission;

import android.app.Activity;

import com.didi.es.psngr.esbase.log.TraceLogger;

import java.util.List;

public class PermissionHelper2 {

    public boolean hasPermission(Activity activity, String permission) {
        // 0 is the value of PackageManager.PERMISSION_GRANTED, so any other result, such as a
        // denial, reads as not held.
        return androidx.core.app.ActivityCompat.checkSelfPermission(activity, permission) == 0;
    }

    public boolean hasPermissions(Activity activity, String[] permissions) {
        // Stops at the first permission not held; an empty array returns true.
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                return false;
            }
        }

        return true;
    }

    public boolean shouldShowRationale(Activity activity, String permission) {
        return androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public void requestPermission(final Activity activity, final String permission, final int requestCode) {
        // Wrapping the single permission in an array sends it through the same guarded request
        // path as multi-permission requests.
        requestPermissions(activity, new String[] { permission }, requestCode);
    }

    public void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        // Any Throwable from the request is printed and logged but not rethrown, so the caller
        // gets no signal that the request failed.
        try {
            androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } catch (Throwable e) {
            e.printStackTrace();
            TraceLogger.log("PermissionHelper", "requestPermission", "catch err=" + e);
        }
    }


    /**
     * Result codes for onPermissionResult; within this class only RESULT_GRANTED is ever passed.
     */
    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_DENIED = 1;
    public static final int RESULT_PERMANENTLY_DENIED = 2;

    public void onPermissionResult(final Activity activity, final int result) {
    };

    public void onPermissionDenied(final Activity activity, final int requestCode, final List<String> permissions) {
    }

    public void onPermissionDeniedPermanently(final Activity activity, final int requestCode,
            final List<String> permissions, boolean willaskforonce) {
    }


    /** A page's EasyPermissions answer: granted. */
    public void onGranted(final Activity activity, final int requestCode, final List<String> permissions) {
        onPermissionResult(activity, RESULT_GRANTED);
    }

    /**
     * A page's EasyPermissions answer: denied; once the user chose not to be asked again it counts
     * as denied for good.
     */
    public void onDenied(final Activity activity, final int requestCode, final List<String> permissions,
            boolean willaskforonce) {
        // True when at least one permission in the list is permanently denied, so a single
        // permanent denial sends the whole list to the permanent-denial hook, the only path that
        // receives willaskforonce.
        if (pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(activity, permissions)) {
            onPermissionDeniedPermanently(activity, requestCode, permissions, willaskforonce);
        } else {
            onPermissionDenied(activity, requestCode, permissions);
        }
    }

    /** Storage is granted: the storage request waiting for it is done. */
    public void onReadWriteGranted() {
        releaseRequests();
    }

    public boolean hasLocationPermission(final Activity activity) {
        return hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
    }

    public boolean hasStoragePermission(final Activity activity) {
        return hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public void requestStoragePermission(final Activity activity) {
        if (!hasStoragePermission(activity)) {
            // A request is made only when write-storage access is not already held.
            PermissionChecker2.INSTANCE.requestPermission(activity, Permission.EXTERNAL_STORAGE);
        }
    }

    public void releaseRequests() {
        // onReadWriteGranted also reaches this call.
        PermissionChecker2.INSTANCE.release();
    }

    public void onDestroy() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen exactly once across threads.
     */
    public static PermissionHelper2 getInstance() {
        return PermissionHelper2.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static PermissionHelper2 instance = new PermissionHelper2();
    }
}
