package com.didi.es.orderAgent.service.api;

import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;

/**
 * The callback of an estimate request (OrderAgentService.requestEstimatePrice): the estimate of
 * each car type, or why there is none.
 */
public abstract class CarPriceListener extends HttpCallback2<ECarPriceRequestResult> {
}
