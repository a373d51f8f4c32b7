/*
 * Records the traffic events a user reports, in report order, in one process-wide instance; adds
 * and reads lock that instance, so a reader gets a snapshot that later reports leave unchanged.
 */
package com.didi.map.common;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户在地图上上报的路况事件（类型、事件 id、位置），按上报顺序记下。
 */
public final class TrafficEventManager {

    private static final TrafficEventManager INSTANCE = new TrafficEventManager();

    private final List<ReportedEvent> reported = new ArrayList<>();

    private TrafficEventManager() {
    }

    public static TrafficEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reportTrafficEvent(int type, long eventId, LatLng position) {
        reported.add(new ReportedEvent(type, eventId, position));
    }

    public synchronized List<ReportedEvent> getReportedEvents() {
        // The copy is made before wrapping, so the returned list is fixed at the time of the call
        // and cannot be changed through it or by later reports.
        return Collections.unmodifiableList(new ArrayList<>(reported));
    }

    /**
     * 一次上报。
     */
    public static final class ReportedEvent {
        public final int type;
        public final long eventId;
        public final LatLng position;

        ReportedEvent(int type, long eventId, LatLng position) {
            this.type = type;
            this.eventId = eventId;
            this.position = position;
        }
    }
}
