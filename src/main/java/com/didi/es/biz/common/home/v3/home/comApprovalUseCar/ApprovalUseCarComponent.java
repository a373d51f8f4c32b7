/*
 * Card component for the remaining car-use approvals on the home page. It builds its presenter and
 * its view through factory methods that subclasses can override, and it forwards each home card it
 * is dispatched to the presenter. The presenter reference is kept so that dispatch can reach it,
 * which means createPresenter has to run before dispatch is called.
 */
package com.didi.es.biz.common.home.v3.home.comApprovalUseCar;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCar.presenter.ApprovalUseCarPresenterImpl;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCar.view.ApprovalUseCarView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

/**
 * 剩余用车额度
 *
 */
public class ApprovalUseCarComponent extends BaseComponent implements GuidanceListener {

    /**
     * Set by buildPresenter; dispatch uses it to pass data on.
     */
    private ApprovalUseCarPresenterImpl presenter;

    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return buildPresenter(componentContext);
    }

    /**
     * Builds the card view.
     */
    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup parent) {
        return buildView(componentContext, parent);
    }

    /**
     * Builds the card view.
     */
    protected ApprovalUseCarContract.View2 buildView(com.didi.component.core.ComponentContext componentContext, ViewGroup parent) {
        ApprovalUseCarView approvalUseCarView = new ApprovalUseCarView(componentContext);
        return approvalUseCarView;
    }

    protected ApprovalUseCarContract.Presenter buildPresenter(ComponentContext componentContext) {
        presenter = new ApprovalUseCarPresenterImpl(componentContext);
        return presenter;
    }

    /**
     * Hands the card to the presenter, which ignores any card that is not an
     * ApprovalUseCarModelWrapper.
     */
    @Override
    public void dispatch(HomeCard item) {
        presenter.bindModel(item);
    }

}
