package com.didi.es.util;

/**
 * The logger under the name the home page's views use; see {@link Logger}.
 */
public class LogUtil extends Logger {
}
