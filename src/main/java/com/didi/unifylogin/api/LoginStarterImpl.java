package com.didi.unifylogin.api;

import android.app.Application;
import android.content.Context;

import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.unifylogin.utils.LoginLog;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Starts the login SDK for the app (OneLoginFacade.initSdk): the login store and pages read the
 * app's context through the activity tracker, which is installed here if the app has not done it.
 * Once this returns, the facade counts the SDK as started and its entries open the login pages.
 */
@ServiceProvider(LoginStarter.class)
public class LoginStarterImpl implements LoginStarter {

    @Override
    public void startLoginWithCallback(Context context, LoginCallback loginCallback) {
        if (ActivityTracker.getInstance().getApplication() == null) {
            ActivityTracker.install((Application) context.getApplicationContext());
        }
        LoginLog.log("login sdk started");
    }
}
