package com.didi.es.psngr.esbase.push.out.util;

import com.didi.es.psngr.esbase.log.AppLogger;

/**
 * The app logger under the name the push module uses; see {@link AppLogger}.
 */
public class Logger2 extends AppLogger {
}
