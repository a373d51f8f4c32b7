/*
 * Per-page settings for a Hummer host: bundle name, whether the page comes from a URL, the Hummer
 * config and a dev tools object.
 */
package com.valrelin.hummer.contract;

import com.didi.hummer.HummerConfig;

/**
 * Hummer针对单个实例的page配置
 */

public interface PageConfig {

    /**
     * 获取BundleName
     */
    String getBundleName();

    boolean isFromUrl();

    /**
     * 获取hummer配置
     */
    HummerConfig getHummerConfig();

    /**
     * DevTools
     */
    com.didi.hummer.devtools.b_2 getDevTools();

}
