/*
 * Records navigation-SDK usage and route-search results as counted events through
 * BeaconAPI.accumulateEvent. A lazily created single instance offers one public method per event
 * group. Each method picks a fixed event id, turns its enum argument into the event name with
 * toString, and passes both to accumulateNavSDKImpl. That method fills a parameter map with the
 * name and detail, limits the duration and sends the event, catching any Exception or Error so
 * that a failure while sending is only printed. Null enum arguments are dropped before anything is
 * sent.
 */
package com.tencent.map.ama.statistics;

import com.tencent.tencentmap.mapsdk.statistics.BeaconAPI;

import java.util.HashMap;
import java.util.Map;

public class NavUserDataManager {
    private static final String NAVI_PARAMS_OP = "NAVI_PARAMS_OP";
    private static final String REAL_NAVI_DAU_OP = "REAL_NAVI_DAU_OP";
    private static final String ROUTE_SEARCH_OP = "ROUTE_SEARCH_OP";
    private static final String SAMEROUTE_SEARCH_OP = "SAMEROUTE_SEARCH_OP";
    private static final String SCTX_DRIVER_PARAMS_OP = "SCTX_DRIVER_PARAMS_OP";
    private static final String SCTX_PASSENGER_PARAMS_OP = "SCTX_PASSENGER_PARAMS_OP";
    private static final String SCTX_SEARCH_DRIVER_OP = "SCTX_SEARCH_DRIVER_OP";
    /**
     * These are the parameter keys under which accumulateNavSDKImpl stores the detail and name
     * strings.
     */
    private static final String event_detail = "map_detail";
    private static final String event_name = "map_name";
    private static NavUserDataManager instance;

    /**
     * Each enum in this class returns from toString the string given to its constant, and here
     * that string equals the constant's own name.
     */
    public enum ErrorDetail {
        didi_ret_error("didi_ret_error"),
        tx_ret_error("tx_ret_error"),
        pb_parse_fail("pb_parse_fail"),
        jce_parse_fail("jce_parse_fail"),
        tx_route_null("tx_route_null"),
        didi_route_null("didi_route_null"),
        tx_param_error("tx_param_error"),
        tx_type_error("tx_type_error");
        
        private final String type;

        private ErrorDetail(String type) {
            this.type = type;
        }

        public String toString() {
            return this.type;
        }
    }

    public enum NavParam {
        setMapView("setMapView"),
        startNavi("startNavi"),
        stopNavi("stopNavi"),
        setStartPoint("setStartPoint"),
        setEndPoint("setEndPoint"),
        setWayPoints("setWayPoints"),
        setOrder("setOrder"),
        setTraverId("setTraverId"),
        noLoc("noLoc"),
        noGpsLoc("noGpsLoc");
        
        private final String type;

        private NavParam(String type) {
            this.type = type;
        }

        public String toString() {
            return this.type;
        }
    }

    public enum RealNaviScence {
        normal("normal"),
        sctx("sctx"),
        same("same");
        
        private final String type;

        private RealNaviScence(String type) {
            this.type = type;
        }

        public String toString() {
            return this.type;
        }
    }

    public enum RouteSearchOp {
        CAR_ONLINE_SEARCH_SUCCESS("CAR_ONLINE_SEARCH_SUCCESS"),
        CAR_ONLINE_SEARCH_DATAFAILED("CAR_ONLINE_SEARCH_DATAFAILED"),
        CAR_ONLINE_SEARCH_NETFAILED("CAR_ONLINE_SEARCH_NETFAILED"),
        CAR_ONLINE_SEARCH_NETUNABLE("CAR_ONLINE_SEARCH_NETUNABLE"),
        CAR_ONLINE_SEARCH_EXCEPTION("CAR_ONLINE_SEARCH_EXCEPTION");
        
        private final String type;

        private RouteSearchOp(String type) {
            this.type = type;
        }

        public String toString() {
            return this.type;
        }
    }

    public enum SctxDriverParam {
        init("init"),
        setDriverProperty("setDriverProperty"),
        setStartEnd("setStartEnd"),
        start("start"),
        stop("stop"),
        pause4Navi("pause4Navi"),
        resume4Sctx("resume4Sctx"),
        startSctxNavi("startSctxNavi");
        
        private final String type;

        private SctxDriverParam(String type) {
            this.type = type;
        }

        public String toString() {
            return this.type;
        }
    }

    public enum SctxPassengerParam {
        init("init"),
        setOrderProperty("setOrderProperty"),
        show("show"),
        hide("hide"),
        getOrderReq("getOrderReq"),
        setOrderRes("setOrderRes");
        
        private final String type;

        private SctxPassengerParam(String type) {
            this.type = type;
        }

        public String toString() {
            return this.type;
        }
    }

    static {
        instance = null;
    }

    /**
     * The instance is created on the first call and reused afterwards.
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
     * Reported under ROUTE_SEARCH_OP; success is true only for CAR_ONLINE_SEARCH_SUCCESS, compared
     * by its string ignoring case, and the wayout flag travels as the map_iswayout parameter.
     */
    public void accumulateNomalNav(RouteSearchOp op, String detail, boolean isWayout, long parseTime) {
        if (op != null) {
            accumulateNavSDKImpl(ROUTE_SEARCH_OP, op.toString(), detail, op.toString().equalsIgnoreCase(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS.toString()), parseTime, getWayoutData(isWayout));
        }
    }

    /**
     * Same as accumulateNomalNav, but reported under SCTX_SEARCH_DRIVER_OP.
     */
    public void accumulateSctxNav(RouteSearchOp op, String detail, boolean isWayout, long parseTime) {
        if (op != null) {
            accumulateNavSDKImpl(SCTX_SEARCH_DRIVER_OP, op.toString(), detail, op.toString().equalsIgnoreCase(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS.toString()), parseTime, getWayoutData(isWayout));
        }
    }

    /**
     * Same as accumulateNomalNav, but reported under SAMEROUTE_SEARCH_OP.
     */
    public void accumulateSameNav(RouteSearchOp op, String detail, boolean isWayout, long parseTime) {
        if (op != null) {
            accumulateNavSDKImpl(SAMEROUTE_SEARCH_OP, op.toString(), detail, op.toString().equalsIgnoreCase(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS.toString()), parseTime, getWayoutData(isWayout));
        }
    }

    /**
     * Parameter calls are always reported as unsuccessful with a duration of -1, which
     * accumulateNavSDKImpl turns into 0.
     */
    public void accumulateNavParam(NavParam param, String detail) {
        if (param != null) {
            accumulateNavSDKImpl(NAVI_PARAMS_OP, param.toString(), detail, false, -1, null);
        }
    }

    /**
     * Driver and passenger parameter calls follow accumulateNavParam and differ only in their
     * event id.
     */
    public void accumulateSctxDriverParam(SctxDriverParam param, String detail) {
        if (param != null) {
            accumulateNavSDKImpl(SCTX_DRIVER_PARAMS_OP, param.toString(), detail, false, -1, null);
        }
    }

    public void accumulateSctxPassengerParam(SctxPassengerParam param, String detail) {
        if (param != null) {
            accumulateNavSDKImpl(SCTX_PASSENGER_PARAMS_OP, param.toString(), detail, false, -1, null);
        }
    }

    /**
     * Builds a map with map_iswayout set to "true" or "false"; on any failure it returns null, and
     * accumulateNavSDKImpl then starts an empty map, so the flag is simply missing.
     */
    private Map<String, String> getWayoutData(boolean isWayout) {
        Map<String, String> data = null;
        try {
            data = new HashMap();
            data.put("map_iswayout", Boolean.toString(isWayout));
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        } catch (Error e2) {
            e2.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * The params map passed in is filled in place, so the map from getWayoutData also carries
     * map_name and map_detail; a null id sends nothing.
     */
    private void accumulateNavSDKImpl(String id, String name, String detail, boolean success, long durationMS, Map<String, String> params) {
        if (id != null) {
            try {
                if (params == null) {
                    params = new HashMap();
                }
                if (name != null) {
                    params.put(event_name, name);
                }
                if (detail != null) {
                    params.put(event_detail, detail);
                }
                // Durations outside 1 to 300000 ms are sent as 0: 1200 stays 1200, while 450000
                // and -1 both become 0.
                if (durationMS > 300000 || durationMS <= 0) {
                    durationMS = 0;
                }
                BeaconAPI.accumulateEvent(id, success, durationMS, params);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Reported under REAL_NAVI_DAU_OP and always as successful, with the duration of -1 sent as 0.
     */
    public void accumulateRealNaviDau(RealNaviScence param, String detail) {
        if (param != null) {
            accumulateNavSDKImpl(REAL_NAVI_DAU_OP, param.toString(), detail, true, -1, null);
        }
    }
}
