/*
 * Holds, in static fields shared across the process, the last accepted driver-location request,
 * the coordinates it was fetched for, and when it was stored. Callers ask isExpired, isNearCache
 * or needsRefresh whether a new fetch is due, and pass each response through updateCache.
 * updateCache rejects it when a driver present in both has an older first timestamp.
 * forwardDriverPush hands a near-driver request to EsPushHelper.
 */
package com.didi.es.biz.ordercreator.creator.driverloc;

import com.didi.common.map.model.LatLng;
import com.didi.es.biz.common.map.location.LocationUtil;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.psngr.esbase.protobuf.DriverLocationInfo;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;

public class DriverLocationCache {
    private static OrderApi cachedInfo;

    /**
     * Stays 0 until the first accepted update, so needsRefresh reports true before then.
     */
    private static long lastUpdateTime;

    private static GulfstreamPassengerDriverLocReq cachedRequest;
    private static double cachedLat;
    private static double cachedLng;

    public static int SHORT_INTERVAL = 10000;
    public static int LONG_INTERVAL = 20000;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public static void forwardDriverPush(int serviceType, int adjust, double fromLat, double fromLng, double toLat, double toLng,
                                         int level, OrderStat orderStat, boolean fencesSource, boolean isLbt, String orderId,
                                         String orderMode, String phone, String channelId, long existsCache, String predictParams) {

        // Passes the same values it receives, but reordered: level and orderStat move ahead of the
        // coordinates.
        EsPushHelper.requestNearDrivers(serviceType, adjust, level, orderStat, fromLat, fromLng, toLat, toLng, fencesSource, isLbt, orderId, orderMode, phone, channelId, existsCache, predictParams);
    }

    public static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * interval is in seconds: 10 means true once more than 10000 ms have passed.
     */
    public static boolean isExpired(int interval) {
        boolean ret = System.currentTimeMillis() - lastUpdateTime > interval * 1000;
        return ret;
    }

    /**
     * A rejected request leaves the request, the coordinates and the time untouched.
     */
    public static boolean updateCache(GulfstreamPassengerDriverLocReq req, double lat, double lng) {
        if (isUpdateValid(DriverLocationCache.cachedRequest, req)) {
            cachedRequest = req;
            cachedLat = lat;
            cachedLng = lng;
            lastUpdateTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 只有时间戳比缓存中的更新，才有必要更新缓存
     */
    private static boolean isUpdateValid(GulfstreamPassengerDriverLocReq req, GulfstreamPassengerDriverLocReq newReq) {
        // The check runs only when both requests have non-empty loc lists; a null or empty new
        // request, or an empty cache, is accepted and replaces the cached one.
        if (newReq != null
                && newReq.loc != null
                && !newReq.loc.isEmpty()
                && req != null
                && req.loc != null
                && !req.loc.isEmpty()) {
            // 同一辆车，时间戳比缓存中的老，则不更新；其他情况下，缓存为空或者时间戳比缓存中的新，都更新
            for (DriverLocationInfo newLoc : newReq.loc) {
                for (DriverLocationInfo loc : req.loc) {
                    // Example: for the same driver, a cached first timestamp of 100 and a new one
                    // of 90 means reject; equal timestamps are accepted.
                    if (newLoc.dirverId.equals(loc.dirverId)
                            && newLoc.coords.get(0) != null
                            && loc.coords.get(0) != null
                            && newLoc.coords.get(0).timestamp.intValue() < loc.coords.get(0).timestamp.intValue()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static GulfstreamPassengerDriverLocReq getCachedRequest() {
        return cachedRequest;
    }

    public static boolean isNearCache(double lat, double lng, double distance) {
        LatLng fromLatLng = new LatLng(cachedLat, cachedLng);
        LatLng toLatLng = new LatLng(lat, lng);
        // A zero cached latitude or longitude, as before any update, counts as near.
        return cachedLat == 0 || cachedLng == 0 || LocationUtil.getDistance(fromLatLng, toLatLng) < distance;
    }

    /**
     * 距离过远 超过60秒
     */
    public static boolean needsRefresh(double lat, double lng, double distance) {
        // Refreshes when the point is not within distance of the cached one or the cache is older
        // than 60000 ms.
        return !isNearCache(lat, lng, distance) || System.currentTimeMillis() - lastUpdateTime > 60000;
    }
}
