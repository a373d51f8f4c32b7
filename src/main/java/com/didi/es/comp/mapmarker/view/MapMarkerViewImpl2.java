/*
 * Draws and updates passenger map overlays on the map taken from the component context. These
 * include pickup and drop-off pins with name labels, carpool station markers with sensing circles,
 * a rotating compass marker, route-node icons and a pickup route line. Tapping a station marker
 * writes the chosen station into FormStore, publishes a pickup-address change and redraws the
 * route through showFromCarpoolRoute. Route-node icons are created hidden in a pending list and
 * shown after a 200 ms debounce on the main-thread handler. Two countdown timers drive periodic
 * route-refresh events and the timed removal of sensing circles.
 */
package com.didi.es.comp.mapmarker.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.navigation.data.RouteNode;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.common.map.CompassManager;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.map.overlay.MapLabelOverlay;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapbubble.model.CarpoolBubbleModel;
import com.didi.es.comp.mapbubble.model.TitleBubbleModel;
import com.didi.es.comp.mapbubble.util.MapBubbleUtil;
import com.didi.es.comp.mapmarker.marker.RouteMarkerController;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel;
import com.didi.es.comp.mapmarker.presenter.MapMarkerPresenter2;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.BitmapUtils;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;
import com.didi.es.travel.timer.CountdownCallback;
import com.didi.es.travel.timer.CountdownTimer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapMarkerViewImpl2 implements MapMarkerView2 {
    /**
     * Tag under which the compass marker is added, and by which it is looked up and removed on the
     * map.
     */
    private static final String PASSENGER_LOCATION_TAG = "tag_passenger_location";
    /**
     * The current compass marker; compassListener rotates it, and it is replaced when the map no
     * longer holds an element with the passenger-location tag.
     */
    private MapMarker compassMarker;
    private final List<MapMarker> compassMarkers;
    /**
     * Turns compass heading changes into marker rotation; it does nothing while no compass marker
     * exists.
     */
    CompassManager.CompassListener compassListener = new CompassManager.CompassListener() { // from class: com.didi.es.comp.mapmarker.view.MapMarkerViewImpl2.1
        @Override // com.didi.es.biz.common.map.CompassManager.CompassListener
        public void onAngleChanged(float f) {
            if (MapMarkerViewImpl2.this.compassMarker != null) {
                MapMarkerViewImpl2.this.compassMarker.setRotation(f);
            }
        }
    };
    private Map didiMap;
    private MapMarker fromMarker;
    private MapLabelOverlay fromLocationMarker;
    /**
     * When true, the debounced route-node task discards the pending markers instead of showing
     * them; it is volatile because it is set by callers and read in a task on the main looper.
     */
    private volatile boolean immediateFlush;
    private RouteMarkerController estimateInfoMarker;
    private ComponentContext mapContext;
    private MapLabelOverlay carpoolStationMarker;
    /**
     * Markers added by addSensingMarker; it is created lazily and set back to null by
     * clearMarkers, so the next add starts a fresh list.
     */
    private ArrayList<MapMarker> sensingMarkers;
    /**
     * Debounce task for showRouteNodes; it is created once and reused, so each later call cancels
     * the previous post before scheduling again.
     */
    private Runnable pendingRunnable;
    private final Handler handler;
    private PolylineWrapper routeLine;
    /**
     * Route-node markers currently shown; pendingMarkers holds the hidden ones waiting for the
     * debounce to fire.
     */
    private final List<MapMarker> routeMarkers;
    private final List<MapMarker> pendingMarkers;
    private final List<SensingCircleMarker> sensingCircles;
    /**
     * Running counter that gives each sensing circle its index; it is never reset, so indices keep
     * growing across clears.
     */
    private int sensingCircleCount;
    private CountdownTimer timeoutTimer;
    private CountdownTimer routeTimer;
    /**
     * Wall-clock start of the current timeout timer, compared on each tick against the timeout
     * length.
     */
    private long startTime;
    private MapLabelOverlay toLocationMarker;
    private MapMarker toMarker;

    public MapMarkerViewImpl2(ComponentContext componentContext) {
        this.compassMarkers = new ArrayList();
        this.sensingCircles = new ArrayList();
        this.sensingCircleCount = 0;
        this.pendingRunnable = null;
        // The handler is bound to the main looper, so the route-node debounce task always runs on
        // the UI thread whatever thread calls showRouteNodes.
        this.handler = new Handler(Looper.getMainLooper());
        this.routeMarkers = new ArrayList();
        this.pendingMarkers = new ArrayList();
        this.immediateFlush = false;
        // Without a context that holds a map, didiMap and mapContext stay null; isReady() then
        // returns false and most drawing calls return without doing anything.
        if (componentContext == null || componentContext.getMapView() == null || componentContext.getMapView().getMap() == null) {
            return;
        }
        this.didiMap = componentContext.getMapView().getMap();
        this.mapContext = componentContext;
    }

    @Override // com.didi.component.core.IView
    public void setPresenter(MapMarkerPresenter2 iPresenter) {
        bindPresenter(iPresenter);
    }

    @Override // com.didi.component.core.IView
    public View getView() {
        return null;
    }

    public void bindPresenter(MapMarkerPresenter2 mapMarkerPresenter) {
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public MapMarker getFromMarker() {
        return this.fromMarker;
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void showFromCarpoolRoute(LatLng pickupLatLng, LatLng currentLatLng) {
        clearRoute();
        ECarpoolStationInfo carpoolStationInfo = FormStore.getInstance().getCarpoolStationInfo();
        // With a selected station, the pickup marker is moved to the pickup point, both timers are
        // started and the station is labelled. The line is drawn only when the walking distance is
        // at most 1000, so 1000 draws a line and 1001 does not. Without a station, the line is
        // drawn straight away.
        if (carpoolStationInfo != null) {
            moveFromMarker(pickupLatLng);
            startTimeoutTimer(17000);
            startRouteTimer(1000);
            BaseEventPublisher.getPublisher().publish("event_on_from_carpool_current_stataion_ready");
            if (this.carpoolStationMarker == null) {
                // The station label is reused when present, so only its name and position change
                // between calls.
                this.carpoolStationMarker = new MapLabelOverlay(this.mapContext.context, this.didiMap);
            }
            this.carpoolStationMarker.setName(carpoolStationInfo.getName());
            this.carpoolStationMarker.setPosition(carpoolStationInfo.getLat(), carpoolStationInfo.getLng());
            if (carpoolStationInfo.getWalkDistance() <= 1000) {
                drawRoute(pickupLatLng, currentLatLng);
                return;
            }
            return;
        }
        drawRoute(pickupLatLng, currentLatLng);
    }

    /**
     * Adds a width-2 line from the current location to the pickup point and keeps it in routeLine
     * so clearRoute can remove it; a missing map or either endpoint draws nothing.
     */
    private void drawRoute(LatLng pickupLatLng, LatLng currentLatLng) {
        if (this.didiMap == null || pickupLatLng == null || currentLatLng == null) {
            return;
        }
        LineOptions lineOptions = new LineOptions();
        lineOptions.setWidth(2);
        lineOptions.setColor(-16776961);
        ArrayList arrayList = new ArrayList();
        arrayList.add(currentLatLng);
        arrayList.add(pickupLatLng);
        lineOptions.setPoints(arrayList);
        this.routeLine = this.didiMap.addLine(lineOptions);
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void clearRoute() {
        PolylineWrapper polylineWrapper = this.routeLine;
        if (polylineWrapper != null) {
            this.didiMap.removeElement(polylineWrapper);
            this.routeLine = null;
        }
        MapLabelOverlay mapLabelOverlay = this.carpoolStationMarker;
        if (mapLabelOverlay != null) {
            mapLabelOverlay.clear();
            this.carpoolStationMarker = null;
        }
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void setFromMarker(MarkerOptionsModel markerOptionsModel) {
        // On the first call the marker is created bottom-centre anchored (0.5, 1.0) with order 1,
        // which is taken from anchorY in createMarker; this changes the caller's model. Later
        // calls update only visibility, position and icon, and keep the original anchor.
        if (isReady() && isValidModel(markerOptionsModel)) {
            MapMarker mapMarker = this.fromMarker;
            if (mapMarker == null) {
                markerOptionsModel.setAnchorU(0.5f);
                markerOptionsModel.setAnchorV(1.0f);
                markerOptionsModel.setAnchorY(1);
                this.fromMarker = createMarker(markerOptionsModel);
                return;
            }
            mapMarker.setVisible(markerOptionsModel.isVisible());
            this.fromMarker.setPosition(markerOptionsModel.getPosition());
            // A bitmap icon wins over the priority value; a positive priority is used as a
            // drawable resource id, and zero or less keeps the current icon.
            if (markerOptionsModel.getIcon() != null) {
                this.fromMarker.setIcon(this.mapContext.context, BitmapDescriptorFactory.fromBitmap(markerOptionsModel.getIcon()));
            } else if (markerOptionsModel.getPriority() > 0) {
                this.fromMarker.setIcon(this.mapContext.context, BitmapDescriptorFactory.fromResource(this.mapContext.context, markerOptionsModel.getPriority()));
            }
        }
    }

    /**
     * Only repositions an existing pickup marker; if none has been created yet, nothing is drawn.
     */
    private void moveFromMarker(LatLng latLng) {
        if (!isReady()) {
            return;
        }
        MapMarker mapMarker = this.fromMarker;
        if (mapMarker != null) {
            mapMarker.setPosition(latLng);
        }
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void setToMarker(MarkerOptionsModel markerOptionsModel) {
        // Same create-or-update logic as setFromMarker, applied to the drop-off marker.
        if (isReady() && isValidModel(markerOptionsModel)) {
            MapMarker mapMarker = this.toMarker;
            if (mapMarker == null) {
                markerOptionsModel.setAnchorU(0.5f);
                markerOptionsModel.setAnchorV(1.0f);
                markerOptionsModel.setAnchorY(1);
                this.toMarker = createMarker(markerOptionsModel);
                return;
            }
            mapMarker.setVisible(markerOptionsModel.isVisible());
            this.toMarker.setPosition(markerOptionsModel.getPosition());
            if (markerOptionsModel.getIcon() != null) {
                this.toMarker.setIcon(this.mapContext.context, BitmapDescriptorFactory.fromBitmap(markerOptionsModel.getIcon()));
            } else if (markerOptionsModel.getPriority() > 0) {
                this.toMarker.setIcon(this.mapContext.context, BitmapDescriptorFactory.fromResource(this.mapContext.context, markerOptionsModel.getPriority()));
            }
        }
    }

    /**
     * The controller is created once and reused; clearAll and clearMarkerType only hide it, and
     * this call repositions it and sets its description from the model's tag.
     */
    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void setEstimateInfo(MarkerOptionsModel markerOptionsModel) {
        if (markerOptionsModel == null) {
            return;
        }
        if (this.estimateInfoMarker == null) {
            this.estimateInfoMarker = new RouteMarkerController(this.didiMap);
        }
        this.estimateInfoMarker.setPosition(markerOptionsModel.getPosition());
        this.estimateInfoMarker.showDescription(markerOptionsModel.getTag());
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void setFromLocationMarker(MarkerOptionsModel markerOptionsModel) {
        // The label is created once with the model's name; later calls move it but keep the first
        // name.
        if (isReady()) {
            MapLabelOverlay mapLabelOverlay = this.fromLocationMarker;
            if (mapLabelOverlay == null) {
                MapLabelOverlay newLabel = new MapLabelOverlay(this.mapContext.context, this.didiMap);
                this.fromLocationMarker = newLabel;
                newLabel.setName(markerOptionsModel.getName());
                this.fromLocationMarker.setPosition(markerOptionsModel.getPosition().latitude, markerOptionsModel.getPosition().longitude);
                return;
            }
            mapLabelOverlay.setPosition(markerOptionsModel.getPosition().latitude, markerOptionsModel.getPosition().longitude);
        }
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void setToLocationMarker(MarkerOptionsModel markerOptionsModel) {
        // Unlike the pickup label, the drop-off label is cleared and rebuilt on every call, so
        // both its name and its position follow the latest model.
        if (isReady()) {
            MapLabelOverlay mapLabelOverlay = this.toLocationMarker;
            if (mapLabelOverlay != null) {
                mapLabelOverlay.clear();
                this.toLocationMarker = null;
            }
            MapLabelOverlay newLabel = new MapLabelOverlay(this.mapContext.context, this.didiMap);
            this.toLocationMarker = newLabel;
            newLabel.setName(markerOptionsModel.getName());
            this.toLocationMarker.setPosition(markerOptionsModel.getPosition().latitude, markerOptionsModel.getPosition().longitude);
        }
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void addSensingMarker(MarkerOptionsModel markerOptionsModel) {
        // Each call adds a new marker. The circle index is the counter value before the increment,
        // so the first circle gets 0 and the next gets 1. A circle is drawn only when the model
        // carries station info.
        if (isReady() && isValidModel(markerOptionsModel)) {
            if (this.sensingMarkers == null) {
                this.sensingMarkers = new ArrayList<>();
            }
            MapMarker createMarker = createMarker(markerOptionsModel);
            int i = this.sensingCircleCount;
            this.sensingCircleCount = i + 1;
            addSensingCircle(markerOptionsModel, R.color.sensing_circle, i);
            // The marker-to-model entry in the shared FormStore map is what the click listener
            // uses to find the tapped marker's station.
            java.util.Map<MapMarker, MarkerOptionsModel> markerOptionsMap = FormStore.getInstance().getMarkerOptionsMap();
            if (!markerOptionsMap.containsKey(createMarker)) {
                markerOptionsMap.put(createMarker, markerOptionsModel);
            }
            createMarker.setMarkerClickListener(new Map.MarkerClickListener() { // from class: com.didi.es.comp.mapmarker.view.MapMarkerViewImpl2.2
                @Override // com.didi.common.map.Map.MarkerClickListener
                public boolean onMarkerClick(MapMarker mapMarker) {
                    java.util.Map<MapMarker, MarkerOptionsModel> markerOptionsMap2 = FormStore.getInstance().getMarkerOptionsMap();
                    if (markerOptionsMap2 != null && markerOptionsMap2.size() > 0) {
                        MarkerOptionsModel tappedModel = markerOptionsMap2.get(mapMarker);
                        if (tappedModel == null) {
                            return false;
                        }
                        ECarpoolStationInfo stationInfo = tappedModel.getStationInfo();
                        if (stationInfo == null) {
                            return false;
                        }
                        ECarpoolStationInfo carpoolStationInfo = FormStore.getInstance().getCarpoolStationInfo();
                        if (carpoolStationInfo != null && stationInfo.getPoiId().equals(carpoolStationInfo.getPoiId())) {
                            return false;
                        }
                        // The station is stored before showFromBubble and showFromCarpoolRoute
                        // run, because both read the current station back from FormStore.
                        FormStore.getInstance().setCarpoolStationInfo(stationInfo);
                        FormStore.getInstance().setCarpoolTypeCode(1);
                        FormStore.getInstance().setPersonCount(1);
                        // The new pickup address takes the station's coordinates and name but
                        // keeps the POI id of the existing pickup address when there is one.
                        Address address = new Address();
                        address.setLat(stationInfo.getLat());
                        address.setLng(stationInfo.getLng());
                        Address fromAddress = FormStore.getInstance().getFromAddress();
                        if (fromAddress != null) {
                            address.setPoiId(fromAddress.getPoiId());
                        }
                        address.setDisplayname(stationInfo.getName());
                        address.setCityId(LocationHelper.getCityId());
                        address.setAddress(stationInfo.getName());
                        MapMarkerViewImpl2.this.showFromBubble();
                        BaseEventPublisher.getPublisher().publish("event_map_on_from_addr_changed", address);
                        CarTypesListManager.setSelectMode(2);
                        // Redraws the route from the tapped station to the device's current
                        // location, which also restarts both timers.
                        MapMarkerViewImpl2.this.showFromCarpoolRoute(new LatLng(stationInfo.getLat(), stationInfo.getLng()), LocationManager2.getInstance().getCurrentLatLng());
                        return false;
                    }
                    return false;
                }
            });
            if (!this.sensingMarkers.contains(createMarker)) {
                this.sensingMarkers.add(createMarker);
            }
        }
    }

    private void showFromBubble() {
        // The carpool bubble model is used only to supply the style's tag string as the marker
        // title. The marker and bubble events are published only in combo-estimate mode with a
        // selected station, and the marker is placed at that station.
        CarpoolBubbleModel carpoolBubbleModel = new CarpoolBubbleModel();
        carpoolBubbleModel.setClickable(true);
        carpoolBubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
        MarkerOptionsModel markerOptionsModel = new MarkerOptionsModel();
        markerOptionsModel.setMarkerType(MarkerOptionsModel.MarkerType.FROM);
        markerOptionsModel.setTitle(carpoolBubbleModel.getBubbleStyle().getTagStr());
        markerOptionsModel.setPriority(R.drawable.map_icon_green);
        if (CommonUtil2.isComboEstimate()) {
            ECarpoolStationInfo carpoolStationInfo = FormStore.getInstance().getCarpoolStationInfo();
            if (carpoolStationInfo != null) {
                markerOptionsModel.setPosition(new LatLng(carpoolStationInfo.getLat(), carpoolStationInfo.getLng()));
                TitleBubbleModel titleBubbleModel = new TitleBubbleModel();
                titleBubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
                titleBubbleModel.setClickable(false);
                BaseEventPublisher.getPublisher().publish("event_show_map_marker", markerOptionsModel);
                BaseEventPublisher.getPublisher().publish("event_show_map_bubble", titleBubbleModel);
            }
        }
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void clearTimers() {
        // Returns early when there are no circles and no timers. Otherwise it hides every sensing
        // circle and cancels and drops both timers, so the next start creates fresh ones.
        if (this.sensingCircles.size() <= 0 && this.timeoutTimer == null && this.routeTimer == null) {
            return;
        }
        for (SensingCircleMarker sensingCircleMarker : this.sensingCircles) {
            sensingCircleMarker.hide();
        }
        this.sensingCircles.clear();
        CountdownTimer timeoutCountdown = this.timeoutTimer;
        if (timeoutCountdown != null) {
            timeoutCountdown.cancel();
            this.timeoutTimer = null;
        }
        CountdownTimer routeCountdown = this.routeTimer;
        if (routeCountdown != null) {
            routeCountdown.cancel();
            this.routeTimer = null;
        }
    }

    /**
     * colorRes is the colour resource for the circle layers and circleIndex the circle index.
     * Models without station info get no circle.
     */
    private void addSensingCircle(MarkerOptionsModel markerOptionsModel, int colorRes, int circleIndex) {
        // Each circle is built with the given colour, placed at the station's coordinates and
        // tracked in sensingCircles so clearTimers can hide it.
        ECarpoolStationInfo stationInfo = markerOptionsModel.getStationInfo();
        if (stationInfo == null) {
            return;
        }
        SensingCircleMarker sensingCircleMarker = new SensingCircleMarker(this.mapContext.context, this.didiMap, circleIndex);
        sensingCircleMarker.createLayers(colorRes);
        sensingCircleMarker.showAt(new LatLng(stationInfo.getLat(), stationInfo.getLng()));
        this.sensingCircles.add(sensingCircleMarker);
    }

    private void startRouteTimer(int i) {
        // Runs only in combo-estimate mode. Any running route timer is cancelled first, so at most
        // one keeps ticking.
        if (!CommonUtil2.isComboEstimate()) {
            return;
        }
        CountdownTimer countdownTimer = this.routeTimer;
        if (countdownTimer != null && countdownTimer.isRunning()) {
            this.routeTimer.cancel();
        }
        this.routeTimer = new CountdownTimer(new CountdownCallback() { // from class: com.didi.es.comp.mapmarker.view.MapMarkerViewImpl2.3
            @Override // com.didi.es.travel.timer.CountdownCallback
            public void onTick() {
                // The mode is checked again on every tick, so the refresh events stop when the
                // mode changes even if the timer keeps running.
                if (CommonUtil2.isComboEstimate()) {
                    BaseEventPublisher.getPublisher().publish("event_show_route");
                }
            }

            @Override // com.didi.es.travel.timer.CountdownCallback
            public void onFinish() {
            }

            @Override // com.didi.es.travel.timer.CountdownCallback
            public void onCancel() {
            }
        }, i);
        this.routeTimer.start();
    }

    /**
     * The same value i is passed to the timer and used as the elapsed-millisecond limit. With
     * 17000, the first tick after 17 s calls clearTimers, which hides the circles and cancels both
     * timers.
     */
    private void startTimeoutTimer(final int i) {
        // startTime is reset before the timer is built, so a restart measures from the new call
        // rather than the old one.
        this.startTime = System.currentTimeMillis();
        CountdownTimer countdownTimer = this.timeoutTimer;
        if (countdownTimer != null && countdownTimer.isRunning()) {
            this.timeoutTimer.cancel();
        }
        this.timeoutTimer = new CountdownTimer(new CountdownCallback() { // from class: com.didi.es.comp.mapmarker.view.MapMarkerViewImpl2.4
            @Override // com.didi.es.travel.timer.CountdownCallback
            public void onTick() {
                if (System.currentTimeMillis() - MapMarkerViewImpl2.this.startTime > i) {
                    MapMarkerViewImpl2.this.clearTimers();
                }
            }

            @Override // com.didi.es.travel.timer.CountdownCallback
            public void onFinish() {
            }

            @Override // com.didi.es.travel.timer.CountdownCallback
            public void onCancel() {
            }
        }, i);
        this.timeoutTimer.start();
    }

    /**
     * A bitmap icon takes precedence; with no bitmap and a priority of zero or less, no icon is
     * set. The model's anchorY becomes the draw order, and the title becomes the map tag.
     */
    private MapMarker createMarker(MarkerOptionsModel markerOptionsModel) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setPosition(markerOptionsModel.getPosition());
        if (markerOptionsModel.getIcon() == null) {
            if (markerOptionsModel.getPriority() > 0) {
                markerOptions.setIcon(BitmapDescriptorFactory.fromResource(this.mapContext.context, markerOptionsModel.getPriority()));
            }
        } else {
            markerOptions.setIcon(BitmapDescriptorFactory.fromBitmap(markerOptionsModel.getIcon()));
        }
        markerOptions.setAnchor(markerOptionsModel.getAnchorU(), markerOptionsModel.getAnchorV());
        markerOptions.setOrder(markerOptionsModel.getAnchorY());
        markerOptions.setVisible(markerOptionsModel.isVisible());
        return this.didiMap.addMarkerWithTag(markerOptionsModel.getTitle(), markerOptions);
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void setCompassPosition(LatLng latLng) {
        // Rejects a null position and any position where either coordinate is exactly 0.0; for
        // example (0.0, 116.3) is ignored.
        if (!isReady() || latLng == null || latLng.latitude == 0.0d || latLng.longitude == 0.0d) {
            return;
        }
        // If the map no longer holds a passenger-location element, the stored marker reference is
        // dropped so a new one is added below.
        if (this.compassMarker != null && !hasPassengerLocation()) {
            this.compassMarkers.remove(this.compassMarker);
            this.compassMarker = null;
        }
        if (this.compassMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.setPosition(latLng);
            markerOptions.setOrder(-1000);
            markerOptions.setIcon(BitmapDescriptorFactory.fromResource(this.mapContext.context, R.drawable.compass));
            // Any element still carrying the tag is removed before the new marker is added, so a
            // tag lookup finds just this marker.
            ArrayList<MapElement> elementsByTag = this.didiMap.getElementsByTag("tag_passenger_location");
            if (elementsByTag != null && !elementsByTag.isEmpty()) {
                this.didiMap.removeElementsByTag("tag_passenger_location");
            }
            this.compassMarker = this.didiMap.addMarkerWithTag("tag_passenger_location", markerOptions);
            if (this.compassMarker != null) {
                this.compassMarkers.add(this.compassMarker);
            }
        } else {
            this.compassMarker.setPosition(latLng);
        }
        if (this.compassMarker != null) {
            // The marker is centre-anchored so rotation from compassListener pivots on the
            // location. The listener is registered after every successful update.
            this.compassMarker.setAnchor(0.5f, 0.5f);
            this.compassMarker.setOrder(-1000);
            CompassManager.getInstance().addListener(this.compassListener);
        }
    }

    /**
     * True only when the map currently holds at least one element tagged for the passenger
     * location.
     */
    private boolean hasPassengerLocation() {
        if (this.didiMap == null) {
            return false;
        }
        ArrayList<MapElement> elementsByTag = this.didiMap.getElementsByTag("tag_passenger_location");
        return (elementsByTag == null || elementsByTag.isEmpty()) ? false : true;
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void showBubble(String tag) {
        Map map;
        if (TextUtils.isEmpty(tag) || (map = this.didiMap) == null) {
            return;
        }
        MapMarker markerByTag = MapBubbleUtil.getMarkerByTag(tag, map);
        if (markerByTag != null) {
            this.didiMap.removeMarker(markerByTag);
        }
    }

    public void clearMarkerType(MarkerOptionsModel.MarkerType markerType) {
        if (this.didiMap == null) {
            return;
        }
        // The FROM and FROM_ADDR_NAME cases both remove the pickup marker and its label, and TO
        // and TO_ADDR_NAME do the same for drop-off. ESTIMATE_INFO only hides the controller so it
        // can be reused, and other types are ignored.
        switch (markerType) {
            case FROM:
            case FROM_ADDR_NAME:
                MapMarker fromMapMarker = this.fromMarker;
                if (fromMapMarker != null) {
                    this.didiMap.removeMarker(fromMapMarker);
                    this.fromMarker = null;
                }
                MapLabelOverlay fromLabel = this.fromLocationMarker;
                if (fromLabel != null) {
                    fromLabel.clear();
                    this.fromLocationMarker = null;
                    return;
                }
                return;
            case TO:
            case TO_ADDR_NAME:
                MapMarker toMapMarker = this.toMarker;
                if (toMapMarker != null) {
                    this.didiMap.removeMarker(toMapMarker);
                    this.toMarker = null;
                }
                MapLabelOverlay toLabel = this.toLocationMarker;
                if (toLabel != null) {
                    toLabel.clear();
                    this.toLocationMarker = null;
                    return;
                }
                return;
            case ESTIMATE_INFO:
                RouteMarkerController routeMarkerController = this.estimateInfoMarker;
                if (routeMarkerController != null) {
                    routeMarkerController.hide();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void clearAll() {
        Map map = this.didiMap;
        if (map == null) {
            return;
        }
        MapMarker fromMapMarker = this.fromMarker;
        if (fromMapMarker != null) {
            map.removeMarker(fromMapMarker);
            this.fromMarker = null;
        }
        MapMarker toMapMarker = this.toMarker;
        if (toMapMarker != null) {
            this.didiMap.removeMarker(toMapMarker);
            this.toMarker = null;
        }
        MapLabelOverlay fromLabel = this.fromLocationMarker;
        if (fromLabel != null) {
            fromLabel.clear();
            this.fromLocationMarker = null;
        }
        MapLabelOverlay toLabel = this.toLocationMarker;
        if (toLabel != null) {
            toLabel.clear();
            this.toLocationMarker = null;
        }
        clearMarkers();
        RouteMarkerController routeMarkerController = this.estimateInfoMarker;
        if (routeMarkerController != null) {
            routeMarkerController.hide();
        }
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void hideCompass() {
        Map map = this.didiMap;
        // Requires a ready map. It stops the compass manager and then removes the compass marker
        // from the map and from compassMarkers.
        if (map == null || !map.isReady()) {
            return;
        }
        CompassManager.getInstance().stop();
        MapMarker mapMarker = this.compassMarker;
        if (mapMarker != null) {
            this.didiMap.removeMarker(mapMarker);
            this.compassMarkers.remove(this.compassMarker);
            this.compassMarker = null;
        }
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void clearMarkers() {
        // Removes every sensing marker and then always calls clearTimers, so the circles and
        // timers go even when there are no markers.
        if (this.didiMap == null) {
            return;
        }
        ArrayList<MapMarker> arrayList = this.sensingMarkers;
        if (arrayList != null && arrayList.size() > 0) {
            Iterator<MapMarker> it = this.sensingMarkers.iterator();
            while (it.hasNext()) {
                this.didiMap.removeMarker(it.next());
            }
            this.sensingMarkers = null;
        }
        clearTimers();
    }

    /**
     * A model is usable only while the map exists; isReady also needs the context, which
     * createMarker and icon loading rely on.
     */
    private boolean isValidModel(MarkerOptionsModel markerOptionsModel) {
        return (this.didiMap == null || markerOptionsModel == null) ? false : true;
    }

    private boolean isReady() {
        ComponentContext componentContext = this.mapContext;
        return (componentContext == null || componentContext.context == null || this.didiMap == null) ? false : true;
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public synchronized void showRouteNodes(List<RouteNode> list) {
        int i;
        if (list == null) {
            return;
        }
        if (this.pendingRunnable != null) {
            this.handler.removeCallbacks(this.pendingRunnable);
            clearPendingMarkers();
        }
        for (RouteNode routeNode : list) {
            if (routeNode != null) {
                // Node type 0 gets the green icon and type 1 the orange one; any other type gets
                // -1 and no marker.
                int h = routeNode.getNodeType();
                if (h == 0) {
                    i = R.drawable.sync_trip_common_icon_map_node_green;
                } else {
                    i = h == 1 ? R.drawable.sync_trip_map_nav_orange : -1;
                }
                if (i != -1) {
                    // Markers are added hidden; createIconMarker may return null, and that null
                    // goes into the list, where the flush and clear loops skip it.
                    addPendingMarker(createIconMarker(new LatLng(routeNode.getLatitude(), routeNode.getLongitude()), i));
                }
            }
        }
        if (this.pendingRunnable == null) {
            this.pendingRunnable = new Runnable() { // from class: com.didi.es.comp.mapmarker.view.MapMarkerViewImpl2.5
                @Override // java.lang.Runnable
                public void run() {
                    if (MapMarkerViewImpl2.this.immediateFlush) {
                        MapMarkerViewImpl2.this.clearPendingMarkers();
                    } else {
                        MapMarkerViewImpl2.this.flushPendingMarkers();
                    }
                }
            };
        }
        // After a short delay the pending markers either replace the route markers or are discarded
        this.handler.postDelayed(this.pendingRunnable, 200L);
    }

    /**
     * Synchronized so additions cannot interleave with a flush or clear of the same list.
     */
    private synchronized void addPendingMarker(MapMarker mapMarker) {
        this.pendingMarkers.add(mapMarker);
    }

    private synchronized void flushPendingMarkers() {
        // Old route markers are removed before the pending ones are shown, so only one batch of
        // route icons is visible at a time.
        clearRouteMarkers();
        for (MapMarker mapMarker : this.pendingMarkers) {
            if (mapMarker != null) {
                mapMarker.setVisible(true);
            }
        }
        this.routeMarkers.addAll(this.pendingMarkers);
        this.pendingMarkers.clear();
    }

    public void setImmediateFlush(boolean immediateFlush) {
        this.immediateFlush = immediateFlush;
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public void clearRouteMarkers() {
        // Removes every shown route-node marker from the map and empties the list; pending markers
        // are left alone.
        List<MapMarker> list = this.routeMarkers;
        if (list == null || list.size() == 0) {
            return;
        }
        for (MapMarker mapMarker : this.routeMarkers) {
            if (mapMarker != null && this.didiMap != null) {
                this.didiMap.removeMarker(mapMarker);
            }
        }
        this.routeMarkers.clear();
    }

    private MapMarker createIconMarker(LatLng latLng, int iconResId) {
        if (this.didiMap == null || this.mapContext.context == null || latLng == null) {
            return null;
        }
        // The resource bitmap is passed through BitmapUtils.loadBitmap before being used as the
        // icon. The marker is centre-anchored and starts invisible until flushPendingMarkers shows
        // it.
        Bitmap loadBitmap = BitmapUtils.loadBitmap(this.mapContext.context, BitmapDescriptorFactory.fromResource(this.mapContext.context, iconResId).getBitmap());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setAnchor(0.5f, 0.5f);
        markerOptions.setPosition(latLng);
        markerOptions.setVisible(false);
        markerOptions.setIcon(BitmapDescriptorFactory.fromBitmap(loadBitmap));
        return this.didiMap.addMarker(markerOptions);
    }

    @Override // com.didi.es.comp.mapmarker.view.MapMarkerView2
    public synchronized void clearPendingMarkers() {
        // Deletes hidden markers that were never flushed; this is used when a newer showRouteNodes
        // call supersedes them or when immediateFlush is set.
        List<MapMarker> list = this.pendingMarkers;
        if (list != null && list.size() > 0) {
            for (MapMarker mapMarker : this.pendingMarkers) {
                if (mapMarker != null && this.didiMap != null) {
                    this.didiMap.removeMarker(mapMarker);
                }
            }
            this.pendingMarkers.clear();
        }
    }
}
