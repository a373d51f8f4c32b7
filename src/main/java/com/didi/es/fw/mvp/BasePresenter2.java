/*
 * Base presenter that keeps a Context and an optional view of type V. attachView and detachView
 * set and clear that view, and isViewAttached lets subclasses check for it before using it. The
 * event helpers pass calls on to the shared BaseEventPublisher instance, and they do nothing when
 * the name is empty or the listener is null.
 */
package com.didi.es.fw.mvp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.event.BaseEventPublisher;

public abstract class BasePresenter2<V extends MvpView> {
  protected Context context;
  protected V view;

  public BasePresenter2(Context context) {
    this.context = context;
  }

  /**
   * Empty hook that subclasses may override.
   */
  public void onCreate(Bundle savedState) {

  }

  public void attachView(V view) {
    this.view = view;
  }

  public void detachView() {
    this.view = null;
  }

  public boolean isViewAttached() {
    return this.view != null;
  }

  public void subscribeEvent(String eventName, BaseEventPublisher.OnEventListener listener) {
    if (!TextUtils.isEmpty(eventName) && listener != null) {
      BaseEventPublisher.getInstance().subscribe(eventName, listener);
    }
  }

  public void unsubscribeEvent(String eventName, BaseEventPublisher.OnEventListener listener) {
    if (!TextUtils.isEmpty(eventName) && listener != null) {
      BaseEventPublisher.getInstance().unsubscribe(eventName, listener);
    }
  }
}
