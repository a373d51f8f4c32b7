package com.didi.es.log;

/**
 * The app logger under the name its callers use; see
 * {@link com.didi.es.psngr.esbase.log.AppLogger}.
 */
public class DebugLog extends com.didi.es.psngr.esbase.log.AppLogger {
}
