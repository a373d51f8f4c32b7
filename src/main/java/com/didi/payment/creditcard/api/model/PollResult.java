/*
 * Holds one signing poll response as parsed by Gson: a numeric sign_status and a hint_msg text, on
 * top of the shared PayBaseResponse fields.
 */
package com.didi.payment.creditcard.api.model;

import com.didi.hotpatch.Hack;
import com.didi.payment.base.net.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 签约轮询结果
 */

public class PollResult extends PayBaseResponse {

    /**
     * Stays 0 when the JSON has no sign_status key.
     */
    @SerializedName("sign_status")
    public int status;

    @SerializedName("hint_msg")
    public String hintMsg;

    public PollResult() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

}
