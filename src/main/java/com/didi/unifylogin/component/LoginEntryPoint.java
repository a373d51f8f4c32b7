/*
 * Builds an intent for OneLoginActivity and starts it, putting the account under
 * AbsLoginBaseActivity.KEY_ACCOUNT when one is given.
 */
package com.didi.unifylogin.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.entrance.OneLoginActivity;

/**
 * Opens the login page, with an account filled in when one is given.
 */
public class LoginEntryPoint {

    public void startLogin(Context context) {
        startLoginWithAccount(context, null);
    }

    public void startLoginWithAccount(Context context, String account) {
        Intent intent = new Intent(context, OneLoginActivity.class);
        // A null account leaves the extra out entirely rather than storing null.
        if (account != null) {
            intent.putExtra(AbsLoginBaseActivity.KEY_ACCOUNT, account);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context, such as the application, because there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
