/*
 * Plugs the departure screen into the component framework. Both framework hooks hand off to
 * createView and createPresenter, which build a DepartureViewImpl and a DeparturePresenter from
 * the same ComponentContext. A subclass can override either factory to supply a different view or
 * presenter with the narrower types.
 */
package com.didi.es.comp.departure;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.departure.presenter.BaseDeparturePresenter;
import com.didi.es.comp.departure.presenter.DeparturePresenter;
import com.didi.es.comp.departure.view.DepartureView;
import com.didi.es.comp.departure.view.DepartureViewImpl;

public class DepartureComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }


    /**
     * The parent ViewGroup is ignored, and the view is built from the component context alone.
     */
    protected DepartureView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new DepartureViewImpl(componentContext);
    }

    protected BaseDeparturePresenter createPresenter(ComponentContext componentContext) {
        return new DeparturePresenter(componentContext);
    }
}
