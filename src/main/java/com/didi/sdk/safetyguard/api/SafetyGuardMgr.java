/*
 * Static entry point that forwards initialisation, the request callback, the event listener and
 * the server environment to the SafetyGuardCore singleton.
 */
package com.didi.sdk.safetyguard.api;

import android.content.Context;

import com.didi.sdk.safetyguard.business.SafetyGuardCore;

/**
 * 安全中心管理类
 */
public class SafetyGuardMgr {
    /**
     * Environment codes accepted by init and setServerEnv.
     */
    public static final int ENV_TEST = 1;
    public static final int ENV_PRE = 2;
    public static final int ENV_ONLINE = 3;

    /**
     * 初始化安全控件核心
     */
    public static void init(Context context, int env, String roleType, String appId) {
        // While the core reports it is not initialised, SafetyGuardView.refresh and
        // refreshWithLocalStatus do nothing, or throw in debug builds.
        SafetyGuardCore.getInstance().init(context, env, roleType, appId);
    }

    public static void setRequestCallback(SafetyRequestCallback callback) {
        SafetyGuardCore.getInstance().setSafetyRequestCallback(callback);
    }

    public static void setEventListener(SafetyEventListener listener) {
        SafetyGuardCore.getInstance().setEventListener(listener);
    }

    public static void setServerEnv(int env) {
        SafetyGuardCore.getInstance().setServerEnv(env);
    }
}
