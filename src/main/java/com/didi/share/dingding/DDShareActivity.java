/*
 * Activity that the DD app opens to return a share result. It has no UI. onCreate builds an
 * IDDShareApi and passes it the launching intent, with this activity as the IDDAPIEventHandler for
 * onReq and onResp. onResp maps the result code onto the listener that DingDingShareProvider.share
 * stored in ShareCallbackRegistry, so the caller of share receives the final outcome. Both
 * onCreate and onResp finish the activity.
 */
package com.didi.share.dingding;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.onekeyshare.AppKeyManager;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.didi.onekeyshare.callback.ShareCallbackRegistry;
import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.util.TextUtil;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("jdoe", "onCreate==========>");
        try {
            // The same key as DingDingShareProvider: the AppKeyManager key, else APP_KEY.
            String appKey = AppKeyManager.getManager().getKey(this.getApplicationContext(), SharePlatform.DINGD_DING_PLATFORM);
            IDDShareApi api = DDShareApiFactory.createDDShareApi(this, TextUtil.isEmpty(appKey) ? DingDingShareProvider.APP_KEY : appKey, false);
            // Exceptions from building the API or handling the intent are only logged, and the
            // activity still finishes below.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("jdoe", "e===========>" + e.toString());
        }
        // The isFinishing check stops a repeated finish, since onResp also calls finish.
        if (!this.isFinishing()) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("jdoe", "onReq=============>");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("DingDing", "DingDing share result,resp = " + resp + ",code = " + (resp == null ? -1 : resp.mErrCode));
        // The codes map as follows: 0 means complete, -2 means cancel, and -3, -4 and -5 mean
        // error. For example, -4 makes the listener receive onError(platform); if the listener
        // also implements ShareErrorListener, it then receives onError(platform, -4) with the raw
        // code.
        switch (resp.mErrCode) {
            case 0:
                ShareCallbackRegistry.getInstance().getListener().onComplete(SharePlatform.DINGD_DING_PLATFORM);
                break;
            case -2:
                ShareCallbackRegistry.getInstance().getListener().onCancel(SharePlatform.DINGD_DING_PLATFORM);
                break;
            case -3:
            case -4:
            case -5:
                ShareCallbacks.ShareListener2 listener = ShareCallbackRegistry.getInstance().getListener();
                listener.onError(SharePlatform.DINGD_DING_PLATFORM);
                if (listener instanceof ShareCallbacks.ShareErrorListener) {
                    ((ShareCallbacks.ShareErrorListener) listener).onError(SharePlatform.DINGD_DING_PLATFORM, resp.mErrCode);
                }
                break;
            // Any other code reaches no listener, so the share's caller receives no result for it.
            default:
                break;
        }
        if (!this.isFinishing()) {
            finish();
        }
    }
}
