package com.didi.es.util;

/**
 * The logger under the name the web pages use; see {@link Logger}.
 */
public class LogUtils extends Logger {
}
