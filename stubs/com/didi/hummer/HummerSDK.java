// Stand-in for the Hummer engine's SDK entry: the application context it was started with, the settings of each namespace, the chosen script engine and the debuggers handed in; no script engine is loaded.
package com.didi.hummer;

import android.content.Context;

import com.didi.hummer.plugin.interfaze.IHermesDebugger;
import com.didi.hummer.plugin.interfaze.IV8Debugger;

import java.util.HashMap;
import java.util.Map;

public class HummerSDK {

    public static Context appContext;
    private static final Map<String, HummerConfig> CONFIGS = new HashMap<>();
    private static int jsEngine;
    private static IV8Debugger v8Debugger;
    private static IHermesDebugger hermesDebugger;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void init(Context context, HummerConfig config) {
        init(context);
        if (config != null) {
            CONFIGS.put(config.getNamespace(), config);
        }
    }

    public static void release() {
        CONFIGS.clear();
        appContext = null;
    }

    /** Whether a script engine of this type can run here: none can on this host. */
    public static boolean isSupport(Context context, int engineType) {
        return false;
    }

    public static void setJsEngine(int engineType) {
        jsEngine = engineType;
    }

    public static void initV8Debugger(IV8Debugger debugger) {
        v8Debugger = debugger;
    }

    public static IV8Debugger getV8Debugger() {
        return v8Debugger;
    }

    public static void initHermesDebugger(IHermesDebugger debugger) {
        hermesDebugger = debugger;
    }

    public static IHermesDebugger getHermesDebugger() {
        return hermesDebugger;
    }
}
