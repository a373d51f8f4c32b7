package com.didi.payment.creditcard.global.contract;

import android.content.Context;

/**
 * The cancelling of a card's sign: the check whether it may be cancelled, and the cancel itself.
 */
public interface SignCancelContract {

    interface SignCancelView {
        Context getContext();

        void showLoading(String message);

        void showCheckLoading(String message);

        void dismissLoading();

        void showMessage(String message);

        void onCancelSuccess();

        void onCancelIneligible();

        void showCancelConfirm(String content, String faqTip, String faqUrl, String outTradeId, String encodeOid,
                               String productId);
    }

    interface SignCancelPresenterApi {
        void cancelSign(int bizType, String encodeOid);

        void checkCancelSign(int bizType, String encodeOid);
    }
}
