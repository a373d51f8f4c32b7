// Stand-in for com.didi.beatles.im.access.utils.IMTextUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.access.utils;

/**
 * Splits a common word of the form "title###content".
 */
public final class IMTextUtils {

    private static final String SEPARATOR = "###";

    private IMTextUtils() {
    }

    public static String getTitle(String str) {
        if (str == null) {
            return null;
        }
        int i = str.indexOf(SEPARATOR);
        return i < 0 ? str : str.substring(0, i);
    }

    public static String getContent(String str) {
        if (str == null) {
            return null;
        }
        int i = str.indexOf(SEPARATOR);
        return i < 0 ? "" : str.substring(i + SEPARATOR.length());
    }
}
