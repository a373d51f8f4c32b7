package com.didi.es.request;

import com.didi.biz.net.model.RequestParams;
import com.didi.es.model.ENearDriverModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.esbase.protobuf.OrderStat;
import com.didi.es.service.HttpClient;

/**
 * Asks for the cars near a point; with a driver id, for the order's own driver among them.
 */
public class NearDriverRequester {

    public void requestNearDrivers(int productId, int carTypeId, long driverId, ResponseListener<ENearDriverModel> listener,
                                   OrderStat stat, double lat, double lng) {
        RequestParams params = new RequestParams();
        params.setMethod("eNearDrivers");
        params.put("product_id", productId);
        params.put("from_lat", lat);
        params.put("from_lng", lng);
        params.put("car_type", carTypeId);
        params.put("driver_id", driverId);
        params.put("order_stat", stat.getValue());
        HttpClient.getInstance().send(params, ENearDriverModel.class, listener);
    }
}
