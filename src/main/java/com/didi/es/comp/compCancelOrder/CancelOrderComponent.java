/*
 * Wires the cancel-order feature into the component framework: each of the two framework hooks
 * forwards to a protected factory method, which builds CancelOrderPresenterImpl or CancelOrderView
 * from the same ComponentContext. A subclass can override either factory to swap one half while
 * keeping the other.
 */
package com.didi.es.comp.compCancelOrder;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compCancelOrder.presenter.CancelOrderPresenterImpl;
import com.didi.es.comp.compCancelOrder.view.CancelOrderView;

public class CancelOrderComponent extends BaseComponent {


    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createCancelOrderPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createCancelOrderView(componentContext, viewGroup);
    }

    /**
     * Returns the narrower view contract type, so an override must still supply something with
     * hide and show; the view is built from componentContext.
     */
    protected CancelOrderContract.CancelOrderViewContract createCancelOrderView(ComponentContext componentContext,
                                                                                ViewGroup viewGroup) {

        return new CancelOrderView(componentContext);
    }

    protected CancelOrderContract.CancelOrderPresenter createCancelOrderPresenter(ComponentContext componentContext) {
        return new CancelOrderPresenterImpl(componentContext);
    }
}
