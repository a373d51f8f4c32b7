/*
 * Builds the carpool seat component by pairing a CarpoolSeatView with a CarpoolSeatPresenterImpl.
 * The base-class creation hooks delegate to two protected factory methods, so a subclass can swap
 * either half by overriding createView or createPresenter while the hooks stay fixed.
 */
package com.didi.es.comp.compCarpoolSeat;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compCarpoolSeat.presenter.CarpoolSeatPresenterImpl;
import com.didi.es.comp.compCarpoolSeat.view.CarpoolSeatView;

public class CarpoolSeatComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    /**
     * The view is built from the component context's Android context only; the parent ViewGroup is
     * passed in but not used.
     */
    protected CarpoolSeatContract.SeatContractView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new CarpoolSeatView(componentContext.context);
    }

    protected CarpoolSeatContract.CarpoolSeatPresenter createPresenter(ComponentContext componentContext) {
        return new CarpoolSeatPresenterImpl(componentContext);
    }
}
