/*
 * Shows the pickup and destination addresses of the current OrderStore order on the route view. It
 * refreshes once when added and again on each event_on_order_info_ready event. On removal it
 * unsubscribes the same listener instance. A null order or a null order detail leaves the view
 * untouched.
 */
package com.didi.es.comp.route.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.route.RouteContract;
import com.didi.es.data.OrderStore;
import com.didi.es.biz.ui.share.ShareModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

public class RoutePresenter extends RouteContract.RouteBasePresenter {
    private ShareModel shareModel;

    public RoutePresenter(ComponentContext componentContext) {
        super(componentContext);
    }

    @Override
    protected void onAdd(Bundle saveInstance) {
        super.onAdd(saveInstance);
        refreshAddresses();
        subscribe("event_on_order_info_ready", orderInfoListener);
    }

    /**
     * Kept in a field so unsubscribe receives the identical instance that was passed to subscribe.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> orderInfoListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.Event event) {
            refreshAddresses();
        }
    };

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_on_order_info_ready", orderInfoListener);
    }

    private void refreshAddresses() {
        //刷新地址

        EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();

        if (orderInfoModel != null) {
            EOrderInfoModel.OrderDetail orderDetail = orderInfoModel.getOrderDetail();
            if (orderDetail != null) {
                String pickAddress = orderDetail.getAddrFrom();
                String destAddress = orderDetail.getAddrTo();

                // Both addresses must be non-empty. If either is missing, neither is shown and the
                // view keeps its earlier text; for example, a from-address paired with an empty
                // to-address changes nothing.
                if (!TextUtils.isEmpty(pickAddress) && !TextUtils.isEmpty(destAddress)) {
                    view.showPickup(pickAddress);
                    view.showDestination(destAddress);
                }
                orderDetail.getCarTypeId();
            }
        }
    }

}
