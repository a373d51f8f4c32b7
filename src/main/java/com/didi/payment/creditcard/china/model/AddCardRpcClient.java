/*
 * Sends the add-card page's requests to the payment service: each public method starts a form from
 * the app's common parameters plus the card type, adds its own fields and passes the caller's
 * callback to the matching Service method. The Service paths join the interface's prefix, so sign
 * goes to /web_wallet/passenger/card/sign. Answers are parsed from JSON by Gson and delivered on
 * the main thread.
 */
package com.didi.payment.creditcard.china.model;

import android.content.Context;

import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.creditcard.api.model.PollResult;
import com.didi.payment.creditcard.api.model.PublicKeyInfo;
import com.didi.payment.creditcard.api.model.SignConfig;
import com.didi.payment.creditcard.api.model.SignResult;
import com.didi.payment.creditcard.china.config.CardConfig;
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
 * The card binding requests to the payment service, with the app's common parameters and the card
 * type the client was built for: the binding page's config, the key that encrypts the card, the
 * sign (binding) of a card and the polling of its result.
 */
public class AddCardRpcClient {

    /**
     * Declared only; BaseModel builds its implementation in the constructor from these
     * annotations.
     */
    @Path("/web_wallet/passenger/card")
    public interface Service extends RpcService {

        @Path("/sign_config")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void signConfig(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignConfig> callback);

        @Path("/public_key")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void publicKey(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<PublicKeyInfo> callback);

        @Path("/sign")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void sign(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<SignResult> callback);

        @Path("/poll")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void poll(@BodyParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) Callback<PollResult> callback);
    }

    private final Context context;
    private final Service service;
    /**
     * Sent with every request under the card type key, so one client serves one card type.
     */
    private final int cardType;

    public AddCardRpcClient(Context context, String baseUrl, int cardType) {
        this.context = context;
        this.cardType = cardType;
        // The base URL is fixed at construction; a client for another host needs a new instance.
        this.service = new BaseModel(context).getService(Service.class, baseUrl);
    }

    /**
     * Starts each request's form from the common parameters and adds the card type; callers then
     * add their own fields to the returned map.
     */
    private HashMap<String, Object> params() {
        HashMap<String, Object> params = PayCommonUtil.getCommonParams(context);
        params.put(CardConfig.CARD_TYPE_KEY, cardType);
        return params;
    }

    /**
     * The binding page's config for this card type; the callback runs on the main thread.
     */
    public void getSignConfig(RpcService.Callback<SignConfig> callback) {
        service.signConfig(params(), callback);
    }

    public void getPublicKey(RpcService.Callback<PublicKeyInfo> callback) {
        service.publicKey(params(), callback);
    }

    /**
     * Values are put into the form as given, with no checks here; pas_country is the one key
     * written literally rather than taken from CardConfig.
     */
    public void sign(int channelId, String bankcardInfo, String riskInfo, String encryptKey, String sessionId,
                     int pasCountry, int bindType, RpcService.Callback<SignResult> callback) {
        HashMap<String, Object> params = params();
        params.put(CardConfig.CHANNEL_ID_KEY, channelId);
        params.put(CardConfig.BANKCARD_INFO_KEY, bankcardInfo);
        params.put(CardConfig.RISK_INFO_KEY, riskInfo);
        params.put(CardConfig.ENCRYPT_KEY_KEY, encryptKey);
        params.put(CardConfig.SESSION_ID_KEY, sessionId);
        params.put("pas_country", pasCountry);
        params.put(CardConfig.BIND_TYPE_KEY, bindType);
        service.sign(params, callback);
    }

    /**
     * Asks for a sign's result; besides the common form and card type it sends only the bind type.
     */
    public void pollResult(int bindType, RpcService.Callback<PollResult> callback) {
        HashMap<String, Object> params = params();
        params.put(CardConfig.BIND_TYPE_KEY, bindType);
        service.poll(params, callback);
    }
}
