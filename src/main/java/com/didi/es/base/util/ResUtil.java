package com.didi.es.base.util;

import com.didi.es.psngr.esbase.util.ResourceUtil;

/**
 * The resource helper under the name its callers use; see {@link ResourceUtil}.
 */
public class ResUtil extends ResourceUtil {
}
