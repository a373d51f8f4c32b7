package com.didi.es.util;

import com.didi.es.psngr.esbase.log.AppLogger;

/**
 * The logger under the name its callers use; see {@link AppLogger}.
 */
public class Logger extends AppLogger {
}
