// Stand-in for com.didi.payment.wallet.china.wallet.net.WalletListRpcService, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.wallet.net;

import com.didi.payment.wallet.china.wallet.entity.RpcWalletInfo;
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

import java.util.Map;

/**
 * The wallet service's pages: the main list and the voucher and insurance lists.
 */
@Path("/web_wallet/passenger/wallet")
public interface WalletListRpcService extends RpcService {

    @Path("/main_list")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryMainList(@BodyParameter("") Map<String, Object> params,
                       @TargetThread(ThreadType.MAIN) Callback<RpcWalletInfo> callback);

    @Path("/voucher_list")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryVoucherList(@BodyParameter("") Map<String, Object> params,
                          @TargetThread(ThreadType.MAIN) Callback<RpcWalletInfo> callback);

    @Path("/insurance_list")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryInsuranceList(@BodyParameter("") Map<String, Object> params,
                            @TargetThread(ThreadType.MAIN) Callback<RpcWalletInfo> callback);
}
