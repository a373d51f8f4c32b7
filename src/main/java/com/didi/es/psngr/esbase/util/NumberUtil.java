package com.didi.es.psngr.esbase.util;

/**
 * Numbers read from the server's text fields: blank or unreadable text reads as 0.
 */
public class NumberUtil {

    public static int strToInt(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return (int) strToDouble(text);
        }
    }

    public static double strToDouble(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String text) {
        return strToDouble(text);
    }
}
