/*
 * Wires the route drawing view and presenter together. The base class calls the two creation
 * hooks, and this class routes them to protected factory methods. Subclasses override
 * createViewPresenter or createRoutePresenter to swap in another view or presenter. Otherwise the
 * defaults are a RouteOverlayView and a DefaultRoutePresenter.
 */
package com.didi.es.comp.maproute;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.maproute.presenter.DefaultRoutePresenter;
import com.didi.es.comp.maproute.presenter.RoutePresenter;
import com.didi.es.comp.maproute.view.RouteOverlayView;
import com.didi.es.comp.maproute.view.RouteView;

/**
 * 路线组件
 */
public class RouteComponent extends BaseComponent {
    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup container) {
        return createViewPresenter(componentContext, container);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createRoutePresenter(componentContext);
    }

    protected RouteView createViewPresenter(ComponentContext componentContext, ViewGroup container) {
        // The container is not used; the overlay view is built from the component context alone.
        return new RouteOverlayView(componentContext);
    }

    protected RoutePresenter createRoutePresenter(ComponentContext componentContext) {
        return new DefaultRoutePresenter(componentContext);
    }
}
