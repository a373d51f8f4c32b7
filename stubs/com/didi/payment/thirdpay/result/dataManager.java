// Stand-in for com.didi.payment.thirdpay.result.dataManager, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.thirdpay.result;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/** Keeps the last answer that WeChat and QQ wallet gave to a payment. */
public class dataManager {

    private static BaseResp lastWXPayResponse;
    private static BaseResponse lastQQPayResponse;

    public static void onWXPayResponse(BaseResp resp) {
        lastWXPayResponse = resp;
    }

    public static void onQQPayResponse(BaseResponse response) {
        lastQQPayResponse = response;
    }
}
