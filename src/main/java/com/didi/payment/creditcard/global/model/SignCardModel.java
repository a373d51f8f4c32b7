/*
 * Sends the international card pages' sign-cancel requests to the payment service: each method
 * builds a form from the app's common parameters plus the business type and encoded order id and
 * posts it to the matching Service method. The check and the cancel take the same two values, and
 * answers come back as Gson-parsed beans on the main thread.
 */
package com.didi.payment.creditcard.global.model;

import android.content.Context;

import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.creditcard.china.config.CardConfig;
import com.didi.payment.creditcard.global.model.bean.SignCancelCheckResult;
import com.didi.payment.creditcard.global.model.bean.SignCancelResult;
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
 * The card sign requests of the international card pages to the payment service, with the app's
 * common parameters: the check whether a sign may be cancelled, and the cancel.
 */
public class SignCardModel {

    /**
     * Paths join this prefix, so the check posts to /web_wallet/passenger/card/check_cancel_sign.
     */
    @Path("/web_wallet/passenger/card")
    public interface Service extends RpcService {

        @Path("/check_cancel_sign")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void checkCancelSign(@BodyParameter("") Map<String, Object> params,
                             @TargetThread(ThreadType.MAIN) Callback<SignCancelCheckResult> callback);

        @Path("/cancel_sign")
        @Post
        @Serialization(FormSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void cancelSign(@BodyParameter("") Map<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<SignCancelResult> callback);
    }

    private final Context context;
    private final Service service;

    public SignCardModel(Context context) {
        this.context = context;
        // The base URL is read from CardConfig once, when the model is built.
        this.service = new BaseModel(context).getService(Service.class, CardConfig.getBaseUrl(context));
    }

    /**
     * Both requests share this form: common parameters plus biz_type and encode_oid; a null
     * encodeOid is put as given.
     */
    private HashMap<String, Object> params(int bizType, String encodeOid) {
        HashMap<String, Object> params = PayCommonUtil.getCommonParams(context);
        params.put("biz_type", bizType);
        params.put("encode_oid", encodeOid);
        return params;
    }

    /**
     * Only asks; nothing is cancelled by this call.
     */
    public void checkCancelSign(int bizType, String encodeOid, RpcService.Callback<SignCancelCheckResult> callback) {
        service.checkCancelSign(params(bizType, encodeOid), callback);
    }

    /**
     * Cancels without running the check first; the result's errNo reports whether the cancel
     * happened.
     */
    public void cancelSign(int bizType, String encodeOid, RpcService.Callback<SignCancelResult> callback) {
        service.cancelSign(params(bizType, encodeOid), callback);
    }
}
