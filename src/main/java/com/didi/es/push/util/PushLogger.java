package com.didi.es.push.util;

import com.didi.es.psngr.esbase.log.AppLogger;

/**
 * The app logger under the name the push receivers use; see {@link AppLogger}.
 */
public class PushLogger extends AppLogger {
}
