/*
 * Wires the car-types container into the component framework: each framework hook forwards to a
 * protected factory that builds CarTypesContainerPresenterImpl or CompCarTypesContainerView from
 * the shared ComponentContext, so a subclass can replace either part.
 */
package com.didi.es.comp.compCarTypesContainer;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compCarTypesContainer.presenter.CarTypesContainerPresenterImpl;
import com.didi.es.comp.compCarTypesContainer.view.CompCarTypesContainerView;

public class CarTypesContainerComponent extends BaseComponent {


    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createCarTypesContainerPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createCarTypesContainerView(componentContext, viewGroup);
    }

    protected CompCarTypesContainerContract.CompCarTypesContainerViewContract createCarTypesContainerView(
            ComponentContext componentContext,
            ViewGroup viewGroup) {

        return new CompCarTypesContainerView(componentContext);
    }

    /**
     * Returns the concrete presenter type rather than the contract's, so an override must produce
     * a CarTypesContainerPresenterImpl or a subclass of it.
     */
    protected CarTypesContainerPresenterImpl createCarTypesContainerPresenter(ComponentContext componentContext) {
        return new CarTypesContainerPresenterImpl(componentContext);
    }
}
