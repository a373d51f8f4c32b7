package com.didi.es.comp.route.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.route.view2.RouteView;

/** The presenter that the map's route line (route.view2.RouteView) is bound to. */
public abstract class RouteListeners extends IPresenter<RouteView> {

    public RouteListeners(ComponentContext context) {
        super(context);
    }
}
