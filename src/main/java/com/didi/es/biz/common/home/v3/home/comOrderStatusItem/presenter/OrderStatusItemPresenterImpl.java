/*
 * Holds the latest order card passed in by the component, pushes it to the view, then asks
 * SkinBackState to measure the view against it. The order getters read the stored wrapper and
 * return empty or zero defaults before any card arrives. The views' click handlers rely on those
 * defaults to ignore early taps.
 */
package com.didi.es.biz.common.home.v3.home.comOrderStatusItem.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.comOrderStatusItem.OrderStatusItemContract;
import com.didi.es.biz.common.home.v3.home.comOrderStatusItem.model.OrderStatusItemWrapper;

public class OrderStatusItemPresenterImpl extends OrderStatusItemContract.OrderStatusItemPresenter {
    OrderStatusItemWrapper wrapper;

    public OrderStatusItemPresenterImpl(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onCreate(Bundle arguments) {
        super.onCreate(arguments);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setItem(HomeCard item) {
        // The wrapper is stored before bindItem is called, so the waiting view's isCarpool check
        // inside bindItem sees this card's car type. The inherited view field must already be
        // attached.
        if (item instanceof OrderStatusItemWrapper) {
            wrapper = (OrderStatusItemWrapper) item;
            view.getView().setVisibility(View.VISIBLE);
            view.bindItem(item);
            refresh();
        }
    }

    @Override
    public void refresh() {
        // Runs after bindItem, so the view passed for measuring already holds the new card's
        // content.
        SkinBackState.getInstance().measureHeight(view.getView(), wrapper);
    }

    @Override
    public String getOrderId() {
        String orderId = "";
        if (wrapper != null && wrapper.orderStatusItem != null) {
            orderId = wrapper.orderStatusItem.orderId;
        }
        return orderId;
    }

    @Override
    public int getOrderStatus() {
        int status = 0;
        if (wrapper != null && wrapper.orderStatusItem != null) {
            status = wrapper.orderStatusItem.orderStatus;
        }
        return status;
    }

    @Override
    public int getUseCarType() {
        int useCarType = 0;
        if (wrapper != null && wrapper.orderStatusItem != null) {
            useCarType = wrapper.orderStatusItem.useCarType;
        }
        return useCarType;
    }

    @Override
    public boolean isCarpool() {
        // Compares the car type with 4; with no card, the default 0 makes this false.
        return getUseCarType() == 4;
    }
}
