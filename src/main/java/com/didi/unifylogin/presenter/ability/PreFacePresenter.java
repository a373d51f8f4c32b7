package com.didi.unifylogin.presenter.ability;

import com.didi.unifylogin.base.presenter.BaseLoginPresenter;

/**
 * The presenter of the page shown before a face check: the check itself, or another way to log in
 * (1 the SMS code, 2 the password).
 */
public interface PreFacePresenter extends BaseLoginPresenter {

    void onNextClick();

    void onOtherWayClick(int type);
}
