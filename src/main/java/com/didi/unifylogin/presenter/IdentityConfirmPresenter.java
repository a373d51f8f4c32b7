package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;
import com.didi.unifylogin.utils.LoginState;

/**
 * Goes on once the login server has confirmed the account's identity: the flow moves to the SMS
 * code sent to the account's cell.
 */
public class IdentityConfirmPresenter extends BaseLoginPresenter2<LoginFragmentView> {

    public IdentityConfirmPresenter(LoginFragmentView view, Context context) {
        super(view, context);
    }

    public void confirm() {
        changeState(LoginState.STATE_CODE);
    }
}
