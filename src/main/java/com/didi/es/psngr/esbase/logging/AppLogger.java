package com.didi.es.psngr.esbase.logging;

/**
 * The app logger under the name its callers use; see
 * {@link com.didi.es.psngr.esbase.log.AppLogger}.
 */
public class AppLogger extends com.didi.es.psngr.esbase.log.AppLogger {
}
