/*
 * Holds a name, a current flag and a string map of addresses. The KEY constants are the map's
 * keys, and get reads one entry, returning null when the key is absent.
 */
package com.didi.biz.debug;

import java.util.HashMap;
import java.util.Map;

/**
 * One named set of server addresses for testing: the common API, the H5 pages, the push
 * server and the callbacks, by key. The current one is applied at start when debugging is on.
 */
public class DebugConfig {
    public static final String KEY_NAME = "name";
    public static final String KEY_VALID = "valid";
    public static final String KEY_COMMON_API = "common_api";
    public static final String KEY_COM_HTTPS_API = "com_https_api";
    public static final String KEY_COM_NEW_HTTPS_API = "com_new_https_api";
    public static final String KEY_BASE_H5_URL = "base_h5_url";
    public static final String KEY_SECOND_H5_URL = "second_h5_url";
    public static final String KEY_DEFAULT_PUSH_IP = "default_push_ip";
    public static final String KEY_DEFAULT_PUSH_PORT = "default_push_port";
    public static final String KEY_DEFAULT_TEST_PUSH_IP = "default_test_push_ip";
    public static final String KEY_DEFAULT_TEST_PUSH_PORT = "default_test_push_port";
    public static final String KEY_COMM_DIDI_TAXI_URL = "comm_didi_taxi_url";
    public static final String KEY_WX_CALLBACK_URL = "wx_callback_url";
    public static final String KEY_H5_SCHEDULE_URL = "h5_schedule_url";
    public static final String KEY_H5_APPROVE_URL = "h5_approve_url";

    private String name;
    /**
     * One flag backs both isCurrent and isEnabled, so setEnabled(false) also marks the config as
     * not current.
     */
    private boolean current;
    private Map<String, String> configMap = new HashMap<String, String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isEnabled() {
        return current;
    }

    public void setEnabled(boolean enabled) {
        current = enabled;
    }

    /**
     * Returns the live map, so changes made through it change this config.
     */
    public Map<String, String> getConfigMap() {
        return configMap;
    }

    public void setConfigMap(Map<String, String> configMap) {
        // A null map is replaced by an empty one, so get never dereferences null; a non-null map
        // is kept by reference, not copied.
        this.configMap = configMap == null ? new HashMap<String, String>() : configMap;
    }

    @SuppressWarnings("unchecked")
    public void setValues(Map values) {
        setConfigMap(values);
    }

    public String get(String key) {
        return configMap.get(key);
    }
}
