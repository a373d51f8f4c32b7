// Stand-in for com.didi.sdk.fastframe.presenter.IPresenter, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.fastframe.presenter;

/**
 * A presenter of the fast frame: loads a screen's data through its model and shows it on the view.
 */
public interface IPresenter {
}
