package com.didi.es.biz.common.data;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The dates (yyyy-MM-dd) that CommonUtil2.cacheDates keeps while the process lives.
 */
public class CommonDataStore {

    private static final CommonDataStore INSTANCE = new CommonDataStore();

    private final Set<String> dates = new LinkedHashSet<>();

    public static CommonDataStore getInstance() {
        return INSTANCE;
    }

    public synchronized void addDate(String date) {
        dates.add(date);
    }
}
