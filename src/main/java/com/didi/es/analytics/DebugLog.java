package com.didi.es.analytics;

/**
 * The app logger under the name the company-car screens use; see
 * {@link com.didi.es.psngr.esbase.log.AppLogger}.
 */
public class DebugLog extends com.didi.es.psngr.esbase.log.AppLogger {
}
