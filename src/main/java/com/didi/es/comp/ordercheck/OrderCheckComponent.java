/*
 * Registers the standard order-check component. Both framework hooks forward to protected
 * factories that create an OrderCheckViewImpl and an OrderCheckPresenterImpl from the same
 * ComponentContext. A subclass may override those factories to supply other contract
 * implementations. The view is built without the parent ViewGroup.
 */
package com.didi.es.comp.ordercheck;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.ordercheck.presenter.OrderCheckPresenterImpl;
import com.didi.es.comp.ordercheck.view.OrderCheckViewImpl;

public class OrderCheckComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    protected OrderCheckContract.OrderCheckView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new OrderCheckViewImpl(componentContext);
    }

    protected OrderCheckContract.OrderCheckPresenter createPresenter(ComponentContext componentContext) {
        return new OrderCheckPresenterImpl(componentContext);
    }
}
