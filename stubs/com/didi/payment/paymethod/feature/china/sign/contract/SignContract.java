// Stand-in for com.didi.payment.paymethod.feature.china.sign.contract.SignContract, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.paymethod.feature.china.sign.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.server.bean.SignResult;

/**
 * A sign page and its presenter: the presenter signs a channel and keeps the result for the page's caller.
 */
public interface SignContract {

    interface View {
        Context getContext();

        FragmentActivity getActivity();

        void showLoading(String message);

        void dismissLoading();

        /** 1 when the channel is signed. */
        void onSignResult(int signStatus);

        void onStateChanged();
    }

    interface SignPresenter {
        void sign(int channelId, int signScene);

        SignResult getSignResult();
    }
}
