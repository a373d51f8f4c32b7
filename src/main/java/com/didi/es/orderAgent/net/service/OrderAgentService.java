package com.didi.es.orderAgent.net.service;

import com.didi.es.biz.service.api.BannerService;
import com.didi.es.car.model.ECarTypeListModel;
import com.didi.es.car.model.EMakePayModel;
import com.didi.es.orderAgent.model.param.BaseRequestParam;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

/**
 * The order agent's requests: the pages' request service ({@link BannerService}) as one shared
 * instance, with the order, car type, estimate and payment requests under the names the order
 * agent's pages call them by.
 */
public class OrderAgentService extends BannerService {

    private static OrderAgentService instance;

    public static synchronized OrderAgentService getInstance() {
        if (instance == null) {
            instance = new OrderAgentService();
        }
        return instance;
    }

    public OrderAgentService getApiProvider() {
        return this;
    }

    public OrderAgentService getCommentApi() {
        return this;
    }

    /** The order's state, with the loading if showLoading (the message and flags are the loading's own). */
    public void query(String orderId, HttpCallback2<EOrderInfoModel> callback, boolean showLoading, String loadingMsg, boolean cancelable, boolean noCache) {
        getOrderStatus(orderId, callback, showLoading);
    }

    public void queryOrderInfo(String orderId, HttpCallback2<EOrderInfoModel> callback) {
        getOrderStatus(orderId, callback, false);
    }

    public void requestOrderInfo(String orderId, HttpCallback2<EOrderInfoModel> callback) {
        getOrderStatus(orderId, callback, false);
    }

    public void requestOrderDetail(String orderId, HttpCallback2<EOrderInfoModel> callback, boolean showLoading, String loadingMsg, boolean cancelable, boolean noCache) {
        getOrderStatus(orderId, callback, showLoading);
    }

    public void fetchOrderInfo(String orderId, HttpCallback2<EOrderInfoModel> callback) {
        getOrderStatus(orderId, callback, false);
    }

    public void getOrderInfo(String orderId, HttpCallback2<EOrderInfoModel> callback) {
        getOrderStatus(orderId, callback, false);
    }

    /** The deductions the passenger chose for the order (params: order_id, selected_deduction). */
    public void send(RequestParams params, HttpCallback2<EOrderInfoModel> callback, boolean showLoading, String loadingMsg, boolean cancelable, boolean noCache) {
        params.setOperation("eSelectDeduction");
        request(params, showLoading, (HttpCallback<EOrderInfoModel>) callback);
    }

    public void send(RequestParams params, HttpCallback2<EMakePayModel> callback, boolean showLoading, String loadingMsg) {
        makePay(params, callback, showLoading, loadingMsg);
    }

    /** The car types of the city. */
    public void getCarTypeList(String cityId, HttpCallback2<ECarTypeListModel> callback, boolean showLoading) {
        RequestParams params = new RequestParams();
        params.setOperation("eCarTypeList");
        params.put("city_id", cityId);
        send(params, callback, showLoading, !showLoading);
    }

    public void requestEstimatePrice(BaseRequestParam param, HttpCallback2<ECarPriceRequestResult> callback) {
        RequestParams params = param.getParams();
        params.setOperation("eEstimatePrice");
        getCarRepository().queryEstimatePrice(params, false, callback);
    }
}
