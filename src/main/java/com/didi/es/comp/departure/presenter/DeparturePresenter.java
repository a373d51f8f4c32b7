/*
 * Drives the departure (pick-up point) map component. It subscribes to event-bus events for ETA,
 * location updates, form and suggestion address changes, station-area selection and
 * realtime/booking switches, and turns them into DepartureView calls and map moves. Once the map
 * is ready it gives the view a param model, the inherited departure listener and a gesture
 * listener. Address changes from the map then flow through toPoiAddress into FormStore and out
 * again as published events. The dragged and mapMoved flags decide whether new GPS fixes may move
 * the departure point, and the lifecycle callbacks subscribe, unsubscribe and reset them after an
 * idle timeout.
 */
package com.didi.es.comp.departure.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyListener;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.popup.PoiSelectPopup;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.ui.dialog.AirportAndTrainPoiSelectDialog;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.mapscene.FromAddrEvent;
import com.didi.es.comp.departure.DepartureMapConfig;
import com.didi.es.comp.departure.model.DepartureEta;
import com.didi.es.data.FormStore;
import com.didi.es.fw.permission.PermissionHelper2;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.tr.TrUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didichuxing.es.comp.map.camera.CameraUtils;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.sdk.address.address.AddressResult;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationInfo;

/**
 * 起点上车点选择的 Presenter
 */
public class DeparturePresenter extends BaseDeparturePresenter implements AirportAndTrainPoiSelectDialog.OnPoiSelectedListener {

    /**
     * Distance a new GPS fix must exceed from currentLatLng before the departure follows it,
     * compared with the result of CameraUtils.calculateDistance.
     */
    private static final int MOVE_THRESHOLD_METERS = 30;
    /**
     * 3 * 60 * 1000 = 180000 ms; onPause clears the user-moved flags when at least this long has
     * passed since the last recorded activity.
     */
    private static final long LOCATION_TIMEOUT_MS = 3 * 60 * 1000L;

    private final ComponentContext params;
    /** 选中站点功能区时地图的缩放级别 */
    private final float zoomLevel = 17f;
    private final MapView mapView;
    private final Context hostContext;

    /**
     * True in realtime mode, where ETA text is shown; false switches the bubble to the booking
     * tip. It starts true and is changed only by realtimePropertyListener.
     */
    private boolean isBooking;
    /**
     * Last ETA text received; showEta replays it when the form switches back to realtime.
     */
    private String etaText;
    /**
     * Created lazily once and reused, so later map-ready callbacks keep the Map captured the first
     * time.
     */
    private IDepartureParamModel paramModel;

    /**
     * Set when the start was chosen explicitly (form event, suggestion, or both form addresses
     * present); together with mapMoved it stops locationListener from following GPS.
     */
    private boolean dragged;
    /**
     * Set by the gesture listener after a press-and-scroll settles; cleared only by
     * locateToCurrent or the idle timeout.
     */
    private boolean mapMoved;
    /**
     * Last coordinate the map was moved to or the departure followed; it is the reference point
     * for the 30 m follow threshold.
     */
    private LatLng currentLatLng;
    /**
     * Wall-clock milliseconds of the last resume, pause or form-ready check, compared against the
     * timeout in resetIfIdle.
     */
    private long lastActiveTime = 0;
    private Map.MapGestureListener mapGestureListener;

    private final PoiSelectPopup popupHelper;

    public DeparturePresenter(ComponentContext params) {
        super(params.context);
        this.isBooking = true;
        this.params = params;
        this.hostContext = params.context;
        this.mapView = params.getMapView();
        // The popup takes the fragment's FragmentManager, so params must already carry a fragment
        // at construction.
        this.popupHelper = new PoiSelectPopup(params.getFragment().getFragmentManager());
    }

    private void registerEvents() {
        // Most listeners go through the presenter's own subscribe; the form from-address listener
        // is subscribed directly on the global BaseEventPublisher.
        subscribe("event_map_on_get_eta", etaListener);
        subscribe("event_map_on_location_update", locationListener);
        subscribe("event_show_map_on_locaiton_restore", mapRestoreListener);
        BaseEventPublisher.getPublisher().subscribe("event_on_form_fromaddr_change", fromAddrFormListener);
        subscribe("event_on_fromaddr_change_by_sug", fromAddrSugListener);
        subscribe("EVENT_MAP_ON_SELECT_STATION_POI", stationPoiListener);
        subscribe("event_form_realtime_property_updated", realtimePropertyListener);
    }

    public void unregisterEvents() {
        unsubscribe("event_map_on_get_eta", etaListener);
        unsubscribe("event_map_on_location_update", locationListener);
        unsubscribe("event_show_map_on_locaiton_restore", mapRestoreListener);
        unsubscribe("event_on_form_fromaddr_change", fromAddrFormListener);
        unsubscribe("event_on_fromaddr_change_by_sug", fromAddrSugListener);
        unsubscribe("event_form_realtime_property_updated", realtimePropertyListener);
        unsubscribe("EVENT_MAP_ON_SELECT_STATION_POI", stationPoiListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();
        // Location updates start in low-frequency interval mode before any refresh reads the last
        // known fix.
        LocationManager2.getInstance().setIntervalMode(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);
        LocationManager2.getInstance().startLocation();
        // Runs before the map is ready and uses mView directly, so the view must be attached by
        // now; dragged may already be true when the first location events arrive.
        checkFormReady();
        if (mapView != null) {
            mapView.getMapAsync(new OnMapReadyListener() {

                @Override
                public void onMapReady(final Map map) {
                    // The view receives its param model and departure listener before
                    // refreshCurrentLocation moves the map, so the listener is in place when that
                    // first move happens.
                    DeparturePresenter.this.mapView.getMap().addMapGestureListener(getMapGestureListener());
                    mView.setParamModel(createParamModel(map));
                    mView.setDepartureListener(getDepartureListener());
                    refreshCurrentLocation();
                }
            });
        }
    }

    /**
     * Only the map passed on the first call is captured; every later call returns the cached
     * model.
     */
    private IDepartureParamModel createParamModel(final Map map) {
        if (paramModel == null) {
            paramModel = new IDepartureParamModel() {

            @Override
            public Context getContext() {
                return hostContext;
            }

            @Override
            public int getBizId() {
                return 272;
            }

            @Override
            public String getToken() {
                // Token, phone and user id are read from CarPreferences on each call, not captured
                // when the model is created.
                return CarPreferences.getInstance().getToken();
            }

            @Override
            public String getAcckey() {
                return "YOUR_ACCKEY";
            }

            @Override
            public String getPhone() {
                return CarPreferences.getInstance().getPhone();
            }

            @Override
            public String getPassengerId() {
                return String.valueOf(CarPreferences.getInstance().getUserId());
            }

            @Override
            public boolean isPassengerApp() {
                return true;
            }

            @Override
            public boolean isRoaming() {
                return false;
            }

            @Override
            public long getDepartureTime() {
                return 0;
            }

            @Override
            public RpcPoi getStartPoi() {
                return FormStore.getInstance().getStartPoi();
            }

            @Override
            public RpcPoi getDestPoi() {
                // No destination POI is given to the selector.
                return null;
            }

            @Override
            public Map getMap() {
                return map;
            }

            @Override
            public String getMapSdkType() {
                return MapVendor.DIDI.toString();
            }
        };
        }
        return paramModel;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvents();
        // Station info is shared through the FormStore singleton, so it is cleared when this
        // presenter is destroyed.
        FormStore.getInstance().setStationInfo(null);
        LocationManager2.getInstance().setIntervalMode(DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY);
        if (mView != null) {
            mView.reset();
        }
    }

    /**
     * When both from and to addresses already exist, the start counts as user-chosen: GPS
     * following is blocked, the location guide is hidden and the idle timer starts now.
     */
    private void checkFormReady() {
        Address fromAddress = FormStore.getInstance().getFromAddress();
        Address toAddress = FormStore.getInstance().getToAddress();
        if (fromAddress != null && toAddress != null) {
            // 起终点都已存在时，标记为已拖动
            setDragged(true);
            mView.hideLocationGuide();
            lastActiveTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEvents();
        refreshCurrentLocation();
        // The guide only shows when the user has not chosen a start and location permission is
        // missing. hostContext must be an Activity for this cast.
        if (!dragged && !PermissionHelper2.getInstance().hasLocationPermission((Activity) hostContext)) {
            mView.showLocationGuide();
        } else {
            mView.hideLocationGuide();
        }
    }

    private void refreshCurrentLocation() {
        final Address currentAddress = FormStore.getInstance().getFromAddress();
        final LatLng fromAddress;
        // Prefers the form's from address when both of its coordinates are non-zero, otherwise the
        // last GPS fix; if neither exists or the view is gone, nothing moves. Fixed zoom is
        // requested here and in locateToCurrent but not for form or suggestion moves.
        if (currentAddress != null && currentAddress.getLat() != 0 && currentAddress.getLng() != 0) {
            fromAddress = new LatLng(currentAddress.getLat(), currentAddress.getLng());
        } else {
            fromAddress = LocationManager2.getInstance().getLastLatLng();
        }
        if (mView == null || fromAddress == null) {
            return;
        }
        // 保存坐标到变量
        currentLatLng = fromAddress;
        // 来源设为跟随定位
        mView.setSource("follow_location");
        // moveMap
        moveMapTo(currentLatLng, true, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop unsubscribes and resets the view; onStart subscribes again and re-centres.
        unregisterEvents();
        if (mView != null) {
            mView.reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 重置「标识位」
        resetIfIdle();
    }

    private void resetIfIdle() {
        // Example: a pause 200000 ms after the last resume exceeds 180000, so both flags clear and
        // the next GPS fix may move the departure again; a pause after 60000 ms keeps them.
        if (System.currentTimeMillis() - lastActiveTime >= LOCATION_TIMEOUT_MS) {
            setDragged(false);
            setMapMoved(false);
        }
        // The timestamp is refreshed on every pause, whether or not the flags were cleared.
        lastActiveTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新「活动时间」
        lastActiveTime = System.currentTimeMillis();
    }

    @Override
    protected void onStartDragging2() {
        if (mView != null) {
            mView.showDragging();
        }
    }

    @Override
    protected void onDepartureLoading2() {
        if (mView != null) {
            mView.showLoading();
        }
        // The loading event is published even when the view is detached, so other components still
        // see it.
        BaseEventPublisher.getPublisher().publish("event_map_on_departure_loadding", "");
    }

    @Override
    protected void onFetchAddressFailed2() {
        if (mView != null) {
            mView.showText(ResourceUtil.getString(R.string.wait_arriv_time_empty_msg));
        }
        BaseEventPublisher.getPublisher().publish("event_map_on_departure_failed", "");
    }

    /**
     * address must not be null, since its RPC POI is read at once and stored as the start POI
     * before any conversion.
     */
    @Override
    protected void onDepartureAddressChanged2(final DepartureAddress address) {
        // 保存 RPC 实体
        FormStore.getInstance().setStartPoi(address.getAddress());
        // 组装 Address
        final Address poiAddress = toPoiAddress(address);
        TraceLogger.log("EsDeparturePresenter", "onDepartureAddressChanged", "addr=" + poiAddress);
        // 预估时间提示文案
        if (!isBooking) {
            // In booking mode every address change replaces the bubble with the fixed booking tip.
            showTip(ResourceUtil.getString(R.string.departure_booking_eta_info));
        }
        // 上车点选择气泡
        maybeShowPopup(address);
        // 通知更新状态
        BaseEventPublisher.getPublisher().publish("event_map_on_from_addr_changed", poiAddress);
        // 更新地图中心点
        updateMapCenter(address);
        // 清除预约标记
        if (FormStore.getInstance().getCarpoolBooked()) {
            // The carpool-booked flag is cleared only after updateMapCenter has read it to decide
            // on train-station re-centring.
            FormStore.getInstance().setCarpoolBooked(false);
        }
    }

    @Override
    protected void onDepartureCityChanged2(DepartureAddress address) {
        BaseEventPublisher.getPublisher().publish("event_map_on_departure_city_changed", toPoiAddress(address));
    }

    /**
     * Airport service re-centres on the transit address, and train-station pickup re-centres on
     * FormStore's departure address, unless the chosen point is a recommended POI in a station
     * with function areas of the matching stationType. A return in the airport branch also skips
     * the train branch; when both branches move, the later move wins.
     */
    private void updateMapCenter(DepartureAddress departureAddress) {
        FormStore formStore = FormStore.getInstance();
        if (formStore.isAirportService()) {
            Address transitAddress = formStore.getTransitAddress();
            if (transitAddress != null && transitAddress.hasCoordinate()) {
                // 选择点在推荐的站点功能区内（stationType 为 1）时不移动地图
                if (departureAddress != null) {
                    StationInfo stationInfo = departureAddress.getStationInfo();
                    if (stationInfo != null && stationInfo.stationType == 1 && stationInfo.functionAreas != null &&
                            !stationInfo.functionAreas.isEmpty() && departureAddress.isRecommendPoi()) {
                        return;
                    }
                }
                CameraUtils.moveToPoint(mapView, transitAddress.getLat(), transitAddress.getLng());
            }
        }
        if (formStore.isTrainStationPickup() && !formStore.getCarpoolBooked()) {
            // Converting the departure address again can itself clear FormStore's current address
            // if that address is more than 5 m away.
            Address fromAddress = toPoiAddress(formStore.getDepartureAddress());
            if (fromAddress != null && fromAddress.hasCoordinate()) {
                // 选择点在推荐的站点功能区内（stationType 为 2）时不移动地图
                if (departureAddress != null) {
                    StationInfo stationInfo = departureAddress.getStationInfo();
                    if (stationInfo != null && stationInfo.stationType == 2 && stationInfo.functionAreas != null &&
                            !stationInfo.functionAreas.isEmpty() && departureAddress.isRecommendPoi()) {
                        return;
                    }
                }
                CameraUtils.moveToPoint(mapView, fromAddress.getLat(), fromAddress.getLng());
            }
        }
    }

    /** 预估到达时间的回调监听 */
    BaseEventPublisher.OnEventListener<DepartureEta> etaListener = new BaseEventPublisher.OnEventListener<DepartureEta>() {
        @Override
        public void onEvent(String s, DepartureEta eta) {
            if (eta != null) {
                if (isBooking) {
                    // In realtime mode, types 0 and 2 show the formatted ETA and any other type
                    // shows the text as a plain tip; the text is saved even in booking mode so it
                    // can be replayed later.
                    switch (eta.type) {
                        case 0:
                        case 2:
                            showEta(eta.text);
                            break;

                        default:
                            showTip(eta.text);
                            break;
                    }
                } else {
                    showTip(ResourceUtil.getString(R.string.departure_booking_eta_info));
                }
                // 保存预估时间文案
                etaText = eta.text;
            }
        }
    };

    /** 选中站点功能区时的回调 */
    BaseEventPublisher.OnEventListener<StationFencePoi> stationPoiListener = new BaseEventPublisher.OnEventListener<StationFencePoi>() {
        @Override
        public void onEvent(String s, StationFencePoi poi) {
            if (poi != null) {
                // Station selections from the event bus take the same confirm path as the popup,
                // with button type 0.
                onPoiConfirmed(0, poi);
            }
        }
    };

    /** 表单起点坐标变化时，移动地图到该位置 */
    BaseEventPublisher.OnEventListener<FromAddrEvent> fromAddrFormListener = new BaseEventPublisher.OnEventListener<FromAddrEvent>() {
        @Override
        public void onEvent(String s, FromAddrEvent event) {
            LatLng loc = event == null ? null : event.latLng;
            // A zero latitude or longitude counts as no coordinate, so such events are dropped
            // just like a null event.
            if (loc == null || loc.latitude == 0 || loc.longitude == 0 || mView == null) {
                return; // # 此处我们不处理
            }

            // # 更新状态，更新坐标，移动到指定位置
            setDragged(true);
            mView.hideLocationGuide();
            currentLatLng = new LatLng(loc.latitude, loc.longitude);
            TraceLogger.log("EsDeparturePresenter", "onFormAddrChangeListener", "currentPoi=" + currentLatLng);
            // Moves without fixed zoom, unlike the location-driven moves.
            moveMapTo(currentLatLng, true, false);
        }
    };

    /** 通过 Sug 选择起点 */
    BaseEventPublisher.OnEventListener<AddressResult> fromAddrSugListener = new BaseEventPublisher.OnEventListener<AddressResult>() {
        @Override
        public void onEvent(String s, final AddressResult addrRst) {
            // Same rule as the form listener: any missing part or a zero coordinate drops the
            // event.
            if (addrRst == null || addrRst.address == null || addrRst.address.base_info == null ||
                    mView == null || addrRst.address.base_info.lat == 0 || addrRst.address.base_info.lng == 0) {
                return; // # 此处我们不处理
            }

            // # 更新状态，更新坐标，移动到指定位置
            setDragged(true);
            mView.hideLocationGuide();
            currentLatLng = new LatLng(addrRst.address.base_info.lat, addrRst.address.base_info.lng);
            TraceLogger.log("EsDeparturePresenter", "onFromAddrChangeListener", "currentPoi=" + currentLatLng);
            // # 更新页面元素
            mView.setSelectedPoi(addrRst.address);
            // The source tag records whether the suggestion was a recommended POI.
            mView.setSource(addrRst.isRec ? "rec_poi" : "sug_poi");
            moveMapTo(currentLatLng, true, false);
        }
    };

    /** 定位信息更新了，更新自己的位置，必要时更新起点 */
    BaseEventPublisher.OnEventListener<DIDILocation> locationListener = new BaseEventPublisher.OnEventListener<DIDILocation>() {

        @Override
        public void onEvent(String eventKey, DIDILocation location) {
            // The blue dot is always updated, but the departure follows GPS only when the user has
            // not dragged or scrolled, the service is not airport, and the fix has non-zero
            // coordinates.
            if (mView == null || location == null) {
                return;
            }
            // 更新地图上自己的位置
            mView.updateMyLocation(location);
            // 用户拖动过地图，或者 isAirportService 时，不跟随定位
            if (isUserMoving() || FormStore.getInstance().isAirportService()
                    || location.getLatitude() == 0 || location.getLongitude() == 0) {
                return;
            }
            LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
            // 位置如果变化超过 MOVE_THRESHOLD_METERS 则更新起点
            if (currentLatLng == null || CameraUtils.calculateDistance(currentLatLng, current)
                    > MOVE_THRESHOLD_METERS) {
                currentLatLng = current;
                // 来源设为跟随定位
                mView.setSource("follow_location");
                // 更新起点位置
                mView.updateDepartureLocation(current);
            }
        }
    };

    /** 恢复定位时回到当前位置 */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent> mapRestoreListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.EmptyEvent>() {
        @Override
        public void onEvent(String eventKey, BaseEventPublisher.EmptyEvent data) {
            locateToCurrent();
        }
    };

    BaseEventPublisher.OnEventListener<Boolean> realtimePropertyListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String eventId, Boolean realtime) {
            // Only a real change between realtime and booking redraws, so repeated events with the
            // same value do nothing.
            if (realtime != isBooking) {
                isBooking = realtime;
                if (isBooking) {
                    // Replays the saved ETA; if none has arrived yet, showEta shows nothing unless
                    // the business override applies.
                    showEta(etaText);
                } else {
                    showTip(ResourceUtil.getString(R.string.departure_booking_eta_info));
                }
            }
        }

    };

    /**
     * Without location permission nothing changes; with it, both user-moved flags clear before the
     * view check, so GPS following resumes even when the view is gone.
     */
    private void locateToCurrent() {
        if (!PermissionHelper2.getInstance().hasLocationPermission((Activity) hostContext)) {
            return;
        }
        // 设置状态
        setDragged(false);
        setMapMoved(false);
        if (mView == null) {
            return;
        }
        LatLng fromAddress = LocationManager2.getInstance().getLastLatLng();
        if (fromAddress == null) {
            return;
        }
        // 保存坐标到变量
        currentLatLng = new LatLng(fromAddress.latitude, fromAddress.longitude);
        // 来源设为回到定位
        mView.setSource("back_to_loc");
        // moveMap
        moveMapTo(currentLatLng, true, true);
    }

    /**
     * Every programmatic move made here first dismisses the station popup; callers check mView
     * beforehand because it is used directly.
     */
    private void moveMapTo(LatLng latLng, boolean animate, boolean fixedZoomLevel) {
        // # 关闭上车点选择气泡
        popupHelper.dismiss();
        // # 刷新地图
        mView.moveMap(latLng, animate, fixedZoomLevel);
    }

    private void maybeShowPopup(DepartureAddress departureAddress) {
        // The test path is taken when TrUtil reports an automated test run; both paths pass this
        // presenter as the confirm listener.
        if (popupHelper.shouldShowPopup(departureAddress)) {
            TraceLogger.log("EsDeparturePresenter", "onDepartureAddressChanged",
                    "start auto showPoiSelectPopup");
            if (TrUtil.INSTANCE.isFromAutoTest()) {
                popupHelper.showPopupForTest(true, this);
            } else {
                popupHelper.showPopup(true, this);
            }
        }
    }

    @Override
    public void onPoiConfirmed(int poiSelectButtonType, final StationFencePoi poi) {
        if (poi == null || mView == null) {
            return;
        }
        TraceLogger.log("EsDeparturePresenter", "onSelect", "poi.functionArea=" + poi.functionArea);
        // The area name becomes FormStore's pinned text and the fence id its tip text; the view
        // then selects the area with the default params at zoom 17.
        FormStore.getInstance().setPinnedText(poi.functionArea);
        FormStore.getInstance().setTipText(poi.fenceInfo.fenceId);
        mView.selectStationPoi(poi, DepartureMapConfig.DEFAULT_PARAMS, zoomLevel);
    }

    private void setDragged(boolean dragged){
        this.dragged = dragged;
    }

    private void setMapMoved(boolean mapMoved) {
        this.mapMoved = mapMoved;
    }

    private boolean isUserMoving() {
        return dragged || mapMoved;
    }

    /**
     * One cached listener tracks a gesture: onDown arms it, onScroll records movement, and
     * onMapStable sets mapMoved only if the map settled after a press that scrolled and the camera
     * has a target. A settle with no press first, such as after a programmatic move, only clears
     * the scroll flag.
     */
    private Map.MapGestureListener getMapGestureListener() {
        if (mapGestureListener == null) {
            mapGestureListener = new Map.MapGestureListener() {
                private boolean isDown = false;
                private boolean hasScrolled = false;

                @Override
                public boolean onDown(float x, float y) {
                    this.isDown = true;
                    return false;
                }

                @Override
                public boolean onSingleTap(float x, float y) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(float x, float y) {
                    return false;
                }

                @Override
                public boolean onScroll(float distanceX, float distanceY) {
                    if (!this.hasScrolled) {
                        this.hasScrolled = true;
                    }
                    return false;
                }

                @Override
                public boolean onFling(float velocityX, float velocityY) {
                    return false;
                }

                @Override
                public boolean onUp(float x, float y) {
                    return false;
                }

                @Override
                public boolean onLongPress(float x, float y) {
                    return false;
                }

                @Override
                public void onMapStable() {
                    // Example: down, scroll, stable sets mapMoved; down, stable with no scroll
                    // just disarms; stable alone leaves mapMoved as it was.
                    if (!this.isDown) {
                        this.hasScrolled = false;
                        return;
                    }
                    this.isDown = false;
                    if (this.hasScrolled) {
                        this.hasScrolled = false;
                        if (mapView != null && mapView.getMap() != null &&
                                mapView.getMap().getCameraPosition() != null &&
                                mapView.getMap().getCameraPosition().target != null) {
                            setMapMoved(true);
                        }
                    }
                }
            };
        }
        return mapGestureListener;
    }

    @Override
    public void onSuggestionClick() {
        // # 打开搜索页面
        TraceLogger.log("EsDeparturePresenter", "onGoSug", "");
        // Opens the search page through the event bus with the mode string normal.
        doPublish("event_on_open_sug_page", "normal");
    }

    @Override
    public void resetView() {
        if (mView != null) {
            mView.reset();
        }
    }

    @Override
    public void showView() {
        if (mView != null) {
            mView.show();
        }
    }

    @Override
    public void showEta(final String content) {
        if (mView == null) {
            return;
        }
        // 业务 10001 直接显示「在此上车」
        String text = content;
        if (params.businessId == 10001) {
            text = ResourceUtil.getString(R.string.pick_up_here);
        } else if (!TextUtils.isEmpty(text)) {
            // The ETA text is inserted into the wait_arriv_eta_info format string; null or empty
            // text skips formatting and nothing is shown.
            text = String.format(ResourceUtil.getString(R.string.wait_arriv_eta_info), text);
        }
        if (!TextUtils.isEmpty(text)) {
            mView.showText(text);
        }
    }

    @Override
    public void showTip(final String text) {
        // Null or empty text is ignored, so the bubble keeps its previous content.
        if (TextUtils.isEmpty(text) || mView == null) {
            return;
        }
        // 显示提示文案
        mView.showText(text);
    }
}
