/*
 * Builds the booking component's presenter and view through two overridable factory methods. By
 * default the view is a CancelOrderComponent and the presenter a CancelOrderPresenter, and both
 * receive the same ComponentContext. A subclass can swap either one by overriding
 * createBookingView or createBookingPresenter.
 */
package com.didi.es.comp.compNewBooking;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compNewBooking.presenter.CancelOrderPresenter;
import com.didi.es.comp.compNewBooking.view.CancelOrderComponent;

public class NewBookingComponent extends BaseComponent {
    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return createBookingPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup viewGroup) {
        return createBookingView(context, viewGroup);
    }

    protected NewBookingContract.BookingView createBookingView(ComponentContext context, ViewGroup viewGroup) {
        return new CancelOrderComponent(context);
    }

    protected NewBookingContract.BookingPresenter createBookingPresenter(ComponentContext context) {
        return new CancelOrderPresenter(context);
    }
}
