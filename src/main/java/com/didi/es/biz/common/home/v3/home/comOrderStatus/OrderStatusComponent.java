/*
 * Wires the order-status card into the component framework by building an OrderStatusPresenter and
 * an OrderStatusView. Cards that arrive through dispatch go to the presenter's updateData.
 * dispatch uses the presenter field, which only buildPresenter assigns, so the presenter must be
 * created before any card is dispatched.
 */
package com.didi.es.biz.common.home.v3.home.comOrderStatus;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comOrderStatus.presenter.OrderStatusPresenter;
import com.didi.es.biz.common.home.v3.home.comOrderStatus.view.OrderStatusView;

public class OrderStatusComponent extends BaseComponent implements GuidanceListener {
    private OrderStatusPresenter presenter;

    @Override
    protected IPresenter createPresenter(ComponentContext componentContext) {
        return buildPresenter(componentContext);
    }

    @Override
    protected IView createView(ComponentContext componentContext, ViewGroup parentView) {
        return buildOrderStatusView(componentContext, parentView);
    }

    /**
     * Subclasses can override the two protected builders to supply another view or presenter. An
     * override of buildPresenter that skips the field assignment leaves dispatch without a
     * presenter.
     */
    protected OrderStatusContract.View2 buildOrderStatusView(ComponentContext componentContext, ViewGroup parentView) {
        return new OrderStatusView(componentContext);
    }

    protected OrderStatusContract.Presenter buildPresenter(ComponentContext componentContext) {
        presenter = new OrderStatusPresenter(componentContext);
        return presenter;
    }

    @Override
    public void dispatch(HomeCard card) {
        presenter.updateData(card);
    }
}
