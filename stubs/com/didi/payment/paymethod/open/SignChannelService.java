// Stand-in for com.didi.payment.paymethod.open.SignChannelService, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.paymethod.open;

import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * A pay channel's sign service: sign, cancel and the channel's sign status.
 */
public interface SignChannelService {

    void sign(int channelId, int signScene, String token, String email, RpcService.Callback<SignResult> callback);

    void cancelSign(int channelId, int signScene, String token, RpcService.Callback<SignCancelResult> callback);

    void querySignStatus(int channelId, int bindType, int signScene, String mixToken, RpcService.Callback<SignStatus> callback);
}
