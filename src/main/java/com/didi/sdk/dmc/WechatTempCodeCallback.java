package com.didi.sdk.dmc;

/**
 * Hears the answer of WechatUserCodeProtocol: JSON with the code, "" when there is none.
 */
public interface WechatTempCodeCallback {

    void onResp(String result);
}
