package com.didi.beatles.im.utils;

/**
 * Numbers read from the IM server's text fields.
 */
public final class IMParseUtil {

    private IMParseUtil() {
    }

    /**
     * The number, or 0 when the text is empty or no integer.
     */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
