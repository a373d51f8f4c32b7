package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter;

/**
 * The presenter of a page on which the user confirms a phone number: submitPhone sends the
 * number the page holds.
 */
public interface IConfirmPhonePresenter extends BaseLoginPresenter {

    void submitPhone();
}
