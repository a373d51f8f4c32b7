/*
 * Builds a view URI for one of two map apps, pins the intent to that app's package and starts it.
 * The place name and the calling package are URI-encoded, a null name or activity becomes an empty
 * string, and the coordinates are appended as plain doubles. open returns false when there is no
 * activity, when nothing in that package resolves the intent, or when starting the activity
 * throws.
 */
package com.didi.es.biz.map.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a place in a map app installed on the phone; each call answers false when the app is
 * missing or refuses the request.
 */
public class MapAppLauncher {

    public static boolean openAmap(Activity activity, double latitude, double longitude, String placeName) {
        String uri = "androidamap://viewMap?sourceApplication=" + Uri.encode(activity == null ? "" : activity.getPackageName())
                + "&poiname=" + Uri.encode(placeName == null ? "" : placeName)
                + "&lat=" + latitude + "&lon=" + longitude + "&dev=0";
        return open(activity, uri, "com.autonavi.minimap");
    }

    public static boolean openBaiduMap(Activity activity, double latitude, double longitude, String placeName) {
        String uri = "baidumap://map/marker?location=" + latitude + "," + longitude
                + "&title=" + Uri.encode(placeName == null ? "" : placeName)
                + "&coord_type=gcj02&src=" + Uri.encode(activity == null ? "" : activity.getPackageName());
        return open(activity, uri, "com.baidu.BaiduMap");
    }

    private static boolean open(Activity activity, String uri, String packageName) {
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package means only that app can take the intent, so no chooser appears.
        intent.setPackage(packageName);
        // A null result means the package is not installed or has no activity for this URI.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
