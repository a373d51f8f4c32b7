/*
 * Abstract base for trip-map presenters. It keeps the component context in a field for subclasses,
 * requires them to supply the view's route listener, and offers an empty onRefresh hook.
 */
package com.didi.es.comp.sctx.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.sctx.view.SctxView;
import com.didi.es.comp.sctx.view.SctxViewImpl;

public abstract class BaseSctxPresenter extends IPresenter<SctxView> {


    protected ComponentContext component;

    public BaseSctxPresenter(ComponentContext component) {
        super(component);
        this.component = component;
    }

    public abstract SctxViewImpl.RouteComingListener getMapListener();

    public void onRefresh() {
    }
}
