/*
 * Registers the DNL variant of the order-check component. Both framework hooks forward to
 * protected factories that build a DnlOrderCheckViewImpl and a DnlOrderCheckPresenterImpl from the
 * same ComponentContext. The factories return the contract types, so a subclass can override them
 * to swap either half. The parent ViewGroup is not used when building the view.
 */
package com.didi.es.comp.ordercheck;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.ordercheck.presenter.DnlOrderCheckPresenterImpl;
import com.didi.es.comp.ordercheck.view.DnlOrderCheckViewImpl;

public class DnlOrderCheckComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    protected DnlOrderCheckContract.DnlOrderCheckView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new DnlOrderCheckViewImpl(componentContext);
    }

    protected DnlOrderCheckContract.DnlOrderCheckPresenter createPresenter(ComponentContext componentContext) {
        return new DnlOrderCheckPresenterImpl(componentContext);
    }
}
