/*
 * Declares the route contract. The view shows pickup and destination addresses, and the presenter
 * base keeps the ComponentContext it was built with in a protected field for subclasses.
 */
package com.didi.es.comp.route;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/**
 * 行程信息
 */
public interface RouteContract {

    interface RouteView extends IView<RouteBasePresenter> {
        void showPickup(String address);
        void showDestination(String address);
    }

    abstract class RouteBasePresenter extends IPresenter<RouteView> {
        protected ComponentContext componentContext;

        public RouteBasePresenter(ComponentContext context) {
            super(context);
            componentContext = context;
        }
    }

}
