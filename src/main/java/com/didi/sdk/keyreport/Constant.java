package com.didi.sdk.keyreport;

/**
 * Names shared by the report pages: broadcast actions, intent keys, toggles and reply codes.
 */
public final class Constant {
    public static final boolean DEBUG_MODE = false;
    /** Apollo toggle: report through the web page instead of the native dialog. */
    public static final String APPLO_WEB_CONTROL = "map_report_web_control";
    /** Sent when the more-info page is done; the popup's receiver closes with it. */
    public static final String POPUP_MORE_INFO_FINISH_BROADCAST = "com.didi.sdk.keyreport.popup_more_info_finish";
    /** Sent when a report upload has been answered. */
    public static final String REPORT_RESPONSE_FINISH_BROADCAST = "com.didi.sdk.keyreport.report_response_finish";

    /** Sent to close an open more-info page. */
    public static final String POPUP_MORE_INFO_KILL_SELF_BROADCAST = "com.didi.sdk.keyreport.popup_more_info_kill_self";
    /** Longest voice note, in milliseconds. */
    public static final int RECORD_AUDIO_DURATION = 20000;
    /** A grid of the more-info page lets several items be chosen. */
    public static final boolean SUPPORT_MULTI_SELECT = false;
    /** A click always selects (never clears) an item, and a completed history item is reloaded from the server. */
    public static final boolean is_a_stupid_pm = false;

    /** Intent keys of the history list: the order's business id and the device's imei. */
    public static final String ORDER_BUSSINESS_ID_KEY = "report_order_bussiness_id_key";
    public static final String ORDER_IMEI_KEY = "report_order_imei_key";
    /** Answers of the report history: errno 0, the server's errno for "no reports", and the app's own failures. */
    public static final int REPORT_HISTORY_RESPONSE_CODE_SUCCESS = 0;
    public static final int REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS = 1;
    public static final int REPORT_HISTORY_RESPONSE_CODE_NO_RESPONSE = -1;
    public static final int REPORT_HISTORY_RESPONSE_CODE_IO_EXCEPTION = -2;
    public static final int REPORT_HISTORY_RESPONSE_CODE_CANCELL_BY_USER = -3;

    /** Milliseconds of the report sheet's slide in and out. */
    public static final int DRIVER_ANIMATION_DURATION = 300;

    /** Items in one row of the report sheet, for drivers and for passengers. */
    public static final int USER_TYPE_DRIVER_MAX_ROW_ITEM_COUNT = 4;
    public static final int USER_TYPE_PASSENGER_MAX_ROW_ITEM_COUNT = 4;

    private Constant() {
    }
}
