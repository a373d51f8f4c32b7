/*
 * Wires the car-type list into the component framework through two protected factories, one for
 * CarTypesView and one for the presenter, both built from the same ComponentContext.
 */
package com.didi.es.comp.compCarTypesContainer.compCarTypes;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compCarTypesContainer.compCarTypes.presenter.CarTypesPresenter;
import com.didi.es.comp.compCarTypesContainer.compCarTypes.view.CarTypesView;

public class CarTypesComponent extends BaseComponent {


    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createCarTypesPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext,
                                         ViewGroup viewGroup) {
        return createCarTypesView(componentContext, viewGroup);
    }

    protected CarTypesContract.CarTypesViewContract createCarTypesView(ComponentContext componentContext,
                                                                       ViewGroup viewGroup) {
        return new CarTypesView(componentContext);
    }

    /**
     * The CarTypesPresenter built here is the imported class from the presenter package, not the
     * abstract nested contract class of the same simple name; it must extend that class to fit the
     * return type.
     */
    protected CarTypesContract.CarTypesPresenter createCarTypesPresenter(ComponentContext componentContext) {
        return new CarTypesPresenter(componentContext);
    }
}
