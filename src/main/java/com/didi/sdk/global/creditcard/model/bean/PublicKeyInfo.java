/*
 * Response with a public key string and a channel id, read by Gson from the key and channel_id
 * fields; it extends RpcBase, not BaseResult.
 */
package com.didi.sdk.global.creditcard.model.bean;

import com.didi.hotpatch.Hack;
import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

public class PublicKeyInfo extends RpcBase {
    @SerializedName("key")
    public String publicKey;
    @SerializedName("channel_id")
    public int channelId;

    public PublicKeyInfo() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
}
