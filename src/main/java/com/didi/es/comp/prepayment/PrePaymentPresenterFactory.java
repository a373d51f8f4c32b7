/*
 * Creates the pre-payment component's view and presenter. The two overridden a methods delegate to
 * newView, which always builds a PrePaymentViewImpl, and to newPresenter, which picks the
 * presenter class from field e of the context.
 */
package com.didi.es.comp.prepayment;

import android.view.ViewGroup;

import com.didi.component.base.a_2;
import com.didi.component.core.IPresenter;
import com.didi.component.core.f;
import com.didi.component.core.j;
import com.didi.es.comp.prepayment.impl.AbsPrePaymentPresenter;
import com.didi.es.comp.prepayment.impl.ActivityPrePaymentPresenter;
import com.didi.es.comp.prepayment.impl.PrePaymentPresenter;
import com.didi.es.comp.prepayment.view.PrePaymentView;
import com.didi.es.comp.prepayment.view.PrePaymentViewImpl;

/**
 * 根据上下文的 pageId 选择 Presenter 实现
 */
public class PrePaymentPresenterFactory extends a_2 {

    @Override
    protected IPresenter a(f componentContext) {
        return newPresenter(componentContext);
    }

    @Override
    protected j a(f componentContext, ViewGroup viewGroup) {
        return newView(componentContext, viewGroup);
    }

    protected PrePaymentView newView(f componentContext, ViewGroup viewGroup) {
        return new PrePaymentViewImpl(componentContext);
    }

    protected AbsPrePaymentPresenter newPresenter(final f componentContext) {
        // Only e equal to 1010 gets ActivityPrePaymentPresenter. Any other value, for example 0,
        // gets PrePaymentPresenter, whose own behaviour branches again on whether e is 0.
        if (componentContext.e != 1010) {
            return new PrePaymentPresenter(componentContext);
        } else {
            return new ActivityPrePaymentPresenter(componentContext);
        }
    }
}
