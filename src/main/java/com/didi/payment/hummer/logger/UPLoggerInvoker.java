/*
 * Dispatches UPLogger calls from scripts by method name to the matching UPLoggerComponent method.
 * Arguments arrive as an Object array. The event name is turned into a string, and the event data,
 * a JSON string, is parsed into a map with HMGsonUtil. A missing or null argument becomes null, or
 * 0 for setLogType.
 */
package com.didi.payment.hummer.logger;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class UPLoggerInvoker extends BaseInvoker<UPLoggerComponent> {

    protected Object b(JSValue jsValue, Object[] objects) {
        return a(jsValue, objects);
    }

    protected UPLoggerComponent a(JSValue jsValue, Object[] objects) {
        return new UPLoggerComponent();
    }

    /**
     * An unmatched method name falls through the switch, and the result is null in every case
     * because the logging methods return nothing.
     */
    @Override
    protected Object a(UPLoggerComponent component, String method, Object[] args) {

        switch (method) {
            case "traceEvent":
                // For args ["pay", "{\"step\":1}"] this calls traceEvent with name pay and a map
                // holding key step; args[1] must be a String, since any other type fails the cast.
                component.traceEvent(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? (java.util.Map<java.lang.String,java.lang.Object>) HMGsonUtil
                                .fromJson((java.lang.String) args[1], new TypeToken<Map<String, Object>>() {}.getType()) : null);
                break;
            case "debugEvent":
                component.debugEvent(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? (java.util.Map<java.lang.String,java.lang.Object>) HMGsonUtil
                                .fromJson((java.lang.String) args[1], new TypeToken<Map<String, Object>>() {}.getType()) : null);
                break;
            case "infoEvent":
                component.infoEvent(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? (java.util.Map<java.lang.String,java.lang.Object>) HMGsonUtil
                                .fromJson((java.lang.String) args[1], new TypeToken<Map<String, Object>>() {}.getType()) : null);
                break;
            case "warnEvent":
                component.warnEvent(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? (java.util.Map<java.lang.String,java.lang.Object>) HMGsonUtil
                                .fromJson((java.lang.String) args[1], new TypeToken<Map<String, Object>>() {}.getType()) : null);
                break;
            case "errorEvent":
                component.errorEvent(args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null,
                        args.length > 1 && args[1] != null ? (java.util.Map<java.lang.String,java.lang.Object>) HMGsonUtil
                                .fromJson((java.lang.String) args[1], new TypeToken<Map<String, Object>>() {}.getType()) : null);
                break;
            case "setLogType":
                // args[0] must be a Number and its intValue is passed, so 2.0 from a script
                // becomes 2 and 2.7 also becomes 2.
                component.setLogType(args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0);
                break;
        }
        return null;
    }

    public String a() {
        return "UPLogger";
    }
}
