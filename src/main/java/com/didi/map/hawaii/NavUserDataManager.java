/*
 * Sends map and navigation usage events to the Omega analytics SDK through a single lazily created
 * instance. Each public report method checks its enum argument, turns it into an operation name
 * with toString, and passes it to sendEvent. Route search reports also mark success and add a
 * wayout flag. sendEvent combines the name, detail, clamped time, platform and success flag into
 * one map and calls Omega.trackEvent.
 */
package com.didi.map.hawaii;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class NavUserDataManager {
    /**
     * Event names passed as the first argument to Omega.trackEvent.
     */
    private static final String routeSearchOpEvent = "ROUTE_SEARCH_OP";
    private static final String sctxSearchDriverOpEvent = "SCTX_SEARCH_DRIVER_OP";
    private static final String sameRouteSearchOpEvent = "SAMEROUTE_SEARCH_OP";//相同路线规划
    private static final String naviParamsOpEvent = "NAVI_PARAMS_OP";
    private static final String sctxDriverParamsOpEvent = "SCTX_DRIVER_PARAMS_OP";
    private static final String sctxPassengerParamsOpEvent = "SCTX_PASSENGER_PARAMS_OP";
    private static final String realNaviDauOpEvent = "REAL_NAVI_DAU_OP";

    /**
     * Keys under which sendEvent stores the operation name and its detail text.
     */
    private static final String mapNameKey = "map_name";
    private static final String mapDetailKey = "map_detail";

    private static NavUserDataManager instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls; the
     * private constructor stops other classes from building more.
     */
    public static NavUserDataManager getInstance() {
        if (instance == null) {
            instance = new NavUserDataManager();
        }
        return instance;
    }

    private NavUserDataManager() {
    }

    /**
     * success is true only when name's string equals CAR_ONLINE_SEARCH_SUCCESS, ignoring case, so
     * CAR_ONLINE_SEARCH_NETFAILED reports false; a null name sends nothing.
     */
    public void reportRouteSearch(RouteSearchOp name, String detail, boolean isWayout, long consumeTime) {
        if (name != null) {
            boolean op = name.toString().equalsIgnoreCase(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS.toString());
            sendEvent(routeSearchOpEvent, name.toString(), detail, op, consumeTime, buildWayoutParams(isWayout));
        }
    }

    /**
     * Works like reportRouteSearch but reports under the SAMEROUTE_SEARCH_OP event.
     */
    public void reportSameRouteSearch(RouteSearchOp name, String detail, boolean isWayout, long consumeTime) {
        if (name != null) {
            boolean op = name.toString().equalsIgnoreCase(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS.toString());
            sendEvent(sameRouteSearchOpEvent, name.toString(), detail, op, consumeTime, buildWayoutParams(isWayout));
        }
    }
    /**
     * Sends -1 as the time, which sendEvent turns into 0, and always sends false as success.
     */
    public void reportSctxDriverParam(SctxDriverParam name, String detail) {
        if (name != null) {
            sendEvent(sctxDriverParamsOpEvent, name.toString(), detail, false, -1, null);
        }
    }

    /**
     * Same handling as reportSctxDriverParam, under the passenger event name.
     */
    public void reportSctxPassengerParam(SctxPassengerParam name, String detail) {
        if (name != null) {
            sendEvent(sctxPassengerParamsOpEvent, name.toString(), detail, false, -1, null);
        }
    }

    /**
     * Stores "true" or "false" under map_iswayout; if an Exception or Error is thrown it returns
     * null, and sendEvent then starts from a new empty map.
     */
    private Map<String, String> buildWayoutParams(boolean isWayout) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("map_iswayout", Boolean.toString(isWayout).toString());
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Error e) {
            e.printStackTrace();
            return null;
        }
    }

    // consume_time and success are stored as Long and Boolean values, not strings
    private void sendEvent(String event, String mapName, String mapDetail, boolean success, final long consumeTime, Map<String, String> params) {
        // A null event sends nothing; otherwise the given map is filled in place, and a put with
        // an existing key replaces its old value.
        if (event == null) {
            return;
        }
        try {
            if (params == null) {
                params = new HashMap<String, String>();
            }
            if (mapName != null) {
                params.put(mapNameKey, mapName);
            }
            if (mapDetail != null) {
                params.put(mapDetailKey, mapDetail);
            }
            ((Map) params).put("consume_time", consumeTime > 5 * 60 * 1000
                    || consumeTime <= 0 ? 0L : consumeTime);
            // The raw-typed put just above stores consume_time as a Long: values over 300000 ms or
            // at most 0 become 0, so -1 is sent as 0 and 120000 stays 120000.
            params.put("platform", "Android");
            ((Map) params).put("success", success);
            Omega.trackEvent(event, (Map) params);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * toString returns the string given to each constant, here the same as its name;
     * reportRouteSearch compares these strings to decide success.
     */
    public enum RouteSearchOp {
        CAR_ONLINE_SEARCH_SUCCESS("CAR_ONLINE_SEARCH_SUCCESS"),
        CAR_ONLINE_SEARCH_DATAFAILED("CAR_ONLINE_SEARCH_DATAFAILED"),
        CAR_ONLINE_SEARCH_NETFAILED("CAR_ONLINE_SEARCH_NETFAILED"),
        CAR_ONLINE_SEARCH_NETUNABLE("CAR_ONLINE_SEARCH_NETUNABLE"),
        CAR_ONLINE_SEARCH_EXCEPTION("CAR_ONLINE_SEARCH_EXCEPTION");

        private final String type;

        RouteSearchOp(String s) {
            type = s;
        }

        public String toString() {
            return type;
        }
    }

    /**
     * toString returns the string each constant was built with.
     */
    public enum NavParam {
        setMapView("setMapView"),
        startNavi("startNavi"),
        stopNavi("stopNavi"),
        setStartPoint("setStartPoint"),
        setEndPoint("setEndPoint"),
        setWayPoints("setWayPoints"),
        setOrder("setOrder"),
        setTraverId("setTraverId"),

        noLoc("noLoc"),//定位无效
        noGpsLoc("noGpsLoc");//GPS无效

        private final String type;

        NavParam(String s) {

            type = s;
        }

        public String toString() {
            return type;
        }
    }

    /**
     * The strings of these constants are sent as map_name by reportSctxDriverParam.
     */
    public enum SctxDriverParam {
        init("init"),
        setDriverProperty("setDriverProperty"),
        setStartEnd("setStartEnd"),//Start/End params
        start("start"),
        stop("stop"),//stop map
        pause4Navi("pause4Navi"),
        resume4Sctx("resume4Sctx"),
        startSctxNavi("startSctxNavi");

        private final String type;

        SctxDriverParam(String s) {
            type = s;
        }

        public String toString() {
            return type;
        }
    }

    /**
     * The strings of these constants are sent as map_name by reportSctxPassengerParam.
     */
    public enum SctxPassengerParam {
        init("init"),
        setOrderProperty("setOrderProperty"),//order
        show("show"),//show map
        hide("hide"),//close maps
        getOrderReq("getOrderReq"),//send request
        setOrderRes("setOrderRes");

        private final String type;

        SctxPassengerParam(String s) {
            type = s;
        }

        public String toString() {
            return type;
        }
    }

    /**
     * toString returns the scene string each constant was built with.
     */
    public enum RealNaviScence {
        normal("normal"),//普通导航
        sctx("sctx"),//顺路接驾
        same("same");//相同规划

        private final String type;

        RealNaviScence(String s) {
            type = s;
        }

        public String toString() {
            return type;
        }
    }

    /**
     * 业务侧上报的错误具体信息
     */
    public enum ErrorDetail {
        didi_res_null("didi_res_null"),//接口返回数据为空
        didi_ret_error("didi_ret_error"),//接口返回错误码
        pb_parse_fail("pb_parse_fail");//Proto解析失败

        private final String type;

        ErrorDetail(String s) {
            type = s;
        }

        public String toString() {
            return type;
        }
    }

}
