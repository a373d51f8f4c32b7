// Stand-in for com.didi.unifylogin.base.presenter.BaseFillerPresenter, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.base.presenter;

/**
 * The presenter of a page that asks the user to fill something in, which the user may skip.
 */
public interface BaseFillerPresenter {

    void skip();
}
