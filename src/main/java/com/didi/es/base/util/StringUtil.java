package com.didi.es.base.util;

import com.didi.es.psngr.esbase.util.StringUtils2;

/**
 * The string helper under the name its callers use; see {@link StringUtils2}.
 */
public class StringUtil extends StringUtils2 {
}
