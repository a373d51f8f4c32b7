/*
 * Fetches the trip list with a GET request and sends the MD5 from the last update along with it.
 * loadTripData builds the RequestParams itself, wraps the listener in an RpcCallbackAdapter and
 * passes that adapter to both createService and fetchTripData. The context comes from
 * ActivityTracker's application when the client is constructed, so callers pass no Context.
 */
package com.didi.es.biz.common.home.v3.trip.rpc

import com.didi.es.biz.common.WebUrls
import com.didi.es.biz.common.home.v3.recommend.RecommendViewFactory
import com.didi.es.biz.common.home.v3.trip.model.TripDataModel
import com.didi.es.psngr.esbase.activity.ActivityTracker
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase
import com.didichuxing.foundation.rpc.RpcService
import com.didi.es.psngr.esbase.http.model.RequestParams
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Get
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Retry
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.Timeout

/**
 * 行程数据
 */
class TripDataRpcClient :
    RpcServiceBase(ActivityTracker.getInstance().application) {

    /**
     * cacheMd5 上一次更新时的MD5缓存值
     */
    fun loadTripData(cacheMd5: String, objListener: HttpCallback2<TripDataModel>) {
        // The URL is the getMockUrl base followed by WebUrls.orderListKey.
        val param = RequestParams().apply {
            url = RecommendViewFactory.getMockUrl() + WebUrls.orderListKey
            method = 1 // GET
            // The md5 value is put before addCommonParams runs, and both end up in param.params.
            put("md5", cacheMd5)
            addCommonParams()
        }

        // 同一个回调既用于创建服务，也用于请求
        val callback = object : RpcCallbackAdapter<TripDataModel>(objListener) {}
        (createService(TripDataService::class.java, param.serviceUrl,
            callback) as TripDataService)
            .fetchTripData(param.params,
                callback)
    }

    /**
     * Requests 3 retries and a value of 30000 for each timeout, the same settings as the
     * recommendation service.
     */
    @Retry(3)
    @Timeout(connectTimeout = 30000, readTimeout = 30000, writeTimeout = 30000)
    interface TripDataService : RpcService {
        @Get
        @Serialization(GsonSerializer::class)
        @Deserialization(ModelDeserializer::class)
        fun fetchTripData(
            @QueryParameter("") params: Map<String, Any>,
            @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<TripDataModel>
        )
    }
}
