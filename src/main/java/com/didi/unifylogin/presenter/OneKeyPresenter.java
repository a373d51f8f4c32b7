/*
 * Drives the carrier one-key login page. checkOneKeyAvailable and oneKeyLogin both prefetch from
 * the one-key login, with the init or the login scene. On success the callback hides loading and
 * hands the view LoginJumper's supplier. A phone model is stored in LoginJumper, and its vendor
 * goes to the view. On an error the view is told, an error is shown and the flow moves to phone
 * input. Only oneKeyLogin requires the agreement and shows loading.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneCallback;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.jump.LoginJumper;
import com.didi.unifylogin.presenter.contract.OneKeyPresenterApi;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.OneKeyView;

import java.util.ArrayList;
import java.util.List;

/**
 * The carrier's one-key login page: asks the carrier for the device's number; where the carrier
 * offers none (a device without a SIM card), the user is told and goes on with the phone input.
 */
public class OneKeyPresenter extends BaseLoginPresenter2<OneKeyView> implements OneKeyPresenterApi {

    public OneKeyPresenter(OneKeyView view, Context context) {
        super(view, context);
    }

    @Override
    public List<ThirdPartLogin> getThirdPartLogins() {
        List<ThirdPartLogin> logins = new ArrayList<>();
        for (ThirdPartLogin login : ThirdPartyLoginManager.getThirdPartyLogins()) {
            // Also leaves out one-key entries, unlike the phone input page's list.
            if (login.isAvailable() && !login.isHidden() && !login.isOneKey()) {
                logins.add(login);
            }
        }
        return logins;
    }

    @Override
    public void onConfirmClick() {
        // Same as oneKeyLogin, agreement check included.
        oneKeyLogin();
    }

    @Override
    public void onProblemsClick() {
        changeState(LoginState.STATE_LOGIN_PROBLEM);
    }

    @Override
    public void checkOneKeyAvailable() {
        // No loading is shown for the init check, yet onSuccess and onError still call
        // hideLoading.
        askCarrier(RequestOneKeyScene.SCENE_ONE_KEY_INIT);
    }

    @Override
    public void oneKeyLogin() {
        if (!view.isLawAgreed()) {
            view.shakeAgreement();
            return;
        }
        view.showLoading(null);
        askCarrier(RequestOneKeyScene.SCENE_ONE_KEY_LOGIN);
    }

    @Override
    public void switchToOtherPhone() {
        changeState(LoginState.STATE_INPUT_PHONE);
    }

    /**
     * scene is final so the anonymous callback can return it from getScene.
     */
    private void askCarrier(final RequestOneKeyScene scene) {
        ThirdPartyLoginManager.getOneKeyLogin().prefetch(new OneKeyPhoneCallback() {
            @Override
            public void onSuccess() {
                view.hideLoading();
                view.onSupplierReady(LoginJumper.getSupplier());
            }

            @Override
            public void onPhoneModel(OneKeyPhoneModel model) {
                // The phone model is kept in LoginJumper for later readers; the view gets only the
                // vendor.
                LoginJumper.setPhoneModel(model);
                view.onSupplierChanged(model.getmVendor());
            }

            @Override
            public void onError(String code) {
                view.hideLoading();
                view.onSupplierFailed(LoginJumper.getSupplier());
                view.showError(context.getString(R.string.login_unify_onekey_get_token_error));
                // Any error code ends in the phone input state, after the view's failure hook and
                // the error message.
                switchToOtherPhone();
            }

            @Override
            public RequestOneKeyScene getScene() {
                return scene;
            }
        });
    }
}
