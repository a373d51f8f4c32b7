/*
 * Builds the budget center component for the component framework. The hooks onCreatePresenter and
 * onCreateView delegate to createPresenter and createView, which a subclass can override to supply
 * other contract implementations.
 */
package com.didi.es.comp.compbudgetcenter;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IView;
import com.didi.es.comp.compbudgetcenter.presenter.BudgetCenterPresenter;
import com.didi.es.comp.compbudgetcenter.view.BudgetCenterView;

public class BudgetCenterComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }


    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        return createView(componentContext, viewGroup);
    }

    /**
     * The view is constructed from the component context only, and the parent ViewGroup is not
     * passed to it.
     */
    protected BudgetCenterContract.View2 createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new BudgetCenterView(componentContext);
    }

    protected BudgetCenterContract.Presenter createPresenter(ComponentContext componentContext) {
        return new BudgetCenterPresenter(componentContext);
    }
}
