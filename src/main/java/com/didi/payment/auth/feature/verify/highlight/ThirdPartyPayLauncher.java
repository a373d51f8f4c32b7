/*
 * Starts a third-party bind flow chosen by appId. One branch opens a WeChat mini program page
 * carrying the user token and product line. The other fetches a bind URL from the auth service and
 * opens it in Alipay. WeChat responses report success with extMsg or failure, while the Alipay
 * branch only reports failures to PayResultCallback.
 */
package com.didi.payment.auth.feature.verify.highlight;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.open.AuthServiceFactory;
import com.didi.payment.auth.open.feature.callback.PayResultCallback;
import com.didi.payment.base.util.PayParamUtil;
import com.didi.payment.base.view.DialogUtil;
import com.didi.payment.thirdpay.api.AlipayApi;
import com.didi.payment.thirdpay.api.WxApi;
import com.didi.payment.thirdpay.api.WxCallback;
import com.didi.payment.thirdpay.api.PayManager;
import com.didi.payment.thirdpay.channel.wx.WxPayResponse;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class ThirdPartyPayLauncher {

    /**
     * Compares the hash before the string itself. appId must be non-null, and a value that matches
     * neither branch does nothing and never calls the callback.
     */
    public static void launch(Activity context, String appId, int productLine, PayResultCallback callback){
        int hashCode = appId.hashCode();
        if (hashCode == 3809 && appId.equals("")) {
            launchWechat(context, callback, "", productLine);
        } else if (hashCode == 120502 && appId.equals("")) {
            launchAlipay(context, callback);
        }
    }

    private static void launchWechat(Activity context, final PayResultCallback callback,
                                     String appId, int productLine){
        WxApi api = PayManager.getWxApi(context);
        // Registration happens before the install check. When WeChat is missing, a dialog is shown
        // and the callback is not called. The dialog needs context to be a FragmentActivity.
        api.registerApp2(appId);
        if (!api.isInstalled()){
            DialogUtil.showDialog((FragmentActivity) context, context.getString(R.string.auth_wechat_not_installed));
            return ;
        }
        api.setCallback(new WxCallback() {
            @Override
            public void onResponse(WxPayResponse r) {
                // orderStatus 0 forwards extMsg as success. Any other status reports failure with
                // null.
                if(r.orderStatus == 0){
                    if (callback != null){
                        callback.onBindSuccess(r.extMsg);
                    }
                }else {
                    if (callback != null){
                        callback.onBindFailed(null);
                    }
                }
            }
        });
        String token = PayParamUtil.getParam(context, "token");
        String path = "pages/wallet/checkPay?token=%s&product_line=%d&unifiedProductId=%d";
        // productLine fills both numeric placeholders. Example: token abc and productLine 260 give
        // pages/wallet/checkPay?token=abc&product_line=260&unifiedProductId=260.
        path = String.format(path, token, productLine, productLine);
        api.verifyWithMiniApp("", 0, path);
    }

    private static void launchAlipay(final Activity activity, final PayResultCallback callback){

        // The bind URL request for channel 128 is asynchronous. Success passes the bean to
        // handleBindUrl.
        AuthServiceFactory.createService(activity).requestBindUrl(128, new RpcService.Callback<BindUrlBean>() {
            @Override
            public void onSuccess(BindUrlBean bean) {
                handleBindUrl(bean);
            }

            @Override
            public void onFailure(IOException e) {
                // The callback is not null-checked on this path, so it must be non-null when the
                // Alipay branch runs.
                callback.onBindFailed(null);
            }

            public void handleBindUrl(BindUrlBean bean){
                // A null bean or an unknown errNo reports failure. errNo 101 goes to the
                // login-expired handler without calling the callback. errNo 0 opens the URL only
                // when Alipay is installed, and otherwise shows a dialog.
                if(bean == null){
                    callback.onBindFailed(null);
                }else if(bean.errNo == 101){
                    PayParamUtil.handleLoginExpired(activity);
                }else if(bean.errNo == 0){
                    AlipayApi api = PayManager.getAlipayApi(activity);
                    if(!api.isAlipayInstalled()){
                        DialogUtil.showDialog((FragmentActivity) activity, activity.getString(R.string.auth_alipay_not_installed));
                        return;
                    }

                    //跳转支付宝进行绑定
                    api.openBindUrl(activity, bean.bindUrl);
                }else {
                    callback.onBindFailed(null);
                }
            }
        });

    }
}
