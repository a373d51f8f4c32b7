/*
 * Groups tracking helpers. Only PopupTracker has code: it sends a confirm event or a cancel event
 * for a popup, each carrying an is_pop flag.
 */
package com.didi.es.biz.tracking;

import com.didi.es.psngr.esbase.track.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class TrackingEvents {
    public static abstract class TrackingConstants {
    }

    public static abstract class TrackingBase {

    }

    public static abstract class PopupTracker {

        // 1 is pop; 0 no pop
        public static void trackPopupAction(boolean isConfirm, boolean isPop) {
            final Map<String, Object> param = new HashMap<>();
            param.put("is_pop", isPop ? 1 : 0);

            if (isConfirm) {
                EventTracker.trackEvent("zeusapp_striving_popconfir_ck", param);
            } else {
                EventTracker.trackEvent("zeusapp_striving_popccanc_ck", param);
            }
        }
    }
}
