// Stand-in for the card SDK's card binding interface (billing service, not rebuilt); the app's
// CardBindApi implements it.
package com.didi.payment.creditcard.open.api;

import com.didi.payment.creditcard.api.model.PollResult;
import com.didi.payment.creditcard.api.model.PublicKeyInfo;
import com.didi.payment.creditcard.api.model.SignConfig;
import com.didi.payment.creditcard.api.model.SignResult;
import com.didichuxing.foundation.rpc.RpcService;

public interface CardBindOpenApi {

    void pollResult(int bindType, RpcService.Callback<PollResult> callback);

    void sign(int channelId, String bankcardInfo, String riskInfo, String encryptKey, int pas_country,
              int bindType, RpcService.Callback<SignResult> callback);

    void getPublicKey(RpcService.Callback<PublicKeyInfo> callback);

    void getSignConfig(RpcService.Callback<SignConfig> callback);
}
