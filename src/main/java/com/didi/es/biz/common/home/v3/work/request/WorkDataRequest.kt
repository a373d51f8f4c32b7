/*
 * Fetches the workbench data as a WorkDataModel. fetchWorkData builds request parameters for the
 * workbench URL, adds the common parameters, and then creates a WorkDataApi service bound to that
 * URL. It passes the parameter map as query parameters, and the caller's HttpCallback2 receives
 * the result through an RpcCallbackAdapter.
 */
package com.didi.es.biz.common.home.v3.work.request

import com.didi.es.biz.common.WebUrls
import com.didi.es.biz.common.home.v3.work.model.WorkDataModel
import com.didi.es.psngr.esbase.activity.EsActivityManager
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter
import com.didi.es.psngr.esbase.http.biz.rpchttp.converter.ModelDeserializer
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2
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

class WorkDataRequest : RpcServiceBase(EsActivityManager.getInstance().application) {

    // 工作台接口
    fun fetchWorkData(objListener: HttpCallback2<WorkDataModel>) {
        val par = RequestParams().apply {
            url = WebUrls.workbenchUrl
            setMethod(1)

            addCommonParams()
        }
        // The same listener is passed twice. Only the second argument is handed to
        // RpcCallbackAdapter, and the first is kept in a private field.
        val serviceCallback = WorkDataCallback(objListener, objListener)
        createService(WorkDataApi::class.java, par.url, serviceCallback).apply {
            loadWorkData(par.params, serviceCallback)
        }
    }

    class WorkDataCallback internal constructor(private val objListener: HttpCallback2<WorkDataModel>?,
                                          callback: HttpCallback2<WorkDataModel>?) : RpcCallbackAdapter<WorkDataModel>(callback)

    /**
     * Read, write and connect timeouts are 30,000 ms each, and the retry annotation sets a count
     * of 3.
     */
    @Timeout(readTimeout = 30000L,
        writeTimeout = 30000L,
        connectTimeout = 30000L
    )
    @Retry(3)
    interface WorkDataApi : RpcService2 {

        @Get
        @Serialization(GsonSerializer::class)
        @Deserialization(
            ModelDeserializer::class
        )
        /**
         * Gson serializes the request and ModelDeserializer builds the response model. The thread
         * annotation asks for the callback on the main thread.
         */
        fun loadWorkData(@QueryParameter("") request: Map<String?, Any?>?,
                         @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<WorkDataModel>?)
    }
}
