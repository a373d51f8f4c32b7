/*
 * Sink for log text with separate info and error channels.
 */
package com.didi.flp;

/**
 * logger
 */
public interface FlpLogger {

    void logInfo(String msg);

    void logError(String msg);
}
