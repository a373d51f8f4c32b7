/*
 * Builds the route component by pairing a RouteViewImpl with a DefaultRoutePresenter. The
 * framework hooks onCreatePresenter and onCreateView delegate to typed factory methods, so a
 * subclass can swap either part by overriding createView or createPresenter while keeping the
 * RouteContract types.
 */
package com.didi.es.comp.route2;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.route.presenter2.DefaultRoutePresenter;
import com.didi.es.comp.route.view.RouteViewImpl;

public class RouteComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected ComponentView onCreateView(ComponentContext context, ViewGroup container) {
        return createView(context, container);
    }

    protected RouteContract.RouteView createView(ComponentContext context, ViewGroup container) {
        // The container argument is not used; the view receives only the context.
        return new RouteViewImpl(context);
    }

    protected RouteContract.RoutePresenter createPresenter(ComponentContext context) {
        return new DefaultRoutePresenter(context);
    }
}
