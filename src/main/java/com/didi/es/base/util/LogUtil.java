package com.didi.es.base.util;

import com.didi.es.psngr.esbase.log.AppLogger;

/**
 * The app logger under the name its callers use; see {@link AppLogger}.
 */
public class LogUtil extends AppLogger {
}
