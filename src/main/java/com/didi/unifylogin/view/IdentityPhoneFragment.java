/*
 * Reuses ConfirmPhoneFragment's layout, title logic and input handling, but supplies a
 * CertificationPresenter and reports STATE_IDENTITY_PHONE as its state.
 */
package com.didi.unifylogin.view;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter;
import com.didi.unifylogin.presenter.CertificationPresenter;
import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;
import com.didi.unifylogin.utils.LoginState;

/**
 * 人脸核身——手机号查询
 */
public class IdentityPhoneFragment
        extends ConfirmPhoneFragment {

    @Override
    protected BaseLoginPresenter createPresenter() {
        // Same delegation as the parent; the presenter type is decided by the createPhonePresenter
        // override below.
        return createPhonePresenter();
    }

    @Override
    protected IConfirmPhonePresenter createPhonePresenter() {
        return new CertificationPresenter(this, appContext);
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_IDENTITY_PHONE;
    }
}
