package com.didi.sdk.audiorecorder.utils;

/**
 * Text checks of the recorder's helpers.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** True for null and for text without any character. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
