/*
 * Static helpers for point selection on the map. They compare POIs by exact coordinates and
 * display name, find matching recommend markers, and convert locations, sizes, colours and map
 * vendors. They also check drag distance against the adsorb ratio from CommonPoiSelectApollo,
 * render a view to a bitmap and build log strings. The methods are independent and share no state
 * besides the SHOW_LOG flag that gates log.
 */
package com.didi.sdk.map.common.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.m;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonPoiSelectUtil {

    /**
     * Defaults to false, in which case log writes nothing.
     */
    private static boolean SHOW_LOG;

    /**
     * Uses exact double equality on lat and lng, so coordinates that differ only in the last digit
     * count as different addresses; any null POI or base_info gives false.
     */
    public static boolean isSameAddress(RpcPoi pa, RpcPoi pb) {
        if (pa != null && pa.base_info != null && pb != null && pb.base_info != null) {
            if (pa.base_info.lat == pb.base_info.lat
                    && pa.base_info.lng == pb.base_info.lng) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContainsAddress(List<RpcPoi> pois, RpcPoi tar) {
        if (!CollectionUtil.isEmpty(pois) && tar != null) {
            for (RpcPoi poi : pois) {
                if (isSameAddress(poi, tar)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Requires both equal coordinates and an equal, non-empty displayname; an empty name on either
     * side never matches.
     */
    public static boolean isContainsAddressByName(List<RpcPoi> pois, RpcPoi tar) {
        if (!CollectionUtil.isEmpty(pois) && tar != null) {
            for (RpcPoi poi : pois) {
                if (isSameAddress(poi, tar) && isSameAddressByName(poi, tar)) {
                    return true;
                }
            }
        }
        return false;
    }


    //根据地址的displayname判断是否地址相同
    private static boolean isSameAddressByName(RpcPoi pa, RpcPoi pb) {
        if (pa == null || pa.base_info == null || pb == null || pb.base_info == null) {
            return false;
        }
        if (TextUtils.isEmpty(pa.base_info.displayname) || TextUtils.isEmpty(pb.base_info.displayname)) {
            return false;
        }
        if (pa.base_info.displayname.equals(pb.base_info.displayname)) {
            return true;
        }
        return false;
    }

    /**
     * 上车点是否在推荐点上
     */
    public static boolean isContainsRecommendDepartureMarker(List<CommonRecommendPoiMarker> markerList, RpcPoi departure) {
        // Returns true as soon as one non-null marker's address has the departure's exact lat and
        // lng; an empty list or a null departure gives false.
        if (CollectionUtil.isEmpty(markerList) || departure == null) {
            return false;
        }
        for (CommonRecommendPoiMarker commonPoiMarker : markerList) {
            if (null != commonPoiMarker && isSameAddress(commonPoiMarker.getAddress(), departure)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Performs the same scan as isContainsRecommendDepartureMarker but returns the first matching
     * marker, or null.
     */
    public static CommonRecommendPoiMarker getSameRecommendDepartureMarker(List<CommonRecommendPoiMarker> markerList, RpcPoi departure) {
        if (CollectionUtil.isEmpty(markerList) || departure == null) {
            return null;
        }
        for (CommonRecommendPoiMarker marker : markerList) {
            if (marker != null && isSameAddress(marker.getAddress(), departure)) {
                return marker;
            }
        }
        return null;

    }

    public static LatLng Location2LatLng(CommonLocation location) {
        if (location == null) return null;
        // Copies latitude, longtitude and altitude into the LatLng; null input gives null.
        return new LatLng(location.latitude, location.longtitude, location.altitude);
    }


    /**
     * Maps the string returned by m.d for the application context to a code. Two specific literals
     * give "3" and "2", and every other value gives "1".
     */
    public static String getRequesterType(final Context mContext) {
        String packageName = m.d(mContext.getApplicationContext());
        String requireType = "1";
        switch (packageName) {
            case "com.didi.es.psngr":
                requireType = "3";
                break;
            case "com.garvidor.didi.gsui":
                requireType = "2";
                break;
            default:
                requireType = "1";
                break;
        }
        return requireType;
    }

    /**
     * 是否当前语言
     */
    public static boolean isSameLanguage(String lang) {
        // A null lang returns false, since String.equals(null) is false.
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals(lang)) {
            return true;
        }
        return false;
    }


    /**
     * 拖动距离相对屏幕宽度的比例是否在吸附范围内
     *
     * @param distance 横向每次拖动距离
     */
    public static boolean isNear(double distance, int mapdragTimes, Context context) {

        // A null context or a negative distance is never near. The ratio is distance over window
        // width, compared with getNearestRate. For example, width 1080 and rate 0.05 allow up to
        // 54, so a distance of 50 gives about 0.046 and returns true.
        if (context == null) return false;

        if (distance < 0) return false;
        return distance / WindowUtil.getWindowWidth(context) <= getNearestRate(mapdragTimes);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getNearestRate(int mapdragTimes) {
        // Uses getAdosorbRate, not get510AdosorbRate.
        float nearestRate = CommonPoiSelectApollo.getAdosorbRate(mapdragTimes);
        return nearestRate;
    }


    public static void log(String tag, String msg) {
        if (SHOW_LOG) {
            Log.d(tag, "---poi2019---" + msg);
        }
    }

    public static String getConnectWifi() {
        return "";
    }


    private static String getJsonString(LocDataDef.LocWifiInfo wifi) {
        JSONObject nearbyWifi = new JSONObject();
        try {
            // If a put throws JSONException, the keys added before it stay, and the partial object
            // is still serialized.
            nearbyWifi.put("bssid", wifi.mac);
            nearbyWifi.put("ssid", wifi.ssid);
            nearbyWifi.put("level", wifi.level);
            nearbyWifi.put("time_diff", wifi.time_diff);
        } catch (JSONException e) {
            //可忽略，不抛出
        }
        return nearbyWifi.toString();
    }


    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        // The order matters. The view is given WRAP_CONTENT params, measured with no size limit,
        // laid out at its measured size and only then cached, so the bitmap matches the content's
        // natural size.
        view.setDrawingCacheEnabled(true);

        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }


    public static String convert2MapType(MapVendor vendor) {
        String mapType = "";
        // Vendors not listed here return an empty string.
        switch (vendor) {
            case DIDI:
                mapType = "dmap";
                break;
            case TENCENT:
                mapType = "tmap";
                break;
            case AMAP:
                mapType = "amap";
                break;
            case GOOGLE:
                mapType = "gmap";
                break;
        }
        return mapType;
    }


    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer; for
        // example, density 2.75 and 10dp give 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static Padding2 getDestinationDefaultPadding(Context context) {
        if (null == context) {
            // Without a context, the four values are raw pixels 30, 100, 30 and 500. With one,
            // they are 10, 25, 10 and 170 dp converted by dip2px, in the same argument order.
            return new Padding2(30, 100, 30, 500);
        }
        return new Padding2(dip2px(context, 10.0f),
                dip2px(context, 25.0f),
                dip2px(context, 10.0f),
                dip2px(context, 170.0f));
    }


    /***
     * 找到站点的相同地址
     */
    public static RpcPoi findSameAddr(List<RpcPoi> data, LatLng center) {
        if (center == null) {
            return null;
        }
        if (data == null || data.isEmpty()) {
            return null;
        }
        // Returns the first POI whose coordinates LatLngUtil.isSameLatLng judges equal to center,
        // or null when none does.
        for (RpcPoi poi : data) {
            LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            if (LatLngUtil.isSameLatLng(latLng, center)) {
                return poi;
            }
        }
        return null;
    }



    public static boolean matchColor(String colorStr) {
        if (!TextUtils.isEmpty(colorStr)) {
            // Accepts only "#" followed by exactly 6 or 8 hex digits; "#FF8800" and "#80FF8800"
            // match, and "#F80" does not.
            if (colorStr.matches("^#([0-9a-fA-F]{6})$")
                    || colorStr.matches("^#([0-9a-fA-F]{8})$")) {
                return true;
            }
        }
        return false;
    }


    public static LatLng getLocationLatLng(Context context) {
        LatLng locationLatLng = null;
        if (context != null) {
            // Returns the last known location; a null context or no location gives null.
            DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (location != null) {
                locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
        return locationLatLng;
    }

    public static CommonLatLngInfo getCenterMarkerLatLng(Map map) {
        LatLng centerLatlng = null;
        if (map != null && map.getCameraPosition() != null) {
            centerLatlng = map.getCameraPosition().target;
        }
        // Always returns a non-null info tagged gcj02; the LatLng inside is null when the map or
        // its camera position is null.
        return new CommonLatLngInfo(centerLatlng, "gcj02");
    }

    public static String getLogStr(List<RpcPoi> poiList) {
        String logStr = "";
        if (!CollectionUtil.isEmpty(poiList)) {
            StringBuilder builder = new StringBuilder();
            // Null entries are skipped, and every other POI contributes its toString plus a
            // newline; an empty or null list gives an empty string.
            for (RpcPoi offlinePoi : poiList) {
                if (offlinePoi != null) {
                    builder.append(offlinePoi.toString()).append("\n");
                }
            }
            logStr = builder.toString();
        }
        return logStr;
    }
}
