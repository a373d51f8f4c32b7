/*
 * Helpers for departure point selection: comparing POIs by coordinates and display name, mapping
 * operation names to the categories that decide whether a reverse-geocoded POI should be updated,
 * and assorted platform lookups such as requester type, density, permission, connected Wi-Fi and
 * view snapshots. Coordinate equality from isSameAddress is the base test reused by the list
 * searches and the marker lookup. getNearestRate links the drag count stored in
 * DepartureLocationStore to the tiered snap rate in DepartureApollo. All methods are static, and
 * the only state is the SHOW_LOG switch.
 */
package com.didi.sdk.map.mappoiselect.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.didichuxing.bigdata.dp.locsdk.LocWifiManager;
import com.didichuxing.security.safecollector.AppInfoCollector;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartureUtil {
    /**
     * Set to false and never changed here, so log() prints nothing.
     */
    private static boolean SHOW_LOG = false;

    public static boolean isSameAddress(RpcPoi address, RpcPoi address2){
        // Coordinates are compared with exact equality, so POIs that differ by any tiny amount
        // count as different. A null POI or null base_info on either side gives false.
        if(address != null && address.base_info != null && address2 != null && address2.base_info != null && address.base_info.lat == address2.base_info.lat && address.base_info.lng == address2.base_info.lng){
            return true;
        }
        return false;
    }

    public static boolean isContainsAddress(List<RpcPoi> addressList, RpcPoi newestAddress){
        if(CollectionUtil.isEmpty(addressList) || newestAddress == null){
            return false;
        }

        // Returns on the first match, so duplicates in the list do not change the result.
        for (RpcPoi address : addressList){
            if (isSameAddress(address, newestAddress)){
                return true;
            }
        }
        return false;
    }

    public static boolean isContainsAddressByName(List<RpcPoi> addressList, RpcPoi address){
        if(CollectionUtil.isEmpty(addressList) || address == null){
            return false;
        }

        for (RpcPoi itemAddress : addressList){
            // Needs both the same coordinates and a non-empty, equal display name. Two POIs at the
            // same point with empty names do not match.
            if (isSameAddress(itemAddress, address) && isSameAddressByName(itemAddress, address)){
                return true;
            }
        }
        return false;
    }

    private static boolean isSameAddressByName(RpcPoi address, RpcPoi address2) {
        return address != null && address.base_info != null && address2 != null && address2.base_info != null && !TextUtils.isEmpty(address.base_info.displayname) && !TextUtils.isEmpty(address2.base_info.displayname) && address.base_info.displayname.equals(address2.base_info.displayname);
    }

    public static RecommendDepartureMarker getSameRecommendDepartureMarker(List<RecommendDepartureMarker> recommendDepartureMarkers, RpcPoi newestAddress){
        if(CollectionUtil.isEmpty(recommendDepartureMarkers) || newestAddress == null){
            return null;
        }

        for (RecommendDepartureMarker recommendDepartureMarker : recommendDepartureMarkers){
            // Null entries are skipped. The first marker whose address has the same coordinates is
            // returned, or null if there is none.
            if (recommendDepartureMarker != null && DepartureUtil.isSameAddress(recommendDepartureMarker.getAddress(), newestAddress)){
                return recommendDepartureMarker;
            }
        }
        return null;
    }

    public static LatLng Location2LatLng(Location location){
        if(location == null){
            return null;
        }

        // The location's altitude is passed through as the third LatLng component.
        return new LatLng(location.latitude, location.longtitude, location.altitude);
    }

    /**
     * 组装对应类型
     *
     * @param context 上下文
     * @return 请求方类型
     */
    public static String getRequesterType(Context context) {
        // Defaults to "1"; only two specific package names map to "2" and "3". A null context or
        // null package name keeps "1".
        String type = "1";
        if (context != null) {
            String packageName = AppInfoCollector.getPackageName(context.getApplicationContext());
            if (packageName != null) {
                switch (packageName) {
                    case "com.garvidor.didi.gsui":
                        type = "2";
                        break;
                    case "com.didi.es.psngr":
                        type = "3";
                        break;
                }
            }
        }
        return type;
    }

    public static boolean isSameLanguage() {
        String currentLang = LocaleCodeHolder.getInstance().getCurrentLang();
        String storeLang = DepartureLocationStore.getInstance().getCurrentStoreLang();
        // currentLang is dereferenced here, so it must be non-null; a null storeLang simply yields
        // false.
        if (currentLang.equals(storeLang)) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 获取屏幕密度
     *
     * @param context 上下文
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
    /**
     *获取符合Apollo规则的自适应吸附参数
     *
     * @return 吸附阀值参数
     */
    public static float getNearestRate() {
        // Example: a stored drag count of 1 makes DepartureApollo read the "middle_range"
        // parameter.
        int reserverTime = DepartureLocationStore.getInstance().getMapDragtimes();
        return DepartureApollo.getAdosorbRate(reserverTime);
    }
    public static void log(String tag, String msg) {
        if (SHOW_LOG) {
            Log.d(tag, "--test223344---"+msg);
        }
    }

    public static String getConnectWifi(){
        String wifiInfo = "";
        List<LocDataDef.LocWifiInfo> wifiList = LocWifiManager.getInstance().getWifiInfoList();
        // Returns JSON for the first entry marked connected, or an empty string when none is
        // connected.
        for(LocDataDef.LocWifiInfo info : wifiList){
            if(info != null && info.connect){
                wifiInfo = getJsonString(info);
                break;
            }
        }
        return wifiInfo;
    }

    private static String getJsonString(LocDataDef.LocWifiInfo info){
        JSONObject obj = new JSONObject();
        // If a put throws, the fields already added are kept and the partial object is still
        // serialized.
        try {
            obj.put("bssid", info.mac);
            obj.put("ssid", info.ssid);
            obj.put("level", info.level);
            obj.put("time_diff", info.time_diff);
        } catch (JSONException e) {
            //ignore
        }
        return obj.toString();
    }

    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        // The view's layout params are replaced with wrap-content RelativeLayout params.
        // UNSPECIFIED measure specs let it take its natural content size, and it is laid out at
        // the origin before the drawing cache is built. The returned bitmap comes from that cache.
        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    // 是否已授予粗略定位权限
    public static boolean isHasLocationPermission(Context context) {
        // Checks coarse location only.
        return ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDenyDisplayInVisitorMode(Context context, boolean isVisitMode, boolean isHasAddDepartureMarker) {
        // The permission state appears only in the log line. The result depends only on visitor
        // mode and on whether a departure marker was added.
        Logger2.info("departure", "isAllowDisplayInVisitorMode isVisitMode = " + isVisitMode + " ，isHasLocationPermission=" + isHasLocationPermission(context) + "， isHasAddDepartureMarker= )" + isHasAddDepartureMarker);
        return isVisitMode && !isHasAddDepartureMarker;
    }

    public static String filterLastOperation(String lastOperation, String operation) {
        // Normalizes raw operations into three categories; for example, "sug_poi" becomes
        // "rec_poi" and "change_city" becomes "drag_map". An unlisted operation leaves
        // lastOperation unchanged. A null operation throws NullPointerException from the string
        // switch.
        switch (operation) {
            case "drag_map":
            case "change_city":
                lastOperation = "drag_map";
                break;
            case "back_to_loc":
            case "follow_location":
                lastOperation = "follow_location";
                break;
            case "rec_poi":
            case "sug_poi":
            case "tab_to_firstpage":
                lastOperation = "rec_poi";
                break;
        }
        return lastOperation;
    }

    public static boolean updateRgeoPoi(String lastOperation, RpcPoi rpcPoi, RpcPoi currentRealRgeoPoi) {
        PoiLog.debug("departurestore" ,"updateRgeoPoi op:"+lastOperation);
        // Covers the initial state: no POI yet and the operation still "default".
        if (rpcPoi == null && currentRealRgeoPoi == null && TextUtils.equals(lastOperation, "default")) {
            return true;
        }
        // Accepts both raw names and the normalized "drag_map" and "follow_location"; "rec_poi"
        // and any other operation return false.
        if (TextUtils.equals(lastOperation, "follow_location") ||
                TextUtils.equals(lastOperation, "back_to_loc") ||
                TextUtils.equals(lastOperation, "drag_map") ||
                TextUtils.equals(lastOperation, "change_city")
                ) {
            return true;
        }
        return false;
    }

}
