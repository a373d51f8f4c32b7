package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.presenter.BaseFillerPresenter;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;

/**
 * The presenter of the page shown before a certification: the page's prompt, the way to the
 * certification page, and the check of the account's status once the user is back.
 */
public interface PreCertPresenterApi extends BaseLoginPresenter, BaseFillerPresenter {

    PromptPageData getPromptPageData();

    void confirm();

    void refreshStatus();
}
