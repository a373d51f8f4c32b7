/*
 * One shared instance that reads per-business remote toggles.
 */
package com.sdk.poibase;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * 地点相关的业务配置（远程开关）：某业务线是否开启上车点确认页。
 */
public class PoiConfigManager {

    private static final PoiConfigManager INSTANCE = new PoiConfigManager();

    private PoiConfigManager() {
    }

    public static PoiConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isBusinessTypeEnabled(int businessType) {
        // The toggle name is built from the type; e.g. type 7 reads
        // "departure_confirm_business_7".
        return Apollo.getToggle("departure_confirm_business_" + businessType).allow();
    }
}
