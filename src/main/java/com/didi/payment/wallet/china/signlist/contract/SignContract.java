/*
 * Declares the view and presenter pair for the sign screen: the presenter loads the sign status,
 * signs either plain or with an int type, and toggles auto-pay. It turns an errno with a message
 * or channel into view calls such as a toast, dialog, message or loading text.
 */
package com.didi.payment.wallet.china.signlist.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;

public interface SignContract {

    interface SignView{
        FragmentActivity getActivity();
        Context getContext();
        void showStatus(SignStatus status);
        void showToast(String msg);
        void showDialog(String msg);
        void showLoading();
        /**
         * The flag tells the view whether the message reports success or failure.
         */
        void showMessage(String msg, boolean isSuccess);
        void showLoadingMessage(String msg);
        void hideLoading();
    }

    interface SignPresenter{
        void loadSignStatus();
        void sign(SignInfo info);
        void signWithType(SignInfo info, int type);
        void setAutoPay(AutoPayInfo info, boolean isOpen);
        void handleError(int errno, String errmsg);
        void handleResult(int errno, int channelId, String message);
    }

}
