/*
 * Exposes logging to Hummer scripts as the UPLogger component, with one static method per level.
 * Each method writes eventName, then "||", then the event map as Gson JSON. For example,
 * infoEvent("pay", {step=1}) logs pay||{"step":1}, and a null map is written as null.
 */
package com.didi.payment.hummer.logger;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.payment.base.utils.PayLogUtil;
import com.google.gson.Gson;

import java.util.Map;

/***
 * 封装Logger 打印日志的各个类型
 */
@Component("UPLogger")
public class UPLoggerComponent {
    /**
     * One shared static Gson is reused by every log call.
     */
    private static final Gson gson;
    private static final String tag = "UPLogger";

    static {
        gson = new Gson();
    }

    /**
     * Every construction throws with the class's simple name in the message; the logging methods
     * are static and need no instance.
     */
    public UPLoggerComponent() {
        String simpleName = this.getClass().getSimpleName();
        throw new RuntimeException(simpleName + " should not be instantiated");
    }

    @JsMethod("traceEvent")
    public static void traceEvent(String eventName, Map<String, Object> eventData) {
        PayLogUtil.trace("HummerBase", tag, eventName + "||" + gson.toJson(eventData));
    }

    @JsMethod("debugEvent")
    public static void debugEvent(String eventName, Map<String, Object> eventData) {
        PayLogUtil.debug("HummerBase", tag, eventName + "||" + gson.toJson(eventData));
    }

    @JsMethod("infoEvent")
    public static void infoEvent(String eventName, Map<String, Object> eventData) {
        PayLogUtil.info("HummerBase", tag, eventName + "||" + gson.toJson(eventData));
    }

    @JsMethod("warnEvent")
    public static void warnEvent(String eventName, Map<String, Object> eventData) {
        PayLogUtil.warn("HummerBase", tag, eventName + "||" + gson.toJson(eventData));
    }

    @JsMethod("errorEvent")
    public static void errorEvent(String eventName, Map<String, Object> eventData) {
        PayLogUtil.error("HummerBase", tag, eventName + "||" + gson.toJson(eventData));
    }

    // 设置Logger打印类型，当前为空实现
    @JsMethod("setLogType")
    public static void setLogType(int logType) {
    }
}
