// Stand-in for com.didi.unifylogin.base.control.LoginCleaner, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.base.control;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;
import com.didi.unifylogin.utils.LoginState;

/**
 * Clears what the user typed for a login page: the cell of the messenger given, and on the phone
 * page the cell kept for the code page.
 */
public class LoginCleaner {

    public static void clean(FragmentMessenger messenger, LoginState state, LoginFragmentView view) {
        if (messenger != null) {
            messenger.setCell(null);
        }
        if (state == LoginState.STATE_INPUT_PHONE) {
            com.didi.unifylogin.base.cleanup.LoginCleaner.clean();
        }
    }
}
