package com.didi.es.base.log;

/**
 * The app logger under the name its callers use; see
 * {@link com.didi.es.psngr.esbase.log.AppLogger}.
 */
public class EsLogger extends com.didi.es.psngr.esbase.log.AppLogger {
}
