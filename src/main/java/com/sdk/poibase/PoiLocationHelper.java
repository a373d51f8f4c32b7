/*
 * One shared instance keeps the last recorded longitude, latitude and time, overwrites all three
 * on each record call, and logs the new values.
 */
package com.sdk.poibase;

/**
 * 大头针吸附到推荐点时记下该位置（经纬度）和时间，供之后的选点请求比对。
 */
public class PoiLocationHelper {

    private static final PoiLocationHelper INSTANCE = new PoiLocationHelper();

    private double lastLng;
    private double lastLat;
    private long lastTime;

    private PoiLocationHelper() {
    }

    public static PoiLocationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so the three fields are written together and no caller sees a half-updated
     * location.
     */
    public synchronized void recordLocation(double lng, double lat, long time) {
        lastLng = lng;
        lastLat = lat;
        lastTime = time;
        PoiLog.log("PoiLocationHelper", "location " + lat + "," + lng + " at " + time);
    }
}
