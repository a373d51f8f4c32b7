package com.didi.es.comp.share.coupon.view;

import com.didi.component.core.IView;
import com.didi.es.comp.share.coupon.presenter.CouponSharePresenter;

/** The coupon share entry: shown while a promotion is there to share. */
public interface ICouponShareView extends IView<CouponSharePresenter> {
    void setVisible(int visibility);
}
