/*
 * Gathers the addresses and operation names that other pages use, as string constants formed by
 * joining a base from EndpointConfig, WebUrls or ApiUrls with a path. Each value is computed once,
 * when the class is first loaded, so the bases must hold their final values by then, and a later
 * change to a base does not reach these strings. Callers append an id to the constants whose query
 * ends in "=". For example, CANCEL_RULE_URL + "42" ends in "cancel-rule/index.html?order_id=42".
 */
package com.didi.es.biz.common.config;

import com.didi.biz.net.api.ApiUrls;
import com.didi.es.biz.common.WebUrls;
import com.didi.es.fw.EndpointConfig;

/**
 * Addresses of the server APIs and H5 pages that the order flow, car, approval and travel pages
 * name, on the hosts that EndpointConfig, WebUrls and ApiUrls name; some are operation names.
 * The ones that end in "=" take the id they name appended.
 */
public final class ApiConstants {
    /** The app server: requests give it their path. */
    public static final String HOST = EndpointConfig.appBaseUrl;

    /**
     * The NPS addresses sit on the app server, beside HOST, while the pages below sit on the H5
     * base.
     */
    public static final String NPS_COMMENTS_URL = EndpointConfig.appBaseUrl + "/nps/comments";
    public static final String NPS_QUESTIONNAIRE_URL = EndpointConfig.appBaseUrl + "/nps/questionnaire";
    public static final String NPS_FEEDBACK_URL = EndpointConfig.appBaseUrl + "/nps/feedback";

    public static final String CERTIFICATE_HELP_URL = EndpointConfig.h5BaseUrl + "/passenger/apps/certificate/help/index.html";
    public static final String RULE_URL = EndpointConfig.h5BaseUrl + "/passenger/apps/rule/index.html?rule_id=";
    public static final String CANCEL_ORDER_H5_URL = EndpointConfig.h5BaseUrl + "/passenger/apps/order/cancel/index.html";
    public static final String TRIP_CANCEL_H5_URL = EndpointConfig.h5BaseUrl + "/passenger/apps/trip/cancel/index.html";
    public static final String PRICE_DETAIL_URL = EndpointConfig.h5BaseUrl + "/passenger/apps/price/estimate-detail/index.html";
    public static final String PICKUP_GUIDE_URL = EndpointConfig.h5BaseUrl + "/passenger/apps/pickup/guide/index.html";
    public static final String CANCEL_RULE_URL = EndpointConfig.h5BaseUrl + "/passenger/apps/order/cancel-rule/index.html?order_id=";
    public static final String ORDER_DETAIL_URL = EndpointConfig.h5BaseUrl + "/passenger/apps/order/detail/index.html?order_id=";
    public static final String budgetCenterNoteUrl = EndpointConfig.h5BaseUrl + "/passenger/apps/budget/note/index.html";
    public static final String TRIP_CARD_URL = EndpointConfig.h5BaseUrl + "/passenger/apps/trip/card/index.html?card_id=";

    /** Base of the safety services (trip sharing, position settings). */
    public static final String BASE_URL = WebUrls.commonBaseUrl;

    /**
     * These three are bare names with no host or path, so they cannot be opened as addresses on
     * their own.
     */
    public static final String TRACK_COORDINATES = "eTrackCoordinates";
    public static final String ORDER_TAB = "eOrderTab";
    public static final String RECOMMEND_RESORT_API = "eRecommendResort";

    /**
     * A fixed host, not derived from any configured base, so it does not follow the endpoint the
     * app is set to.
     */
    public static final String NEAR_DRIVER_HOST = "https://api.map.example";
    public static final String LOGIN_GUIDE_URL = ApiUrls.ESAPP_URL + "eLoginGuide";
    public static final String LUXURY_PREFERENCE_URL = ApiUrls.ESAPP_URL + "eLuxury/preference";
    public static final String LUXURY_DRIVER_URL = ApiUrls.ESAPP_URL + "eLuxury/driverList";
    public static final String LUXURY_CAR_TYPE_URL = ApiUrls.ESAPP_URL + "eLuxury/carTypeList";

    /**
     * No slash is added between base and path here or on the ESAPP_URL lines above, so each base
     * must already end with one.
     */
    public static final String NO_RESPONSE_CERTIFICATE_URL = ApiUrls.ES_STATIC_URL + "no_response_certificate.html";
    public static final String RULE_DETAIL_URL = ApiUrls.ES_STATIC_URL + "rule/detail.html?rule_id=";

    /**
     * Both names hold the same value, so either can be used, but changing one line does not change
     * the other.
     */
    public static final String APPLY_URL = ApiUrls.APPLY_URL;
    public static final String APPROVAL_APPLY_URL = ApiUrls.APPLY_URL;
    public static final String TRAVEL_APPROVAL_APPLY_URL = ApiUrls.ES_STATIC_URL + "approval/travel_apply.html";
    public static final String APPROVAL_LEARN_MORE_URL = ApiUrls.ES_STATIC_URL + "approval/learn_more.html";
    public static final String HELP_URL = ApiUrls.HELP_URL;
    public static final String HELP_PAGE_URL = ApiUrls.HELP_URL;
    public static final String travelApproveUrl = ApiUrls.ES_STATIC_URL + "travel/approve.html";
    public static final String travelDetailUrl = ApiUrls.ES_STATIC_URL + "travel/detail.html";

    /**
     * Private so the class holds constants only and is never instantiated.
     */
    private ApiConstants() {
    }
}
