/*
 * Static entry points over HummerSDK: each method except context creation forwards one call
 * unchanged, covering engine support and choice, init and release, and registering and reading the
 * V8 and Hermes debuggers. Context creation builds a HummerContext for a root layout, registers it
 * in ContextRegistry and records how long creation took.
 */
package com.didi.hummer;

import android.content.Context;

import com.didi.hummer.bridge.ContextRegistry;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.context.HummerContextFactory;
import com.didi.hummer.core.util.HMLog;
import com.didi.hummer.plugin.interfaze.IHermesDebugger;
import com.didi.hummer.plugin.interfaze.IV8Debugger;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.tools.EventTracer;

public class HummerSdkFacade {

    /**
     * 判断SDK是否已支持JS 引擎
     */
    public static boolean isSdkSupported(Context context, int engineType) {
        return HummerSDK.isSupport(context, engineType);
    }

    /**
     * 设置JS引擎
     */
    public static void setJsEngine(int engineType) {
        HummerSDK.setJsEngine(engineType);
    }

    /**
     * 初始化默认配置的Hummer SDK
     */
    public static void initSdk(Context context) {
        // A null config is passed through, leaving HummerSDK.init to apply its defaults.
        initSdkWithConfig(context, null);
    }

    /**
     * 初始化Hummer SDK
     *
     * @param config 配置项
     */
    public static void initSdkWithConfig(Context context, HummerConfig config) {
        HummerSDK.init(context, config);
    }

    /**
     * 释放Hummer SDK
     */
    public static void releaseSdk() {
        HummerSDK.release();
    }

    /**
     * 设置V8的调试器
     */
    public static void setV8Debugger(IV8Debugger debugger) {
        HummerSDK.initV8Debugger(debugger);
    }

    /**
     * 获取V8的调试器
     */
    public static IV8Debugger getV8Debugger() {
        return HummerSDK.getV8Debugger();
    }

    /**
     * 设置Hermes的调试器
     */
    public static void setHermesDebugger(IHermesDebugger debugger) {
        HummerSDK.initHermesDebugger(debugger);
    }

    /**
     * 获取Hermes的调试器
     */
    public static IHermesDebugger getHermesDebugger() {
        return HummerSDK.getHermesDebugger();
    }

    public static HummerContext createContext(HummerLayout root) {
        // A null namespace is handed on as is to the factory and the performance trace.
        return createContextWithNamespace(root, null);
    }

    /**
     * 创建上下文
     */
    public static HummerContext createContextWithNamespace(HummerLayout root, String namespace) {
        HMLog.d("HummerNative", "HummerContext.createContext");
        // Wall-clock start time; the trace measures factory creation plus registration.
        long start = System.currentTimeMillis();
        HummerContext context = HummerContextFactory.createContext(root, namespace);
        // Registered before it is returned, so the context is already in the registry by the time
        // the caller receives it.
        ContextRegistry.register(context);
        EventTracer.tracePerformance(namespace, "HummerContext.createContext", start);
        return context;
    }
}
