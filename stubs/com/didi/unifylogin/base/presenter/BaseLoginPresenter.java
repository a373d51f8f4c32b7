// Stand-in for com.didi.unifylogin.base.presenter.BaseLoginPresenter, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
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
