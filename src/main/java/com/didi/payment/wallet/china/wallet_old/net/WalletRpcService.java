/*
 * Declares the wallet RPC interface with one call, queryAllEntries. It POSTs a form-encoded
 * parameter map to the all-entries query path under the /web_wallet base path and hands the
 * Gson-parsed RpcWallet to a callback.
 */
package com.didi.payment.wallet.china.wallet_old.net;

import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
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

@Path("/web_wallet")
public interface WalletRpcService extends RpcService {

    /**
     * The whole parameter map is serialized as the form body. The callback runs on the main
     * thread, so it can update views directly.
     */
    @Path("/external/wallet/all_entries/query")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void queryAllEntries(
            @BodyParameter("") Map<String, Object> params,
            @TargetThread(ThreadType.MAIN) Callback<RpcWallet> callback);

}
