/*
 * View side of the contact row, where the presenter toggles the add label and fills both labels.
 */
package com.didi.es.biz.tripshare.contactcomp.view;

import com.didi.es.biz.tripshare.contactcomp.presenter.BaseContactPresenter;
import com.didi.es.fw.mvp.MvpView;

public interface ContactContract extends MvpView<BaseContactPresenter> {

    void enableAdd();

    void setContact(String name, String phone);

    void disableAdd();
}
