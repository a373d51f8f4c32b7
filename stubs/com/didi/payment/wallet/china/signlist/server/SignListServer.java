// Stand-in for com.didi.payment.wallet.china.signlist.server.SignListServer, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server;

import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didichuxing.foundation.rpc.RpcService;

/** The sign list server's family-pay calls. */
public interface SignListServer extends FamilySignApi {
    void getFamilySignStatus(String userKey, boolean isFirst, RpcService.Callback<FamilySignStatus> callback);

    void getSignInfo(int channelId, String signScene, RpcService.Callback<SignInfo> callback);
}
