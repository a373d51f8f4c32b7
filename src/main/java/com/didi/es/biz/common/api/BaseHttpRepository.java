/*
 * Extends the RPC service base and adds one request: the start view, sent as a GET to the
 * startViewKey path with the common params. Its reply goes to the caller's HttpCallback through an
 * RpcCallbackAdapter.
 */
package com.didi.es.biz.common.api;

import android.content.Context;

import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.startpage.model.EStartViewModel;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * The base of the app's repositories: the request service base under the name the repositories
 * use (each builds its RPC service through createService), and the start page's view request.
 */
public class BaseHttpRepository extends RpcServiceBase {

    /**
     * A private RPC description for the start view. It is a GET whose params map is bound with an
     * empty query name, and its reply is read by ModelDeserializer. The callback is asked for on
     * the main thread.
     */
    private interface StartViewRpc extends RpcService2 {
        @Get
        @Deserialization(ModelDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object startView(@QueryParameter("") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<EStartViewModel> callback);
    }

    public BaseHttpRepository(Context context) {
        super(context);
    }

    /** The start page's view: the company's name and the title (eStartView). */
    public void requestStartViewModel(HttpCallback<EStartViewModel> callback) {
        RequestParams params = new RequestParams();
        params.setPath(WebUrls.startViewKey);
        params.setMethod(RequestParams.METHOD_GET);
        // The common params are added before getParams is read below, so they travel with the
        // request.
        params.addCommonParams();
        // The one adapter is given both to createService and as the call's callback argument.
        RpcCallbackAdapter<EStartViewModel> adapter = new RpcCallbackAdapter<>(callback);
        createService(StartViewRpc.class, params.getServiceParams(), adapter).startView(params.getParams(), adapter);
    }
}
