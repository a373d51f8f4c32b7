/*
 * Reads toggles and tuning values for the trip-sync map through a_2.a: each getter passes a fixed
 * key, and most check c() on the returned l before reading a named value with d().a(name,
 * default), falling back to a local default when c() is false. Loop intervals are stored in
 * seconds and scaled to milliseconds, with -1 marking an unset interval. The text getters fall
 * back to string resources from the given Context. The only mutable state is the two auto-close
 * fields, rewritten on each call to their getters, so getters may run in any order.
 */
package com.didi.map.synctrip.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.log.SyncTripLogger;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;

public class SyncTripConfig {

    /**
     * Overwritten by getDetailAutoCloseTime on every call; 12 is only the value before the first
     * call and matches the default that getter passes.
     */
    private static int detailAutoCloseTime = 12;
    /**
     * Overwritten by getAutoCloseTime on every call; 10 matches the default that getter passes.
     */
    private static int autoCloseTime = 10;

    private static final String OUTSIDE_CIRCLE_KEY = "outside_circle";
    private static final String HTTP_LOOP_INTERVAL_TOGGLE_KEY = "android_p_sctx_httploop_interval_toggle";
    private static final String WAIT_PICK_STATE = "waitPick";
    private static final String ON_TRIP_STATE = "onTrip";
    private static final String PUSH_LOOP_INTERVAL_TOGGLE_KEY = "android_p_sctx_pushloop_interval_toggle";
    private static final String WAIT_PICK_HTTP_KEY = "waitPick_Http";
    private static final String WAIT_PICK_PUSH_KEY = "waitPick_Push";
    private static final String ON_TRIP_HTTP_KEY = "onTrip_Http";
    private static final String ON_TRIP_PUSH_KEY = "onTrip_Push";

    private static final String SELECT_ROUTE_LOOP_INTERVAL_KEY = "map_sync_loop_interval_for_select_route";
    private static final String SYNC_LOOP_INTERVAL_KEY = "android_sync_loop_interval";
    /**
     * Already in milliseconds: getSelectRouteLoopInterval returns it without the times-1000
     * scaling the other loop getters apply.
     */
    private static final int DEFAULT_LOOP_INTERVAL_MS = 1000;
    /**
     * In seconds; getRouteWindowAutoCloseMillis multiplies it by 1000, giving 6000 ms.
     */
    private static final int DEFAULT_ROUTE_WINDOW_AUTOCLOSE_SECONDS = 6;

    private static final String BACKGROUND_LOOP_TOGGLE_KEY = "android_p_sctx_background_loop_toggle";
    private static final String WALKLINE_TOGGLE_KEY = "android_passenger_map_walkline_toggle";
    private static final String WALKLINE_TYPE_KEY = "walkline_type";

    private static final String PREMIUM_PRODUCT = "premium";
    private static final String FLASH_NORMAL_PRODUCT = "flash_normal";
    private static final String FLASH_CARPOOL_PRODUCT = "flash_carpool";
    private static final String TAXI_PRODUCT = "taxi";

    private static final String COUNT_UPLOAD_KEY = "sctx_count_upload";
    private static final String WAY_POINT_UPDATE_OPTIMIZE_KEY = "sync_way_point_update_optimize";

    private static final String DEBUG_URL_SETTING_TOGGLE_KEY = "android_sctx_debug_url_setting_toggle";
    private static final String TEST_URL_IP_KEY = "test_url_ip";

    private static final String PICKUP_POINT_CONTENT_KEY = "map_pickup_point_content";
    private static final String ON_OLD_POI_KEY = "on_old_poi";
    private static final int DEFAULT_MAP_HEIGHT_THRESHOLD = 300;

    private static final int DEFAULT_WALK_DISTANCE = 300;
    private static final int DEFAULT_WALK_DISTANCE_MIN = 10;

    private static final int MAX_DISTANCE_DEFAULT = 500;
    private static final int DEFAULT_DISTANCE = 20;

    public static final String BUBBLE_APPEAR_TIMES_KEY = "bubble_appear_times";

    /**
     * Reads a per-state seconds value under the HTTP loop toggle and scales it to milliseconds, so
     * a stored 5 gives 5000; a missing value gives -1 * 1000 = -1000, while c() being false gives
     * -1, so callers can receive two different negative results.
     */
    private static int getHttpLoopInterval(String type) {
        final l apolloExperiment = a_2.a(HTTP_LOOP_INTERVAL_TOGGLE_KEY);
        if (apolloExperiment.c()) {
            return apolloExperiment.d().a(type, -1) * 1000;
        }
        return -1;
    }

    /**
     * Reads the plain state name "waitPick" under the HTTP toggle, which is a different key and
     * toggle from getWaitPickHttpLoopInterval.
     */
    public static int getWaitPickLoopInterval() {
        return getHttpLoopInterval(WAIT_PICK_STATE);
    }

    public static int getSelectRouteLoopInterval() {
        final l exp = a_2.a(SELECT_ROUTE_LOOP_INTERVAL_KEY);
        if (exp.c()) {
            // The stored value is returned as is, without converting seconds to milliseconds.
            return exp.d().a(SYNC_LOOP_INTERVAL_KEY, DEFAULT_LOOP_INTERVAL_MS);
        }
        return DEFAULT_LOOP_INTERVAL_MS;
    }

    public static int getOnTripLoopInterval() {
        return getHttpLoopInterval(ON_TRIP_STATE);
    }

    /**
     * Same scaling as getHttpLoopInterval but under the push toggle: a stored 3 gives 3000, a
     * missing key -1000, and c() false -1.
     */
    private static int getPushLoopInterval(String key) {
        final l apolloExperiment = a_2.a(PUSH_LOOP_INTERVAL_TOGGLE_KEY);
        if (apolloExperiment.c()) {
            return apolloExperiment.d().a(key, -1) * 1000;
        }
        return -1;
    }

    /**
     * Despite its name, this reads "waitPick_Http" through the push toggle, not the HTTP one.
     */
    public static int getWaitPickHttpLoopInterval() {
        return getPushLoopInterval(WAIT_PICK_HTTP_KEY);
    }

    public static int getOnTripHttpLoopInterval() {
        return getPushLoopInterval(ON_TRIP_HTTP_KEY);
    }

    public static int getWaitPickPushLoopInterval() {
        return getPushLoopInterval(WAIT_PICK_PUSH_KEY);
    }

    public static int getOnTripPushLoopInterval() {
        return getPushLoopInterval(ON_TRIP_PUSH_KEY);
    }

    /**
     * Checks the same key getPushLoopInterval uses, so a false here means all four push-toggle
     * interval getters return -1.
     */
    public static boolean isPushLoopIntervalEnabled() {
        return a_2.a(PUSH_LOOP_INTERVAL_TOGGLE_KEY).c();
    }

    public static boolean isBackgroundLoopEnabled() {
        return a_2.a(BACKGROUND_LOOP_TOGGLE_KEY).c();
    }

    /**
     * Returns -1 both when c() is false and when the type value is absent.
     */
    public static int getWalklineType() {
        final l apolloExperiment = a_2.a(WALKLINE_TOGGLE_KEY);
        if (apolloExperiment.c()) {
            return apolloExperiment.d().a(WALKLINE_TYPE_KEY, -1);
        }
        return -1;
    }

    /**
     * Only four hard-coded product ids map to a name; any other id leaves exp empty.
     */
    public static boolean isWalklineEnabledForProduct(int productId) {
        String exp = "";
        if (productId == 257) {
            exp = TAXI_PRODUCT;
        } else if (productId == 258) {
            exp = PREMIUM_PRODUCT;
        } else if (productId == 2601) {
            exp = FLASH_NORMAL_PRODUCT;
        } else if (productId == 2602) {
            exp = FLASH_CARPOOL_PRODUCT;
        }

        final l apolloExperiment = a_2.a(WALKLINE_TOGGLE_KEY);
        // Short-circuits to true when c() is false or the id is unknown, so walkline is refused
        // only when c() is true and that product's value is not 1; e.g. id 258 with premium=0
        // gives false, id 999 gives true.
        return !apolloExperiment.c() || TextUtils.isEmpty(exp) || apolloExperiment.d().a(exp, 0) == 1;
    }

    public static boolean isCountUploadEnabled() {
        return a_2.a(COUNT_UPLOAD_KEY).c();
    }

    public static boolean isWayPointUpdateOptimized() {
        return a_2.a(WAY_POINT_UPDATE_OPTIMIZE_KEY).c();
    }

    public static l getDebugUrlSettingToggle() {
        return a_2.a(DEBUG_URL_SETTING_TOGGLE_KEY);
    }

    /**
     * Takes the object returned by getDebugUrlSettingToggle; null, c() false or a missing key all
     * give an empty string.
     */
    public static String getTestUrlIp(l experiment) {
        if (experiment == null) {
            return "";
        }
        if (experiment.c()) {
            return experiment.d().a(TEST_URL_IP_KEY, "");
        }
        return "";
    }

    public static String getOnOldPoiContent(Context context) {
        if (context == null) {
            return "";
        }
        l apolloExperiment = a_2.a(PICKUP_POINT_CONTENT_KEY);
        // Resolved before the c() check so the same text serves as the fallback when c() is false
        // and as the default for a missing key.
        String defaultContent = context.getString(R.string.sync_update_inner_circle);
        if (apolloExperiment.c()) {
            return apolloExperiment.d().a(ON_OLD_POI_KEY, defaultContent);
        }
        return defaultContent;
    }

    public static String getOutsideCircleContent(Context context) {
        if (context == null) {
            return "";
        }
        l apolloExperiment = a_2.a(PICKUP_POINT_CONTENT_KEY);
        // Same pattern as getOnOldPoiContent, reading a different key under the same pickup-point
        // key.
        String defaultContent = context.getString(R.string.sync_only_update_in_circle);
        if (apolloExperiment.c()) {
            return apolloExperiment.d().a(OUTSIDE_CIRCLE_KEY, defaultContent);
        }
        return defaultContent;
    }

    public static int getBubbleAppearTimes() {
        l apolloExperiment = a_2.a(PICKUP_POINT_CONTENT_KEY);
        if (apolloExperiment.c()) {
            // Defaults differ: 10 when c() is true but the key is missing, 0 when c() is false.
            return apolloExperiment.d().a(BUBBLE_APPEAR_TIMES_KEY, 10);
        }
        return 0;
    }

    public static boolean isGrayMapLogoViewEnabled() {
        return a_2.a("gray_map_logo_view").c();
    }

    public static boolean shouldShowLastOrderDestTip() {
        final l apolloExperiment = a_2.a("serial_order_lastorder_dest_ab_exp");
        if (apolloExperiment == null) {
            return false;
        }
        if (apolloExperiment.c()) {
            return apolloExperiment.d().a("show_tip", 0) == 1;
        }
        return false;
    }

    /**
     * Membership is an exact match against the ids in the stored string, split on any non-digit
     * characters. An empty or absent list always yields false.
     */
    public static boolean isMultiRouteSyncAllowed(int productId) {
        l expriment = a_2.a("sctx_use_multi_route_sync");
        String productList = "";
        if(expriment != null && expriment.c()) {
            productList = expriment.d().a("productID", "");
        }

        boolean isAllowSync = false;
        if(!TextUtils.isEmpty(productList)) {
            // Splitting on runs of non-digits lets "257, 258;2601" yield three ids; a leading
            // separator adds an empty first element, which never matches. Comparison is by string,
            // so "0257" does not match 257.
            for (String id : productList.split("\\D+")) {
                if (id.equals(String.valueOf(productId))) {
                    isAllowSync = true;
                    break;
                }
            }
        }
        // Logs the whole stored list and the outcome on every call.
        SyncTripLogger.logInfo("productList=" + productList + "--isAllowSync=" + isAllowSync);
        return isAllowSync;
    }

    public static int getMapDisplayHeightThreshold() {
        final l exp = a_2.a("map_display_height_threshold");
        // Null-checks the returned object before calling c(), then falls back to 300.
        if (exp != null && exp.c()) {
            return exp.d().a("android_map_display_height_threshold", DEFAULT_MAP_HEIGHT_THRESHOLD);
        }
        return DEFAULT_MAP_HEIGHT_THRESHOLD;
    }

    public static int getDetailAutoCloseTime() {
        // Reads d() without checking c() first, and stores the result in the static field before
        // returning it.
        detailAutoCloseTime = a_2.a("map_passenger_order_ecology_control").d().a("window_detail_autoclose_time", 12);
        return detailAutoCloseTime;
    }

    public static int getAutoCloseTime() {
        // Same pattern as getDetailAutoCloseTime under the same key, with a different value name
        // and default 10.
        autoCloseTime = a_2.a("map_passenger_order_ecology_control").d().a("window_autoclose_time", 10);
        return autoCloseTime;
    }

    public static boolean isWalkNavigationRequestEnabled() {
        final l apolloExperiment = a_2.a("map_walk_navigation_request_toggle");
        // True only when c() is true and the request value equals 1; a missing value counts as 0.
        return apolloExperiment.c() && apolloExperiment.d().a("request", 0) == 1;
    }

    /**
     * 步导距离
     */
    public static int getWalkNavigationDistance() {
        final l apolloExperiment = a_2.a("map_walk_navigation_distance_toggle");
        if(apolloExperiment.c()) {
            // The default 300 applies both to a missing value and when c() is false.
            return apolloExperiment.d().a("distance", DEFAULT_WALK_DISTANCE);
        }
        return DEFAULT_WALK_DISTANCE;
    }

    /**
     * 步导距离-最小范围
     */
    public static int getWalkNavigationDistanceMin() {
        final l apolloExperiment = a_2.a("map_walk_navigation_distance_toggle");
        if(apolloExperiment.c()) {
            // Shares the key with getWalkNavigationDistance but reads a separate minimum value,
            // defaulting to 10.
            return apolloExperiment.d().a("distance_min", DEFAULT_WALK_DISTANCE_MIN);
        }
        return DEFAULT_WALK_DISTANCE_MIN;
    }

    public static boolean isDestRevolutionNewStyle() {
        final l apolloExperiment = a_2.a("dest_revolution");
        if(apolloExperiment.c()) {
            // Only a stored 1 enables the new style; other numbers count as false.
            return apolloExperiment.d().a("new_style", 0) == 1;
        }
        return false;
    }

    public static int getDestRevolutionDistance(final String key) {
        int defaultDis = MAX_DISTANCE_DEFAULT;
        // Only the key "max_distance", in any letter case, defaults to 500; every other key
        // defaults to 20, e.g. "MAX_DISTANCE" gives 500 and "min_distance" gives 20.
        if(!"max_distance".equalsIgnoreCase(key)) {
            defaultDis = DEFAULT_DISTANCE;
        }
        final l apolloExperiment = a_2.a("dest_revolution");
        if(apolloExperiment.c()) {
            return apolloExperiment.d().a(key, defaultDis);
        }
        return defaultDis;
    }

    public static boolean isDestRevolution2Open() {
       final l apolloExperiment = a_2.a("dest_revolution2");
       if(apolloExperiment.c()) {
           // Only a stored 1 counts as open; c() false or a missing value gives false.
           return apolloExperiment.d().a("open", 0) == 1;
       }
       return false;
    }

    public static int getDestRevolution2BubbleNum() {
        // Reads d() without checking c(); a missing value gives 8.
        return a_2.a("dest_revolution2").d().a("bubble_num", 8);
    }

    public static String getDestRevolution2BubbleText(final Context context) {
        if(context == null) {
            return "";
        }
        // The fallback text comes from string resources and is looked up on every call, even when
        // a stored value exists.
        return a_2.a("dest_revolution2").d().a("bubble_tx",
                context.getResources().getString(R.string.sync_walk_navi_entrance_default_content));
    }

    public static boolean isOntripInfoWindowAnimEnabled() {
        return a_2.a("ontrip_allow_info_window_anim").c();
    }

    public static boolean isPassengerOrderEcologyControlEnabled() {
        return a_2.a("map_passenger_order_ecology_control").c();
    }

    // 默认6s
    public static int getRouteWindowAutoCloseMillis() {
        // Reads d() without checking c() and turns seconds into milliseconds, e.g. the default 6 *
        // 1000 = 6000 ms.
        return a_2.a("routewindow_autoclose_time").d()
                .a("routewindow_autoclose_time", DEFAULT_ROUTE_WINDOW_AUTOCLOSE_SECONDS) * 1000;
    }

}
