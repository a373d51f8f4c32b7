/*
 * Phone-input login screen that also offers third-party logins. getThirdPartyLogins builds the
 * list of alternatives from ThirdPartyLoginManager and the configured types, and it picks out the
 * recommended login for a dedicated button. handleThirdPartyResult starts a chosen login, or
 * reports why it cannot. The recommended button uses that same path after the terms checkbox
 * check.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.base.control.LoginCleaner;
import com.didi.unifylogin.login.ExtraLoginEntry;
import com.didi.unifylogin.jump.LoginJumper;
import com.didi.unifylogin.presenter.ability.ILoginPhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.ability.ILoginPhoneView;

import java.util.ArrayList;
import java.util.List;

public class LoginPhonePresenter extends AbsLoginPresenter<ILoginPhoneView> implements ILoginPhonePresenter {

    /**
     * Set by getThirdPartyLogins when a login's type matches the model's recommended type. It
     * stays null until then and keeps its old value across later calls.
     */
    ThirdPartLogin recommendedThirdParty;

    public LoginPhonePresenter(ILoginPhoneView view, Context context) {
        super(view, context);
    }

    @Override
    public void onRecommendThirdClick() {
        // A recommended login may start only after the terms checkbox is ticked. Otherwise a tip
        // is shown and the tap ends here.
        if (!view.isLawChecked()) {
            view.showLawCheckTip();
            LoginLog.log("LoginPhonePresenter lawCheckbox is not selected");
            new EventTracker("").send();
            return;
        }
        loginWithRecommendedThird();
    }

    @Override
    public void cleanInput() {
        LoginCleaner.clean(null, LoginState.STATE_INPUT_PHONE, view);
    }

    @Override
    public List<ThirdPartLogin> getThirdPartyLogins() {
        // The manager is initialised before its list is read, on every call.
        ThirdPartyLoginManager.init();
        List<ThirdPartLogin> thirdPartLogins = new ArrayList<>();
        List<ThirdPartLogin> loginList = ThirdPartyLoginManager.getThirdPartyLogins();
        List<String> allowedThirdTypes;
        if (null != loginList) {
            // 获取配置的登录方式列表
            allowedThirdTypes = LoginStore.getInstance().getThirdTypes();
            for (ThirdPartLogin login : loginList) {
                // One-key logins never appear in this list, and they are never the recommended
                // login.
                if (login.isOneKeyLogin()) {
                    continue;
                }
                // The recommended login gets its own button and is left out of the returned list.
                // getType must not return null here.
                if (login.getType().equals(model.getRecommendThirdType())) {
                    recommendedThirdParty = login;
                    view.setRecommendThirdText(context.getString(R.string.login_unify_recommend_third_btn, login.getName()));
                    view.setRecommendThirdType(login.getType());
                } else if (!LoginStore.getInstance().hasThirdTypeConfig()) {
                    thirdPartLogins.add(login);
                } else {
                    if (allowedThirdTypes == null) {
                        // 没有传递types字段，全部保留
                        thirdPartLogins.add(login);
                    } else {
                        if (allowedThirdTypes.contains(login.getType())) {
                            thirdPartLogins.add(login);
                        }
                    }
                }
            }
            // The extra entry is always appended last when the manager has a list. When it has no
            // list the result is empty.
            thirdPartLogins.add(new ExtraLoginEntry(context, this, view, ThirdPartyLoginManager.getExtraParams()));
        }
        return thirdPartLogins;
    }

    public void loginWithRecommendedThird() {
        if (null != recommendedThirdParty) {
            handleThirdPartyResult(recommendedThirdParty, true);
        }
    }

    /**
     * checked picks the indicator: the button spinner for the recommended button (true), or a full
     * loading view otherwise.
     */
    public void handleThirdPartyResult(ThirdPartLogin login, boolean checked) {
        if (null == login) {
            return;
        }

        // An available one-key login jumps to its own page, and any other available login starts
        // the third-party login flow. An unavailable login shows an error, and for one-key logins
        // the failure is also tracked.
        if (login.isAvailable()) {
            if (!checked) {
                view.showLoading(null);
            } else {
                view.showButtonLoading();
            }
            if (login.isOneKeyLogin()) {
                LoginJumper.goOneKeyLogin(view, context);
            } else {
                loginWithThirdParty(login, checked);
            }
        } else {
            if (login.isOneKeyLogin()) {
                view.showError(context.getResources().getString(R.string.login_unify_onekey_get_token_error));
                new EventTracker("tone_p_x_onekeylogin_fail")
                        .add("error_type", "getphone")
                        .send();
            } else {
                view.showError(context.getResources().getString(R.string.login_unify_third_party_get_token_error));
            }
        }
        // The click event is sent for every non-null login, whether it was available or not.
        new EventTracker("tone_p_x_login_social_ck", login).send();
    }
}
