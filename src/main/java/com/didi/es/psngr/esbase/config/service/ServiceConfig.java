/*
 * Caches one ServiceConfig per name in a static map. Each one is backed by a private
 * SharedPreferences file whose name is built from the module name and is read and written through
 * boolean accessors.
 */
package com.didi.es.psngr.esbase.config.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个业务模块的本地配置, 每个模块名一个存储文件
 */
public final class ServiceConfig {

    private static final Map<String, ServiceConfig> INSTANCES = new HashMap<>();

    private final SharedPreferences preferences;

    private ServiceConfig(Context context, String name) {
        // Only the SharedPreferences is kept, taken from the application context, so the instance
        // holds no reference to the Context passed in.
        preferences = context.getApplicationContext().getSharedPreferences("es_service_" + name, Context.MODE_PRIVATE);
    }

    /** 同名返回同一个 */
    public static synchronized ServiceConfig getInstance(Context context, String name) {
        // The first context given for a name creates the file; later calls under that name ignore
        // their context.
        ServiceConfig config = INSTANCES.get(name);
        if (config == null) {
            config = new ServiceConfig(context, name);
            INSTANCES.put(name, config);
        }
        return config;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, while getBoolean sees the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
