package com.didi.unifylogin.presenter.contract;

import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter;

/**
 * The third-party account settings: the account's link to each channel, linked and unlinked by
 * the user.
 */
public interface IThirdPartySetPresenter extends BaseLoginPresenter {

    void loadAuthList();

    void bindChannel(ThirdPartLogin login);

    void unbindChannel(ThirdPartLogin login);
}
