/*
 * Adapts SignChannelService to the server API through a SignRpcClient built from the given
 * context. Each method forwards its arguments in the same order and passes the callback through,
 * so results and failures arrive on that RpcService callback.
 */
package com.didi.payment.paymethod.impl;

import android.content.Context;

import com.didi.payment.paymethod.open.SignChannelService;
import com.didi.payment.paymethod.server.SignRpcClient;
import com.didi.payment.paymethod.server.SignServerApi;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

public class SignRpcImpl implements SignChannelService {

    private SignServerApi rpcService;

    public SignRpcImpl(Context context) {
        this.rpcService = new SignRpcClient(context);
    }

    @Override
    public void sign(int channelId, int signScene, String token, String email,
                     RpcService.Callback<SignResult> callback) {
        // The server call takes one more argument than this interface offers; it is always sent as
        // null here.
        rpcService.sign(channelId, signScene, token, email, null, callback);
    }

    @Override
    public void cancelSign(int channelId, int signScene, String token, RpcService.Callback<SignCancelResult> callback) {
        rpcService.cancelSign(channelId, signScene, token, callback);
    }

    @Override
    public void querySignStatus(int channelId, int bindType, int signScene, String mixToken, RpcService.Callback<SignStatus> callback) {
        rpcService.querySignStatus(channelId, bindType, signScene, mixToken, callback);
    }
}
