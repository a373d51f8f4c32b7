// Stand-in for com.didi.unifylogin.base.cleanup.LoginCleaner, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.base.cleanup;

import com.didi.unifylogin.api.VerifyCodeParam;

/**
 * Drops what a closed login page left for the next one.
 */
public class LoginCleaner {

    public static void clean() {
        VerifyCodeParam.setPhone(null);
    }
}
