package com.didi.es.utils;

/**
 * The string helper under the name its callers use; see {@link com.didi.es.util.StringUtils}.
 */
public class StringUtils extends com.didi.es.util.StringUtils {
}
