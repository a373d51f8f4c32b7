/*
 * String constants: a log tag plus identifiers for the map, departure and destination
 * confirmation, and POI selector pages.
 */
package com.sdk.address;

public class AddressTags {
    public static final String LOG_TAG = "TAG_ADDRESS";
    public static final String MAP_PAGE = "map";
    public static final String DEPARTURE_CONFIRM_PAGE = "departure_confirm_page";
    public static final String DESTINATION_CONFIRM_PAGE = "destination_confirm_page";
    public static final String POI_SELECTOR_PAGE = "poi_selector";
}
