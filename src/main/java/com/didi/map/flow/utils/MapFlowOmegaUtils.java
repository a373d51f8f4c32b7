/*
 * Analytics helpers: each public method builds a parameter map from map-flow objects and sends one
 * named event through Omega.trackEvent or OmegaSDK.trackEvent. The class keeps no state beyond two
 * constant reason strings. The route-tip clicks, welcome cards and function cards each share a
 * private builder and differ only in event name, while the four communicate-card methods repeat
 * the same parameter code inline. Boolean flags are mostly sent as 1/0 integers, and optional
 * parameters are added only when their source object is non-null.
 */
package com.didi.map.flow.utils;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.card.station.model.StationCardInfo;
import com.didi.map.element.draw.util.BitmapUtil2;
import com.didi.map.flow.component.carroute.CarRouteData;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.model.Address;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class MapFlowOmegaUtils {

    /**
     * CLASS retention keeps this empty marker annotation in the class file but not at runtime, so
     * it cannot be read by reflection.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface DEPARTURE_REASON {
    }

    /**
     * These are the error_type values for trackHomepageLocError; only UNLOAD_REASON changes what
     * that method sends.
     */
    public static final String TIMEOUT_REASON = "timeout";
    public static final String UNLOAD_REASON = "unload";

    public static void trackVisionHkTest(String pasId, String ordId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("passenger_id", pasId);
        OmegaSDK.trackEvent("map_vision_hk_test", params);
    }

    public static void trackDepartureSendToBiz(String way, String searchId, RpcPoiBaseInfo rpcPoiBaseInfo) {
        // A null POI sends no event at all. way and searchId are put as given, and HashMap accepts
        // null values.
        if (rpcPoiBaseInfo == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("way", way);
        params.put("poiid", rpcPoiBaseInfo.poi_id);//poi_id
        params.put("srctag", rpcPoiBaseInfo.srctag);
        params.put("lat", rpcPoiBaseInfo.lat);
        params.put("lng", rpcPoiBaseInfo.lng);
        params.put("searchid", searchId);
        OmegaSDK.trackEvent("android_departure_send_to_biz", params);
    }

    /**
     * A null param skips the event. The passenger comes from the page's departureParamProvider and
     * the product from its bizInfo, both dereferenced unchecked, so both must be set.
     */
    public static void trackBaseBack(MainPageSceneParam mainPageSceneParam) {
        if (mainPageSceneParam == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("passenger_id", mainPageSceneParam.departureParamProvider.getUid());
        params.put("product", mainPageSceneParam.bizInfo.getProductId());
        // Business ids 85 and 86 report page_id "homepage_v8"; every other id, for example 1,
        // reports "homepage".
        if (mainPageSceneParam.businessId == 86 || mainPageSceneParam.businessId == 85) {
            params.put("page_id", "homepage_v8");
        } else {
            params.put("page_id", "homepage");
        }
        Omega.trackEvent("map_base_back", params);
    }

    public static void trackMultiRouteBubbleSwitch(CarRouteData data, boolean isDefault, int index,
                                                   boolean isRecommendTab, boolean isMapType) {
        // Without route data no event is sent. The other arguments become 1/0 flags, the tab
        // string and the route_number index.
        if (data == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("is_default_route", isDefault ? 1 : 0);
        params.put("trace_id", data.getTraceId());
        params.put("route_id", data.getRouteId());
        params.put("route_label", data.getRouteLabel());
        params.put("eda", data.getEda());
        params.put("eta", data.getEta());
        params.put("route_number", index);
        params.put("tab", isRecommendTab ? "recommend" : "car-hailing");
        params.put("map_type", isMapType ? 1 : 0);
        Omega.trackEvent("pub_map_wyc_multiroute_routebubble_sw", params);

    }

    public static void trackCurrentLocation(Address address) {
        if (address == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", address.uid);
        params.put("srcTag", address.srcTag);
        params.put("lat", address.latitude);
        params.put("lng", address.longitude);
        // equals is called on the literal, so a null srcTag takes the else branch safely. For
        // example, "android_default" sends iscurrentLocation 1 and source "android_default", while
        // any other tag sends 0 and "normal".
        if ("android_default".equals(address.srcTag) || "mapapi_default".equals(address.srcTag)
                || "didi_rgeo_default".equals(address.srcTag)) {
            params.put("iscurrentLocation", 1);
            params.put("source", address.srcTag);
        } else {
            params.put("iscurrentLocation", 0);
            params.put("source", "normal");
        }
        OmegaSDK.trackEvent("ev_current_location", params);
    }

    public static void trackRequiredDlgExplainIcon(String pasId, long orderId,
                                                   int explainResult, boolean isMapType) {
        Map<String, Object> params = new HashMap<>();
        params.put("passenger_id", pasId);
        // The order id is reported under the route_id key.
        params.put("route_id", orderId);
        params.put("explain_type", explainResult);
        params.put("map_type", isMapType ? 1 : 0);
        Omega.trackEvent("wyc_requiredlg_explainicon_sw",params);
    }

    /**
     * This and the next three public methods differ only in the event name they pass to
     * trackAvoidingBlockTips.
     */
    public static void trackCloseAvoidingBlockageTips( String pasId, long routeId) {
        trackAvoidingBlockTips( "map_close_AvoidingBlockage_tips_ck", pasId, routeId);
    }

    public static void trackAvoidingBlockageOriginalRoute( String pasId, long routeId) {
        trackAvoidingBlockTips( "map_AvoidingBlockage_OriginalRoute_ck", pasId, routeId);
    }

    public static void trackCloseExtraordinaryRouteTips( String pasId, long routeId) {
        trackAvoidingBlockTips( "map_close_ExtraordinaryRoute_tips_ck", pasId, routeId);
    }

    public static void trackExtraordinaryRouteOriginalRoute( String pasId, long routeId) {
        trackAvoidingBlockTips( "map_ExtraordinaryRoute_OriginalRoute_ck", pasId, routeId);
    }

    private static void trackAvoidingBlockTips( String eventName, String pasId,long routeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("passenger_id", pasId);
        params.put("route_id", routeId);
        Omega.trackEvent(eventName,params);
    }

    public static void trackAlternativeRoutesSelected(String pasId, long routeId, int productId, boolean isMapType) {
        Map<String, Object> params = new HashMap<>();
        params.put("passenger_id", pasId);
        params.put("route_id", routeId);
        // Unlike the other keys, this key is capitalized as ProductID.
        params.put("ProductID", productId);
        params.put("map_type", isMapType ? 1 : 0);
        Omega.trackEvent("mxy_number_of_alternative_routes_selected", params);
    }

    /**
     * Show, exit and confirm for the welcome card all share trackWelcomeCad and differ only in
     * event name.
     */
    public static void trackWelcomeCardShow(StationCardInfo info) {
        trackWelcomeCad("map_welcome_card_sw", info);
    }

    public static void trackWelcomeCardExit(StationCardInfo info) {
        trackWelcomeCad("map_welcome_card_exit_ck", info);
    }

    public static void trackWelcomeCardConfirm(StationCardInfo info) {
        trackWelcomeCad("map_welcome_card_confirm_ck", info);
    }

    private static void trackWelcomeCad(String eventName, StationCardInfo info) {
        Map<String, Object> params = new HashMap<>();
        // A null info still sends the event, carrying only time_mark. Otherwise subtitle goes out
        // as search_id, type as city_id and bubbleText as poi_id.
        if (info != null) {
            params.put("search_id", info.subtitle);
            params.put("city_id", info.type);
            params.put("poi_id", info.bubbleText);
        }
        params.put("time_mark", System.currentTimeMillis());
        Omega.trackEvent(eventName, params);
    }

    /**
     * Show, exit and back for the function card share trackFunctionCard, which adds card_style to
     * the welcome-card fields.
     */
    public static void trackFunctionCardShow(StationCardInfo info, int style) {
        trackFunctionCard("map_function_card_sw", info, style);
    }

    public static void trackFunctionCardExit(StationCardInfo info, int style) {
        trackFunctionCard("map_function_card_exit_ck", info, style);
    }

    public static void trackFunctionCardBack(StationCardInfo info, int style) {
        trackFunctionCard("map_function_card_back_ck", info, style);
    }

    private static void trackFunctionCard(String eventName, StationCardInfo info, int style) {
        Map<String, Object> params = new HashMap<>();
        if (info != null) {
            params.put("search_id", info.subtitle);
            params.put("city_id", info.type);
            params.put("poi_id", info.bubbleText);
        }
        params.put("time_mark", System.currentTimeMillis());
        params.put("card_style", style);
        Omega.trackEvent(eventName, params);
    }

    public static void trackFunctionCardConfirm(StationCardInfo info, boolean isChecked, int style) {
        Map<String, Object> params = new HashMap<>();
        if (info != null) {
            params.put("search_id", info.subtitle);
            params.put("city_id", info.type);
            params.put("poi_id", info.bubbleText);
        }
        // is_change is sent as the string "1" or "0", whereas the other flags in this class are
        // integers.
        params.put("is_change", isChecked ? "1" : "0");
        params.put("time_mark", System.currentTimeMillis());
        params.put("card_style", style);
        Omega.trackEvent("map_function_card_confirm_ck", params);
    }

    public static void trackCommunicateCardShow(String trackId, int cardStyle,
                                                MainPageSceneParam mainPageSceneParam,
                                                DepartureAddress departureAddress) {
        Map<String, Object> params = new HashMap<>();
        // Both the address holder and its address must be present before search_id is read.
        if (departureAddress != null
                && departureAddress.getAddress() != null) {
            params.put("search_id", departureAddress.getAddress().searchId);
            // poi_id is added only when isBaseInforNotEmpty is true, which is the check made
            // before base_info is dereferenced.
            if (departureAddress.getAddress().isBaseInforNotEmpty()) {
                params.put("poi_id", departureAddress.getAddress().base_info.poi_id);
            }
        }
        // The user location is looked up only when the page param and its map exist, and it is
        // skipped if BitmapUtil2 returns null.
        if (mainPageSceneParam != null && mainPageSceneParam.map != null) {
            LatLng userLocation = BitmapUtil2.getUserLocation(mainPageSceneParam.map);
            if (userLocation != null) {
                params.put("user_lat", userLocation.latitude);
                params.put("user_lng", userLocation.longitude);
            }
        }
        params.put("content", trackId);
        params.put("card_style", cardStyle);
        Omega.trackEvent("map_communicate_card_sw", params);
    }

    /**
     * This builds the same parameters as trackCommunicateCardShow but sends the confirm-click
     * event.
     */
    public static void trackCommunicateCardConfirm(String trackId, int cardStyle,
                                                   MainPageSceneParam mainPageSceneParam,
                                                   DepartureAddress departureAddress) {
        Map<String, Object> params = new HashMap<>();
        if (departureAddress != null
                && departureAddress.getAddress() != null) {
            params.put("search_id", departureAddress.getAddress().searchId);
            if (departureAddress.getAddress().isBaseInforNotEmpty()) {
                params.put("poi_id", departureAddress.getAddress().base_info.poi_id);
            }
        }
        if (mainPageSceneParam != null && mainPageSceneParam.map != null) {
            LatLng userLocation = BitmapUtil2.getUserLocation(mainPageSceneParam.map);
            if (userLocation != null) {
                params.put("user_lat", userLocation.latitude);
                params.put("user_lng", userLocation.longitude);
            }
        }
        params.put("content", trackId);
        params.put("card_style", cardStyle);
        Omega.trackEvent("map_communicate_card_confirm_ck", params);
    }

    /**
     * This builds the same parameters as trackCommunicateCardShow but sends the exit-click event.
     */
    public static void trackCommunicateCardExit(String trackId, int cardStyle,
                                                MainPageSceneParam mainPageSceneParam,
                                                DepartureAddress departureAddress) {
        Map<String, Object> params = new HashMap<>();
        if (departureAddress != null
                && departureAddress.getAddress() != null) {
            params.put("search_id", departureAddress.getAddress().searchId);
            if (departureAddress.getAddress().isBaseInforNotEmpty()) {
                params.put("poi_id", departureAddress.getAddress().base_info.poi_id);
            }
        }
        if (mainPageSceneParam != null && mainPageSceneParam.map != null) {
            LatLng userLocation = BitmapUtil2.getUserLocation(mainPageSceneParam.map);
            if (userLocation != null) {
                params.put("user_lat", userLocation.latitude);
                params.put("user_lng", userLocation.longitude);
            }
        }
        params.put("content", trackId);
        params.put("card_style", cardStyle);
        Omega.trackEvent("map_communicate_card_exit_ck", params);
    }

    /**
     * This builds the same parameters as trackCommunicateCardShow but sends the passive-close
     * event.
     */
    public static void trackCommunicateCardPassiveClose(String trackId, int cardStyle,
                                                        MainPageSceneParam mainPageSceneParam,
                                                        DepartureAddress departureAddress) {

        Map<String, Object> params = new HashMap<>();
        if (departureAddress != null
                && departureAddress.getAddress() != null) {
            params.put("search_id", departureAddress.getAddress().searchId);
            if (departureAddress.getAddress().isBaseInforNotEmpty()) {
                params.put("poi_id", departureAddress.getAddress().base_info.poi_id);
            }
        }
        if (mainPageSceneParam != null && mainPageSceneParam.map != null) {
            LatLng userLocation = BitmapUtil2.getUserLocation(mainPageSceneParam.map);
            if (userLocation != null) {
                params.put("user_lat", userLocation.latitude);
                params.put("user_lng", userLocation.longitude);
            }
        }
        params.put("content", trackId);
        params.put("card_style", cardStyle);
        Omega.trackEvent("map_communicate_card_passive_close", params);
    }


    /**
     * This event and the next are sent without a parameter map.
     */
    public static void trackRequireDlgResetClick() {
        OmegaSDK.trackEvent("didisix_requireDlg_map_reset_ck");
    }

    public static void trackRequireDlgResetShow() {
        OmegaSDK.trackEvent("didisix_requireDlg_map_reset_show");
    }

    public static void trackRouterShow(String startPoint, RpcPoiBaseInfo src, RpcPoiBaseInfo end) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", startPoint);
        // content is always sent, while the from_ and to_ fields appear only for a non-null start
        // or end POI.
        if (src != null) {
            params.put("from_addr", src.address);
            params.put("from_lat", src.lat);
            params.put("from_lng", src.lng);
        }
        if (end != null) {
            params.put("to_addr", end.address);
            params.put("to_lat", end.lat);
            params.put("to_lng", end.lng);
        }
        OmegaSDK.trackEvent("didisix_requireDlg_map_router_show", params);
    }

    public static void trackBubblePreferEnterShow(String bubbleId, int result, int current,
                                                  boolean isMapType) {
        Map<String, Object> params = new HashMap<>();
        params.put("bubble_id", bubbleId);
        params.put("obtain_result", result);
        // current_prefer is sent only when result is non-zero; with result 0 the event carries
        // just bubble_id, obtain_result and map_type.
        if (result != 0) {
            params.put("current_prefer", current);
        }
        params.put("map_type", isMapType ? 1 : 0);
        Omega.trackEvent("map_bubble_page_route_prefer_enter_sw", params);
    }

    public static void trackBubblePreferEnterClick(String bubbleId, boolean isMapType) {
        Map<String, Object> params = new HashMap<>();
        params.put("bubble_id", bubbleId);
        params.put("map_type", isMapType ? 1 : 0);
        Omega.trackEvent("map_bubble_page_route_prefer_enter_ck", params);
    }

    public static void trackBubblePreferPopShow(String bubbleId, int current, boolean isMapType) {
        Map<String, Object> params = new HashMap<>();
        params.put("bubble_id", bubbleId);
        params.put("current_prefer", current);
        params.put("map_type", isMapType ? 1 : 0);
        Omega.trackEvent("map_bubble_page_route_prefer_pop_sw", params);
    }

    public static void trackBubblePreferPopClick(String bubbleId, int result, int beforeClick,
                                                 int afterClick, boolean hidePopWindow) {
        Map<String, Object> params = new HashMap<>();
        params.put("bubble_id", bubbleId);
        params.put("obtain_result", result);
        params.put("before_click_prefer", beforeClick);
        params.put("click_prefer", afterClick);
        // map_type is filled from the hidePopWindow argument as 1 or 0.
        params.put("map_type", hidePopWindow ? 1 : 0);
        Omega.trackEvent("map_bubble_page_route_prefer_pop_ck", params);
    }

    public static void trackHomepageLocError(String page, String departureReason) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", page);
        params.put("error_type", departureReason);
        // The comparison ignores case, so "UNLOAD" also gives time_mark 0. "timeout", any other
        // reason and null give -1, because equalsIgnoreCase returns false for null.
        if (UNLOAD_REASON.equalsIgnoreCase(departureReason)) {
            params.put("time_mark", 0);
        } else {
            params.put("time_mark", -1);
        }
        Omega.trackEvent("map_homepage_locerror_sw", params);
    }
}
