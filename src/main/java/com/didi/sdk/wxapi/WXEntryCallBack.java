/*
 * A singleton that keeps the WeChat app id and up to two listeners, and turns each WeChat response
 * into listener calls. shareResult maps the response error code to success, failure or cancel on
 * the share-result listener, then passes the whole response to the complete listener. Each setter
 * replaces the app id and its own listener but leaves the other listener in place, and nothing
 * here clears either of them.
 */
package com.didi.sdk.wxapi;

import com.didi.sdk.util.SingletonHolder;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXEntryCallBack {

    @SuppressWarnings("unused")
    public interface IWXShareResultListener {
        void onSuccess(int code);

        void onCancel(int code);

        void onFail(int code);
    }

    public interface IWXCompleteListener {
        void onComplete(BaseResp resp);
    }

    private IWXShareResultListener mListener = null;
    private IWXCompleteListener mCompleteListener = null;
    private String mAppId;

    /**
     * Instances come only from SingletonHolder through getInstance.
     */
    private WXEntryCallBack() {
    }

    public static WXEntryCallBack getInstance() {
        return SingletonHolder.getInstance(WXEntryCallBack.class);
    }

    @SuppressWarnings("unused")
    public void setWXEntryResultListener(String appId, IWXShareResultListener listener) {
        mAppId = appId;
        mListener = listener;
    }

    public void setWXEntryResultListener(String appId, IWXCompleteListener listener) {
        mAppId = appId;
        mCompleteListener = listener;
    }

    public String getAPPId() {
        return mAppId;
    }

    /**
     * For example ERR_USER_CANCEL leads to onCancel, while an error code not listed gives no share
     * callback; in every case the complete listener, if set, still receives the response.
     */
    public void shareResult(BaseResp resp) {
        if (null != mListener) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    mListener.onSuccess(resp.errCode);
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    mListener.onFail(resp.errCode);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    mListener.onCancel(resp.errCode);
                    break;
                default:
                    break;
            }
        }
        if (null != mCompleteListener) {
            mCompleteListener.onComplete(resp);
        }
    }
}
