package com.didi.es.psngr.esbase.roadMonitor;

import com.didi.es.psngr.esbase.log.AppLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows the road an order takes through the app: each reported event is appended to the
 * order's road (events without an order go to the app's own road) and the road so far is logged
 * under the tag "RoadMonitor". Kept on the device.
 */
public class RoadMonitor {
    private static final String TAG = "RoadMonitor";
    private static final String APP_ROAD = "app";
    private static final RoadMonitor INSTANCE = new RoadMonitor();

    private final Map<String, List<String>> roads = new LinkedHashMap<>();

    public static RoadMonitor getInstance() {
        return INSTANCE;
    }

    /** Starts a new app road; called when the home page opens. */
    public synchronized void start() {
        roads.remove(APP_ROAD);
        report(null, "APP_START");
    }

    /** Appends the event to the road of the order (or of the app when orderId is null). */
    public synchronized void report(String orderId, String event) {
        String key = orderId == null || orderId.isEmpty() ? APP_ROAD : orderId;
        List<String> road = roads.get(key);
        if (road == null) {
            road = new ArrayList<>();
            roads.put(key, road);
        }
        road.add(event);
        AppLogger.info(TAG, key + ": " + String.join(" > ", road));
    }

    public void logEvent(String orderId, String event) {
        report(orderId, event);
    }

    public void record(String orderId, String event) {
        report(orderId, event);
    }
}
