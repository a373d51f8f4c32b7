package com.didi.es.utils;

/**
 * The resource helper under the name its callers use; see {@link com.didi.es.util.ResourceUtils}.
 */
public class ResourceUtils extends com.didi.es.util.ResourceUtils {
}
