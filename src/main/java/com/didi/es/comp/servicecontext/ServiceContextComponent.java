/*
 * Assembles the service-context component from an SctxViewImpl and an SctxPresenter. Binding runs
 * the base binding first, then gives the view the presenter and sets the presenter's map listener
 * as the view's route listener.
 */
package com.didi.es.comp.servicecontext;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.sctx.presenter.BaseSctxPresenter;
import com.didi.es.comp.sctx.presenter.SctxPresenter;
import com.didi.es.comp.sctx.view.SctxView;
import com.didi.es.comp.sctx.view.SctxViewImpl;

public class ServiceContextComponent extends BaseComponent {


  @Override
  protected IPresenter onCreatePresenter(ComponentContext context) {
    return createPresenter(context);
  }

  @Override
  protected ComponentView onCreateView(ComponentContext context, ViewGroup container) {
    return createView(context, container);
  }

  @Override
  protected void onBindViewAndPresenter(ComponentContext context, ComponentView v, IPresenter presenter) {
    // The casts assume the factories produced an SctxView and a BaseSctxPresenter; an override
    // returning other types would throw ClassCastException here.
    bindViewAndPresenter(context, (SctxView) v, (BaseSctxPresenter) presenter);
  }


  protected SctxView createView(ComponentContext context, ViewGroup container) {
    return new SctxViewImpl(context);
  }

  protected BaseSctxPresenter createPresenter(ComponentContext context) {
    return new SctxPresenter(context);
  }

  protected void bindViewAndPresenter(ComponentContext context, SctxView v, BaseSctxPresenter presenter) {
    super.onBindViewAndPresenter(context, v, presenter);

    // Uses the stored view and presenter rather than the arguments, and skips the extra wiring if
    // either is missing after the base binding.
    if (getView() != null && getPresenter() != null) {
      ((SctxView) getView()).setPresenter((BaseSctxPresenter) getPresenter());
      ((SctxView) getView()).setRouteListener(((BaseSctxPresenter) getPresenter()).getMapListener());

    }
  }

}
