/*
 * Runs the car-hailing home-page map scene: it keeps the departure pin, a car-sliding component, a
 * parking-line drawer, business fence polygons and the station and departure-recommendation cards
 * in step with the current scene param. enter() builds the car-sliding controller and registers
 * the departure broadcast receiver and the login listener, onUpdate() swaps in a new param and
 * rebuilds the controller and pin listeners, and leave() tears all of this down again. A departure
 * picked elsewhere arrives as a local broadcast, which updates the shared DepartureManager
 * singleton and moves the pin. Pin changes flow back through onPinChanged and the card callbacks,
 * which read the shared DepartureLocationStore. Page version 65 turns car sliding and the route
 * drawer off, and version 66 switches to the rich departure bubble.
 */
package com.didi.map.flow.scene.mainpage.car;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.CollectionUtils;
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
import com.didi.map.flow.utils.DimenUtils;
import com.didi.map.flow.utils.FlowUtils;
import com.didi.map.flow.utils.LocationRequestUtils;
import com.didi.map.flow.utils.LocationUtils;
import com.didi.map.flow.utils.MapConstants;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureModel;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble60;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.util.UiThreadHandler;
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
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;

import java.util.ArrayList;
import java.util.List;

/**
 * AnyCar 首页场景
 */
public class AnyCarMainPageScene extends AbstractMainPageScene<MainPageSceneParam> {
    /**
     * Log tag for most messages from this class. The way-point selector methods log under their
     * own literal tag instead.
     */
    private static final String TAG2 = "AnyCarMainPageSceneV6x";

    /**
     * 地图版本缓存
     */
    private static int cachedMapVersion = -1;

    /**
     * One map tag groups every business fence polygon, so showBusinessFences and leave can remove
     * them all with a single call.
     */
    private static final String BUSINESS_FENCE_LAYER = "businessFencePolygon";
    /**
     * 地图路线绘制
     */
    private MapElementDrawScene routeDrawer;
    /**
     * Starts as the param's business config and is replaced by updateProduct. Its callerId is
     * copied into parking-line requests, and an empty string is used when it is null.
     */
    private ProductModel currentProduct;

    /**
     * 车辆移动Controller
     */
    private CameraComponent carSlidingController;
    /**
     * Last non-zero pin position passed to the car-sliding controller. It is handed again to every
     * newly created controller. It stays null until the first pin change with valid coordinates.
     */
    private LatLng lastCenterLatLng;
    /**
     * Navigator from the address SDK. Every selector-opening method goes through it.
     */
    private AddressNavigator addressManager;
    /**
     * Set only by the POI and way-point selector methods, not by the departure selector methods.
     * onAddressChanged and the station card read it later to find out which request the result
     * belongs to.
     */
    private PoiSelectParam pendingPoiParam;
    /**
     * Registered in enter() and unregistered, then set to null, in leave(), so it is removed at
     * most once.
     */
    private BroadcastReceiver departureReceiver;
    /**
     * Interval last applied by updateCarSlidingInterval. -1 means none has been applied yet. A
     * repeated call with the same value does not rebuild the controller.
     */
    private int slidingInterval = -1;

    /**
     * Creates the route drawer and the address navigator once per scene. The car-sliding
     * controller and the receiver registration wait until enter().
     */
    public AnyCarMainPageScene(MainPageSceneParam param, MapView mapView, ComponentFactory2 factory) {
        super(param, mapView, factory);
        routeDrawer = new MapElementDrawScene(mapView.getMap(), "homepage");
        currentProduct = param.businessConfig;
        addressManager = AddressSdk.createNavigator(param.context);
        // The cached map version is re-read on each construction unless it already holds 0. Once
        // the read returns 0, it is kept for later scenes.
        if (cachedMapVersion != 0) {
            cachedMapVersion = MapConstants.getMapVersion();
        }
        // Handles a departure confirmed on the address SDK's selection page. It updates the shared
        // departure state and then moves the pin to the chosen point.
        departureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                if ("sdk_address_departure_selected_action".equals(action)) {
                    int code = intent.getIntExtra("code", 0);
                    // Only result code -1 goes on. Any other code, including a missing extra
                    // (which reads as the default 0), is only logged.
                    if (code != -1) {
                        Logger2.info(TAG2, "mBroadcastReceiver onReceive");
                        return;
                    }
                    DepartureAddress departureAddress = (DepartureAddress) intent.getSerializableExtra("addr");
                    if (departureAddress == null) {
                        return;
                    }
                    RpcPoi rpcPoi = departureAddress.getAddress();
                    // Without base info there are no coordinates or city to apply, so the
                    // broadcast is ignored.
                    if (rpcPoi == null || !rpcPoi.isBaseInforNotEmpty()) {
                        return;
                    }

                    RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                    LatLng departureLatlng = new LatLng(baseInfo.lat, baseInfo.lng);
                    // 转换城市
                    if (CityChangeHelper.currentCityId != baseInfo.city_id && baseInfo.city_id > 0) {
                        if (sceneDepartureListener != null) {
                            sceneDepartureListener.onDepartureCityChanged(departureAddress);
                        }
                        CityChangeHelper.updateCity(baseInfo.city_id, departureLatlng, LocationUtils.getLastLocation(context));
                    }
                    // 更新起点
                    DepartureManager.getInstance().reset();
                    DepartureManager.getInstance().setUserSelected(true);
                    DepartureManager.getInstance().setCoordinateType(baseInfo.coordinate_type);
                    DepartureManager.getInstance().setLatLng(departureLatlng);

                    DepartureManager.getInstance().setLastFromSelect(true);
                    DepartureManager.getInstance().setLastCoordinateType(baseInfo.coordinate_type);
                    DepartureManager.getInstance().setLastLatLng(departureLatlng);

                    DepartureManager.getInstance().setCityId(baseInfo.city_id);
                    // Clears the inherited last position before the pin is moved.
                    lastLatLng = null;

                    // The operation tag is set before the move so that the move is reported as
                    // coming from the selection page. The drag state is reset afterwards.
                    pin.setPinOperation("second_confirm_to_firstpage");
                    pin.setDepartureLocation(departureLatlng, true, getZoomLevel(), true, true, "gcj02");
                    DepartureController60.setHasDragged(false);
                }
            }
        };
    }

    @Override
    protected void onAddressChanged(RpcPoi poi) {
        // The pending request decides whether the chosen POI goes through the global-request path
        // or the normal path. pendingPoiParam must have been set by a selector call before this
        // runs.
        if (pendingPoiParam.isGlobalRequest) {
            commonAddressService.onPoiChosen(pendingPoiParam, poi, null);
        } else {
            commonAddressService.onPoiSelected(pendingPoiParam, poi, null);
        }
    }

    @Override
    public void enter() {
        super.enter();
        if (pin != null) {
            pin.setParkingCallBack(parkingCallBack);
        }
        if (routeDrawer != null) {
            // The parking-line drawer is hidden on page version 65 and shown on every other
            // version.
            routeDrawer.setVisible(65 != sceneParam.mainPageVersion);
        }
        Logger2.info(TAG2, " enter()--mParam.mainPageVersion" + sceneParam.mainPageVersion);
        // Each entry starts the map drag count from zero. update and leave do the same.
        DepartureController60.resetMapDragTimes();
        CarSlidingConfig carSlidingConfig;
        // Intervals of 1000 ms or less fall back to 5000 ms. For example, 3000 stays 3000, while
        // 800 or 1000 becomes 5000.
        int speed = sceneParam.refreshInterval > 1000 ? sceneParam.refreshInterval : 5 * 1000;
        carSlidingConfig = new CarSlidingConfig(mapView.getMap(), sceneParam.bubbleIconProvider, sceneParam.bizInfo, sceneParam.capacityRequester, speed);
        carSlidingController = componentFactory.createCarSlidingComponent(carSlidingConfig);
        // The controller is always created but only started when car sliding is shown, so version
        // 65 keeps it idle.
        if (isCarSlidingShown()) {
            carSlidingController.start();
        }
        // 监听起点变化
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sdk_address_departure_selected_action");
        // Registered on the application context's LocalBroadcastManager. leave() unregisters
        // through the same instance.
        LocalBroadcastManager.getInstance(sceneParam.context.getApplicationContext()).registerReceiver(departureReceiver, intentFilter);
        OneLoginFacade.getNavService().addForgetPwdListener(loginListener);
    }

    /**
     * Returns true only when both params have a non-null padding and the two paddings differ. A
     * missing padding on either side counts as unchanged, so no map style animation is started.
     */
    private boolean isPadChanged(final MainPageSceneParam param, final MainPageSceneParam currentSceneParam) {
        return (param != null && param.paddingGetter != null && param.paddingGetter.getPadding() != null)
                && (currentSceneParam != null && currentSceneParam.paddingGetter != null && currentSceneParam.paddingGetter.getPadding() != null)
                && (!param.paddingGetter.getPadding().equals(currentSceneParam.paddingGetter.getPadding()));
    }

    /**
     * Applies a new param to the running scene. The padding and version must be compared before
     * sceneParam is replaced, because both comparisons read the old param.
     */
    public void onUpdate(MainPageSceneParam param) {
        // Stopping and then starting the location listener restarts location updates for this
        // scene.
        LocationHelper.getInstance(mapView.getContext()).stopLocation(sceneLocationListener);
        LocationHelper.getInstance(mapView.getContext()).startLocation(sceneLocationListener);

        boolean isPadChange = isPadChanged(param, sceneParam);
        Logger2.info(TAG2, "update--param.mainPageVersion=" + param.mainPageVersion + "--mPin!= null==" +
                (pin != null) + "--sSceneValid--" + isSceneValid + "padding==" + ((param != null && param.paddingGetter != null) ? param.paddingGetter.getPadding() : null)
                + "--isPadChange=" + isPadChange + "--mParam" + sceneParam);

        // The param's feature flag is kept only when the global feature switch is also on. A false
        // value never becomes true here.
        param.featureEnabled = (param.featureEnabled && MapConstants.isFeatureEnabled());
        if (isPadChange) {
            // The pin re-animates the map style to the new padding only when the padding really
            // changed.
            this.setCarMarker(param.paddingGetter.getPadding());
        }
        // Captured before sceneParam is overwritten on the next line. Afterwards the old version
        // can no longer be read.
        boolean isVersionChanged = (sceneParam.mainPageVersion != param.mainPageVersion);
        sceneParam = param;
        sceneHelper = param.paddingGetter;
        // getZoomLevel reads sceneParam, which here already belongs to the new param.
        param.zoomLevel = getZoomLevel();
        // Each listener is removed before it is added again. This keeps a single registration of
        // each even when update runs many times.
        if (pin != null) {
            // Version 65 puts the pin into its minimal mode and makes it show adsorbed point
            // names.
            pin.setIsMin(65 == sceneParam.mainPageVersion);
            pin.update(sceneParam);
            pin.setDisplayNameWithAdsorbPoint(65 == sceneParam.mainPageVersion);

            if (routeDrawer != null) {
                routeDrawer.setVisible(65 != sceneParam.mainPageVersion);
            }
            // sceneParam already holds the new param here, so the callback removed and re-added is
            // the new param's.
            pin.removeDepartureCallback(sceneParam.departureCallback);
            // 重新设置监听
            pin.removePinListener(scenePinListener);
            pin.removeDepartureListener(sceneDepartureListener);
            pin.addPinListener(scenePinListener);
            pin.addDepartureListener(sceneDepartureListener);
            pin.addDepartureCallback(sceneParam.departureCallback);
            // The pin is tagged with this scene's fixed id.
            pin.setSceneId(getSceneId());
        }
        CarSlidingConfig carSlidingConfig;
        int speed = sceneParam.refreshInterval > 1000 ? sceneParam.refreshInterval : 5 * 1000;
        carSlidingConfig = new CarSlidingConfig(mapView.getMap(), sceneParam.bubbleIconProvider, sceneParam.bizInfo, sceneParam.capacityRequester, speed);
        // The old controller is destroyed before the replacement is made, so only one controller
        // is active at a time.
        if (carSlidingController != null) {
            carSlidingController.destroy();
        }
        carSlidingController = componentFactory.createCarSlidingComponent(carSlidingConfig);
        if (isCarSlidingShown()) {
            // The new controller gets the last known pin position right away instead of waiting
            // for the next pin change.
            carSlidingController.start();
            carSlidingController.setLocation(lastCenterLatLng);
        } else {
            carSlidingController.stop();
        }

        // The bubble decision uses the departure currently held in DepartureLocationStore, not the
        // incoming param.
        DepartureModel fenceDepartureModel = AddressConverter.buildAddressInfo(sceneParam.context, DepartureLocationStore.getInstance().getDepartureAddress());
        // After a page version switch, removing the bubble is delayed by 700 ms. This delay only
        // applies outside version 66.
        if (isVersionChanged) {
            // 版本切换后延迟处理气泡
            showDepartureBubble(fenceDepartureModel, true);
        } else {
            showDepartureBubble(fenceDepartureModel, false);
        }
        // Listeners are told the stored departure again, so they reflect the new param.
        sceneDepartureListener.onDepartureAddressChanged(DepartureLocationStore.getInstance().getDepartureAddress());
        DepartureController60.resetMapDragTimes();
        // Marks the scene valid. The selector methods and the card callbacks do nothing until this
        // is set.
        isSceneValid = true;
    }

    @Override
    public void leave() {
        // Tears down in the reverse order of enter(). The sliding controller, the fence polygons,
        // the parking line, the receiver, the cards and the login listener are all released.
        DepartureController60.resetMapDragTimes();
        super.leave();
        if (carSlidingController != null) {
            carSlidingController.destroy();
            // Set to null so that onResume, onPause and the reset methods skip the destroyed
            // controller.
            carSlidingController = null;
        }
        if (mapView != null) {
            Map map = mapView.getMap();
            if (map != null) {
                map.removeElementsByTag(BUSINESS_FENCE_LAYER);
            }
        }

        if (routeDrawer != null) {
            routeDrawer.leave2();
        }
        if (departureReceiver != null) {
            LocalBroadcastManager.getInstance(sceneParam.context.getApplicationContext()).unregisterReceiver(departureReceiver);
            departureReceiver = null;
        }
        // All cards in the shared CardViewManager are cleared, not only the ones this scene
        // created.
        CardViewManager.getInstance().clearAll();
        OneLoginFacade.getNavService().removeForgetPwdListener(loginListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts sliding only on pages that show it, and hands the controller the last
        // known pin position.
        if (carSlidingController != null && isCarSlidingShown()) {
            carSlidingController.start();
            carSlidingController.setLocation(lastCenterLatLng);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sliding is stopped on pause on every page version.
        if (carSlidingController != null) {
            carSlidingController.stop();
        }
    }

    /**
     * The pin reports parking lines through this callback. They are drawn on the route drawer.
     */
    private DepartureController60.DepartureParkingCallBack parkingCallBack = new DepartureController60.DepartureParkingCallBack() {
        @Override
        public void onGetParkingLine(RpcPoi pLine) {
            // FlowUtils may return null. In that case nothing is drawn and the existing line
            // stays.
            ParkLineParam linesParam = FlowUtils.buildParkLineParam(sceneParam, pLine, mapView);
            if (linesParam != null) {
                ParkLineModel model = new ParkLineModel();
                model.context = sceneParam.context.getApplicationContext();
                model.parkLineParam = linesParam;
                // The model is enabled only on version 65.
                model.enabled = sceneParam.mainPageVersion == 65;
                model.parkLineParam.callerId = currentProduct != null ? currentProduct.callerId : "";
                routeDrawer.enter(model);
            }
        }

        @Override
        public void onRemoveParkingLine() {
            if (routeDrawer != null) {
                routeDrawer.leave2();
            }
        }
    };

    @Override
    protected void onDragStarted() {
        // A drag clears every pending message and callback on mainHandler, then removes the
        // bubble.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        pin.removeDepartureBubble();
    }

    @Override
    protected void onPinChanged(DepartureModel pinInfo) {
        // Only a change that carries a POI updates the bubble, feeds the car-sliding controller
        // and records the location event.
        if (pinInfo != null && pinInfo.rpcPoi != null) {
            // 显示气泡
            showDepartureBubble(pinInfo, false);
            moveMapToAddress(pinInfo);
            // 埋点
            MapFlowOmegaUtils.trackCurrentLocation(pinInfo.address);
        }
    }

    /**
     * 展示或隐藏起点气泡
     */
    private void showDepartureBubble(final DepartureModel pinInfo, boolean showDelayed) {
        // On version 66, a departure whose POI has start-bubble info gets a freshly built rich
        // bubble. On version 66 without that info, nothing changes. On every other version the
        // bubble is removed, either right away or after 700 ms.
        if (pin != null) {
            if (sceneParam.mainPageVersion == 66
                    && pinInfo != null && pinInfo.rpcPoi != null) {
                RpcPoi rpcPoi = pinInfo.rpcPoi;
                if (rpcPoi.extend_info != null && rpcPoi.extend_info.startBubbleInfo != null) {
                    ContentAndColor bubbleTop = rpcPoi.extend_info.startBubbleInfo.bubbleTop;
                    ContentAndColor bubbleBottom = rpcPoi.extend_info.startBubbleInfo.bubbleBottom;
                    String bubbleIcon = rpcPoi.extend_info.startBubbleInfo.bubbleIcon;
                    // The previous bubble is removed before a new one is created, so two bubbles
                    // are never shown together.
                    pin.removeDepartureBubble();
                    DepartureBubble60 defultBubble = pin.createBubble(DepartureBubble60.class);
                    if (defultBubble != null) {
                        View.OnClickListener clickListener = pin.getBubbleClickListener();
                        if (clickListener != null) {
                            defultBubble.setOnClickListener(clickListener);
                        }
                        // The bubble reports under the "homepage" page id.
                        DepartureBubble.BubbleExtOmegaParam omegaParam = new DepartureBubble.BubbleExtOmegaParam();
                        omegaParam.pageId = "homepage";
                        defultBubble.setExtOmegaParam(omegaParam);
                        // The top line, the bottom tips line and the icon are each set only when
                        // present. The right arrow is always shown.
                        if (bubbleTop != null) {
                            defultBubble.setText(bubbleTop.content).setTextColor(bubbleTop.contentColor);
                        }
                        if (bubbleBottom != null) {
                            defultBubble.setTipsText(bubbleBottom.content).setTipsTextColor(bubbleBottom.contentColor);
                        }
                        if (!TextUtils.isEmpty(bubbleIcon)) {
                            defultBubble.setLeftIconUrl(bubbleIcon);
                        }
                        defultBubble.setShowRightArrow(true);
                        defultBubble.show();
                    }
                }
            } else {
                if (showDelayed) {
                    // The delayed removal goes through UiThreadHandler and runs 700 ms later.
                    UiThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pin.removeDepartureBubble();
                        }
                    }, 700L);
                } else {
                    pin.removeDepartureBubble();
                }
            }
        }
    }

    /**
     * 更新车辆移动位置
     */
    private void moveMapToAddress(DepartureModel pinInfo) {
        // A zero latitude or longitude is treated as having no position and is skipped. The
        // position is stored only when a controller exists.
        Address info = pinInfo.address;
        if (info.latitude != 0 && info.longitude != 0) {
            if (carSlidingController != null) {
                lastCenterLatLng = new LatLng(info.latitude, info.longitude);
                carSlidingController.setLocation(lastCenterLatLng);
            }
        }
    }

    @Override
    protected Float getZoomLevel() {
        // The default is 17 when there is no map view. Otherwise the zoom comes from the map
        // vendor and the page version.
        float zoomLevel = 17.0F;
        if (mapView != null) {
            zoomLevel = BestViewUtil.getZoomForLevel(mapView.getMapVendor(), mapView.getContext(), sceneParam.mainPageVersion);
        }
        return zoomLevel;
    }

    /**
     * 打开起点选择页
     *
     * @param activity    上下文
     * @param param       参数
     * @param requestCode 请求码
     * @throws AddressException SDK调起失败时返回异常
     */
    public void startDepartureSelector(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        // Does nothing until onUpdate has marked the scene valid. The caller gets no exception and
        // no page opens.
        if (!isSceneValid) {
            return;
        }
        param.entrancePageId = "homepage";
        if (sceneParam != null) {
            // The old-mode support flag comes from the scene param when there is one.
            param.isSupportRespectOldMode = sceneParam.supportRespectOldMode;
        }
        // Opens the departure selector for a result. The chosen departure comes back through the
        // result and through departureReceiver.
        addressManager.startPoiSelectForResult(activity, param, requestCode);
    }

    /**
     * 打开起点选择页
     *
     * @param fragment    上下文
     * @param param       参数
     * @param requestCode 请求码
     * @throws AddressException SDK调起失败时返回异常
     */
    public void startDepartureSelectorFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        param.entrancePageId = "homepage";
        if (sceneParam != null) {
            param.isSupportRespectOldMode = sceneParam.supportRespectOldMode;
        }
        addressManager.startPoiSelectForResultFromFragment(fragment, param, requestCode);
    }

    /**
     * Unlike the departure selectors, this records the address type and the param.
     * onAddressChanged can then route the chosen POI.
     */
    public void startPoiSelector(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        Logger2.info(TAG2, "startPoiSelector activity param.addressType: " + param.addressType + ", requestCode: " + requestCode);
        param.entrancePageId = "homepage";
        addressType = param.addressType;
        pendingPoiParam = param;
        addressManager.startPoiSelect(activity, param, requestCode);
    }

    public void startPoiSelectorFromFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        Logger2.info(TAG2, "startPoiSelector fragment param.addressType: " + param.addressType + ", requestCode: " + requestCode);
        param.entrancePageId = "homepage";
        addressType = param.addressType;
        pendingPoiParam = param;
        addressManager.startPoiSelectFromFragment(fragment, param, requestCode);
    }

    /**
     * The way-point pickers use the address SDK's transient selection, which passes the
     * popped-front-page flag. They also record the param for onAddressChanged.
     */
    public void startWayPointSelector(Activity activity, PoiSelectParam param, int requestCode, boolean isPoppedFrontPage) throws AddressException {
        if (!isSceneValid) {
            return;
        }
        Logger2.info("anycarmainpagev6x", "startWayPointV6 fragment param.addressType: " + param.addressType + ", requestCode: " + requestCode);
        param.entrancePageId = "homepage";
        addressType = param.addressType;
        pendingPoiParam = param;
        addressManager.startPoiSelectTransientWithFlag(activity, param, requestCode, isPoppedFrontPage);
    }

    /**
     * Same as startWayPointSelector, but launched from a fragment.
     */
    public void startWayPointSelectorFromFragment(Fragment fragment, PoiSelectParam param, int requestCode, boolean isPoppedFrontPage) throws AddressException {
        if (!isSceneValid) {
            return;
        }

        Logger2.info("anycarmainpagev6x", "startWayPointV6 fragment param.addressType: " + param.addressType + ", requestCode: " + requestCode);

        param.entrancePageId = "homepage";
        addressType = param.addressType;
        pendingPoiParam = param;
        addressManager.startPoiSelectTransientFromFragmentWithFlag(fragment, param, requestCode, isPoppedFrontPage);
    }

    /**
     * Returns null while a card is showing, so no bubble is created on top of a card.
     */
    public <T extends DepartureBubble> T getDepartureBubble(Class bubbleType) {
        if (isCardShowing()) {
            return null;
        }

        return pin.createBubble(bubbleType);
    }

    @Override
    public void onDepartureAnimation(long animtDuration, Padding2 padding, int mainPageStyleForAnimation,
                                     final DepartureAnimationCallback callback) {
        if (pin != null) {
            Logger2.info(TAG2, " startMapStyleAnimation--targetPageVersion=" + mainPageStyleForAnimation
                    + "duration--" + animtDuration + "--level==" + MapConstants.getZoom(mainPageStyleForAnimation));
            // The wrapper forwards the end result and tolerates a null caller callback.
            DepartureAnimationCallback callback_ = new DepartureAnimationCallback() {
                @Override
                public void animationtEnd(boolean is) {
                    if (callback != null) {
                        callback.animationtEnd(is);
                    }
                }
            };
            pin.startMapStyleAnimationWithDuration(animtDuration, padding, callback_, mainPageStyleForAnimation);
        }
    }

    public void updateMapPadding(Padding2 padding) {
    }

    /**
     * Animates the map style with the given padding. onUpdate and doBestView both use it.
     */
    public void setCarMarker(Padding2 padding) {
        if (pin != null) {
            pin.startMapStyleAnimation(padding);
        }
    }

    /**
     * Keeps the bubble while a card is showing and removes it otherwise.
     */
    public void hideBubbleIfIdle() {
        if (isCardShowing()) {
            return;
        }
        pin.removeDepartureBubble();
    }

    @Override
    public void resetToCurrentLocation(Padding2 padding, boolean animate) {
        // After the base class recenters the map, the controller refreshes for the new area.
        super.resetToCurrentLocation(padding, animate);
        if (carSlidingController != null) {
            carSlidingController.refresh();
        }
    }

    @Override
    public void resetToCurrentLocation(Padding2 padding) {
        super.resetToCurrentLocation(padding);
        if (carSlidingController != null) {
            carSlidingController.refresh();
        }
    }

    /**
     * 65版本首页不展示车辆滑动
     */
    private boolean isCarSlidingShown() {
        // Reads sceneParam without a null check, unlike isV65Page.
        return sceneParam.mainPageVersion != 65;
    }

    public boolean isV65Page() {
        return sceneParam != null && sceneParam.mainPageVersion == 65;
    }

    /**
     * Intervals of 1000 ms or less become 5000 ms, and the controller is rebuilt only when the
     * value differs from the last one applied. For example, calling with 800 twice builds a 5000
     * ms controller once, and then calling with 3000 rebuilds it. The call is ignored while the
     * scene is invalid or on version 65.
     */
    public void updateCarSlidingInterval(int speed) {
        if (isSceneValid && isCarSlidingShown()) {
            if (speed <= 1000) {
                speed = 5 * 1000;
            }
            if (slidingInterval != speed) {
                slidingInterval = speed;
                CarSlidingConfig carSlidingConfig = new CarSlidingConfig(mapView.getMap(), sceneParam.bubbleIconProvider, sceneParam.bizInfo, sceneParam.capacityRequester, speed);
                if (carSlidingController != null) {
                    carSlidingController.destroy();
                }
                carSlidingController = componentFactory.createCarSlidingComponent(carSlidingConfig);
                carSlidingController.start();
                carSlidingController.setLocation(lastCenterLatLng);
            }
        } else {
            Logger2.info(TAG2, " updateCarSlidingInterval-return--isShowCarSliding()" + isCarSlidingShown());
        }
    }

    public void showStationFence(StationFencePoi selectedStationFencePoi, Padding2 padding2) {
        if (pin != null) {
            // The station fence is shown at the zoom level for the current page version.
            pin.setStationFencePoi(selectedStationFencePoi, padding2, getZoomLevel().floatValue());
        }
    }

    public void clearStationCard() {
        if (pin != null) {
            pin.dismissStationCard();
        }
    }

    @Override
    public void setCapacityRequestInterval(Integer interval) {
        // Forwards to updateCarSlidingInterval, so the same floor and deduplication apply.
        updateCarSlidingInterval(interval);
    }

    @Override
    public void doBestView(Padding2 padding) {
        setCarMarker(padding);
    }

    @Override
    public void updateScene(ProductModel product, LatLng latLng, String coordinateType, Padding2 padding, boolean moveDeparture) {
        updateProduct(product, latLng, coordinateType, padding, moveDeparture);
    }

    @Override
    public void openPoiSelectPage(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        startPoiSelectorFromFragment(fragment, param, requestCode);
    }

    @Override
    public void setOnDepartureClickListener(View.OnClickListener listener) {
        setBubbleClickListener(listener);
    }

    public void setBubbleClickListener(View.OnClickListener onClickListener) {
        if (pin != null) {
            pin.setBubbleClickListener(onClickListener);
        }
    }

    /**
     * Forwards the function area picked on the station card to the pin, but only while the scene
     * is valid. Visibility changes are ignored.
     */
    private final StationCardParentView.StationCardListener stationCardListener = new StationCardParentView.StationCardListener() {
        @Override
        public void onFunctionAreaSelected(StationV2FunctionAreaList functionAreaList, StationV2FunctionArea selectStationV2FunctionArea) {
            if (!isSceneValid) {
                return;
            }

            if (pin != null) {
                pin.setStationFunctionArea(functionAreaList, selectStationV2FunctionArea, null, -1.0F);
            }
        }

        @Override
        public void onCardVisibilityChanged(boolean isExpanded) {
        }

        @Override
        public void onCardHidden() {
        }
    };


    /**
     * Reports each shown card together with its top title. The title is empty when the view is not
     * a DepartureRecCardView. When the card hides, the store's show state is turned off.
     */
    private CardCallback departureRecCardListener = new CardCallback() {
        @Override
        public void onCardShow(View view) {
            String topTitle = "";
            if (view != null && (view instanceof DepartureRecCardView)) {
                topTitle = ((DepartureRecCardView) view).getTopTitle();
            }
            MapFlowOmegaUtils.trackCommunicateCardShow(topTitle, 1, sceneParam, DepartureLocationStore.getInstance().getDepartureAddress());
        }

        @Override
        public void onCardHide() {
            if (!isSceneValid) {
                return;
            }

            // 消失处理
            DepartureLocationStore.getInstance().disableDepartureRecCardShowState();
        }
    };


    /**
     * 是否有卡片在展示
     */
    private boolean isCardShowing() {
        // A card counts as showing only when the manager reports it shown and its type is
        // non-empty.
        return CardViewManager.getInstance().isShowing() && !TextUtils.isEmpty(CardViewManager.getInstance().getShowingType());
    }

    @Override
    protected void onPinPoiChangedWithInfo(final DepartureModel selectedPOI, RpcPoiBaseInfo flagStationV2, Context context) {
        // With no station info, an empty station list or no context, any visible station card is
        // hidden first and then removed.
        if (selectedPOI.stationV2Info == null || CollectionUtils.isEmpty(selectedPOI.stationV2Info.stationList) || context == null) {
            CardLifecycle currentCardlifecycle1 = null;
            if (CardViewManager.getInstance().getConfig("station_entrance_type") != null) {
                currentCardlifecycle1 = CardViewManager.getInstance().getConfig("station_entrance_type").getListener();

                if (currentCardlifecycle1 != null && currentCardlifecycle1.isVisible()) {
                    currentCardlifecycle1.onHide();
                }
            }
            CardViewManager.getInstance().removeCard("station_entrance_type");
            return;
        }

        CardInfo2 cardInfo2 = new CardInfo2();
        // An entrance id of "homepage" sets the card id only on versions 65 and 66. Any other id
        // becomes the card id. With no pending param the card id is left unset.
        if (pendingPoiParam != null && !TextUtils.isEmpty(pendingPoiParam.entrancePageId)) {
            if (pendingPoiParam.entrancePageId == "homepage") {
                if (sceneParam.mainPageVersion == 65
                        || sceneParam.mainPageVersion == 66) {
                    cardInfo2.cardId = "homepage";
                }
            } else {
                cardInfo2.cardId = pendingPoiParam.entrancePageId;
            }
        }
        cardInfo2.cardTitle = "homepage";
        // The provider reads the scene param and the departure store each time it is asked, so the
        // card always sees current values.
        cardInfo2.callback = new CardDataProvider() {
            @Override
            public String getExtraInfo() {
                if (sceneParam != null && sceneParam.cardInfoGetter != null) {
                    return sceneParam.cardInfoGetter.getInfo();
                }
                return "";
            }

            @Override
            public RpcPoi getDeparturePoi() {
                DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                return departureAddress == null ? null : departureAddress.getAddress();
            }
        };

        // The address params are built from the last selector request.
        AddressParam addressParams = ParamConverter.toAddressParam(pendingPoiParam);
        CardViewManager.getInstance().getStationCardParentView(context)
                .setData(addressParams, cardInfo2, selectedPOI.stationV2Info, flagStationV2, stationCardListener);
    }

    @Override
    protected void onPinChangedWithContext(DepartureModel selectedPOI, Context context) {
        // A flagged departure binds the recommendation card and attaches departureRecCardListener.
        // Otherwise a visible card is hidden through its lifecycle, and a hidden or unconfigured
        // one is removed.
        if (selectedPOI.showDepartureCard) {
            CardInfo2 cardInfo2 = new CardInfo2();
            cardInfo2.callback = new CardDataProvider() {
                @Override
                public String getExtraInfo() {
                    if (sceneParam != null && sceneParam.cardInfoGetter != null) {
                        return sceneParam.cardInfoGetter.getInfo();
                    }
                    return "";
                }

                @Override
                public RpcPoi getDeparturePoi() {
                    DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                    return departureAddress == null ? null : departureAddress.getAddress();
                }
            };
            CardViewManager.getInstance().getDepartureRecCardView(context).bindData(selectedPOI.departureRecCardInfo, cardInfo2);
            CardViewManager.getInstance().setCardCallback(departureRecCardListener);
        } else {
            MapFlowInputConfig depRecController = CardViewManager.getInstance().getConfig("departure_rec_type");
            if (depRecController != null) {
                CardLifecycle currentCardLifecycle = depRecController.getListener();
                if (currentCardLifecycle != null && currentCardLifecycle.isVisible()) {
                    currentCardLifecycle.onHide();
                } else {
                    CardViewManager.getInstance().removeCard("departure_rec_type");
                }
            } else {
                CardViewManager.getInstance().removeCard("departure_rec_type");
            }
        }
    }

    /** The param of the last enter or update (the presenter reads its page version and padding). */
    public MainPageSceneParam getParam() {
        return sceneParam;
    }

    @Override
    public String getSceneId() {
        // A fixed id that onUpdate also hands to the pin.
        return "ANYCAR_MAINPAGE_SCENE_V6X_ID";
    }

    /**
     * The fence config is always updated. The pin is re-placed at resetPoint only when asked,
     * using the zoom level that onUpdate stored in sceneParam.
     */
    public void updateProduct(ProductModel product, LatLng resetPoint, String coordinateType, Padding2 mapPadding, boolean needUpdateResCenter) {
        currentProduct = product;
        if (pin != null) {
            pin.setFenceConfig(product);
            if (needUpdateResCenter) {
                pin.setPinOperation("change_product");
                pin.forcePerformTask(true, resetPoint, coordinateType, sceneParam.zoomLevel, mapPadding);
            }
        }
    }


    /**
     * A null or empty list removes every fence polygon. Otherwise one polygon is added per fence
     * that has at least one point, without clearing the polygons already on the map.
     */
    public void showBusinessFences(List<FenceInfo> fenceInfos) {
        if (mapView != null) {
            Map map = mapView.getMap();
            if (map != null) {
                if (fenceInfos == null || fenceInfos.isEmpty()) {
                    map.removeElementsByTag(BUSINESS_FENCE_LAYER);
                    return;
                } else {
                    for (FenceInfo fenceInfo : fenceInfos) {
                        if (fenceInfo.polygon == null || fenceInfo.polygon.isEmpty()) {
                            continue;
                        }
                        List<LatLng> points = new ArrayList<>(fenceInfo.polygon.size());
                        for (FenceLatLng latLng : fenceInfo.polygon) {
                            points.add(new LatLng(latLng.lat, latLng.lng));
                        }
                        PolygonOptions polygonOptions = new PolygonOptions().addPoints(points);
                        if (fenceInfo.fenceStyle != null) {
                            // The style strings must be parseable by Color.parseColor and
                            // Integer.parseInt, or these calls throw.
                            polygonOptions.setFillColor(Color.parseColor(fenceInfo.fenceStyle.fenceFillColor))
                                    .setStrokeColor(Color.parseColor(fenceInfo.fenceStyle.fenceStrokeColor))
                                    .setStrokeWidth((float) Integer.parseInt(fenceInfo.fenceStyle.fenceStrokeWidth));
                        }
                        // Every polygon ends up with a 10 dp stroke width.
                        polygonOptions.setStrokeWidth(DimenUtils.dpToPx(10));
                        map.addPolygonWithTag(BUSINESS_FENCE_LAYER, polygonOptions);
                    }
                }
            }
        }
    }

    /*
     * 登录成功后重新定位，并把起点移动到定位位置
     */
    private final LoginListeners.ForgetPasswordListener loginListener = new LoginListeners.ForgetPasswordListener() {

        // After a successful login the device is located again. An effective fix moves the pin
        // there as a location that was not user selected. An ineffective fix reports code 998 to
        // the param's location listener instead.
        @Override
        public void onSuccess(Activity activity, String s) {
            if (mapView == null || mapView.getContext() == null) {
                return;
            }
            LocationRequestUtils.requestLocation(mapView.getContext(), new LocationHelper.LocationListener() {
                @Override
                public void onStart() {
                    Logger2.info(TAG2, "login onSuccess onLocating");
                    if (sceneParam != null && sceneParam.locationListener != null) {
                        sceneParam.locationListener.onStart();
                    }
                }

                @Override
                public void onLocation(DIDILocation didiLocation) {
                    Logger2.info(TAG2, "login onSuccess onLocationUpdate didiLocation: " + didiLocation);
                    if (didiLocation == null || !didiLocation.isEffective()) {
                        if (sceneParam != null && sceneParam.locationListener != null) {
                            sceneParam.locationListener.onOptionUpdated(998, new LocErrorInfo());
                        }
                        return;
                    }
                    LatLng locLatLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
                    Logger2.info(TAG2, "login onSuccess locLatLng = " + locLatLng);
                    if (mapView != null && mapView.getContext() != null) {
                        // The user-selected flag is cleared so that the pin follows the location
                        // fix.
                        DepartureManager.getInstance().setUserSelected(false);
                        pin.setPinOperation("follow_location");
                        pin.setDepartureLocation(locLatLng, false, sceneParam.zoomLevel, true, true, "gcj02");
                    }
                }

                @Override
                public void onError(String s, int i, String s1) {

                }

                @Override
                public void onOptionUpdated(int resultCode, LocErrorInfo locationError) {
                    Logger2.info(TAG2, "login onSuccess onLocationErr errInfo: " + locationError);
                    if (sceneParam != null && sceneParam.locationListener != null) {
                        sceneParam.locationListener.onOptionUpdated(resultCode, locationError);
                    }
                }
            });
        }

        @Override
        public void onCancel() {

        }
    };
}
