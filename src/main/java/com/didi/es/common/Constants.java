package com.didi.es.common;

/**
 * Names shared by the app's screens: the folders under the app's root path.
 */
public class Constants {
    /** Cached downloads and images. */
    public static final String CACHE_DIR = "cache/";
    /** Files the app keeps, such as downloaded updates. */
    public static final String FILE_DIR = "files/";
}
