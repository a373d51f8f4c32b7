/*
 * Connects a main-page map scene to a departure pin, location updates and two local broadcasts
 * (address picked, city picked). Each pin, departure or location event is passed to the caller's
 * listeners held in `sceneParam`, and subclasses get overridable hooks. The constructor only
 * builds the listeners and the receiver. `enter()` sets up the map, creates and shows the pin,
 * attaches the listeners and registers the receiver. `leave()` detaches them again. `lastLatLng`,
 * `lastPoiInfo` and `addressType` are shared across these callbacks. Resume, pause, reset and pin
 * moves do nothing unless `enter()` has set `isSceneValid` and `leave()` has not yet cleared it.
 */
package com.didi.map.flow.scene.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.OnMapReadyListener;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.component.carroute.CarRouteBubbleManager;
import com.didi.map.flow.component.departure.CityChangeHelper;
import com.didi.map.flow.component.departure.DepartureListener;
import com.didi.map.flow.component.departure.DeparturePin;
import com.didi.map.flow.component.departure.DepartureManager;
import com.didi.map.flow.component.departure.PinListener;
import com.didi.map.flow.model.LocationPoint;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.scene.callback.SceneHelper;
import com.didi.map.flow.utils.AddressConverter;
import com.didi.map.flow.utils.FlowUtils;
import com.didi.map.flow.utils.LocationUtils;
import com.didi.map.flow.utils.MapConstants;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtils;
import com.didi.map.model.DepartureModel;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.sdk.address.waypoint.enetity.WayPointResult;
import com.sdk.od.MapODManager;
import com.sdk.od.constant.ODOperationType;
import com.sdk.od.constant.ODProducerType;
import com.sdk.od.model.ODProducerModel;
import com.sdk.od.model.PoiPair;
import com.sdk.poibase.PoiHttpClient;
import com.sdk.poibase.PoiSelectCallback;
import com.sdk.poibase.PoiStatusManager;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.model.scene.SceneInfoParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class for main-page scenes. Subclasses supply the zoom level, `onAddressChanged` and
 * `onPinChanged`. They may override the other empty hooks, the component keys and the scene id.
 */
public abstract class AbstractMainPageScene<T extends MainPageSceneParam> extends BaseScene implements IScene {
    protected final String TAG = getClass().getSimpleName();
    protected final ComponentFactory2 componentFactory;
    protected final PoiSelectCallback commonAddressService;
    protected T sceneParam;
    protected MapView mapView;
    protected DeparturePin pin;
    protected SceneHelper sceneHelper;
    /**
     * True from the end of `enter()` until `leave()`. Resume, pause, reset,
     * `setCancelLocationRequest` and `setPinPositionWithSource` return early while it is false.
     */
    protected boolean isSceneValid;
    protected BroadcastReceiver broadcastReceiver;
    protected PinListener scenePinListener;
    protected DepartureListener sceneDepartureListener;
    protected LocationHelper.LocationListener sceneLocationListener;
    protected Handler mainHandler;
    protected LocalBroadcastManager localBroadcastManager;
    /**
     * Read by `handleAddressChanged`, which acts only on values 1 and 2 and then resets it to 0.
     * It must therefore be set again before each address broadcast.
     */
    protected int addressType = 0;
    /**
     * The POI picked through an address broadcast. A pin result landing within 5 m of it takes
     * over its name and ids; a farther result or a failure clears it.
     */
    private RpcPoiBaseInfo lastPoiInfo;
    /**
     * Last known pin coordinate. It is set while loading and on results. It is cleared when a drag
     * starts or the scene moves the pin itself, which skips the 5 m check until the next loading.
     */
    protected LatLng lastLatLng;
    /**
     * Set by `onPause`. After that, every `onResume` on a valid scene shows the pin again.
     */
    private boolean isPaused = false;

    /**
     * Nothing is registered here. The pin listeners, the receiver and the location listener are
     * attached only in `enter()`. `param` must be non-null, because its context and padding getter
     * are read at once.
     */
    protected AbstractMainPageScene(T param, MapView mapView,
                                    ComponentFactory2 componentFactory) {
        this.sceneParam = param;
        commonAddressService = PoiHttpClient.getPoiService(param.context);
        this.mapView = mapView;
        this.componentFactory = componentFactory;
        this.sceneHelper = param.paddingGetter;

        // Handles the two actions registered in `enter()`. Address-selected intents first feed
        // order logging (scene types 85 and 86 only) and then reach `handleAddressChanged` only
        // when their code is -1.
        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if ("sdk_address_address_selected_action".equals(intent.getAction())) {
                        // The OD logging and way-point update below run before the result code is
                        // checked, so they happen even when the selection is not passed on.
                        if (sceneParam != null && (sceneParam.sceneType == 85 || sceneParam.sceneType == 86)) {
                            RpcPoi addr = (RpcPoi) intent.getSerializableExtra("addr");
                            RpcPoi originAddress = (RpcPoi) intent.getSerializableExtra("originAddress");
                            String operation = intent.getStringExtra("operation");
                            if (addr != null) {
                                // With no origin, the selected address is paired with itself and
                                // logged as a recommendation pick.
                                if (originAddress == null) {
                                    MapODManager.Companion.getInstanceLazy().logOperation(
                                            new ODProducerModel(ODProducerType.Anycar, false),
                                            ODOperationType.RecSug,
                                            new PoiPair(addr, addr));
                                }else {
                                    // An origin is present: a "drag_map" operation is logged as
                                    // Other, and any other operation as a recommendation pick.
                                    MapODManager.Companion.getInstanceLazy().logOperation(
                                            new ODProducerModel(ODProducerType.Anycar, false),
                                            TextUtils.equals(operation, "drag_map") ? ODOperationType.Other
                                                    : ODOperationType.RecSug,
                                            new PoiPair(originAddress, addr));
                                }
                            }
                            // Entries with `addressType` 2 are logged one by one. All other
                            // entries are gathered and handed over together as the new way points.
                            WayPointResult list =(WayPointResult) intent.getSerializableExtra("ExtraWayPointResult");
                            if (list != null && list.results != null && !list.results.isEmpty()){
                                List<WayPointDataPair> newStopPois = new ArrayList<>();
                                for(WayPointDataPair item : list.results) {
                                    // Logged as RecSug when there is no original POI or the
                                    // operation is "rec_poi". A missing original POI falls back to
                                    // the new one, so the pair is (new, new).
                                    if (item.addressType == 2) {
                                        MapODManager.Companion.getInstanceLazy().logOperation(
                                                new ODProducerModel(ODProducerType.Anycar, false),
                                                item.originRpcPoi == null || TextUtils.equals(operation, "rec_poi") ?
                                                        ODOperationType.RecSug : ODOperationType.Other,
                                                new PoiPair(item.originRpcPoi == null ? item.rpcPoi : item.originRpcPoi,
                                                        item.rpcPoi));
                                    }else {
                                        newStopPois.add(item);
                                    }
                                }
                                // When every entry has `addressType` 2, the way points are left as
                                // they were.
                                if (!newStopPois.isEmpty()) {
                                    MapODManager.Companion.getInstanceLazy().setWayPoints(
                                            new ODProducerModel(ODProducerType.Anycar, true),
                                            newStopPois);
                                }
                            }
                        }
                        // A missing extra reads as 0. It is not -1, so the intent stops here
                        // without moving the pin.
                        int code = intent.getIntExtra("code", 0);
                        if (code != -1) {
                            Logger2.log("mainpage", "mBroadcastReceiver onReceive");
                            return;
                        }
                        handleAddressChanged(intent);
                    }
                    // Checked on its own, but an intent carries only one action, so at most one
                    // branch runs per broadcast.
                    if ("sdk_address_city_selected_action".equals(intent.getAction())) {
                        handleCityChanged(intent);
                    }
                }
            }
        };


        /**
         * 拖动大头针接口
         */
        this.scenePinListener = new PinListener() {
            // Pin result. The coordinate and city are updated first. Caller-facing work runs only
            // when the caller registered a `pinListener`. The `onPinChanged` hook and the status
            // update run in every case.
            @Override
            public void onPinPoiChanged(DepartureModel departureModel) {
                // `lastLatLng` becomes the resolved address, which the 5 m comparison below relies
                // on.
                if (departureModel != null) {
                    if (departureModel.address != null) {
                        lastLatLng = new LatLng(departureModel.address.latitude,
                                departureModel.address.longitude);
                        CityChangeHelper.updateCity(departureModel.address.cityId,
                                AbstractMainPageScene.this.lastLatLng,
                                LocationUtils.getLastLocation(AbstractMainPageScene.this.mapView.getContext()));
                    }
                }

                if (sceneParam.pinListener != null) {
                    // The address picked earlier is kept only for a non-recommended result while a
                    // picked POI and a last coordinate exist, unless the feature switch turns this
                    // off.
                    if (lastPoiInfo != null && departureModel != null && departureModel.address != null && !departureModel.isRecommendPoi() && !DepartureApollo.isDisableKeepRevealInNative() && lastLatLng != null) {
                        double dis = MapUtils.distanceMeters(new LatLng(lastPoiInfo.lat, lastPoiInfo.lng), lastLatLng);
                        // Example: the picked POI and the resolved point are 3 m apart, so the
                        // result shows the picked name, address and ids. At 12 m the picked POI is
                        // discarded and the resolved data stays.
                        if (dis < 5.0) {
                            departureModel.address.address = lastPoiInfo.address;
                            departureModel.address.displayName = lastPoiInfo.displayname;
                            departureModel.address.uid = lastPoiInfo.poi_id;
                            departureModel.address.srcTag = lastPoiInfo.srctag;
                            departureModel.address.searchId = lastPoiInfo.searchId;
                        } else {
                            lastPoiInfo = null;
                        }
                    }
                    // Builds a base-info snapshot from the (possibly overwritten) address for
                    // tracking and for the `onPinPoiChangedWithInfo` hook. The recommend-absorb
                    // flag is always 0 here.
                    if (departureModel != null && departureModel.address != null) {
                        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                        baseInfo.poi_id = departureModel.address.uid;
                        baseInfo.srctag = departureModel.address.srcTag;
                        baseInfo.displayname = departureModel.displayName;
                        baseInfo.coordinate_type = MapUtils.coordTypeName(departureModel.address.cotype);
                        baseInfo.lat = departureModel.address.latitude;
                        baseInfo.lng = departureModel.address.longitude;
                        baseInfo.is_recommend_absorb = 0;
                        baseInfo.searchId = departureModel.address.searchId;
                        MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_success", departureModel.address.searchId,
                                baseInfo);
                        Logger2.log("mainpage", "onPinPoiChanged fetch_success address:%s", baseInfo.toString() + "--isShowDepartureRecCard==" + departureModel.showDepartureCard);
                        AbstractMainPageScene.this.onPinPoiChangedWithInfo(departureModel, baseInfo, param.context);
                    }
                    // The subclass hooks run before the caller's listener, so the caller already
                    // sees the overwritten address fields.
                    AbstractMainPageScene.this.onPinChangedWithContext(departureModel,
                            param.context);
                    sceneParam.pinListener.onPinPoiChanged(departureModel);
                }
                AbstractMainPageScene.this.onPinChanged(departureModel);
                PoiStatusManager.getInstance().updateStatus(4);
            }

            @Override
            public void onPinFetchPoiFailed(DepartureModel departureModel) {
                // The failure path sends a placeholder record with fixed ids and gcj02. `lat` and
                // `lng` stay at their defaults when the model has no coordinate.
                RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                baseInfo.poi_id = "rgeo_default";
                baseInfo.srctag = "android_default";
                baseInfo.displayname = departureModel != null ? departureModel.displayName : null;
                baseInfo.coordinate_type = "gcj02";
                if (departureModel != null && departureModel.getLatLng() != null) {
                    baseInfo.lat = departureModel.getLatLng().latitude;
                    baseInfo.lng = departureModel.getLatLng().longitude;
                }
                baseInfo.is_recommend_absorb = 0;
                if (sceneParam.pinListener != null) {
                    sceneParam.pinListener.onPinPoiChanged(departureModel);
                    MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_fail", "fetchfail", baseInfo);
                    Logger2.log("mainpage", "onPinFetchPoiFailed fetch_fail address:%s", baseInfo.toString());
                }
                // Cleared so that a later successful result is not overwritten with a stale pick.
                lastPoiInfo = null;
                AbstractMainPageScene.this.onPinChanged(departureModel);
                PoiStatusManager.getInstance().updateStatus(4);
            }

            @Override
            public void onPinCityChanged(DepartureModel departureModel) {
                if (sceneParam.pinListener != null) {
                    sceneParam.pinListener.onPinCityChanged(departureModel);
                    Logger2.log("mainpage", "onPinCityChanged citychange");
                }
            }

            @Override
            public void onStartDragging() {
                // Dragging drops `lastLatLng`, so the 5 m check cannot match until `onPinLoading`
                // reports the new point.
                lastLatLng = null;
                if (sceneParam.pinListener != null) {
                    sceneParam.pinListener.onStartDragging();
                    Logger2.log("mainpage", "onStartDragging");
                }

                AbstractMainPageScene.this.onDragStarted();
            }

            @Override
            public void onPinLoading(LatLng latLng) {
                // Stored even when no caller listener exists, because later results compare
                // against it.
                lastLatLng = latLng;
                if (sceneParam.pinListener != null) {
                    sceneParam.pinListener.onPinLoading(latLng);
                    Logger2.log("mainpage", "onPinLoading pinLocation:%s", (latLng == null ? "no_latlng" : latLng.toString()));
                }
            }
        };

        this.sceneDepartureListener = new DepartureListener() {
            // Same flow as the pin listener, but driven by `DepartureAddress` objects and
            // forwarded to the caller's `departureListener`. When enabled, the common-address
            // fetch follows.
            @Override
            public void onDepartureAddressChanged(DepartureAddress address) {
                // The city is updated only when the POI's base info is filled in. `lastLatLng`
                // then holds the resolved coordinate for the 5 m check.
                if (address != null && address.getAddress() != null) {
                    RpcPoi poi = address.getAddress();
                    if (poi != null && poi.isBaseInforNotEmpty()) {
                        lastLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                        CityChangeHelper.updateCity(poi.base_info.city_id, lastLatLng,
                                LocationUtils.getLastLocation(AbstractMainPageScene.this.mapView.getContext()));
                    }
                }
                // Recommended destinations are removed before conversion when common addresses are
                // enabled. The common-address fetch below supplies that data instead.
                if (sceneParam.commonAddressEnabled && address != null) {
                    address.setRecommendDestinations(null);
                }
                DepartureModel departureModel = AddressConverter.buildAddressInfo(sceneParam.context, address);
                if (sceneParam.departureListener != null) {
                    // Same 5 m rule as in `onPinPoiChanged`, but the picked POI's name and ids are
                    // written into the `RpcPoi` base info that the caller receives.
                    if (lastPoiInfo != null && address != null && !address.isRecommendPoi() && !DepartureApollo.isDisableKeepRevealInNative() && lastLatLng != null) {
                        double dis = MapUtils.distanceMeters(new LatLng(lastPoiInfo.lat, lastPoiInfo.lng), lastLatLng);
                        if (dis < 5.0) {
                            RpcPoi poi = address.getAddress();
                            if (poi != null && poi.isBaseInforNotEmpty()) {
                                poi.base_info.address = lastPoiInfo.address;
                                poi.base_info.address = lastPoiInfo.address;
                                poi.base_info.displayname = lastPoiInfo.displayname;
                                poi.base_info.poi_id = lastPoiInfo.poi_id;
                                poi.base_info.srctag = lastPoiInfo.srctag;
                                poi.base_info.searchId = lastPoiInfo.searchId;
                            }
                        } else {
                            lastPoiInfo = null;
                        }
                    }
                    // Tracks the result, notifies the info hook with the base info and reports the
                    // start point. This runs for any address that has a POI, overwritten or not.
                    if (address != null && address.getAddress() != null) {
                        RpcPoi poi = address.getAddress();
                        MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_success", poi.searchId,
                                poi.base_info);
                        Logger2.log("mainpage", "onDepartureAddressChanged fetch_success address:%s", (poi.base_info != null ? poi.base_info.toString() : ""));
                        AbstractMainPageScene.this.onPinPoiChangedWithInfo(departureModel, poi.base_info, param.context);
                        MapUtils.reportOdStartPoi(address);
                    }
                    AbstractMainPageScene.this.onPinChangedWithContext(departureModel,
                            param.context);
                    sceneParam.departureListener.onDepartureAddressChanged(address);
                    // The fetch starts only after the caller has been notified of the new address.
                    if (sceneParam.commonAddressEnabled) {
                        fetchCommonAddress(address);
                    }
                }

                // Runs whether or not a caller listener exists, so subclasses always hear about
                // the new departure.
                AbstractMainPageScene.this.onPinChanged(departureModel);
                PoiStatusManager.getInstance().updateStatus(4);
            }

            @Override
            public void onFetchAddressFailed(DepartureAddress address) {
                // Placeholder record like the pin-failure path. Coordinates and display name are
                // copied only when the POI's base info is present. The start point is still
                // reported for any non-null address.
                RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                baseInfo.poi_id = "rgeo_default";
                baseInfo.srctag = "android_default";
                baseInfo.coordinate_type = "gcj02";
                if (address != null) {
                    RpcPoi poi = address.getAddress();
                    if (poi != null && poi.isBaseInforNotEmpty()) {
                        baseInfo.lat = poi.base_info.lat;
                        baseInfo.lng = poi.base_info.lng;
                        baseInfo.displayname = poi.base_info.displayname;
                    }
                    MapUtils.reportOdStartPoi(address);
                }
                baseInfo.is_recommend_absorb = 0;
                if (sceneParam.departureListener != null) {
                    sceneParam.departureListener.onFetchAddressFailed(address);
                    MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_fail", "fetchfail", baseInfo);
                    Logger2.log("mainpage", "onPinFetchPoiFailed fetch_fail address:%s", baseInfo.toString());
                    // Common addresses are requested even after a failed lookup, from whatever
                    // address object arrived.
                    if (sceneParam.commonAddressEnabled) {
                        fetchCommonAddress(address);
                    }
                }
                lastPoiInfo = null;
                // The model is built after `lastPoiInfo` is cleared, and subclasses get it through
                // `onPinChanged` as on success.
                DepartureModel departureModel = AddressConverter.buildAddressInfo(sceneParam.context, address);
                AbstractMainPageScene.this.onPinChanged(departureModel);
                PoiStatusManager.getInstance().updateStatus(4);
            }

            @Override
            public void onDepartureCityChanged(DepartureAddress departureAddress) {
                if (sceneParam.departureListener != null) {
                    sceneParam.departureListener.onDepartureCityChanged(departureAddress);
                    Logger2.log("mainpage", "onDepartureCityChanged citychange");
                }
            }

            @Override
            public void onStartDragging() {
                lastLatLng = null;
                if (sceneParam.departureListener != null) {
                    sceneParam.departureListener.onStartDragging();
                    Logger2.log("mainpage", "onStartDragging");
                }

                AbstractMainPageScene.this.onDragStarted();
            }

            @Override
            public void onDepartureLoading(LatLng latLng, String cityCoordType) {
                lastLatLng = latLng;
                if (sceneParam.departureListener != null) {
                    sceneParam.departureListener.onDepartureLoading(latLng, cityCoordType);
                    Logger2.log("mainpage", "onDepartureLoading pinLocation:%s", (latLng == null ? "no_latlng" : latLng.toString()));
                }
            }
        };


        /**
         * 获取当前LatLng
         */
        this.sceneLocationListener = new LocationHelper.LocationListener() {
            // Forwards location callbacks to the caller's location listener when one is set. Only
            // `onLocation` also reaches the subclass hook, and it does so even without a caller
            // listener.
            @Override
            public void onStart() {
                if (sceneParam.locationListener != null) {
                    sceneParam.locationListener.onStart();
                }
            }

            @Override
            public void onLocation(DIDILocation didiLocation) {
                if (sceneParam.locationListener != null) {
                    sceneParam.locationListener.onLocation(didiLocation);
                }
                AbstractMainPageScene.this.onLocationChanged(didiLocation);
            }

            @Override
            public void onOptionUpdated(int i, LocErrorInfo locErrorInfo) {
                if (sceneParam.locationListener != null) {
                    Logger2.log("mainpage", "onLocationErr--" + locErrorInfo);
                    sceneParam.locationListener.onOptionUpdated(i, locErrorInfo);
                }
            }

            @Override
            public void onError(String s, int i, String s1) {
                if (sceneParam.locationListener != null) {
                    sceneParam.locationListener.onError(s, i, s1);
                }
            }
        };
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public T getSceneParam() {
        return sceneParam;
    }

    /**
     * Passed as the second argument to `updateComponents` in `enter()`; the default adds nothing.
     */
    protected List<String> getExtraComponentKeys() {
        return null;
    }

    /**
     * Order matters here. Flags and location come first, then components and map settings, then
     * pin creation and listeners, then the receiver. The valid flag is set last, so the guarded
     * methods stay inert until setup is done.
     */
    @Override
    public void enter() {
        CarRouteBubbleManager.clearRouteCache();
        // The caller's flag is ANDed with the global switch. Once false it stays false in this
        // param, even across later `enter()` calls.
        sceneParam.commonAddressEnabled = sceneParam.commonAddressEnabled && MapConstants.isCommonAddressEnabled();

        LocationHelper.getInstance(mapView.getContext()).startLocation(sceneLocationListener);
        componentFactory.updateComponents(getComponentKeys(),
                getExtraComponentKeys());
        Logger2.log("mainpage", "enter productid:%s", (sceneParam.bizInfo == null ? "no_biz" : sceneParam.bizInfo.getProductId()));
        if (MapConstants.isVisionHkTrackEnabled()) {
            MapFlowOmegaUtils.trackVisionHkTest(sceneParam.sceneConfig.getVisionTestValue(), sceneParam.sceneConfig.getHkTestValue());
        }

        // When the map is ready, buildings, traffic, compass, zoom buttons and the rotate, zoom
        // and tilt gestures are all switched off.
        mapView.getMapAsync(new OnMapReadyListener() {
            @Override
            public void onMapReady(Map map) {
                if (map != null && map.getUiSettings2() != null) {
                    //去建筑物，路况
                    map.setBuildingsEnabled(false);
                    map.setTrafficEnabled(false);

                    map.getUiSettings2().setCompassEnabled(false);//去掉  指南针
                    map.getUiSettings2().setZoomControlsEnabled(false);//去掉 放大缩小按钮
                    map.getUiSettings2().setRotateGesturesEnabled(false);
                    map.getUiSettings2().setZoomGesturesEnabled(false);//缩放手势
                    map.getUiSettings2().setTiltGesturesEnabled(false);//地图倾斜手势
                }
            }
        });

        if (sceneParam.sceneConfig.isShowDeparturePin()) {

            // Written into `sceneParam` before the pin is created, because the pin is built from
            // that param.
            sceneParam.zoomLevel = getZoomLevel();
            pin = componentFactory.createDeparturePin(mapView.getContext(),
                    mapView.getMap(), sceneParam);
            pin.setFenceConfig(sceneParam.fenceConfig);

            // Removing first means a pin that already holds these listeners does not get them
            // twice.
            pin.removePinListener(scenePinListener);
            pin.removeDepartureListener(sceneDepartureListener);
            pin.mCancelLocationRequest = sceneParam.cancelLocationRequest;
            if (sceneParam.cancelLocationRequest) {
                Logger2.log("MapFlowView", "MainPageScene--enter--mParam.isCancelLocationRequest" + sceneParam.cancelLocationRequest);
            }
            Logger2.log("mainpage", "enter remove pinlistener");
            pin.addPinListener(scenePinListener);
            pin.addDepartureListener(sceneDepartureListener);
            // Scene type 65 turns on both the min mode and adsorb-point display names. Every other
            // type turns both off.
            pin.setIsMin((65 == sceneParam.sceneType));
            pin.setDisplayNameWithAdsorbPoint(65 == sceneParam.sceneType);
            pin.setAllowDragTrigger(!sceneParam.disableDragTrigger);
            Logger2.log("mainpage", "enter add pinlistener");

            pin.setSceneId(getSceneId());
            // Types 85 and 86 override the settings above. Only 85 is min, adsorb names are off,
            // and drag triggering is allowed whatever `disableDragTrigger` says.
            if (sceneParam.sceneType == 86 || sceneParam.sceneType == 85) {
                pin.setIsMin(sceneParam.sceneType == 85);
                pin.setDisplayNameWithAdsorbPoint(false);
                pin.setAllowDragTrigger(true);
            }

            pin.show();
        } else {

            // Without a pin for this scene, any departure pin left in the factory under
            // "DEPARTURE_ID" is hidden.
            DeparturePin departurePin = (DeparturePin) componentFactory.getComponent("DEPARTURE_ID");
            if (departurePin != null) {
                departurePin.hide();
            }
        }

        // Registered on the local broadcast manager, so only broadcasts sent in-process through
        // that manager reach the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("sdk_address_address_selected_action");
        filter.addAction("sdk_address_city_selected_action");
        localBroadcastManager = LocalBroadcastManager.getInstance(
                sceneParam.context);
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);

        isSceneValid = true;
    }

    @Override
    public void leave() {
        isSceneValid = false;
        Logger2.log("mainpage", "leave");
        if (pin != null) {
            pin.removeFenceConfig(sceneParam.fenceConfig);

            //去除拖动大头针 监听
            if (scenePinListener != null) {
                pin.removePinListener(scenePinListener);
                Logger2.log("mainpage", "leave remove pinlistener");
                scenePinListener = null;
            }
            if (sceneDepartureListener != null) {
                pin.removeDepartureListener(sceneDepartureListener);
                Logger2.log("mainpage", "leave remove departurelistener");
                sceneDepartureListener = null;
            }

            pin.stopUpdateDeparturePinTimer();
        }

        //去除广播监听
        if (broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }

        //去除location 监听
        if (sceneLocationListener != null) {
            LocationHelper.getInstance(mapView.getContext()).stopLocation(sceneLocationListener);
            sceneLocationListener = null;
        }
    }

    /**
     * On a valid scene, location starts again. The pin is re-shown only if an `onPause` happened
     * earlier.
     */
    @Override
    public void onResume() {
        Logger2.log("mainpage", "onResume");
        if (!isSceneValid) {
            return;
        }
        LocationHelper.getInstance(mapView.getContext()).startLocation(sceneLocationListener);
        if(isPaused){
            if(pin != null) {
                pin.show();
            }
        }
    }

    /**
     * Stops location and hides the pin, and records the pause so that `onResume` shows the pin
     * again.
     */
    @Override
    public void onPause() {
        Logger2.log("mainpage", "onPause");
        if (!isSceneValid) {
            return;
        }
        LocationHelper.getInstance(mapView.getContext()).stopLocation(sceneLocationListener);
        isPaused = true;
        if(pin != null) {
            pin.hide();
        }
    }

    /**
     * Both overloads recentre through `handleResetToCurrent`. This one tracks the event only when
     * the reset came from the business side; the deprecated one always tracks.
     */
    @Override
    public void resetToCurrentLocation(Padding2 padding, boolean isBizReset) {
        handleResetToCurrent(padding);

        if(isBizReset) {
            MapFlowOmegaUtils.trackBaseBack(this.sceneParam);
        }
    }

    @Deprecated
    public void resetToCurrentLocation(Padding2 padding) {
        handleResetToCurrent(padding);
        MapFlowOmegaUtils.trackBaseBack(this.sceneParam);
    }

    /**
     * Returns silently when the scene is not valid or location permission is missing. Otherwise it
     * requests a location through the flow utils helper and drives the pin's locating state from
     * the callbacks.
     */
    private void handleResetToCurrent(Padding2 padding) {
        if (!isSceneValid) {
            Logger2.log("mainpage", "handleResetToCurrentLatlng not isSceneValid...");
            return;
        }

        if (!DepartureUtil.isHasLocationPermission(sceneParam.context)) {
            Logger2.log("mainpage", "handleResetToCurrentLatlng not has location permission...");
            return;
        }
        Logger2.log("mainpage", "handleResetToCurrentLatlng reset op: back_to_loc");

        com.didi.map.flow.utils.LocationHelper.deliverLocation(sceneParam.context, new LocationHelper.LocationListener() {
            @Override
            public void onStart() {
                Logger2.log("mainpage", "handleResetToCurrentLatlng onLocating...");
                if (pin == null) {
                    return;
                }
                pin.setLocating();
            }

            @Override
            public void onLocation(DIDILocation didiLocation) {
                // The dragged flag is cleared on every location result, effective or not, so the
                // pin counts as not dragged by the user.
                DepartureController.setHasDragged(false);
                if (pin == null) {
                    return;
                }
                // Only an effective fix moves the pin. It is marked gcj02 and recorded as the
                // "back_to_loc" operation at the scene zoom level.
                if (didiLocation != null && didiLocation.isEffective()) {
                    LocationPoint locationPoint = new LocationPoint();
                    locationPoint.coordinateType = "gcj02";
                    locationPoint.latLng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());

                    pin.setLocating(false);

                    Logger2.log("departurepin", "pin_loc using loc: %s", locationPoint.toString());

                    // Cleared so that the 5 m check waits for the loading callback of this move.
                    lastLatLng = null;
                    pin.setPinOperation("back_to_loc");
                    pin.setDepartureLocation(locationPoint.latLng, false,
                            getZoomLevel(), false, true,
                            locationPoint.coordinateType);
                    Logger2.log("mainpage", "reset op:%s center:%s", "back_to_loc", locationPoint);
                } else {
                    // Without an effective fix, the pin shows its not-effective state with the
                    // "unload" marker.
                    Logger2.log("mainpage", "handleResetToCurrentLatlng onLocationUpdate not effect...");
                    pin.notifyStartNotEffect("unload");
                }
            }

            @Override
            public void onOptionUpdated(int i, LocErrorInfo locErrorInfo) {
                Logger2.log("mainpage", "handleResetToCurrentLatlng onLocationErr i: " + i + " errInfo: " + locErrorInfo);
                DepartureController.setHasDragged(false);
                if (pin != null) {
                    pin.setStartNotEffect(i, locErrorInfo, "unload");
                }
            }

            @Override
            public void onError(String s, int i, String s1) {

            }
        });
    }

    /**
     * Coordinates given here are treated as gcj02.
     */
    public void setPinPosition(LatLng latLng) {
        setPinPositionWithSource(latLng, "gcj02");
    }

    /**
     * Changes only a pin that already exists. `enter()` copies the value from `sceneParam`, so a
     * value set here is not kept for the next pin the scene creates.
     */
    @Override
    public void setCancelLocationRequest(boolean isCancelLocationRequest) {
        Logger2.log("MapFlowView", "MainPageScene--setIsCancelLocationRequest--" + "!isSceneValid" + isSceneValid +
                "--(mPin != null)=" + (pin != null) + "isCancelLocationRequest" + isCancelLocationRequest);
        if (!isSceneValid) {
            return;
        }
        if (pin != null) {
            pin.mCancelLocationRequest = isCancelLocationRequest;
        }
    }

    /**
     * Moves the pin to the given point in the given coordinate type at the scene zoom, and clears
     * `lastLatLng` first so no stale 5 m match is possible.
     */
    public void setPinPositionWithSource(LatLng latLng, String source) {
        if (!isSceneValid) {
            return;
        }
        if (pin != null) {
            lastLatLng = null;
            pin.setDepartureLocation(latLng, true,
                    getZoomLevel(), false, true,
                    source);
            Logger2.log("mainpage", "setPinPosition latlng:%s", (latLng == null ? "no_latlng" : latLng.toString()));
        }
    }

    /**
     * Returns false when no pin was created.
     */
    public boolean isNearDeparture(int i) {
        return pin != null ? pin.isNearDeparture(i) : false;
    }

    /**
     * Called at the end of `handleCityChanged` with the broadcast city, which may be null.
     */
    protected void onCityChanged(RpcCity rpcCity) {

    }

    /**
     * Invoked from `handleAddressChanged` only when `addressType` is 2.
     */
    protected abstract void onAddressChanged(RpcPoi rpcPoi);

    /**
     * Passed to the pin in `enter()`; null by default.
     */
    @Override
    public String getSceneId() {
        return null;
    }

    public void onDepartureAnimation(long duration,
                                     Padding2 padding, int animationOption, DepartureAnimationCallback callback) {

    }

    /**
     * The components the factory keeps for this scene; the default is the departure pin only.
     */
    protected List<String> getComponentKeys(){
        return Arrays.asList(new String[]{"DEPARTURE_ID"});
    }

    /**
     * Called after every success and failure from both listeners, with the model built from that
     * result.
     */
    protected abstract void onPinChanged(DepartureModel departureModel);

    protected void onPinChangedWithContext(DepartureModel departureModel, Context context) {

    }

    protected void onPinPoiChangedWithInfo(DepartureModel departureModel, RpcPoiBaseInfo poiInfo, Context context) {

    }

    protected void onDragStarted() {

    }

    protected void onLocationChanged(DIDILocation didiLocation) {

    }

    /**
     * Read in `enter()` and before every programmatic pin move, so it must be usable from
     * `enter()` onwards.
     */
    protected abstract Float getZoomLevel();

    /**
     * This needs the flag and a commonAddressCallback, and a null request param aborts silently. On
     * success the flag is checked again, since it may have changed while the request was in
     * flight. A failure reports null whatever the flag.
     */
    protected void fetchCommonAddress(DepartureAddress address) {
        if (this.sceneParam != null && this.sceneParam.commonAddressEnabled && this.sceneParam.commonAddressCallback != null) {
            // A null parameter from the builder means the request cannot be formed, so nothing is
            // sent and no callback fires.
            SceneInfoParam param = FlowUtils.buildSceneInfoParam(this.sceneParam, address, mapView);
            if (param == null) {
                return;
            }
            commonAddressService.getSceneInfo(param,
                    new ModelCallback<SceneDataInfo>() {
                        @Override
                        public void onSuccess(SceneDataInfo sceneDataInfo) {
                            Logger2.log(TAG, " getCommonAddress success");
                            if (sceneParam.commonAddressCallback != null && sceneParam.commonAddressEnabled) {
                                sceneParam.commonAddressCallback.onGetCommonAddress(sceneDataInfo, true);
                            }
                        }

                        @Override
                        public void onFail(IOException exception) {
                            // The failure callback is invoked with a null result and `true` as the
                            // second argument, without checking the enabled flag.
                            Logger2.log(TAG, " getCommonAddress fail" + (exception != null ? exception.getCause() : ""));
                            if (sceneParam.commonAddressCallback != null) {
                                sceneParam.commonAddressCallback.onGetCommonAddress(null, true);
                            }
                        }
                    });
        } else {
            Logger2.log(TAG, " getCommonAddress return");
        }

    }


    /**
     * Moves the pin, or stores a pending departure, to a city picked by broadcast. A city equal to
     * the one `DepartureManager` already holds is ignored.
     */
    private void handleCityChanged(Intent intent) {
        RpcCity rpcCity = (RpcCity) intent.getSerializableExtra("city");
        if (rpcCity != null && DepartureManager.getInstance().getCityId() == rpcCity.cityId) {
            Logger2.log("mainpage", "The same city id: %s", rpcCity.cityId);
            return;
        }
        String coordinateType = rpcCity != null ? rpcCity.coordinate_type : "";
        LatLng center = rpcCity != null ? new LatLng(rpcCity.lat, rpcCity.lng) : null;
        // When the picked city is the current one known to `CityChangeHelper` (and not -1), the
        // center becomes the last device location instead of the city center. If there is no
        // device location, it falls back to the helper's stored point.
        if (rpcCity != null && rpcCity.cityId == CityChangeHelper.currentCityId &&
                CityChangeHelper.currentLatLng != null && rpcCity.cityId != -1) {
            DIDILocation loc = LocationHelper.getInstance(mapView.getContext()).getLastLocation();
            if (loc != null) {
                center = new LatLng(loc.getLatitude(), loc.getLongitude());
                // A location coordinate type of 0 maps to wgs84, and any other value to gcj02.
                coordinateType = loc.getCoordinateType() == 0 ?
                        "wgs84" :
                        "gcj02";
            } else {
                center = CityChangeHelper.currentLatLng;
                coordinateType = rpcCity.coordinate_type;
            }
        }
        // An empty type (no city, or a city without one) defaults to wgs84 for a Google map and
        // gcj02 for any other vendor.
        coordinateType = TextUtils.isEmpty(coordinateType) ?
                (mapView.getMapVendor() == MapVendor.GOOGLE ?
                        "wgs84" : "gcj02")
                : coordinateType;
        // With a pin, it moves straight to the center as a "change_city" operation. Without one,
        // `DepartureManager` is reset and given the center, the type and the city and
        // user-selected flags for later use.
        if (this.pin != null) {
            lastLatLng = null;
            this.pin.setPinOperation("change_city");
            this.pin.setDepartureLocation(center, true,
                    getZoomLevel(), true, true,
                    coordinateType);
            Logger2.log("mainpage", "receive city change op:%s city:%s",
                    "change_city", (rpcCity != null ? rpcCity.toString() : ""));
        } else {
            DepartureManager.reset();
            DepartureManager.getInstance().setCityChanged(true);
            DepartureManager.getInstance().setCoordinateType(coordinateType);
            DepartureManager.getInstance().setLatLng(center);
            DepartureManager.getInstance().setUserSelected(true);
        }
        onCityChanged(rpcCity);
    }

    /**
     * Acts only on a POI with base info. That early return leaves `addressType` unchanged, whereas
     * every other path resets it to 0 at the end.
     */
    private void handleAddressChanged(Intent intent) {
        RpcPoi poi = (RpcPoi) intent.getSerializableExtra("addr");
        if (poi == null || poi.base_info == null) {
            Logger2.log("mainpage", "address data error base_info is empty");
            return;
        }
        //拿到城市ID ，坐标
        int cityId = poi.base_info.city_id;
        // The city id and coordinate are recorded before branching, so they are updated for every
        // `addressType`.
        DepartureManager.getInstance().setCityId(cityId);
        final double lat = poi.base_info.lat;
        final double lng = poi.base_info.lng;
        CityChangeHelper.updateCity(cityId, new LatLng(lat, lng),
                LocationUtils.getLastLocation(mapView.getContext()));
        Logger2.log("mainpage", "receive address change addresstype: " + addressType);
        // Type 1 moves an existing pin to the picked POI and stores it in `lastPoiInfo` for the 5
        // m rule. Without a pin nothing moves, but the type is still reset.
        if (addressType == 1) {
            if (this.pin != null) {
                lastPoiInfo = poi.base_info;
                lastLatLng = null;

                String op = "sug_poi";
                // A true "rec" extra marks the move as "rec_poi"; otherwise it is "sug_poi".
                boolean record = (Boolean) intent.getSerializableExtra("rec");
                if (record) {
                    op = "rec_poi";
                }
                this.pin.setPinOperation(op);
                pin.setSugRecPoi(poi);
                // The POI's own coordinate type is used for the move.
                this.pin.setDepartureLocation(new LatLng(lat, lng), true,
                        getZoomLevel(), false, true,
                        lastPoiInfo.coordinate_type);
                Logger2.log("mainpage", "receive address change op:%s address:%s",
                        op, (lastPoiInfo == null ? "no_address" : lastPoiInfo.toString()));
                // A picked address counts as not dragged by the user.
                DepartureController.setHasDragged(false);
            }
        }
        if (addressType == 2) {
            onAddressChanged(poi);

        }
        // Reset so that a later broadcast without a newly set type neither moves the pin nor calls
        // `onAddressChanged`.
        addressType = 0;
    }

    /**
     * The pin stops showing its departure; the components go with the scene's factory.
     */
    @Override
    public void clear() {
        // Does nothing when `enter()` created no pin, for example when the scene is configured
        // without a departure pin.
        if (pin != null) {
            pin.hideDeparture();
        }
    }
}
