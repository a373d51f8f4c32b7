/*
 * Drives the in-trip map for the current order. It reads the order from OrderStore, turns its
 * status code into map actions, and feeds route data, the car icon and ETA or cost bubbles to the
 * SctxView. The constructor loads the order; onAdd registers the trajectory push listener and
 * event subscriptions and applies the current status; onRemove undoes both and tears down the sync
 * trip. Trajectory pushes, route-arrival callbacks, status and order-info events and countdown
 * ticks all lead to onRefresh. onRefresh then picks a serving-cost bubble, a carpool countdown or
 * a place or ETA bubble.
 */
package com.didi.es.comp.sctx.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.map.icon.CarMoveIconHelper;
import com.didi.es.biz.map.icon.CarTypeIconHelper;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapbubble.model.PlaceBubbleModel;
import com.didi.es.comp.mapbubble.model.RouteBubbleModel;
import com.didi.es.comp.mapbubble.model.TimedAddressBubbleModel;
import com.didi.es.comp.mapbubble.view.BaseBubbleView;
import com.didi.es.comp.mapbubble.view.BubbleLogoTwoLineView;
import com.didi.es.comp.orderservice.model.OrderServicePriceInfo;
import com.didi.es.comp.sctx.model.EtaInfo;
import com.didi.es.comp.sctx.model.SctxProperties;
import com.didi.es.comp.sctx.view.SctxViewImpl;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.push.core.listener.RouteResListener;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.travel.manager.TravelOrderManager;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.travel.core.pay.Settlement;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;

import java.math.BigDecimal;

/**
 * 实时行程
 */
public class SctxPresenter extends BaseSctxPresenter {
    /**
     * Also the prefix of the push-listener key, which is this simple class name followed by the
     * order id.
     */
    private static final String TAG = SctxPresenter.class.getSimpleName();
    private static final int INITIAL_OFFSET = 0;
    /**
     * Countdown tick period; onTick turns the remaining milliseconds into whole seconds by
     * dividing by 1000.
     */
    private static final long TICK_INTERVAL_MS = 1000L;

    /**
     * Bubble texts and format templates are loaded in onAdd only when an order exists, so until
     * then they stay null.
     */
    private String waitDriverArriveText;
    private String chainOrderWaitDriverText;
    private String servingText;
    private String waitEtaTemplate;
    private String travelEtaTemplate;
    private String carpoolCostTemplate;

    /**
     * Shared by the info-window adapter and the ETA and cost bubbles; it is created on first use
     * by an active status or a refresh.
     */
    private BaseBubbleView bubbleView;
    private Map.InfoWindowAdapter infoWindowAdapter;

    /**
     * Snapshot taken from OrderStore by loadOrderInfo; it is replaced when order info becomes
     * ready and is null when the store has none.
     */
    private EOrderInfoModel orderInfo;

    /**
     * Car marker image, set once by loadCarIcon and possibly replaced later when the remote bitmap
     * arrives.
     */
    private BitmapDescriptor carIconDescriptor;
    private SctxProperties sctxProperties;
    private String orderId;
    private int orderStatus;

    /**
     * Set true by the first positive panel-top event, so later panel moves no longer change the
     * map padding.
     */
    boolean offsetComputed = false;
    /**
     * Bottom map padding in pixels; it stays 0 until a positive panel top arrives and is applied
     * by resetMapPadding.
     */
    private int timeOffset = INITIAL_OFFSET;

    /**
     * At most one countdown runs; while this is non-null, onRefresh does not start another.
     */
    private CarpoolCountdownTimer countDownTimer;
    /**
     * Last cost pushed by the cost-update event, kept so a later refresh can redraw the cost
     * bubble without new data.
     */
    private OrderServicePriceInfo costInfo;

    private Settlement settlement;
    /**
     * The listener and its key are stored so that onRemove unregisters exactly what
     * registerTrajectoryListener registered.
     */
    private RouteResListener pushListener;
    private String pushListenerKey;

    /**
     * Loads the order here so orderId is known before onAdd builds the push-listener key.
     */
    public SctxPresenter(ComponentContext component) {
        super(component);
        loadOrderInfo();
    }

    /**
     * orderId and orderStatus change only when the detail exists. A store without a detail
     * therefore replaces orderInfo but leaves the previous id and status in place.
     */
    private void loadOrderInfo() {
        orderInfo = OrderStore.getInstance().getOrderInfo();
        if (null != orderInfo && null != orderInfo.getOrderDetail()) {
            orderId = orderInfo.getOrderDetail().getOrderId();
            orderStatus = orderInfo.getStatus();
        }
    }

    /**
     * Runs for each pushed trajectory payload: the view takes the bytes, onRefresh redraws the
     * bubbles, and the view's route values are then stored in OrderStore, the distance converted
     * to kilometres. Nothing happens while no view is attached.
     */
    private void handleTrajectory(byte[] bytes) {
        if (null != mView) {
            mView.setRouteData(bytes);
            onRefresh();

            //保存距离和时间
            OrderStore.getInstance().setDistance(metersToKm(buildEtaInfo().arriveDistance));
            OrderStore.getInstance().setCount(buildEtaInfo().arriveTime);
        }
    }

    /**
     * Converts metres to kilometres rounded half-up to two decimals; for example 1234 becomes
     * 1.234 and then 1.23.
     */
    private float metersToKm(int meters) {
        return new BigDecimal(meters / 1000.0f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 构建eta信息
     */
    private EtaInfo buildEtaInfo() {
        // Each call reads the view afresh; with no view attached, both values stay 0.
        EtaInfo etaInfo = new EtaInfo();
        if (null != mView) {
            etaInfo.arriveTime = mView.getRouteDistance();
            etaInfo.arriveDistance = mView.getRouteDuration();
        }
        return etaInfo;
    }

    /**
     * 注册轨迹的接口
     */
    protected void registerTrajectoryListener() {
        // Uses the current orderId in the key, which is kept so onRemove unregisters the same
        // entry. With no order, the key ends in "null".
        pushListener = new RouteResListener() {
            @Override
            public void onReceive(byte[] bytes, Object... args) {
                handleTrajectory(bytes);
            }
        };
        pushListenerKey = TAG + orderId;
        TravelOrderManager.getInstance().register(pushListenerKey, pushListener);
    }

    /**
     * Returns null when there is no order or when the order carries no carpool info.
     */
    private String getTravelId() {
        if (orderInfo == null)
            return null;
        EOrderInfoModel.EOrderCarpoolInfo carpoolInfo = orderInfo.getCarpoolInfo();
        if (carpoolInfo == null)
            return null;
        return carpoolInfo.getTravelId();
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        // Registered before the null check, so the push listener exists even when no order was
        // loaded and onAdd returns early.
        registerTrajectoryListener();
        if (null == orderInfo) {
            return;
        }

        // These six subscriptions are made only when an order exists, yet onRemove unsubscribes
        // all of them in every case.
        subscribe("event_x_panel_top_updated", panelTopListener);
        subscribe("event_show_map_on_locaiton_restore", showMapListener);
        subscribe("event_on_order_status_change", orderStatusListener);
        subscribe("event_on_order_realtime_cost_update", costUpdateListener);
        subscribe("event_on_order_info_ready", orderInfoReadyListener);
        subscribe("event_on_paystyle_change_success", paystyleListener);

        // Settlement falls back to company pay when the order has no detail; the pay-style event
        // refreshes it later.
        settlement = orderInfo.getOrderDetail() == null ? Settlement.COMPANY_PAY : orderInfo.getOrderDetail().getSettlement();

        waitDriverArriveText = ResourceUtil.getString(R.string.map_marker_wait_driver_arrivel);
        chainOrderWaitDriverText = ResourceUtil.getString(R.string.map_marker_chain_order_wait_driver_arrivel);
        servingText = ResourceUtil.getString(R.string.title_driver_to_servering);
        waitEtaTemplate = ResourceUtil.getString(R.string.map_marker_wait_arrivel_eta_template);
        travelEtaTemplate = ResourceUtil.getString(R.string.map_marker_travel_eta_template);
        carpoolCostTemplate = ResourceUtil.getString(R.string.map_marker_carpool_serving_cost_template);

        // Applies the loaded status at once, so the map matches the order without waiting for a
        // status event.
        updateForStatus(orderStatus);

    }

    @Override
    protected void onRemove() {
        super.onRemove();

        unsubscribe("event_x_panel_top_updated", panelTopListener);
        unsubscribe("event_show_map_on_locaiton_restore", showMapListener);
        unsubscribe("event_on_order_status_change", orderStatusListener);
        unsubscribe("event_on_order_realtime_cost_update", costUpdateListener);
        unsubscribe("event_on_order_info_ready", orderInfoReadyListener);
        unsubscribe("event_on_paystyle_change_success", paystyleListener);

        // Uses the key saved at registration, so a later change of orderId does not leave this
        // listener registered.
        TravelOrderManager.getInstance().unregister(pushListenerKey, pushListener);

        // Besides cancelling the countdown, this stops and destroys the view's sync trip.
        stopEtaTimer();
    }

    /**
     * Pause and resume only forward to the view's sync trip; the countdown and the subscriptions
     * keep running.
     */
    @Override
    protected void onPagePause() {
        super.onPagePause();
        if (null != mView) {
            mView.pauseSyncTrip();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (null != mView) {
            mView.resumeSyncTrip();
        }
    }

    /**
     * 停止eta的定时器
     */
    private void stopEtaTimer() {
        // The timer is nulled after it is cancelled, so a later onRefresh can start a fresh
        // countdown.
        if (null != mView) {
            mView.stopSyncTrip();
            mView.destroySyncTrip();
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Sets only the bottom padding, from timeOffset, and then clears the drawn route; does nothing
     * without a view.
     */
    private void resetMapPadding() {
        if (null == mView) {
            return;
        }
        mView.setMapPadding(
                0,
                0,
                0,
                timeOffset
        );
        mView.clearRoute();
    }

    private void computeTimeOffset() {
        if (timeOffset <= 0) {
            final int screenHeight = DensityUtils.getScreenHeight(ActivityTracker.getInstance().getApplication());
            timeOffset = (int) (0.5 * screenHeight);
        }
    }

    /**
     * Keeps settlement in step with the store after a pay-style change, so later bubbles carry the
     * new value; the event is ignored when the store has no detail.
     */
    private final BaseEventPublisher.Listener<BaseEventPublisher.Event> paystyleListener = new BaseEventPublisher.Listener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event event) {
            if (null != OrderStore.getInstance().getOrderInfo() && null != OrderStore.getInstance().getOrderInfo().getOrderDetail()) {
                settlement = OrderStore.getInstance().getOrderInfo().getOrderDetail().getSettlement();
            }
        }
    };

    /**
     * Resets the padding at once when the map is restored, unlike the one-second delay of
     * postResetView.
     */
    private final BaseEventPublisher.Listener<BaseEventPublisher.Event> showMapListener = new BaseEventPublisher.Listener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event event) {
            resetMapPadding();
        }
    };

    /**
     * Derives the bottom padding from the first positive panel top. With a 2000 px screen and
     * panelTop 1400, the padding becomes 600. Null, zero or negative tops are ignored and leave
     * the flag unset.
     */
    private final BaseEventPublisher.Listener<Integer> panelTopListener = new BaseEventPublisher.Listener<Integer>() {
        @Override
        public void onEvent(String s, Integer panelTop) {
            if (!offsetComputed && null != panelTop) {
                if (panelTop > 0) {
                    offsetComputed = true;
                    final int screenHeight = DensityUtils.getScreenHeight(ActivityTracker
                            .getInstance().getApplication());
                    timeOffset = screenHeight - panelTop;
                }
            }
        }
    };

    /**
     * A null payload makes showServingCost reuse the cached cost, or do nothing when none is
     * cached.
     */
    private final BaseEventPublisher.Listener<OrderServicePriceInfo> costUpdateListener = new BaseEventPublisher.Listener<OrderServicePriceInfo>() {
        @Override
        public void onEvent(String s, OrderServicePriceInfo info) {
            showServingCost(info);
        }
    };

    /**
     * Ignores null and repeated statuses, so updateForStatus runs once per real change. The new
     * status is also written into the order detail, so that onRefresh, which reads
     * orderInfo.getStatus(), sees it.
     */
    private final BaseEventPublisher.Listener<Integer> orderStatusListener = new BaseEventPublisher.Listener<Integer>() {
        @Override
        public void onEvent(String s, Integer newStatus) {
            if (null == newStatus) {
                return;
            }

            TraceLogger.log(TAG, "orderStatusChangeListener.onEvent",
                    "newStatus=" + newStatus + ",orderStatus=" + orderStatus);

            if (orderStatus == newStatus) {
                return;
            }
            orderStatus = newStatus;
            if (null != orderInfo && null != orderInfo.getOrderDetail()) {
                orderInfo.getOrderDetail().setStatus(orderStatus);
            }
            updateForStatus(orderStatus);
        }
    };

    /**
     * Reloads the order from the store and reapplies the status. Because loadOrderInfo keeps the
     * old status when there is no detail, this can reapply the previous status.
     */
    private final BaseEventPublisher.Listener<BaseEventPublisher.Event> orderInfoReadyListener = new BaseEventPublisher.Listener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event event) {
            loadOrderInfo();

            TraceLogger.log(TAG, "onOrderInfoReadyListener.onEvent",
                    "orderStatus=" + orderStatus);

            updateForStatus(orderStatus);
        }
    };

    /**
     * Status 2 and statuses 14 to 16 stop the countdown and the sync trip. Statuses 3, 5 and 10 to
     * 13 create the bubble view, install the info window, push route data, start the sync trip and
     * refresh the bubbles. Every branch, the default included, schedules a padding reset one
     * second later.
     */
    public void updateForStatus(int orderStatus) {
        switch (orderStatus) {
            case 2:
                stopEtaTimer();
                postResetView();
                break;
            case 3:
            case 5:
            case 10:
            case 11:
            case 12:
            case 13:
                // bubbleView must exist before ensureInfoWindow runs, because the adapter is
                // installed only when it does.
                if (null == bubbleView) {
                    bubbleView = new BubbleLogoTwoLineView(component.context);
                }
                ensureInfoWindow();
                refreshRoute();
                onRefresh();
                postResetView();
                break;
            case 14:
            case 15:
            case 16:
                stopEtaTimer();
                postResetView();
                break;
            default:
                postResetView();
        }
    }

    /**
     * Picks the bubble from the order's own status rather than the field. Status 5 shows the
     * serving cost. A combo order at status 3 shows a carpool countdown when its consult time is
     * positive. Every other case goes to refreshBubble. Without an order this returns early.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        DebugLogger.d("esSctx", "refreshEta");
        if (null == orderInfo) {
            return;
        }

        if (null == bubbleView) {
            bubbleView = new BubbleLogoTwoLineView(component.context);
        }
        int orderStatus = orderInfo.getStatus();

        if (5 == orderStatus) {
            if (null == costInfo) {
                // A placeholder keeps showServingCost from returning early when no cost event has
                // arrived yet.
                costInfo = new OrderServicePriceInfo();
            }
            showServingCost(costInfo);
        } else if (CommonUtil2.isComboOrder(orderInfo) && orderStatus == 3) {
            //有协商时间时先倒计时
            EOrderInfoModel.OrderDetail orderDetail = orderInfo.getOrderDetail();
            if (orderDetail == null) {
                return;
            }
            // While a countdown runs, repeated refreshes do nothing here. The consult time is
            // treated as seconds, so 90 becomes a 90000 ms timer that ticks each second.
            if (countDownTimer == null) {
                int time = orderDetail.getCarpoolConsultTime();
                if (time > 0) {
                    countDownTimer = new CarpoolCountdownTimer(time * 1000, TICK_INTERVAL_MS);
                    countDownTimer.start();
                } else {
                    // With no positive consult time, the bubble is drawn at once.
                    refreshBubble(orderStatus);
                }
            }

        } else {
            refreshBubble(orderStatus);
        }
    }

    /**
     * A running countdown is cancelled and its onFinish is called directly, which clears the timer
     * and publishes a request for fresh order info.
     */
    private void refreshBubble(int orderStatus) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        ensureInfoWindow();

        PlaceBubbleModel bubbleModel = new PlaceBubbleModel();
        bubbleModel.setSettlement(settlement);
        // Statuses 3 and 10 draw an ETA bubble into this presenter's bubbleView and also broadcast
        // the ETA. Other statuses publish a place bubble for the map-bubble component, with a
        // subtitle only for 11 and for 12 or 13.
        if (orderStatus == 3
                || orderStatus == 10) {
            final EtaInfo etaInfo = buildEtaInfo();
            bubbleModel.setSubtitle(orderInfo.isChainOrder() ? chainOrderWaitDriverText : waitDriverArriveText);
            String template = getEtaTemplate(orderStatus);
            // The template receives the distance in kilometres as a float and then arriveTime as
            // an integer; for example 1234 m is passed as 1.23.
            bubbleModel.setName(String.format(template, metersToKm(etaInfo.arriveDistance), etaInfo.arriveTime));
            if (null != mView) {
                bubbleView.setData(bubbleModel);
                mView.hideInfoWindow();
            }
            doPublish("event_on_wait_arrive_eta_refresh", etaInfo);
        } else {
            bubbleModel.setBubbleStyle(BubbleStyle.TAG_SYNC_TRIP_ORDER_START_MARKER);
            if (orderStatus == 11) {
                bubbleModel.setSubtitle(ResourceUtil.getString(R.string.map_mark_driver_arrive));
            } else if (orderStatus == 12 || orderStatus == 13) {
                bubbleModel.setSubtitle(ResourceUtil.getString(R.string.map_mark_passenger_late));
            }
            BaseEventPublisher.getPublisher().publish("event_show_map_bubble", bubbleModel);
        }
    }

    /**
     * Statuses 3 and 10 use the waiting template; 5 and every other status use the travel
     * template.
     */
    private String getEtaTemplate(int orderStatus) {
        String template;
        switch (orderStatus) {
            case 5:
                template = travelEtaTemplate;
                break;
            case 3:
            case 10:
                template = waitEtaTemplate;
                break;
            default:
                template = travelEtaTemplate;
        }
        return template;
    }

    /**
     * Reuses one SctxProperties across calls and overwrites only order-derived fields, so earlier
     * values remain when the detail is missing. The status is translated by toRouteStatus; for
     * example 11 becomes 3, with isDriverArrived set true.
     */
    private void fillRouteInfo() {
        if (null == sctxProperties) {
            sctxProperties = new SctxProperties();
        }

        if (null != orderInfo && null != orderInfo.getOrderDetail()) {

            sctxProperties.orderId = orderInfo.getOrderDetail().getOrderId();
            sctxProperties.bizType = orderInfo.getOrderDetail().getProductId();
            sctxProperties.driverId = orderInfo.getDriverInfo().getDriverId();
            sctxProperties.token = CarPreferences.getInstance3().getToken();
            sctxProperties.orderStatus = toRouteStatus(orderInfo.getStatus());
            sctxProperties.isDriverArrived = 11 == orderInfo.getStatus();
            sctxProperties.travelId = getTravelId();
            // An order without a chain link gets an empty string rather than null.
            sctxProperties.lastOrderId = orderInfo.getChainLinkOrder() == null ? "" : orderInfo.getChainLinkOrder().lastOrderId;
            sctxProperties.orderDestPoint = buildDestPoint();
            sctxProperties.orderStartPoint = buildStartPoint();
            sctxProperties.orderGetOnPoint = buildStartPoint();
            sctxProperties.orderDestPosition = new LatLng(orderInfo.getOrderDetail().getLatTo(), orderInfo.getOrderDetail().getLngTo());
            sctxProperties.orderStartPosition = new LatLng(orderInfo.getOrderDetail().getLatFrom(), orderInfo.getOrderDetail().getLngFrom());
            sctxProperties.orderGetOnPosition = new LatLng(orderInfo.getOrderDetail().getLatFrom(), orderInfo.getOrderDetail().getLngFrom());

        }
    }

    /**
     * Returns null without an order detail; otherwise the point pairs the to-coordinates with the
     * to-address.
     */
    private SyncTripOdPoint buildDestPoint() {
        if (null != orderInfo && null != orderInfo.getOrderDetail()) {
            SyncTripOdPoint odPoint = new SyncTripOdPoint();
            odPoint.pointLatLng = new LatLng(orderInfo.getOrderDetail().getLatTo(), orderInfo.getOrderDetail().getLngTo());
            odPoint.pointPoiName = orderInfo.getOrderDetail().getAddrTo();
            return odPoint;
        }
        return null;
    }

    /**
     * Same shape as buildDestPoint, but built from the from-coordinates and the from-address;
     * fillRouteInfo calls it twice, giving separate but equal objects.
     */
    private SyncTripOdPoint buildStartPoint() {
        if (null != orderInfo && null != orderInfo.getOrderDetail()) {
            SyncTripOdPoint odPoint = new SyncTripOdPoint();
            odPoint.pointLatLng = new LatLng(orderInfo.getOrderDetail().getLatFrom(), orderInfo.getOrderDetail().getLngFrom());
            odPoint.pointPoiName = orderInfo.getOrderDetail().getAddrFrom();
            return odPoint;
        }
        return null;
    }

    /**
     * Handles late arrival of the remote car image. A null bitmap is ignored; otherwise it
     * replaces the descriptor and is pushed to the view.
     */
    private final CarTypeIconHelper.BitmapCallback bitmapLoadListener = new CarTypeIconHelper.BitmapCallback() {
        @Override
        public void onBitmapReady(Bitmap bitmap) {
            if (null == bitmap) {
                return;
            }
            carIconDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            updateCarIcon();
        }
    };


    /**
     * A null info reuses the cached cost and returns when none is cached; a non-null info replaces
     * the cache. The ETA line always uses the travel template.
     */
    private void showServingCost(OrderServicePriceInfo info) {
        if (null == info) {
            if (null == costInfo) {
                return;
            }
        } else {
            costInfo = info;
        }

        ensureInfoWindow();
        final EtaInfo etaInfo = buildEtaInfo();

        RouteBubbleModel rideModel = new RouteBubbleModel();
        rideModel.setSettlement(settlement);
        rideModel.setStartName(servingText);
        String template = getEtaTemplate(5);
        rideModel.setEndName(String.format(template, metersToKm(etaInfo.arriveDistance), etaInfo.arriveTime));


        // Empty title and description give the loading text. Otherwise the cost template takes the
        // price prefix and the title and description joined by a dot, so title 12 and description
        // 50 give 12.50. Car types 1100 and 2000 override either subtitle.
        if (TextUtils.isEmpty(costInfo.getTitle()) && TextUtils.isEmpty(costInfo.getDescription())) {
            rideModel.setSubtitle(ResourceUtil.getString(R.string.map_marker_serving_cost_loadding));
        } else {
            if (orderInfo != null && orderInfo.getOrderDetail() != null) {
                rideModel.setSubtitle(String.format(carpoolCostTemplate, orderInfo.getOrderDetail().getCountPricePrefix(), costInfo.getTitle() + "." + costInfo.getDescription()));
            }
        }
        if (this.orderInfo != null && this.orderInfo.getOrderDetail() != null
                && (this.orderInfo.getOrderDetail().getCarTypeId() == 1100 || this.orderInfo.getOrderDetail().getCarTypeId() == 2000)) {
            rideModel.setSubtitle(ResourceUtil.getString(R.string.taxi_cost_get));
        }
        // The model is drawn only when both the view and the bubble exist, and the info window is
        // then hidden.
        if (null != mView && null != bubbleView) {
            bubbleView.setData(rideModel);
            mView.hideInfoWindow();
        }
    }

    /**
     * Creates the adapter once and installs it whenever both bubbleView and the view exist. The
     * adapter returns bubbleView as the window, or an empty array while it is null, and never
     * supplies contents.
     */
    private void ensureInfoWindow() {
        if (null == infoWindowAdapter) {
            infoWindowAdapter = new Map.InfoWindowAdapter() {
                @Override
                public View[] getInfoWindow(MapMarker marker, Position position) {
                    if (null != bubbleView) {
                        return new View[]{bubbleView};
                    }
                    return new View[0];
                }

                @Override
                public View getInfoContents(MapMarker marker, Position position) {
                    return null;
                }
            };
        }

        if (null != bubbleView && null != mView) {
            mView.setInfoWindowAdapter(infoWindowAdapter);
        }
    }

    /**
     * The icon is loaded first so the view has a car image, then the route properties are filled,
     * and only then does the view receive them and start the sync trip.
     */
    private void refreshRoute() {
        loadCarIcon();
        fillRouteInfo();
        if (null != mView) {
            mView.setOrderInfo(sctxProperties);
            mView.startSyncTrip();
        }
    }

    /**
     * 更新车子的图标
     */
    private void updateCarIcon() {
        // Does nothing until both a view and a descriptor exist.
        if (null != mView && null != carIconDescriptor) {
            mView.setCarIcon(carIconDescriptor);
        }

    }

    /**
     * Loads the icon only once. The URL helper gets the https-normalised URL, a fallback resource
     * and the async callback. If it returns nothing, the car type's local resource is used now,
     * and the callback may replace it later.
     */
    private void loadCarIcon() {
        if (null == carIconDescriptor) {
            String imgUrl = orderInfo.getOrderDetail().getMapIconUrl();
            int carTypeId = orderInfo.getOrderDetail().getCarTypeId();
            carIconDescriptor = CarMoveIconHelper.getBitmapDescriptorByUrl(UrlUtils.addHttpsIfMissing(imgUrl), CarTypeIconHelper.getCarIconRes(carTypeId), bitmapLoadListener);
            if (carIconDescriptor == null) {
                final int carIconFinalRes = CarTypeIconHelper.getCarIconRes(carTypeId);
                carIconDescriptor = BitmapDescriptorFactory.fromResource(ActivityTracker.getInstance().getApplication(), carIconFinalRes);
            }
        }
        updateCarIcon();
    }

    /**
     * Delays the padding reset by 1000 ms. Each call posts its own runnable, so several status
     * changes in a row reset the padding several times.
     */
    private void postResetView() {
        ThreadUtil2.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetMapPadding();
            }
        }, 1000L);
    }

    /**
     * Every route arrival reported by the view triggers onRefresh; getMapListener hands out this
     * same instance.
     */
    protected SctxViewImpl.RouteComingListener mapListener = new SctxViewImpl.RouteComingListener() {
        @Override
        public void onRouteComing(LatLng startPoint, LatLng endPoint, LatLng carPoint) {
            onRefresh();
        }
    };

    @Override
    public SctxViewImpl.RouteComingListener getMapListener() {
        return mapListener;
    }

    /**
     * 转译状态
     */
    protected int toRouteStatus(int orderState) {
        // Statuses 10, 11 and 17 become 3 and status 5 becomes 4; all others pass through
        // unchanged.
        switch (orderState) {
            case 10:
            case 11:
            case 17:
                return 3;
            case 5:
                return 4;
            default:
                return orderState;
        }
    }

    /**
     * Each tick publishes a timed bubble with the whole seconds left; for example 59400 ms shows
     * 59.
     */
    private class CarpoolCountdownTimer extends CountDownTimer {

        public CarpoolCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            int status = orderInfo.getStatus();
            // Once the order leaves status 3, the timer cancels itself, clears the field and calls
            // onRefresh, which then draws the regular bubble.
            if (millisUntilFinished > 0 && status == 3) {
                TimedAddressBubbleModel bubbleModelCountDown = new TimedAddressBubbleModel();
                bubbleModelCountDown.setSettlement(settlement);
                bubbleModelCountDown.setTimestamp(millisUntilFinished / 1000L);
                bubbleModelCountDown.setLabel(ResourceUtil.getString(R.string.carpool_arrival_to_station));
                bubbleModelCountDown.setBubbleStyle(BubbleStyle.TAG_SYNC_TRIP_ORDER_START_MARKER_COUNTDOWN);
                BaseEventPublisher.getPublisher().publish("event_show_map_bubble", bubbleModelCountDown);
            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                onRefresh();
            }
        }

        @Override
        public void onFinish() {
            // Also reached directly from refreshBubble. Clearing the field lets a later onRefresh
            // start a new countdown, and the published event asks for fresh order info.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            doPublish("event_on_request_order_info");
        }
    }
}
