/*
 * Plugs the trip-share feature into the component framework with a presenter but no view.
 * createView returns null, so all user-facing output comes from the presenter's dialog and share
 * sheet. The base hooks forward to the protected factories, which subclasses can override.
 */
package com.didi.es.comp.tripshare;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.tripshare.presenter.TripSharePresenterImpl;

public class TripShareComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup container) {
        return createView(componentContext,container);
    }

    protected TripShareContract.TripSharePresenter createPresenter(ComponentContext componentContext) {
        return  new TripSharePresenterImpl(componentContext);
    }

    protected TripShareContract.TripShareView createView(ComponentContext componentContext, ViewGroup container) {
        return null;
    }
}
