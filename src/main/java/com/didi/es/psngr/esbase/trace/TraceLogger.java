package com.didi.es.psngr.esbase.trace;

/**
 * The app logger under the name its callers use; see
 * {@link com.didi.es.psngr.esbase.log.AppLogger}.
 */
public class TraceLogger extends com.didi.es.psngr.esbase.log.AppLogger {
}
