// Stand-in for com.didi.payment.wallet.china.signlist.server.SignListServerImpl, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server;

import android.content.Context;

import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.wallet_old.model.WalletModelImpl;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;

import java.util.HashMap;
import java.util.Map;

/** The sign list server's family-pay calls, sent to the wallet service. */
public class SignListServerImpl extends SignInfoApi implements SignListServer {

    @Path("/web_wallet/passenger/family")
    public interface FamilySignRpcService extends RpcService {
        @Path("/sign_status")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void getFamilySignStatus(@BodyParameter("") Map<String, Object> params,
                                 @TargetThread(ThreadType.MAIN) Callback<FamilySignStatus> callback);

        @Path("/sign_info")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void getSignInfo(@BodyParameter("") Map<String, Object> params,
                         @TargetThread(ThreadType.MAIN) Callback<SignInfo> callback);
    }

    private final Context context;
    private final FamilySignRpcService service;

    public SignListServerImpl(Context context) {
        super(context);
        this.context = context;
        this.service = new BaseModel(context).getService(FamilySignRpcService.class, WalletModelImpl.baseUrl);
    }

    @Override
    public void getFamilySignStatus(String userKey, boolean isFirst, RpcService.Callback<FamilySignStatus> callback) {
        HashMap<String, Object> params = PayCommonUtil.getCommonParams(context);
        params.put("user_key", userKey);
        params.put("is_first", isFirst ? 1 : 0);
        service.getFamilySignStatus(params, callback);
    }

    @Override
    public void getSignInfo(int channelId, String signScene, RpcService.Callback<SignInfo> callback) {
        HashMap<String, Object> params = PayCommonUtil.getCommonParams(context);
        params.put("channel_id", channelId);
        params.put("sign_scene", signScene);
        service.getSignInfo(params, callback);
    }
}
