package com.didi.sdk.fastframe.presenter;

/**
 * A presenter of the fast frame: loads a screen's data through its model and shows it on the view.
 */
public interface IPresenter {
}
