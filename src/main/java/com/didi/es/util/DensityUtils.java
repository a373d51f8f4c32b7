package com.didi.es.util;

/**
 * The dimension helper under the name its callers use; see
 * {@link com.didi.es.psngr.esbase.util.DensityUtils}.
 */
public class DensityUtils extends com.didi.es.psngr.esbase.util.DensityUtils {
}
