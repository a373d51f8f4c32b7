/*
 * Keeps the driver card in step with the current order. In onCreate it subscribes four event
 * listeners, and in onRemove it unsubscribes the same four under the same keys. refreshDriverInfo
 * reads the order from the OrderStore singleton and chooses between the empty state, the normal
 * card and the zoomed card. It runs on create, on resume, on the order-info-ready event and on
 * every status change. The two assign-driver events bypass the store and pass their
 * BookingAssignInfo straight to the view.
 */
package com.didi.es.comp.compDriverInfo.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.compDriverInfo.DriverInfoContract;
import com.didi.es.comp.sctx.model.EtaInfo;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.util.Logger;
import com.didi.es.psngr.esbase.log.TraceLog;
import com.didi.es.travel.core.order.response.BookingAssignInfo;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.sdk.util.SystemUtil;

public class DriverInfoPresenterImpl extends DriverInfoContract.DriverInfoPresenter {

    // 是否显示过司机大头像卡片
    private boolean zoomedDriverShown;

    public DriverInfoPresenterImpl(ComponentContext context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribe("event_on_order_wait_assign_driver", assignDriverListener);
        subscribe("event_on_order_wait_assign_driver_resp", assignDriverRespListener);
        subscribe("event_on_order_info_ready", driverInfoReadyListener);
        subscribe("event_on_order_status_change", orderStatusChangeListener);
        TraceLog.log("DriverInfoPresenter", "onAdd", "...");
        refreshDriverInfo();
    }

    /**
     * Does nothing when there is no order yet, or when the status is 22 or 23, which leaves the
     * card as it was. Otherwise, a missing driver, a driver id below 1, or an unavailable order
     * detail shows the empty state. For example, status 5 with driver id 8 and the detail
     * available shows the normal card, while status 3 with the same data falls to the zoomed card.
     */
    private void refreshDriverInfo() {
        EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
        if (orderInfoModel == null) {
            return;
        }
        EOrderInfoModel.DriverInfo driverInfo = orderInfoModel.getDriverInfo();
        TraceLog.log("DriverInfoPresenter", "initView", "status=" + orderInfoModel.getStatus() + ",driverInfo=" + driverInfo);
        int status = orderInfoModel.getStatus();
        // 这两种订单状态下不更新司机卡片
        if (status == 22 ||
                status == 23) {
            return;
        }
        // This check comes after the status filter, so for statuses 22 and 23 even the empty state
        // is not shown.
        if (driverInfo == null || driverInfo.getDriverId() < 1 || !orderInfoModel.orderDetailAvaliable()) {
            view.showNoDriver();
            return;
        }

        // 这些订单状态下显示普通司机卡片，其余显示大头像卡片
        if (status == 5
                || status == 6
                || status == 14
                || status == 21
                || status == 15) {
            // The car image URL is passed through UrlUtils.addHttpsIfMissing before it reaches the
            // view, in both branches.
            view.showDriverInfo(driverInfo, UrlUtils.addHttpsIfMissing(orderInfoModel.getOrderDetail().getCarImage()));
        } else {
            view.showZoomedDriverInfo(driverInfo, UrlUtils.addHttpsIfMissing(orderInfoModel.getOrderDetail().getCarImage()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TraceLog.log("DriverInfoPresenter", "onPageResume", "...");

        // Re-reads the OrderStore on every resume, so the card reflects whatever the store holds
        // now, independent of events.
        refreshDriverInfo();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Each key and listener pair here mirrors a subscribe call in onCreate.
        unsubscribe("event_on_order_wait_assign_driver", assignDriverListener);
        unsubscribe("event_on_order_wait_assign_driver_resp", assignDriverRespListener);
        unsubscribe("event_on_order_info_ready", driverInfoReadyListener);
        unsubscribe("event_on_order_status_change", orderStatusChangeListener);
    }

    /**
     * Both assign events deliver a BookingAssignInfo that goes to the view unchanged. No null
     * check is made here, so the view decides what a null payload shows.
     */
    BaseEventPublisher.OnEventListener<BookingAssignInfo> assignDriverListener = new BaseEventPublisher.OnEventListener<BookingAssignInfo>() {
        @Override
        public void onEvent(String s, BookingAssignInfo bookingAssignInfo) {
            Logger.d("DriverInfoPresenter receive EVENT_ON_ORDER_WAIT_ASSIGN_DRIVER");
            view.showAssignedDriver(bookingAssignInfo);
        }
    };
    BaseEventPublisher.OnEventListener<BookingAssignInfo> assignDriverRespListener = new BaseEventPublisher.OnEventListener<BookingAssignInfo>() {
        @Override
        public void onEvent(String s, BookingAssignInfo bookingAssignInfo) {
            Logger.d("DriverInfoPresenter receive EVENT_ON_ORDER_WAIT_ASSIGN_DRIVER_RESP");
            view.showAssignedDriver(bookingAssignInfo);
        }
    };

    BaseEventPublisher.OnEventListener<EtaInfo> closeToPassengerListener = new BaseEventPublisher.OnEventListener<EtaInfo>() {
        @Override
        public void onEvent(String key, EtaInfo etaInfo) {
            EOrderInfoModel orderInfoModel = OrderStore.getInstance().getOrderInfo();
            if (orderInfoModel == null) {
                Logger.logToFile("DriverInfoPresenter closeToPassengerListener orderInfoModel = null");
                return;
            }
            boolean travelSharingAvailable = orderInfoModel.getTravelSharingGuide() != null &&
                    orderInfoModel.getTravelSharingGuide().isAvailable();
            EOrderInfoModel.DriverInfo driverInfo = orderInfoModel.getDriverInfo();
            int status = orderInfoModel.getStatus();
            if (driverInfo != null && orderInfoModel.orderDetailAvaliable() &&
                    (status == 3 || status == 10)) {
                Logger.d("DriverInfoPresenter closeToPassengerListener showZoomedDriverInfo etaInfo = " + etaInfo);
                if (status == 11) {
                    view.showZoomedDriverInfo(driverInfo, UrlUtils.addHttpsIfMissing(orderInfoModel.getOrderDetail().getCarImage()));
                    zoomedDriverShown = true;
                    return;
                }
                if (etaInfo == null) {
                    return;
                }
                if (!travelSharingAvailable && etaInfo.arriveDistance < 500 && SystemUtil.getScreenWidth() >= 1080) {
                    // 距离小于500米时，显示司机卡片大头像
                    if (!zoomedDriverShown) {
                        view.showZoomedDriverInfo(driverInfo, UrlUtils.addHttpsIfMissing(orderInfoModel.getOrderDetail().getCarImage()));
                        zoomedDriverShown = true;
                    }
                } else {
                    if (!travelSharingAvailable && zoomedDriverShown) {
                        view.showDriverInfo(driverInfo, UrlUtils.addHttpsIfMissing(orderInfoModel.getOrderDetail().getCarImage()));
                        zoomedDriverShown = false;
                    }
                }
            }
        }
    };

    /**
     * The payload is ignored; the event only signals that order info is ready, after which the
     * card is rebuilt from the OrderStore.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> driverInfoReadyListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            Logger.d("DriverInfoPresenter EVENT_ON_ORDER_INFO_READY");
            TraceLog.log("DriverInfoPresenter", "driverInfoReadyListener.onEvent", "...");
            refreshDriverInfo();
        }
    };

    /**
     * The new status carried in the payload is not used. refreshDriverInfo reads the status from
     * the OrderStore again, so the result depends on the store already holding the new status when
     * this event fires.
     */
    BaseEventPublisher.OnEventListener<Integer> orderStatusChangeListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer integer) {
            Logger.d("DriverInfoPresenter receive EVENT_ON_ORDER_STATUS_CHANGE");
            TraceLog.log("DriverInfoPresenter", "orderStatusChangeListener.onEvent", "...");
            refreshDriverInfo();
        }
    };

}
