// Stand-in for com.didi.sdk.global.enterprise.model.data.EnterpriseInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.global.enterprise.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * The rider's enterprise payment info: whether the enterprise has signed for its rides.
 */
public class EnterpriseInfo {

    @SerializedName("is_signed")
    public int signed;

    public boolean isSigned() {
        return signed == 1;
    }
}
