package com.didi.es.psngr.esbase.util;

/**
 * The string helper under the name its callers use; see {@link StringUtils2}.
 */
public class StringUtil extends StringUtils2 {
}
