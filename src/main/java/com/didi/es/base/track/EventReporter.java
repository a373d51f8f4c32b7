package com.didi.es.base.track;

/**
 * The event tracker under the name its callers use; see {@link com.didi.es.base.event.EventReporter}.
 */
public class EventReporter extends com.didi.es.base.event.EventReporter {
}
