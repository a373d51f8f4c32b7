/*
 * Wires the approval car-request card into the component framework. The framework's
 * onCreatePresenter and onCreateView hooks hand off to createPresenter and createView, which
 * subclasses can override. Home-card data arrives through dispatch, which forwards it to the
 * presenter kept from createPresenter. The view receives this component, but no presenter is
 * passed to it here.
 */
package com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.presenter.ApprovalUseCarItemPresenter;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCarItem.view.ApprovalUseCarItemView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;

//申请用车
public class ApprovalUseCarItemComponent extends BaseComponent implements GuidanceListener {

    /**
     * Kept from createPresenter so that dispatch can reach it; it stays null until
     * onCreatePresenter has run.
     */
    private ApprovalUseCarItemPresenter presenter;

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup params) {
        return createView(componentContext, params);
    }

    /**
     * 不同的component，实现不同的view和presenter
     */
    protected ApprovalUseCarItemContract.View2 createView(ComponentContext componentContext, ViewGroup params) {
        return new ApprovalUseCarItemView(componentContext, this);
    }

    /**
     * An override should still assign the presenter field, because dispatch calls bindModel on it.
     */
    protected ApprovalUseCarItemContract.Presenter createPresenter(ComponentContext componentContext) {
        presenter = new ApprovalUseCarItemPresenter(componentContext);
        return presenter;
    }

    /**
     * Cards of any type may arrive here; the presenter ignores any that are not
     * ApprovalPowerWrapper instances.
     */
    @Override
    public void dispatch(HomeCard homeCard) {
        //传递数据
        presenter.bindModel(homeCard);
    }
}
