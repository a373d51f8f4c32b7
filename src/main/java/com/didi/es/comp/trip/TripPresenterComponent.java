/*
 * Registers a component whose presenter is a MapServicePresenter built from the full component
 * context rather than only its Android context. createView returns null, so this component
 * supplies no view unless a subclass overrides the protected factory. The presenter is created
 * independently of any view.
 */
package com.didi.es.comp.trip;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.mapservice.MapServicePresenter;
import com.didi.es.comp.trip.view.MapServiceView;

public class TripPresenterComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    protected MapServiceView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return null;
    }

    protected MapServicePresenter createPresenter(ComponentContext componentContext) {
        return new MapServicePresenter(componentContext);
    }
}
