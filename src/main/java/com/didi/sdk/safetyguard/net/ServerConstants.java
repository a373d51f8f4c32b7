/*
 * Holds the base URLs and endpoint paths for the safety guard services, plus the retry count that
 * the passenger RPC interfaces pass to @Retry. Paths are grouped into driver, passenger and a
 * second passenger set. Base URLs are stored as encoded strings, one per environment (test, pre,
 * online), and each path class holds only route suffixes that begin with a slash.
 */
package com.didi.sdk.safetyguard.net;

public class ServerConstants {
    /**
     * The driver and passenger groups hold identical strings for test, pre and online, but they
     * are separate constants, so editing one group leaves the other unchanged.
     */
    public static final String DRV_PRE_URL = "aHR0cDovLzEwLjE2OS4yNTIuMjI5OjgwOTE=";
    public static final String DRV_TEST_URL = "aHR0cDovLzEwLjk2Ljg0LjI0MTo4MDkx";
    public static final String DRV_ONLINE_URL = "aHR0cHM6Ly9ndWFyZC5zZWMueGlhb2p1a2VqaS5jb20=";

    public static final String PSG_TEST_URL = "aHR0cDovLzEwLjk2Ljg0LjI0MTo4MDkx";
    public static final String PSG_PRE_URL = "aHR0cDovLzEwLjE2OS4yNTIuMjI5OjgwOTE=";
    public static final String PSG_ONLINE_URL = "aHR0cHM6Ly9ndWFyZC5zZWMueGlhb2p1a2VqaS5jb20=";
    /**
     * The report base URLs differ from the guard base URLs in every environment.
     */
    public static final String PSG_REPORT_TEST_URL = "aHR0cDovLzEwLjk2LjkzLjI0Mzo4OTMz";
    public static final String PSG_REPORT_PRE_URL = "aHR0cHM6Ly9wcmUtY29tbW9uLmRpZGl0YXhpLmNvbS5jbg==";
    public static final String PSG_REPORT_ONLINE_URL = "aHR0cHM6Ly9jb21tb24uZGlkaXRheGkuY29tLmNu";
    public static final int RETRY= 1;

    public static final class NzPsgApiPath {
        public static final String API_GUARD_DASHBOARD_CONFIG = "/api/guard/psg/v2/dashboardConfig";
        public static final String API_GUARD_GET_SHIELD_STATUS = "/api/guard/psg/v2/getShieldStatus";

        public static final String API_GUARD_PASSENGER_MULTI_REPORT = "/safe/securityStrategyBoard/passengerMultiReport";
        public static final String API_GUARD_DRINK_REPORT = "/safe/securityStrategyBoard/reportPassengerDrunkByPassenger";
        public static final String API_GUARD_GET_REPORT_INFO = "/api/guard/psg/v2/getPassengerReportInfo";
    }

    public static final class DrvApiPath {
        public static final String API_GUARD_DASHBOARD_CONFIG = "/api/driverGuard/dashboardConfig";
        public static final String API_GUARD_GET_SHIELD_STATUS = "/api/driverGuard/getShieldStatus";
        public static final String API_GUARD_GET_VIDEO_DURATION = "/api/driverGuard/getVideoDelayDuration";
    }

    public static final class PsgApiPath {
        public static final String API_GUARD_DASHBOARD_CONFIG = "/api/guard/dashboardConfig";
        public static final String API_GUARD_GET_SHIELD_STATUS = "/api/guard/getSheildStatus";
        public static final String API_GUARD_DRINK_REPORT = "/safe/securityStrategyBoard/reportPassengerDrunkByPassenger";
        public static final String API_GUARD_GET_GET_SHARE_LIVE = "/api/guard/escort/shareLive";
        public static final String API_GUARD_GET_GET_SHARE_CARD_INFO = "/api/guard/escort/getLiveShareCardInfo";

    }
}
