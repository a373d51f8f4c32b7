package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * A login home page: the terms the user must agree to before logging in.
 */
public interface LoginHomeView extends LoginFragmentView {

    boolean isLawAgreed();

    void shakeAgreement();
}
