/*
 * Keeps one current order by asking the order list service for the first page with one row,
 * handing itself in as the listener. showTrips turns that row into a SimpleOrder and stores it,
 * and getCurrentOrder reads it. The other listener callbacks do nothing, so a failed request keeps
 * whatever order was stored before.
 */
package com.didi.es.biz.common.data;

import com.didi.es.biz.common.home.model.DailyOrder;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.triphistory.contract.TripHistoryListener;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.List;

/**
 * The rider's order of the day: the newest of the orders not yet finished, asked for again on
 * each refresh; null while there is none.
 */
public class DailyOrderManager implements TripHistoryListener {

    private static final DailyOrderManager INSTANCE = new DailyOrderManager();

    /**
     * Volatile so a reader on another thread sees the latest order stored by the callback.
     */
    private volatile DailyOrder.SimpleOrder currentOrder;

    public static DailyOrderManager getInstance() {
        return INSTANCE;
    }

    public DailyOrder.SimpleOrder getCurrentOrder() {
        return currentOrder;
    }

    public void refreshOrder() {
        RequestParams params = new RequestParams();
        params.setServiceName("eOrderList");
        params.put("pageno", Integer.valueOf(1));
        // One row per page, so at most one order is read.
        params.put("pagesize", Integer.valueOf(1));
        params.put("list_type", (Object) "0");
        new BannerService().getOrderListApi().execute(params, this);
    }

    @Override
    public void showTrips(List<EOrderInfoModel> orders) {
        // No usable row clears the stored order rather than keeping a stale one.
        if (orders == null || orders.isEmpty() || orders.get(0) == null) {
            currentOrder = null;
            return;
        }
        EOrderInfoModel order = orders.get(0);
        DailyOrder.SimpleOrder simpleOrder = new DailyOrder.SimpleOrder();
        simpleOrder.setStatus(order.getStatus());
        EOrderInfoModel.OrderDetail detail = order.getOrderDetail();
        if (detail != null) {
            simpleOrder.setProductId(detail.getProductId());
            simpleOrder.setCarTypeId(String.valueOf(detail.getCarTypeId()));
        }
        // Stored only after every field is set, so readers never see a half-filled order.
        currentOrder = simpleOrder;
    }

    @Override
    public void showError(String msg) {
    }

    /** No page of this manager to redraw. */
    @Override
    public void refresh() {
    }

    @Override
    public void onFinish() {
    }
}
