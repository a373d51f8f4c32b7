/*
 * Static helpers; each one sends a single tracking event with a fixed event name and an
 * estimate_trace_id parameter set to an empty string.
 */
package com.didi.es.v6.waitrsp.comp.waitrsppanel.track;

import com.didi.es.psngr.esbase.tracker.EventTracker;

public class EstimateTracker {
    public static void trackBackupCheck() {
        EventTracker.trackEvent("es_esapp_estm_backup_ck", "estimate_trace_id", "");
    }

    public static void trackViewSwitch() {
        EventTracker.trackEvent("es_esapp_estm_view_sw", "estimate_trace_id", "");
    }
}
