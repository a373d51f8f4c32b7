package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.presenter.contract.IResetPwdPresenter;
import com.didi.unifylogin.utils.LoginState;

/**
 * Changing a password: the request is the presenter's action, which the page's submit starts.
 */
public interface IResetPasswordPresenter extends IResetPwdPresenter {

    void handleAction();

    @Override
    default void submit() {
        handleAction();
    }

    @Override
    default void switchState(LoginState state) {
        changeState(state);
    }
}
