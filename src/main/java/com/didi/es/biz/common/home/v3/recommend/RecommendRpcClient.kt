/*
 * Fetches two kinds of recommendation data, a travel card and an address recommendation, with
 * form-encoded POST calls. Each load method fills in the caller's RequestParams (URL, method code
 * and common parameters), then wraps the listener in an RpcCallbackAdapter. It passes that adapter
 * both to createService, together with param.serviceUrl, and to the matching RecommendService
 * method. The interface annotations request 3 retries and a value of 30000 for the connect, read
 * and write timeouts, and callbacks run on the main thread.
 */
package com.didi.es.biz.common.home.v3.recommend

import android.content.Context
import com.didi.es.biz.common.home.v3.recommend.model.RecommendAddressModel
import com.didi.es.biz.common.home.v3.recommend.model.RecommendTravelModel
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase
import com.didichuxing.foundation.rpc.RpcService
import com.didi.es.psngr.esbase.http.model.RequestParams
import com.didi.es.psngr.esbase.http.rpc.base.BaseResultDeserializer
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Retry
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.Timeout

class RecommendRpcClient(context: Context) : RpcServiceBase(context) {

    /**
     * 行程推荐卡片
     */
    fun loadTravelRecommend(param: RequestParams, objListener: HttpCallback2<RecommendTravelModel>) {
        // The path is appended to the base that getMockUrl returns, so that base decides which
        // host is called.
        param.url = RecommendViewFactory.getMockUrl() + "category/recommend/travelCard"
        param.method = 2 // POST
        // Common parameters are added after url and method are set, and param.params is read only
        // after this step, so they go into the request body.
        param.addCommonParams()

        // 同一个回调既用于创建服务，也用于请求
        val callback = object : RpcCallbackAdapter<RecommendTravelModel>(objListener) {
        }
        (createService(RecommendService::class.java, param.serviceUrl, callback) as RecommendService).fetchTravelRecommend(param.params, callback)
    }

    /**
     * 地址推荐
     */
    fun loadAddressRecommend(param: RequestParams, objListener: HttpCallback2<RecommendAddressModel>) {
        param.url = RecommendViewFactory.getMockUrl() + "candy/recommend/travelRule"
        param.method = 2 // POST
        param.addCommonParams()

        // An anonymous subclass with no overrides, so it only adapts objListener to the RPC
        // callback type.
        val callback = object : RpcCallbackAdapter<RecommendAddressModel>(objListener) {
        }
        (createService(RecommendService::class.java, param.serviceUrl, callback) as RecommendService).fetchAddressRecommend(param.params, callback)
    }

    /**
     * These annotations sit on the interface, so they apply to both of its methods.
     */
    @Retry(3)
    @Timeout(connectTimeout = 30000, readTimeout = 30000, writeTimeout = 30000)
    interface RecommendService : RpcService {
        @Post
        @Serialization(FormSerializer::class)
        @Deserialization(BaseResultDeserializer::class)
        fun fetchTravelRecommend(@BodyParameter("") params: Map<String, Any?>, @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<RecommendTravelModel>)

        /**
         * This method is built the same way as fetchTravelRecommend, but its result type is
         * RecommendAddressModel.
         */
        @Post
        @Serialization(FormSerializer::class)
        @Deserialization(BaseResultDeserializer::class)
        fun fetchAddressRecommend(@BodyParameter("") params: Map<String, Any?>, @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<RecommendAddressModel>)
    }
}
