/*
 * Static helpers for map geometry, view capture and availability checks. Circle zoom turns a
 * radius in meters into degree offsets on a spherical earth and asks the Map for a zoom that fits
 * that box. The mirror helpers reflect points and boxes through a center. pixelToLatLng maps a
 * pixel offset to coordinates through a Mercator projection at zoom 20. Availability and error
 * dialogs go through the checker that ApiAvailabilityLoader supplies.
 */
package com.didi.common.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.internal.MapAvailabilityChecker;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds2;
import com.didi.common.compat.CompatChecker;

public class MapUtils {
    /**
     * Equatorial earth radius in meters (the WGS 84 value), treated here as the radius of a
     * sphere.
     */
    private static final double EARTH_RADIUS = 6378137.0D;

    private static double metersToLngDegrees(double centerLat, double radiusMeters) {
        // Divides by the parallel's shrink factor cos(lat). For example, 1000 m at latitude 60°
        // gives 1000 / (6378137 × 0.5) ≈ 3.136e-4 rad ≈ 0.01797°. The result grows without bound
        // as latitude nears ±90.
        return toDegrees(radiusMeters / (EARTH_RADIUS * Math.cos(toRadians(centerLat))));
    }

    private static double metersToLatDegrees(double radiusMeters) {
        // Distance along a meridian does not depend on latitude: 1000 m ≈ 1.568e-4 rad ≈
        // 0.008983°.
        return toDegrees(radiusMeters / EARTH_RADIUS);
    }

    private static double max(double... values) {
        // Seeds from values[0], so at least one value is required, and an empty call throws
        // ArrayIndexOutOfBoundsException. min below has the same contract.
        double max = values[0];
        for (double value : values) {
            if (value > max)
                max = value;
        }
        return max;
    }

    private static double min(double... values) {
        double min = values[0];
        for (double value : values) {
            if (value < min)
                min = value;
        }
        return min;
    }

    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    private static double toDegrees(double radians) {
        return radians * 180 / Math.PI;
    }

    private static String cachedText;
    public static Bitmap captureView(View view) {
        Bitmap v;
        try {
            // Forces a layout at content size. The view's layout params are replaced with
            // WRAP_CONTENT, UNSPECIFIED specs let it measure itself, and it is laid out at (0, 0)
            // before the drawing cache is built.
            view.setDrawingCacheEnabled(true);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int specH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(specW, specH);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache(true);

            // createBitmap copies the cache, so the result stays valid after the cache is turned
            // off. A null cache makes this line throw, which leads to the fallback.
            v = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            Log.e("map", "e : " + e);
            // The fallback is a black RGB_565 bitmap at the view's current size. It needs a
            // nonzero width and height, because createBitmap rejects zero dimensions.
            v = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            String bgColor = "#000000";
            v.eraseColor(Color.parseColor(bgColor));
        }
        return v;
    }

    /**
     * 根据中心点位置和半径计算缩放级别
     *
     * @param center    中心点位置
     * @param radius    半径
     */
    public static final float calcCircleZoom(Map mapView, LatLng center, double radius, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        float zoom = 0;
        // The zoom stays 0 when the map or the center is null.
        if (mapView != null && center != null) {
            double centerLat = center.latitude;
            double centerLng = center.longitude;
            double lngDifference = metersToLngDegrees(centerLat, radius);
            double latDifference = metersToLatDegrees(radius);
            // Builds a box of ±radius around the center. For example, center (30, 120) with radius
            // 1000 m gives ±0.008983° latitude and ±0.010373° longitude, so southwest is
            // (29.991017, 119.989627) and northeast is (30.008983, 120.010373).
            LatLng southwest = new LatLng(centerLat - latDifference, centerLng - lngDifference);
            LatLng northeast = new LatLng(centerLat + latDifference, centerLng + lngDifference);
            zoom = mapView.calculateZoomToSpanLevel(
                    leftPadding, topPadding, rightPadding, bottomPadding, southwest, northeast);
        }
        return zoom;
    }
    /**
     * @param bounds  待变换的LatLngBounds2
     * @param mirror  对称中心
     * @return 变换后的LatLngBounds2
     */
    public static final LatLngBounds2 mirrorBounds(LatLngBounds2 bounds, LatLng mirror) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        LatLng sw2 = mirrorPoint(sw, mirror);
        LatLng ne2 = mirrorPoint(ne, mirror);

        // Takes the union of the original corners and their reflections, so the result covers both
        // the box and its mirror image. For example, (0,0)-(1,1) mirrored through (2,2) reflects
        // to (4,4) and (3,3), giving bounds (0,0)-(4,4). Neither argument may be null.
        double south = min(sw.latitude, sw2.latitude, ne.latitude, ne2.latitude);
        double west = min(sw.longitude, sw2.longitude, ne.longitude, ne2.longitude);
        double north = max(sw.latitude, sw2.latitude, ne.latitude, ne2.latitude);
        double east = max(sw.longitude, sw2.longitude, ne.longitude, ne2.longitude);
        return new LatLngBounds2(new LatLng(south, west), new LatLng(north, east));
    }

    /**
     * @param orig      源点
     * @param mirror    对称中心
     * @return          目标点
     */
    public static final LatLng mirrorPoint(LatLng orig, LatLng mirror) {
        // Point reflection: each coordinate becomes 2 × mirror − orig. For example, (1, 2) through
        // (3, 5) gives (5, 8). Results are not clamped to the valid latitude or longitude ranges.
        double latitude = mirror.latitude * 2D - orig.latitude;
        double longitude = mirror.longitude * 2D - orig.longitude;
        return new LatLng(latitude, longitude);
    }

    public static final LatLng pixelToLatLng(LatLng centCoord,
                                             int pixelX, int pixelY, float mapScale,
                                             float mapRotation, float mapZoom) {
        final double cMaxZoomLevel = 20.0; // 最大缩放级别

        // scale expands pixels at mapZoom into zoom-20 pixels, so zoom 18 gives 4 and zoom 20
        // gives 1. The offsets are then divided by cos(mapScale) and rotated by mapRotation, both
        // taken as radians.
        final double scale = Math.pow(2, cMaxZoomLevel - mapZoom);
        double scaleCos = Math.cos(mapScale);
        double cosAngle = Math.cos(mapRotation);
        double sinAngle = Math.sin(mapRotation);
        double mapWeightPixel = 256.0;

        double xPixel = pixelX / scaleCos * scale;
        double yPixel = pixelY / scaleCos * scale;
        double xRotate = xPixel * cosAngle - yPixel * sinAngle;
        double yRotate = xPixel * sinAngle + yPixel * cosAngle;

        double latitude = centCoord.latitude;
        double longitude = centCoord.longitude;

        // Half the world width in zoom-20 pixels: 2^20 × 256 / 2 = 134217728.
        double pixelOrigin = Math.pow(2, cMaxZoomLevel) * mapWeightPixel / 2.0;

        // 墨卡托投影下的纵向像素坐标
        double mercatorY = Math.log(Math.tan((latitude + 90.0) * Math.PI / 360.0)) / (Math.PI / 180.0) * pixelOrigin / 180.0;
        // The rotated x offset moves the Mercator y coordinate before it is converted back to
        // latitude. With zero offsets the center latitude comes back unchanged, apart from
        // rounding to six decimals (about 0.1 m).
        double lat = (Math.atan(Math.exp((mercatorY + xRotate) * 180.0 / pixelOrigin * Math.PI / 180.0)) * 2.0
                - Math.PI / 2.0) * (180.0 / Math.PI);
        lat = Math.round(lat * 1000000.0) / 1000000.0;

        // The rotated y offset moves longitude linearly. For example, at zoom 20 with no rotation,
        // mapScale 0 and pixelY 1000, the shift is 1000 × 180 / 134217728 ≈ 0.001341°.
        double lng = (longitude * pixelOrigin / 180.0 + yRotate) * 180.0 / pixelOrigin;
        lng = Math.round(lng * 1000000.0) / 1000000.0;


        return new LatLng(lat, lng);
    }



    public static int checkAvailability(Context context, MapVendor targetVendor) {
        // A compatible context returns 0 before any checker is loaded.
        if (CompatChecker.isCompatible(context)) { //优先级最高，直接返回success
            return 0;
        }
        // Integer.MIN_VALUE means no checker was found for the vendor. Otherwise the checker's own
        // code is returned, and it is reloaded by reflection on each call.
        int availability = Integer.MIN_VALUE;
        MapAvailabilityChecker apiAvailability = ApiAvailabilityLoader.loadApiAvailability(targetVendor);
        if (apiAvailability != null) {
            availability = apiAvailability.getAvailability(context);
        }
        return availability;
    }

    public static Dialog getErrorDialog(MapVendor mapVendor, Activity host, int errorCode, int requestCode) {
        // Stays null when no checker exists for the vendor. The overload below behaves the same
        // and also forwards the cancel listener.
        Dialog dialog = null;
        MapAvailabilityChecker apiAvailability = ApiAvailabilityLoader.loadApiAvailability(mapVendor);
        if (apiAvailability != null) {
            dialog = apiAvailability.getErrorDialog(host, errorCode, requestCode);
        }
        return dialog;
    }

    public static Dialog getErrorDialog(MapVendor mapVendor, Activity host, int errorCode, int requestCode, DialogInterface.OnCancelListener listener) {
        Dialog dialog = null;
        MapAvailabilityChecker apiAvailability = ApiAvailabilityLoader.loadApiAvailability(mapVendor);
        if (apiAvailability != null) {
            dialog = apiAvailability.getErrorDialog(host, errorCode, requestCode, listener);
        }
        return dialog;
    }
}
