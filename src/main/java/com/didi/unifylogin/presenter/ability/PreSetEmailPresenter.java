package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter;

/**
 * The presenter of the email page: the email's status, and a new activation mail.
 */
public interface PreSetEmailPresenter extends BaseLoginPresenter {

    void requestStatus();

    void verifyEmail();
}
