/*
 * Screen-side calls that card presenters rely on: context, activity, a loading dialog shown and
 * dismissed, and toasts.
 */
package com.didi.sdk.global.creditcard.contract;

import android.app.Activity;
import android.content.Context;

public interface CreditCardBaseContract {

    interface View {
        Context getContext();

        Activity getActivity();

        void showLoadingDialog(String loadingMsg);

        void dismissLoadingDialog();

        void showToast(String msg);
    }
}
