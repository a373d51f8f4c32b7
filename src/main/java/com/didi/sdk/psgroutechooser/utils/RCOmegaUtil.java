/*
 * Reports route chooser screen events to OmegaSDK.trackEvent, each as a fixed event id plus a map
 * of parameters. The map is built from the method's arguments and from static state read at call
 * time from RouteChooserEntry: mChooseRouteParams supplies order_id and routeNum decides
 * ischooseroute. Parameterless events before the trip go through sendOmegaData, which adds
 * order_id, timestamp and ischooseroute. In-trip events go through sendOnTripOmega, which adds
 * only order_id and timestamp. Methods with extra fields build the same base keys inline, so
 * order_id is missing from their events until RouteChooserEntry.mChooseRouteParams has been set.
 */
package com.didi.sdk.psgroutechooser.utils;

import com.didi.sdk.psgroutechooser.RouteChooserEntry;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class RCOmegaUtil {

    // 进入页面
    public static void pax_multiroute_page_enter() {
        sendOmegaData("pax_multiroute_page_enter");
    }

    // 选择路线入口展示
    public static void pax_multiroute_choose_show() {
        sendOmegaData("pax_multiroute_choose_show");
    }

    // 点击选择路线
    public static void pax_multiroute_choose_click() {
        sendOmegaData("pax_multiroute_choose_click");
    }

    // 点击返回按钮
    public static void pax_multiroute_back_click() {
        sendOmegaData("pax_multiroute_back_click");
    }

    // 用户进入后台
    public static void pax_multiroute_enterbackground() {
        sendOmegaData("pax_multiroute_enterbackground");
    }

    // 用户后台返回
    public static void pax_multiroute_becomeactive() {
        sendOmegaData("pax_multiroute_becomeactive");
    }

    // 点击选中后提交路线按钮
    public static void pax_multiroute_confirm_click(long routeId, int rank, String labelName) {
        Map<String, Object> params = new HashMap<String, Object>();

        // When the params are null, order_id is left out of the map rather than stored as null, so
        // the event simply lacks that key.
        if (RouteChooserEntry.mChooseRouteParams != null) {
            params.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }

        params.put("timestamp", System.currentTimeMillis());
        // ischooseroute is 0 when more than one route exists and 1 otherwise; for example,
        // routeNum 3 gives 0, while routeNum 1 or 0 gives 1.
        if (RouteChooserEntry.routeNum > 1) {
            params.put("ischooseroute", 0);
        } else {
            params.put("ischooseroute", 1);
        }
        params.put("route_id", routeId);
        params.put("rank", rank);
        params.put("labelname", labelName);

        OmegaSDK.trackEvent("pax_multiroute_confirm_click", params);
    }

    // 点击路线
    public static void pax_multiroute_route_click(int taptype, long routeId, int rank,
                                                  String labelName, int eta, int eda) {
        // Sends the same base keys as the confirm event, plus the tap type and the route's eta and
        // eda values.
        Map<String, Object> params = new HashMap<String, Object>();

        if (RouteChooserEntry.mChooseRouteParams != null) {
            params.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }

        params.put("timestamp", System.currentTimeMillis());
        if (RouteChooserEntry.routeNum > 1) {
            params.put("ischooseroute", 0);
        } else {
            params.put("ischooseroute", 1);
        }
        params.put("taptype", taptype);
        params.put("route_id", routeId);
        params.put("rank", rank);
        params.put("labelname", labelName);
        params.put("eta", eta);
        params.put("eda", eda);

        OmegaSDK.trackEvent("pax_multiroute_route_click", params);
    }

    // 点击刷新按钮
    public static void pax_multiroute_refresh_click(int isRequest) {
        // isRequest is passed through unchanged under the key isrequest, next to the shared
        // order_id, timestamp and ischooseroute keys.
        Map<String, Object> params = new HashMap<String, Object>();

        if (RouteChooserEntry.mChooseRouteParams != null) {
            params.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }

        params.put("timestamp", System.currentTimeMillis());
        if (RouteChooserEntry.routeNum > 1) {
            params.put("ischooseroute", 0);
        } else {
            params.put("ischooseroute", 1);
        }
        params.put("isrequest", isRequest);

        OmegaSDK.trackEvent("pax_multiroute_refresh_click", params);
    }

    // 气泡消息提示
    public static void pax_multiroute_toast_tripbegin() {
        sendOmegaData("pax_multiroute_toast_tripbegin");
    }

    /**
     * Shared sender for the parameterless events before the trip; changing its keys changes every
     * event that delegates here, from page enter through the trip-begin toast.
     */
    private static void sendOmegaData(String eventId) {
        Map<String, Object> params = new HashMap<String, Object>();

        if (RouteChooserEntry.mChooseRouteParams != null) {
            params.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }

        params.put("timestamp", System.currentTimeMillis());
        if (RouteChooserEntry.routeNum > 1) {
            params.put("ischooseroute", 0);
        } else {
            params.put("ischooseroute", 1);
        }

        OmegaSDK.trackEvent(eventId, params);
    }

    // 地图缩放 拖动
    public static void pax_multiroute_page_zoom_drag(int times, int type) {
        // Unlike the other events, this one has no timestamp or ischooseroute, and order_id is
        // always present, as an empty string when the params are null.
        Map<String, Object> params = new HashMap<String, Object>();

        if (RouteChooserEntry.mChooseRouteParams != null) {
            params.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        } else {
            params.put("order_id", "");
        }

        params.put("times", times);

        params.put("type", type);

        OmegaSDK.trackEvent("pax_multiroute_page_zoom_drag", params);
    }

    /**
     * 可选路径开关弹窗
     *
     * @param click_add    弹窗结果
     * @param noRemindChec 本次行程不再提醒
     */
    public static void pax_multiroute_popup_trigger(String click_add, String noRemindChec) {
        Map<String, Object> params = new HashMap<String, Object>();

        // Every identity and popup field, including page "pick", is added only when the params
        // exist; with null params the event carries ischooseroute alone, and it never has a
        // timestamp.
        if (RouteChooserEntry.mChooseRouteParams != null) {
            params.put("passenger_id", RouteChooserEntry.mChooseRouteParams.getPassengerId());
            params.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
            params.put("business_id", RouteChooserEntry.mChooseRouteParams.getBizType());
            params.put("page", "pick");
            params.put("result", click_add);
            params.put("noremind_click", noRemindChec);
        }

        if (RouteChooserEntry.routeNum > 1) {
            params.put("ischooseroute", 0);
        } else {
            params.put("ischooseroute", 1);
        }

        OmegaSDK.trackEvent("pax_multiroute_popup_trigger", params);
    }

    // 行中：点击返回按钮
    public static void pax_multiroute_trip_back_click() {
        sendOnTripOmega("pax_multiroute_trip_back_click");
    }

    // 行中：用户进入后台
    public static void pax_multiroute_trip_enterbackground() {
        sendOnTripOmega("pax_multiroute_trip_enterbackground");
    }

    // 行中：用户后台返回
    public static void pax_multiroute_trip_becomeactive() {
        sendOnTripOmega("pax_multiroute_trip_becomeactive");
    }

    // 行中：点击提交路线按钮
    public static void pax_multiroute_trip_confirm_click(long routeId, int rank,
                                                         String labelName, String traceId) {
        // In-trip events never carry ischooseroute; trace_id is also the key used by
        // pax_multiroute_trip_confirm_result, so a submit and its result can be matched.
        Map<String, Object> params = new HashMap<String, Object>();

        if (RouteChooserEntry.mChooseRouteParams != null) {
            params.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }

        params.put("timestamp", System.currentTimeMillis());
        params.put("route_id", routeId);
        params.put("rank", rank);
        params.put("labelname", labelName);
        params.put("trace_id", traceId);

        OmegaSDK.trackEvent("pax_multiroute_trip_confirm_click", params);
    }

    /**
     * In-trip counterpart of pax_multiroute_route_click, with the same fields except
     * ischooseroute.
     */
    public static void pax_multiroute_trip_route_click(int taptype, long routeId, int rank,
                                                       String labelName, int eta, int eda) {
        Map<String, Object> params = new HashMap<String, Object>();

        if (RouteChooserEntry.mChooseRouteParams != null) {
            params.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }

        params.put("timestamp", System.currentTimeMillis());
        params.put("taptype", taptype);
        params.put("route_id", routeId);
        params.put("rank", rank);
        params.put("labelname", labelName);
        params.put("eta", eta);
        params.put("eda", eda);

        OmegaSDK.trackEvent("pax_multiroute_trip_route_click", params);
    }

    // 行中：进入页面
    public static void pax_multiroute_trip_page_enter() {
        sendOnTripOmega("pax_multiroute_trip_page_enter");
    }

    // 行中：提交路线的结果
    public static void pax_multiroute_trip_confirm_result(String traceId, int result) {
        Map<String, Object> params = new HashMap<String, Object>();

        if (RouteChooserEntry.mChooseRouteParams != null) {
            params.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }

        params.put("timestamp", System.currentTimeMillis());
        params.put("trace_id", traceId);
        // The integer result argument is reported under the key "error", not "result".
        params.put("error", result);

        OmegaSDK.trackEvent("pax_multiroute_trip_confirm_result", params);
    }

    /**
     * Shared sender for the parameterless in-trip events: it adds only order_id, when params
     * exist, and a timestamp.
     */
    private static void sendOnTripOmega(String omegaId) {
        Map<String, Object> params = new HashMap<String, Object>();

        if (RouteChooserEntry.mChooseRouteParams != null) {
            params.put("order_id", RouteChooserEntry.mChooseRouteParams.getOrderId());
        }

        params.put("timestamp", System.currentTimeMillis());

        OmegaSDK.trackEvent(omegaId, params);
    }

}
