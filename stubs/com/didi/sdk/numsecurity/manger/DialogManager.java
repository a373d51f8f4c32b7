// Stand-in for the number-security SDK's dialog manager (outside code no registry serves): the guide dialog that shows an order's virtual number.
package com.didi.sdk.numsecurity.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didi.sdk.numsecurity.view.NsTeachDialog;

public final class DialogManager {
    private static Dialog techDialog;

    private DialogManager() {
    }

    public static void showTeachDialog(Activity activity, String tel, NsConstant.RoleIdentity role, String orderId) {
        dismissTechDialog();
        techDialog = new NsTeachDialog.Builder(activity)
                .setTitle(R.string.number_security_number_title)
                .setPhone(tel)
                .create();
        techDialog.show();
    }

    /** The caller's own number for the order: the one bound, else the one given. */
    public static String getRealTel(String orderId, String callerMobileNum) {
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(orderId);
        return bindData != null && bindData.callTel != null && !bindData.callTel.isEmpty() ? bindData.callTel : callerMobileNum;
    }

    public static void dismissTechDialog() {
        if (techDialog != null && techDialog.isShowing()) {
            techDialog.dismiss();
        }
        techDialog = null;
    }

    public static void dismissEditDialog() {
    }

    public static void dismissConfirmPhoneDialog() {
    }

    /** Taps the call button of a shown guide dialog; false where none shows. */
    public static boolean clickCall(Context context) {
        return false;
    }
}
