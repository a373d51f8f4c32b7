package com.didi.unifylogin.presenter.ability;

import com.didi.thirdpartylogin.base.ThirdPartLogin;

import java.util.List;

/**
 * The presenter of the phone login home: its recommended third-party login is its main button.
 */
public interface ILoginPhonePresenter extends RecommendThirdPresenter {

    void onRecommendThirdClick();

    void cleanInput();

    List<ThirdPartLogin> getThirdPartyLogins();

    @Override
    default List<ThirdPartLogin> getThirdPartLogins() {
        return getThirdPartyLogins();
    }

    @Override
    default void onConfirmClick() {
        onRecommendThirdClick();
    }

    @Override
    default void onProblemsClick() {
        handleAction();
    }
}
