/*
 * A debug environment held as a plain object that Gson stores and restores: a name, an in-use flag
 * and an ordered map from item key to service address. setSelected and setChecked write the same
 * flag.
 */
package com.didi.es.biz.debug;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一套调试环境: 名称, 是否在用, 各服务地址 (键为 DebugConfigSettingActivity 中的配置项名)
 */
public class DebugConfig {

    public static final String KEY_NAME = "config_name";
    public static final String KEY_CHECKED = "config_checked";

    private String name;
    private boolean checked;
    private Map<String, String> values = new LinkedHashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** 同 setChecked */
    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    /**
     * Hands out the live map, so changes made through it change this config.
     */
    public Map<String, String> getValues() {
        return values;
    }

    /** 存一份副本, 模板和新配置互不影响 */
    public void setValues(Map<String, String> values) {
        // Null becomes an empty map, and otherwise the entries are copied in their order.
        this.values = values == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(values);
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
