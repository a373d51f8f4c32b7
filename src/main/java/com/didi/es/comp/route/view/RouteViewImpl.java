/*
 * Route view that only keeps the presenter handed to it; it builds no widgets and does not use its
 * context.
 */
package com.didi.es.comp.route.view;

import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.route2.RouteContract;

public class RouteViewImpl implements RouteContract.RouteView {
    private RouteContract.RoutePresenter presenter;

    @Override
    public void setPresenter(RouteContract.RoutePresenter p) {
        // Delegates to setRoutePresenter, so both entry points write the same field.
        setRoutePresenter(p);
    }

    public RouteViewImpl(ComponentContext context) {
    }

    public void setRoutePresenter(RouteContract.RoutePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        // Returns null; no Android view is created for this component.
        return null;
    }
}
