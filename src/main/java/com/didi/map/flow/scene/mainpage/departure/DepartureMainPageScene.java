/*
 * Runs the departure pin and its companions on one main map page. enter hooks the pin's
 * parking-line callback into a line drawer, starts a car-sliding camera component, and registers a
 * local broadcast receiver for chosen departures and a forgot-password login listener; leave tears
 * these down again. update swaps in a new scene param, rebinds the pin's listeners, rebuilds the
 * car-sliding component and marks the scene valid, and the selector launchers, the card listeners
 * and updateCarSlidingInterval do nothing until then. Pin callbacks from the parent class refresh
 * the start bubble, feed the last departure coordinate to the car-sliding component, and show or
 * remove station and recommendation cards through the shared CardViewManager.
 */
package com.didi.map.flow.scene.mainpage.departure;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.MapView;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.loc.business.LocationHelper;
import com.didi.map.element.card.CardDataProvider;
import com.didi.map.element.card.CardInfo2;
import com.didi.map.element.card.CardViewManager;
import com.didi.map.element.card.entity.CardCallback;
import com.didi.map.element.card.entity.CardLifecycle;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.card.parking.DepartureRecCardView;
import com.didi.map.element.card.station.view.StationCardParentView;
import com.didi.map.element.draw.MapElementDrawScene;
import com.didi.map.element.draw.model.ParkLineModel;
import com.didi.map.flow.R;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.component.carsliding.CameraComponent;
import com.didi.map.flow.component.carsliding.CarSlidingConfig;
import com.didi.map.flow.component.departure.CityChangeHelper;
import com.didi.map.flow.component.departure.DepartureManager;
import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.scene.mainpage.AbstractMainPageScene;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.utils.AddressConverter;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.FlowUtils;
import com.didi.map.flow.utils.LocationRequestUtils;
import com.didi.map.flow.utils.LocationUtils;
import com.didi.map.flow.utils.MapConstants;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtils;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureModel;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureController80;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble80;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.sdk.address.AddressNavigator;
import com.sdk.address.AddressSdk;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;

/**
 * Builds on AbstractMainPageScene, from which pin, sceneParam, sceneHelper, isSceneValid, mapView,
 * componentFactory, lastLatLng, mainHandler, commonAddressService and the scene listeners are
 * inherited.
 */
public class DepartureMainPageScene extends AbstractMainPageScene<MainPageSceneParam> {

    /**
     * Log tag used by every Logger2.pageLog call in this class.
     */
    private static final String TAG3 = "AnyCarMainPageSceneV8";
    /**
     * Camera component that is recreated by enter, update and updateCarSlidingInterval, stopped on
     * pause, and destroyed and nulled in leave.
     */
    private CameraComponent sceneComponent;//地图相关Component
    /**
     * Set only by the startPoiSelector and startWayPoint launchers, and stays null until one of
     * them runs. onAddressChanged and the station card id logic read it.
     */
    private PoiSelectParam selectParam;
    // 当前产品线数据
    private ProductModel product;
    /**
     * Created once per scene for this map. The parking callback enters it, and onRemoveParkingLine
     * and leave call leave2 on it.
     */
    private final MapElementDrawScene lineDrawer;
    /**
     * The last interval applied by updateCarSlidingInterval. Starting at -1 makes the first call
     * always rebuild, because a normalized interval is never -1.
     */
    private int carSlidingInterval = -1;//车轨迹sliding
    /**
     * Last departure coordinate handed to the car-sliding component by moveMapToPoint. It is
     * re-applied whenever the component is restarted or rebuilt, and it is null until the first
     * pin change with non-zero coordinates.
     */
    private LatLng lastLatLng2;
    /**
     * Navigator built from the scene context that opens every poi selection page launched here.
     */
    private final AddressNavigator poiSelectorHelper;

    /**
     * Receives chosen departures from the address pages through LocalBroadcastManager. enter
     * registers it, and leave unregisters it and sets it to null.
     */
    private BroadcastReceiver departureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action, or a null intent, is ignored.
            if (intent == null || !"sdk_address_departure_selected_action".equals(intent.getAction())) {
                return;
            }
            // A missing "code" extra reads as 0. Only -1, the value of Activity.RESULT_OK, goes
            // on; any other code is only logged.
            int code = intent.getIntExtra("code", 0);
            if (code != -1) {
                Logger2.pageLog(TAG3, "mBroadcastReceiver onReceive");
                return;
            }
            // A null "addr" extra skips both the pin move and the report below.
            DepartureAddress departureAddress = (DepartureAddress) intent.getSerializableExtra("addr");
            if (departureAddress != null) {
                RpcPoi poi = departureAddress.getAddress();
                // Without a poi that has base info, the pin is left alone, but the address is
                // still reported at the end.
                if (poi != null && poi.isBaseInforNotEmpty()) {
                    RpcPoiBaseInfo rpcPoiBaseInfo = poi.base_info;
                    LatLng startPoint = new LatLng(rpcPoiBaseInfo.lat, poi.base_info.lng);
                    // The city change runs only for a positive city_id that differs from
                    // CityChangeHelper.currentCityId. The listener hears about the new address before
                    // CityChangeHelper.currentCityId is updated.
                    if (CityChangeHelper.currentCityId != rpcPoiBaseInfo.city_id && rpcPoiBaseInfo.city_id > 0) {
                        if (sceneDepartureListener != null) {
                            sceneDepartureListener.onDepartureCityChanged(departureAddress);
                        }
                        CityChangeHelper.updateCity(rpcPoiBaseInfo.city_id,
                                startPoint, LocationUtils.getLastLocation(context));
                    }
                    // The manager is reset first and then filled so that the picked point counts
                    // as a user selection, both as the current and as the last coordinate. For
                    // example, picking a poi whose city_id is 5 while the current city is 1 first
                    // notifies the listener, then updates the city, then stores city 5 here.
                    DepartureManager.reset();
                    DepartureManager.getInstance().setUserSelected(true);
                    DepartureManager.getInstance().setCoordinateType(rpcPoiBaseInfo.coordinate_type);
                    DepartureManager.getInstance().setLatLng(startPoint);
                    DepartureManager.getInstance().setLastFromSelect(true);
                    DepartureManager.getInstance().setLastCoordinateType(rpcPoiBaseInfo.coordinate_type);
                    DepartureManager.getInstance().setLastLatLng(startPoint);
                    DepartureManager.getInstance().setCityId(rpcPoiBaseInfo.city_id);
                    // Clearing the inherited lastLatLng drops the previous pin coordinate before
                    // the pin is moved to the picked point.
                    lastLatLng = null;
                    pin.setPinOperation("second_confirm_to_firstpage");
                    // The pin moves with the page's zoom and the fixed "gcj02" string, while the
                    // poi's own coordinate_type is only stored in DepartureManager.
                    pin.setDepartureLocation(startPoint, true, getZoomLevel(), true, true, "gcj02");
                    // Resets the drag flag so the programmatic move is not treated as a user drag.
                    DepartureController80.setHasDragged(false);
                }
                // Reported whenever an address object arrived, even if its poi had no base info.
                MapUtils.reportOdStartPoi(departureAddress);
            }
        }
    };

    /**
     * Given to the station card view in onPinPoiChangedWithInfo. Only a function-area choice has
     * an effect: it goes to the pin with a null third argument and -1.0F, and it is dropped while
     * the scene is invalid.
     */
    private final StationCardParentView.StationCardListener stationCardListener = new StationCardParentView
            .StationCardListener() {

        @Override
        public void onFunctionAreaSelected(StationV2FunctionAreaList stationListList, StationV2FunctionArea selectedStation) {
            if (!isSceneValid) {
                return;
            }
            if (pin != null) {
                pin.setStationFunctionArea(stationListList, selectedStation, null, -1.0F);
            }
        }

        @Override
        public void onCardVisibilityChanged(boolean isSingleStationCard) {
        }

        @Override
        public void onCardHidden() {
        }
    };

    /**
     * Registered on CardViewManager when a recommendation card is bound. A show is tracked with
     * the card's top title, or "" for another view type, and a hide clears the recommendation-card
     * show state in DepartureLocationStore.
     */
    private final CardCallback recCardListener = new CardCallback() {
        @Override
        public void onCardShow(View cardView) {
            String title = "";
            if (cardView instanceof DepartureRecCardView) {
                title = ((DepartureRecCardView) cardView).getTopTitle();
            }
            MapFlowOmegaUtils.trackCommunicateCardShow(title, 1, sceneParam, DepartureLocationStore.getInstance()
                    .getDepartureAddress());
        }

        @Override
        public void onCardHide() {
            if (!isSceneValid) {
                return;
            }
            DepartureLocationStore.getInstance().disableDepartureRecCardShowState();
        }
    };

    /**
     * Attached to the pin in enter, so the pin decides when park lines appear and disappear.
     */
    private final DepartureController60.DepartureParkingCallBack parkingCallBack = new DepartureController60
            .DepartureParkingCallBack() {
        @Override
        public void onGetParkingLine(RpcPoi rpcPoi) {
            // When FlowUtils yields no param for this poi, nothing is drawn.
            ParkLineParam parkLineParam = FlowUtils.buildParkLineParam(sceneParam, rpcPoi, mapView);
            if (parkLineParam != null) {
                ParkLineModel parkLineModel = new ParkLineModel();
                // The model keeps the application context, not the scene's context.
                parkLineModel.context = sceneParam.context.getApplicationContext();
                parkLineModel.parkLineParam = parkLineParam;
                parkLineModel.enabled = false;

                // Falls back to "" when no product has been set.
                parkLineModel.parkLineParam.callerId = product != null ? product.orderId : "";
                lineDrawer.enter(parkLineModel);
            }
        }

        @Override
        public void onRemoveParkingLine() {
            if (lineDrawer != null) {
                lineDrawer.leave2();
            }
        }
    };

    /**
     * The line drawer is tied to the map of the view passed in, with "homepage_v8" as its scene
     * name.
     */
    public DepartureMainPageScene(MainPageSceneParam param, MapView mapView, ComponentFactory2 componentFactory) {
        super(param, mapView, componentFactory);
        lineDrawer = new MapElementDrawScene(mapView.getMap(), "homepage_v8");
        this.product = param.businessConfig;
        this.poiSelectorHelper = AddressSdk.createNavigator(param.context);
    }

    /**
     * Call order matters: super.enter runs first, then the parking callback is set on the pin, and
     * only after that the line drawer, car-sliding component, receiver and login listener are set
     * up.
     */
    @Override
    public void enter() {
        super.enter();

        //设置停靠线回调
        if (pin != null) {
            pin.setParkingCallBack(parkingCallBack);
        }

        //显示停靠线
        if (lineDrawer != null) {
            lineDrawer.setVisible(true);
        }

        Logger2.pageLog(TAG3, " enter()--mParam.mainPageVersion" + sceneParam.mainPageVersion);

        // Drag counting starts from zero for each visit to the page.
        DepartureController80.resetMapDragTimes();

        //Camera移动的配置
        int interval = 5000;
        if (sceneParam.refreshInterval > 1000) {
            interval = sceneParam.refreshInterval;
        }
        sceneComponent = componentFactory.createCarSlidingComponent(new CarSlidingConfig(mapView.getMap(), sceneParam.bubbleIconProvider, sceneParam
                .bizInfo, sceneParam.capacityRequester, interval));
        // Starting right after creation; onPause stops it and onResume starts it again.
        sceneComponent.start();


        // Registered through the application context, which is the same context leave uses to
        // unregister.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sdk_address_departure_selected_action");
        LocalBroadcastManager.getInstance(sceneParam.context.getApplicationContext())
                .registerReceiver(departureReceiver, intentFilter);

        OneLoginFacade.getNavService().addForgetPwdListener(loginListener);
    }

    /**
     * Mirrors enter: drag count, the parent scene, the camera component, park lines, the receiver,
     * all cards and the login listener are released in that order.
     */
    @Override
    public void leave() {
        DepartureController80.resetMapDragTimes();

        super.leave();
        if (sceneComponent != null) {
            sceneComponent.destroy();
            sceneComponent = null;
        }
        if (lineDrawer != null) {
            lineDrawer.leave2();
        }
        if (departureReceiver != null) {
            LocalBroadcastManager.getInstance(sceneParam.context.getApplicationContext())
                    .unregisterReceiver(departureReceiver);
            departureReceiver = null;
        }
        // Clears every card held by the shared CardViewManager, not only the ones this scene
        // bound.
        CardViewManager.getInstance().clearAll();
        OneLoginFacade.getNavService().removeForgetPwdListener(loginListener);
    }

    /**
     * Restarts the paused component and re-applies the last coordinate, which may still be null if
     * the pin has not moved yet.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (null != sceneComponent) {
            sceneComponent.start();
            sceneComponent.setLocation(lastLatLng2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only stops the component; it is destroyed in leave or replaced in update.
        if (null != sceneComponent) {
            sceneComponent.stop();
        }
    }

    public void onDestroy() {

    }

    /**
     * Replaces the scene param and brings pin, line drawer and camera component in line with it,
     * then marks the scene valid; until the first update, the methods that check isSceneValid do
     * nothing.
     */
    public void update(MainPageSceneParam param) {

        // Stopping before starting leaves the scene location listener with a fresh location
        // request on every update.
        LocationHelper.getInstance(mapView.getContext()).stopLocation(sceneLocationListener);
        LocationHelper.getInstance(mapView.getContext()).startLocation(sceneLocationListener);
        // Must be computed before sceneParam is replaced, since it compares the new param with the
        // old one.
        boolean isPadChange = isPadChanged(param, sceneParam);

        Logger2.pageLog(TAG3,
                "update--param.mainPageVersion=" + param.mainPageVersion + "--mPin!= null=="
                        + (pin != null) + "--sSceneValid--"
                        + isSceneValid + "padding==" + (param != null && param.paddingGetter != null ? param
                        .paddingGetter.getPadding() : "null") + "--isPadChange=" + isPadChange + "--mParam" + sceneParam);

        // featureEnabled stays true only when both the caller and MapConstants.isFeatureEnabled() allow it.
        param.featureEnabled = param.featureEnabled && MapConstants.isFeatureEnabled();

        if (isPadChange) {
            //1、padding变化时更新大头针位置
            updateMapPoint(param.paddingGetter.getPadding());
        }

        // From here on, every read of sceneParam, including getZoomLevel and the card providers,
        // sees the new param.
        sceneParam = param;
        sceneHelper = param.paddingGetter;
        // getZoomLevel reads sceneParam.mainPageVersion, which here already belongs to the new param.
        param.zoomLevel = getZoomLevel();

        if (pin != null) {
            //2、大头针恢复状态
            pin.setIsMin(sceneParam.mainPageVersion == 85);
            pin.setDisplayNameWithAdsorbPoint(false);
            pin.setAllowDragTrigger(true);

            //3、显示停靠线
            if (lineDrawer != null) {
                lineDrawer.setVisible(true);
            }
            //4、大头针坑位设置
            pin.update(sceneParam);
            // Each listener is removed and then added again. The callback removed is the new
            // param's, because sceneParam was already replaced.
            pin.removeDepartureCallback(sceneParam.departureCallback);
            pin.removePinListener(scenePinListener);
            pin.removeDepartureListener(sceneDepartureListener);

            pin.addPinListener(scenePinListener);
            pin.addDepartureListener(sceneDepartureListener);
            pin.addDepartureCallback(sceneParam.departureCallback);
            // Passes the constant id from getSceneId so the pin knows which scene drives it.
            pin.setSceneId(getSceneId());
            pin.setNeedUpdatePin(true);

        }

        // Same interval rule as enter: values of 1000 or less become 5000.
        int interval = 5000;
        if (sceneParam.refreshInterval > 1000) {
            interval = sceneParam.refreshInterval;
        }
        // The old component is destroyed before its replacement is built, so two components never
        // run at once.
        if (sceneComponent != null) {
            sceneComponent.destroy();
        }
        sceneComponent = componentFactory.createCarSlidingComponent(new CarSlidingConfig(mapView.getMap(), sceneParam.bubbleIconProvider, sceneParam
                .bizInfo, sceneParam.capacityRequester, interval));
        sceneComponent.start();
        sceneComponent.setLocation(lastLatLng2);


        // Rebuilds the bubble from the departure stored in DepartureLocationStore;
        // updateStartBubble removes the bubble if that model or its poi is missing.
        DepartureModel cacheModel = AddressConverter.buildAddressInfo(sceneParam.context, DepartureLocationStore.getInstance()
                        .getDepartureAddress());
        updateStartBubble(cacheModel);
        fetchCommonAddress(DepartureLocationStore.getInstance().getDepartureAddress());


        // Drag counting restarts after each update, as it does in enter and leave.
        DepartureController80.resetMapDragTimes();
        //主页可交互
        isSceneValid = true;
    }

    /**
     * True only when both params have a padding and the paddings differ by equals. A missing
     * param, getter or padding on either side gives false, so no pin animation runs.
     */
    private boolean isPadChanged(MainPageSceneParam param1, MainPageSceneParam param2) {
        return !(param1 == null || param1.paddingGetter == null || param1.paddingGetter.getPadding() == null)
                && !(param2 == null || param2.paddingGetter == null || param2.paddingGetter.getPadding() == null)
                && (!param1.paddingGetter.getPadding().equals(param2.paddingGetter.getPadding()));
    }

    public <T extends DepartureBubble> T getBubble(Class clazz) {
        return null;
    }

    /**
     * This constant is handed to the pin in update.
     */
    @Override
    public String getSceneId() {
        return "ANYCAR_MAINPAGE_SCENE_V8_ID";
    }

    /**
     * Opens the departure confirm page for a result with entrancePageId stamped "homepage_v8".
     * Unlike startPoiSelector, it stores neither addressType nor selectParam.
     */
    public void startDepartureConfirm(Activity activity, PoiSelectParam selectParam,
                                      int requestCode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        Logger2.pageLog(TAG3, "startDepartureConfirm activity param.addressType: "
                + selectParam.addressType + ", requestCode: " + requestCode);
        selectParam.entrancePageId = "homepage_v8";
        poiSelectorHelper.startPoiSelectForResult(activity, selectParam, requestCode);
    }

    /**
     * Fragment variant of startDepartureConfirm with the same scene check and page id.
     */
    public void startDepartureConfirmFromFragment(Fragment fragment, PoiSelectParam selectParam,
                                                  int requestCode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        Logger2.pageLog(TAG3, "startDepartureConfirm fragment param.addressType: " + selectParam
                .addressType + ", requestCode: " + requestCode);
        selectParam.entrancePageId = "homepage_v8";
        poiSelectorHelper.startPoiSelectForResultFromFragment(fragment, selectParam, requestCode);
    }

    /**
     * Stores addressType and selectParam before opening the page, so a later onAddressChanged
     * reports against this param.
     */
    public void startPoiSelector(Activity activity, PoiSelectParam selectParam,
                                 int requestCode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        Logger2.pageLog(TAG3, "startPoiSelector activity param.addressType: "
                + selectParam.addressType + ", requestCode: " + requestCode);
        selectParam.entrancePageId = "homepage_v8";
        addressType = selectParam.addressType;
        this.selectParam = selectParam;
        poiSelectorHelper.startPoiSelect(activity, selectParam, requestCode);
    }

    /**
     * Fragment variant of startPoiSelector: it keeps the same state and stamps the same page id.
     */
    public void startPoiSelectorFromFragment(Fragment fragment, PoiSelectParam selectParam,
                                             int requestCode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        Logger2.pageLog(TAG3, "startPoiSelector fragment param.addressType: " + selectParam
                .addressType + ", requestCode: " + requestCode);
        selectParam.entrancePageId = "homepage_v8";
        addressType = selectParam.addressType;
        this.selectParam = selectParam;
        poiSelectorHelper.startPoiSelectFromFragment(fragment, selectParam, requestCode);
    }

    /**
     * Opens the selector in transient mode with the isInputMode flag, and records addressType and
     * selectParam like startPoiSelector.
     */
    public void startWayPoint(Activity activity, PoiSelectParam selectParam,
                              int requestCode, boolean isInputMode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        Logger2.pageLog(TAG3, "startWayPointV6 fragment param.addressType: " + selectParam
                .addressType + ", requestCode: " + requestCode);
        selectParam.entrancePageId = "homepage_v8";
        addressType = selectParam.addressType;
        this.selectParam = selectParam;
        poiSelectorHelper.startPoiSelectTransientWithFlag(activity, selectParam, requestCode,
                isInputMode);
    }

    /**
     * Fragment variant of startWayPoint, with the same stored state and flag.
     */
    public void startWayPointFromFragment(Fragment fragment, PoiSelectParam selectParam,
                                          int requestCode, boolean isInputMode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        Logger2.pageLog(TAG3, "startWayPointV6 fragment param.addressType: " + selectParam
                .addressType + ", requestCode: " + requestCode);
        selectParam.entrancePageId = "homepage_v8";
        addressType = selectParam.addressType;
        this.selectParam = selectParam;
        poiSelectorHelper.startPoiSelectTransientFromFragmentWithFlag(fragment, selectParam,
                requestCode, isInputMode);
    }

    /**
     * Without a pin nothing runs and animationCallback is never called. Otherwise the pin animates
     * toward nextPageVersion's zoom with the given padding and duration.
     */
    @Override
    public void onDepartureAnimation(long duration, Padding2 padding, final int nextPageVersion,
                                     final DepartureAnimationCallback animationCallback) {

        if (pin != null) {
            Logger2.pageLog(TAG3,
                    " startMapStyleAnimation--targetPageVersion=" + nextPageVersion
                            + "duration--" + duration + "--level==" + MapConstants
                            .getZoom(nextPageVersion));
            // The wrapper forwards animationEnd only when the caller supplied a callback, so a
            // null callback is allowed.
            DepartureAnimationCallback callback = new DepartureAnimationCallback() {
                @Override
                public void animationtEnd(boolean finish) {
                    if (animationCallback != null) {
                        animationCallback.animationtEnd(finish);
                    }
                }
            };
            pin.startMapStyleAnimationWithDuration(duration, padding, callback, nextPageVersion);
        }
    }

    /**
     * After the parent resets the pin, the car-sliding component is refreshed.
     */
    @Override
    public void resetToCurrentLocation(Padding2 padding, boolean isStartAddress) {
        super.resetToCurrentLocation(padding, isStartAddress);
        if (sceneComponent != null) {
            sceneComponent.refresh();
        }
    }

    /**
     * Values of 1000 or less become 5000, and the component is rebuilt only when the normalized
     * value differs from the last one. For example, calling with 500 and then with 5000 rebuilds
     * only once.
     */
    public void updateCarSlidingInterval(int interval) {
        if (!isSceneValid) {
            Logger2.pageLog(TAG3, " updateCarSlidingInterval-return");
            return;
        }
        if (interval <= 1000) {
            interval = 5000;
        }
        if (this.carSlidingInterval != interval) {
            this.carSlidingInterval = interval;
            if (sceneComponent != null) {
                sceneComponent.destroy();
            }
            sceneComponent = componentFactory.createCarSlidingComponent(new CarSlidingConfig(mapView.getMap(), sceneParam.bubbleIconProvider, sceneParam
                    .bizInfo, sceneParam.capacityRequester, interval));
            sceneComponent.start();
            sceneComponent.setLocation(lastLatLng2);
        }
    }

    @Override
    public void setCapacityRequestInterval(Integer interval) {
        // The Integer is unboxed on the way to updateCarSlidingInterval.
        updateCarSlidingInterval(interval);
    }

    @Override
    public void doBestView(Padding2 padding) {
        // The best view here is the pin's map-style animation with the given padding.
        updateMapPoint(padding);
    }

    @Override
    public void updateScene(ProductModel product, LatLng latLng, String coordinateType, Padding2 padding, boolean moveDeparture) {
        // The coordinateType argument lands in changeProduct's third parameter and is passed from
        // there to forcePerformTask.
        changeProduct(product, latLng, coordinateType, padding, moveDeparture);
    }

    @Override
    public void openPoiSelectPage(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelectorFromFragment(fragment, param, requestCode);
    }

    @Override
    public void setOnDepartureClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    /**
     * Sets the listener on the pin's bubble; updateStartBubble copies it onto each new bubble it
     * creates.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        if (pin != null) {
            pin.setBubbleClickListener(clickListener);
        }
    }

    public void changeProduct(ProductModel product, LatLng position, String address,
                              Padding2 mapPadding, boolean refreshDepaPoint) {
        // The product is stored even when there is no pin, so later park lines use its orderId.
        this.product = product;

        if (pin != null) {
            pin.setFenceConfig(product);
            // The pin is moved only when the caller asks for it. It uses the zoom stored in
            // sceneParam.zoomLevel by update.
            if (refreshDepaPoint) {
                pin.setPinOperation("change_product");
                pin.forcePerformTask(true, position, address, sceneParam.zoomLevel, mapPadding);
            }
        }
    }

    /**
     * Animates the pin with the given padding; with no pin it does nothing.
     */
    public void updateMapPoint(Padding2 mapPadding) {
        if (pin != null) {
            pin.startMapStyleAnimation(mapPadding);
        }
    }

    /**
     * Zoom depends on the map vendor, the context and the current page version, with 17 when there
     * is no map view.
     */
    @Override
    protected Float getZoomLevel() {
        if (mapView != null) {
            return BestViewUtil.getZoomForLevel(mapView.getMapVendor(),
                    mapView.getContext(), sceneParam.mainPageVersion);
        }
        return 17f;
    }

    /**
     * 展示站点围栏
     *
     * @param stationFencePoi 站点围栏信息
     * @param mapPadding      地图偏移
     */
    public void showStationFence(StationFencePoi stationFencePoi, Padding2 mapPadding) {
        // Hands the fence, the padding and the current page zoom to the pin.
        if (pin != null) {
            pin.setStationFencePoi(stationFencePoi, mapPadding, getZoomLevel());
        }
    }

    /**
     * Only asks the pin to show itself; no data is reloaded.
     */
    public void refreshMap() {
        if (pin != null) {
            pin.show();
        }
    }

    @Override
    protected void onAddressChanged(RpcPoi rpcPoi) {
        // selectParam is null unless a selector or way-point page was opened earlier.
        commonAddressService.onPoiSelected(selectParam, rpcPoi, null);
    }

    /**
     * Clears every pending message and callback on the inherited handler before the bubble goes
     * away, so no queued task brings it back during the drag.
     */
    @Override
    protected void onDragStarted() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        pin.removeDepartureBubble();
    }

    /**
     * Runs the bubble refresh, the camera move and the location tracking in that order for each
     * usable pin model.
     */
    @Override
    protected void onPinChanged(DepartureModel cacheModel) {
        // A model without rpcPoi is ignored entirely, so neither the bubble, the camera nor tracking
        // changes.
        if (cacheModel != null && cacheModel.rpcPoi != null) {
            updateStartBubble(cacheModel);

            //更新地图位置
            moveMapToPoint(cacheModel);

            //地址变化埋点
            MapFlowOmegaUtils.trackCurrentLocation(cacheModel.address);
        }
    }

    /**
     * With station data and a context, the station card is filled; otherwise a visible station
     * card is hidden and then removed.
     */
    @Override
    protected void onPinPoiChangedWithInfo(DepartureModel model, RpcPoiBaseInfo baseInfo,
                                           Context context) {

        if (model.stationV2Info != null && !CollectionUtils.isEmpty(model.stationV2Info.stationList)
                && context != null) {
            CardInfo2 cardInfo = new CardInfo2();
            // Card id rule: a non-home entrancePageId is used as the id. A home id gives
            // "homepage" only on page versions 85 and 86. For example, "homepage_v8" on version
            // 80, or no selectParam at all, leaves cardId unset.
            if (selectParam != null && !TextUtils.isEmpty(selectParam.entrancePageId)) {
                if (!"homepage".equals(selectParam.entrancePageId) &&
                        !"homepage_v8".equals(selectParam.entrancePageId)) {
                    cardInfo.cardId = selectParam.entrancePageId;
                } else {
                    if (sceneParam.mainPageVersion == 86 ||
                            sceneParam.mainPageVersion == 85) {
                        cardInfo.cardId = "homepage";
                    }
                }
            }
            // The title is "homepage" in every case, whatever cardId became.
            cardInfo.cardTitle = "homepage";
            cardInfo.callback = new CardDataProvider() {
                @Override
                public String getExtraInfo() {
                    // The provider reads sceneParam at call time, so it follows later updates and
                    // returns "" without sceneParam.cardInfoGetter.
                    if (sceneParam != null && sceneParam.cardInfoGetter != null) {
                        return sceneParam.cardInfoGetter.getInfo();
                    }
                    return "";
                }

                @Override
                public RpcPoi getDeparturePoi() {
                    // Reads the store at call time, so the card always sees the current departure,
                    // or null when none is stored.
                    DepartureAddress departureAddress = DepartureLocationStore.getInstance()
                            .getDepartureAddress();
                    return departureAddress == null ? null : departureAddress.getAddress();
                }
            };
            // selectParam may still be null here if no selector page was opened.
            AddressParam addressParam = ParamConverter.toAddressParam(selectParam);
            CardViewManager.getInstance().getStationCardParentView(context).setData(addressParam,
                    cardInfo, model.stationV2Info, baseInfo, stationCardListener);
        } else {
            // A visible station card is hidden first, then the card is removed whether or not it
            // was visible.
            if (CardViewManager.getInstance().getConfig("station_entrance_type") != null) {
                CardLifecycle cardLifecycle = CardViewManager.getInstance().getConfig("station_entrance_type")
                        .getListener();
                if (cardLifecycle != null && cardLifecycle.isVisible()) {
                    cardLifecycle.onHide();
                }
            }
            CardViewManager.getInstance().removeCard("station_entrance_type");
        }
    }

    @Override
    protected void onPinChangedWithContext(DepartureModel model, Context context) {
        // When showDepartureCard is false, a visible rec card is only hidden and stays registered. It is removed
        // only when not visible or when no config exists.
        if (model.showDepartureCard) {
            // The provider reads sceneParam and the store at call time, like the station card's
            // provider.
            CardInfo2 cardInfo = new CardInfo2();
            cardInfo.callback = new CardDataProvider() {
                @Override
                public String getExtraInfo() {
                    if (sceneParam != null && sceneParam.cardInfoGetter != null) {
                        return sceneParam.cardInfoGetter.getInfo();
                    }
                    return "";
                }

                @Override
                public RpcPoi getDeparturePoi() {
                    DepartureAddress departureAddress =
                            DepartureLocationStore.getInstance().getDepartureAddress();
                    return departureAddress == null ? null : departureAddress.getAddress();
                }
            };
            CardViewManager.getInstance().getDepartureRecCardView(context).bindData(model.departureRecCardInfo, cardInfo);
            // Registered after binding, so the rec card's show and hide reach recCardListener.
            CardViewManager.getInstance().setCardCallback(recCardListener);
        } else {
            MapFlowInputConfig inputConfig =
                    CardViewManager.getInstance().getConfig("departure_rec_type");
            if (inputConfig != null) {
                CardLifecycle cardLifecycle = inputConfig.getListener();
                if (cardLifecycle != null && cardLifecycle.isVisible()) {
                    cardLifecycle.onHide();
                } else {
                    CardViewManager.getInstance().removeCard("departure_rec_type");
                }
            } else {
                CardViewManager.getInstance().removeCard("departure_rec_type");
            }
        }
    }

    /**
     * 更新起点气泡
     */
    private void updateStartBubble(DepartureModel cacheModel) {
        if (pin == null) {
            return;
        }

        //getBubble 80系列
        if (sceneParam.mainPageVersion != 86
                && sceneParam.mainPageVersion != 85
                || cacheModel == null || cacheModel.rpcPoi == null) {
            pin.removeDepartureBubble();
            return;
        }

        //判断是否有起点数据
        RpcPoi poi = cacheModel.rpcPoi;
        // Without start bubble info the method returns early and leaves whatever bubble is already
        // shown.
        if (poi.extend_info == null
                || null == poi.extend_info.startBubbleInfo) {
            return;
        }
        ContentAndColor bubbleTop = poi.extend_info.startBubbleInfo.bubbleTop;
        ContentAndColor bubbleBottom = poi.extend_info.startBubbleInfo.bubbleBottom;
        String bubbleIcon = poi.extend_info.startBubbleInfo.bubbleIcon;

        // The old bubble is removed before the new one is created, so at most one start bubble is
        // present.
        pin.removeDepartureBubble();
        DepartureBubble80 bubble = (DepartureBubble80) pin.createBubble(DepartureBubble80.class);
        if (bubble != null) {
            // Reuses the click listener set through setClickListener, so the new bubble reacts
            // like the old one.
            View.OnClickListener bubbleClickListener = pin.getBubbleClickListener();
            if (bubbleClickListener != null) {
                bubble.setOnClickListener(bubbleClickListener);
            }

            DepartureBubble.BubbleExtOmegaParam extOmegaParam = new DepartureBubble.BubbleExtOmegaParam();
            // Tracking for the bubble is tagged with the "homepage_v8" page id.
            extOmegaParam.pageId = "homepage_v8";
            bubble.setExtOmegaParam(extOmegaParam);

            // 使用后台返回的文案
            if (bubbleTop != null) {
                bubble.setText(bubbleTop.content).setTextColor(bubbleTop.contentColor);
            }
            if (bubbleBottom != null) {
                bubble.setTipsText(bubbleBottom.content).setTipsTextColor(bubbleBottom.contentColor);
            }
            // A server icon URL takes precedence, and an empty or null URL falls back to the
            // bundled start icon.
            if (!TextUtils.isEmpty(bubbleIcon)) {
                bubble.setLeftIconUrl(bubbleIcon);
            } else {
                bubble.setLeftIconRes(R.drawable.main_page_bubble_start_v8);
            }

            bubble.setShowRightArrow(true);
            bubble.show();
        }
    }

    /**
     * Skipped when either coordinate is exactly 0 or there is no component, and lastLatLng2 then
     * keeps its previous value.
     */
    private void moveMapToPoint(DepartureModel cacheModel) {
        Address address = cacheModel.address;
        if (address.latitude != 0f && address.longitude != 0f && sceneComponent != null) {
            lastLatLng2 = new LatLng(address.latitude, address.longitude);
            sceneComponent.setLocation(lastLatLng2);
        }
    }

    /**
     * Registered with the login nav service in enter and removed in leave. After a forgot-password
     * success it locates the user and moves the pin there.
     */
    private final LoginListeners.ForgetPasswordListener loginListener = new
            LoginListeners.ForgetPasswordListener() {

                @Override
                public void onSuccess(final Activity activity, String token) {
                    //登录成功，定位
                    if (mapView != null && mapView.getContext() != null) {
                        // Each callback reports back to the listeners in the current sceneParam,
                        // read when the callback fires.
                        LocationRequestUtils.requestLocation(mapView.getContext(), new LocationHelper.LocationListener() {
                            @Override
                            public void onStart() {
                                Logger2.pageLog(TAG3, "login onSuccess onLocating");
                                // Forwards the start to the scene's own location listener when one
                                // is set.
                                if (sceneParam != null && sceneParam.locationListener != null) {
                                    sceneParam.locationListener.onStart();
                                }
                            }

                            @Override
                            public void onLocation(DIDILocation didiLocation) {
                                Logger2.pageLog(TAG3, "login onSuccess onLocationUpdate didiLocation: " + didiLocation);
                                // A non-effective fix is treated like an error, and the departure invalid listener
                                // is invoked.
                                if (didiLocation != null && didiLocation.isEffective()) {
                                    LatLng locPoint = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
                                    Logger2.pageLog(TAG3, "login onSuccess locLatLng = " + locPoint);
                                    if (mapView != null && mapView.getContext() != null) {
                                        // The located point counts as a system choice rather than
                                        // a user selection, and the pin moves with the zoom that
                                        // update stored.
                                        DepartureManager.getInstance().setUserSelected(false);
                                        pin.setPinOperation("follow_location");
                                        pin.setDepartureLocation(locPoint,
                                                false, sceneParam.zoomLevel,
                                                true, true, "gcj02");
                                    }
                                } else {
                                    if (sceneParam != null && sceneParam.departureInvalidListener != null) {
                                        sceneParam.departureInvalidListener.onDepartureInEffective();
                                    }
                                }
                            }

                            @Override
                            public void onError(String reason, int status, String msg) {
                            }

                            @Override
                            public void onOptionUpdated(int type, LocErrorInfo status) {
                                // Location errors also tell the departure invalid listener, the same as a non-effective fix.
                                Logger2.pageLog(TAG3, "login onSuccess onLocationErr errInfo: " + status);
                                // Status is logged, then the same invalid-departure listener is
                                // notified.
                                if (sceneParam != null && sceneParam.departureInvalidListener != null) {
                                    sceneParam.departureInvalidListener.onDepartureInEffective();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onCancel() {
                }
            };
}
