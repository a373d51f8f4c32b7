/*
 * Wires the pickup-method switch into the component framework: the base class's create hooks
 * return a PickupAirportPresenter and a PickupMethodFormView, each built from the same
 * ComponentContext.
 */
package com.didi.es.comp.compFormPickCheck.compFormPickAtAirport;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compFormPickCheck.compFormPickAtAirport.presenter.PickupAirportPresenter;
import com.didi.es.comp.compFormPickCheck.compFormPickAtAirport.view.PickupMethodFormView;

/**
 * 机场接机用车的输入方式切换component
 */
public class PickupAirportComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup parent) {
        return createView(componentContext, parent);
    }

    /**
     * The parent argument is not used here; subclasses can override createView or createPresenter
     * to supply other implementations.
     */
    protected PickupMethodFormView createView(ComponentContext componentContext, ViewGroup parent) {
        return new PickupMethodFormView(componentContext);
    }

    protected PickupAirportPresenter createPresenter(ComponentContext componentContext) {
        return new PickupAirportPresenter(componentContext);
    }
}
