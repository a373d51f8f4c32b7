/*
 * Null and zero-length text count as empty; text made of spaces, such as " ", does not.
 */
package com.didi.sdk.util;

/**
 * 文本工具。
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * null 与空串算空
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
