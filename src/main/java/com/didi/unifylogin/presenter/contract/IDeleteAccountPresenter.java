package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter;

/**
 * The account-deletion page's presenter: it asks the server what deletion means once the page
 * starts, and answers the page's back and confirm.
 */
public interface IDeleteAccountPresenter extends BaseLoginPresenter {

    void start();

    void goBack();

    void onConfirm();
}
