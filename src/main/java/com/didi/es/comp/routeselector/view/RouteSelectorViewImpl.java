/*
 * Minimal selector view: it keeps the context and presenter, returns an empty View, and treats
 * show and hide as no-ops; the visible selection happens in the presenter's popup.
 */
package com.didi.es.comp.routeselector.view;

import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.routeselector.presenter.AbstractRouteSelectorPresenter;

public class RouteSelectorViewImpl
        implements RouteSelectorView {
    private final ComponentContext component;
    private AbstractRouteSelectorPresenter presenter;

    @Override
    public void setPresenter(AbstractRouteSelectorPresenter p) {
        setRouteSelectorPresenter(p);
    }

    public RouteSelectorViewImpl(ComponentContext context) {
        component = context;
    }

    @Override
    public View getView() {
        // Creates a new empty View on every call, built from the component's Android context.
        return new View(component.context);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    public void setRouteSelectorPresenter(AbstractRouteSelectorPresenter presenter) {
        this.presenter = presenter;
    }
}
