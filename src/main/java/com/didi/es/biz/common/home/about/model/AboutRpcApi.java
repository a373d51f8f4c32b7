/*
 * Sends the share-info GET request through the RPC framework and adapts its result callbacks back
 * to the caller's HttpCallback2. fetchShareInfo builds RequestParams, wraps the callback in an
 * adapter that has a loading message, and creates a ShareService bound to the base URL to issue
 * the call.
 */
package com.didi.es.biz.common.home.about.model;

import android.content.Context;

import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.converter.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

public class AboutRpcApi extends RpcServiceBase implements AboutApi {

    public AboutRpcApi(Context context) {
        super(context);
    }

    /**
     * The retry count of 3 and the 30 s (30 * 1000 ms) connect, read and write timeouts apply to
     * every call of this service.
     */
    @Retry(3)
    @Timeout(connectTimeout = 30 * 1000, readTimeout = 30 * 1000, writeTimeout = 30 * 1000)
    private interface ShareService extends RpcService2 {

        /**
         * The whole params map is sent as query parameters of a GET, and the adapter's callbacks
         * are delivered on the main thread.
         */
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        void getShare(@QueryParameter("") Map<String, Object> params,
                      @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<AboutShareModel> callback);

    }

    @Override
    public void fetchShareInfo(HttpCallback2<AboutShareModel> callback) {
        RequestParams requestParams = new RequestParams();
        // The path and common parameters must be set before getBaseUrl and getParams are read
        // below.
        requestParams.setPath("eAbout/share");
        requestParams.addCommonParams();

        // raw subclass: both result callbacks funnel into the typed handler
        RpcCallbackAdapter<AboutShareModel> adapter = new RpcCallbackAdapter(callback) {
            @Override
            public void onResult(RpcBaseResult result) {
                onResult((AboutShareModel) result);
            }

            @Override
            public void onSuccess(Object result) {
                onResult((AboutShareModel) result);
            }

            public void onResult(AboutShareModel aboutShareModel) {
                super.onResult(aboutShareModel);
            }
        };
        // The loading text and its enablement are set before the request starts.
        adapter.setLoadingConfig(ResourceUtil.getString(R.string.common_loading_msg), false);
        adapter.enableLoading();
        // The same adapter is passed both to createService and as the callback of the call itself.
        createService(ShareService.class, requestParams.getBaseUrl(), adapter)
                .getShare(requestParams.getParams(),
                        adapter);
    }


}
