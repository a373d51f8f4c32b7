/*
 * Implements PrivateCarService by turning each call into an HTTP request against the API base URL
 * from GrayReleaseManager. Each public method builds a RequestParams with a path and common
 * parameters, wraps the caller's HttpCallback2 in an RpcCallbackAdapter, asks
 * RpcServiceBase.createService for a PrivateCarApi proxy bound to the full URL, then calls the
 * matching annotated interface method with the parameter map. The private PrivateCarApi interface
 * fixes the transport: 30000 ms timeouts, a retry count of 3, GET with query parameters or POST
 * with a form body, model deserialization and callback delivery on the main thread.
 */
package com.didi.es.biz.car.rpc;

import android.content.Context;

import com.didi.es.biz.car.api.service.PrivateCarService;
import com.didi.es.biz.common.home.v2.GrayReleaseManager;
import com.didi.es.biz.privatecar.FellowTravelerModel;
import com.didi.es.biz.privatecar.UploadLocationInfo;
import com.didi.es.biz.privatecar.XUserInfo;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.StringUtils2;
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

public class PrivateCarRpc extends RpcServiceBase implements PrivateCarService {

    public PrivateCarRpc(Context context) {
        super(context);
    }

    @Override
    public void fetchUser(HttpCallback2<XUserInfo> callback) {
        RequestParams params = new RequestParams();
        // The path is joined to the base URL on every call, so a change of base URL takes effect
        // on the next request.
        params.setUrl(getBaseUrl(), "user/getUser");
        // Common parameters are added after any call-specific ones; uploadLocation keeps the same
        // order.
        params.addCommonParams();
        // The adapter bridges the RPC callback to the caller's HttpCallback2; this override
        // delegates straight to the parent, so result handling is whatever RpcCallbackAdapter
        // does.
        RpcCallbackAdapter<XUserInfo> callbackAdapter = new RpcCallbackAdapter<XUserInfo>(callback) {
            @Override
            public void onSuccess(XUserInfo xuserInfo) {
                super.onSuccess(xuserInfo);
            }
        };
        // The same adapter instance is given both to createService and as the callback argument of
        // the call.
        PrivateCarApi privateCarApi = createService(PrivateCarApi.class, params.getFullUrl(), callbackAdapter);
        // getUser is declared as a GET, so the parameter map travels as query parameters.
        privateCarApi.getUser(params.getParamMap(), callbackAdapter);
    }

    @Override
    public void uploadLocation(HttpCallback2<UploadLocationInfo> callback, String json) {
        // When the JSON is reported empty, no request is made and the callback is never invoked,
        // so the caller gets no completion signal.
        if (StringUtils2.isEmpty(json)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.setUrl(getBaseUrl(), "location/uploadLocation");
        // The JSON is sent as one string field named locationRequestVo, not as a JSON body.
        params.addParam("locationRequestVo", (Object) json);
        params.addCommonParams();
        RpcCallbackAdapter<UploadLocationInfo> callbackAdapter = new RpcCallbackAdapter<UploadLocationInfo>(callback) {
            @Override
            public void onSuccess(UploadLocationInfo info) {
                super.onSuccess(info);
            }
        };
        PrivateCarApi privateCarApi = createService(PrivateCarApi.class, params.getFullUrl(), callbackAdapter);
        // uploadLocation is declared as a POST with FormSerializer, so the map is form-encoded
        // into the body.
        privateCarApi.uploadLocation(params.getParamMap(), callbackAdapter);
    }

    @Override
    public void fetchFellowTravelers(HttpCallback2<FellowTravelerModel> callback) {
        RequestParams params = new RequestParams();
        // Same flow as fetchUser with a different path and result type.
        params.setUrl(getBaseUrl(), "traveler/getFellowTravelerMapView");
        params.addCommonParams();
        RpcCallbackAdapter<FellowTravelerModel> callbackAdapter = new RpcCallbackAdapter<FellowTravelerModel>(callback) {
            @Override
            public void onSuccess(FellowTravelerModel model) {
                super.onSuccess(model);
            }
        };
        PrivateCarApi privateCarApi = createService(PrivateCarApi.class, params.getFullUrl(), callbackAdapter);
        privateCarApi.getFellowTravelers(params.getParamMap(), callbackAdapter);
    }

    /**
     * Read on every request rather than cached in this object.
     */
    private String getBaseUrl() {
        return GrayReleaseManager.getInstance().getApiUrl();
    }

    /**
     * Connect, read and write timeouts are each 30000 ms, and the retry count of 3 is declared
     * once for the whole interface.
     */
    @Timeout(connectTimeout = 30000, readTimeout = 30000, writeTimeout = 30000)
    @Retry(3)
    private interface PrivateCarApi extends RpcService2 {

        @Get
        @Serialization(GsonSerializer.class)
        @Deserialization(com.didi.es.psngr.esbase.http.biz.rpchttp.parser.ModelDeserializer.class)
        Object getUser(
                @QueryParameter(value = "") Map<String, Object> paramMap,
                @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<XUserInfo> callback);

        /**
         * Only the upload uses POST and FormSerializer; the two reads use GET with GsonSerializer.
         */
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(com.didi.es.psngr.esbase.http.biz.rpchttp.parser.ModelDeserializer.class)
        Object uploadLocation(
                @BodyParameter("") Map<String, Object> paramMap,
                @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<UploadLocationInfo> callback);

        @Get
        @Serialization(GsonSerializer.class)
        @Deserialization(com.didi.es.psngr.esbase.http.biz.rpchttp.parser.ModelDeserializer.class)
        Object getFellowTravelers(
                @QueryParameter(value = "") Map<String, Object> paramMap,
                @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<FellowTravelerModel> callback);
    }
}
