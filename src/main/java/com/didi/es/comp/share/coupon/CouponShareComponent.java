/*
 * Assembles the coupon-share layer: BaseComponent calls onCreatePresenter and onCreateView, which
 * forward to the protected createPresenter and createView factories, and these return
 * CouponSharePresenterImpl and CouponShareView by default.
 */
package com.didi.es.comp.share.coupon;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.share.coupon.presenter.CouponSharePresenter;
import com.didi.es.comp.share.coupon.presenter.CouponSharePresenterImpl;
import com.didi.es.comp.share.coupon.view.CouponShareView;
import com.didi.es.comp.share.coupon.view.ICouponShareView;

/**
 * 分享优惠券弹层
 */
public class CouponShareComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup container) {
        return createView(context, container);
    }

    /**
     * Subclasses can override this to supply another ICouponShareView; the default ignores the
     * container argument.
     */
    protected ICouponShareView createView(ComponentContext context, ViewGroup container) {
        return new CouponShareView(context);
    }

    protected CouponSharePresenter createPresenter(ComponentContext context) {
        return new CouponSharePresenterImpl(context);
    }
}
