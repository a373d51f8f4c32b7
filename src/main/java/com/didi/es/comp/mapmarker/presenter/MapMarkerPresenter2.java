/*
 * Keeps the map's markers, passenger compass and carpool routes in step with order state, form
 * state and device location for the page hosting this component. Location fixes are written into
 * one shared LatLng, gated by page id and order serving state, then passed to the view's compass.
 * Component events are subscribed in onAdd and onPageShow and unsubscribed in onPageHide and
 * onRemove. The isPageActive flag, switched by the page lifecycle callbacks, makes location and
 * marker handlers drop work while the page is paused or hidden. Order status events redraw or
 * clear routes, and carpool station events place one marker per station and draw a route from the
 * chosen station to the last known location.
 */
package com.didi.es.comp.mapmarker.presenter;

import android.os.Bundle;

import com.didi.common.map.Map;
import com.didi.common.map.OnMapReadyListener;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.common.map.location.LocationCallbacks;
import com.didi.es.biz.common.map.location.LocationListener;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.LocationUtil;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel;
import com.didi.es.comp.mapmarker.view.MapMarkerView2;
import com.didi.es.data.FormStore;
import com.didi.es.data.OrderStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.es.travel.timer.CountdownTimer;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.estimate.response.carpool.ECarpoolInfo;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.ArrayList;
import java.util.List;

public class MapMarkerPresenter2  extends IPresenter<MapMarkerView2> {

    private Logger logger = LoggerFactory.getLogger("MapMarkerPresenter");
    /**
     * Set false by onPagePause and onPageHide and true by onPageResume and onPageShow. It starts
     * true, so events arriving after onAdd but before the first resume are still handled.
     */
    private boolean isPageActive = true;
    private CountdownTimer estimateRequest;

    /**
     * Final and mutated in place by the location listener, refreshPassengerLocation and
     * showPassengerLocation. A value of (0, 0) means no fix has been stored yet.
     */
    private final LatLng passengerLatLng = new LatLng(0, 0);

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationUpdate(DIDILocation result) {
            logger.info("onLocationUpdate result =" + result);
            if (!isPageActive) {
                return;
            }
            // A fix is kept when at least one coordinate is non-zero: (0, 0) is ignored, while (0,
            // 116.3) is accepted and copied.
            if (result != null && (result.getLatitude() != 0 ||
                    result.getLongitude() != 0)) {
                passengerLatLng.latitude = result.getLatitude();
                passengerLatLng.longitude = result.getLongitude();
                if (canShowPassengerLocation()) {
                    showPassengerLocation(passengerLatLng);
                }
            }
        }
    };

    /**
     * Reference point for isMovedEnough. onPagePause resets it to null so the next position is
     * accepted unconditionally.
     */
    private LatLng lastLatLng = null;

    /**
     * Kept so later callbacks can read pageId and the map view.
     */
    private final ComponentContext componentParams;

    public MapMarkerPresenter2(ComponentContext componentContext) {
        super(componentContext);
        componentParams = componentContext;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        logger.debug("lifecycle onAdd");

        registerEventListeners();
        final EOrderInfoModel order = OrderStore.getInstance().getOrderInfo();
        // Applies the stored order's status once at add time, so the compass is hidden immediately
        // if the order is already in the status onOrderStatusChanged reacts to.
        if (order != null)
            onOrderStatusChanged(order.getStatus());
        if (componentParams.getMapView() != null) {
            // Runs once the map is ready. It places the compass and passes -1 to
            // refreshOrderMarkers, which then takes the status from the order detail.
            componentParams.getMapView().getMapAsync(new OnMapReadyListener() {
                @Override
                public void onMapReady(Map map) {
                    if (canShowPassengerLocation()) {
                        showPassengerLocation(passengerLatLng);
                    }
                    refreshOrderMarkers(-1);
                }
            });
        }
    }

    /*whether the passenger location may be shown on the current page;
    on the estimate page it also depends on whether the order is on serving*/
    private boolean canShowPassengerLocation() {
        // True for a fixed set of page ids. For 1010 it is true only when no order is stored or
        // the stored order is not serving. Any other id, or a null context, gives false. It is
        // called both by callers and again inside showPassengerLocation.
        boolean result = false;
        if (componentParams != null) {
            if (componentParams.pageId == 1005 ||
                    componentParams.pageId == 1006) {
                result = true;
                logger.info("canShowPassengerLocation is true 1");
            } else if (componentParams.pageId == 1010) {
                // if on serving ,you can not show the passenger location
                EOrderInfoModel orderModel = OrderStore.getInstance().getOrderInfo();
                if (orderModel == null || orderModel.isOnServing() == false) {
                    //1.the order is not sent, the state is null
                    //2.the order is not on serving, the state is not null
                    result = true;
                    logger.info("canShowPassengerLocation is true 2");
                } else {
                    logger.info("canShowPassengerLocation is false 1 becaulse order is onServing");
                }
            } else if (componentParams.pageId == 10001 ||
                    componentParams.pageId == 10030 ||
                    componentParams.pageId == 10055 ||
                    componentParams.pageId == 10060) {
                result = true;
                logger.info("canShowPassengerLocation is true 1");
            } else
                logger.info("canShowPassengerLocation is false 2");
        } else
            logger.info("canShowPassengerLocation is false 3");
        return result;
    }

    private void showPassengerLocation(LatLng passengerLatLng) {
        if (passengerLatLng == null) return;
        logger.info("showPassengerLocation");
        if (canShowPassengerLocation()){
            // If either coordinate is zero, both are overwritten from the last known location. If
            // that is null, the zero coordinates reach the view unchanged. The argument is
            // mutated, and at every call site it is the shared passengerLatLng field.
            if(passengerLatLng.longitude == 0 || passengerLatLng.latitude == 0){
                LatLng location = LocationManager2.getInstance().getLastKnownLatLng();
                if(location!=null){
                    passengerLatLng.latitude = location.latitude;
                    passengerLatLng.longitude = location.longitude;
                }
            }
            if (mView != null) {
                mView.setCompassPosition(passengerLatLng);
            }
        }else{
            logger.info("showPassengerLocation fail ,componentParams.pageID=%s", componentParams.pageId);
        }
    }

    private void startLocationUpdates() {
        // The listener is removed before it is added again. onPageResume and the delayed task from
        // onPageShow both reach this method, so repeated calls should end with a single
        // registration.
        stopLocationUpdates();
        LocationCallbacks.addListener(locationListener);
    }

    private void stopLocationUpdates() {
        LocationCallbacks.removeListener(locationListener);
    }

    /**
     * Accepts the first non-null position, then only positions at least 10 m, as measured by
     * LocationUtil.distanceBetween, from the last accepted one; each accepted position becomes the
     * new reference. Example: with A accepted, a point 6 m away returns false and leaves A in
     * place, so a later point 12 m from A returns true even if it is only 6 m from the rejected
     * one.
     */
    private boolean isMovedEnough(LatLng currentLatLng) {
        boolean result = false;
        if (currentLatLng != null) {
            if (lastLatLng != null) {
                final float distance = LocationUtil.distanceBetween(lastLatLng, currentLatLng);
                //如果此次定位已经超过最小位移
                if (distance >= 10.0F) {
                    lastLatLng = currentLatLng;
                    result = true;
                }
            } else {
                lastLatLng = currentLatLng;
                result = true;
            }
        }
        return result;
    }

    private void registerEventListeners() {
        // No events are subscribed on page 10001, so that page only gets compass updates driven by
        // location. This runs from both onAdd and onPageShow, and onPageHide unsubscribes in
        // between.
        if (componentParams != null && componentParams.pageId != 10001) {
            subscribe("event_show_map_marker", showMarkerListener);
            subscribe("event_remove_all_marker", removeAllMarkerListener);
            subscribe("event_cartype_select", cartypeSelectListener);
            subscribe("event_sctx_carpool_friend_changed", carpoolFriendListener);
            subscribe("event_on_order_status_change", orderStatusListener);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        logger.info("lifecycle onRemove %s", getTag());
        // Handlers are detached before the view is cleared, so no event redraws markers after
        // removal.
        unregisterEventListeners();
        if (mView != null) {
            mView.clearAll();
            mView.clearRoute();
        }
    }

    private void unregisterEventListeners() {
        unsubscribe("event_show_map_marker", showMarkerListener);
        unsubscribe("event_remove_all_marker", removeAllMarkerListener);
        unsubscribe("event_cartype_select", cartypeSelectListener);
        unsubscribe("event_sctx_carpool_friend_changed", carpoolFriendListener);
        unsubscribe("event_on_order_status_change", orderStatusListener);
    }

    /**
     * A value of -1 means use the order detail's own status. Example: onMapReady passes -1, the
     * detail reports 3 and the order is a combo order, so a route is drawn from the pickup point
     * to the last known location. Any other status clears the route for combo orders. Non-combo
     * orders are left untouched, and a missing order or detail makes this a no-op.
     */
    private void refreshOrderMarkers(int newOrderStatus) {
        final EOrderInfoModel order = OrderStore.getInstance().getOrderInfo();
        if (order == null)
            return;
        EOrderInfoModel.OrderDetail orderDetail = order.getOrderDetail();
        if (orderDetail == null)
            return;
        int orderStatus = newOrderStatus != -1 ? newOrderStatus :
                orderDetail.getStatus();
        if (orderStatus == 3) {
            if (CommonUtil2.isComboOrder(order)) {
                LatLng pickUpLatLng = new LatLng(orderDetail.getLatFrom(),
                        orderDetail.getLngFrom());
                mView.showFromCarpoolRoute(pickUpLatLng,
                        LocationManager2.getInstance().getLastKnownLatLng());
            }
        } else {
            if (CommonUtil2.isComboOrder(order)) {
                mView.clearRoute();
            }
        }
    }

    BaseEventPublisher.OnEventListener<Integer> orderStatusListener = new BaseEventPublisher
            .OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer status) {
            // The compass check runs first, then the route refresh, and the clearing below applies
            // to the listed statuses on top of both.
            onOrderStatusChanged(status);
            refreshOrderMarkers(status);
            if (status == 14 || status == 7 ||
                    status == 18
                    || status == 8 || status == 2
                    || status == 16
                    || status == 6
                    || status == 9) {
                // For these statuses both route and pending markers are removed after the route
                // refresh above.
                mView.clearRouteMarkers();
                mView.clearPendingMarkers();
            }
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> carpoolFriendListener = new BaseEventPublisher
            .OnEventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.EmptyEvent data) {
            // A non-empty list draws the route nodes. A null or empty list clears pending and
            // route markers instead.
            List friendsList = FormStore.getInstance().getNavigationRoutes();
            if (friendsList != null && friendsList.size() > 0) {
                mView.showRouteNodes(friendsList);
            } else {
                mView.clearPendingMarkers();
                mView.clearRouteMarkers();
            }
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> cartypeSelectListener = new BaseEventPublisher
            .OnEventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.EmptyEvent data) {
            // For a combo estimate, the route is drawn from the stored station to the last known
            // location. When no station is stored, nothing is drawn and nothing is cleared.
            // Otherwise markers and route are cleared.
            if (CommonUtil2.isComboEstimate()) {
                ECarpoolStationInfo stationInfo = FormStore.getInstance()
                        .getCarpoolStationInfo();
                if (stationInfo != null) {
                    LatLng poiLatLng = new LatLng(stationInfo.getLat(), stationInfo.getLng());
                    mView.showFromCarpoolRoute(poiLatLng,
                            LocationManager2.getInstance().getLastKnownLatLng());
                }
            } else {
                mView.clearMarkers();
                mView.clearRoute();
            }
        }
    };

    BaseEventPublisher.OnEventListener<MarkerOptionsModel> showMarkerListener = new BaseEventPublisher
            .OnEventListener<MarkerOptionsModel>() {
        @Override
        public void onEvent(String s, MarkerOptionsModel markerOptions) {
            // Payloads that are null or arrive while the page is inactive are dropped.
            if (markerOptions == null || !isPageActive) {
                return;
            }
            MarkerOptionsModel.MarkerType markerType = markerOptions.getMarkerType();
            //如果找不到当前payload对应的位置，说明该onEvent不关心
            if (markerType == null) return;
            switch (markerType) {
                case FROM:
                    // Every marker type except CARPOOL_STATION is set invisible before it is
                    // passed to the view.
                    markerOptions.setVisible(false);
                    mView.setFromMarker(markerOptions);
                    break;
                case TO:
                    markerOptions.setVisible(false);
                    // A TO marker is applied only when the payload's anchor X value equals this
                    // component's page id. TO_ADDR_NAME has no such check.
                    if (markerOptions.getAnchorX() == componentParams.pageId) {
                        mView.setToMarker(markerOptions);
                    }
                    break;
                case FROM_ADDR_NAME:
                    markerOptions.setVisible(false);
                    mView.setFromMarker(markerOptions);
                    mView.setFromLocationMarker(markerOptions);
                    break;
                case TO_ADDR_NAME:
                    markerOptions.setVisible(false);
                    mView.setToMarker(markerOptions);
                    mView.setToLocationMarker(markerOptions);
                    break;
                case CARPOOL_STATION:
                    // The payload's other fields are not used here; the station markers are
                    // rebuilt from FormStore.
                    showCarpoolStations();
                    break;
            }
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> removeAllMarkerListener = new BaseEventPublisher
            .OnEventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.EmptyEvent o) {
            // While inactive the request is ignored, so markers survive until the page is active
            // again or hidden.
            if (!isPageActive) {
                return;
            }
            if (mView != null) {
                mView.clearAll();
            }
        }
    };

    /**
     * Only status 5 has an effect, hiding the compass. It is called from onAdd with the stored
     * order's status and from the order status listener.
     */
    private void onOrderStatusChanged(int orderStatus) {
        if (orderStatus == 5) {
            mView.hideCompass();
            logger.info("mView.removePassengerLocation() status=" + orderStatus);
        }
    }

    private void showCarpoolStations() {
        final EstimatePrice estimateResponseModel = FormStore.getInstance()
                .getEstimatePrice();
        // Proceeds only with an estimate whose comboType is 4, non-null carpool info and a
        // non-empty station list. Otherwise nothing is cleared or drawn.
        if (estimateResponseModel == null) return;
        if (estimateResponseModel.comboType != 4) {
            return;
        }
        ECarpoolInfo carpoolInfo = estimateResponseModel.carpoolInfo;
        if (carpoolInfo == null) {
            return;
        }

        ArrayList<ECarpoolStationInfo> carpoolStations =
                carpoolInfo.getCarpoolStationList();
        if (carpoolStations == null || carpoolStations.size() <= 0) {
            return;
        }
        // True when the stored station's poiId matches a station in the current list, in which
        // case the stored selection is kept as is.
        boolean hasSelectedStation = false;
        ECarpoolStationInfo selectedStationInfo = FormStore.getInstance().
                getCarpoolStationInfo();
        if (selectedStationInfo != null) {
            for (ECarpoolStationInfo stationInfo : carpoolStations) {
                if (stationInfo.getPoiId().
                        equals(selectedStationInfo.getPoiId())) {
                    hasSelectedStation = true;
                    break;
                }
            }
        }

        // Existing timers are cleared before new station markers are added.
        mView.clearTimers();

        for (ECarpoolStationInfo stationInfo : carpoolStations) {
            MarkerOptionsModel options = new MarkerOptionsModel();

            //address and latLng
            final LatLng latLng = new LatLng(stationInfo.getLat(), stationInfo.getLng());
            options.setPosition(latLng);

            options.setMarkerType(MarkerOptionsModel.MarkerType.CARPOOL_STATION);
            //bubble
            options.setTitle(BubbleStyle.ORDER_CANCEL_OR_CLOSE_BUBBLE_VIEW.getTagStr());

            // The station drawable's resource id is what gets passed to setPriority.
            options.setPriority(R.drawable.car_pool_station_marker);
            //anchor
            final float anchor = 0.5f;
            // An anchor of 0.5 on both axes centres the marker image on the station position.
            options.setAnchorU(anchor);
            options.setAnchorV(anchor);

            options.setStationInfo(stationInfo);
            mView.addSensingMarker(options);

            // When the stored selection is missing or not in the list, each station flagged
            // selected == 1 overwrites the store, so the last flagged one wins. Example: stations
            // A(0), B(1), C(1) leave C stored. If none is flagged, the store keeps its previous
            // value.
            if (!hasSelectedStation) {
                if (stationInfo.getSelected() == 1) {
                    FormStore.getInstance().setCarpoolStationInfo(stationInfo);
                }
            }
        }

        // Set whenever the station list is non-empty, whether or not a station ends up selected.
        CarTypesListManager.setSelectMode(2);
        // This is read back after the loop. It is the stored station or the one picked above, and
        // with neither there is no route to draw.
        selectedStationInfo = FormStore.getInstance().
                getCarpoolStationInfo();
        if (selectedStationInfo == null) return;
        LatLng poiLatLng = new LatLng(selectedStationInfo.getLat(),
                selectedStationInfo.getLng());
        mView.showFromCarpoolRoute(poiLatLng,
                LocationManager2.getInstance().getLastKnownLatLng());
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        isPageActive = false;
        // Location updates stop on pause. The compass is hidden and lastLatLng reset only when a
        // view is attached.
        stopLocationUpdates();
        if (mView != null) {
            mView.hideCompass();
            logger.info("mView.removePassengerLocation() onPagePause");
            lastLatLng = null;
        }
        logger.info("lifecycle onPagePause %s", getTag());
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
        logger.info("lifecycle onPageStop %s", getTag());
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        isPageActive = true;
        // Restarts location updates and immediately places the compass from the last known
        // location.
        refreshPassengerLocation();
        logger.info("lifecycle onPageResume %s", getTag());
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        isPageActive = true;

        // The task runs 500 ms later and checks isPageActive again, so a pause or hide within that
        // delay cancels it.
        ThreadUtil2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPageActive) {
                    return;
                }
                refreshPassengerLocation();
            }
        }, 500L);
        // Subscribes again because onPageHide unsubscribed everything.
        registerEventListeners();
        logger.info("lifecycle onPageShow %s", getTag());
    }


    private void refreshPassengerLocation() {
        startLocationUpdates();
        if (canShowPassengerLocation()) {
            LatLng currentLocation = LocationManager2.getInstance().getLastKnownLatLng();
            // Only a last known location with a positive latitude or longitude replaces the stored
            // one. Otherwise the stored value goes to showPassengerLocation, which itself fills in
            // zero coordinates.
            if (currentLocation != null && (currentLocation.latitude > 0 || currentLocation.longitude > 0)) {
                passengerLatLng.latitude = currentLocation.latitude;
                passengerLatLng.longitude = currentLocation.longitude;
            }
            showPassengerLocation(passengerLatLng);
        }
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        logger.info("lifecycle onPageStart %s", getTag());
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Marks the page inactive, detaches event handlers, and clears markers and route. Location
        // updates are stopped only in onPagePause.
        isPageActive = false;
        unregisterEventListeners();
        if (mView != null) {
            mView.clearAll();
            mView.clearRoute();
        }
        logger.info("lifecycle onPageHide %s", getTag());
    }
}
