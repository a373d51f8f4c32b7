/*
 * Builds the home-page in-progress order card. createView picks a waiting or on-service view from
 * the ORDER_TAG extra, and createPresenter makes an OrderStatusItemPresenterImpl that is also kept
 * in a field. Cards arriving through dispatch are handed to that presenter, which binds them to
 * whichever view was chosen, so createPresenter must have run before the first dispatch.
 */
package com.didi.es.biz.common.home.v3.home.comOrderStatusItem;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.comOrderStatusItem.presenter.OrderStatusItemPresenterImpl;
import com.didi.es.biz.common.home.v3.home.comOrderStatusItem.view.OrderStatusItemOnServiceView;
import com.didi.es.biz.common.home.v3.home.comOrderStatusItem.view.OrderStatusItemWaitView;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class OrderStatusItemComponent extends BaseComponent implements GuidanceListener {
    /**
     * Set only by newPresenter and read by dispatch, so it stays null until the framework has
     * created the presenter.
     */
    private OrderStatusItemPresenterImpl presenter;

    @Override
    protected OrderStatusItemContract.OrderStatusItemPresenter createPresenter(ComponentContext componentContext) {
        return newPresenter(componentContext);
    }

    @Override
    protected OrderStatusItemContract.OrderStatusItemView createView(ComponentContext componentContext, ViewGroup parent) {
        return chooseView(componentContext, parent);
    }

    /**
     * Only the exact tag COMPONENT_ON_WAIT gives the waiting view. COMPONENT_ON_SERVICE, any other
     * or empty tag, and a missing context or extras all fall back to the on-service view.
     */
    protected OrderStatusItemContract.OrderStatusItemView chooseView(ComponentContext componentContext, ViewGroup parent) {

        if (componentContext != null && componentContext.extras != null) { // 根据 ORDER_TAG 选择等待中或服务中的视图

            if (!StringUtils2.isEmpty(componentContext.extras.getString("ORDER_TAG")) && componentContext.extras.getString("ORDER_TAG").equals("COMPONENT_ON_WAIT")) {
                return new OrderStatusItemWaitView(componentContext, this);

            } else if (!StringUtils2.isEmpty(componentContext.extras.getString("ORDER_TAG")) && componentContext.extras.getString("ORDER_TAG").equals("COMPONENT_ON_SERVICE")) {
                return new OrderStatusItemOnServiceView(componentContext, this);

            } else {
                return new OrderStatusItemOnServiceView(componentContext, this);

            }

        } else {
            return new OrderStatusItemOnServiceView(componentContext, this);
        }
    }

    protected OrderStatusItemContract.OrderStatusItemPresenter newPresenter(ComponentContext componentContext) {
        presenter = new OrderStatusItemPresenterImpl(componentContext);
        return presenter;
    }

    /**
     * Every card is forwarded here, whatever its type; setItem ignores anything that is not an
     * OrderStatusItemWrapper.
     */
    @Override
    public void dispatch(HomeCard item) {
        presenter.setItem(item);
    }
}
