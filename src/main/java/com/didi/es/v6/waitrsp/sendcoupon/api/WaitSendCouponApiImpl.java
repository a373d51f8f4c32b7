/*
 * Turns each API call into a form-encoded POST through an RPC service that createService builds
 * from the request's base URL. Each method calls params.prepare before reading the base URL and
 * the parameter map. It then wraps the caller's HttpCallback2 in an RpcCallbackAdapter and passes
 * that adapter both to createService and to the call. Responses go through BaseResultDeserializer
 * and are delivered on the main thread; neither method reads showLoading.
 */
package com.didi.es.v6.waitrsp.sendcoupon.api;

import android.content.Context;

import com.didi.es.biz.common.api.BaseHttpRepository;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.http.rpc.base.BaseResultDeserializer;
import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.v6.waitrsp.sendcoupon.model.WaitSendCouponWrapper;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

public class WaitSendCouponApiImpl extends BaseHttpRepository implements WaitSendCouponApi {

    public WaitSendCouponApiImpl(Context context) {
        super(context);
    }

    /**
     * Both calls inherit up to three retries and 30-second connect, read and write timeouts.
     */
    @Retry(3)
    @Timeout(connectTimeout = 30000, readTimeout = 30000, writeTimeout = 30000)
    private interface WaitSendCouponRpc extends RpcService2 {
        @Post
        @Deserialization(BaseResultDeserializer.class)
        @Serialization(FormSerializer.class)
        void requestCoupon(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<WaitSendCouponWrapper> callback);

        @Post
        @Deserialization(BaseResultDeserializer.class)
        @Serialization(FormSerializer.class)
        void reportResult(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<BaseResult> callback);
    }


    @Override
    public void fetchCoupon(RequestParams params, boolean showLoading, HttpCallback2<WaitSendCouponWrapper> callback) {
        params.prepare();
        // Both result paths funnel into the typed handleResult. The RpcBaseResult overload casts
        // to WaitSendCouponWrapper, onSuccess forwards directly, and the typed overload defers to
        // the adapter's own handling.
        RpcCallbackAdapter<WaitSendCouponWrapper> rpcCallback = new RpcCallbackAdapter<WaitSendCouponWrapper>(callback) {
            @Override
            public void handleResult(RpcBaseResult result) {
                handleResult((WaitSendCouponWrapper) result);
            }

            @Override
            public void onSuccess(WaitSendCouponWrapper waitSendCouponWrapper) {
                handleResult(waitSendCouponWrapper);
            }

            @Override
            public void handleResult(WaitSendCouponWrapper result) {
                super.handleResult(result);
            }
        };
        WaitSendCouponApiImpl.WaitSendCouponRpc rpc =
                createService(WaitSendCouponApiImpl.WaitSendCouponRpc.class, params.getBaseUrl(), rpcCallback);
        rpc.requestCoupon(params.getParams(), rpcCallback);
    }

    @Override
    public void reportReach(RequestParams params, boolean showLoading, HttpCallback2<BaseResult> callback) {
        // Checks the current order id in OrderStore, not the orderId in params. When it is empty the
        // request is skipped and the callback is never called.
        if(StringUtils2.isEmpty(OrderStore.getInstance().getOrderId2())){
            return;
        }

        params.prepare();
        // Same routing as fetchCoupon, with results cast to BaseResult.
        RpcCallbackAdapter<BaseResult> rpcCallback = new RpcCallbackAdapter<BaseResult>(callback) {
            @Override
            public void handleResult(RpcBaseResult result) {
                handleResult((BaseResult) result);
            }

            @Override
            public void onSuccess(BaseResult result) {
                handleResult(result);
            }

            @Override
            public void handleResult(BaseResult result) {
                super.handleResult(result);
            }
        };
        WaitSendCouponApiImpl.WaitSendCouponRpc rpc =
                createService(WaitSendCouponApiImpl.WaitSendCouponRpc.class, params.getBaseUrl(), rpcCallback);
        rpc.reportResult(params.getParams(), rpcCallback);
    }
}
