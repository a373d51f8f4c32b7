package com.didi.es.psngr.esbase.util;

/**
 * The resource helper under the name its callers use; see {@link ResourceUtil}.
 */
public class ResourcesHelper extends ResourceUtil {
}
