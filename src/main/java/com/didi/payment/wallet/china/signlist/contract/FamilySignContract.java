/*
 * Splits the family-sign screen into a view and a presenter: the presenter loads a status, signs
 * or queries info, and reports back only through the view's loading, status, error, result and
 * toast methods.
 */
package com.didi.payment.wallet.china.signlist.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;

public interface FamilySignContract {

    interface FamilySignView{
        FragmentActivity getActivity();
        Context getContext();
        /**
         * Supplies the key that the presenter sends with the family status request.
         */
        String getUserKey();
        void showStatus(FamilySignStatus status);
        void showError(ErrorMessage msg);
        void showLoading();
        void hideLoading();
        void setCancelable(boolean cancelable);
        void showResult(String message);
        void showToast(String msg);
    }

    interface FamilySignPresenter{
        void loadStatus();
        void sign(FamilySignInfo info);
        void queryInfo(FamilySignInfo info);
    }

}
