/*
 * Component shell for cost reimbursement whose framework hooks forward to two protected factory
 * methods; both factories return null here, so the presenter and view come from a subclass that
 * overrides them.
 */
package com.didi.es.comp.compcostreimburse;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

public class CostReimburseComponent extends BaseComponent {
    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup parentView) {
        return createView(context, parentView);
    }

    /**
     * Whatever this returns is passed straight back from onCreateView.
     */
    protected CostReimburseContract.View2 createView(ComponentContext context, ViewGroup parentView) {
        return null;
    }

    protected CostReimburseContract.Presenter createPresenter(ComponentContext context) {
        return null;
    }

}
