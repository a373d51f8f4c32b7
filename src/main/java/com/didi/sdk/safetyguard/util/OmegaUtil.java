package com.didi.sdk.safetyguard.util;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * The safety guard's tracking events, with the scene's order, status, business and city.
 */
public final class OmegaUtil {

    private OmegaUtil() {
    }

    /**
     * The attributes of the scene that every event carries; empty without a scene.
     */
    public static Map<String, Object> generalValues(ISceneParameters parameters) {
        Map<String, Object> values = new HashMap<>();
        if (parameters == null) {
            return values;
        }
        values.put("orderId", parameters.getOrderId());
        if (parameters.getOrderStatus() != null) {
            values.put("orderStatus", parameters.getOrderStatus().value());
        }
        if (parameters.getPageId() != null) {
            values.put("page", parameters.getPageId().value());
        }
        values.put("bid", parameters.getBusinessId());
        values.put("city_id", parameters.getCityId());
        return values;
    }

    public static void track(String eventId, Map<String, Object> values) {
        OmegaSDK.trackEvent(eventId, values);
    }

    public static void track(String eventId, ISceneParameters parameters) {
        track(eventId, generalValues(parameters));
    }

    /**
     * An event of the newer dashboard; it is marked with its version.
     */
    public static void trackNz(String eventId, Map<String, Object> values) {
        Map<String, Object> attrs = values == null ? new HashMap<String, Object>() : new HashMap<>(values);
        attrs.put("sg_version", 2);
        OmegaSDK.trackEvent(eventId, attrs);
    }

    public static void trackNz(String eventId, ISceneParameters parameters, Map<String, Object> values) {
        Map<String, Object> attrs = generalValues(parameters);
        if (values != null) {
            attrs.putAll(values);
        }
        trackNz(eventId, attrs);
    }
}
