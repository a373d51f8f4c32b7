package com.didi.unifylogin.presenter.contract;

import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;

import java.util.List;

/**
 * The presenter of a login home page: the main button, the problems link and the other ways to
 * log in.
 */
public interface LoginPresenter extends BaseLoginPresenter {

    List<ThirdPartLogin> getThirdPartLogins();

    void onConfirmClick();

    void onProblemsClick();

    void onResume();

    /** The page's own action; on a home page, the problems page. */
    default void handleAction() {
        onProblemsClick();
    }
}
