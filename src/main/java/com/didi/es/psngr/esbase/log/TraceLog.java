package com.didi.es.psngr.esbase.log;

/**
 * The app logger under the name its callers use; see
 * {@link com.didi.es.psngr.esbase.log.AppLogger}.
 */
public class TraceLog extends com.didi.es.psngr.esbase.log.AppLogger {
}
