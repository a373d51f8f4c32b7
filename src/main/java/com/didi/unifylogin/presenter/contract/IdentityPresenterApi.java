package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter;

/**
 * The presenter of a page on which the user confirms an identity with the end of its ID number.
 */
public interface IdentityPresenterApi extends BaseLoginPresenter {

    /** The typed digits are complete: they are checked. */
    void nextOperate();

    /** The identity shown is not the user's. */
    void onClickNotMyInfo();
}
