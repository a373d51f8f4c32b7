/*
 * Defines the two sides of the password-free sign list. The presenter drives loading, signing and
 * cancelling, and calls back into the screen to show progress, results and errors. The screen's
 * default methods map the presenter's names onto the screen's own, so an implementer writes only
 * the abstract methods.
 */
package com.didi.es.biz.common.pay.didipay;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.didipay.pay.model.pay.PageType;
import com.didi.es.biz.common.model.pay.EWithholdSignInfoModel;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;

/** The password-free sign list: its screen and the presenter that drives it. */
public interface FreeSecretSignContract {

    interface SignListView {
        void showLoadingDialog(String loadingText);

        /**
         * The cancelable flag says whether the user may close the loading dialog.
         */
        void showLoadingDialog(String loadingText, boolean cancelable);

        void dismissLoadingDialog();

        void onSignStatusLoaded(SignStatus signStatus);

        void onWithholdSignInfoLoaded(EWithholdSignInfoModel result);

        void showRetryView();

        void showErrorToast(String msg);

        Context getViewContext();

        FragmentActivity getHostActivity();

        void onSignFinish(String toastMsg);

        // The presenter calls the screen under these names.
        default void showLoading(String loadingText) {
            showLoadingDialog(loadingText);
        }

        default void hideLoading() {
            dismissLoadingDialog();
        }

        default void showSignInfo(EWithholdSignInfoModel result) {
            onWithholdSignInfoLoaded(result);
        }

        default void showLoadFailed() {
            showRetryView();
        }

        /**
         * Returns whatever getViewContext gives. An implementing class that already has its own
         * getContext keeps that one, since a class method overrides an interface default.
         */
        default Context getContext() {
            return getViewContext();
        }

        default Activity getActivity() {
            return getHostActivity();
        }
    }

    interface Presenter {
        void refresh();

        void updateSignSetting(int handle, String channelIds);

        void onSignInfoLoaded(SignInfo signInfo, int type);

        void onSignInfoSelected(EWithholdSignInfoModel.EWithholdSignInfo signInfo);

        void onSignInfo(SignInfo signInfo);

        void onAutoPayInfo(AutoPayInfo authInfo, boolean isSuccess);

        void sign(EWithholdSignInfoModel.EWithholdSignInfo model, int discountId);

        void onCancelSign(int channelId, int tabId, String channelIds);

        void openPage(PageType pageType);
    }
}
