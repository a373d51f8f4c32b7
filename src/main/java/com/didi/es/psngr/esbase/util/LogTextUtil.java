package com.didi.es.psngr.esbase.util;

/**
 * Text made fit for one log line: line breaks and tabs become spaces, and anything past the limit
 * is cut with a note of how much was left off.
 */
public final class LogTextUtil {

    public static final int MAX_LENGTH = 2000;

    private LogTextUtil() {
    }

    public static String format(String text) {
        if (text == null) {
            return "null";
        }
        String line = text.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ');
        if (line.length() <= MAX_LENGTH) {
            return line;
        }
        return line.substring(0, MAX_LENGTH) + "...(" + (line.length() - MAX_LENGTH) + " more)";
    }
}
