/*
 * Gives the component framework the presenter and view for the airport pickup form. The framework
 * hooks onCreatePresenter and onCreateView delegate to the protected createPresenter and
 * createView, so a subclass can override those two to swap in other implementations while keeping
 * the hook wiring.
 */
package com.didi.es.comp.compFormPickAtAirport;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compFormPickAtAirport.presenter.PickupAirportFormPresenter;
import com.didi.es.comp.compFormPickAtAirport.view.DNL_PickupAirportFormView;

public class PickupAirportFactory extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup parentView) {
        return createView(componentContext, parentView);
    }

    /**
     * parentView is not used here; the view is built from the component context alone, and
     * attaching it to a parent is left to the caller.
     */
    protected DNL_PickupAirportFormView createView(ComponentContext componentContext, ViewGroup parentView) {
        return new DNL_PickupAirportFormView(componentContext);
    }

    protected PickupAirportFormPresenter createPresenter(ComponentContext componentContext) {
        return new PickupAirportFormPresenter(componentContext);
    }
}
