/*
 * Sends the pay-method list query to the global wallet host and passes the parsed
 * PayMethodPageResponse to a callback. The constructor initialises the server URLs before creating
 * the RPC proxy, because the proxy is bound to GlobalServer.GLOBAL_HOST when it is created.
 * requestPayMethodList then posts the parameters built by getCommonParam.
 */
package com.didi.sdk.global.sign.model;

import android.content.Context;

import com.didi.hotpatch.Hack;
import com.didi.sdk.global.constant.GlobalServer;
import com.didi.sdk.global.sign.model.bean.PayMethodPageResponse;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 支付模块Rpc层
 */
public class PayMethodRpcModel {

    /**
     * Kept so that request parameters can be rebuilt from it on each call.
     */
    private Context mContext;
    private PayMethodRpcService mService;

    public PayMethodRpcModel(Context context) {
        mContext = context;
        GlobalServer.initUrl();
        mService = new RpcServiceFactory(context).newRpcService(PayMethodRpcService.class, GlobalServer.GLOBAL_HOST);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Parameters are rebuilt on every call, so the token is read anew each time. The response is
     * parsed with Gson, and the callback runs on the main thread as the TargetThread annotation
     * requests.
     */
    public void requestPayMethodList(RpcService.Callback<PayMethodPageResponse> callback) {
        mService.requestPayMethodList(getCommonParam(mContext), callback);
    }


    /**
     * A 30000 ms connect timeout applies to every request of this service.
     */
    @Timeout(connectTimeout = 30000L)
    interface PayMethodRpcService extends RpcService {

        /**
         * Posts to this path with the map sent as query parameters; requestPayMethodList ignores
         * the returned object.
         */
        @Path("/web_wallet/international/external/wallet/all_entries/query")
        @Post
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        Object requestPayMethodList(@QueryParameter("") Map<String, Object> params,
                                    @TargetThread(ThreadType.MAIN) RpcService.Callback<PayMethodPageResponse> callback);
    }

    /**
     * Puts token and lang first, then passes the map to addCommonParam, whose return value is what
     * gets sent.
     */
    private HashMap<String, Object> getCommonParam(Context context) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("token",PayCommonParamsUtil.getInstance().getToken(context));
        params.put("lang", PayCommonParamsUtil.getInstance().getLang());
        return PayCommonParamsUtil.getInstance().addCommonParam(params,context);
    }
}
