/*
 * Declares twelve HTTP calls as an RpcService2 interface, each taking a parameter map and a
 * RpcCallbackAdapter typed to its response model, and returning Object. Every GET method binds the
 * map as query parameters, serializes with GsonSerializer and decodes with ModelDeserializer. The
 * two POST methods, submitOrder and postForm, bind the map as a body, serialize through
 * FormSerializer and decode with HomeDeserializer. Every adapter is marked to run on the main
 * thread, and the retry and timeout annotations on the interface cover all methods.
 */
package com.didi.es.travel.core;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.HomeDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.estimate.response.estimate.HailingEstimateModel;
import com.didi.es.travel.core.estimate.response.pay.DeductionModel;
import com.didi.es.travel.core.estimate.response.special.CommunicateModel;
import com.didi.es.travel.core.estimate.response.special.SpecialPriceInfoResult;
import com.didi.es.travel.core.estimate.response.tailor.TailorServiceResult;
import com.didi.es.travel.core.order.response.ECancelTrip;
import com.didi.es.travel.core.order.response.EMakeOrderModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * These interface-level settings apply to every method: a retry count of 3, and connect, read and
 * write timeouts of 30 * 1000 = 30000 ms, i.e. 30 seconds each.
 */
@Retry(3)
@Timeout(connectTimeout = 30 * 1000, readTimeout = 30 * 1000, writeTimeout = 30 * 1000)
interface TravelApiService extends RpcService2 {

    @Get
    @Deserialization(ModelDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object fetchCarPrice(@QueryParameter(value = "") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ECarPriceRequestResult> adapter);

    @Get
    @Deserialization(ModelDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object fetchHailingEstimate(@QueryParameter(value = "") Map<String, Object> params,
                                @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<HailingEstimateModel> adapter);

    /**
     * Unlike the GET calls, this POST pairs FormSerializer with HomeDeserializer, so switching it
     * to the Gson and ModelDeserializer pair would change both how the body is encoded and how
     * EMakeOrderModel is parsed.
     */
    @Post
    @Deserialization(HomeDeserializer.class)
    @Serialization(FormSerializer.class)
    Object submitOrder(@BodyParameter(value = "") Map<String, Object> params,
                       @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EMakeOrderModel> adapter);

    /**
     * fetchOrderInfo, fetchOrderDetail and fetchOrderStatus carry identical annotations and all
     * deliver EOrderInfoModel, so a handler written for one of them accepts results from the
     * others.
     */
    @Get
    @Deserialization(ModelDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object fetchOrderInfo(@QueryParameter(value = "") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EOrderInfoModel> adapter);

    @Get
    @Deserialization(ModelDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object fetchOrderDetail(@QueryParameter(value = "") Map<String, Object> params,
                            @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EOrderInfoModel> adapter);

    @Get
    @Deserialization(ModelDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object fetchOrderStatus(@QueryParameter(value = "") Map<String, Object> params,
                            @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EOrderInfoModel> adapter);

    @Get
    @Deserialization(ModelDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object fetchCancelTrip(@QueryParameter(value = "") Map<String, Object> params,
                           @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<ECancelTrip> adapter);

    @Get
    @Deserialization(ModelDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object fetchTailorService(@QueryParameter(value = "") Map<String, Object> params,
                              @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<TailorServiceResult> adapter);

    /**
     * postForm shares submitOrder's POST body encoding and HomeDeserializer, but its adapter is
     * typed to the generic BaseResult rather than a specific model.
     */
    @Post
    @Deserialization(HomeDeserializer.class)
    @Serialization(FormSerializer.class)
    Object postForm(@BodyParameter(value = "") Map<String, Object> params,
                    @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> adapter);

    @Get
    @Deserialization(ModelDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object fetchCommunicate(@QueryParameter(value = "") Map<String, Object> params,
                       @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<CommunicateModel> adapter);

    @Get
    @Deserialization(ModelDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object fetchSpecialPrice(@QueryParameter(value = "") Map<String, Object> params,
                            @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<SpecialPriceInfoResult> adapter);

    /**
     * As with the other GET calls, the adapter for fetchDeduction is marked ThreadType.MAIN, so
     * its DeductionModel arrives on the main thread.
     */
    @Get
    @Deserialization(ModelDeserializer.class)
    @Serialization(GsonSerializer.class)
    Object fetchDeduction(@QueryParameter(value = "") Map<String, Object> params,
                           @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<DeductionModel> adapter);

}
