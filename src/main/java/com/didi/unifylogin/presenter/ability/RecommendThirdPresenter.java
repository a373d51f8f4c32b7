package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.presenter.contract.LoginPresenter;

/**
 * The presenter of the page that recommends one third-party login.
 */
public interface RecommendThirdPresenter extends LoginPresenter {

    void loginWithRecommendedThird();
}
