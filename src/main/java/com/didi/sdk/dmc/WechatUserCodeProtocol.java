package com.didi.sdk.dmc;

import android.content.Context;

/**
 * Asks WeChat for a temporary code of the user's account.
 */
public interface WechatUserCodeProtocol {

    void getWechatUserTempCode(Context context, WechatTempCodeCallback callback);
}
