/*
 * Compare request carrying a session ID alongside the inherited token.
 */
package com.didi.sdk.dface.model;

/**
 * 腾讯云比对功能参数。
 */
public class TencentCompareParam extends BaseParam {

    public String getSessionId() {
        return sessionId;
    }

    public String sessionId;
}
