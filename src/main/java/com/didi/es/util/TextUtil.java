package com.didi.es.util;

/**
 * The text helper under the name the home page's entries use; see
 * {@link com.didi.sdk.util.TextUtil}.
 */
public class TextUtil {

    public static boolean isEmpty(String text) {
        return com.didi.sdk.util.TextUtil.isEmpty(text);
    }
}
