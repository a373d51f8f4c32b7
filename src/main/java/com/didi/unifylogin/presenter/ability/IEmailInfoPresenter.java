package com.didi.unifylogin.presenter.ability;

/**
 * Reads the account's email and its status (the presenter's action), and sends an activation
 * mail.
 */
public interface IEmailInfoPresenter extends PreSetEmailPresenter {

    void handleAction();

    void activateEmail();

    @Override
    default void requestStatus() {
        handleAction();
    }

    @Override
    default void verifyEmail() {
        activateEmail();
    }
}
