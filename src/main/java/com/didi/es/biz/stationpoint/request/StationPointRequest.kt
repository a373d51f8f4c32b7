/*
 * Sends two HTTP requests to a POI service on behalf of the station point picker. One is a GET
 * listing airports for a city; the other is a form POST fetching end-point details for a chosen
 * spot. Each public method builds a RequestParams holding fixed identifiers plus its own fields.
 * It then creates a StationPointApi service bound to that URL and invokes the matching method.
 * Results are parsed by ModelDeserializer and reach the caller's HttpCallback through an
 * RpcCallbackAdapter, on the main thread as TargetThread marks.
 */
package com.didi.es.biz.stationpoint.request

import com.didi.es.biz.common.map.location.LocationManager2 as LocationController
import com.didi.es.biz.stationpoint.model.AirPortAddress
import com.didi.es.biz.stationpoint.model.EndInfoAddress
import com.didi.es.car.prefs.CarPreferences
import com.didi.es.psngr.esbase.activity.ActivityTracker
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase
import com.didi.es.psngr.esbase.http.callback.HttpCallback
import com.didi.es.psngr.esbase.http.model.RequestParams
import com.didi.es.psngr.esbase.util.AppInfoUtil
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Get
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Retry
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.Timeout

import java.util.HashMap

/**
 * The base class gets its application from ActivityTracker, so that tracker must already hold one
 * when this class is constructed.
 */
class StationPointRequest : RpcServiceBase(ActivityTracker.getInstance().getApplication()) {

    /**
     * These interface-level annotations apply to both calls: up to 3 retries and 30-second
     * connect, read and write timeouts.
     */
    @Retry(3)
    @Timeout(connectTimeout = 30000L, readTimeout = 30000L, writeTimeout = 30000L)
    interface StationPointApi : RpcService {

        /**
         * The whole params map is sent through a QueryParameter with an empty name, and the reply
         * is parsed into AirPortAddress.
         */
        @Get
        @Serialization(GsonSerializer::class)
        @Deserialization(ModelDeserializer::class)
        fun fetchAirPorts(@QueryParameter("") params: Map<String, Any>, @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<AirPortAddress>)

        /**
         * Every param except click_poi_info is sent as a query; the body map is form-encoded by
         * FormSerializer.
         */
        @Post(contentType = "application/x-www-form-urlencoded")
        @Serialization(FormSerializer::class)
        @Deserialization(ModelDeserializer::class)
        fun fetchEndInfo(@QueryParameter("") params: Map<String, Any>, @BodyParameter("") body: Map<String, String>, @TargetThread(ThreadType.MAIN) callback: RpcCallbackAdapter<EndInfoAddress>)
    }

    /**
     * The city id is sent under the key "area" with subtype "area", and the language is fixed to
     * zh-CN. The AirPort entries in the reply match the type that openStationPointSelect takes.
     */
    fun requestAirPorts(cityId: String, objListener: HttpCallback<AirPortAddress>) {
        val requestParams = RequestParams()
        requestParams.setUrl("https://poi.map.example/poiservice/getairport")
        requestParams.setMethod(1)
        requestParams.put("subtype", "area")
        requestParams.put("area", cityId)
        requestParams.put("lang", "zh-CN")
        requestParams.put("app_id", "APP_ID_PLACEHOLDER")
        requestParams.put("product_id", 272)
        requestParams.put("caller_id", "esapp")

        requestParams.put("acc_key", "ACC_KEY_PLACEHOLDER")
        requestParams.put("access_key_id", "ACCESS_KEY_ID_PLACEHOLDER")

        // One callback is shared by the service creation and the call
        val callback = object : RpcCallbackAdapter<AirPortAddress>(objListener) {}
        val rpcService: StationPointApi = createService(StationPointApi::class.java, requestParams.url, callback)
        // The call uses the params map after the service has been created for requestParams.url.
        rpcService.fetchAirPorts(requestParams.params, callback)
    }

    /**
     * urbo, selectLat and selectLng are nullable and are put into the params unchecked. The user's
     * own location and credentials are read from singletons at call time.
     */
    fun requestEndInfo(urbo: String?, selectLat: String?, selectLng: String?, clickPoi: String, objListener: HttpCallback<EndInfoAddress>) {
        val requestParams = RequestParams()
        requestParams.setUrl("https://poi.map.example/mapapi/getendinfo")
        requestParams.setMethod(2)
        requestParams.put("app_id", "APP_ID_PLACEHOLDER")
        requestParams.put("product_id", 272)
        requestParams.put("acc_key", "ACC_KEY_PLACEHOLDER")
        requestParams.put("access_key_id", "ACCESS_KEY_ID_PLACEHOLDER")
        requestParams.put("platform", "2")
        requestParams.put("map_type", "dmap")
        requestParams.put("coordinate_type", "gcj02")
        requestParams.put("requester_type", "3")
        requestParams.put("lang", "zh-CN")

        requestParams.put("select_lat", selectLat)
        requestParams.put("select_lng", selectLng)

        requestParams.put("user_loc_lat", LocationController.getInstance().lat)
        requestParams.put("user_loc_lng", LocationController.getInstance().lng)
        // With no last location fix, the accuracy and provider values are null.
        requestParams.put("user_loc_accuracy", LocationController.getInstance().lastLocation?.accuracy)
        requestParams.put("user_loc_provider", LocationController.getInstance().lastLocation?.provider)

        requestParams.put("sub_app_version", "app_version_6_0")
        requestParams.put("app_version", AppInfoUtil.getAppVersion())
        requestParams.put("api_version", "1.0.1")
        requestParams.put("urbo", urbo)
        requestParams.put("caller_id", "esapp")
        // Token and user id come from CarPreferences as they stand now, so a request made before
        // login carries whatever values are stored then.
        requestParams.put("token", CarPreferences.getInstance().token)
        requestParams.put("user_id", CarPreferences.getInstance().userId)
        requestParams.put("request_source_type", "click_mode_button")
        requestParams.put("mode", "n")

        // The POST body carries only this one form field.
        val params = HashMap<String, String>()
        params["click_poi_info"] = clickPoi

        // One callback is shared by the service creation and the call
        val callback = object : RpcCallbackAdapter<EndInfoAddress>(objListener) {}
        val rpcService: StationPointApi = createService(StationPointApi::class.java, requestParams.url, callback)
        // The EndInfoAddress passed to the callback is the type that StationPointSelectHelper's
        // entry points take as infoAddress.
        rpcService.fetchEndInfo(requestParams.params, params, callback)
    }

}
