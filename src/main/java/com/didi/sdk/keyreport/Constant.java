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

    private Constant() {
    }
}
