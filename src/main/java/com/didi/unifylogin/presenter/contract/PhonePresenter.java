package com.didi.unifylogin.presenter.contract;

/**
 * The presenter of the phone input page.
 */
public interface PhonePresenter extends LoginPresenter {

    /** Goes on as the identity the user picked, with its login type. */
    void changeLoginType(int loginType);
}
