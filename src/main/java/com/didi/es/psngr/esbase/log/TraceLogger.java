package com.didi.es.psngr.esbase.log;

/**
 * The app logger under the name its callers use; see {@link AppLogger}.
 */
public class TraceLogger extends AppLogger {
}
