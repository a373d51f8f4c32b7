/*
 * Holds the reply to a signing request: back and cancel URLs, a sign parameter, a new sign URL and
 * polling settings, each mapped from its JSON key through @SerializedName.
 */
package com.didi.payment.creditcard.api.model;

import com.didi.hotpatch.Hack;
import com.didi.payment.base.net.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

public class SignResult extends PayBaseResponse {

    @SerializedName("back_url")
    public String backUrl;
    @SerializedName("cancel_url")
    public String cancelUrl;
    @SerializedName("sign_param")
    public String signParam;
    /**
     * The initializers give 5 and 4 when the JSON leaves out these keys, because Gson keeps the
     * values set by the no-argument constructor.
     */
    @SerializedName("polling_frequency")
    public int pollingFrequency = 5;
    @SerializedName("polling_times")
    public int pollingTimes = 4;
    @SerializedName("sign_url_new")
    public String newSginUrl;

    public SignResult() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
