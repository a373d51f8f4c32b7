package com.didi.es.v6.confirm.comp.comEstimate.payTag;

import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.travel.core.order.response.EMakeOrderModel;
import com.didi.es.v6.store.EstimateStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Events of the v6 estimate list, each with the estimate's trace id: an estimate shown, the list
 * seen to its end (once per guide state, until lastTrack is cleared), the order submitted and how
 * making it ended.
 */
public class EstimateTracker {
    /** The last position event sent, so that the same one is not sent twice in a row. */
    public static String lastTrack = "";

    private static Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        String traceId = EstimateStore.getInstance().getTraceId();
        params.put("estimate_trace_id", traceId == null ? "" : traceId);
        return params;
    }

    public static void track() {
        EventTracker.trackEvent("es_esapp_estm_sw", params());
    }

    public static void trackPosition(int guideType) {
        trackPositionWithGuide(guideType, false);
    }

    public static void trackPositionWithGuide(int position, boolean guideShown) {
        String key = position + ":" + guideShown;
        if (key.equals(lastTrack)) {
            return;
        }
        lastTrack = key;
        Map<String, Object> params = params();
        params.put("position", position);
        params.put("guide_show", guideShown ? 1 : 0);
        EventTracker.trackEvent("es_esapp_estm_bottom_sw", params);
    }

    public static void trackSubmit() {
        EventTracker.trackEvent("es_esapp_estm_submit_ck", params());
    }

    public static void trackMakeOrderFinally(EMakeOrderModel result) {
        Map<String, Object> params = params();
        params.put("errno", result == null ? -1 : result.getErrcode());
        EventTracker.trackEvent("es_esapp_estm_makeorder_result", params);
    }
}
