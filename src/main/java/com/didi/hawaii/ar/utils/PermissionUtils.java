/*
 * Checks and requests the camera and fine/coarse location runtime permissions, and opens the app's
 * system settings page. The two request codes let the activity's permission-result callback tell
 * camera and location requests apart.
 */
package com.didi.hawaii.ar.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static final int REQUEST_CODE_CAMERA = 0;
    public static final int REQUEST_CODE_LOCATION = 1;

    private static final String CAMERA_PERMISSION=Manifest.permission.CAMERA ;

    /**
     * Private and only ever set to true here, so after the first requestLocationPermission call
     * every later call returns false without asking.
     */
    private static boolean locationRequestInFlight = false;

    private static boolean locationPermissionAsked = false;

    public static boolean requestLocationPermission(Activity activity) {
        try {


            if (locationRequestInFlight)
                return false;

            locationRequestInFlight = true;

            // Requests both location permissions together when either one is missing. The method
            // returns true even when both are already granted.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
            }
        } catch (Exception e) {
            // Exceptions are printed and the method still returns true.
            e.printStackTrace();
        }
        return true;
    }

    public static boolean hasLocationPermission(Activity activity) {
        // Returns true only when both fine and coarse location are granted.
        return  ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Activity activity) {

        return ContextCompat.checkSelfPermission(activity, CAMERA_PERMISSION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{CAMERA_PERMISSION}, REQUEST_CODE_CAMERA);
    }

    public static boolean shouldShowCameraRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSION);
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // 包名
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

}
