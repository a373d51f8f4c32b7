/*
 * Declares a tagged logger with info, warn and error messages.
 */
package com.didi.drouter.util;

public interface TagLogger {
    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
