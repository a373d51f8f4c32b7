/*
 * Maps camelCase constant names to the snake_case key strings, such as "usage_scene" and
 * "session_id", under which log parameters are written.
 */
package com.didi.didipay.pay.constant;

public class LogParamKeys {
    public static final String usageScene = "usage_scene";
    public static final String clientSource = "client_source";
    public static final String appSource = "app_source";
    public static final String osType = "os_type";
    public static final String appVersion = "app_version";


    public static final String sessionId = "session_id";
    public static final String authType = "auth_type";
}
