package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * A page that shows the account's email status.
 */
public interface IEmailInfoView extends LoginFragmentView {

    void showEmailInfo(int emailStatus, long activationTime);

    void onEmailInfoFailed();

    void onActivateEmailSent();
}
