/*
 * Callback through which a JS page's notifyCaller reaches native code; params may be null.
 */
package com.didi.payment.hummer.bridge;

import org.json.JSONObject;

/**
 * 用于js中触发native页面的回调
 */
public interface NotifyListener {

    void onNotify(JSONObject params);
}
