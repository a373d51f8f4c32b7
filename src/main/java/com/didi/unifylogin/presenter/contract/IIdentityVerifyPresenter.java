package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.presenter.ability.IConfirmPhonePresenter;

/**
 * Checks with the server that the confirmed cell is the account's (or may sign in with a
 * certification); the confirm pages submit their number through it.
 */
public interface IIdentityVerifyPresenter extends IConfirmPhonePresenter {

    void checkCellIdentity();

    @Override
    default void submitPhone() {
        checkCellIdentity();
    }
}
