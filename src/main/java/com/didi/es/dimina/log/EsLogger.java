/*
 * Holds one shared Logger tagged "EsMini", created at class load and returned by getLogger.
 */
package com.didi.es.dimina.log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class EsLogger {

    private static final Logger logger= LoggerFactory.getLogger("EsMini");

    public static Logger getLogger() {
        return logger;
    }
}
