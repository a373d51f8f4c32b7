/*
 * Holds the string ids that name components, as constants of an interface, so each is implicitly
 * public, static and final and can be read as ComponentIds.NAME from anywhere. Ids for v6 map
 * pieces sit in the nested MapComponentIds interface and are reached as
 * ComponentIds.MapComponentIds.NAME. Every other constant belongs to the outer interface,
 * including those declared after the nested one. Each value is a compile-time constant String, so
 * Java copies it into every class that reads it, and changing a value needs those classes rebuilt.
 */
package com.didi.es.comp;

public interface ComponentIds {
    /**
     * Several ids come in a plain and a "dnl_"-prefixed form, such as SLIDING and DNL_SLIDING; the
     * two values differ, so they name separate components and must not be swapped.
     */
    String DNL_LOCATION = "dnl_location";
    String MAPRADAR = "mapradar";
    String SLIDING = "sliding";
    String DNL_SLIDING = "dnl_sliding";
    String DEPATURE = "depature";
    String DNL_DEPATURE = "dnl_depature";

    String MAPMARK = "mapmark";
    String DNL_MAPMARK = "dnl_mapmark";
    String MAPBUBBLE = "mapbubble";
    String MAPRESET = "mapreset";
    String DNL_MAPRESET = "dnl_mapreset";

    String CARHAILING_ESTIMATED = "carhailing_estimated";

    String SEND_ORDER = "send_order";
    String CONFIRM_FULLMOON = "confirm_fullmoon";
    String MAPSCTX = "mapsctx";

    String NPS_COMP = "nps_comp";
    String EMERGENCY_HELP = "emergency_help";
    String MAPROUTE = "maproute";
    String MAP_MULTI_ROUTE = "map_multi_route";

    String CARTYPES_CONTAINER = "cartypes_container";
    String CARTYPES = "cartypes";

    String WAITCAR_CERTIFICATE = "waitcar_certificate";
    /**
     * Values are not all lower snake case: RIDER_INFO is "riderInfo" and PAY_DOUBLE_CONFIRM is
     * "PayDoubleConfirm", so a String.equals comparison against them is case-sensitive and the
     * exact spelling must be kept.
     */
    String RIDER_INFO = "riderInfo";
    String COMPLAINT = "complaint";
    String PAY_DOUBLE_CONFIRM = "PayDoubleConfirm";
    String OPERATION_PANEL = "OperationPanel";

    String DNL_FORM_MAIN = "dnl_form_main";

    String SAFETY_CONVOY = "safety_convoy";
    String SAFETY_TRIP_GUIDE = "safety_trip_guide";
    String TYPE_TRIP_SHARE_GUIDE = "type_trip_share_guide";
    String TYPE_TRIP_SINGLE_OPERATION = "type_trip_single_operation";
    String TYPE_TRIP_OPERATION_DIALOG = "type_trip_operation_dialog";
    String SHARE_TRIP = "share_trip";
    String REIMBURSE_SERVICE = "reimburse_service";
    String REMARK = "remark";
    String BUDGET_CENTER = "budget_center";
    String REIMBURSE_SURE = "reimburse_sure";
    String COMMENT = "comment";
    String COMMENT_CARD = "comment_card";
    String COMMENT_NEW_COMMENT_CARD_CONTAINER = "comment_new_comment_card_container";
    String COMMENT_NEW_COMMENT_CARD = "comment_new_comment_card";
    String COMMENT_NEW_COMMENT_CARD_THREE_EVALUATION = "comment_new_comment_card_three_evaluation";
    String CARPOOL_SEAT = "carpool_seat";
    String CARPOOL_WALK_GUIDE = "carpool_walk_guide";
    String TYPE_CARPOOL_FRIEND= "type_carpool_friend";

    String PRE_PAYMENT = "pre_payment";
    String SLIDING_CARPOOL_SEAT = "sliding_carpool_seat";
    String COUPON_SHARE = "coupon_share";

    String PASSENGER_BAN = "passenger_ban";
    String QINGFENG_BOCK = "qingfeng_bock";

    String TYPE_SUSPICIOUS_ORDER_CARD = "type_suspicious_order_card";

    String COMMON_ACTIVITY_MESSAGE = "common_activity_message";

    String MODIFY_ANY_CAR = "modify_any_car";
    String DRIVERINFO = "driverinfo";
    String TRIP_CANCELED = "trip_canceled";
    String CHECK_IS_MAKE_ORDER = "check_is_make_order";
    String DNL_CHECK_IS_MAKE_ORDER = "dnl_check_is_make_order";
    String COMMON_MESSAGE = "common_message";
    String ROUTE_INFO = "route_info";
    String ORDER_SERVICE = "order_service";
    String LINEUP = "lineup";
    /**
     * The preference and luxury ids below also use camel-case values, unlike the upper-case
     * constant names that hold them.
     */
    String PREFERENCE_CAR_TYPE = "preferenceCarType";
    String PREFERENCE_SERVICE = "preferenceService";
    String PREFERENCE_CONTAINER = "preferenceContainer";
    String LUXURY_CONTAINER = "luxuryContainer";
    String LUXURY_CAR_TYPE = "luxuryCarType";
    String LUXURY_DRIVER = "luxuryDriver";
    String CHANGE_PAY_TYPE = "change_pay_type";
    String NAV_BAR = "nav_bar";
    String BOOKING_REMIND = "bookingRemind";
    String REIMBURSEMENT = "reimbursement";
    String DNL_MAKE_ORDER_GUIDE = "dnl_make_order_guide";
    String TYPE_FROMTO_ADDR_SELECTOR = "type_fromto_addr_selector";
    String LOCATION_GUIDE = "location_guide";
    String RULE_REIMBURSEMENT = "rule_reimbursement";
    String QUEUE_CARD = "queue_card";
    String ANYCAR_QUEUE_CARD = "anycar_queue_card";
    String INSURANCE = "insurance";
    String VIRTUAL_NUMBER_DIALOG = "virtual_number_dialog";
    String DNL_FORM_NORMAL = "dnl_form_normal";
    String CARHAILING_TOP_PREDICT_INFO_V6 = "carhailing_top_predict_info_v6";

    /**
     * A nested interface in an interface is implicitly public and static, so these constants need
     * no instance and live in their own namespace; MAPROUTE_V6 ("maproute_v6") stays distinct from
     * the outer MAPROUTE ("maproute").
     */
    interface MapComponentIds {
        String MAPROUTE_V6 ="maproute_v6";
        String MAPBUBBLE_V6 ="mapbubble_v6";
        String MAPMARK_V6 ="mapmark_v6";
        String MAPSERVICE_V6 ="mapservice_v6";



    }


    /**
     * Declarations resume in the outer interface here; being placed after MapComponentIds does not
     * nest them.
     */
    String TYPE_MAPSCENE_HOME = "type_mapscene_home";
    String TYPE_MAPSCENE_CONFIRM = "type_mapscene_confirm";

    String TYPE_BANNER_ANY_CAR = "type_banner_any_car";
    String TYPE_BANNER_TAXI_WAIT_RSP = "type_banner_taxi_wait_rsp";
    String TYPE_WAIT_RSP_ANY_CAR_LINE_UP = "type_wait_rsp_any_car_line_up";
    String BANNER_MEMBER_INFO = "banner_member_info";
    String TYPE_MEMBER_FAVOR = "type_member_favor";
    String TYPE_NEW_BOOKING = "type_new_booking";
    String TYPE_RIGHT_LIST = "type_right_list";
    String INNER_CARPOOL = "inner_carpool";
    String TYPE_APPROVAL_END_SERVICE = "type_approval_end_service";

    String TYPE_AR_CIRCLE_GUID = "type_ar_circle_guid";
    String TYPE_AR_CARD_GUID = "type_ar_card_guid";

    String TYPE_TR_WINDOW = "type_tr_window";

    String TYPE_HOTEL_GUIDE = "type_hotel_guide";
    String TYPE_PRE_PAY = "type_pre_pay";
    String TYPE_RECOMMEND_FORM = "type_recommend_form";
    String TYPE_SELECT_CAR_DRIVER = "type_select_car_driver";
    String TYPE_PREFERENCE = "type_preference";
    /**
     * DNL_FORM_DJC_CONTACT_V6 and DNL_FORM_DJC_CONTACT further down hold different values, so the
     * v6 and non-v6 forms are separate ids.
     */
    String DNL_FORM_DJC_CONTACT_V6= "dnl_form_djc_contact_v6";
    // 定义组件的id
    String TIME_PICKER_V6 = "time_picker_v6";
    String CONFIRM_SPECIAL_PRICE = "confirm_special_price";
    String REIMBURSEMENT_V6 = "reimbursement_v6";
    String CARHAILING_WAIT_PANEL_V6 = "carhailing_wait_panel_v6";
    String CARHAILING_PREDICT_NAV_BACK_V6 = "carhailing_predict_nav_back_v6";
    String CARHAILING_WAIT_EXPORT_V6 = "carhailing_wait_export_v6";
    String CARHAILING_COMMUNICATE_CARD_V6 = "carhailing_communicate_card_v6";
    String CARHAILING_PREDICT_INFO_V6 = "carhailing_predict_info_v6";
    String DNL_FORM_PICK_UP_AIRPORT = "dnl_form_pick_up_airport";
    String DNL_FORM_TAB_TOP = "dnl_form_tab_top";
    String DNL_FORM_TAB_SECOND = "dnl_form_tab_second";
    String FORM_CONFIRM = "form_confirm";
    String FORM_DJC_CONTACT = "form_djc_contact";
    String FORM_RECOMMEND = "form_recommend";
    String FORM_PICKUP_METHOD = "form_pickup_method";
    String DNL_FORM_DJC_CONTACT = "dnl_form_djc_contact";
    String SUBMIT_BUTTON = "submit_button";
    String BOOK_TIME = "book_time";
    String ADJUST_DISCOUNTS_UPGRADE = "adjust_discounts_upgrade";
    String AUTHENTICATION_RESULT = "authentication_result";
    String X_PANEL="x_panel";
    String PICKUP_GUIDE="pickup_guide";
    String CUSTOMER_SERVICE="customer_service";
    String CANCEL_ORDER="cancel_order";
    /**
     * These ids are plain strings with no reference to the classes that render them, so renaming a
     * component class leaves its id unchanged, and the reverse.
     */
    String TAXI_BILLING_PICK="taxi_billing_pick";
    String IM="im";
    String RULE="rule";
    String GETTING_CARTYPES="getting_cartypes";

    String UPGRADE="upgrade";
    String PAY="pay";
    String PAY_CONFIRM="pay_confirm";
    /**
     * MAPSERVICE is the non-v6 counterpart of MapComponentIds.MAPSERVICE_V6; their values differ
     * only by the "_v6" suffix.
     */
    String MAPSERVICE="mapservice";
}
