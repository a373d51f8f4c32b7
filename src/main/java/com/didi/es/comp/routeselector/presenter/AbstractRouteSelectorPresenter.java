/*
 * Base type for route selector presenters, fixing the view type to RouteSelectorView so components
 * and views can depend on it.
 */
package com.didi.es.comp.routeselector.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.routeselector.view.RouteSelectorView;

public abstract class AbstractRouteSelectorPresenter
        extends IPresenter<RouteSelectorView> {
    public AbstractRouteSelectorPresenter(ComponentContext context) {
        super(context);
    }
}
