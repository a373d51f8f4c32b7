package com.didi.sdk.safety.onealarm.record;

/**
 * The one-key alarm's recording settings: whether the user has authorized recording, the business
 * and order a recording belongs to, and whether the server allows recording on this trip.
 */
public final class RecordConfig {

    public static boolean RECORD_AUTH;
    public static int PRODUCT;
    public static String OID;
    public static String TOKEN;
    public static String LANG;
    private static boolean allowRecord;

    private RecordConfig() {
    }

    public static void initBusInfo(String token, int product, String oid, String lang) {
        TOKEN = token;
        PRODUCT = product;
        OID = oid;
        LANG = lang;
    }

    /** Takes the server's recording info of the alarm page. */
    public static void initRecordInfo(RecordInfo info) {
        allowRecord = info.allowRecord == 1;
        RECORD_AUTH = info.recordAuth == 1;
    }

    public static boolean isAllowRecord() {
        return allowRecord;
    }

    /** The recording info of the alarm page: 1 when recording is allowed, 1 when already authorized. */
    public static class RecordInfo {
        public int allowRecord;
        public int recordAuth;
    }
}
