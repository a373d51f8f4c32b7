package com.didi.es.base.util;

/**
 * The repeated-click guard under the name its callers use; see
 * {@link com.didi.es.psngr.esbase.util.ClickUtil}.
 */
public class ClickUtil extends com.didi.es.psngr.esbase.util.ClickUtil {
}
