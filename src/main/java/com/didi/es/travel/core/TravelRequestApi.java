/*
 * Declares the request operations callers use, each returning void and reporting its typed result
 * only through an HttpCallback2. Most take a RequestParams, while requestCarPrice and submitOrder
 * take a BaseRequestBean, so the estimate beans that extend it can be passed there. The order
 * lookups also accept an order id or coordinates directly. The callback types match the response
 * models of the adapters in TravelApiService.
 */
package com.didi.es.travel.core;

import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.travel.common.BaseRequestBean;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.estimate.response.estimate.HailingEstimateModel;
import com.didi.es.travel.core.estimate.response.pay.DeductionModel;
import com.didi.es.travel.core.estimate.response.special.CommunicateModel;
import com.didi.es.travel.core.estimate.response.special.SpecialPriceInfoResult;
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult;
import com.didi.es.travel.core.order.response.ECancelTrip;
import com.didi.es.travel.core.order.response.EMakeOrderModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public interface TravelRequestApi {

    void requestTailorService(final RequestParams params, final HttpCallback2<TailorServiceResult> callBack);

    /**
     * Three positional booleans surround the order id here (cached before it, isPolling and isSync
     * after it), so swapping arguments at a call site still compiles and silently changes what is
     * requested.
     */
    void requestOrderInfo(final RequestParams params,
                          final HttpCallback2<EOrderInfoModel> callBack,
                          final boolean cached,
                          final String orderId,
                          final boolean isPolling,
                          final boolean isSync);

    void requestHailingEstimate(final RequestParams params, final boolean isSync, final HttpCallback2<HailingEstimateModel> callBack);

    void requestCarPrice(final BaseRequestBean requestBean,
                         final boolean isSync,
                         final HttpCallback2<ECarPriceRequestResult> callBack);

    /**
     * lat precedes lng and both are plain doubles, so passing them reversed compiles without
     * error.
     */
    void requestOrderInfoByCoords(final String orderId, final double lat, final double lng,
                                  final HttpCallback2<EOrderInfoModel> callBack, final boolean isPolling);

    /**
     * isSync and isSync1 sit side by side with the same type, so callers must keep them apart by
     * position alone.
     */
    void requestCancelTrip(final String orderId, final int type, final boolean isSync, final boolean isSync1, final HttpCallback2<ECancelTrip> callBack);

    void requestOrderInfoById(final String orderId, final HttpCallback2<EOrderInfoModel> callBack, boolean isPolling);

    void requestPostResult(final RequestParams params, final HttpCallback2<BaseResult> callBack);

    void submitOrder(final BaseRequestBean bean, final boolean async, final HttpCallback2<EMakeOrderModel> callBack);

    void requestCommunicate(final RequestParams params, final HttpCallback2<CommunicateModel> callBack);

    void requestSpecialPrice(final RequestParams params, final HttpCallback2<SpecialPriceInfoResult> callBack);

    void requestDeduction(final RequestParams params, final HttpCallback2<DeductionModel> callBack);

}
