// Stand-in for the old WeChat SDK's API, which no registry serves: the calls the app makes, which
// WXAPIFactory hands on to the served open SDK.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
