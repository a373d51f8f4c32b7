package com.didi.es.base.util;

import com.didi.es.psngr.esbase.util.DensityUtils;

/**
 * The screen and density helper under the name its callers use; see {@link DensityUtils}.
 */
public class ScreenUtils extends DensityUtils {
}
