/*
 * Pairs a view with a presenter and links them both ways at construction. Each constructor gets a
 * view, either from createView or as an argument, and then initialize stores it, calls
 * createPresenter and runs attachPresenter. detachPresenter undoes the link on both sides.
 * createView and createPresenter run inside the base constructor, before any field initializers of
 * the subclass, so overrides must not rely on those fields.
 */
package com.didi.es.fw.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class MvpDelegate<V extends MvpView, P extends BasePresenter2>
    implements ViewPresenterHost<V, P> {

  protected Bundle savedState;
  protected V view;
  protected P presenter;

  /**
   * If createView is not overridden the view is null, and attachPresenter then links nothing.
   */
  public MvpDelegate(Context context) {
    V view = createView(context, null);
    initialize(context, view);
  }

  /**
   * 有参构造
   */
  public MvpDelegate(Context context, ViewGroup parent) {
    V view = createView(context, parent);
    initialize(context, view);
  }

  public MvpDelegate(Context context, V view) {
    initialize(context, view);
  }

  /**
   * 初始化
   */
  private void initialize(Context context, V view) {
    this.view = view;
    presenter = createPresenter(context);
    attachPresenter();
  }

  /**
   * Only stores the bundle for subclasses; it is not passed to the presenter from here.
   */
  public void restoreState(Bundle savedState) {
    this.savedState = savedState;
  }


  /**
   * 绑定presenter与view
   */
  public void attachPresenter() {
    // Both must be non-null, otherwise neither side is linked.
    if (view != null && presenter != null) {
      presenter.attachView(view);
      view.setPresenter(presenter);
    }
  }

  /**
   * 取消绑定presenter与view
   */
  public void detachPresenter() {
    if (presenter != null) {
      presenter.detachView();
    }

    if (view != null) {
      view.setPresenter(null);
    }
  }

  public V getView() {
    return view;
  }

  public P getPresenter() {
    return presenter;
  }

  /**
   * 创建presenter
   */
  protected abstract P createPresenter(Context context);

  /**
   * 创建view
   */
  protected V createView(Context context, ViewGroup parent) {
    return null;
  }
}
