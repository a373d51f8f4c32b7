package com.didi.es.util;

/**
 * The text helper under the name the home page's entries use; see
 * {@link com.didi.sdk.util.TextUtil}.
 */
public class TextUtil extends com.didi.sdk.util.TextUtil {
}
