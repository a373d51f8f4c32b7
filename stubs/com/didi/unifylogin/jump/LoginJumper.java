// Stand-in for com.didi.unifylogin.jump.LoginJumper, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.jump;

import android.content.Context;

import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

/**
 * Moves a login page on to the carrier's one-key login, and keeps what the carrier last reported
 * for the one-key pages: the device's number and the carrier, and how many pages the flow has
 * moved on since the one-key page showed.
 */
public class LoginJumper {

    private static OneKeyPhoneModel phoneModel;
    private static int pageCount;

    public static OneKeyPhoneModel getPhoneModel() {
        return phoneModel;
    }

    public static void setPhoneModel(OneKeyPhoneModel model) {
        phoneModel = model;
    }

    /** The carrier that reported the number, or null. */
    public static String getSupplier() {
        return phoneModel == null ? null : phoneModel.getmVendor();
    }

    public static void setPageCount(int count) {
        pageCount = count;
    }

    public static void goOneKeyLogin(LoginFragmentView view, Context context) {
        if (view.getLoginActivity() == null) {
            LoginLog.log("goOneKeyLogin without a login activity");
            return;
        }
        view.getLoginActivity().transform(LoginState.STATE_ONE_KEY, view.getMessenger());
    }
}
