/*
 * Turns the result of a third-party or one-key token request into login UI steps for the bound
 * fragment view. With a token it shows a loading state, then either jumps to one-key login or
 * continues the third-party login. Without a token it shows an error.
 */
package com.didi.unifylogin.component;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;
import com.didi.unifylogin.jump.LoginJumper;
import com.didi.unifylogin.utils.EventTracker;

public class ThirdPartLoginPresenter extends BaseLoginPresenter2<LoginFragmentView> {
    private boolean inProgress;

    public ThirdPartLoginPresenter(LoginFragmentView loginFragmentView, Context context) {
        super(loginFragmentView, context);
    }

    /**
     * A null login is ignored with no tracking. For any other input, the social click event is
     * sent once at the end, whether or not a token was obtained.
     */
    public void handleLoginResult(ThirdPartLogin thirdPartLogin, boolean ok) {
        if (thirdPartLogin == null) {
            return;
        } else {
            if (thirdPartLogin.hasToken()) {
                // When ok is false, the full loading indicator is shown with no message; when it
                // is true, only the silent indicator is shown.
                if (!ok) {
                    view.showLoading(null);
                } else {
                    view.showSilentLoading();
                }
                if (thirdPartLogin.isOneKey()) {
                    LoginJumper.goOneKeyLogin(view, context);
                } else {
                    // ok is passed on unchanged to the inherited third-party login call.
                    loginWithThirdParty(thirdPartLogin, ok);
                }
            } else {
                // No token: report a one-key or a third-party error
                if (thirdPartLogin.isOneKey()) {
                    view.showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                    // Only the one-key branch records a failure event; the third-party branch just
                    // shows its error.
                    new EventTracker("tone_p_x_onekeylogin_fail").add("error_type", "getphone").send();
                } else {
                    view.showError(context.getResources().getString(R.string.login_unify_third_party_get_token_error));
                }
            }
            new EventTracker("tone_p_x_login_social_ck", thirdPartLogin).send();
        }
    }

    public void onVisibilityChanged(int visibility) {
    }

}
