/*
 * Runs a confirm-order scene that has no map. On enter it starts location, registers a local
 * broadcast receiver for the address SDK's departure, city and destination results, and requests
 * start-point info for the best known coordinate. fetchDeparture builds a StartInfoParam and sends
 * it through PoiHttpClient, then either picks a start point from the reply or builds a default
 * "current location" address. Both outcomes go to a wrapping DepartureListener, which checks for a
 * city change and forwards to the caller's listener. isActive, set by enter and cleared by leave,
 * gates replies, lifecycle calls and picker launches, while DepartureManager and CityChangeHelper
 * hold static departure and city state.
 */
package com.didi.map.flow.scene.order.confirm.nomap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.R;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.component.departure.CityChangeHelper;
import com.didi.map.flow.component.departure.DepartureListener;
import com.didi.map.flow.component.departure.DepartureManager;
import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.utils.LocationUtils;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtils;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.address.AddressNavigator;
import com.sdk.address.AddressSdk;
import com.sdk.address.address.AddressException;
import com.sdk.address.waypoint.enetity.WayPointResult;
import com.sdk.od.MapODManager;
import com.sdk.od.constant.ODOperationType;
import com.sdk.od.constant.ODProducerType;
import com.sdk.od.model.ODProducerModel;
import com.sdk.od.model.PoiPair;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.PoiHttpClient;
import com.sdk.poibase.PoiSelectCallback;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NoMapOrderConfirmScene implements IScene, ConfirmSceneNavigator {
    /**
     * 中国国家id
     */
    private static final int CHINA_COUNTRY_ID = 86;
    /**
     * Used only in enter, to call updateComponents(null, null).
     */
    private ComponentFactory2 mapComponent;

    /**
     * Built once in the constructor and registered in enter; leave unregisters it and sets it to
     * null.
     */
    protected BroadcastReceiver departureReceiver;

    public static final String TAG = "NoMapOrderConfirmScene";

    /**
     * Internal wrapper around params.departureListener. leave nulls it, so broadcasts and late
     * replies stop forwarding to the caller.
     */
    protected DepartureListener departureListener;
    protected ConfirmSceneParams params;
    //跳转地址选择和地图选点
    private AddressNavigator poiSelector;

    /**
     * Records the addressType of the last picker opened through openAddressSelect or a Flagged
     * call; openPoiSelect leaves it unchanged.
     */
    protected int addressType = 0;

    /**
     * Copied from params at construction and replaceable through setSceneModel; later changes to
     * params.sceneModel are not seen.
     */
    private ProductModel sceneModel;

    /**
     * Written only by the wrapper's onDepartureAddressChanged; the local variable of the same name
     * in handleStations does not touch it.
     */
    protected LatLng departureLatLng;

    /**
     * True between enter and leave. While false, network replies are dropped and onResume, onPause
     * and every picker launch return at once.
     */
    protected boolean isActive;

    /**
     * Passed to LocationHelper start and stop calls; leave stops it and sets it to null.
     */
    protected LocationHelper.LocationListener locationListener;

    /**
     * PoiHttpClient instance selected by params.isDomestic, used here only for getStartInfo.
     */
    private PoiSelectCallback poiSearcher;

    /**
     * Captures params and the factory, then creates the picker navigator, HTTP client, receiver
     * and wrapper listener. Nothing is registered and no request is sent until enter.
     */
    public NoMapOrderConfirmScene(ConfirmSceneParams sceneParams, ComponentFactory2 componentFactory) {
        params = sceneParams;
        mapComponent = componentFactory;

        this.sceneModel = sceneParams.sceneModel;
        //初始化地址选择和地图选点
        poiSelector = AddressSdk.createNavigator(params.context);

        poiSearcher = PoiHttpClient.getInstance(params.context, params.isDomestic);

        departureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // Departure result. The code extra defaults to 0 when absent, so a missing code is
                // handled like any result other than RESULT_OK and only logged.
                if ("sdk_address_departure_selected_action".equals(intent.getAction())) {
                    int code = intent.getIntExtra("code", 0);
                    if (code != Activity.RESULT_OK) {
                        Logger2.info(TAG, "mBroadcastReceiver onReceive");
                        return;
                    }
                    DepartureAddress departureAddress = (DepartureAddress) intent.getSerializableExtra("addr");

                    if (departureAddress != null) {
                        RpcPoi addressPoi = departureAddress.getAddress();
                        // Without base info there are no coordinates to store, so the result is
                        // dropped without any callback.
                        if (addressPoi == null || !addressPoi.isBaseInforNotEmpty()) {
                            return;
                        }
                        RpcPoiBaseInfo info = addressPoi.base_info;
                        LatLng latLng = new LatLng(info.lat, info.lng);
                        //判断城市是否切换
                        if (CityChangeHelper.currentCityId != info.city_id && info.city_id > 0) {
                            // Only a positive city id that differs from the current one updates
                            // CityChangeHelper; an id of 0 or -1 never does.
                            CityChangeHelper.updateCity(info.city_id, latLng, LocationUtils.getLastLocation(context));
                        }

                        //记录数据
                        DepartureManager.reset();
                        // reset runs first so only this user-chosen point's fields remain. Pin and
                        // departure get the same coordinate and type, and absorb is forced true.
                        DepartureManager.getInstance().setUserSelected(true);
                        DepartureManager.getInstance().setPinCoordinateType(info.coordinate_type);
                        DepartureManager.getInstance().setPinLatLng(latLng);

                        DepartureManager.getInstance().setRecommendAbsorb(true);
                        DepartureManager.getInstance().setCoordinateType(info.coordinate_type);
                        DepartureManager.getInstance().setLatLng(latLng);

                        DepartureManager.getInstance().setCityId(info.city_id);

                        // Going through the wrapper runs its city check before the caller is
                        // notified. After leave this is null, so the choice is only stored and
                        // reported.
                        if (departureListener != null) {
                            departureListener.onDepartureAddressChanged(departureAddress);
                        }
                        MapUtils.reportOdStartPoi(departureAddress);
                    }
                } else if ("sdk_address_city_selected_action".equals(intent.getAction())) {
                    // A city change leads to a new start-point request for that city in
                    // onCitySelected.
                    onCitySelected(intent);

                } else if ("sdk_address_address_selected_action".equals(intent.getAction())) {
                    // Destination result: logs an OD operation that pairs the destination with the
                    // point it came from, if any.
                    RpcPoi endPoi = (RpcPoi) intent.getSerializableExtra("addr");
                    RpcPoi originOfEndPoi = (RpcPoi) intent.getSerializableExtra("originAddress");

                    String operation = intent.getStringExtra("operation");
                    if (endPoi != null) {
                        // With no origin, the destination is paired with itself and logged as
                        // RecSug.
                        if (originOfEndPoi == null) {
                            MapODManager.Companion.getInstance().logOperation(
                                    new ODProducerModel(ODProducerType.Anycar, false),
                                    ODOperationType.RecSug,
                                    new PoiPair(endPoi, endPoi)
                            );
                        } else {
                            // When there is an origin, a drag_map operation is logged as Other and
                            // any other operation as RecSug.
                            MapODManager.Companion.getInstance().logOperation(
                                    new ODProducerModel(ODProducerType.Anycar, false),
                                    TextUtils.equals(operation, "drag_map") ?
                                            ODOperationType.Other : ODOperationType.RecSug,
                                    new PoiPair(originOfEndPoi, endPoi)
                            );
                        }
                    }
                    WayPointResult wayPointResult = (WayPointResult) intent.getSerializableExtra("ExtraWayPointResult");

                    // Way points: entries with addressType 2 are only logged, and each other entry
                    // is collected for MapODManager's way-point list.
                    if (wayPointResult != null && wayPointResult.results != null && !wayPointResult.results.isEmpty()) {
                        List<WayPointDataPair> otherPois = new ArrayList<>();
                        for (WayPointDataPair dataPair : wayPointResult.results) {
                            if (dataPair.addressType == 2) {
                                // Logged as Other when the entry has an origin and the operation
                                // is not rec_poi, else RecSug. The pair's first point falls back
                                // to the entry's own POI when there is no origin.
                                MapODManager.Companion.getInstance().logOperation(
                                        new ODProducerModel(ODProducerType.Anycar, false),
                                        dataPair.originRpcPoi != null &&
                                                !TextUtils.equals(operation, "rec_poi") ?
                                                ODOperationType.Other : ODOperationType.RecSug,
                                        new PoiPair(dataPair.originRpcPoi == null ? dataPair.rpcPoi : dataPair.originRpcPoi, dataPair.rpcPoi)
                                );
                            } else {
                                otherPois.add(dataPair);
                            }
                        }
                        // setWayPoints is skipped when every entry had addressType 2, so it is
                        // never called with an empty list.
                        if (!otherPois.isEmpty()) {
                            MapODManager.Companion.getInstance().setWayPoints(
                                    new ODProducerModel(ODProducerType.Anycar, true), otherPois
                            );
                        }
                    }
                }
            }
        };

        // Each callback does nothing when params.departureListener is null, except
        // onFetchAddressFailed, which still reports the failed start point.
        departureListener = new DepartureListener() {
            @Override
            public void onDepartureLoading(LatLng latLng, String coordinateType) {
                if (params.departureListener != null) {
                    params.departureListener.onDepartureLoading(latLng, coordinateType);
                }
            }

            @Override
            public void onStartDragging() {
                //不处理
            }

            @Override
            public void onDepartureAddressChanged(DepartureAddress departureAddress) {
                if (params.departureListener != null) {
                    if (departureAddress != null && departureAddress.getAddress() != null) {
                        //先检查城市是否切换
                        RpcPoi addressPoi = departureAddress.getAddress();
                        if (addressPoi != null && addressPoi.isBaseInforNotEmpty()) {
                            RpcPoiBaseInfo info = addressPoi.base_info;
                            // The city-change callback fires before the address-change callback,
                            // and only for a positive city id that differs from CityChangeHelper's
                            // current one.
                            if (CityChangeHelper.currentCityId != info.city_id && info.city_id > 0) {
                                params.departureListener.onDepartureCityChanged(departureAddress);
                            }
                            //埋点上报
                            MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_success", addressPoi.searchId, addressPoi.base_info);
                            Logger2.info(TAG, "onDepartureAddressChanged fetch_success address:%s", (addressPoi.base_info != null ? addressPoi.base_info.toString() : ""));
                        }

                        if (addressPoi != null && addressPoi.isBaseInforNotEmpty()) {
                            // Then stores the departure position and passes it to CityChangeHelper
                            // together with the last known location.
                            departureLatLng = new LatLng(addressPoi.base_info.lat, addressPoi.base_info.lng);
                            CityChangeHelper.updateCity(addressPoi.base_info.city_id, departureLatLng, LocationUtils.getLastLocation(params.context));
                        }
                        MapUtils.reportOdStartPoi(departureAddress);
                    }
                    //回调结果
                    params.departureListener.onDepartureAddressChanged(departureAddress);
                }
            }

            @Override
            public void onFetchAddressFailed(DepartureAddress departureAddress) {
                // Builds a default info record for the failure tracking event. Coordinates and
                // name are copied only when the failed address has base info.
                RpcPoiBaseInfo info = new RpcPoiBaseInfo();
                info.poi_id = "rgeo_default";
                info.srctag = "android_default";
                info.coordinate_type = "gcj02";
                if (departureAddress != null) {
                    RpcPoi addressPoi = departureAddress.getAddress();
                    if (addressPoi != null && addressPoi.isBaseInforNotEmpty()) {
                        info.lat = addressPoi.base_info.lat;
                        info.lng = addressPoi.base_info.lng;
                        info.displayname = addressPoi.base_info.displayname;
                    }
                    // Reported even when no caller listener is set.
                    MapUtils.reportOdStartPoi(departureAddress);
                }
                info.is_recommend_absorb = 0;
                //回调结果
                if (params.departureListener != null) {
                    params.departureListener.onFetchAddressFailed(departureAddress);
                    //埋点上报
                    MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_fail", "fetchfail", info);
                    Logger2.info(TAG, "onPinFetchPoiFailed fetch_fail address:%s", info.toString());
                }
            }

            @Override
            public void onDepartureCityChanged(DepartureAddress departureAddress) {
                if (params.departureListener != null) {
                    params.departureListener.onDepartureCityChanged(departureAddress);
                    Logger2.info(TAG, "onDepartureCityChanged citychange");
                }
            }
        };
    }

    /**
     * 请求起点超级盘逆地址解析，车站，围栏等关键接口
     *
     * @param cordinate 实时定位的位置信息
     * @param startPoi  上车点的位置信息
     */
    private void fetchDeparture(final LatLng cordinate, final LatLng startPoi, String coordinateType, float accuracy, String provider, String requsetType) {

        // An empty coordinate type defaults to gcj02, and both the loading callback and the
        // request use that value.
        if (TextUtils.isEmpty(coordinateType)) {
            coordinateType = "gcj02";
        }

        // Loading is signalled even when fetchStartInfo is false. In that case no request follows
        // and this method produces no address callback.
        if (departureListener != null) {
            departureListener.onDepartureLoading(cordinate != null ? new LatLng(cordinate.latitude, cordinate.longitude) : null, coordinateType);
        }

        if (!params.fetchStartInfo) {
            return;
        }

        // The request needs params.sceneData, params.userInfo and params.poiProvider to be
        // non-null, because they are used without checks.
        final StartInfoParam infoParam = new StartInfoParam();
        infoParam.productid = params.sceneData.getProductId();
        infoParam.acckey = params.sceneData.getAccKey();

        final LatLng lastAddress = DepartureManager.getInstance().getDepartureLatLng();
        final LatLng lastCurrent = LocationUtils.getLastLocation(params.context);
        // The reverse-geocode point is taken in this order: startPoi, then the last location, then
        // DepartureManager's stored departure, then the live coordinate. For example, with
        // startPoi null and no last location, a stored departure is used.
        if (startPoi != null) {
            infoParam.reverseLat = startPoi.latitude;
            infoParam.reverseLng = startPoi.longitude;
        } else if (lastCurrent != null) {
            infoParam.reverseLat = lastCurrent.latitude;
            infoParam.reverseLng = lastCurrent.longitude;
        } else if (lastAddress != null) {
            infoParam.reverseLat = lastAddress.latitude;
            infoParam.reverseLng = lastAddress.longitude;
        } else if (cordinate != null) {
            infoParam.reverseLat = cordinate.latitude;
            infoParam.reverseLng = cordinate.longitude;
        }
        // The user position fields describe the device fix only, so they are left unset when
        // cordinate is null.
        if (cordinate != null) {
            infoParam.userLng = cordinate.longitude;
            infoParam.userLat = cordinate.latitude;
            infoParam.accuracy = accuracy;
            infoParam.provider = provider;
        }

        if (sceneModel != null) {
            if (!TextUtils.isEmpty(sceneModel.callerId)) {
                infoParam.callerId = sceneModel.callerId;
            }
            if (!TextUtils.isEmpty(sceneModel.extendParam)) {
                infoParam.extendParams = sceneModel.extendParam;
            }
        }
        infoParam.isPassenger = true;
        infoParam.coordinateType = coordinateType;
        infoParam.token = params.userInfo.getToken();
        infoParam.phoneNum = params.userInfo.getPhone();
        infoParam.passengerId = params.userInfo.getPassengerId();
        infoParam.departureTime = System.currentTimeMillis();
        infoParam.mapSdkType = "dmap";
        infoParam.filterRec = 4;
        infoParam.lang = LocaleCodeHolder.getInstance().getCurrentLang();

        infoParam.requsterType = DepartureUtil.getRequesterType(params.context);
        infoParam.wifiInfor = DepartureUtil.getConnectWifi();

        // The start point is sent as a full RpcPoi. The destination is sent only when it has base
        // info, and only that base info is sent.
        RpcPoi dpCardStartPoi = params.poiProvider.getStartPoi();
        if (dpCardStartPoi != null) {
            infoParam.startPoint = dpCardStartPoi;
        }

        RpcPoi dpCardEndPoi = params.poiProvider.getDestPoi();
        if (dpCardEndPoi != null && dpCardEndPoi.isBaseInforNotEmpty()) {
            infoParam.destPoint = dpCardEndPoi.base_info;
        }
        infoParam.requestSrcType = requsetType;

        // Both callbacks run later and check isActive first, so a reply that arrives after leave
        // is ignored.
        poiSearcher.getStartInfo(infoParam, new ModelCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo reverseStationsInfo) {
                handleStations(reverseStationsInfo);
            }

            @Override
            public void onFail(IOException e) {
                if (!isActive) {
                    return;
                }
                //仍然回调上车点结果
                if (departureListener != null) {
                    // Even on failure the caller gets a departure at the live coordinate, named
                    // with the localized current-location string and with absorb off. Its lat/lng
                    // stay unset when cordinate is null.
                    RpcPoi rpcPoi = new RpcPoi();
                    Logger2.info("nomapmainpage", "onFetchAddressFailed");
                    String displayStr = params.context.getResources().getString(R.string.mfv_current_location);
                    RpcPoiBaseInfo poiBaseInfo = new RpcPoiBaseInfo();
                    poiBaseInfo.poi_id = "rgeo_default";
                    poiBaseInfo.srctag = "android_default";
                    poiBaseInfo.displayname = displayStr;
                    poiBaseInfo.address = displayStr;
                    poiBaseInfo.addressAll = displayStr;
                    poiBaseInfo.coordinate_type = "gcj02";
                    if (cordinate != null) {
                        poiBaseInfo.lat = cordinate.latitude;
                        poiBaseInfo.lng = cordinate.longitude;
                    }
                    poiBaseInfo.is_recommend_absorb = 0;
                    rpcPoi.base_info = poiBaseInfo;
                    DepartureAddress departureAddress = new DepartureAddress(rpcPoi, false, displayStr);
                    departureAddress.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());

                    //埋点上报
                    MapFlowOmegaUtils.trackDepartureSendToBiz("nomapmainpage_fail", "fetchfail", poiBaseInfo);

                    //回调结果
                    departureListener.onFetchAddressFailed(departureAddress);
                }
            }

            private void handleStations(ReverseStationsInfo reverseStationsInfo) {
                if (!isActive) {
                    return;
                }
                // A null reply, a non-zero errno, or a reply with neither recommended start points
                // nor a list goes to onFail, so the caller still gets the default address.
                if (reverseStationsInfo == null || reverseStationsInfo.errno != 0) {
                    onFail(new IOException());
                    return;
                }

                if (CollectionUtil.isEmpty(reverseStationsInfo.getRecStartPoints())
                        && CollectionUtil.isEmpty(reverseStationsInfo.getList())) {
                    onFail(new IOException());
                    return;
                }
                if (departureListener == null) {
                    return;
                }

                // Domestic scenes in country 86 copy the reply's city id and name onto every
                // result POI that has base info, replacing each POI's own values.
                if (params.isDomestic && reverseStationsInfo.countryId == CHINA_COUNTRY_ID) {
                    if (!CollectionUtil.isEmpty(reverseStationsInfo.result)) {
                        for (RpcPoi item : reverseStationsInfo.result) {
                            if (item.base_info != null) {
                                item.base_info.city_id = reverseStationsInfo.cityId;
                                item.base_info.city_name = reverseStationsInfo.city;
                            }
                        }
                    }
                }

                reverseStationsInfo.updateStationTypeInfo();

                // Uses the first recommended point flagged for absorbing, otherwise the first
                // result. A missing point or one without base info ends in onFail.
                RpcPoi defaultStartPoi = pickStartPoint(reverseStationsInfo);
                if (defaultStartPoi != null && defaultStartPoi.base_info != null) {
                    Logger2.info("nomapmainpage", "onDepartureAddressChanged");
                    RpcPoiBaseInfo info = defaultStartPoi.base_info;
                    // The absorb flag is true only when is_recommend_absorb equals 1.
                    DepartureAddress departureAddress = new DepartureAddress(defaultStartPoi, (info.is_recommend_absorb == 1), info.displayname);
                    departureAddress.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());
                    departureAddress.setOperation(requsetType);
                    departureAddress.setSpecialPoiGuidance(reverseStationsInfo.specialPoiGuidance);
                    departureAddress.setGeofenceTags(reverseStationsInfo.geofenceTags);
                    departureAddress.setRecommendDestinations(reverseStationsInfo.recDestination);
                    departureAddress.setShowStationInfo(reverseStationsInfo.showStationInfo);
                    departureAddress.setFenceInfo(reverseStationsInfo.startFenceInfo);
                    departureAddress.setStationInfo(reverseStationsInfo.stationInfo);
                    departureAddress.setStationv2Info(reverseStationsInfo.stationInfoV2);
                    departureAddress.setDepartureRecCardInfor(reverseStationsInfo.depatureRecCardInfor);
                    departureAddress.setCarPoolExtraMsg(reverseStationsInfo.carPoolExtraMsg);
                    departureAddress.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());

                    LatLng departureLatLng;
                    departureLatLng = new LatLng(info.lat, info.lng);

                    // Stores the chosen point in DepartureManager. Unlike the broadcast path, this
                    // neither resets it nor marks it user-selected.
                    DepartureManager.getInstance().setCoordinateType(info.coordinate_type);
                    DepartureManager.getInstance().setLatLng(departureLatLng);

                    DepartureManager.getInstance().setCityId(info.city_id);
                    DepartureManager.getInstance().setRecommendAbsorb(info.is_recommend_absorb == 1);

                    //埋点上报
                    MapFlowOmegaUtils.trackDepartureSendToBiz("nomapmainpage_sucess", reverseStationsInfo.searchId, info);

                    // Goes through the wrapper, so the caller sees a city-change callback first
                    // when the city id differs.
                    departureListener.onDepartureAddressChanged(departureAddress);
                } else {
                    //获取到的上车点是空的
                    onFail(new IOException());
                }
            }
        });
    }

    /**
     * Returns the first recStartPoints entry that has base info and is_recommend_absorb 1, else
     * result[0], else null. For example, rec points with absorb 0 then 1 yield the second. This
     * reads recStartPoints and result, which are not the lists checked by the emptiness test in
     * handleStations.
     */
    private RpcPoi pickStartPoint(ReverseStationsInfo reverseStationsInfo) {
        if (!CollectionUtil.isEmpty(reverseStationsInfo.recStartPoints)) {
            for (RpcPoi poi : reverseStationsInfo.recStartPoints) {
                if (poi.isBaseInforNotEmpty() && poi.base_info.is_recommend_absorb == 1) {
                    return poi;
                }
            }
        }
        if (!CollectionUtil.isEmpty(reverseStationsInfo.result)) {
            return reverseStationsInfo.result.get(0);
        }
        return null;
    }

    /**
     * Starts location, registers the receiver for the three address-SDK actions and marks the
     * scene active. It then sends at most one start-point request: from the provider's start POI
     * when it has base info, else from the last location, else none.
     */
    @Override
    public void enter() {
        Logger2.info(TAG, "enter productid:%s", params.sceneData == null ? "no_biz" : params.sceneData.getProductId());
        mapComponent.updateComponents(null, null);

        LocationHelper.getInstance(params.context).startLocation(locationListener);

        IntentFilter commuteFilter = new IntentFilter();
        commuteFilter.addAction("sdk_address_address_selected_action");
        commuteFilter.addAction("sdk_address_departure_selected_action");
        commuteFilter.addAction("sdk_address_city_selected_action");
        LocalBroadcastManager.getInstance(params.context).registerReceiver(departureReceiver, commuteFilter);

        // Set before any request is sent, so replies to that request are accepted.
        isActive = true;

        DIDILocation location = LocationHelper.getInstance(params.context.getApplicationContext()).getLastLocation();
        LatLng lastCoordinate = null;
        String lastCoordinateType = "";

        if (location != null) {
            lastCoordinate = new LatLng(location.getLatitude(), location.getLongitude());
            // A coordinate type code of 0 maps to wgs84 and any other code to gcj02.
            lastCoordinateType = location.getCoordinateType() == 0 ? "wgs84" : "gcj02";
        }

        if (params.poiProvider != null && params.poiProvider.getStartPoi() != null && params.poiProvider.getStartPoi().isBaseInforNotEmpty()) {
            Logger2.info(TAG, "enter startend is not empty, fetchDeparture... " + params.poiProvider.getStartPoi());
            // The provider's start POI drives the reverse geocode, while the device fix, if any,
            // stays the user position; accuracy 0 and an empty provider are sent.
            fetchDeparture(lastCoordinate,
                    new LatLng(params.poiProvider.getStartPoi().base_info.lat, params.poiProvider.getStartPoi().base_info.lng),
                    TextUtils.isEmpty(lastCoordinateType) ? "gcj02" : lastCoordinateType,
                    0, "", "change_sub_product");
        } else if (lastCoordinate != null) {
            Logger2.info(TAG, "enter location is not empty, fetchDeparture... "
                    + (params.poiProvider != null ? params.poiProvider.getStartPoi() : null));
            // With no usable start POI, the device fix is both the user position and the
            // reverse-geocode point.
            fetchDeparture(lastCoordinate, lastCoordinate,
                    TextUtils.isEmpty(lastCoordinateType) ? "gcj02" : lastCoordinateType,
                    0, "", "follow_location");
        }
    }

    /**
     * Deactivates first so requests still in flight are ignored. It then drops the wrapper,
     * unregisters the receiver, stops location and clears DepartureLocationStore's additional
     * fence list. Each reference is nulled, so a repeated leave skips those steps.
     */
    @Override
    public void leave() {
        isActive = false;
        Logger2.info(TAG, "leave");
        departureListener = null;
        if (departureReceiver != null) {
            LocalBroadcastManager.getInstance(params.context).unregisterReceiver(departureReceiver);
            departureReceiver = null;
        }
        if (locationListener != null) {
            LocationHelper.getInstance(params.context).stopLocation(locationListener);
            locationListener = null;
        }
        DepartureLocationStore.getInstance().setAdditionalFenceList(null);
    }

    @Override
    public String getSceneId() {
        return "NOMAP_CONFIRM_SCENE_ID";
    }

    /**
     * The scene draws nothing on a map, so there is nothing to clear.
     */
    @Override
    public void clear() {
    }

    public void onMapLoaded(Padding2 arg0) {
    }

    @Override
    public void onResume() {
        Logger2.info(TAG, "onResume");
        // Restarts location only while active; before enter or after leave this only logs.
        if (!isActive) {
            return;
        }
        LocationHelper.getInstance(params.context).startLocation(locationListener);
    }

    @Override
    public void onPause() {
        Logger2.info(TAG, "onPause");
        // Stops location only while active, mirroring onResume.
        if (!isActive) {
            return;
        }
        LocationHelper.getInstance(params.context).stopLocation(locationListener);
    }

    @Override
    public void openPoiSelect(Activity activity, PoiSelectParam poiParam, int requestCode)
            throws AddressException {
        // Returns without launching while inactive. Otherwise it sets the confirm page id and the
        // old-mode flag directly on the caller's PoiSelectParam, but does not record addressType.
        if (!isActive) {
            return;
        }
        poiParam.entrancePageId = "confirmpage";
        if (params != null) {
            poiParam.isSupportRespectOldMode = params.supportRespectOldMode;
        }
        poiSelector.startPoiSelectForResult(activity, poiParam, requestCode);
    }

    @Override
    public void openPoiSelect(Fragment fragment, PoiSelectParam poiParam, int requestCode)
            throws AddressException {
        if (!isActive) {
            return;
        }
        poiParam.entrancePageId = "confirmpage";
        if (params != null) {
            poiParam.isSupportRespectOldMode = params.supportRespectOldMode;
        }
        poiSelector.startPoiSelectForResultFromFragment(fragment, poiParam, requestCode);
    }

    @Override
    public void openAddressSelect(Activity activity, PoiSelectParam poiParam, int requestCode) throws AddressException {
        // Unlike openPoiSelect, records addressType and does not set the old-mode flag.
        if (!isActive) {
            return;
        }
        addressType = poiParam.addressType;
        poiParam.entrancePageId = "confirmpage";
        poiSelector.startPoiSelect(activity, poiParam, requestCode);
    }

    @Override
    public void openAddressSelect(Fragment fragment, PoiSelectParam poiParam, int requestCode)
            throws AddressException {
        if (!isActive) {
            return;
        }
        addressType = poiParam.addressType;
        poiParam.entrancePageId = "confirmpage";
        poiSelector.startPoiSelectFromFragment(fragment, poiParam, requestCode);
    }

    @Override
    public void openPoiSelectFlagged(Activity activity, PoiSelectParam poiParam, int requestCode, boolean clearBackStack)
            throws AddressException {
        // Records addressType and the page id, then passes clearBackStack through to the transient
        // picker launch.
        if (!isActive) {
            return;
        }
        addressType = poiParam.addressType;
        poiParam.entrancePageId = "confirmpage";
        poiSelector.startPoiSelectTransientWithFlag(activity, poiParam, requestCode, clearBackStack);
    }

    @Override
    public void openPoiSelectFlagged(Fragment fragment, PoiSelectParam poiParam, int requestCode, boolean clearBackStack)
            throws AddressException {
        if (!isActive) {
            return;
        }
        addressType = poiParam.addressType;
        poiParam.entrancePageId = "confirmpage";
        poiSelector.startPoiSelectTransientFromFragmentWithFlag(fragment, poiParam, requestCode, clearBackStack);
    }

    @Override
    public void setSceneModel(ProductModel sceneModel) {
        // Only affects start-info requests built after this call.
        this.sceneModel = sceneModel;
    }

    private void onCitySelected(Intent intent) {
        RpcCity city = (RpcCity) intent.getSerializableExtra("city");
        // A city whose id equals DepartureManager's current one is ignored. Any other city,
        // including null, resets the departure and triggers a new request.
        if (city != null && DepartureManager.getInstance().getCityId() == city.cityId) {
            Logger2.info(TAG, "The same city id: %s", city.cityId);
            return;
        }

        LatLng latLng2cal = null;
        String coordinateType = "";

        //当城市id跟定位城市id一致时，取定位的经纬度信息
        if (city != null && city.cityId == CityChangeHelper.currentCityId && CityChangeHelper.currentLatLng != null && city.cityId != -1) {
            // In the city of the current location, the live fix is preferred over
            // CityChangeHelper's stored position; a city id of -1 never takes this branch.
            DIDILocation location = LocationHelper.getInstance(params.context.getApplicationContext()).getLastLocation();
            if (location != null) {
                latLng2cal = new LatLng(location.getLatitude(), location.getLongitude());
                coordinateType = location.getCoordinateType() == 0 ? "wgs84" : "gcj02";
            } else {
                latLng2cal = CityChangeHelper.currentLatLng;
                coordinateType = city.coordinate_type;
            }
        } else if (city != null) {
            // Any other city uses its own lat/lng and coordinate type.
            latLng2cal = new LatLng(city.lat, city.lng);
            coordinateType = city.coordinate_type;
        }
        // A null city still gets here with null coordinates, so fetchDeparture falls back to the
        // last location or stored departure.
        DepartureManager.reset();
        DepartureManager.getInstance().setUserSelected(true);
        //拉取上车点数据
        fetchDeparture(latLng2cal, latLng2cal,
                TextUtils.isEmpty(coordinateType) ? "gcj02" : coordinateType, 0, "",
                "change_city");
    }
}
