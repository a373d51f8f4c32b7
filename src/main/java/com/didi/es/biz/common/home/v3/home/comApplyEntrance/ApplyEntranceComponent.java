/*
 * Connects the apply-entrance card to the component framework. The framework's create hooks build
 * a presenter and a view, and home-card data that arrives through dispatch is passed to that
 * presenter. The presenter then shows the card and fills the view. The presenter kept here is the
 * one dispatch forwards to, so the presenter must be created before any card is dispatched.
 */
package com.didi.es.biz.common.home.v3.home.comApplyEntrance;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.comApplyEntrance.presenter.ApplyEntrancePresenterImpl;
import com.didi.es.biz.common.home.v3.home.comApplyEntrance.view.ApplyEntranceView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class ApplyEntranceComponent extends BaseComponent implements GuidanceListener {

    /**
     * Set only by createPresenter, so it is null until the framework asks for a presenter.
     */
    private ApplyEntrancePresenterImpl presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup parent) {
        return createView(context, parent);
    }

    protected ApplyEntranceContract.ApplyEntrancePresenter createPresenter(final ComponentContext context) {
        presenter = new ApplyEntrancePresenterImpl(context);
        return presenter;
    }


    protected ApplyEntranceContract.ApplyEntranceContractView createView(final ComponentContext context, final ViewGroup parent) {
        return new ApplyEntranceView(context);
    }


    @Override
    public void dispatch(HomeCard model) {
        presenter.onModelChanged(model);
    }
}
