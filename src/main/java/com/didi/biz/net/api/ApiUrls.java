/*
 * Holds the fixed addresses used by the company-car screens. A few service bases have operation
 * names or paths appended to them by callers, and web pages are built from one static host plus a
 * page path. Several fields are second names for the same string, such as approvalUrl for
 * APPROVAL_URL, QUIT_URL for QUIT_COMPANY_URL and vipRegUrl for REGISTER_COMPANY_URL, so changing
 * the first value changes its twin too. The three route service addresses come from methods, each
 * joining the route host with a fixed path.
 */
package com.didi.biz.net.api;

/**
 * Where the company-car screens send their requests and which web pages they open. The request
 * layer points every host at the test server when es.server.override is set.
 */
public class ApiUrls {

    public static final String APP_HOST = "https://esapp.service.example";
    /**
     * STATIC_HOST has no trailing slash, so every page path built from it below starts with "/".
     */
    private static final String STATIC_HOST = "https://static.service.example/static/web/app_v2/h5_blue";

    /** The operations ("eLogin", "eGetConfig" ...) are sent to this URL followed by their name. */
    public static final String ESAPP_URL = APP_HOST + "/esapp/";
    /**
     * The same string as ESAPP_URL, which already uses https, so both names reach the same base.
     */
    public static final String HTTPS_ESAPP_URL = ESAPP_URL;
    public static final String ES_URL = APP_HOST + "/es/";
    public static final String COMMON_URL = "https://common.service.example/";
    public static final String COMMON_ES_URL = COMMON_URL + "es/";
    /**
     * Adds the slash for callers that append bare paths: ES_STATIC_URL plus "img/a.png" gives
     * STATIC_HOST followed by "/img/a.png".
     */
    public static final String ES_STATIC_URL = STATIC_HOST + "/";
    /**
     * Equal to STATIC_HOST itself, with no trailing slash, unlike ES_STATIC_URL; anything appended
     * must bring its own "/".
     */
    public static final String BASE_H5_PREFIX = STATIC_HOST;
    public static final String ESHARE_URL = "https://share.service.example/";
    public static final String EOS_MARKETING_URL = "https://marketing.service.example/";
    public static final String METIS_URL = "https://insight.service.example/";
    public static final String MAP_API_URL = "https://poi.map.example/mapapi/";
    public static final int PUSH_PORT = 25271;

    public static final String ABOUT_COMPANY_URL = STATIC_HOST + "/about.html";
    public static final String APPLY_URL = STATIC_HOST + "/approval/apply.html";
    public static final String APPROVAL_DETAIL = STATIC_HOST + "/approval/detail.html";
    /**
     * Second name for APPROVAL_DETAIL, so both point to the same page.
     */
    public static final String APPROVAL_DETAIL_URL = APPROVAL_DETAIL;
    public static final String APPROVAL_URL = STATIC_HOST + "/approval/index.html";
    public static final String approvalUrl = APPROVAL_URL;
    public static final String H5_APPROVE_USECAR_SELECT = STATIC_HOST + "/approval/usecar.html";
    public static final String COMPLAIN_URL = STATIC_HOST + "/complain.html";
    public static final String COST_DETAILS_URL = STATIC_HOST + "/cost_detail.html";
    public static final String FREE_SECRET_AGREEMENT_URL = STATIC_HOST + "/free_secret_agreement.html";
    public static final String FREE_SECRET_DESC_URL = STATIC_HOST + "/free_secret_desc.html";
    public static final String HELP_URL = STATIC_HOST + "/help.html";
    public static final String NEW_FUNCTION_INSTRUCT_URL = STATIC_HOST + "/new_function.html";
    public static final String PRICE_POLICY_URL = STATIC_HOST + "/price_policy.html";
    public static final String PRICE_POLICY_OTHER_URL = STATIC_HOST + "/price_policy_other.html";
    public static final String REALTIME_PRICE_POLICY_URL = STATIC_HOST + "/price_policy_realtime.html";
    public static final String QUIT_COMPANY_URL = STATIC_HOST + "/quit_company.html";
    public static final String QUIT_URL = QUIT_COMPANY_URL;
    public static final String REGISTER_COMPANY_URL = STATIC_HOST + "/register_company.html";
    public static final String vipRegUrl = REGISTER_COMPANY_URL;
    public static final String RULE_URL = STATIC_HOST + "/rule.html";
    public static final String SCENE_INTRO_URL = STATIC_HOST + "/scene_intro.html";
    public static final String sceneGuideUrl = SCENE_INTRO_URL;
    public static final String SCHEDULE_RULE_URL = STATIC_HOST + "/schedule_rule.html";
    public static final String scheduleDetailUrl = STATIC_HOST + "/schedule_detail.html";
    public static final String tripCancelUrl = STATIC_HOST + "/trip_cancel.html";
    public static final String VOUCHER_DETAIL_URL = STATIC_HOST + "/voucher_detail.html";

    /** The shared-ride ("任我行") service. */
    public static final String X_URL = "https://x.service.example/x/";
    /**
     * Built on the static host, not on X_URL, so this page follows STATIC_HOST when that changes.
     */
    public static final String X_HOME_URL = STATIC_HOST + "/renwoxing/index.html";

    private static final String ROUTE_HOST = "https://route.example/navi/v1/passenger/";

    /**
     * Each call joins ROUTE_HOST with a fixed segment, giving ROUTE_HOST followed by
     * "orderroute/". The trailing slash lets callers append further path segments directly.
     */
    public static String getOrderRouteUrl() {
        return ROUTE_HOST + "orderroute/";
    }

    public static String getMultiRouteUrl() {
        return ROUTE_HOST + "multiroute/";
    }

    public static String getOrderTrajUrl() {
        return ROUTE_HOST + "ordertraj/";
    }
}
