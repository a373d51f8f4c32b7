// Stand-in for com.didi.payment.paymethod.creditpay.contract.CreditPayContract, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.paymethod.creditpay.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.server.bean.SignStatus;

/**
 * The credit pay page and its presenter: the page shows the channel's sign texts and the sign result.
 */
public interface CreditPayContract {

    interface Presenter {
        void fetchSignStatus();

        void submitSign(int channelId, int signScene);
    }

    interface View2 {
        Context getContext();

        FragmentActivity getActivity();

        void showProgress(String title);

        void hideProgress();

        void onSignResult(int status);

        void showSignStatus(SignStatus status);
    }
}
