package com.didi.unifylogin.base.presenter;

/**
 * The presenter of a page that asks the user to fill something in, which the user may skip.
 */
public interface BaseFillerPresenter {

    void skip();
}
