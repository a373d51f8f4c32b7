package com.didi.es.biz.common.config;

import com.didi.es.fw.EndpointConfig;

/**
 * Addresses of the order flow's server APIs and H5 pages, on the hosts that EndpointConfig names.
 * The ones that end in "=" take the id they name appended.
 */
public final class ApiConstants {
    /** The app server: requests give it their path. */
    public static final String HOST = EndpointConfig.appBaseUrl;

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

    private ApiConstants() {
    }
}
