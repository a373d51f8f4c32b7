package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.view.contract.IIdentityVerifyView;

/**
 * A page on which the user confirms a phone number; a refusal of the number shows as the
 * number's error line.
 */
public interface IConfirmPhoneView extends IIdentityVerifyView {

    String getPhone();

    void showPhoneError(String errorMsg);

    @Override
    default void showIdentityMessage(String message) {
        showPhoneError(message);
    }
}
