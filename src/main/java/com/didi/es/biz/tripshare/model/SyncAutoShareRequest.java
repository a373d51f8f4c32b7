/*
 * Sends the auto-share sync request through the RPC service base and passes the parsed
 * AutoShareSetModel on to an HttpCallback2. sendSetting prepares the parameters and wraps the
 * callback in an adapter. It then picks one of two form-serialized POST methods: a plain one that
 * sends the parameter map as query entries, or one that also sends the "params" string as a body
 * parameter. The callback is requested on the main thread in both cases.
 */
package com.didi.es.biz.tripshare.model;

import android.content.Context;

import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * Description : 同步自动分享设置
 *
 */

public class SyncAutoShareRequest extends RpcServiceBase {

    public SyncAutoShareRequest(Context context) {
        super(context);
    }

    /**
     * getService turns this declaration into a working client. The annotations fix the POST
     * method, the form serialization and ModelDeserializer for parsing the response.
     */
    private interface SyncRpcService extends RpcService {
        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        void postSetting(@QueryParameter("") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<AutoShareSetModel> callback);

        @Post
        @Deserialization(ModelDeserializer.class)
        @Serialization(FormSerializer.class)
        void postSettingWithParams(@QueryParameter("") Map<String, Object> params, @BodyParameter("params") String body,
                                   @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<AutoShareSetModel> callback);
    }

    public void sendSetting(RequestParams parameter,
                            final HttpCallback2<AutoShareSetModel> callback) {
        parameter.prepare();

        // Every success path, whether it delivers a parsed result or a raw object, is cast to
        // AutoShareSetModel and handed to the base adapter's success handling; failures take the
        // same route to its failure handling.
        RpcCallbackAdapter<AutoShareSetModel> adapter = new RpcCallbackAdapter(callback) {

            @Override
            public void onResultSuccess(final RpcBaseResult result) {
                handleSuccess((AutoShareSetModel) result);
            }

            @Override
            public void onResultFailure(final RpcBaseResult result) {
                handleFailure((AutoShareSetModel) result);
            }

            @Override
            public void onSuccess(Object object) {
                handleSuccess((AutoShareSetModel) object);
            }

            // Inside the anonymous class, super means RpcCallbackAdapter. Calling onResultSuccess
            // directly here would re-enter the override above and loop forever.
            public void handleSuccess(AutoShareSetModel model) {
                super.onResultSuccess(model);
            }

            public void handleFailure(AutoShareSetModel model) {
                super.onResultFailure(model);
            }
        };

        // Only uploadSetting adds a "params" entry, which holds the JSON of the setting result.
        // When StringUtils2 reports it empty, the plain method is used; otherwise the
        // body-parameter one is used. A present entry must be a String for this cast to succeed.
        String params = (String) parameter.getParams().get("params");
        if (StringUtils2.isEmpty(params)) {
            // 无序列化的参数
            getService(SyncRpcService.class, parameter.getUrl(), adapter).postSetting(parameter.getParams(), adapter);
        } else {
            // The whole parameter map, still holding the "params" entry, is passed as the query
            // map, and the same string is also sent as the body parameter.
            getService(SyncRpcService.class, parameter.getUrl(), adapter).postSettingWithParams(parameter.getParams(), params, adapter);
        }
    }
}
