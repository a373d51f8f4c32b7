/*
 * Wires the guidance card into the component framework. The framework's factory hooks build an
 * AdminNewGuidancePresenter and an AdminNewGuidanceView. Home cards pushed through the
 * GuidanceListener callback are forwarded to that presenter, and the presenter reference is kept
 * only so dispatch can reach it.
 */
package com.didi.es.biz.common.home.v3.home.comAdminNewGuidance;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.presenter.AdminNewGuidancePresenter;
import com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.view.AdminNewGuidanceView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

public class AdminNewGuidanceComponent extends BaseComponent implements GuidanceListener {

    /**
     * Set only by newPresenter, so dispatch works only after the framework has called
     * createPresenter.
     */
    private AdminNewGuidancePresenter presenter;
    @Override protected IPresenter createPresenter(ComponentContext componentContext) {
        return newPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup viewGroup) {
        return newView(componentContext, viewGroup);
    }

    protected AdminNewGuidanceContract.View2 newView(ComponentContext componentContext, ViewGroup viewGroup) {
        return new AdminNewGuidanceView(componentContext);
    }

    protected AdminNewGuidanceContract.Presenter newPresenter(ComponentContext componentContext) {
        presenter = new AdminNewGuidancePresenter(componentContext);
        return presenter;
    }

    /**
     * Hands every card to the presenter, which itself ignores cards that are not an
     * AdminNewGuidanceModelWrapper.
     */
    @Override public void dispatch(HomeCard card) {
        presenter.bindModel(card);
    }

}
