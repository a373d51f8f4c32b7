package com.didi.es.util;

/**
 * The resource helper under the name the home page's views use; see {@link ResourceUtils}.
 */
public class ResUtil extends ResourceUtils {
}
