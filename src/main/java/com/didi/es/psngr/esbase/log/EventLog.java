package com.didi.es.psngr.esbase.log;

/**
 * The app logger under the name the download service uses; see {@link AppLogger}.
 */
public class EventLog extends AppLogger {
}
