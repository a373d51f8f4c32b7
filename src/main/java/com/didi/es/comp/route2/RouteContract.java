/*
 * Declares the route view and presenter pair, tying each to the other's type through the
 * ComponentView and IPresenter generics.
 */
package com.didi.es.comp.route2;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IPresenter;

public interface RouteContract {
    interface RouteView extends ComponentView<RoutePresenter> {
    }

    public abstract class RoutePresenter extends IPresenter<RouteView> {
        /**
         * Kept so subclasses can reach the component context after construction.
         */
        protected ComponentContext context;

        public RoutePresenter(ComponentContext context) {
            super(context);
            this.context = context;
        }
    }
}
