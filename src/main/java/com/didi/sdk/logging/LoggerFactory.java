/*
 * Hands out one shared Logger per name from a concurrent map and keeps the context and config that
 * init2 stores in static volatile fields for the rest of the package. The name-keyed and Class or
 * bizType overloads all end in the String overload, so any two calls that build the same name get
 * the same instance.
 */
package com.didi.sdk.logging;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 取按名字复用的 Logger。init2 在应用启动时调用一次，之后 isInitial 为 true。
 */
public final class LoggerFactory {

    private static final ConcurrentHashMap<String, Logger> LOGGERS = new ConcurrentHashMap<>();
    private static volatile Context context;
    private static volatile LoggerConfig config;

    private LoggerFactory() {
    }

    public static void init2(Context context, LoggerConfig config) {
        // The application context is kept when there is one, so this static field does not hold a
        // shorter-lived context such as an Activity alive.
        LoggerFactory.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LoggerFactory.config = config;
    }

    public static boolean isInitial() {
        // Only the context is checked: a call with a null config still counts as initialised.
        return context != null;
    }

    static LoggerConfig getConfig() {
        return config;
    }

    public static Logger getLogger(String name) {
        Logger logger = LOGGERS.get(name);
        if (logger == null) {
            logger = new Logger(name);
            // Two threads may both miss the get and build a Logger; putIfAbsent keeps the first
            // one stored, and the loser returns that one, so each name maps to a single Logger.
            Logger old = LOGGERS.putIfAbsent(name, logger);
            if (old != null) {
                logger = old;
            }
        }
        return logger;
    }

    public static Logger getLogger(Class<?> clazz) {
        // Only the simple name is used, so classes with the same simple name in different packages
        // share one Logger.
        return getLogger(clazz.getSimpleName());
    }

    /**
     * 业务线 bizType 下的 Logger，标签为 "bizType-name"
     */
    public static Logger getLogger(String name, String bizType) {
        // For example name "order" and bizType "car" give the logger named "car-order".
        return getLogger(bizType + "-" + name);
    }
}
