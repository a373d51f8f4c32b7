package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.utils.LoginState;

/**
 * The presenter of the page that changes a password: it sends the old and new password, or moves
 * the flow on (to the code page when the old password is forgotten).
 */
public interface IResetPwdPresenter extends BaseLoginPresenter {

    void submit();

    void switchState(LoginState state);
}
