/*
 * Holds a static, lazily loaded registry of debug configs keyed by name, together with the current
 * config name and the debug switch. The first call that needs this state creates the map and asks
 * DebugConfigStore.load, which comes back through restore. Nothing here writes to storage, so
 * changes last only until DebugConfigStore.saveConfigs is called. The map keeps insertion order,
 * which is the order getConfigNames returns.
 */
package com.didi.es.biz.debug;

import com.didi.es.biz.http.api.ApiUrls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 调试环境配置表: 按名称存各套配置, 记当前所用的一套和调试开关; 首次使用时从存储读出
 */
public final class DebugConfigManager {

    public static final String DEFAULT_CONFIG = "默认";

    private static Map<String, DebugConfig> configs;
    private static String currentConfigName = DEFAULT_CONFIG;
    private static boolean debugEnabled;

    private DebugConfigManager() {
    }

    /**
     * configs is set before load, so a load that finds no store still leaves an empty map and is
     * not tried again.
     */
    private static synchronized void ensureLoaded() {
        if (configs == null) {
            configs = new LinkedHashMap<>();
            DebugConfigStore.load();
        }
    }

    /**
     * Copies the saved map so the loaded one is not shared, and is called from load while
     * ensureLoaded holds this class's lock, which is reentrant.
     */
    static synchronized void restore(Map<String, DebugConfig> saved, String current, boolean enabled) {
        configs = new LinkedHashMap<>(saved);
        currentConfigName = current;
        debugEnabled = enabled;
    }

    /**
     * Returns the live map, so puts and removes through it change the registry directly.
     */
    public static synchronized Map<String, DebugConfig> getConfigs() {
        ensureLoaded();
        return configs;
    }

    public static DebugConfig getConfig(String name) {
        return getConfigs().get(name);
    }

    public static List<String> getConfigNames() {
        return new ArrayList<>(getConfigs().keySet());
    }

    /** 同名的配置被替换 */
    public static void putConfig(DebugConfig config) {
        // Replacing a config keeps its name's original place in the order.
        getConfigs().put(config.getName(), config);
    }

    public static void addConfig(DebugConfig config) {
        putConfig(config);
    }

    public static void removeConfig(String name) {
        getConfigs().remove(name);
        // Removing the current config makes the default name current.
        if (name != null && name.equals(currentConfigName)) {
            currentConfigName = DEFAULT_CONFIG;
        }
    }

    public static String getCurrentConfigName() {
        ensureLoaded();
        return currentConfigName;
    }

    /** 切换当前配置, 各配置的在用标记随之改变 */
    public static void setCurrentConfig(String name) {
        ensureLoaded();
        currentConfigName = name;
        for (DebugConfig config : configs.values()) {
            // Only the config with this name ends up checked, so a name with no config leaves
            // every config unchecked.
            config.setChecked(config.getName().equals(name));
        }
    }

    /** 默认配置不可删除或停用 */
    public static boolean isDefaultConfig(String name) {
        return DEFAULT_CONFIG.equals(name);
    }

    /** 没有任何配置时建默认配置, 取当前线上地址 */
    public static void initDefaultConfigs() {
        // Reads ApiUrls as it stands now, so once applyConfig has run the default takes those
        // addresses, and a default already in the map is replaced but keeps its place.
        DebugConfig config = new DebugConfig();
        config.setName(DEFAULT_CONFIG);
        config.setChecked(DEFAULT_CONFIG.equals(getCurrentConfigName()));
        Map<String, String> values = new LinkedHashMap<>();
        // These keys must match the ones applyConfig reads in DebugConfigStore, or a value is
        // never applied.
        values.put("ESAPP_GARMETRO_COM", ApiUrls.ESAPP_URL);
        values.put("HTTPS_ESAPP_GARMETRO_COM", ApiUrls.HTTPS_ESAPP_URL);
        values.put("COMMON_DIDITAXI_COM_CN", ApiUrls.COMMON_URL);
        values.put("COMMON_ES_GARMETRO_COM", ApiUrls.COMMON_ES_URL);
        values.put("API_MAP_DIDITAXI_COM_CN", ApiUrls.MAP_API_URL);
        values.put("METIS_ES_GARMETRO_COM", ApiUrls.METIS_URL);
        values.put("ES_GARMETRO_COM", ApiUrls.ES_URL);
        values.put("BASE_H5_PREFIX", ApiUrls.BASE_H5_PREFIX);
        values.put("ESHARE_ES_GARMETRO_COM", ApiUrls.ESHARE_URL);
        values.put("ES__STATIC_GARMETRO_COM", ApiUrls.ES_STATIC_URL);
        values.put("EOS_MARKETING_ES_GARMETRO_COM", ApiUrls.EOS_MARKETING_URL);
        values.put("PUSH_PORT", ApiUrls.PUSH_PORT);
        config.setValues(values);
        putConfig(config);
    }

    public static boolean isDebugEnabled() {
        ensureLoaded();
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        ensureLoaded();
        debugEnabled = enabled;
    }
}
