package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * A page that takes the old and the new password and shows the server's refusal of the old one.
 */
public interface IResetPasswordView extends LoginFragmentView {

    String getPassword();

    String getNewPassword();

    void showPasswordError(String msg);
}
