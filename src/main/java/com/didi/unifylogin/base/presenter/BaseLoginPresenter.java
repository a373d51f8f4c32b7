package com.didi.unifylogin.base.presenter;

import com.didi.unifylogin.utils.LoginState;

/**
 * The presenter behind a login page.
 */
public interface BaseLoginPresenter {

    /** The page's views are bound. */
    void onViewReady();

    int getSceneNum();

    /** Moves the flow on to the page of the given state. */
    void changeState(LoginState state);
}
