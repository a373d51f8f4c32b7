// Stand-in for com.didi.payment.paymethod.server.SignServerApi, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.paymethod.server;

import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * The payment service's sign requests: the user's sign status, sign, cancel and one channel's status.
 */
public interface SignServerApi {

    void getSignStatus(RpcService.Callback<SignStatus> callback);

    void sign(int channelId, int signScene, String token, String email, String extra, RpcService.Callback<SignResult> callback);

    void cancelSign(int channelId, int signScene, String token, RpcService.Callback<SignCancelResult> callback);

    void querySignStatus(int channelId, int bindType, int signScene, String mixToken, RpcService.Callback<SignStatus> callback);
}
