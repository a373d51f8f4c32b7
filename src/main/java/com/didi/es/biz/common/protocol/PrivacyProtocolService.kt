/*
 * Sends the privacy-protocol requests: fetching the protocol list, and signing or revoking one
 * protocol. Each public method fills a RequestParams with a URL, a method and fields, and calls
 * build() before the URL and params are read. It then wraps the caller's HttpCallback in an
 * RpcCallbackAdapter and hands that adapter both to createService and to the matching
 * PrivacyProtocolApi call. The interface annotations set retries, timeouts, serialization and
 * main-thread delivery. The fetch result arrives as PrivacyProtocolModel, and the sign and revoke
 * results arrive as BaseResult.
 */
package com.didi.es.biz.common.protocol

import android.text.TextUtils
import com.didi.es.biz.common.WebUrls
import com.didi.es.biz.common.home.v3.user.room.table.Protocol
import com.didi.es.psngr.esbase.activity.EsActivityManager
import com.didi.es.psngr.esbase.http.callback.HttpCallback
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2
import com.didi.es.psngr.esbase.http.model.RequestParams
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Get
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Retry
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.Timeout

class PrivacyProtocolService : RpcServiceBase(EsActivityManager.getInstance().application) {

    /**
     * With isSigned true, the signed-list URL is requested with no extra fields. With false, the
     * general list is requested, and any non-empty platform doc id from PrivacyProtocolManager is
     * sent as signed_doc_list.
     */
    fun fetchProtocols(objListener: HttpCallback<PrivacyProtocolModel>, isSigned: Boolean = false) {
        val params: RequestParams = RequestParams()
        params.setMethod(1)
        if (isSigned) {
            params.setUrl(WebUrls.privacySignedListUrl)
        } else {
            params.setUrl(WebUrls.privacyListUrl)
            // 附带已签署的协议列表
            val docId = PrivacyProtocolManager.getPlatformDocId()
            if (!TextUtils.isEmpty(docId)) {
                params.addParam("signed_doc_list", docId)
            }
        }
        params.build()
        // The empty anonymous subclass gives a concrete RpcCallbackAdapter around objListener, and
        // the same instance is passed to createService and to the API call.
        val callback = object : RpcCallbackAdapter<PrivacyProtocolModel>(objListener) {}
        createService(PrivacyProtocolApi::class.java, params.getUrl(), callback).queryProtocols(params.getParams(), callback)
    }

    /**
     * Applies to every method of the interface: up to 3 retries, and 30 * 1000 = 30000 ms each for
     * connecting, reading and writing.
     */
    @Retry(3)
    @Timeout(
        connectTimeout = (30 * 1000).toLong(),
        readTimeout = (30 * 1000).toLong(),
        writeTimeout = (30 * 1000).toLong()
    )
    interface PrivacyProtocolApi : RpcService2 {
        /**
         * The RequestParams map is passed as the query parameters, and the reply is deserialized
         * into PrivacyProtocolModel and delivered on the main thread.
         */
        @Get
        @Deserialization(ModelDeserializer::class)
        @Serialization(GsonSerializer::class)
        fun queryProtocols(@QueryParameter("") map: Map<String?, Any?>?, @TargetThread(ThreadType.MAIN) result: RpcCallbackAdapter<PrivacyProtocolModel>?)

        /**
         * Form-encoded POST whose reply is a plain BaseResult; revokeProtocols below has the same
         * shape and differs only in the URL it is created with.
         */
        @Post
        @Deserialization(ModelDeserializer::class)
        @Serialization(FormSerializer::class)
        fun signProtocols(@BodyParameter("") map: Map<String?, Any?>?, @TargetThread(ThreadType.MAIN) result: RpcCallbackAdapter<BaseResult>?)

        @Post
        @Deserialization(ModelDeserializer::class)
        @Serialization(FormSerializer::class)
        fun revokeProtocols(@BodyParameter("") map: Map<String?, Any?>?, @TargetThread(ThreadType.MAIN) result: RpcCallbackAdapter<BaseResult>?)
    }

    /**
     * Sends the protocol's docId and sceneName as doc_id and scene; revokeProtocol sends the same
     * two fields to the revoke URL.
     */
    fun signProtocol(protocol: Protocol, objListener: HttpCallback<BaseResult>) {
        val params = RequestParams()
        params.setUrl(WebUrls.privacySignUrl)
        params.setMethod(2)
        params.addParam("doc_id", protocol.docId)
        params.addParam("scene", protocol.sceneName)
        params.build()
        val callback = object : RpcCallbackAdapter<BaseResult>(objListener) {}
        createService(PrivacyProtocolApi::class.java, params.getUrl(), callback).signProtocols(params.getParams(), callback)
    }

    /**
     * Mirrors signProtocol and differs only in the URL and the API method, so both server calls
     * identify a protocol by the same doc_id and scene pair.
     */
    fun revokeProtocol(protocol: Protocol, objListener: HttpCallback<BaseResult>) {
        val params = RequestParams()
        params.setUrl(WebUrls.privacyRevokeUrl)
        params.setMethod(2)
        params.addParam("doc_id", protocol.docId)
        params.addParam("scene", protocol.sceneName)
        params.build();
        val callback = object : RpcCallbackAdapter<BaseResult>(objListener) {}
        createService(PrivacyProtocolApi::class.java, params.getUrl(), callback).revokeProtocols(params.getParams(), callback)
    }
}
