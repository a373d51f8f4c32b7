package com.didi.biz.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.es.main.BaseApplication;
import com.didi.es.psngr.esbase.http.HttpConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the test server settings across starts, and applies the current config: with debugging
 * on and a common API address set, every host the app names goes to that address.
 */
public class DebugConfigStore {
    private static final String PREFS = "debug_config";
    private static final String KEY_CONFIGS = "configs";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_ENABLED = "enabled";
    private static final Gson gson = new Gson();

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Loads the stored configs and applies the current one. */
    public static void init() {
        SharedPreferences prefs = prefs();
        String json = prefs.getString(KEY_CONFIGS, null);
        if (json != null) {
            Type type = new TypeToken<LinkedHashMap<String, DebugConfig>>() {
            }.getType();
            Map<String, DebugConfig> stored = gson.fromJson(json, type);
            if (stored != null) {
                for (DebugConfig config : stored.values()) {
                    DebugConfigManager.saveConfig(config);
                }
            }
        }
        DebugConfigManager.setCurrentConfig(prefs.getString(KEY_CURRENT, DebugConfigManager.DEFAULT_NAME));
        DebugConfigManager.setDebugEnabled(prefs.getBoolean(KEY_ENABLED, false));
        applyConfig(DebugConfigManager.getCurrentConfig());
    }

    public static void saveAll(Map<String, DebugConfig> configs) {
        prefs().edit().putString(KEY_CONFIGS, gson.toJson(configs))
                .putBoolean(KEY_ENABLED, DebugConfigManager.isDebugEnabled()).apply();
    }

    public static void save(Map<String, DebugConfig> configs) {
        saveAll(configs);
    }

    public static void saveConfigs(Map<String, DebugConfig> configs) {
        saveAll(configs);
    }

    /** Stores the config as the current one and applies it. */
    public static void saveConfig(DebugConfig config) {
        if (config == null) {
            return;
        }
        prefs().edit().putString(KEY_CURRENT, config.getName()).apply();
        applyConfig(config);
    }

    public static void save(DebugConfig config) {
        saveConfig(config);
    }

    /** The address a config put in the override, and the override it replaced (the start command's, say). */
    private static String applied;
    private static String replaced;

    public static void applyConfig(DebugConfig config) {
        if (config == null || !DebugConfigManager.isDebugEnabled()) {
            restoreOverride();
            return;
        }
        String api = config.get(DebugConfig.KEY_COMMON_API);
        if (api != null && api.trim().length() > 0) {
            if (applied == null || !applied.equals(System.getProperty(HttpConfig.SERVER_OVERRIDE_PROPERTY))) {
                replaced = System.getProperty(HttpConfig.SERVER_OVERRIDE_PROPERTY);
            }
            applied = api.trim();
            System.setProperty(HttpConfig.SERVER_OVERRIDE_PROPERTY, applied);
        } else {
            restoreOverride();
        }
    }

    /** Puts back the override that a config's address replaced, if that address is still in place. */
    private static void restoreOverride() {
        if (applied != null && applied.equals(System.getProperty(HttpConfig.SERVER_OVERRIDE_PROPERTY))) {
            if (replaced == null) {
                System.clearProperty(HttpConfig.SERVER_OVERRIDE_PROPERTY);
            } else {
                System.setProperty(HttpConfig.SERVER_OVERRIDE_PROPERTY, replaced);
            }
        }
        applied = null;
    }
}
