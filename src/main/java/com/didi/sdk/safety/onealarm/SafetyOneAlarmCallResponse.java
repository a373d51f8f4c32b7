package com.didi.sdk.safety.onealarm;

/** The server's answer to an alarm call, its upgrade or its cancel: the alarm's id. */
public class SafetyOneAlarmCallResponse {
    public int errno;
    public String errmsg;
    public SafetyOneAlarmCallResponseResult result;

    public static class SafetyOneAlarmCallResponseResult {
        public String emergencyId;
    }
}
