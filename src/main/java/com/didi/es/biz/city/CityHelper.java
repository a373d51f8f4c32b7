package com.didi.es.biz.city;

import com.didi.es.biz.common.data.db.CityDbManager;

/**
 * The city pickers' helper: at start-up it sets up the city store that the pickers read.
 */
public class CityHelper {

    private CityHelper() {
    }

    public static void init() {
        CityDbManager.getInstance();
    }
}
