/*
 * Concrete cost-reimbursement presenter with no behaviour of its own; it only hands both contexts
 * to the contract's base presenter.
 */
package com.didi.es.comp.compcostreimburse.presenter;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compcostreimburse.CostReimburseContract;

public class CostReimbursePresenter extends CostReimburseContract.Presenter {
    public CostReimbursePresenter(ComponentContext context,ComponentContext component) {
        super(context,component);
    }
}
