package com.didi.es.main.config;

import com.didi.biz.config.ConfigManager;

/**
 * Where the user is, under the name its callers use; see
 * {@link com.didi.es.main.manager.AppConfigHolder}. The car types the order forms offer are the
 * user's car power from the profile (comma-separated car type ids; empty offers all the city's).
 */
public class AppConfigHolder extends com.didi.es.main.manager.AppConfigHolder {

    public static String getDefaultCarTypeIds() {
        return ConfigManager.getInstance().getCarPower();
    }

    public static String getCarTypeList() {
        return getDefaultCarTypeIds();
    }
}
