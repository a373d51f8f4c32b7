package com.didi.biz.debug;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The test server settings in memory: the named configs (the default one always among them),
 * which one is current, and whether debugging is on. {@link DebugConfigStore} keeps them.
 */
public class DebugConfigManager {
    public static final String DEFAULT_NAME = "默认";

    private static final Map<String, DebugConfig> configs = new LinkedHashMap<String, DebugConfig>();
    private static String currentName = DEFAULT_NAME;
    private static boolean debugEnabled;

    static {
        resetConfigs();
    }

    /** Only the default config, which is current and holds no addresses (the built-in ones). */
    public static synchronized void resetConfigs() {
        configs.clear();
        DebugConfig config = new DebugConfig();
        config.setName(DEFAULT_NAME);
        config.setCurrent(true);
        configs.put(DEFAULT_NAME, config);
        currentName = DEFAULT_NAME;
    }

    public static synchronized Map<String, DebugConfig> getConfigMap() {
        return configs;
    }

    public static Map<String, DebugConfig> getConfigs() {
        return getConfigMap();
    }

    public static synchronized DebugConfig getConfig(String name) {
        return name == null ? null : configs.get(name);
    }

    public static boolean isDefaultConfig(String name) {
        return DEFAULT_NAME.equals(name);
    }

    /** Adds or replaces the config of its name; a current one becomes the only current one. */
    public static synchronized void saveConfig(DebugConfig config) {
        if (config == null || config.getName() == null) {
            return;
        }
        configs.put(config.getName(), config);
        if (config.isCurrent()) {
            setCurrentConfig(config.getName());
        }
    }

    public static void addConfig(DebugConfig config) {
        saveConfig(config);
    }

    /** Deletes a config other than the default; deleting the current one makes the default current. */
    public static synchronized void deleteConfig(String name) {
        if (isDefaultConfig(name) || configs.remove(name) == null) {
            return;
        }
        if (name.equals(currentName)) {
            setCurrentConfig(DEFAULT_NAME);
        }
    }

    public static synchronized void setCurrentConfig(String name) {
        if (!configs.containsKey(name)) {
            return;
        }
        currentName = name;
        for (DebugConfig config : configs.values()) {
            config.setCurrent(name.equals(config.getName()));
        }
    }

    public static synchronized String getCurrentName() {
        return currentName;
    }

    public static String getSelectedName() {
        return getCurrentName();
    }

    public static String getCurrentConfigName() {
        return getCurrentName();
    }

    public static synchronized DebugConfig getCurrentConfig() {
        return configs.get(currentName);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
