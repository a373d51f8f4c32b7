package com.didi.unifylogin.presenter.contract;

/**
 * The presenter of the carrier's one-key login page.
 */
public interface OneKeyPresenterApi extends LoginPresenter {

    /** Asks the carrier again whether it offers the device's number. */
    void checkOneKeyAvailable();

    /** Logs in with the number the carrier offers. */
    void oneKeyLogin();

    /** The user logs in with another number. */
    void switchToOtherPhone();
}
