/*
 * Holds one shared TravelFormModel for the whole process in an eagerly created instance. Setting a
 * config also calls its loadAddresses, and clearing sets it back to null.
 */
package com.didi.es.data;

import com.didi.es.biz.travel.entry.model.TravelFormModel;

public class ConfigManager {

    private final static ConfigManager INSTANCE = new ConfigManager();
    private TravelFormModel config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public TravelFormModel getConfig() {
        return config;
    }

    public void setConfig(TravelFormModel config) {
        this.config = config;
        // Runs on the object just stored, so passing null stores null and then throws a
        // NullPointerException here.
        this.config.loadAddresses();
    }

    public void clearConfig() {
        config = null;
    }
}
