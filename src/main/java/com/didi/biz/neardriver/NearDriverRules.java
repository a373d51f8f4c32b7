package com.didi.biz.neardriver;

import com.didi.biz.net.model.RequestParams;
import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.es.model.ENearDriverModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.esbase.protobuf.Coordinate;
import com.didi.es.psngr.esbase.protobuf.DriverLocationInfo;
import com.didi.es.psngr.esbase.protobuf.GulfstreamPassengerDriverLocReq;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.didi.es.service.HttpClient;

/**
 * The drivers near a point: asks the server ("eNearDrivers") for the drivers of a product and
 * car type around the point; without a listener the answer goes to the pages' driver location
 * listeners as a pushed message would. The last answer and the point it was for are kept, and
 * an answer counts for a point when one of its drivers is within {@link #RANGE_METERS}.
 */
public class NearDriverRules {
    /** How often the order pages ask again. */
    public static long nearDriverRefreshMs = 10000;
    public static long nearDriverInterval = 10000;
    /** How often a waiting page asks again for its order's driver and for its order's status. */
    public static long pollInterval = 10000;
    public static long orderPollInterval = 5000;
    /** How often the order form asks again for the time a car needs to come. */
    public static long etaRefreshMs = 30000;
    public static final double RANGE_METERS = 5000;

    private static GulfstreamPassengerDriverLocReq lastDriverLoc;
    private static double lastLat;
    private static double lastLng;

    public static void requestNearDrivers(int productId, double lat, double lng, int carTypeId, OrderStat stat,
                                          final ResponseListener<ENearDriverModel> listener) {
        RequestParams params = new RequestParams();
        params.setMethod("eNearDrivers");
        params.put("product_id", productId);
        params.put("from_lat", lat);
        params.put("from_lng", lng);
        params.put("car_type", carTypeId);
        params.put("order_stat", stat.getValue());
        final double fromLat = lat;
        final double fromLng = lng;
        HttpClient.getInstance().send(params, ENearDriverModel.class, new ResponseListener<ENearDriverModel>() {
            @Override
            public void onSuccess(ENearDriverModel response) {
                handleDriverLoc(response.getReq(), fromLat, fromLng);
                if (listener != null) {
                    listener.onSuccess(response);
                } else if (response.getReq() != null) {
                    PushDispatcher.dispatch(response.getReq());
                }
            }

            @Override
            public void onFailure(ENearDriverModel response) {
                if (listener != null) {
                    listener.onFailure(response);
                }
            }
        });
    }

    public static void requestNearDrivers(int productId, double lat, double lng, int carTypeId, OrderStat stat) {
        requestNearDrivers(productId, lat, lng, carTypeId, stat, null);
    }

    public static void queryNearDrivers(int productId, double lat, double lng, int carTypeId, OrderStat stat) {
        requestNearDrivers(productId, lat, lng, carTypeId, stat, null);
    }

    /** Keeps the answer and the point it was for. */
    public static synchronized void handleDriverLoc(GulfstreamPassengerDriverLocReq req, double lat, double lng) {
        if (req == null) {
            return;
        }
        lastDriverLoc = req;
        lastLat = lat;
        lastLng = lng;
    }

    public static synchronized GulfstreamPassengerDriverLocReq getLastDriverLoc() {
        return lastDriverLoc;
    }

    /** Whether the point is more than meters from the point of the last answer. */
    public static synchronized boolean isFarFrom(double lat, double lng, double meters) {
        return lastDriverLoc == null || distance(lat, lng, lastLat, lastLng) > meters;
    }

    /** Whether one of the answer's drivers is within range of the point. */
    public static boolean isInRange(GulfstreamPassengerDriverLocReq req, double lat, double lng) {
        if (req == null || req.loc == null) {
            return false;
        }
        for (DriverLocationInfo info : req.loc) {
            if (info.coords == null) {
                continue;
            }
            for (Coordinate c : info.coords) {
                if (c.x != null && c.y != null && distance(lat, lng, c.y, c.x) <= RANGE_METERS) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNearDriver(GulfstreamPassengerDriverLocReq req, double lat, double lng) {
        return isInRange(req, lat, lng);
    }

    public static boolean isNearStart(GulfstreamPassengerDriverLocReq req, double lat, double lng) {
        return isInRange(req, lat, lng);
    }

    /** Metres between two points on the earth (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
