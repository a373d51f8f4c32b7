package com.didi.unifylogin.presenter.contract;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter;

/**
 * The presenter of the page for users who cannot log in.
 */
public interface ProblemPresenter extends BaseLoginPresenter {

    /** The SMS code does not come. */
    void onNoCodeClicked();

    /** The cell is no longer in use. */
    void onNoUseClicked();

    /** Other common problems. */
    void onCommonClicked();
}
