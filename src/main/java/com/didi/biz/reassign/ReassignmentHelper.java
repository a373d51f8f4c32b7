package com.didi.biz.reassign;

import com.didi.biz.order.ServiceType;
import com.didi.biz.order.creator.CreatorItemView;
import com.didi.biz.order.creator.OrderSelectListener;
import com.didi.biz.ui.view.MakeOrderConditionsView;
import com.didi.es.model.Address;
import com.didi.es.model.EOrderInfoModel;

/**
 * A closed order being made again: its start goes back into the new order's form, and the form's
 * page hears of it as if the passenger had picked it.
 */
public class ReassignmentHelper {

    private final EOrderInfoModel order;
    private final MakeOrderConditionsView conditionsView;
    private final OrderSelectListener listener;

    public ReassignmentHelper(EOrderInfoModel order, MakeOrderConditionsView conditionsView, OrderSelectListener listener) {
        this.order = order;
        this.conditionsView = conditionsView;
        this.listener = listener;
    }

    public void restore() {
        if (order == null || !order.orderDetailAvaliable() || conditionsView == null) {
            return;
        }
        Address from = order.parseFromAddr();
        if (order.getOrderDetail().getServiceType() == ServiceType.PickupAtAirport.mId) {
            conditionsView.updateItemValue(CreatorItemView.ItemType.IT_FROM_ADDR_PICKUP_AIRPORT, order.parsePickupAirportModel(null));
        } else {
            conditionsView.updateItemValue(CreatorItemView.ItemType.IT_FROM_ADDR, from);
        }
        if (listener != null && from != null) {
            listener.onFromAddrChanged(from);
        }
    }
}
