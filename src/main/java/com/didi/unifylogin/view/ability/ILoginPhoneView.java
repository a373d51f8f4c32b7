package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.view.contract.LoginHomeView;

/**
 * The phone login home: the terms to agree to and the recommended third-party login.
 */
public interface ILoginPhoneView extends LoginHomeView {

    void setRecommendThirdText(String text);

    void setRecommendThirdType(String type);

    default boolean isLawChecked() {
        return isLawAgreed();
    }

    default void showLawCheckTip() {
        shakeAgreement();
    }
}
