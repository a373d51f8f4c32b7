/*
 * Holds each service's base address as a mutable static field, first taken from FrameworkConfig
 * and later overwritten by DebugConfigStore.applyConfig. It also holds the H5 page addresses as
 * constants. The constants are built from FrameworkConfig.h5BaseUrl when the class loads, so a
 * debug config that changes BASE_H5_PREFIX does not move them.
 */
package com.didi.es.biz.http.api;

import com.didi.es.framework.FrameworkConfig;

/**
 * 各服务的地址和 H5 页面地址; 服务地址可由调试配置改写
 */
public final class ApiUrls {

    /**
     * Carries a trailing slash that HTTPS_ESAPP_URL lacks, though both start from the same host.
     */
    public static String ESAPP_URL = FrameworkConfig.appHost + "/";
    public static String HTTPS_ESAPP_URL = FrameworkConfig.appHost;
    public static String COMMON_URL = FrameworkConfig.commonHost;
    public static String COMMON_ES_URL = FrameworkConfig.commonEsHost;
    public static String MAP_API_URL = FrameworkConfig.mapApiHost;
    public static String METIS_URL = FrameworkConfig.metisHost;
    public static String ES_URL = FrameworkConfig.esHost;
    public static String BASE_H5_PREFIX = FrameworkConfig.h5BaseUrl;
    public static String ESHARE_URL = FrameworkConfig.shareHost;
    public static String ES_STATIC_URL = FrameworkConfig.staticHost;
    public static String EOS_MARKETING_URL = FrameworkConfig.marketingHost;
    /** 长连接端口, 与调试配置的默认端口一致 */
    public static String PUSH_PORT = "25273";

    /** 退出企业, 调用方接 "&token=...&company_name=..." */
    public static final String QUIT_COMPANY_URL = FrameworkConfig.h5BaseUrl + "/quit-company/index.html?isEsApp=1";
    /** 注销账号, 调用方接 "&token=..." */
    public static final String QUIT_URL = FrameworkConfig.h5BaseUrl + "/quit/index.html?isEsApp=1";
    /** 投诉, 调用方接 "?oid=..." */
    public static final String COMPLAIN_URL = FrameworkConfig.h5BaseUrl + "/complain/index.html";
    public static final String PRICE_POLICY_URL = FrameworkConfig.h5BaseUrl + "/price-policy/index.html";
    public static final String REALTIME_PRICE_POLICY_URL = FrameworkConfig.h5BaseUrl + "/price-policy/realtime.html";
    /** 代金券详情, %s 为代金券 id */
    public static final String VOUCHER_DETAIL_URL = FrameworkConfig.h5BaseUrl + "/voucher/detail.html?voucher_id=%s";
    /** 用车场景介绍, 调用方接 "?token=..." */
    public static final String SCENE_INTRO_URL = FrameworkConfig.h5BaseUrl + "/scene-intro/index.html";
    public static final String APPROVAL_URL = FrameworkConfig.h5BaseUrl + "/approval/index.html";
    public static final String APPROVAL_DETAIL = FrameworkConfig.h5BaseUrl + "/approval/detail.html";

    /**
     * Has only static members, and the private constructor prevents instances.
     */
    private ApiUrls() {
    }
}
