/*
 * Groups string event keys into nested interfaces, one per screen area or feature, and inherits
 * whatever keys EventNames declares. Every field in an interface is implicitly public, static and
 * final, and every member interface is implicitly public and static, so a key is reached as
 * CarEvents.Group.KEY whether or not its group is marked public. Nothing here enforces distinct
 * values: a few keys, within one group or across groups, hold the same string, so code that
 * compares values cannot tell those keys apart.
 */
package com.didi.es.car.events;

/**
 * 叫车业务相关的消息
 */
public interface CarEvents extends com.didi.es.biz.common.EventNames {

    /**
     * Unlike most other groups, these values carry no "event_" prefix; they are plain lowercase
     * words joined by underscores.
     */
    interface ComponentListEvents {
        String NOTIFY_ITEM_CHANGE = "notify_item_change";

        String NOTIFY_ITEM_CHANGE_BY_POSITION = "notify_item_change_by_position";

        String HEADER_INFLATE_FINISH = "header_inflate_finish";

        String INFLATE_COMPONENT_ITEM = "inflate_component_item";

        String REMOVE_COMPONENT = "remove_component";

        String SWITCH_TAB_PAGE = "switch_tab_page";

        String UPDATE_HEADER_HEIGHT = "update_header_height";

        String UPDATE_LOADING_STATE = "update_loading_state";

        String SHOW_SORT_INSTITUTION_DIALOG = "show_sort_institution_dialog";

        String UPDATE_CALLCAR_ENTRANCE = "update_callcar_entrance";
    }

    //估价相关事件
    interface EstimateEvents {

        /**
         * GET_ESTIMATE and GET_ESTIMATE_ONLY_PART have no "event_" prefix, while the rest of this
         * group starts with "event_".
         */
        String GET_ESTIMATE = "get_estimate";
        // 获取page部分数据
        String GET_ESTIMATE_ONLY_PART = "get_estimate_only_part";

        /**
         * Most estimate keys share the "event_estimate_" prefix; NOTIFY_DATA_CHANGED,
         * UPDATE_EXPECATION and ON_ORDER_SUBMIT_V6 use other wording, so a prefix match on
         * "event_estimate_" would miss them.
         */
        String ESTIMATE_START = "event_estimate_start";

        String ESTIMATE_FINISHED = "event_estimate_finished";

        String NOTIFY_DATA_CHANGED = "event_notify_data_changed";

        String ESTIMATE_FAILED = "event_estimate_failed";

        String ESTIMATE_EMPTY = "event_estimate_empty";

        String ESTIMATE_NORMAL = "event_estimate_normal";

        /**
         * The value reads "none_selected", not the wording of the constant name; code should refer
         * to the constant rather than retype the string.
         */
        String ESTIMATE_NO_TYPE_SELECTED = "event_estimate_none_selected";

        String ESTIMATE_SUCCESS = "event_estimate_success";

        /**
         * The value "event_update_expected_info" does not echo the constant name, so searching for
         * the name's wording will not find the string.
         */
        String UPDATE_EXPECATION = "event_update_expected_info";
        // 提交订单（六期）
        String ON_ORDER_SUBMIT_V6 = "event_on_order_submit_v6";

        String ESTIMATE_PASSENGER_BAN = "event_estimate_passenger_ban";
    }

    // 等待接单消息
    interface WaitResponseEvents {
        // 顶部MATCH INFO卡片数据刷新
        String MATCH_INFO_DATA_REFRESH = "event_wait_rsp_match_info_data_refresh";
        // 顶部预估卡片数据更新
        String ON_TOP_PREDICT_TITLE_CHANGE = "event_wait_rsp_top_predict_title";

        /**
         * This value is upper case; Java string equality is case-sensitive, so the lowercase
         * spelling would be a different key.
         */
        String WAIT_RSP_SHOW_PANEL_SCROLL_FINISH = "EVENT_WAIT_RSP_FRAME_PANEL_SCROLL_FINISHED";

        String WAIT_RSP_MAP_HOLD_INFO = "event_wait_rsp_map_hold_info";
        // 动画持续播放的逻辑
        String WAIT_RSP_MAP_CONTINUOUS_ANIMATIONS = "event_wait_rsp_map_continuous_animations";

        String WAIT_RSP_NORMAL_BROADCAST = "event_wait_rsp_normal_broadcast";
        // 热力图添加气泡
        String WAIT_RSP_HOT_MAP_ADD = "event_wait_rsp_hot_map_add";
        // 热力图删除气泡
        String WAIT_RSP_HOT_MAP_DEL = "event_wait_rsp_hot_map_del";

        String WAIT_RSP_PRE_CANCEL_ORDER = "event_wait_rsp_pre_cancel_order";

        String WAIT_RSP_CANCEL_ORDER = "event_wait_rsp_cancel_order";
        // wait resp重置所有卡片
        String RESET_WAIT_RSP_PANEL_VIEW = "reset_wait_rsp_panel_view";

        /**
         * Both of the last two keys belong to this group, but only the first carries the
         * "event_wait_rsp_" prefix; the second starts with "event_any_car_".
         */
        String MATCH_INFO_FAIL_BEFORE_SUCCESS = "event_wait_rsp_match_info_fail_before_success";
        String ANYCAR_VIEW_INFLATE_SUCCESS = "event_any_car_view_inflate_success";
    }

    // 等待司机到达消息
    interface WaitArriveEvents {
        // 等待司机到达时预估时间
        String ETA_REFRESH = "event_on_wait_arrive_eta_refresh";
    }

    /**
     * The explicit public adds nothing here, since member interfaces of an interface are public
     * anyway.
     */
    public interface OrderEvents {

        String COMMENT_STATUS_REFRESH = "event_on_comment_status_refresh";
        // 开始预支付
        String START_PRE_PAYMENT = "event_start_pre_payment";
        // 预支付完成
        String PRE_PAYMENT_RESULT = "event_pre_payment_result";
        // 预支付完成后在WaitRes界面重定向
        String START_PRE_PAYMENT_REDIRECT_WAIT_RESP = "event_start_pre_payment_redirect_waitresp";

        String PAYING_WAIT_INPUT_SUSPICIOUS_ORDER_DESC = "event_on_paying_wait_input_suspicious_order_desc";

        String NEW_BOOKING_INFO_GOT = "event_new_booking_info_got";

        String WEBVIEW_FINISH = "event_webview_finish";

        String UPDATE_TAXI_BOOK_TIME = "event_update_taxi_book_time";

        /**
         * ORDER_STATUS_CHANGE and ORDER_STATUS_FINISH hold distinct values, so a receiver of one
         * is not reached by the other.
         */
        String ORDER_STATUS_CHANGE = "event_on_order_status_change";
        // 订单排队状态更新
        String ORDER_QUEUE_CHANGE = "event_on_order_queue_change";

        String ORDER_INFO_READY = "event_on_order_info_ready";

        String REQUEST_ORDER_INFO = "event_on_request_order_info";

        String WAIT_RESP_LOAD_ORDER_SUCCESS = "event_on_wait_resp_load_order_success";

        String REQUEST_CANCEL_ORDER = "event_on_request_cancel_order";
        // 直接取消订单
        String REQUEST_CANCEL_ORDER_DIRECTLY = "event_on_request_cancel_order_directly";
        // 订单升舱状态改变
        String ORDER_UPGRADE_RECEIVE = "event_on_order_upgrade_receive";

        String ORDER_USE_CAR_PZ_RECEIVE = "event_on_order_use_car_pz_receive";

        /**
         * The _RESP key differs from the one above only by the "_resp" suffix in its value.
         */
        String ORDER_WAIT_ASSIGN_DRIVER = "event_on_order_wait_assign_driver";
        String ORDER_WAIT_ASSIGN_DRIVER_RESP = "event_on_order_wait_assign_driver_resp";
        // 订单实时费用更新
        String ORDER_REALTIME_COST_UPDATE = "event_on_order_realtime_cost_update";
        // 用户请求切换支付方式
        String PAY_STYLE_REQUEST_CHANGE = "event_on_paystyle_request_change";
        // 更改支付方式成功
        String PAY_STYLE_CHANGE_SUCCESS = "event_on_paystyle_change_success";
        // 转账信息更新
        String TRANSFER_PAY_INFO = "event_on_transfer_pay_info";

        String DEDUCTION_PAY_INFO = "event_on_deduction_pay_info";

        String ORDER_STATUS_FINISH = "event_on_order_status_finish";

        String TRIPING_PUSH_MESSAGE_RECEIVE = "event_on_triping_push_message_receive";
        // 支付回调
        String PAY_CALL_BACK = "event_on_pay_call_back";
        // 升舱
        String UPGRADE = "event_on_upgrade";

        String ORDER_SUBMIT = "event_on_order_submit";

        /**
         * Upper-case value among lowercase neighbours; case-sensitive comparison treats it as
         * distinct from "event_on_nps_status_refresh".
         */
        String NPS_STATUS_REFRESH = "EVENT_ON_NPS_STATUS_REFRESH";
        // 订单投诉
        String ORDER_COMPLAIN = "event_on_order_complain";
        // 隐藏EsFusionWebActivity的回退
        String HIDE_DISABLE_BACK_ES_FUSION_WEB_ACTIVITY = "event_on_hide_disable_back_esfusionwebactivity";
        // 订单数据恢复
        String ORDER_RECOVERY = "event_on_order_recovery";
        // 评价结束
        String COMMENT_FINISH = "event_on_comment_finish";
    }

    // 乘车人区域事件
    interface PassengerEvents {
        /**
         * The only key in this group, stored in upper case.
         */
        String PASSENGER_SELECTED = "EVENT_CAR_PASSENGER_SELECTED";
    }

    /**
     * Six keys forming a start, result and finish triple for each of two estimate flows, all with
     * the "event_luxury_" prefix.
     */
    interface LuxuryEstimateEvents {
        // 豪华车车型估价开始
        String CAR_TYPE_ESTIMATE_START = "event_luxury_car_type_estimate_start";
        // 豪华车车型估价成功回调
        String CAR_TYPE_ESTIMATE_RESULT = "event_luxury_car_type_estimate_result";
        // 豪华车车型估价更新完成
        String CAR_TYPE_ESTIMATE_FINISH = "event_luxury_car_type_estimate_finish";
        // 豪华车司机估价开始
        String DRIVER_ESTIMATE_START = "event_luxury_driver_estimate_start";
        // 豪华车司机估价成功回调
        String DRIVER_ESTIMATE_RESULT = "event_luxury_driver_estimate_result";
        // 豪华车司机估价更新完成
        String DRIVER_ESTIMATE_FINISH = "event_luxury_driver_estimate_finish";
    }

    /** 叫车表单区域 */
    public interface FormEvents {

        /**
         * FormEvents mixes "event_on_" and plain "event_" prefixes, so the prefix does not mark
         * the group.
         */
        String SHOW_BUDGET_CENTER_H5 = "event_show_budget_center_h5";

        String RULE_OPEN_PICK = "event_rule_open_pick";

        String RULE_ON_SELECT = "event_rule_on_select";
        // 重新加载规则列表
        String RULE_RELOAD = "event_rule_reload";

        String GUIDE_CAR_TYPE_CHANGE = "event_on_guide_cartype_change";
        // 显示机场引导
        String SHOW_GUIDE_TOGGLE = "event_show_guide_toggle";
        // 出发地发生变化
        String FORM_FROM_ADDR_CHANGE = "event_on_form_fromaddr_change";
        // 出发地发生变化
        String FROM_ADDR_CHANGE_BY_SUG = "event_on_fromaddr_change_by_sug";
        // 规则发生变化
        String FORM_RULE_CHANGE = "event_on_form_rule_change";
        // 预估价格更新
        String ESTIMATE_PRICE_UPDATE = "event_on_estimate_price_update";
        // 更新价格失败
        String ESTIMATE_PRICE_FAILED = "event_on_estimate_price_failed";
        // 豪华车车型产品线发生变化
        String LUXURY_SUB_CAR_TYPE_CHANGE = "event_luxury_sub_car_type_change";
        // 豪华车司机产品线发生变化
        String LUXURY_DRIVER_TYPE_CHANGE = "event_luxury_driver_type_change";
        // 请求价格
        String REQUEST_ESTIMATE_PRICE = "event_on_request_estimate_price";
        // 请求豪华车价格
        String REQUEST_ESTIMATE_PRICE_LUXURY_CAR = "event_on_request_estimate_price_luxury_car";
        // 请求豪华车司机价格
        String REQUEST_ESTIMATE_PRICE_LUXURY_DRIVER = "event_on_request_estimate_price_luxury_driver";
        // 车型发生变化
        String CAR_TYPE_SELECT = "event_cartype_select";
        // 实时/预约发生变化
        String REALTIME_BOOKING_CHANGE = "event_on_realtime_booking_chnage";
        // 支付方式发生变化
        String PAY_STYLE_CHANGE = "event_on_pay_style_chnage";
        // 关闭页面
        String CLOSE_ORDER_FLOW_ACTIVITY = "event_on_close_orderflowactivity";

        String OPEN_ROUTE_SELECTOR = "event_on_open_route_selector";
        // 起/终点发生变化
        String FROM_TO_ADDR_SELECT_CHANGE = "event_on_from_to_addr_select_change";
        // 拼车车型-选择上车地点
        String CARPOOL_SEAT_SELECT_CHANGE = "event_on_from_carpool_seat_select_change";

        String CARPOOL_SEAT_SHOW = "event_on_from_carpool_seat_show";

        String CARPOOL_CURRENT_STATION_READY = "event_on_from_carpool_current_stataion_ready";

        String UPGRADE_BLOCK_CALL_ECONOMIC_CAR_TYPE = "event_on_upgrade_block_call_economic_car_type";
        // 打开搜索sug页面
        String OPEN_SUG_PAGE = "event_on_open_sug_page";
        // 切换航班号
        String OPEN_SUG_SELECT_FLIGHT_NO = "event_on_open_sug_select_flight_no";
        // 切换机场
        String OPEN_SUG_SELECT_AIRPORT = "event_on_open_sug_select_airport";

        String WRITE_ADDRESS = "event_on_write_address";

        String RULE_REIMBURSEMENT_STATE_CHANGED = "event_on_rule_reimbursement_state_changed";

        String ESTIMATE_EXPRESS_COMBO_SHOW = "event_on_estimate_express_combo_show";

        String UPDATE_WAIT_AUTHENTICATION_PASS_DIALOG = "event_on__update_wait_authentication_pass_dialog";

        String CLOSE_WAIT_AUTHENTICATION_PASS_DIALOG = "event_on_close_wait_authentication_pass_dialog";

        String CANCEL_TIME_SET_AUTHENTICATION_RESULT = "event_on_cancel_time_set_authentication_result";

        String START_DELAYED_REQUEST_ESTIMATE_PRICE_TASK = "event_on_start_delayed_request_estimate_price_task";

        /**
         * Distinct from CAR_TYPE_SELECT only by the "_carpool" suffix of its value.
         */
        String CAR_TYPE_SELECT_CARPOOL = "event_cartype_select_carpool";

        String SLIDING_CARPOOL_SEAT_SHOW = "event_on_sliding_carpool_seat_show";

        String MOVE_MAP_SELECT_AIRPORT = "event_on_move_map_select_airport";

    }

    /**
     * Two keys in this group share one value, so posting either reaches whatever listens for the
     * other.
     */
    public interface RouteEvents {

        // 显示路线轨迹
        String SHOW_ROUTE = "event_show_route";
        // 显示路线坐标
        String SHOW_TRACK_COORDINATE = "event_show_trackcoordinate";

        /**
         * Holds exactly the same string as SHOW_ROUTE.
         */
        String SHOW_ROUTE_ALT = "event_show_route";
        // 显示预计达到时间
        String GET_ARRIVE_TIME = "event_on_get_arrive_time";
        // 显示多路线
        String SHOW_MULTI_ROUTE = "event_show_multi_route";
    }

    /**
     * Three pay keys with plain "event_" values and no further prefix.
     */
    interface PayEvents {
        String SHOW_PAY_CONFIRM = "event_show_pay_confirm";
        String SEND_PAY_PARAM = "event_send_pay_param";
        String SEND_PAY_RESULT = "event_send_pay_result";
    }

    /**
     * The budget key below, "event_budget_set_over", is a different string from
     * ReimbursementEvents.BUDGET_SET_OVER_NATIVE.
     */
    interface LuxuryEvents {
        String SHOW_LUXURY_CONTAINER = "event_show_luxury_container";

//        豪华车页面属性变化
        String UPDATE_CAR_TYPE_PREFERENCE = "event_update_cartype_preference";
        String UPDATE_SERVICE_PREFERENCE = "event_update_service_preference";
        String UPDATE_LUXURY_CONFIRM_BUTTON = "event_update_luxury_confirm_button";

        String LUXURY_TYPE_OR_PRICE_CHANGE = "event_luxury_type_or_price_change";
//        预估价格改变
        String LUXURY_ON_ESTIMATE = "event_luxury_on_estimate";
//        选项中豪华车选项被选中
        String SELECT_LUXURY_TYPE = "event_select_luxury_type";

//        预算上限被超过
        String BUDGET_SET_OVER = "event_budget_set_over";
    }

    /**
     * Plain "event_" values with no group prefix.
     */
    interface CommonMessageEvents {
        //展示消息事件
        String SHOW_COMMON_MESSAGE = "event_show_common_message";
        //展示行程分享事件
        String SHOW_TRIP_SHARE = "event_show_trip_share";

        String SHOW_ONE_ALARM = "event_show_one_alarm";
        //安全风控
        String HIGH_RISK_STATUS_CHANGE = "event_high_risk_status_change";

    }

    // SUG列表页面事件
    public interface SugEvents {
        // 打开搜索页面
        String OPEN_SUG_PAGE = "event_open_sug_page";
    }

    /**
     * Both values start with "event_", but only SHOW_MAP_MARKER mentions "map".
     */
    public interface MapMarkerEvents {
        String SHOW_MAP_MARKER = "event_show_map_marker";
        String REMOVE_ALL_MARKER = "event_remove_all_marker";
    }

    /** 地图气泡事件 */
    public interface MapBubbleEvents {
        /**
         * The wait-response bubble key's value contains a '+' character, which is part of the key
         * and has to be copied exactly.
         */
        String SHOW_MAP_BUBBLE = "event_show_map_bubble";
        String SHOW_MAP_WAIT_RES_BUBBLE = "event_show_map_wait_res+_bubble";
        String HIDE_BUBBLE_VIEW = "event_hide_bubble_view";
    }

    public interface MapEvents {
        /**
         * Keys here start with "event_map_" or "event_show_map_", except CARPOOL_STATION_CHANGED,
         * SCTX_CARPOOL_FRIEND_CHANGED, the upper-case ON_SELECT_STATION_POI and ON_MAP_READY,
         * which ends in "_event".
         */
        String SHOW_MAP_RADAR_ANIMA = "event_show_map_radar_anima";
        String ON_DEPARTURE_LOADING = "event_map_on_departure_loadding";
        String ON_DEPARTURE_FAILED = "event_map_on_departure_failed";
        String ON_FROM_ADDR_CHANGED = "event_map_on_from_addr_changed";
        String ON_TO_ADDR_CHANGED = "event_map_on_to_addr_changed";
        String ON_DEPARTURE_CITY_CHANGED = "event_map_on_departure_city_changed";
        String ON_GET_ETA = "event_map_on_get_eta";
        String ON_LOCATION_UPDATE = "event_map_on_location_update";
        String SHOW_MAP_ON_LOCATION_RESTORE = "event_show_map_on_locaiton_restore";
        String SHOW_MAP_ZOOM_SPAN = "event_show_map_zoomspan";
        // 拼车选择上车点
        String CARPOOL_STATION_CHANGED = "event_carpool_station_changed";
        // 拼车乘车人改变
        String SCTX_CARPOOL_FRIEND_CHANGED = "event_sctx_carpool_friend_changed";
        // 选择地点完毕
        String ON_SELECT_STATION_POI = "EVENT_MAP_ON_SELECT_STATION_POI";
        // AR导航消息
        String AR_CARD_GUIDE_INFO = "event_map_ar_card_guid_info";
        // 地图加载完毕
        String ON_MAP_READY = "on_map_ready_event";
    }

    /**
     * OPEN_SUG_PAGE in this group holds "event_open_sug_page", the same string as
     * SugEvents.OPEN_SUG_PAGE, so the two keys are interchangeable by value.
     */
    interface OrderEntryEvents {

        String TRY_GO_USE_CAR_CONFIRM = "event_try_go_use_car_confirm";

        String SHOW_HOTEL_GUIDE = "event_show_hotel_guide";

        String START_TIME_CHANGE = "event_start_time_change";

        /**
         * Differs from TRY_GO_USE_CAR_CONFIRM only by the "_from_flight" suffix.
         */
        String TRY_GO_USE_CAR_CONFIRM_FROM_FLIGHT = "event_try_go_use_car_confirm_from_flight";

        // 打开sug列表页
        String OPEN_SUG_PAGE = "event_open_sug_page";

        String RECOMMEND_INFO_CLICK = "event_recommend_info_click";

        String RECOMMEND_START_INFO_READY = "event_recommend_start_info_ready";

        String FLIGHT_ARRIVE_INFO = "event_flight_arrive_info";
    }

    /**
     * One key, "event_favor_card".
     */
    public interface FavorEvents {
        String FAVOR_CARD = "event_favor_card";
    }

    //取消组件事件
    public interface CancelComponentEvents {
        String SHOW_CANCEL_COMPONENT = "event_show_cancel_component";
    }

    /**
     * Every key in this group except CONFIRM_CAN_MAKE_ORDER starts with "event_any_car_"; that one
     * starts with "event_confirm_any_car_".
     */
    public interface AnyCarEvents {
        String ANY_CAR_SELECTED = "event_any_car_selected";

        String CARPOOL_SEAT_CHANGED = "event_any_car_carpool_seat_changed";

        String CHANGE_CONFIRM_BUTTON_TEXT = "event_any_car_change_confirm_button_text";

        String ESTIMATE_FROM_LINEUP = "event_any_car_estimate_from_lineup";

        String MAKE_ORDER_SUCCESS = "event_any_car_make_order_success";

        String CONFIRM_CAN_MAKE_ORDER = "event_confirm_any_car_can_make_order";
    }

    /**
     * Values mix unprefixed lowercase keys with the upper-case EMPOWER_DIALOG.
     */
    public interface EvaluationEvents {
        String SHOW_THREE_LEVEL_EVALUATION = "show_three_level_evaluation";
        String UPDATE_EVALUATION_DATA = "update_evaluation_data";
        String EMPOWER_DIALOG = "EVENT_EMPOWER_DIALOG";
        // 查看旧版评论
        String IS_SHOW_OLD_COMMENT = "is_show_old_comment";
        String HIDE_ALL_COMMENT_CARD = "hide_all_commnet_card";
    }

    /**
     * Two keys at the end repeat earlier values in this same group.
     */
    public interface LineupEvents {

        String COMP_IS_SHOWING = "event_lineup_comp_is_showing";

        String COMP_SHOW_QUEUE_V2_INFO = "event_lineup_comp_show_queue_v2_info";

        String COMP_SHOW_PREDICT_V2_INFO = "event_lineup_comp_show_predict_v2_info";

        //隐藏倒计时队列信息
        String COMP_HIDE_COUNTDOWN_VIEW = "event_lineup_comp_hide_countdown_view";

        //展示队列引导
        String COMP_SHOW_GUIDE_V2_INFO = "event_lineup_comp_show_guide_v2_info";

        String SHOW_ANYCAR_QUEUE_INFO = "event_lineup_show_anycar_queue_info";

        String SHOW_ANYCAR_BANNER_INFO = "event_lineup_show_anycar_banner_info";

        //出租车banner引导展示信息
        String SHOW_TAXI_BANNER_INFO = "event_lineup_show_taxi_banner_info";

        String SHOW_BILLING_PICK_INFO = "event_lineup_show_billing_pick_info";

        String COMP_QUEUE_V2_INFO_REFRESH = "event_lineup_comp_queue_v2_info_refresh";

        String COMP_ANY_CAR_QUEUE_INFO_REFRESH = "event_lineup_comp_any_car_queue_info_refresh";

        String ANYCAR_MEMBER_BENEFIT_VALID = "event_lineup_anycar_member_benefit_valid";

        /**
         * Same string as SHOW_ANYCAR_QUEUE_INFO above.
         */
        String SHOW_ANYCAR_QUEUE_INFO_ALT = "event_lineup_show_anycar_queue_info";

        /**
         * Same string as SHOW_ANYCAR_BANNER_INFO above.
         */
        String SHOW_ANYCAR_BANNER_INFO_ALT = "event_lineup_show_anycar_banner_info";
    }

    /**
     * The first five values share "event_reimbursement_"; the last three use other prefixes.
     */
    public interface ReimbursementEvents {

        String BUDGET_MEMBERS = "event_reimbursement_budget_members";
        String REMARKS_MEMBERS = "event_reimbursement_remarks_members";
        String SPECIAL_INFO = "event_reimbursement_special_info";
        String SHOW_LOADING_LAYOUT = "event_reimbursement_show_loading_layout";
        //预算title提示文案
        String TITLE_NOTE = "event_reimbursement_title_note";

        /**
         * Distinct from LuxuryEvents.BUDGET_SET_OVER because of the "_native" suffix.
         */
        String BUDGET_SET_OVER_NATIVE = "event_budget_set_over_native";

        //动态调整备注输入框高度
        String SET_REMARK_HEIGHT = "event_set_remark_height";

        String RESHOW_UPDATE = "event_reshow_reimbursement_update";
    }
}
