/*
 * Presenter group for the wait page. Its coupon methods forward to the attached view, which the
 * fragment implements.
 */
package com.didi.es.v6.waitrsp;

import android.content.Context;

import com.didi.component.core.PresenterGroup;

public class CarHailingWaitPresenter extends PresenterGroup<CarHailingWaitView> {

    public CarHailingWaitPresenter(Context context) {
        super(context, null);
    }

    public void showCouponFloat() {
        view.showCouponFloat();
    }

    public void hideCouponFloat() {
        view.hideCouponFloat();
    }
}
