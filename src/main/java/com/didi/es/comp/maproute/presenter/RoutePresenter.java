/*
 * Abstract presenter base bound to RouteView, adding nothing beyond passing the component context
 * to IPresenter.
 */
package com.didi.es.comp.maproute.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.maproute.view.RouteView;

/**
 * 画路线控制层
 */

public abstract class RoutePresenter extends IPresenter<RouteView> {

    public RoutePresenter(ComponentContext componentContext) {
        super(componentContext);
    }
}
