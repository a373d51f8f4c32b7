package com.didi.es.biz.debug;

/**
 * The debug config store under the name the settings screen uses; see {@link DebugConfigStore}.
 */
public class DebugConfigHelper extends DebugConfigStore {

    /** 存下并启用当前配置 */
    public static void saveCurrentConfig(DebugConfig config) {
        saveConfigs(DebugConfigManager.getConfigs());
        applyConfig(config);
    }
}
