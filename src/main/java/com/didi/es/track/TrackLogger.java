package com.didi.es.track;

/**
 * The logger under the name the home page's views use to trace their layout; see
 * {@link com.didi.es.psngr.esbase.log.AppLogger}.
 */
public class TrackLogger extends com.didi.es.psngr.esbase.log.AppLogger {
}
