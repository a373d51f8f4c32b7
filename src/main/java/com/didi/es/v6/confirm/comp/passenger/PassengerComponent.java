/*
 * Builds the passenger entry on the confirm page. The base component's createPresenter and
 * createView delegate to protected factory methods that return the reimbursement contract types,
 * so a subclass can replace either half. By default it pairs a PassengerDisplayView with a
 * PassengerSelectPresenter.
 */
package com.didi.es.v6.confirm.comp.passenger;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.v6.confirm.comp.reimbursement.ReimbursementContract;
import com.didi.es.v6.confirm.comp.passenger.display.PassengerDisplayView;
import com.didi.es.v6.confirm.comp.passenger.select.PassengerSelectPresenter;

public class PassengerComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return createPassengerPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup parent) {
        return createDisplayView(componentContext, parent);
    }

    protected ReimbursementContract.ReimbursementView2 createDisplayView(ComponentContext componentContext, ViewGroup parent) {
        return new PassengerDisplayView(componentContext);
    }

    protected ReimbursementContract.ReimbursementPresenter createPassengerPresenter(ComponentContext componentContext) {
        return new PassengerSelectPresenter(componentContext);
    }
}
