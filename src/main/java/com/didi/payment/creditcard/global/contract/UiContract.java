package com.didi.payment.creditcard.global.contract;

import android.app.Activity;
import android.content.Context;

/**
 * What every international card page shows: toasts, its title bar and the title bar's loading.
 */
public interface UiContract {

    interface BaseView {
        void showToast(String message);

        void showTitleBar(String title);

        void showTitleBarLoading(String title);

        void hideLoading();

        Context getContext();

        Activity getActivity();
    }
}
