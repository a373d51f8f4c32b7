// Stand-in for com.didi.payment.paymethod.server.SignRpcClient, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.paymethod.server;

import android.content.Context;

import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.payment.wallet.china.wallet_old.model.WalletModelImpl;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the sign requests to the payment service with the app's common parameters (token, city ...).
 */
public class SignRpcClient implements SignServerApi {

    @Path("/web_wallet/passenger/sign")
    public interface Service extends RpcService {

        @Path("/status")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void status(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignStatus> callback);

        @Path("/sign")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void sign(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

        @Path("/cancel")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void cancel(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignCancelResult> callback);
    }

    private final Context context;
    private final Service service;

    public SignRpcClient(Context context) {
        this.context = context;
        this.service = new BaseModel(context).getService(Service.class, WalletModelImpl.baseUrl);
    }

    private Map<String, Object> params(int channelId, int signScene, String token) {
        HashMap<String, Object> params = PayCommonUtil.getCommonParams(context);
        params.put("channel_id", channelId);
        params.put("sign_scene", signScene);
        if (token != null) {
            params.put("token", token);
        }
        return params;
    }

    @Override
    public void getSignStatus(RpcService.Callback<SignStatus> callback) {
        service.status(PayCommonUtil.getCommonParams(context), callback);
    }

    @Override
    public void sign(int channelId, int signScene, String token, String email, String extra, RpcService.Callback<SignResult> callback) {
        Map<String, Object> params = params(channelId, signScene, token);
        if (email != null) {
            params.put("email", email);
        }
        if (extra != null) {
            params.put("ext", extra);
        }
        service.sign(params, callback);
    }

    @Override
    public void cancelSign(int channelId, int signScene, String token, RpcService.Callback<SignCancelResult> callback) {
        service.cancel(params(channelId, signScene, token), callback);
    }

    @Override
    public void querySignStatus(int channelId, int bindType, int signScene, String mixToken, RpcService.Callback<SignStatus> callback) {
        Map<String, Object> params = params(channelId, signScene, null);
        params.put("bind_type", bindType);
        if (mixToken != null) {
            params.put("mix_token", mixToken);
        }
        service.status(params, callback);
    }
}
