package com.didi.unifylogin.presenter.contract;

/**
 * Checks the name and ID number the user typed against the account of the flow's cell.
 */
public interface ICheckIdentityPresenter {

    void checkIdentity();
}
