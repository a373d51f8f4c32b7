package com.didi.es.util;

/**
 * The dimension helper under the name the home page's views use; see {@link DensityUtils}.
 */
public class ScreenUtil extends DensityUtils {
}
