/*
 * Builds the route component from a RouteInfoView and a RoutePresenter. The framework's create
 * hooks delegate to protected factory methods, which a subclass can override to supply a different
 * view or presenter.
 */
package com.didi.es.comp.route;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.routeinfo.RouteInfoView;
import com.didi.es.comp.route.presenter.RoutePresenter;

public class RouteComponent  extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    /**
     * The container argument is unused; only the component context reaches the view.
     */
    protected RouteContract.RouteView createView(ComponentContext context, ViewGroup viewContainer) {
        return new RouteInfoView(context);
    }

    protected RouteContract.RouteBasePresenter createPresenter(ComponentContext context) {
        return new RoutePresenter(context);
    }

}
