// Stand-in for the payment-auth SDK's entry point (identity verification of a payment channel, a
// sign-in/billing-type service, not rebuilt): it shows the app's verify dialog, whose auth service
// offers no pay method and binds no channel (each request fails, answered on the main thread as a
// request would be).
package com.didi.payment.auth.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.activity.VerifyEmptyActivity;
import com.didi.payment.auth.feature.verify.fragmemt.VerifyDialogFragment;
import com.didi.payment.auth.open.feature.callback.AuthVerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class AuthServiceFactory {

    private static final AuthServiceFactory INSTANCE = new AuthServiceFactory();

    public static AuthServiceFactory getInstance() {
        return INSTANCE;
    }

    public static AuthService createService(Context context) {
        return new AuthService();
    }

    public void showVerifyDialog(Activity activity, VerifyParam param, AuthVerifyCallback callback) {
        if (activity instanceof FragmentActivity) {
            VerifyDialogFragment.newInstance(param, callback)
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), "VerifyDialogFragment");
        } else {
            VerifyEmptyActivity.start(activity, param, callback);
        }
    }

    /** The auth service's requests: the pay methods offered for a product line, a channel's bind address and its binding. */
    public static class AuthService {

        public void requestVerifyInfo(int productLine, boolean isSupportCash, RpcService.Callback<VerifyBean> callback) {
            refuse(callback);
        }

        public void bindChannel(int productLine, int channelId, int type, String code, RpcService.Callback<String> callback) {
            refuse(callback);
        }

        public void requestBindUrl(int channelId, RpcService.Callback<BindUrlBean> callback) {
            refuse(callback);
        }

        private static void refuse(final RpcService.Callback<?> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(new IOException("payment auth service unavailable"));
                }
            });
        }
    }
}
