/*
 * Builds the adjust-upgrade-discounts component by wiring an AdjustUpgradeDiscountsPresenter to an
 * AdjustUpgradeDiscountsView. createPresenter and createView delegate to protected build methods,
 * which a subclass can override to supply other implementations of the contract types.
 */
package com.didi.es.comp.compAdjustUpgradeDiscounts;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compAdjustUpgradeDiscounts.presenter.AdjustUpgradeDiscountsPresenter;
import com.didi.es.comp.compAdjustUpgradeDiscounts.view.AdjustUpgradeDiscountsView;

public class AdjustUpgradeDiscountsComponent extends BaseComponent {
    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return buildPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return buildView(componentContext,viewGroup);
    }
    protected AdjustUpgradeDiscountsContract.View2 buildView(ComponentContext componentContext,ViewGroup viewGroup){
        return new AdjustUpgradeDiscountsView(componentContext);
    }
    protected AdjustUpgradeDiscountsContract.Presenter buildPresenter(ComponentContext componentContext){
        return new AdjustUpgradeDiscountsPresenter(componentContext);
    }
}
