package com.didi.es.psngr.esbase.util;

/**
 * The app facts under the name the debug tools use; see {@link AppInfoUtil}.
 */
public class PackageUtil extends AppInfoUtil {
}
