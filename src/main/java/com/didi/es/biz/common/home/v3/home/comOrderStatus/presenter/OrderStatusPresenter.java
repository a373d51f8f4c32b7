/*
 * Drives the order-status card's visibility. The view is hidden on create and shown only once an
 * EOrderStatusModelWrapper card arrives; it is then bound, and SkinBackState measures its height.
 * Cards of other types are ignored, so the view keeps its previous visibility and data.
 */
package com.didi.es.biz.common.home.v3.home.comOrderStatus.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.comOrderStatus.OrderStatusContract;
import com.didi.es.biz.common.home.v3.home.comOrderStatus.model.EOrderStatusModelWrapper;

public class OrderStatusPresenter extends OrderStatusContract.Presenter {
    private final ComponentContext context;
    EOrderStatusModelWrapper orderStatus;

    public OrderStatusPresenter(ComponentContext componentContext) {
        super(componentContext);
        this.context = componentContext;
    }

    @Override
    protected void onCreate(Bundle sis) {
        super.onCreate(sis);
        // The card stays hidden until updateData receives a matching card.
        view.getView().setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void updateData(HomeCard card) {
        if (card instanceof EOrderStatusModelWrapper) {
            // The card is stored before updateStatus runs, because updateStatus reads orderStatus.
            orderStatus = (EOrderStatusModelWrapper) card;
            view.getView().setVisibility(View.VISIBLE);
            view.bindData(card);
            updateStatus();
        }
    }


    @Override
    public void updateStatus() {
        // If this runs before any matching card has arrived, orderStatus is still null when passed
        // on.
        SkinBackState.getInstance().measureHeight(view.getView(), orderStatus);
    }
}
