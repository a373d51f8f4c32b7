/*
 * Compile-time build constants: product id, package name, build type and version, environment
 * flags, and the service base URLs that EndpointConfig copies into its own fields at class load.
 * Every member is a public static final primitive or string literal, so Java inlines the values
 * into callers at compile time.
 */
package com.didi.es.framework;

public final class FrameworkConfig {
    public static final String productId = "25273";
    public static final boolean isDebugEnabled = false;

    public static final String packageName = "com.didi.es.framework";
    /**
     * Holds the same string as packageName.
     */
    @Deprecated
    public static final String legacyPackageName = "com.didi.es.framework";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 222;
    public static final String versionName = "3.6.6";
    /**
     * isTestEnv and isDebugEnabled are both false here, matching the release buildType.
     */
    public static final boolean isTestEnv = false;
    public static final String mapApiHost = "https://geo.example";
    public static final String h5BaseUrl = "https://assets.example/static/web/app_v2/h5_blue";
    public static final String commonHost = "https://shared-cn.example";
    public static final String commonEsHost = "https://shared-two.example";
    public static final String marketingHost = "https://promo.example";
    public static final String hkAppHost = "https://mobile-region.example";
    public static final String perceiveHost = "https://sense.example";
    public static final String appHost = "https://mobile.example";
    public static final String shareHost = "https://sharing.example";
    public static final String appGatewayHost = "https://mobile.example";
    public static final String openHost = "https://proxy.example";
    public static final String esHost = "https://portal.example";
    public static final String staticHost = "https://assets.example";
    public static final String appHostSecondary = "https://mobile.example";
    public static final String metisHost = "https://insight.example";
    public static final String buildTimestamp = "20230529140748";
    /**
     * Unlike the other hosts, gwaHost and gwaHkHost carry no scheme prefix, so any URL built from
     * them needs one added.
     */
    public static final String gwaHost = "gw.example";
    public static final String gwaHkHost = "gw-region.example";
}
