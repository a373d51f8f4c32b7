package com.didi.unifylogin.view.contract;

import com.didi.unifylogin.view.ability.IResetPasswordView;

/**
 * The page that changes a password: its password is the old one.
 */
public interface ResetPwdView extends IResetPasswordView {

    String getOldPassword();

    void showPwdError(String msg);

    @Override
    default String getPassword() {
        return getOldPassword();
    }

    @Override
    default void showPasswordError(String msg) {
        showPwdError(msg);
    }
}
