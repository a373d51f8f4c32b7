package com.didi.unifylogin.view.ability;

/**
 * The email page: its status, the error layout when it can't be read, and the dialog after an
 * activation mail is sent.
 */
public interface PreSetEmailView extends IEmailInfoView {

    void showEmailStatus(int type, long unixTime);

    void showActivatedDialog();

    void showErrorLayout();

    @Override
    default void showEmailInfo(int emailStatus, long activationTime) {
        showEmailStatus(emailStatus, activationTime);
    }

    @Override
    default void onEmailInfoFailed() {
        showErrorLayout();
    }

    @Override
    default void onActivateEmailSent() {
        showActivatedDialog();
    }
}
