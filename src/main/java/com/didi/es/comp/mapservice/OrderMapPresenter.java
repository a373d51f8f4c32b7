/*
 * Drives the order-page map. Once the map is ready, it reads the pickup and drop-off points and
 * subscribes to event-bus keys chosen by the host page code and the order status. It turns those
 * events into marker, bubble and route requests published on the same bus, and into camera fits.
 * Every camera move goes through fitRoute, which stores the last point list and focus so the
 * location-restore listener, the delayed padding handler and the heat-map refresh can replay the
 * same fit. While waiting for a driver, it also keeps the latest wait-reply data and uses its
 * heat-cell broadcast configs to run map animations and show or clear heat zones. onDestroy stops
 * pending refits, clears those drawings and drops the subscriptions.
 */
package com.didi.es.comp.mapservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyListener;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.addr.search.SearchConfig;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.config.AppConfig.UserFuncConfig;
import com.didi.es.biz.order.model.AddCarResult;
import com.didi.es.biz.order.model.result.HeatCellResult;
import com.didi.es.biz.trainstation.model.ETrainStationModel;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.comp.mapservice.view.IMapServiceView;
import com.didi.es.comp.compWaitRspAnycarLineUp.model.AnyCarQueueInfo;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapbubble.model.OrderAddressBubbleModel;
import com.didi.es.comp.mapbubble.presenter.WaitResponseBubbleHelper;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel.MarkerType;
import com.didi.es.comp.maproute.model.RoutePoints;
import com.didi.es.comp.maproute.model.TrackCoordinateModel;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.rpc.base.model.ESResult;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.es.v6.waitrsp.OrderWaitReplyManager;
import com.didi.es.v6.waitrsp.map.WaitRspMapHelper;
import com.didi.es.v6.waitrsp.map.WaitRspMapInteractionAnimUtil;
import com.didi.map.flow.MapFlowView;
import com.didichuxing.es.comp.map.camera.CameraUtils;
import com.didi.queue.component.queuecard.model.QueueProxyInfo;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Listeners, the handler and posted UI runnables all read and overwrite the same fields: the two
 * endpoints, orderDetail, the stored points and focus, the padding values, zoomLevel and animated.
 * A change made by one path therefore affects every later refit made by another.
 */
public class OrderMapPresenter extends IPresenter<IMapServiceView> {

    /**
     * Its pageCode picks where the endpoints are read from in loadOrderLocations and which events
     * registerListeners subscribes to.
     */
    private final ComponentContext host;

    /**
     * Taken once in the constructor; the map calls in onCreate, clearMap and fitRoute check
     * mapView for null before use.
     */
    private final MapFlowView mapFlowView;
    private final MapView mapView;
    private final Logger logger = LoggerFactory.getLogger("MapServicePresenterV6");
    private final BaseEventPublisher eventPublisher = BaseEventPublisher.getInstance();

    /**
     * The only message MapHandler receives; paddingListener removes queued copies before posting a
     * new one, so a burst of panel updates produces one refit.
     */
    private final static int MSG_REFRESH_MAP = 1001;


    /**
     * Panel height in pixels from paddingListener, raised to at least minBottomPadding; it stays 0
     * until the first event, which makes fitRoute use 60% of the screen height instead.
     */
    private int bottomPadding = 0;
    private int minBottomPadding = 0;
    int lastStatus = -1;
    /**
     * Top and side inset for every fit, 100 dp; the order-end statuses reset it to that value
     * before drawing.
     */
    int mapPadding = DensityUtils.dipToPx(100);
    // 等待响应的气泡
    private WaitResponseBubbleHelper bubbleComponent;

    // 地图缩放zoomlevel
    private float zoomLevel = 18.0f;

    // 动画
    private boolean animated = false;

    /**
     * Set by loadOrderLocations; showRouteMarkers may replace the start with a carpool station,
     * and orderInfoListener replaces the end when order info is refreshed.
     */
    private LatLng fromLatLng;
    private LatLng toLatLng;

    ETrainStationModel.TrainStationModel trainStation;
    SearchConfig searchConfig;
    /**
     * Filled from OrderStore on non-form pages and replaced by orderInfoListener and
     * showOrderEndMarkers; on form pages loadOrderLocations does not set it.
     */
    private EOrderInfoModel.OrderDetail orderDetail;
    /**
     * True for a booking-tab form or an order whose realtime flag is 0; only showRouteMarkers
     * reads it.
     */
    private boolean isScheduled;

    // 适配路径数据和适配的焦点
    private List<LatLng> routePoints;
    /**
     * Focus paired with routePoints; null means fitRoute frames the bounds without centring on a
     * point.
     */
    private LatLng focusLatLng;

    // 等待应答
    private AddCarResult waitReplyData;

    /**
     * getMapView is called directly on the result of getMapFlowView, so the context must already
     * hold a MapFlowView when the presenter is built.
     */
    public OrderMapPresenter(ComponentContext context) {
        super(context);
        host = context;
        mapFlowView = context.getMapFlowView();
        mapView = mapFlowView.getMapView();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Floor for the panel padding. For example, a 2400 px screen gives 800 px, so a reported
        // 600 px panel is raised to 800.
        minBottomPadding = DensityUtils.getScreenHeight() / 3;

        if (mapView != null) {
            // Subscriptions wait for the map to be ready. Without a MapView nothing is registered
            // here, although onStart still calls registerListeners.
            mapView.getMapAsync(new OnMapReadyListener() {
                @Override
                public void onMapReady(Map map) {
                    registerListeners();
                }
            });
        }
    }

    /**
     * Reads the endpoints first and subscribes nothing when they are missing. It runs from
     * onMapReady and again from onStart, and onStop undoes it. The padding listener is added for
     * any page code; the restore listener is added whenever host is set.
     */
    private void registerListeners() {
        if (!loadOrderLocations()) {
            return;
        }

        subscribe("event_x_panel_top_updated", paddingListener);

        if (host != null) {
            // None of these case codes is a form page in loadOrderLocations, so on these paths
            // orderDetail was loaded from OrderStore and the status reads below find a detail.
            switch (host.pageCode) {
                case 1005:
                case 10055:
                    if (orderDetail.getStatus() == 22 || orderDetail.getStatus() == 23) {
                        // 行程开始地图展示
                        subscribe("event_show_trackcoordinate", trackListener);
                        subscribe("event_on_order_status_change", statusListener);
                        subscribe("event_on_order_info_ready", orderInfoListener);
                        // Draws the current state at once instead of waiting for the first status
                        // event.
                        handleOrderStatus(orderDetail.getStatus());

                    } else {
                        // 排队信息展示状态
                        subscribe("event_lineup_comp_is_showing", lineupShowingListener);
                        // 排队v2信息变化事件
                        subscribe("event_lineup_comp_show_queue_v2_info", queueListener);
                        subscribe("event_lineup_show_anycar_queue_info", anyCarQueueListener);
                        // One listener serves all five wait-reply keys and tells them apart by
                        // event name.
                        subscribe("event_wait_rsp_map_hold_info", waitRspListener);
                        subscribe("event_wait_rsp_map_continuous_animations", waitRspListener);
                        subscribe("event_wait_rsp_normal_broadcast", waitRspListener);
                        subscribe("event_wait_rsp_hot_map_add", waitRspListener);
                        subscribe("event_wait_rsp_hot_map_del", waitRspListener);

                        // Markers are drawn before the wait-reply callback is added, so a
                        // carpool-station start point is already in fromLatLng when reply data
                        // arrives.
                        showRouteMarkers();

                        registerWaitRspCallback();
                    }

                    break;
                case 1010:
                    // 行程开始地图展示
                    subscribe("event_show_trackcoordinate", trackListener);
                    // 用户更新支付状态后显示对应气泡
                    subscribe("event_on_paystyle_change_success", payStyleListener);
                    subscribe("event_on_order_status_change", statusListener);
                    subscribe("event_on_order_info_ready", orderInfoListener);
                    // As on pages 1005 and 10055, the loaded status is drawn immediately.
                    handleOrderStatus(orderDetail.getStatus());
                    break;

                case 1015:
                    subscribe("event_show_trackcoordinate", trackListener);
                    handleOrderStatus(orderDetail.getStatus());
                    break;
            }
            // 点击定位按钮时，重新聚焦地图
            subscribe("event_show_map_on_locaiton_restore", restoreListener);
        }
    }

    /**
     * Undoes the wait-reply drawings: it resets the tilt to 0, stops the radar animation and
     * removes the heat cells. It does nothing until the map object exists.
     */
    private void clearMap() {
        if (mapView != null && mapView.getMap() != null) {
            // 清除wait rsp 的绘制
            WaitRspMapHelper.tiltMap(mapView.getMap(), 0, null, null, false);
            WaitRspMapHelper.destroyRadarAnimation(mapView);
            //清除热区
            WaitRspMapHelper.clearHeatCells(mapView);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁timer
        if (bubbleComponent != null) {
            // Removing queued refits keeps MapHandler from calling fitRoute after the presenter is
            // destroyed.
            bubbleComponent.stopTimer();
        }
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH_MAP);

        }
        //清除地图
        clearMap();

        // The callback is removed by the same key it was added under, and the cached reply is
        // dropped before the bus listeners go.
        unregisterWaitRspCallback();
        waitReplyData = null;
        unregisterListeners();
    }

    /**
     * 显示起点和终点的Marker
     */
    private void showRouteMarkers() {
        // 上车点Marker
        MarkerOptionsModel fromMarker = new MarkerOptionsModel();
        // Publishes the start and end markers for the wait-reply state and fits the points. For
        // orders that isComboOrder accepts and that have a carpool station, fromLatLng itself is
        // replaced. Later routes, fits and wait-reply animations therefore also start at the
        // station; without a station, the order's own start stays.
        fromMarker.setMarkerType(MarkerType.FROM_ADDR_NAME);
        fromMarker.setTitle(BubbleStyle.WAIT_RES_BUBBLE_VIEW.getTagStr());
        fromMarker.setPriority(R.drawable.map_icon_green);
        fromMarker.setName(orderDetail.getAddrFrom());
        if (CommonUtil2.isComboOrder(OrderStore.getInstance().getOrderInfo())) {
            // 组合单使用拼车站点的位置和名称
            ECarpoolStationInfo station = FormStore.getInstance().getCarpoolStationInfo();
            if (station != null) {
                fromLatLng = new LatLng(station.getLat(), station.getLng());
                fromMarker.setName(station.getName());
            }
        }
        // The position is set after the possible station override, so the marker matches
        // fromLatLng.
        fromMarker.setPosition(fromLatLng);
        BaseEventPublisher.getInstance().publish("event_show_map_marker", fromMarker);


        //终点Marker
        MarkerOptionsModel toMarker = new MarkerOptionsModel();
        toMarker.setMarkerType(MarkerType.TO_ADDR_NAME);
        toMarker.setPriority(R.drawable.map_icon_red);
        toMarker.setTitle(BubbleStyle.WAIT_RES_ADDR_BUBBLE_VIEW.getTagStr());
        toMarker.setPosition(toLatLng);
        toMarker.setName(orderDetail.getAddrTo());
        BaseEventPublisher.getInstance().publish("event_show_map_marker", toMarker);

        //地图自适应
        List<LatLng> pointList = new ArrayList<>();
        pointList.add(fromLatLng);
        pointList.add(toLatLng);

        // Only non-scheduled orders get the route line from showRoute; scheduled ones keep the
        // markers without a route request.
        if (!isScheduled) {
            //实时单画一条路线线
            MarkerOptionsModel junctionMapMarker = new MarkerOptionsModel();
            junctionMapMarker.setMarkerType(MarkerType.TO_ADDR_NAME);
            junctionMapMarker.setPriority(R.drawable.map_icon_red);
            junctionMapMarker.setTitle(BubbleStyle.WAIT_RES_ADDR_BUBBLE_VIEW.getTagStr());
            junctionMapMarker.setPosition(toLatLng);
            junctionMapMarker.setName(orderDetail.getAddrTo());
            BaseEventPublisher.getInstance().publish("event_show_map_marker", junctionMapMarker);
            showRoute();
            pointList.add(toLatLng);
        }

        // With no focus point, fitRoute frames the bounds of the list rather than centring on the
        // start.
        fitRoute(pointList, null);
    }

    private void registerWaitRspCallback() {
        // The callback is added under the key wait_rsp, which unregisterWaitRspCallback removes in
        // onDestroy.
        OrderWaitReplyManager.getInstance().addWaitDataListener("wait_rsp", waitRspCallback);
    }

    private void unregisterWaitRspCallback() {
        OrderWaitReplyManager.getInstance().removeWaitDataListener("wait_rsp");
    }

    /**
     * 预约成功显示的气泡
     */
    private void showBookingSuccessMarkers() {
        // 上车点Marker
        MarkerOptionsModel fromMarker = new MarkerOptionsModel();
        // Booking-success view: a start marker in the booking bubble style, a bubble with the
        // waiting subtitle, settlement and bubble description, an end marker, the route line, and
        // then a fit that frames both points and centres on the start.
        fromMarker.setPosition(fromLatLng);
        fromMarker.setMarkerType(MarkerType.FROM);
        fromMarker.setPriority(R.drawable.map_icon_green);
        fromMarker.setTitle(BubbleStyle.BOOKING_SUCCESS_BUBBLE_VIEW.getTagStr());
        BaseEventPublisher.getInstance().publish("event_show_map_marker", fromMarker);

        //显示上车点气泡
        OrderAddressBubbleModel fromBubbleModel = new OrderAddressBubbleModel();
        fromBubbleModel.setSubtitle(ResourceUtil.getString(R.string.title_wait_to_go));
        fromBubbleModel.setSettlement(orderDetail.getSettlement());
        fromBubbleModel.setName(orderDetail.getBubbleDesc());
        fromBubbleModel.setBubbleStyle(BubbleStyle.BOOKING_SUCCESS_BUBBLE_VIEW);
        BaseEventPublisher.getInstance().publish("event_show_map_wait_res+_bubble", fromBubbleModel);

        //终点Marker
        MarkerOptionsModel toMarker = new MarkerOptionsModel();
        toMarker.setPosition(toLatLng);
        toMarker.setMarkerType(MarkerType.TO_ADDR_NAME);
        toMarker.setPriority(R.drawable.map_icon_red);
        toMarker.setName(orderDetail.getAddrTo());
        toMarker.setTitle(BubbleStyle.WAIT_RES_ADDR_BUBBLE_VIEW.getTagStr());
        BaseEventPublisher.getInstance().publish("event_show_map_marker", toMarker);

        //显示起点终点连线
        showRoute();

        List<LatLng> pointList = new ArrayList<>();
        pointList.add(fromLatLng);
        pointList.add(toLatLng);
        //地图自适应，焦点设置为起点
        fitRoute(pointList, fromLatLng);

    }

    /**
     * Same layout as the booking-success view, used from handleOrderStatus for statuses 22 and 23.
     * The bubble subtitle comes from orderDetail's status, and the fit has no focus, so the camera
     * frames both points.
     */
    private void showWaitingMarkers() {
        //上车点Marker
        MarkerOptionsModel fromMarker = new MarkerOptionsModel();
        fromMarker.setPosition(fromLatLng);
        fromMarker.setMarkerType(MarkerType.FROM);
        fromMarker.setPriority(R.drawable.map_icon_green);
        fromMarker.setTitle(BubbleStyle.BOOKING_SUCCESS_BUBBLE_VIEW.getTagStr());
        BaseEventPublisher.getInstance().publish("event_show_map_marker", fromMarker);

        //显示上车点气泡
        OrderAddressBubbleModel fromBubbleModel = new OrderAddressBubbleModel();
        fromBubbleModel.setBubbleStyle(BubbleStyle.BOOKING_SUCCESS_BUBBLE_VIEW);
        fromBubbleModel.setSettlement(orderDetail.getSettlement());
        // Any status other than 22 or 23 leaves the subtitle unset.
        switch (orderDetail.getStatus()) {
            case 22:
                fromBubbleModel.setSubtitle(ResourceUtil.getString(R.string.booking_success_bubble_title));
                break;
            case 23:
                fromBubbleModel.setSubtitle(ResourceUtil.getString(R.string.booking_assign_going_bubble_title));
                break;
        }
        BaseEventPublisher.getInstance().publish("event_show_map_wait_res+_bubble", fromBubbleModel);

        //终点Marker
        MarkerOptionsModel toMarker = new MarkerOptionsModel();
        toMarker.setPosition(toLatLng);
        toMarker.setMarkerType(MarkerType.TO_ADDR_NAME);
        toMarker.setTitle(BubbleStyle.WAIT_RES_ADDR_BUBBLE_VIEW.getTagStr());
        toMarker.setPriority(R.drawable.map_icon_red);
        toMarker.setName(orderDetail.getAddrTo());
        BaseEventPublisher.getInstance().publish("event_show_map_marker", toMarker);

        //显示起点终点连线
        showRoute();

        List<LatLng> pointList = new ArrayList<>();
        pointList.add(fromLatLng);
        pointList.add(toLatLng);
        fitRoute(pointList, null);
    }

    /**
     * 根据订单状态更新地图
     */
    private void handleOrderStatus(int status) {
        // Maps a status code to a layout. 6, 14 and 15 draw the non-cancelled end layout with the
        // finished title. 7, 8, 18 and 2, 16 draw the cancelled layout with the closed or cancel
        // title. 1 draws the non-cancelled layout with the close title and keeps the current
        // mapPadding. 17 goes to the booking view and 22 or 23 to the waiting view. Any other code
        // removes all markers and publishes the route event with no payload.
        switch (status) {
            // 行程结束
            case 6:
            case 14:
            case 15:
                // The side inset is reset to 100 dp before the end markers, so their fit uses it.
                mapPadding = DensityUtils.dipToPx(100);
                showOrderEndMarkers(false, ResourceUtil.getString(R.string.order_finished_title));
                break;

            case 7:
            case 8:
            case 18:
                mapPadding = DensityUtils.dipToPx(100);
                showOrderEndMarkers(true, ResourceUtil.getString(R.string.order_closed_title));
                break;

            case 2:
            case 16:
                mapPadding = DensityUtils.dipToPx(100);
                showOrderEndMarkers(true, ResourceUtil.getString(R.string.order_cancel_title));
                break;

            case 1:
                showOrderEndMarkers(false, ResourceUtil.getString(R.string.order_close_title));
                break;

            // 预约成功
            case 17:
                showBookingSuccessMarkers();
                break;

            case 22:
            case 23:
                showWaitingMarkers();
                break;

            default:
                eventPublisher.publish("event_remove_all_marker");
                eventPublisher.publish("event_show_route");
                break;
        }
    }

    /**
     * 行程结束Marker
     *
     * @param cancelled 是否是取消或者关闭订单
     */
    private void showOrderEndMarkers(boolean cancelled, String bubbleMsg) {
        // All markers are removed first. If the order detail below is missing, the map is left
        // empty rather than showing the previous layout.
        eventPublisher.publish("event_remove_all_marker");

        // The detail is read again from OrderStore on each call, so names and settlement follow
        // the latest order; the coordinates still come from the cached from and to fields.
        orderDetail = (OrderStore.getInstance().getOrderInfo() != null) ? OrderStore.getInstance().getOrderInfo().getOrderDetail() : null;
        if (orderDetail == null) {
            return;
        }
        // 行程信息
        if (cancelled) {

            // Cancelled layout: both markers use the cancel-or-close title, and the bubble is
            // published between them.
            MarkerOptionsModel customMapMarker = new MarkerOptionsModel();
            customMapMarker.setPosition(fromLatLng);
            customMapMarker.setMarkerType(MarkerType.FROM_ADDR_NAME);
            customMapMarker.setTitle(BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW.getTagStr());
            customMapMarker.setPriority(R.drawable.map_icon_green);
            customMapMarker.setName(orderDetail.getAddrFrom());
            eventPublisher.publish("event_show_map_marker", customMapMarker);

            OrderAddressBubbleModel orderAddressBubbleModel = new OrderAddressBubbleModel();
            orderAddressBubbleModel.setSubtitle(bubbleMsg);
            orderAddressBubbleModel.setSettlement(orderDetail.getSettlement());
            orderAddressBubbleModel.setBubbleStyle(BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW);
            eventPublisher.publish("event_show_map_wait_res+_bubble", orderAddressBubbleModel);

            MarkerOptionsModel toMarkerOptionModel = new MarkerOptionsModel();
            toMarkerOptionModel.setPosition(toLatLng);
            toMarkerOptionModel.setMarkerType(MarkerType.TO_ADDR_NAME);
            toMarkerOptionModel.setTitle(BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW.getTagStr());
            toMarkerOptionModel.setPriority(R.drawable.map_icon_red);
            toMarkerOptionModel.setName(orderDetail.getAddrTo());
            eventPublisher.publish("event_show_map_marker", toMarkerOptionModel);
        } else {
            // Non-cancelled layout: the start marker uses the address title while the end marker
            // keeps the cancel-or-close title, and the bubble is published last.
            MarkerOptionsModel customMapMarker = new MarkerOptionsModel();
            customMapMarker.setPosition(fromLatLng);
            customMapMarker.setMarkerType(MarkerType.FROM_ADDR_NAME);
            customMapMarker.setTitle(BubbleStyle.WAIT_RES_ADDR_BUBBLE_VIEW.getTagStr());
            customMapMarker.setPriority(R.drawable.map_icon_green);
            customMapMarker.setName(orderDetail.getAddrFrom());
            eventPublisher.publish("event_show_map_marker", customMapMarker);

            MarkerOptionsModel toMarkerOptionModel = new MarkerOptionsModel();
            toMarkerOptionModel.setTitle(BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW.getTagStr());
            toMarkerOptionModel.setMarkerType(MarkerType.TO_ADDR_NAME);
            toMarkerOptionModel.setPriority(R.drawable.map_icon_red);
            toMarkerOptionModel.setName(orderDetail.getAddrTo());
            toMarkerOptionModel.setPosition(toLatLng);
            eventPublisher.publish("event_show_map_marker", toMarkerOptionModel);

            OrderAddressBubbleModel orderAddressBubbleModel = new OrderAddressBubbleModel();
            orderAddressBubbleModel.setSubtitle(bubbleMsg);
            orderAddressBubbleModel.setSettlement(orderDetail.getSettlement());
            orderAddressBubbleModel.setBubbleStyle(BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW);
            eventPublisher.publish("event_show_map_wait_res+_bubble", orderAddressBubbleModel);

        }

        // 地图自适应
        List<LatLng> pointList = new ArrayList<>();
        pointList.add(fromLatLng);
        pointList.add(toLatLng);
        // With the start as focus, fitRoute frames both points and then animates to the start at
        // zoomLevel.
        fitRoute(pointList, fromLatLng);
    }


    /**
     * Reads fromLatLng and toLatLng at call time, so a station override made earlier is included
     * in the route request.
     */
    private void showRoute() {
        RoutePoints routePoints = new RoutePoints();
        routePoints.origin = fromLatLng;
        routePoints.destination = toLatLng;
        eventPublisher.publish("event_show_route", routePoints);
    }

    /**
     * init the locations
     *
     * @return true if validate
     */
    private boolean loadOrderLocations() {
        // 这些页面从表单读取起终点
        if (host.pageCode == 10030 || host.pageCode == 10060
                || host.pageCode == 10001) {
            // Pages 10030, 10060 and 10001 take their points from the form. A missing address at
            // either end returns false and leaves the endpoints as they were.
            Address fromAddr = FormStore.getInstance().getFromAddress();
            Address toAddr = FormStore.getInstance().getToAddress();
            if (fromAddr == null || toAddr == null) {
                return false;
            }
            fromLatLng = new LatLng(fromAddr.getLat(), fromAddr.getLng());
            toLatLng = new LatLng(toAddr.getLat(), toAddr.getLng());
            // 是否为预约单
            isScheduled = FormStore.getInstance().isBookingTab();
        } else {
            // Other pages need a loaded order with a detail; a realtime value of 0 marks the order
            // as scheduled.
            if (OrderStore.getInstance().getOrderInfo() == null || OrderStore.getInstance().getOrderInfo().getOrderDetail() == null) {
                return false;
            }
            orderDetail = OrderStore.getInstance().getOrderInfo().getOrderDetail();

            fromLatLng = new LatLng(orderDetail.getLatFrom(), orderDetail.getLngFrom());
            toLatLng = new LatLng(orderDetail.getLatTo(), orderDetail.getLngTo());
            isScheduled = (orderDetail.getRealtime() == 0);
        }

        return true;
    }

    /**
     * 视野自适应
     *
     * @param points     地图上要自适应的点位集合
     * @param focusPoint 指定焦点
     */
    private void fitRoute(List<LatLng> points, LatLng focusPoint) {

        // Stored before the guard, so a later refit from the handler, the restore button or a
        // heat-map refresh reuses these values even when this call returns early.
        routePoints = points;
        focusLatLng = focusPoint;

        if (points == null || host == null || mapView == null) {
            return;
        }

        // Bottom inset for every camera fit. Until the panel reports a height, it is 60% of the
        // screen height: a 2000 px screen gives 1200 px. After a height arrives, it is bottomPadding
        // minus the status bar height.
        int paddingRect = bottomPadding > 0
                ? bottomPadding - DensityUtils.getStatusBarHeight(ActivityTracker.getInstance().getApplication())
                : (int) (DensityUtils.getScreenHeight() * 0.6);

        // One point: set the padding and animate to it at zoomLevel. More than one: fit the bounds
        // and, with a focus, also animate to the focus. An empty list moves nothing but still
        // replaces the stored points.
        if (points.size() == 1) {
            if (mapView.getMap() != null) {
                // The same four insets are set on the map object and passed to the CameraUtils
                // call, so the fit and the map agree on the visible area.
                mapView.getMap().setPadding(mapPadding, mapPadding, mapPadding, paddingRect);
            }
            CameraUtils.animateToPoint(mapView, points.get(0).latitude, points.get(0).longitude, animated, zoomLevel);
        } else if (points.size() > 1) {

            if (mapView.getMap() != null) {
                mapView.getMap().setPadding(mapPadding, mapPadding, mapPadding, paddingRect);
            }

            if (focusPoint == null) {
                CameraUtils.fitBoundsWithTilt(mapView, points, animated, mapPadding, mapPadding, mapPadding,
                        paddingRect);
            } else {
                // The animate call runs after the bounds fit with the same animated flag, so the
                // camera ends on the focus at zoomLevel: 18 unless a high-zoom broadcast set it to
                // 15.
                CameraUtils.fitBoundsWithCenterAndTilt(mapView, points, animated, focusPoint, mapPadding, mapPadding,
                        mapPadding, paddingRect);
                CameraUtils.animateToPoint(mapView, focusPoint.latitude, focusPoint.longitude, animated, zoomLevel);
            }
        }
    }

    private String formatDateTime(String serverTime) {
        if (TextUtils.isEmpty(serverTime)) {
            return null;
        }
        String[] datetimes = serverTime.split("\\|");
        if (datetimes.length != 2) {
            return null;
        }

        String[] timeSplits = datetimes[1].split(":");
        if (timeSplits != null && timeSplits.length == 2 && "0".equals(timeSplits[1])) {
            datetimes[1] = datetimes[1] + "0";
        }

        if (ResourceUtil.getString(R.string.date_time_today).equals(datetimes[0])) {
            return datetimes[1];
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() - UserFuncConfig.getTimeOffset());
            if (ResourceUtil.getString(R.string.date_time_tomorrow).equals(datetimes[0])) {
                calendar.add(Calendar.DATE, 1);
            } else if (ResourceUtil.getString(R.string.date_time_after_tomorrow).equals(datetimes[0])) {
                calendar.add(Calendar.DATE, 2);
            }
            SimpleDateFormat sdf = new SimpleDateFormat(ResourceUtil.getString(R.string.format_month_and_day), Locale.CHINA);
            return sdf.format(calendar.getTimeInMillis()) + datetimes[1];
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers again on each start, and registerListeners reloads the endpoints first, so an
        // order that changed while the presenter was stopped is drawn again.
        registerListeners();
    }

    @Override
    protected void onStop() {
        // Unsubscribes every key this class may use, whatever subset registerListeners chose. The
        // wait-reply callback stays registered until onDestroy.
        unregisterListeners();
        super.onStop();
    }

    protected void unregisterListeners() {
        unsubscribe("event_x_panel_top_updated", paddingListener);
        unsubscribe("event_show_map_on_locaiton_restore", restoreListener);
        unsubscribe("event_show_trackcoordinate", trackListener);
        unsubscribe("event_on_paystyle_change_success", payStyleListener);
        unsubscribe("event_on_order_status_change", statusListener);

        unsubscribe("event_lineup_comp_is_showing", lineupShowingListener);
        unsubscribe("event_on_order_info_ready", orderInfoListener);
        unsubscribe("event_lineup_show_anycar_queue_info", anyCarQueueListener);
        unsubscribe("event_lineup_comp_show_queue_v2_info", queueListener);

        unsubscribe("event_wait_rsp_map_hold_info", waitRspListener);
        unsubscribe("event_wait_rsp_map_continuous_animations", waitRspListener);
        unsubscribe("event_wait_rsp_normal_broadcast", waitRspListener);
        unsubscribe("event_wait_rsp_hot_map_add", waitRspListener);
        unsubscribe("event_wait_rsp_hot_map_del", waitRspListener);
    }

    /**
     * Both queue listeners ignore their payload and only reset the bubble, which does nothing
     * while bubbleComponent is null.
     */
    BaseEventPublisher.EventListener<QueueProxyInfo> queueListener
            = new BaseEventPublisher.EventListener<QueueProxyInfo>() {
        @Override
        public void onEvent(String eventName, QueueProxyInfo info) {
            refreshBubble();
        }
    };

    BaseEventPublisher.EventListener<AnyCarQueueInfo> anyCarQueueListener
            = new BaseEventPublisher.EventListener<AnyCarQueueInfo>() {
        @Override
        public void onEvent(String eventName, AnyCarQueueInfo info) {
            refreshBubble();
        }
    };

    private void refreshBubble() {
        if (bubbleComponent != null) {
            bubbleComponent.resetBubble();
        }
    }

    /**
     * Replaces the cached detail and the end point, but not the start, then draws the layout for
     * the detail's status. A missing order or detail leaves the current drawing in place.
     */
    BaseEventPublisher.EventListener<BaseEventPublisher.Empty> orderInfoListener
            = new BaseEventPublisher.EventListener<BaseEventPublisher.Empty>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.Empty o) {
            EOrderInfoModel orderInfo = OrderStore.getInstance().getOrderInfo();
            if (null == orderInfo) {

                return;
            }
            EOrderInfoModel.OrderDetail orderDetail = orderInfo.getOrderDetail();
            if (null == orderDetail) {
                return;
            }
            // Qualified with the outer class because the local variable of the same name hides the
            // field.
            OrderMapPresenter.this.orderDetail = orderDetail;
            toLatLng = new LatLng(orderDetail.getLatTo(), orderDetail.getLngTo());
            handleOrderStatus(orderDetail.getStatus());
        }
    };

    /**
     * The Integer payload is unboxed for the int switch in handleOrderStatus, so it must be
     * non-null.
     */
    BaseEventPublisher.EventListener<Integer> statusListener = new BaseEventPublisher.EventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer s) {
            handleOrderStatus(s);
        }
    };
    /**
     * Fits the camera to the trip track, and the track list becomes the stored routePoints for
     * later refits. A null or empty track is ignored, so the previous fit stays.
     */
    BaseEventPublisher.EventListener<TrackCoordinateModel> trackListener
            = new BaseEventPublisher.EventListener<TrackCoordinateModel>() {
        @Override
        public void onEvent(String key, final TrackCoordinateModel trackCoordinateModel) {

            if (trackCoordinateModel == null || trackCoordinateModel.getLatLngs() == null
                    || trackCoordinateModel.getLatLngs().isEmpty()) {
                return;
            }
            fitRoute(trackCoordinateModel.getLatLngs(), null);
        }
    };

    /**
     * Only statuses 6, 14 and 15 redraw, so the end bubble picks up the new settlement from
     * OrderStore; other statuses are left alone.
     */
    BaseEventPublisher.EventListener<BaseEventPublisher.Empty> payStyleListener
            = new BaseEventPublisher.EventListener<BaseEventPublisher.Empty>() {
        @Override
        public void onEvent(String eventName, BaseEventPublisher.Empty param) {

            // 修改支付方式后需要重置下气泡信息
            if (OrderStore.getInstance().getOrderInfo() == null) {
                return;
            }

            int status = OrderStore.getInstance().getOrderInfo().getStatus();

            switch (status) {
                case 6:
                case 14:
                case 15:
                    mapPadding = DensityUtils.dipToPx(100);
                    showOrderEndMarkers(false, ResourceUtil.getString(R.string.order_finished_title));
                    break;
                default:
                    break;
            }
        }

    };

    BaseEventPublisher.EventListener<BaseEventPublisher.Empty> lineupShowingListener
            = new BaseEventPublisher.EventListener<BaseEventPublisher.Empty>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.Empty v) {
            if (bubbleComponent != null) {
                bubbleComponent.refreshQueueTitle();
            }
        }
    };

    /**
     * Replays the last stored fit. Before any fit, routePoints is null, and fitRoute stores the
     * nulls and returns.
     */
    BaseEventPublisher.EventListener<BaseEventPublisher.Empty> restoreListener
            = new BaseEventPublisher.EventListener<BaseEventPublisher.Empty>() {
        @Override
        public void onEvent(String eventName, BaseEventPublisher.Empty param) {
            fitRoute(routePoints, focusLatLng);

        }

    };

    private final BaseEventPublisher.EventListener<Integer> paddingListener
            = new BaseEventPublisher.EventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer padding) {

            // Zero, negative or null heights are ignored. With a 2400 px screen the floor is 800,
            // so a reported 600 becomes 800 and 1000 stays 1000. Older queued refits are then
            // dropped, and the refit runs 1200 ms later.
            if (padding != null && padding > 0) {
                // 延迟校正视野，使用面板展开后的padding
                bottomPadding = padding;
                if (bottomPadding <= minBottomPadding) {
                    bottomPadding = minBottomPadding;
                }
                handler.removeMessages(MSG_REFRESH_MAP);
                handler.sendEmptyMessageDelayed(MSG_REFRESH_MAP, 1200);
            }
        }
    };



    /**
     * Turns the event key into a type from 0 to 4 and acts on it; an unknown key becomes -1 and
     * does nothing. Types 1 and 2 replace routePoints with the list returned by the animation
     * helper.
     */
    BaseEventPublisher.EventListener<Object> waitRspListener = new BaseEventPublisher.EventListener<Object>() {
        @Override
        public void onEvent(String eventKey, Object obj) {
            int eventType;
            logger.info("wait rsp event=%s,obj=%s", eventKey, obj);
            switch (eventKey) {
                case "event_wait_rsp_map_hold_info":
                    eventType = 0; //wait rsp的聚焦
                    break;
                case "event_wait_rsp_map_continuous_animations":
                    eventType = 1;
                    break;
                case "event_wait_rsp_normal_broadcast":
                    eventType = 2;
                    break;
                case "event_wait_rsp_hot_map_add":
                    eventType = 3;
                    break;
                case "event_wait_rsp_hot_map_del":
                    eventType = 4;
                    break;
                default:
                    eventType = -1;
            }
            switch (eventType) {
                case 1:
                    // The payload's string form is the index of a broadcast config; an unparsable
                    // or negative value stops here. For example, payload 1 with three configs
                    // picks the second.
                    int index = -1;
                    if (null != obj) {
                        try {
                            index = Integer.parseInt(obj.toString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    logger.debug("wait rsp event=%s,obj=%s,mWaitReplyData=%s", eventKey, obj, waitReplyData);
                    if (index < 0) {
                        return;
                    }
                    HeatCellResult.BroadcastConfig config = null;
                    if (waitReplyData == null || waitReplyData.getHeatCellResult() == null) {
                        config = null;
                    } else {
                        List<HeatCellResult.BroadcastConfig> list = waitReplyData.getHeatCellResult().getBroadcastConfigs();
                        if (list != null && list.size() > index) {
                            config = list.get(index);
                        }
                    }
                    if (config == null) {
                        return;
                    }
                    routePoints = WaitRspMapInteractionAnimUtil.waitRspMapContinous(mapView, orderDetail.getAddrFrom(), fromLatLng, orderDetail.getAddrTo(), toLatLng, bottomPadding, mapPadding, config);
                    // A config with the high-zoom flag sets the zoom to 15; otherwise zoomLevel
                    // keeps its value. Once set to 15, it stays for later fits.
                    zoomLevel = config.getHighZoomFlag() != null && config.getHighZoomFlag() ? 15f : zoomLevel;
                    // The fit is posted to the UI thread with animated set to true. It reads
                    // routePoints when it runs, so a later event that changes routePoints first
                    // also changes this fit.
                    ThreadUtil2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            animated = true;
                            fitRoute(routePoints, fromLatLng);
                        }
                    });
                    break;
                case 2:
                    // Uses the third config when the list has more than two; otherwise null goes
                    // to the animation helper.
                    HeatCellResult.BroadcastConfig endConfig = null;
                    if (waitReplyData == null || waitReplyData.getHeatCellResult() == null) {
                        endConfig = null;
                    } else {
                        List<HeatCellResult.BroadcastConfig> list = waitReplyData.getHeatCellResult().getBroadcastConfigs();
                        if (list != null && list.size() > 2) {
                            endConfig = list.get(2);
                        }
                    }
                    routePoints = WaitRspMapInteractionAnimUtil.waitRspMapAnimNormal(mapView, orderDetail.getAddrFrom(), fromLatLng, orderDetail.getAddrTo(), toLatLng, bottomPadding, mapPadding, endConfig, zoomLevel);
                    // Focus and animated are stored, so later refits from the handler or the
                    // restore button repeat this unanimated fit centred on the start.
                    focusLatLng = fromLatLng;
                    animated = false;
                    fitRoute(routePoints, focusLatLng);
                    break;

                case 0:
                    // Needs all four values; orderDetail is not loaded on form pages, so this case
                    // returns there.
                    if (null == mapView || null == fromLatLng || null == toLatLng || null == orderDetail) {
                        return;
                    }
                    WaitRspMapInteractionAnimUtil.showWaitRspMapAnim(mapView, fromLatLng, toLatLng, orderDetail.getAddrFrom(), orderDetail.getAddrTo(), bottomPadding, mapPadding);
                    // The posted fit frames both endpoints without a focus, and that two-point
                    // list with a null focus becomes the stored refit target.
                    ThreadUtil2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            animated = false;
                            List<LatLng> pointList = new ArrayList<>();
                            pointList.add(fromLatLng);
                            pointList.add(toLatLng);
                            fitRoute(pointList, null);
                        }
                    });
                    break;
                    case  3:
                        // Shows heat cells when the result says so and stops the radar on the UI
                        // thread, otherwise clears them. Afterwards it re-runs the stored fit if
                        // one exists.
                        if (waitReplyData != null && waitReplyData.getHeatCellResult() != null) {
                            final HeatCellResult heatCellResult = waitReplyData.getHeatCellResult();
                            if (heatCellResult.isHeatCellShown()) {
                                WaitRspMapHelper.showHeatCells(mapView, heatCellResult);
                                //刷新热区
                                ThreadUtil2.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        WaitRspMapHelper.destroyRadarAnimation(mapView);
                                    }
                                });
                            } else {
                                WaitRspMapHelper.clearHeatCells(mapView);
                            }
                        }
                        if (routePoints != null) {
                            fitRoute(routePoints, focusLatLng);
                        }
                        break;
                    case 4:
                        // Clears heat cells without refitting.
                        WaitRspMapHelper.clearHeatCells(mapView);
                        break;

                default:
                    break;
            }
        }
    };

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that creates the
     * presenter, so the delayed refits run on that thread.
     */
    private final MapHandler handler = new MapHandler();

    private class MapHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Ignores msg.what and replays the stored fit. paddingListener updates bottomPadding
            // before posting, so the replay uses the new inset.
            fitRoute(routePoints, focusLatLng);
        }
    }

    /**
     * Failed responses are ignored and keep the previous reply data; a successful one replaces it,
     * even with null.
     */
    private OrderWaitReplyManager.WaitDataListener waitRspCallback = new OrderWaitReplyManager.WaitDataListener() {
        @Override
        public void onWaitDataChanged(ESResult<AddCarResult> response) {

            if (response.isSuccess()) {
                waitReplyData = response.getData();
                // When the reply's heat config is enabled, this emits the hot-map add key,
                // otherwise the delete key; waitRspListener handles those as types 3 and 4.
                if (waitReplyData != null && waitReplyData.getHeatCellResult() != null
                        && waitReplyData.getHeatCellResult().getHeatConfig() != null
                        && waitReplyData.getHeatCellResult().getHeatConfig().isHeatEnabled()) {
                    //显示热区数据
                    doPublish("event_wait_rsp_hot_map_add");
                } else {
                    //隐藏热区
                    doPublish("event_wait_rsp_hot_map_del");
                }
            }
        }
    };
}
