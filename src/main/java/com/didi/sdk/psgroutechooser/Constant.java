/*
 * Shared constants for the route chooser, grouped into nested interfaces whose fields are
 * implicitly public, static and final. They cover names for stored data and passed-along values,
 * drawing order for map lines and markers, tags for map elements, request endpoints, network
 * result codes, reasons for a route update, ETA/EDA refresh control codes and order stage codes.
 * There is no state or logic. Every value is a compile-time constant, so code compiled against
 * these fields inlines the numbers and strings and must be rebuilt when any of them change.
 */
package com.didi.sdk.psgroutechooser;

/**
 * 项目内常用常量
 */
public class Constant {

    public static final String ROUTE_CHOOSER_SELECTED_ROUTE_CACHE_NAME = "route_chooser_selected_route_cache";
    public static final String ROUTE_CHOOSER_TIPS_TIME_SP_NAME = "tips_times";
    public static final String ROUTE_CHOOSER_NOT_SHOW_DIALOG_AGAIN_SP_NAME = "route_chooser_not_show_dialog_again";
    public static final String ROUTE_CHOOSER_ORDER_HAS_SHOWN_DIALOG_SP_NAME = "route_chooser_order_has_shown_dialog";
    public static final String KEY_NAME_CHOOSE_ROUTE_CALLBACK = "key_name_choose_route_callback";
    public static final String KEY_NAME_CHOOSE_ROUTE_PUSH_PROVIDER = "key_name_choose_route_push_provider";
    public static final String KEY_NAME_CHOOSE_ROUTE_PARAMS = "key_name_choose_route_params";
    public static final String KEY_NAME_CHOOSE_ROUTE_ORDER_STAGE_INFO = "key_name_choose_route_order_stage_info";

    /**
     * The highlight value is derived from the common base: with a base of 10 it is 20, and raising
     * the base moves both values together.
     */
    public interface LineZIndex {
        int LINE_Z_INDEX_COMMON     = 10;
        int LINE_Z_INDEX_HIGH_LIGHT = LINE_Z_INDEX_COMMON + 10;
    }

    /**
     * Each value is an offset from the common base of 10, giving 20, 30 and 40. Start and end
     * markers get the largest value, and the dark fee icon ranks above the light one; changing the
     * base shifts all four and keeps their order.
     */
    public interface MarkerZIndex {
        int MARKER_Z_INDEX_COMMON           = 10;
        int MARKER_Z_INDEX_FEES_ICON_LIGHT  = MARKER_Z_INDEX_COMMON + 10;
        int MARKER_Z_INDEX_FEES_ICON_DARK   = MARKER_Z_INDEX_COMMON + 20;
        int MARKER_Z_INDEX_START_OR_END     = MARKER_Z_INDEX_COMMON + 30;
    }

    public interface MapElementTag {
        String ROUTE_CHOOSER_NAME_MARKER_TAG     = "route_chooser_name_marker_tag";
        String ROUTE_CHOOSER_POINT_MARKER_TAG    = "route_chooser_point_marker_tag";
        String ROUTE_CHOOSER_ROUTE_LINE_TAG      = "route_chooser_route_line_tag";
    }

    /**
     * Each composed URL is NORMAL_HOST followed directly by a path. Both paths begin and end with
     * a slash, so nothing goes between host and path.
     */
    public interface OraUrl{
        String ORA_TEST_DEFAULT_PORT    = "203.0.113.21:10086";
        String NORMAL_HOST              = "https://api.map.example";
        String ORA_TEST_HOST            = "https://testapi.map.example";

        /**
         * 请求路线列表的路径，需要拼上请求路线带来的参数
         */
        String GET_ROUTE_PATH    = "/navi/v1/passenger/multiroute/list/";
        /**
         * 乘客端选择路线的接口
         */
        String SELECT_ROUTE_PATH = "/navi/v1/passenger/multiroute/select/";

        /**
         * 请求路线列表的API
         */
        String ORA_GET_ROUTE_URL = NORMAL_HOST + GET_ROUTE_PATH;
        /**
         * 上报乘客选择路线的API
         */
        String ORA_SELECT_ROUTE_URL = NORMAL_HOST + SELECT_ROUTE_PATH;
    }

    /**
     * SUCCESS is 0 and the named parse, unknown, no-connection and timeout failures are negative,
     * so they cannot collide with the positive five-digit codes listed after them.
     */
    public interface NetErrCode {
        int SUCCESS = 0;
        int NATIVE_DATA_PARSE_ERROR = -1;
        int UNKNOWN_ERROR = -2;
        int NET_NOT_CONNECTED = -3;
        int NET_CONNECTED_TIME_OUT = -4;
        int ERROR_CODE_30029 = 30029;
        int ERROR_CODE_30030 = 30030;
        int ERROR_CODE_30031 = 30031;
        int ERROR_CODE_30032 = 30032;
        int ERROR_CODE_30033 = 30033;
        int ERROR_CODE_30034 = 30034;
        int ERROR_CODE_30035 = 30035;
        int ERROR_CODE_30036 = 30036;
        int ERROR_CODE_30037 = 30037;
        int ERROR_CODE_30038 = 30038;
        int ERROR_CODE_30039 = 30039;
        int ERROR_CODE_30040 = 30040;
        int ERROR_CODE_30041 = 30041;
        int ERROR_CODE_30042 = 30042;
    }

    /**
     * Reasons run from 1 to 5 without gaps; 0 matches no defined reason.
     */
    public interface UpdateReason {
        /**
         * 司机改目的地
         */
        int DRIVER_MODIFY_DEST          = 1;
        /**
         * 司机改路线
         */
        int DRIVER_CHANGE_ROUTE         = 2;
        /**
         * 司机避拥堵
         */
        int DRIVER_AVOID_CONGESTION     = 3;
        /**
         * 特定情况下司机选择了其他路线，例如切换主辅路
         */
        int DRIVER_CHANG_MAIN_OR_SUB_ROUTE = 4;
        /**
         * 司机绕路
         */
        int DRIVER_HAS_YAW = 5;
    }

    /**
     * The string entries are names and keys, and the int entries are the four control commands,
     * numbered 1 through 4.
     */
    public interface EtaEdaRefresh {
        String SYNC_TRIP_PUBLISH_ETA_NAME      = "sync_trip_publish_eta_name";
        String SYNC_TRIP_PUBLISH_DISTANCE_NAME = "sync_trip_publish_distance_name";
        String SYNC_TRIP_REFRESH_CONTROL_CODE_NAME = "sync_trip_refresh_control_code_name";
        String INTENT_SYNC_TRIP_CONTROL_REFRESH_ETA_DTA = "intent_sync_trip_control_refresh_eta_eda";
        String INTENT_SYNC_TRIP_PUBLISH_ETA_EDA_DATA = "intent_sync_trip_publish_eta_eda_data";

        /**
         * 开始定时刷新eta和eda
         */
        int SYNC_TRIP_REFRESH_CONTROL_CODE_START  = 1;
        /**
         * 暂停定时刷新eta和eda
         */
        int SYNC_TRIP_REFRESH_CONTROL_CODE_PAUSE  = 2;
        /**
         * 重新开始定时更新ETA和EDA
         */
        int SYNC_TRIP_REFRESH_CONTROL_CODE_RESUME = 3;
        /**
         * 停止更新eta和eda
         */
        int SYNC_TRIP_REFRESH_CONTROL_CODE_STOP   = 4;
    }

    /**
     * Stage codes are not contiguous: unknown is -1 and the named stages run from 3 to 9, so the
     * values 0 to 2 match no constant here.
     */
    public interface OrderStage {
        /**
         * 未知
         */
        int ORDER_STAGE_UNKNOWN = -1;
        /**
         * 待接单
         */
        int ORDER_STAGE_WAIT_PICK = 3;
        /**
         * 代接驾
         */
        int ORDER_STAGE_ON_TRIP = 4;
        /**
         * 司机已到达(服务订单起点)
         */
        int ORDER_STAGE_DRIVER_ARRIVED = 5;
        /**
         * 司机到场停留中
         */
        int ORDER_STAGE_DRIVER_ARRIVE_LATE = 6;
        /**
         * 乘客迟到中
         */
        int ORDER_STAGE_PASSENGER_ARRIVE_LATE = 7;
        /**
         * 乘客迟到计费
         */
        int ORDER_STAGE_PASSENGER_LATE_BILLING = 8;
        /**
         * 服务订单终点, 机场/接送机:等待结束进行计费
         */
        int ORDER_STAGE_ORDER_FINISHED = 9;
    }
}
