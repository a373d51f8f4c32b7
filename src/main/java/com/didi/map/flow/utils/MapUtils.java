/*
 * Static helpers for a map screen: numeric min/max, vendor and coordinate-system codes, dp/px/sp
 * conversion, view snapshots, pixel-offset and padding math, camera persistence, tip
 * rate-limiting, fence tests, bubble placement and start-POI reporting. saveMapState and
 * restoreMapView share three PoiStore keys holding latitude, longitude and zoom as longs scaled by
 * 1e6, so a restore reflects the last save. If no coordinates are stored, or there is no location
 * permission, restore falls back to a fixed center. The tip helpers keep their state in
 * SharedPreferences, either as per-key counters or as a last-shown day, so limits persist across
 * launches.
 */
package com.didi.map.flow.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.Projection;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.map.util.PolygonUtils;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.map.sdk.proto.passenger.IconType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.SafeCollector;
import com.sdk.od.MapODManager;
import com.sdk.od.constant.ODOperationType;
import com.sdk.od.constant.ODProducerType;
import com.sdk.od.model.ODProducerModel;
import com.sdk.od.model.PoiPair;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.store.PoiStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MapUtils {

    public static boolean initialized;

    /**
     * Starts from vs[0], so an empty array throws ArrayIndexOutOfBoundsException; e.g. max(3, 7,
     * 5) keeps 3, replaces it with 7 and ignores 5. A NaN at vs[0] is never replaced because every
     * comparison with NaN is false.
     */
    public static double max(double... vs) {
        double d = vs[0];
        for (double v : vs) {
            if (v > d) {
                d = v;
            }
        }
        return d;
    }

    /**
     * Same scan as max with the comparison reversed, so it has the same empty-array and NaN
     * behavior; e.g. min(3, 7, 5) returns 3.
     */
    public static double min(double... vs) {
        double d = vs[0];
        for (double v : vs) {
            if (v < d) {
                d = v;
            }
        }
        return d;
    }

    /**
     * Vendors without a case return the empty string, and a null vendor throws
     * NullPointerException because a switch on a null enum does.
     */
    public static String vendorName(MapVendor mapType) {
        String vendorName = "";
        switch (mapType) {
            case AMAP:
                vendorName = "amap";
                break;
            case DIDI:
                vendorName = "dmap";
                break;
            case TENCENT:
                vendorName = "tmap";
                break;
            case GOOGLE:
                vendorName = "gmap";
                break;
        }
        return vendorName;
    }

    /**
     * Maps "gcj02" to 2 and "wgs84" to 3; null, empty and unrecognized strings also give 2.
     * Matching is case-sensitive, so "WGS84" also yields 2.
     */
    public static int coordTypeCode(String coordType) {
        if (TextUtils.isEmpty(coordType)) {
            return 2;
        }
        switch (coordType) {
            case "gcj02":
                return 2;
            case "wgs84":
                return 3;
        }
        return 2;
    }

    /**
     * Inverse of coordTypeCode: every code other than 3 becomes "gcj02", so codes 2 and 3 survive
     * a name/code round trip unchanged.
     */
    public static String coordTypeName(int coordType) {
        if (coordType == 2) {
            return "gcj02";
        } else if (coordType == 3) {
            return "wgs84";
        }
        return "gcj02";
    }

    /**
     * Only GOOGLE reports wgs84; every other vendor, and null, gets gcj02.
     */
    public static String coordTypeOf(MapVendor mapType) {
        if (MapVendor.GOOGLE == mapType) {
            return "wgs84";
        }
        return "gcj02";
    }

    /**
     * 根据手机的分辨率dp转成px
     */
    public static int dp2px(final Context ctx, float dpValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel, e.g.
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * 根据手机的分辨率px转成dp
     */
    public static int px2dp(final Context ctx, float pxValue) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Truncates instead of rounding, so 27px at density 2.75 gives 9.81 and returns 9.
        return (int) (pxValue / scale);
    }

    public static int sp2px(final Context ctx, float spValue) {
        // scaledDensity includes the user's font-size setting, so the result grows with larger
        // system text; rounding matches dp2px.
        final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5F);
    }

    /**
     * Measures the view with UNSPECIFIED in both dimensions so it takes its preferred size, lays
     * it out at the origin, then returns its drawing cache. Any exception is printed and yields
     * null.
     */
    public static Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = null;
        try {
            view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static double toScale(Map map, double metersPerPixel) {
        // Passes the argument straight to the projection; a map without a projection yields 0.
        if (map.getProjection2() != null) {
            return map.getProjection2().getMetersPerPixel(metersPerPixel);
        }
        return 0d;
    }

    /**
     * Moves a coordinate by a pixel offset: projects it to screen space, shifts it by
     * offsetX/offsetY and projects it back. The input is returned unchanged when there is no
     * projection or point, or when toScreenLocation throws or gives null. Exceptions from
     * fromScreenLocation are not caught.
     */
    public static LatLng offsetLatLng(Map map, LatLng latLng, float offsetX, float offsetY) {
        Projection projection = map.getProjection2();
        if (projection != null && latLng != null) {
            PointF pointF = null;
            try {
                pointF = projection.toScreenLocation(latLng);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pointF == null) {
                return latLng;
            }
            pointF.offset(offsetX, offsetY);
            return projection.fromScreenLocation(pointF);
        }
        return latLng;
    }

    /**
     * A null context gives a bottom padding of 200. Scenes 50 and 60 ignore the given padding and
     * use 24% of screen height, e.g. 2000 px gives 480. Otherwise the given padding, or a bottom
     * of 500 if it is null.
     */
    public static Padding2 paddingForScene(Context context, int scene, Padding2 padding) {
        if (context == null) {
            return new Padding2(0, 0, 0, 200);
        }
        if (scene == 50 || scene == 60) {
            return new Padding2(0, 0, 0, (int) (SystemUtil.getScreenHeight() * 0.24));
        }
        return padding == null ? new Padding2(0, 0, 0, 500) : padding;
    }

    /**
     * Builds symmetric padding from the screen height left after the input top and bottom: left
     * and right are 15, top and bottom 12% of that height with a floor of 30. Example: screen
     * 2000, top 100, bottom 500 gives 1400 and 168; a 200 px remainder gives 24, raised to 30.
     */
    public static Padding2 normalizePadding(Context context, Padding2 padding) {
        if (context == null) {
            return new Padding2(50, 50, 50, 50);
        }
        if (padding == null) {
            padding = new Padding2(0, 0, 0, 0);
        }

        SystemUtil.getScreenWidth();
        int screenHeight = SystemUtil.getScreenHeight();

        int leftRatio = padding.left;
        int rightRatio = padding.right;
        int topRatio = padding.top;
        int bottomRatio = padding.bottom;

        int visibleHeight = screenHeight - topRatio - bottomRatio;

        Padding2 p = new Padding2();
        p.left = (int) 15f;
        p.right = p.left;
        p.top = (int) (visibleHeight * 0.12);
        if (p.top < 30) {
            p.top = 30;
        }
        p.bottom = p.top;
        return p;
    }

    private static final String KEY_LAST_CENTER_POINT = "MFV_LAST_CENTER_POINT";
    /**
     * Preference file names: the route-tips file holds the per-icon and multi-route counters, the
     * setting-tip file holds the last day that tip was shown.
     */
    private static final String PREFS_BUBBLE_ROUTE_TIPS = "MFV_BUBBLE_PAGE_ROUTE_TIPS_NUM";
    private static final String PREFS_BUBBLE_ROUTE_SETTING_TIP = "MFV_BUBBLE_PAGE_ROUTE_SETTING_TIP";

    /**
     * Writes only when the view has a context and location permission is granted; any exception is
     * logged and swallowed.
     */
    public static void saveMapState(MapView mapView) {
        try {
            if (mapView != null && mapView.getContext() != null && DepartureUtil.isHasLocationPermission(mapView.getContext())) {
                CameraPosition2 position2 = mapView.getMap().getCameraPosition();
                if (position2 != null && position2.target != null) {
                    double lat = position2.target.latitude;
                    double lng = position2.target.longitude;
                    // Scaling by 1e6 and casting truncates toward zero after six decimals, e.g.
                    // 39.9123456 is stored as 39912345.
                    long toLat = (long) (lat * 1e6);
                    long toLng = (long) (lng * 1e6);
                    long toZoom = (long) (position2.zoom * 1e6);
                    PoiStore.getInstance(mapView.getContext()).putLong("map_flow_view_latitude", toLat);
                    PoiStore.getInstance(mapView.getContext()).putLong("map_flow_view_longitude", toLng);
                    PoiStore.getInstance(mapView.getContext()).putLong("map_flow_view_zoom", toZoom);
                    Logger2.info("MapUtil", "map save:%s zoom:%s", position2.target, position2.zoom);
                }
            }
        } catch (Exception e) {
            Logger2.error("MapUtil", e);
        }
    }

    /**
     * Jam, Restrict and Close each have their own counter, and other icon types return false. True
     * is returned while the stored count is below 3. Only calls with increase set consume a
     * showing, and apply() writes asynchronously.
     */
    public static boolean shouldShowRouteTip(Context context, IconType iconType, boolean increase) {
        if (context == null || iconType == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_BUBBLE_ROUTE_TIPS, Context.MODE_PRIVATE);
        String key = "";
        switch (iconType) {
            case Jam:
                key = "route_tips_num_jam";
                break;
            case Restrict:
                key = "route_tips_num_restrict";
                break;
            case Close:
                key = "route_tips_num_close";
                break;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Example: a stored 2 returns true and, with increase, becomes 3; the next call reads 3
        // and returns false.
        int num = sp.getInt(key, 0);
        if (num < 3) {
            if (increase) {
                sp.edit().putInt(key, num + 1).apply();
            }
            return true;
        }
        return false;
    }

    /**
     * Same three-showing limit as shouldShowRouteTip, using one fixed counter key in the same
     * preference file.
     */
    public static boolean shouldShowMultiRouteTip(Context context, boolean increase) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_BUBBLE_ROUTE_TIPS, Context.MODE_PRIVATE);
        String key = "carpool_multi_route_tips_num";
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int num = sp.getInt(key, 0);
        if (num < 3) {
            if (increase) {
                sp.edit().putInt(key, num + 1).apply();
            }
            return true;
        }
        return false;
    }

    /**
     * Padding is applied before the camera moves. The saved center is used only with a context,
     * location permission and both coordinates nonzero. Zero coordinates are what getSavedLatLng
     * returns when nothing was saved. Otherwise the camera goes to a fixed center at zoom 9.7.
     */
    public static void restoreMapView(Context context, Map map, Padding2 padding) {
        if (padding != null) {
            Logger2.info("MapUtil", "set map padding: left:%s top:%s right:%s bottom:%s", padding.left, padding.top, padding.right, padding.bottom);
            map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        LatLng latLng = getSavedLatLng(context);
        boolean needRestore = context != null && DepartureUtil.isHasLocationPermission(context);

        if (needRestore && latLng != null && Double.compare(latLng.latitude, 0D) != 0 && Double.compare(latLng.longitude, 0D) != 0) {
            // Zoom comes back from the same scaling, e.g. a stored 15500000 gives 15.5.
            double zoom = getSavedZoom(context);
            Logger2.info("MapUtil", "restore map center:%s  zoom:%s", latLng.toString(), zoom);
            if (Double.compare(zoom, -1D) != 0) {
                map.moveCamera(CameraUpdateFactory.newCenterZoom(latLng, (float) zoom));
            } else {
                map.moveCamera(CameraUpdateFactory.newCenter(latLng));
            }
        } else {
            map.moveCamera(CameraUpdateFactory.newCenterZoom(new LatLng(40.067439, 116.274998), 9.7f));
        }
    }

    /**
     * Divides by 1e6 to undo saveMapState's scaling; missing keys default to 0, giving (0, 0).
     */
    private static LatLng getSavedLatLng(Context context) {
        if (context == null) {
            return null;
        }
        long latToSave = PoiStore.getInstance(context).getLong("map_flow_view_latitude", 0);
        long lngToSave = PoiStore.getInstance(context).getLong("map_flow_view_longitude", 0);
        return new LatLng(latToSave / 1e6, lngToSave / 1e6);
    }

    /**
     * Returns -1 for a null context; otherwise the stored long divided by 1e6.
     */
    private static double getSavedZoom(Context context) {
        if (context == null) {
            return -1;
        }
        long zoomToSave = PoiStore.getInstance(context).getLong("map_flow_view_zoom", -1);
        return zoomToSave / 1e6;
    }

    public static double distanceMeters(LatLng src, LatLng dst) {
        float[] result = new float[1];
        // Location.distanceBetween writes the distance in meters into result[0]. The float is
        // widened to double, and null arguments throw NullPointerException.
        Location.distanceBetween(src.latitude, src.longitude, dst.latitude, dst.longitude, result);
        return result[0];
    }

    /**
     * Returns its argument unchanged so it can be used inline; null throws with the given message.
     */
    public static <T> T requireNonNull(T obj, String msg) {
        if (obj == null) {
            throw new NullPointerException(msg);
        }
        return obj;
    }

    public static String getSafeCollectorInfo(Context context) {
        if (context == null) {
            // A null context yields the empty string rather than calling the collector.
            return "";
        }
        return SafeCollector.getInfo(context);
    }

    /**
     * Copies the fence's points into LatLng objects and delegates the containment test to
     * PolygonUtils with the map. Null inputs or an empty polygon return false.
     */
    public static boolean isInsideFence(FenceInfo fence, LatLng latLng, Map map) {
        if (fence == null || latLng == null || map == null || CollectionUtils.isEmpty(fence.polygon)) {
            return false;
        }
        List<LatLng> polygons = new ArrayList<>(fence.polygon.size());
        for (FenceLatLng p : fence.polygon) {
            polygons.add(new LatLng(p.lat, p.lng));
        }
        return PolygonUtils.containsPoint(map, polygons, latLng);
    }

    /**
     * Computes a pixel offset for a bubble bitmap beside a point. Vertically it is half the bitmap
     * height plus 8. Horizontally it goes toward the side of the screen center away from the
     * point, using half the width plus a 30 px gap. A point exactly at center gets x offset 0.
     * Null inputs or a missing projection give null.
     */
    public static PointF computeBubbleOffset(Context context, Map map, Bitmap bitmap, LatLng latlng) {
        if (context == null || map == null || bitmap == null || latlng == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Padding2 padding2 = map.getPadding();
        if (padding2 == null) {
            padding2 = new Padding2(0, 0, 0, 0);
        }
        int gap = 30;

        int offsetYAxis = height / 2 + 8;
        int offsetXAxis = 0;
        Projection projection = map.getProjection2();
        if (projection != null) {
            PointF pointF = projection.toScreenLocation(latlng);
            // Integer division happens before widening, so a 1081 px screen gives a center of 540.
            float mapCenterX = SystemUtil.getScreenWidth() / 2;
            if (mapCenterX > pointF.x) {
                //在左侧
                offsetXAxis = width / 2 + gap;
                // If the offset would pass the screen width minus both horizontal paddings, it
                // becomes the distance to screen center. Example: width 200, x 100, screen 1080
                // gives 130; 230 fits, so 130 is kept.
                if ((pointF.x + offsetXAxis) > (SystemUtil.getScreenWidth() - padding2.left - padding2.right)) {
                    offsetXAxis = (int) (mapCenterX - pointF.x);
                }
                return new PointF(offsetXAxis, offsetYAxis);
            } else if (mapCenterX < pointF.x) {
                //在右侧
                offsetXAxis = -width / 2 - gap;
                // If the bubble's near edge would enter the left padding, the offset becomes
                // center minus x. Example: x 600, width 1000 gives 600 - 530 = 70; with left
                // padding 100 the offset becomes 540 - 600 = -60.
                if ((pointF.x - (width / 2 + gap)) < padding2.left) {
                    offsetXAxis = (int) (mapCenterX - pointF.x);
                }
            }
            return new PointF(offsetXAxis, offsetYAxis);
        }
        return null;
    }

    /**
     * At most once per calendar day: the first call on a new yyyy-MM-dd date in the device's
     * default time zone records that date and returns true. Later calls that day return false.
     */
    public static boolean shouldShowSettingTip(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_BUBBLE_ROUTE_SETTING_TIP, Context.MODE_PRIVATE);
        if (sp != null) {
            String day = sp.getString("MFV_BUBBLE_PAGE_ROUTE_SETTING_TIP_SHOW_DAY", "");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date date = new Date(System.currentTimeMillis());
            String datastring = format.format(date);
            if (!datastring.equals(day)) {
                sp.edit().putString("MFV_BUBBLE_PAGE_ROUTE_SETTING_TIP_SHOW_DAY", datastring).apply();
                return true;
            }
        }
        return false;
    }

    /**
     * The last operation in DepartureLocationStore picks the operation type and preferred POI.
     * follow_location and drag_map prefer the last reverse-geocoded POI; rec_poi takes the last
     * suggestion/recommendation POI even if null. Any other value keeps UserLocation and the
     * address's own reverse-geocoded POI. A null address throws NullPointerException.
     */
    public static void reportOdStartPoi(DepartureAddress address) {
        String op = DepartureLocationStore.getInstance().getmLastOperation();
        RpcPoi poi = address.getRegoPoi();
        ODOperationType odOperationType = ODOperationType.UserLocation;
        if (TextUtils.equals(op, "follow_location")) {
            odOperationType = ODOperationType.UserLocation;
            if (DepartureLocationStore.getInstance().getmLastRgeoPoi() != null) {
                poi = DepartureLocationStore.getInstance().getmLastRgeoPoi();
            }
        } else if (TextUtils.equals(op, "drag_map")) {
            odOperationType = ODOperationType.Other;
            if (DepartureLocationStore.getInstance().getmLastRgeoPoi() != null) {
                poi = DepartureLocationStore.getInstance().getmLastRgeoPoi();
            }
        } else if (TextUtils.equals(op, "rec_poi")) {
            odOperationType = ODOperationType.RecSug;
            poi = DepartureLocationStore.getInstance().getmLastSugRecPoi();
        }
        // A null choice, or an address whose poi_id is "rgeo_default", falls back to the address's
        // own POI and logs the state that led there.
        if (poi == null || TextUtils.equals("rgeo_default", address.getAddress().base_info.poi_id)) {
            PoiLog.info("MapOdManager", "setOdStartPoi universePoi = null op:" + op + "_LastRgeoPoi:" +
                    DepartureLocationStore.getInstance().getmLastRgeoPoi() + "_RegoPoi:" + address.getRegoPoi());
            poi = address.getAddress();
        }
        // The pair's first element is the chosen POI and its second is always the address's own
        // POI, reported under the Anycar producer.
        MapODManager.Companion.getInstance().recordOperation(
                new ODProducerModel(ODProducerType.Anycar, false),
                odOperationType, new PoiPair(poi, address.getAddress()));
    }
}
