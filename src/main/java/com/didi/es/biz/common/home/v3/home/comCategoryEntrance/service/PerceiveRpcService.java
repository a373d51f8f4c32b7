/*
 * Implements PerceiveService with a GET to the perceive endpoint, using fixed product and
 * group_flag parameters. The result reaches the caller's HttpCallback2 through an
 * RpcCallbackAdapter. The annotations on PerceiveRpcApi set three retries and 30-second timeouts,
 * and deliver the callback on the main thread.
 */
package com.didi.es.biz.common.home.v3.home.comCategoryEntrance.service;

import android.content.Context;

import com.didi.es.fw.EndpointConfig;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.converter.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.io.IOException;
import java.util.Map;

public class PerceiveRpcService extends RpcServiceBase implements PerceiveService {
    public PerceiveRpcService(Context ctx) {
        super(ctx);
    }
    /**
     * The timeouts are in milliseconds, so 30 * 1000 gives 30 seconds each for connect, read and
     * write.
     */
    @Retry(3)
    @Timeout(connectTimeout = 30 * 1000,readTimeout = 30 * 1000,writeTimeout = 30 * 1000)
    private interface PerceiveRpcApi extends RpcService2 {
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object fetch(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EPerceiveModel> callback);
    }

    @Override
    public void requestPerceive(HttpCallback2<EPerceiveModel> callback) {
        final RequestParams params = new RequestParams();
        // The full URL is the configured perceive base URL plus a fixed path.
        params.setUrl(EndpointConfig.perceiveBaseUrl + "/api/client/getPerceiveMemberList");
        params.setMethod(1);
        params.addParam("product", (Object) "esApp");
        params.addParam("group_flag", (Object) "homeCategory");
        // Called once every parameter is set, and before getUrl and getParams are read for the
        // call below.
        params.prepare();
        // The overrides hand off to the adapter's base behaviour. The IOException path also prints
        // the stack trace.
        RpcCallbackAdapter<EPerceiveModel> rpcCallbackAdapter = new RpcCallbackAdapter<EPerceiveModel>(callback){
            @Override
            public void onSuccess(EPerceiveModel model) {
                super.onSuccess(model);
            }

            @Override
            public void onError(EPerceiveModel errModel) {
                super.onError(errModel);
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                e.printStackTrace();
            }
        };
        // The same adapter is given both to service creation and to the call. The value fetch
        // returns is not used.
        createService(PerceiveRpcApi.class,params.getUrl(),rpcCallbackAdapter)
                .fetch(params.getParams(),rpcCallbackAdapter);
    }
}
