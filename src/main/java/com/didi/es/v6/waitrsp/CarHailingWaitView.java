/*
 * Lets the presenter show or hide the coupon float.
 */
package com.didi.es.v6.waitrsp;

import com.didi.component.core.IView;

public interface CarHailingWaitView extends IView<CarHailingWaitPresenter> {
    void showCouponFloat();

    void hideCouponFloat();
}
