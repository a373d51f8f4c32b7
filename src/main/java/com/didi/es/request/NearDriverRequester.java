/*
 * Builds eNearDrivers requests from a product, car type, order state and pickup point, and sends
 * them through the shared HttpClient. One volatile flag, set by stopPolling and never cleared,
 * gates pollOrder twice: before a round is sent, and again when its reply arrives, so a reply to a
 * round already in flight is dropped. requestNearDrivers adds a driver_id and does not consult the
 * flag.
 */
package com.didi.es.request;

import com.didi.biz.net.model.RequestParams;
import com.didi.es.model.ENearDriverModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.didi.es.service.HttpClient;

/**
 * Asks for the cars near a point; with a driver id, for the order's own driver among them. A
 * requester that stopped polling hands no more answers on.
 */
public class NearDriverRequester {

    /**
     * Volatile so that a write from stopPolling is seen by whichever thread runs the reply
     * callbacks; it is never reset, so polling again needs a new requester.
     */
    private volatile boolean stopped;

    public void requestNearDrivers(int productId, int carTypeId, long driverId, ResponseListener<ENearDriverModel> listener,
                                   OrderStat stat, double lat, double lng) {
        RequestParams params = params(productId, carTypeId, stat, lat, lng);
        params.put("driver_id", driverId);
        HttpClient.getInstance().send(params, ENearDriverModel.class, listener);
    }

    /** One round of the waiting page's poll: the cars near the pickup while the order waits. */
    public void pollOrder(int productId, int carTypeId, double lat, double lng, OrderStat stat,
                          final ResponseListener<ENearDriverModel> listener) {
        if (stopped) {
            return;
        }
        HttpClient.getInstance().send(params(productId, carTypeId, stat, lat, lng), ENearDriverModel.class,
                new ResponseListener<ENearDriverModel>() {
                    @Override
                    public void onSuccess(ENearDriverModel response) {
                        // Checked again here because stopPolling may be called while the request
                        // is in flight; with a null listener the round still goes out, but its
                        // reply is discarded.
                        if (!stopped && listener != null) {
                            listener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(ENearDriverModel response) {
                        if (!stopped && listener != null) {
                            listener.onFailure(response);
                        }
                    }
                });
    }

    public void stopPolling() {
        stopped = true;
    }

    private static RequestParams params(int productId, int carTypeId, OrderStat stat, double lat, double lng) {
        RequestParams params = new RequestParams();
        params.setMethod("eNearDrivers");
        params.put("product_id", productId);
        params.put("from_lat", lat);
        params.put("from_lng", lng);
        params.put("car_type", carTypeId);
        // stat must not be null, since its getValue() is what is sent as order_stat.
        params.put("order_stat", stat.getValue());
        return params;
    }
}
