/*
 * One shared recorder whose record method is synchronized; each entry is a three-slot array of
 * lng, lat and the time stored as a double.
 */
package com.sdk.poibase;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录上车点大头针最近停留的位置（经度、纬度、时间），最多保留 MAX_RECORDS 条，旧的先丢。
 */
public final class PinLocationRecorder {

    private static final int MAX_RECORDS = 10;
    private static final PinLocationRecorder INSTANCE = new PinLocationRecorder();

    private final List<double[]> records = new ArrayList<>();

    private PinLocationRecorder() {
    }

    public static PinLocationRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(double lng, double lat, long time) {
        // At ten entries the oldest is dropped before the new one is added, so the size never goes
        // past ten.
        if (records.size() == MAX_RECORDS) {
            records.remove(0);
        }
        records.add(new double[]{lng, lat, time});
    }
}
