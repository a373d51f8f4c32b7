/*
 * Builds the budget-note operation entry: the generic presenter and view hooks delegate to
 * protected factories that create a BudgetNotePresenter and a RemarkView2. Subclasses can override
 * either factory to change one side while keeping the ReimbursementContract pairing.
 */
package com.didi.es.v6.confirm.comp.reimbursement.budget;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.v6.confirm.comp.reimbursement.ReimbursementContract;
import com.didi.es.v6.confirm.comp.reimbursement.budget.presenter.BudgetNotePresenter;
import com.didi.es.v6.confirm.comp.remark.RemarkView2;

public class ReimbursementComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return createReimbursementPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup parentView) {
        return createReimbursementView(context, parentView);
    }

    protected ReimbursementContract.ReimbursementView2 createReimbursementView(ComponentContext context, ViewGroup parentView) {
        // The view is built from the context alone; parentView is not passed on.
        return new RemarkView2(context);
    }

    protected ReimbursementContract.ReimbursementPresenter createReimbursementPresenter(ComponentContext context) {
        BudgetNotePresenter presenter = new BudgetNotePresenter(context);
        return presenter;
    }
}
