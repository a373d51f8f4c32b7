/*
 * Wraps the user home screen's backend endpoints behind one RPC service interface and eight public
 * request methods. Each public method fills a fresh RequestParams with a URL from WebUrls, a
 * method code, any extra fields and the common parameters. It then wraps the caller's HttpCallback
 * in an RpcCallbackAdapter, builds a service proxy for that URL with createService, and invokes
 * the matching interface method. Nothing is kept between calls: every request creates its own
 * params, adapter and proxy, and results reach the caller only through the listener passed in.
 */
package com.didi.es.biz.common.home.v3.user.api

import android.content.Context
import com.didi.es.biz.common.WebUrls
import com.didi.es.biz.common.home.v3.user.model.AutomationModel
import com.didi.es.biz.common.home.v3.user.model.UserDataModel
import com.didi.es.biz.common.home.v3.user.model.UserHomePageCenterModel
import com.didi.es.biz.common.home.v3.user.model.VoiceCancelDataModel
import com.didi.es.biz.common.home.v3.user.model.VoiceDataModel
import com.didi.es.psngr.esbase.activity.EsActivityManager
import com.didi.es.psngr.esbase.http.callback.HttpCallback
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer
import com.didichuxing.foundation.rpc.RpcService
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase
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

/**
 * Reads the application from the EsActivityManager singleton at construction, so a null
 * application makes the cast throw; create instances only after that application has been set.
 */
class UserHomeApi : RpcServiceBase(EsActivityManager.getInstance().application as Context) {

    /**
     * Retry count and the 30000 connect, read and write timeouts sit on the interface, so every
     * method below shares them and none declares its own.
     */
    @Retry(3)
    @Timeout(connectTimeout = 30000L, readTimeout = 30000L, writeTimeout = 30000L)
    interface UserHomeService : RpcService {

        /**
         * Each GET method sends its map as query parameters through GsonSerializer, decodes the
         * reply with ModelDeserializer into the adapter's type argument, and asks for the callback
         * on ThreadType.MAIN.
         */
        @Get
        @Deserialization(ModelDeserializer::class)
        @Serialization(GsonSerializer::class)
        fun getUserData(@QueryParameter("") params: Map<String, Any>,
                        @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<UserDataModel>)

        @Get
        @Deserialization(ModelDeserializer::class)
        @Serialization(GsonSerializer::class)
        fun getVoiceData(@QueryParameter("") params: Map<String, Any>,
                         @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<VoiceDataModel>)

        /**
         * Shares VoiceCancelDataModel with getVoiceCancelStatus, so both replies must fit that one
         * model.
         */
        @Get
        @Deserialization(ModelDeserializer::class)
        @Serialization(GsonSerializer::class)
        fun getVoiceCancelData(@QueryParameter("") params: Map<String, Any>,
                               @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<VoiceCancelDataModel>)

        @Get
        @Deserialization(ModelDeserializer::class)
        @Serialization(GsonSerializer::class)
        fun getVoiceCancelStatus(@QueryParameter("") params: Map<String, Any>,
                                 @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<VoiceCancelDataModel>)

        @Get
        @Deserialization(ModelDeserializer::class)
        @Serialization(GsonSerializer::class)
        fun getBaseResult(@QueryParameter("") params: Map<String, Any>,
                          @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<BaseResult>)

        @Get
        @Deserialization(ModelDeserializer::class)
        @Serialization(GsonSerializer::class)
        fun getAutomation(@QueryParameter("") params: Map<String, Any>,
                          @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<AutomationModel>)

        /**
         * The only POST: the map goes into the body through FormSerializer instead of into the
         * query string, while replies are still decoded with ModelDeserializer.
         */
        @Post
        @Deserialization(ModelDeserializer::class)
        @Serialization(FormSerializer::class)
        fun postFlagTag(@BodyParameter("") params: Map<String, Any>,
                        @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<BaseResult>)

        @Get
        @Deserialization(ModelDeserializer::class)
        @Serialization(GsonSerializer::class)
        fun getUserHomePageCenter(@QueryParameter("") params: Map<String, Any>,
                                  @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<UserHomePageCenterModel>)
    }

    /**
     * Sends only the common parameters, without the new_data_type field that most other requests
     * add.
     */
    fun fetchUserData(objListener: HttpCallback<UserDataModel>) {
        val params = RequestParams().apply {
            url = WebUrls.mineDetailUrl
            setMethod(1)
            // Called last in each builder, after the request-specific fields, so the common set is
            // added to whatever the method has already put in.
            addCommonParams()
        }

        // As an anonymous subclass, the adapter keeps UserDataModel as its generic supertype at
        // runtime, which a plain instantiation would lose to erasure.
        val callback = object : RpcCallbackAdapter<UserDataModel>(objListener) {}
        // The proxy is built from params.url, so the URL must be assigned inside apply before this
        // line reads it.
        val userHomeService = createService(UserHomeService::class.java, params.url, callback)
        userHomeService.getUserData(params.params, callback)
    }

    fun fetchVoiceData(objListener: HttpCallback<VoiceDataModel>) {
        val params = RequestParams().apply {
            url = WebUrls.securityPermissionQueryUrl
            setMethod(1)
            // Every request except fetchUserData and fetchUserHomePageCenter sends new_data_type
            // as the string "1".
            addParam("new_data_type", "1")
            addCommonParams()
        }

        val callback = object : RpcCallbackAdapter<VoiceDataModel>(objListener) {}
        val userHomeService = createService(UserHomeService::class.java, params.url, callback)
        userHomeService.getVoiceData(params.params, callback)
    }

    fun fetchVoiceCancelData(objListener: HttpCallback<VoiceCancelDataModel>) {
        val params = RequestParams().apply {
            url = WebUrls.securityPermissionCancelPreCheckUrl
            setMethod(1)
            addParam("new_data_type", "1")
            addCommonParams()
        }

        // Builds the same request shape as fetchVoiceCancelStatus; the two differ only in the
        // WebUrls constant and the interface method they call.
        val callback = object : RpcCallbackAdapter<VoiceCancelDataModel>(objListener) {}
        val userHomeService = createService(UserHomeService::class.java, params.url, callback)
        userHomeService.getVoiceCancelData(params.params, callback)
    }

    fun fetchVoiceCancelStatus(objListener: HttpCallback<VoiceCancelDataModel>) {
        val params = RequestParams().apply {
            url = WebUrls.securityPermissionCancelSubmitUrl
            setMethod(1)
            addParam("new_data_type", "1")
            addCommonParams()
        }

        // Reuses VoiceCancelDataModel, so a listener written for fetchVoiceCancelData can take
        // this reply as well.
        val callback = object : RpcCallbackAdapter<VoiceCancelDataModel>(objListener) {}
        val userHomeService = createService(UserHomeService::class.java, params.url, callback)
        userHomeService.getVoiceCancelStatus(params.params, callback)
    }

    fun fetchBaseResult(objListener: HttpCallback<BaseResult>) {
        val params = RequestParams().apply {
            url = WebUrls.userExportUrl
            setMethod(1)
            addParam("new_data_type", "1")
            addCommonParams()
        }

        // Delivers the bare BaseResult, so the caller sees only the common result fields and no
        // payload model.
        val callback = object : RpcCallbackAdapter<BaseResult>(objListener) {}
        val userHomeService = createService(UserHomeService::class.java, params.url, callback)
        userHomeService.getBaseResult(params.params, callback)
    }

    fun fetchAutomation(objListener: HttpCallback<AutomationModel>) {
        val params = RequestParams().apply {
            url = WebUrls.recommendListUrl
            setMethod(1)
            addParam("new_data_type", "1")
            addCommonParams()
        }

        val callback = object : RpcCallbackAdapter<AutomationModel>(objListener) {}
        val userHomeService = createService(UserHomeService::class.java, params.url, callback)
        userHomeService.getAutomation(params.params, callback)
    }

    fun updateFlagTag(flag: String, tag: String, objListener: HttpCallback<BaseResult>) {
        val params = RequestParams().apply {
            url = WebUrls.recommendEditUrl
            setMethod(2)
            addParam("new_data_type", "1")
            addParam("flag", flag)
            addParam("tag", tag)
            addCommonParams()
        }

        val callback = object : RpcCallbackAdapter<BaseResult>(objListener) {}
        val userHomeService = createService(UserHomeService::class.java, params.url, callback)
        // Hands over params.params, the map filled by the apply block, which FormSerializer
        // encodes as form data.
        userHomeService.postFlagTag(params.params, callback)
    }

    fun fetchUserHomePageCenter(objListener: HttpCallback<UserHomePageCenterModel>) {
        val params = RequestParams().apply {
            setMethod(1)
            // Assigns url after setMethod, unlike the other builders; since both happen inside
            // apply, the URL is still set before createService reads it.
            url = WebUrls.privacyIndexUrl
            addCommonParams()
        }

        val callback = object : RpcCallbackAdapter<UserHomePageCenterModel>(objListener) {}
        val userHomeService = createService(UserHomeService::class.java, params.url, callback)
        userHomeService.getUserHomePageCenter(params.params, callback)
    }
}
