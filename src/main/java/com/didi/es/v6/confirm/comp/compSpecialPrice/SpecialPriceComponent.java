package com.didi.es.v6.confirm.comp.compSpecialPrice;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.v6.confirm.comp.reimbursement.ReimbursementEntryView;

/**
 * The confirm page's special-price entry ("confirm_special_price"), an entry of the confirm
 * page's operation list like the time, passenger and reimbursement entries.
 */
public class SpecialPriceComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return new SpecialPricePresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup parent) {
        return new ReimbursementEntryView(componentContext);
    }
}
