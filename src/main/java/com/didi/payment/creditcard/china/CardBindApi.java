/*
 * Adapts the open card-binding interface onto one AddCardRpcClient built in the constructor.
 * Constructors chain downward: with only a context, the base url comes from CardConfig.getBaseUrl;
 * without a card type, CardTypeCode.TYPE_DEFAULT is used. Every interface method forwards to the
 * client unchanged, except sign, which inserts one extra argument.
 */
package com.didi.payment.creditcard.china;

import android.content.Context;

import com.didi.payment.creditcard.base.constant.CardTypeCode;
import com.didi.payment.creditcard.china.config.CardConfig;
import com.didi.payment.creditcard.china.model.AddCardRpcClient;
import com.didi.payment.creditcard.api.model.PollResult;
import com.didi.payment.creditcard.api.model.PublicKeyInfo;
import com.didi.payment.creditcard.api.model.SignConfig;
import com.didi.payment.creditcard.api.model.SignResult;
import com.didi.payment.creditcard.open.api.CardBindOpenApi;
import com.didichuxing.foundation.rpc.RpcService;

public class CardBindApi implements CardBindOpenApi {
    /**
     * Created once per instance, and every call below goes through it.
     */
    private AddCardRpcClient service;

    public CardBindApi(Context context) {
        // Uses the MODE_NORMAL url, which falls back to a fixed url when PayUrlUtil returns an
        // empty one.
        this(context, CardConfig.getBaseUrl(context));
    }

    public CardBindApi(Context context, String baseUrl) {
        this(context, baseUrl, CardTypeCode.TYPE_DEFAULT);
    }

    public CardBindApi(Context context, String baseUrl, int cardType) {
        service = new AddCardRpcClient(context, baseUrl, cardType);
    }

    @Override
    public void pollResult(int bindType, RpcService.Callback<PollResult> callback) {
        service.pollResult(bindType, callback);
    }

    @Override
    public void sign(int channelId, String bankcardInfo, String riskInfo, String encryptKey, int pas_country,
                     int bindType, RpcService.Callback<SignResult> callback) {

        // An empty string fills the client's fifth parameter, so callers of this interface never
        // supply that value.
        service.sign(channelId, bankcardInfo, riskInfo, encryptKey, "", pas_country, bindType, callback);
    }

    @Override
    public void getPublicKey(RpcService.Callback<PublicKeyInfo> callback) {
        service.getPublicKey(callback);
    }

    @Override
    public void getSignConfig(RpcService.Callback<SignConfig> callback) {
        service.getSignConfig(callback);
    }

}
