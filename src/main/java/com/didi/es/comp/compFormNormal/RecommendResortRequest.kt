/*
 * Sends a form-encoded POST and delivers the parsed RecommendResortModel to a caller's
 * HttpCallback2. fetchRecommendResorts configures the RequestParams, builds a
 * RecommendResortService proxy for the resulting URL through the base class, and calls its one
 * method with the parameter map and a callback adapter wrapping the listener.
 */
package com.didi.es.comp.compFormNormal

import android.content.Context

import com.didi.es.biz.common.config.ApiConstants
import com.didi.es.comp.compFormNormal.model.RecommendResortModel
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2
import com.didi.es.psngr.esbase.http.model.RequestParams
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Retry
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.Timeout

class RecommendResortRequest(context: Context?) : RpcServiceBase(context) {

    /**
     * These annotations apply to the interface's calls: up to 3 retries and a 30 second limit each
     * for connecting, reading and writing.
     */
    @Retry(3)
    @Timeout(readTimeout = 30000L, connectTimeout = 30000L, writeTimeout = 30000L)
    interface RecommendResortService : RpcService2 {
        @Post
        @Deserialization(ModelDeserializer::class)
        @Serialization(FormSerializer::class)
        fun postRecommend(@BodyParameter("") params: Map<String?, Any?>?, @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<RecommendResortModel>?)
    }

    fun fetchRecommendResorts(
            param: RequestParams,
            objListener: HttpCallback2<RecommendResortModel>
    ) {
        // The API path is set before prepare() runs and before url() and params() are read, so the
        // service is created from the prepared request.
        param.setApiPath(ApiConstants.RECOMMEND_RESORT_API)
        param.prepare()
        // The empty anonymous subclass only wraps objListener; the same object goes both to
        // createService and to the call.
        val callback: RpcCallbackAdapter<RecommendResortModel> = object : RpcCallbackAdapter<RecommendResortModel>(objListener) {}
        (createService(RecommendResortService::class.java, param.url(), callback) as RecommendResortService).postRecommend(param.params(), callback)
    }
}
