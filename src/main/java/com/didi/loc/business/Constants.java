/*
 * Holds shared settings for the location module: a 30-second timeout given in seconds and in
 * milliseconds, the text charset, and three POI lookup endpoint constants that all hold the same
 * address.
 */
package com.didi.loc.business;

/**
 * Location module constants.
 */
public class Constants {
    public static final int TIMEOUT_SECONDS = 30;

    public static final String CHARSET = "UTF-8";
    /**
     * Derived from TIMEOUT_SECONDS so the two stay in step: 30 * 1000 = 30000.
     */
    public static final long TIMEOUT_MILLIS = Constants.TIMEOUT_SECONDS * 1000;

    public static final String POI_INFO_URL = "https://poi.map.example/mapapi/locationandpoiinfo";
    public static final String POI_INFO_URL_ALT1 = "https://poi.map.example/mapapi/locationandpoiinfo";
    public static final String POI_INFO_URL_ALT2 = "https://poi.map.example/mapapi/locationandpoiinfo";
}
