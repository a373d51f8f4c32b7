/*
 * Defines the view and presenter pair for card binding. BindPresenter implements BindPresenterView
 * and drives a BindView through loading, error, 3-D Secure HTML, sign-page navigation and success
 * callbacks.
 */
package com.didi.payment.creditcard.china.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.creditcard.china.model.CardInfo2;

public interface CardBindContract {
    interface BindView {
        Context getContext();
        FragmentActivity getActivity();
        void show3DHtml(String html);
        void showError(String msg);
        void showLoading(String msg);
        void hideLoading();
        void onBindSuccess();
        /**
         * BindPresenter shows this instead of the server hint when polling ends with a failure and
         * this text is non-empty.
         */
        String getHintMessage();
        void navigateToSign(String signUrl,String signParams,String backUrl);
    }

    interface BindPresenterView {
        void fetchSessionId();
        void fetchPublicKey();

        void bind(CardInfo2 cardInfo);
        void startPolling();
    }
}
