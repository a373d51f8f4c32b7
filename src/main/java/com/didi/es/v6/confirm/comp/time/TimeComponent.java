/*
 * Builds the time entry on the confirm page by pairing a TimeDisplayView with an
 * AirportPickupPresenter. createPresenter and createView delegate to protected factory methods
 * that return the reimbursement contract types, so a subclass can replace either half.
 */
package com.didi.es.v6.confirm.comp.time;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.v6.confirm.comp.reimbursement.ReimbursementContract;
import com.didi.es.v6.confirm.comp.time.display.TimeDisplayView;
import com.didi.es.v6.confirm.comp.pickup.presenter.AirportPickupPresenter;

public class TimeComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return createPickupPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup parent) {
        return createDisplayView(componentContext, parent);
    }

    protected ReimbursementContract.ReimbursementView2 createDisplayView(ComponentContext componentContext, ViewGroup parent) {
        return new TimeDisplayView(componentContext);
    }

    protected ReimbursementContract.ReimbursementPresenter createPickupPresenter(ComponentContext componentContext) {
        return new AirportPickupPresenter(componentContext);
    }
}
