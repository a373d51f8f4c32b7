/*
 * Holds the payment callbacks and app ids for WeChat and QQ payments in one shared instance, which
 * the payment result entry points read back when a result arrives. Registering a WeChat callback
 * also installs an event handler in WXEntryDispatcher. That handler reports each response to
 * dataManager, then calls the generic PayCallback according to the error code, then the WeChat
 * listener, and then finishes the activity. QQPayEntryActivity reads the stored QQ id and
 * callbacks itself.
 */
package com.didi.sdk.pay;

import android.app.Activity;

import com.didi.payment.thirdpay.result.dataManager;
import com.didi.sdk.util.SingletonHolder;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/**
 * 支付注册接口
 */
public class DIDIPay {
    /**
     * Shared by the WeChat and QQ paths: each of the four register methods either sets or clears
     * it, so whichever registration ran last decides who gets onSuccess and onFail.
     */
    private PayCallback mPayCallback;
    private IWXPayCompleteListener mIWXPayCompleteListener;
    private QQPayCompleteListener mQQPayCompleteListener;
    private String mWXAppId;
    private String mQQAppId;

    private DIDIPay() {
    }

    public static DIDIPay getInstance() {
        return SingletonHolder.getInstance(DIDIPay.class);
    }

    /**
     * Keeps the generic callback and the WeChat listener mutually exclusive, and builds and
     * installs a new dispatcher handler on every call.
     */
    public void registerWXPayCallback(final String wxAppId, PayCallback payCallback) {
        mWXAppId = wxAppId;
        mPayCallback = payCallback;
        mIWXPayCompleteListener = null;
        registerWXEntryDispatcher();
    }

    public void registerWXPayCallback(final String wxAppId, IWXPayCompleteListener completeListener) {
        mWXAppId = wxAppId;
        mIWXPayCompleteListener = completeListener;
        mPayCallback = null;
        registerWXEntryDispatcher();
    }

    /**
     * Installs no handler, unlike the WeChat variants. Setting mPayCallback here also replaces a
     * callback that was registered through the WeChat path.
     */
    public void registerQQPayCallback(final String QQAppId, PayCallback payCallback) {
        mQQAppId = QQAppId;
        mPayCallback = payCallback;
        mQQPayCompleteListener = null;
    }

    public void registerQQPayCallback(final String QQAppId, QQPayCompleteListener completeListener) {
        mQQAppId = QQAppId;
        mQQPayCompleteListener = completeListener;
        mPayCallback = null;
    }


    /**
     * Clears only the shared callback; the app ids and the platform-specific listeners stay set.
     */
    public void unRegisterPayCallback() {
        mPayCallback = null;
    }

    public void unRegisterWXPayCallback() {
        mIWXPayCompleteListener = null;
    }

    public void unRegisterQQPayCallback() {
        mQQPayCompleteListener = null;
    }

    public String getWXAppId() {
        return mWXAppId;
    }

    public String getQQAppID() {
        return mQQAppId;
    }

    public PayCallback getPayCallback() {
        return mPayCallback;
    }

    public IWXPayCompleteListener getIWXPayCompleteListener() {
        return mIWXPayCompleteListener;
    }

    public QQPayCompleteListener getQQPayCompleteListener() {
        return mQQPayCompleteListener;
    }

    private void registerWXEntryDispatcher() {
        DiDiWxEventHandler eventHandler = new DiDiWxEventHandler() {

            @Override
            public void onReq(BaseReq baseReq, Activity context) {

            }

            @Override
            public void onResp(BaseResp resp, Activity context) {
                // A null response is still reported to dataManager, but no callback runs and the
                // activity is not finished.
                if (resp == null) {
                    dataManager.onWXPayResponse(null);
                    return;
                }
                dataManager.onWXPayResponse(resp);
                // errCode 0 counts as success; any other value goes to onFail together with
                // errStr.
                if (resp.errCode == 0) {
                    if (mPayCallback != null) {
                        mPayCallback.onSuccess();
                    }
                } else {
                    if (mPayCallback != null) {
                        mPayCallback.onFail(resp.errCode, resp.errStr);
                    }
                }
                // The WeChat listener gets the raw response on both outcomes, after the generic
                // callback has run.
                if (mIWXPayCompleteListener != null) {
                    mIWXPayCompleteListener.onComplete(resp);
                }
                context.finish();
            }
        };
        WXEntryDispatcher.setEventHandler(eventHandler);
    }
    

    /**
     * pay回调接口
     */
    public interface PayCallback {
        /**
         * 支付成功
         */
        void onSuccess();

        /**
         * 支付失败
         *
         * @param errCode
         * @param msg
         */
        void onFail(int errCode, String msg);
    }

    /**
     * iwxpay回调接口
     */
    public interface IWXPayCompleteListener {
        void onComplete(BaseResp baseResp);
    }

    /**
     * iqqpay回调接口
     */
    public interface QQPayCompleteListener {
        void onComplete(BaseResponse baseResponse);
    }
}
