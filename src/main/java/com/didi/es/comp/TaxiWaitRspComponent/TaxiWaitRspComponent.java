/*
 * Builds this component's presenter and view through protected factory methods, so a subclass can
 * swap either piece while keeping the base component's creation hooks.
 */
package com.didi.es.comp.TaxiWaitRspComponent;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.TaxiWaitRspComponent.presenter.TaxiWaitRspPresenter;
import com.didi.es.comp.TaxiWaitRspComponent.view.TaxiBillingPickView;

public class TaxiWaitRspComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    /**
     * Override to return another View2; the base version ignores the parent group and builds a
     * TaxiBillingPickView from the context alone.
     */
    protected TaxiWaitRspContract.View2 createView(ComponentContext context, ViewGroup group) {
        return new TaxiBillingPickView(context);
    }

    protected TaxiWaitRspContract.Presenter createPresenter(ComponentContext context) {
        return new TaxiWaitRspPresenter(context);
    }
}
