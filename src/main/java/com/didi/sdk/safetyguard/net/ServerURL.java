/*
 * Holds the test and production base addresses and the relative paths that ServerApi's @Path
 * annotations name for its two endpoints.
 */
package com.didi.sdk.safetyguard.net;

public class ServerURL {
    public static final String TEST_URL = "http://203.0.113.10:8091";
    public static final String ONLINE_URL = "https://guard.api.example";

    public static final class ApiPath{
        public static final String API_GUARD_DASHBOARD_CONFIG = "/api/guard/dashboardConfig";
        public static final String API_GUARD_GET_SHEILD_STATUS = "/api/guard/getSheildStatus";
    }
}
