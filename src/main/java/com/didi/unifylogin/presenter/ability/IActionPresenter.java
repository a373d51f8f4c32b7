package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.presenter.contract.PreCertPresenterApi;

/**
 * The presenter of a certification the server asks for: the page's confirm opens the
 * certification, and its status is checked once the user is back.
 */
public interface IActionPresenter extends PreCertPresenterApi {

    void openCertification();

    void checkIdentityStatus();

    @Override
    default void confirm() {
        openCertification();
    }

    @Override
    default void refreshStatus() {
        checkIdentityStatus();
    }
}
