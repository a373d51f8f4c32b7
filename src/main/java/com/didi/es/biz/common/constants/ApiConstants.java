package com.didi.es.biz.common.constants;

import com.didi.biz.net.api.ApiUrls;
import com.didi.es.biz.common.WebUrls;

/**
 * The servers' addresses and operations that the car, approval and travel pages name; the hosts
 * are those of {@link WebUrls} and {@link ApiUrls}.
 */
public class ApiConstants {

    /** Base of the safety services (trip sharing, position settings). */
    public static final String BASE_URL = WebUrls.commonBaseUrl;

    public static final String TRACK_COORDINATES = "eTrackCoordinates";
    public static final String ORDER_TAB = "eOrderTab";

    public static final String NEAR_DRIVER_HOST = "https://api.map.example";
    public static final String LOGIN_GUIDE_URL = ApiUrls.ESAPP_URL + "eLoginGuide";
    public static final String LUXURY_PREFERENCE_URL = ApiUrls.ESAPP_URL + "eLuxury/preference";
    public static final String LUXURY_DRIVER_URL = ApiUrls.ESAPP_URL + "eLuxury/driverList";
    public static final String LUXURY_CAR_TYPE_URL = ApiUrls.ESAPP_URL + "eLuxury/carTypeList";

    public static final String NO_RESPONSE_CERTIFICATE_URL = ApiUrls.ES_STATIC_URL + "no_response_certificate.html";
    public static final String RULE_DETAIL_URL = ApiUrls.ES_STATIC_URL + "rule/detail.html?rule_id=";

    public static final String APPLY_URL = ApiUrls.APPLY_URL;
    public static final String APPROVAL_APPLY_URL = ApiUrls.APPLY_URL;
    public static final String TRAVEL_APPROVAL_APPLY_URL = ApiUrls.ES_STATIC_URL + "approval/travel_apply.html";
    public static final String APPROVAL_LEARN_MORE_URL = ApiUrls.ES_STATIC_URL + "approval/learn_more.html";
    public static final String HELP_URL = ApiUrls.HELP_URL;
    public static final String HELP_PAGE_URL = ApiUrls.HELP_URL;
    public static final String travelApproveUrl = ApiUrls.ES_STATIC_URL + "travel/approve.html";
    public static final String travelDetailUrl = ApiUrls.ES_STATIC_URL + "travel/detail.html";
}
