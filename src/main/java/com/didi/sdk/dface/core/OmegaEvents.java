package com.didi.sdk.dface.core;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.dface.utils.DShareUtils;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * The face check's events. The dispatch page saves the business's event prefix, product type and
 * detection SDK type; each event carries them, under the business's prefix when it has one.
 */
public class OmegaEvents {

    public static final String BIZ_EVENT_PREFIX = "dface_biz_event_prefix";
    public static final String PRODUCT_TYPE = "dface_product_type";
    public static final String SDK_TYPE = "dface_sdk_type";

    public static void sendEvent(Context context, String eventId, Map<String, Object> attrs) {
        DShareUtils share = new DShareUtils(context);
        Map<String, Object> params = new HashMap<>();
        params.put("product_type", share.getInt(PRODUCT_TYPE));
        params.put("sdk_type", share.getInt(SDK_TYPE));
        if (attrs != null) {
            params.putAll(attrs);
        }
        String prefix = share.getString(BIZ_EVENT_PREFIX);
        Omega.trackEvent(TextUtils.isEmpty(prefix) ? eventId : prefix + eventId, params);
    }

    public static void sendEventOnlyCommonAttrs(Context context, String eventId) {
        sendEvent(context, eventId, null);
    }
}
