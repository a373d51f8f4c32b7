package com.didi.es.psngr.esbase.tracking;

/**
 * The event reporting under the name its callers use; see
 * {@link com.didi.es.psngr.esbase.track.EventTracker}.
 */
public class EventTracker extends com.didi.es.psngr.esbase.track.EventTracker {
}
