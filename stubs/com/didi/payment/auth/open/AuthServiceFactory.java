// Stand-in for the payment-auth SDK's entry point (identity verification of a payment channel, a
// sign-in/billing-type service): it verifies nothing and refuses every request at once.
package com.didi.payment.auth.open;

import android.app.Activity;

import com.didi.payment.auth.open.feature.callback.AuthVerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

public class AuthServiceFactory {

    /** Error code a refused verification reports. */
    public static final int ERROR_UNAVAILABLE = -1;

    private static final AuthServiceFactory INSTANCE = new AuthServiceFactory();

    public static AuthServiceFactory getInstance() {
        return INSTANCE;
    }

    public void showVerifyDialog(Activity activity, VerifyParam param, AuthVerifyCallback callback) {
        if (callback != null) {
            callback.onFailure(0, ERROR_UNAVAILABLE);
        }
    }
}
