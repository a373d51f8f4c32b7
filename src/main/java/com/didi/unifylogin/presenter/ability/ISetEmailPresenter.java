package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter;

/**
 * Sets a new email for the signed-in account: the request is the presenter's action.
 */
public interface ISetEmailPresenter extends BaseLoginPresenter {

    void handleAction();

    default void setEmail() {
        handleAction();
    }
}
