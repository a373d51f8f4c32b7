/*
 * Wires the start and end point selector component: the framework's create hooks delegate to
 * protected factories that return a RouteSelectorViewImpl and a RouteSelectorPresenter. Subclasses
 * override createView or createPresenter to substitute either half, and the declared return types
 * keep them compatible with RouteSelectorView and AbstractRouteSelectorPresenter.
 */
package com.didi.es.comp.routeselector;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.routeselector.presenter.AbstractRouteSelectorPresenter;
import com.didi.es.comp.routeselector.presenter.RouteSelectorPresenter;
import com.didi.es.comp.routeselector.view.RouteSelectorView;
import com.didi.es.comp.routeselector.view.RouteSelectorViewImpl;

/**
 * 起点终点选择组件
 */
public class RouteSelectorComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected ComponentView onCreateView(ComponentContext context, ViewGroup parent) {
        return createView(context, parent);
    }

    protected RouteSelectorView createView(ComponentContext context, ViewGroup parent) {
        // The parent group is ignored; only the context reaches the view.
        return new RouteSelectorViewImpl(context);
    }

    protected AbstractRouteSelectorPresenter createPresenter(ComponentContext context) {
        return new RouteSelectorPresenter(context);
    }
}
