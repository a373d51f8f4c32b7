// Stand-in for com.didi.unifylogin.jump.LoginJumper, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.jump;

import android.content.Context;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

/**
 * Moves a login page on to the carrier's one-key login.
 */
public class LoginJumper {

    public static void goOneKeyLogin(LoginFragmentView view, Context context) {
        if (view.getLoginActivity() == null) {
            LoginLog.log("goOneKeyLogin without a login activity");
            return;
        }
        view.getLoginActivity().transform(LoginState.STATE_ONE_KEY, view.getMessenger());
    }
}
