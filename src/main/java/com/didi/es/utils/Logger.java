package com.didi.es.utils;

/**
 * The logger under the name its callers use; see {@link com.didi.es.util.Logger}.
 */
public class Logger extends com.didi.es.util.Logger {

    public static void i(String msg) {
        info(msg);
    }
}
