/*
 * Receives a payment response with a channel id and a key string, using @SerializedName to map the
 * JSON names channel_id and key onto these fields.
 */
package com.didi.payment.creditcard.api.model;

import com.didi.hotpatch.Hack;
import com.didi.payment.base.net.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

public class PublicKeyInfo extends PayBaseResponse {
    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("key")
    public String publicKey;

    public PublicKeyInfo() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

}
