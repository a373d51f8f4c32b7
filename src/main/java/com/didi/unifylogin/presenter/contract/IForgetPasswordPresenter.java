package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter;

/**
 * The presenter that checks a user's identity when the password is forgotten.
 */
public interface IForgetPasswordPresenter extends BaseLoginPresenter {

    void submitForgetPassword();
}
