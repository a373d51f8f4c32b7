package com.didi.es.huidu;

import com.didi.es.main.config.AppConfigHolder;

import java.util.Collections;
import java.util.Set;

/**
 * The cities where the airport pickup and drop-off are in grey release (-1 stands for every
 * city), which the city picker limits its lists to. The app's config brings no grey-release
 * lists, so both are empty and the picker shows every city; the grey release's own city is the
 * user's current one.
 */
public class HuiduCityConfig {

    public static Set<Integer> getPickupCityIds() {
        return Collections.emptySet();
    }

    public static Set<Integer> getSendCityIds() {
        return Collections.emptySet();
    }

    public static String getCityId() {
        return AppConfigHolder.getCityId();
    }
}
