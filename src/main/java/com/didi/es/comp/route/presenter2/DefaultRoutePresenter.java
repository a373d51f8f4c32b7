/*
 * Supplies the concrete route presenter that RouteComponent creates; it adds nothing beyond the
 * RouteContract.RoutePresenter constructor.
 */
package com.didi.es.comp.route.presenter2;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.route2.RouteContract;

public class DefaultRoutePresenter extends RouteContract.RoutePresenter {
    public DefaultRoutePresenter(ComponentContext context) {
        super(context);
    }
}
