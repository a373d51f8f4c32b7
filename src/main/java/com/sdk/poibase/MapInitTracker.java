/*
 * One shared instance times home map start-up, and its methods are synchronized, so marks may come
 * from any thread. Marks keep insertion order; a name marked twice keeps its first place but takes
 * the newer time.
 */
package com.sdk.poibase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 首页地图的初始化计时：start 起算，markTime 记下各阶段距起点的毫秒数，markMapReady 记下地图就绪，
 * finish 把这一次的各项记到日志；recordVendor 记下就绪时的地图厂商。
 */
public final class MapInitTracker {

    private static final MapInitTracker INSTANCE = new MapInitTracker();

    private final Map<String, Long> times = new LinkedHashMap<>();
    private long startTime;
    private int vendor = -1;

    private MapInitTracker() {
    }

    public static MapInitTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        times.clear();
        startTime = System.currentTimeMillis();
    }

    public synchronized void markTime(String name) {
        // E.g. start at 1000 ms and a mark at 1250 ms stores 250.
        times.put(name, System.currentTimeMillis() - startTime);
    }

    public void markMapReady() {
        markTime("map_ready_time");
    }

    public synchronized void recordVendor(int vendor) {
        this.vendor = vendor;
    }

    public synchronized void finish() {
        PoiLog.info("MapInitTracker", "map init " + times + " vendor=" + vendor);
    }
}
