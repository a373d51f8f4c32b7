/*
 * Gives callers access to the paired view and presenter, as MvpDelegate provides.
 */
package com.didi.es.fw.mvp;

public interface ViewPresenterHost<V extends MvpView, P extends BasePresenter2> {
  V getView();
  P getPresenter();
}
