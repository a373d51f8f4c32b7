/*
 * Persists the debug registry in one private SharedPreferences file and applies a config to
 * ApiUrls. saveConfigs writes the whole map as one Gson JSON string, with the current name and
 * switch read from DebugConfigManager. load reads them back into DebugConfigManager.restore.
 * applyConfig overwrites the static ApiUrls fields, so it affects only addresses read after it
 * runs.
 */
package com.didi.es.biz.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.es.biz.http.api.ApiUrls;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 调试配置的存储, 以及把一套配置的地址用到各服务上
 */
public class DebugConfigStore {

    private static final String PREFS = "es_debug_configs";
    private static final String KEY_CONFIGS = "configs";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_ENABLED = "enabled";

    private static SharedPreferences prefs() {
        Context context = ActivityTracker.getInstance().getApplication();
        // Without an application from ActivityTracker there is no store, and saving and loading
        // then do nothing.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 存下全部配置, 当前配置名和调试开关 */
    public static void saveConfigs(Map<String, DebugConfig> configs) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        // apply() updates the in-memory values at once and writes the file in the background.
        prefs.edit()
                .putString(KEY_CONFIGS, new Gson().toJson(configs))
                .putString(KEY_CURRENT, DebugConfigManager.getCurrentConfigName())
                .putBoolean(KEY_ENABLED, DebugConfigManager.isDebugEnabled())
                .apply();
    }

    static void load() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        // An empty store gives "{}", which Gson reads as an empty map, while a stored JSON null
        // gives null, which is replaced by an empty map below.
        Map<String, DebugConfig> saved = new Gson().fromJson(prefs.getString(KEY_CONFIGS, "{}"),
                new TypeToken<LinkedHashMap<String, DebugConfig>>() {
                }.getType());
        // Missing entries fall back to the default config name and debug off.
        DebugConfigManager.restore(saved == null ? new LinkedHashMap<String, DebugConfig>() : saved,
                prefs.getString(KEY_CURRENT, DebugConfigManager.DEFAULT_CONFIG), prefs.getBoolean(KEY_ENABLED, false));
    }

    /** 把配置中的地址用到各服务上; 没有的项保持原值 */
    public static void applyConfig(DebugConfig config) {
        // A null config or map changes nothing.
        if (config == null || config.getValues() == null) {
            return;
        }
        Map<String, String> v = config.getValues();
        ApiUrls.ESAPP_URL = pick(v, "ESAPP_GARMETRO_COM", ApiUrls.ESAPP_URL);
        ApiUrls.HTTPS_ESAPP_URL = pick(v, "HTTPS_ESAPP_GARMETRO_COM", ApiUrls.HTTPS_ESAPP_URL);
        ApiUrls.COMMON_URL = pick(v, "COMMON_DIDITAXI_COM_CN", ApiUrls.COMMON_URL);
        ApiUrls.COMMON_ES_URL = pick(v, "COMMON_ES_GARMETRO_COM", ApiUrls.COMMON_ES_URL);
        ApiUrls.MAP_API_URL = pick(v, "API_MAP_DIDITAXI_COM_CN", ApiUrls.MAP_API_URL);
        ApiUrls.METIS_URL = pick(v, "METIS_ES_GARMETRO_COM", ApiUrls.METIS_URL);
        ApiUrls.ES_URL = pick(v, "ES_GARMETRO_COM", ApiUrls.ES_URL);
        ApiUrls.BASE_H5_PREFIX = pick(v, "BASE_H5_PREFIX", ApiUrls.BASE_H5_PREFIX);
        ApiUrls.ESHARE_URL = pick(v, "ESHARE_ES_GARMETRO_COM", ApiUrls.ESHARE_URL);
        ApiUrls.ES_STATIC_URL = pick(v, "ES__STATIC_GARMETRO_COM", ApiUrls.ES_STATIC_URL);
        ApiUrls.EOS_MARKETING_URL = pick(v, "EOS_MARKETING_ES_GARMETRO_COM", ApiUrls.EOS_MARKETING_URL);
        ApiUrls.PUSH_PORT = pick(v, "PUSH_PORT", ApiUrls.PUSH_PORT);
    }

    /**
     * Keeps the current address when the key is absent or empty, so a PUSH_PORT of "" leaves the
     * port as it was while "8080" replaces it.
     */
    private static String pick(Map<String, String> values, String key, String current) {
        String value = values.get(key);
        return value == null || value.isEmpty() ? current : value;
    }
}
