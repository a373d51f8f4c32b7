/*
 * Keeps the passenger's pickup point current on a main page that has no map, by combining location
 * updates, a reverse-geocoding request and broadcasts from the address pages. enter registers a
 * location listener, a local broadcast receiver and a login listener, then requests a first pickup
 * from the route's start point or the last known location. leave undoes all of that and clears
 * sceneValid, so callbacks that arrive late are dropped. Each reverse-geocoding request goes
 * through requestDeparture; its reply becomes a DepartureAddress, is written into the shared
 * DepartureManager singleton and reaches sceneParams.departureCallback through departureListener.
 * A main-thread timer, pin moves, onResume and large location changes all call validateDeparture,
 * which uses the age and distance of the stored pickup to decide whether to geocode again.
 */
package com.didi.map.flow.scene.mainpage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.map.util.PolygonUtils;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.R;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.component.departure.CityChangeHelper;
import com.didi.map.flow.component.departure.DepartureListener;
import com.didi.map.flow.component.departure.DepartureManager;
import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.scene.IScene;
import com.didi.map.flow.utils.LocationRequestUtils;
import com.didi.map.flow.utils.MapConstants;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.LocationUtils;
import com.didi.map.flow.utils.MapUtils;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.sdk.address.AddressSdk;
import com.sdk.address.address.AddressException;
import com.sdk.address.AddressNavigator;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.PoiHttpClient;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectCallback;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NoMapMainPageScene implements IScene, MainPageScene {
    /**
     * Compared with the countryId of a reverse-geocoding reply. Only when it matches in chinaMode
     * are the reply's city id and city name copied onto every result point.
     */
    private static int chinaCountryId = 86;
    public static final String TAG = "NoMapMainPageScene";
    // Service
    private AddressNavigator addressService;
    /**
     * Built in the constructor from sceneParams.chinaMode; requestDeparture sends every
     * StartInfoParam through it.
     */
    private PoiSelectCallback poiService;
    /**
     * Starts as sceneParams.productModel and can be replaced through setRequestExtras.
     * requestDeparture copies its callerId and extendParam into each request, but only when they
     * are non-empty.
     */
    private ProductModel requestExtras;
    // business
    protected SceneParams sceneParams;
    /**
     * enter calls updateComponents(null, null) on it once, and nothing else in this class uses it.
     */
    private ComponentFactory2 departureComponent;

    /**
     * Created in the constructor but registered only in enter, then unregistered and nulled in
     * leave. It handles departure picks and city picks coming from the address pages.
     */
    protected BroadcastReceiver broadcastReceiver;
    /**
     * Set to null in leave, so requestDeparture and its reply callbacks skip every notification
     * once the scene has left.
     */
    protected DepartureListener departureListener;//起点监听
    /**
     * Started in enter and onResume and stopped in onPause and leave; leave also nulls it.
     */
    protected LocationHelper.LocationListener locationCallback;//定位回调

    private RpcPoiBaseInfo rpcBaseInfo;
    /**
     * Last address handed to departureListener, on success or on failure. isInAdditionalFence
     * reads it.
     */
    private DepartureAddress departureAddress;
    /**
     * Coordinates of the last pickup delivered successfully; set only when a departureCallback
     * exists.
     */
    protected LatLng lastLatLng;
    /**
     * Copied from sceneParams at construction and changed only through setCancelLocationRequest.
     * While it is true, validateDeparture and needRgeo do nothing. locationCallback reads
     * sceneParams.cancelLocationRequest instead of this field.
     */
    private boolean cancelLocationRequest = false;
    /**
     * True from the moment a pickup request starts until departureListener reports success or
     * failure. validateDeparture returns early while it is set, so it never starts a second
     * request on top of one still in flight.
     */
    private boolean departureLoading = false;
    /**
     * True only between enter and leave. Asynchronous location and geocoding callbacks check it,
     * so results that arrive after leave are discarded.
     */
    protected boolean sceneValid;


    //登录成功后重新定位并反解起点
    private final LoginListeners.ForgetPasswordListener loginListener = new LoginListeners.ForgetPasswordListener() {
        // Registered in enter and removed in leave. After a login succeeds, it asks for a fresh
        // location. An effective location clears the user-selected flag and is reverse-geocoded as
        // follow_location. A missing or ineffective location is reported to
        // sceneParams.locationListener as option update 998 with an empty LocErrorInfo.
        @Override
        public void onSuccess(Activity activity, String type) {
            if (sceneParams != null && sceneParams.context != null) {
                LocationRequestUtils.requestLocation(sceneParams.context,
                        new LocationHelper.LocationListener() {
                            @Override
                            public void onStart() {
                                Logger2.info(TAG, "login onSuccess onLocating");
                                if (null != sceneParams && null != sceneParams.locationListener) {
                                    sceneParams.locationListener.onStart();
                                }
                            }

                            @Override
                            public void onLocation(DIDILocation didiLocation) {
                                Logger2.info(TAG, "login onSuccess onLocationUpdate didiLocation: " + didiLocation);
                                if (null != didiLocation && didiLocation.isEffective()) {
                                    // Clearing the flag lets later updates in locationCallback
                                    // move the pickup again; while the flag is set,
                                    // locationCallback ignores them.
                                    DepartureManager.getInstance().setUserSelected(false);
                                    // reverseGeocodeLocation passes the location only as the user
                                    // position. The reverse point is therefore the stored pin or
                                    // departure whenever DepartureManager still holds one.
                                    reverseGeocodeLocation(didiLocation, "follow_location");
                                    Logger2.info("nomapmainpage", "Loginloc onSuccess --loc =" + new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude()));
                                } else {
                                    if (null != sceneParams && null != sceneParams.locationListener) {
                                        sceneParams.locationListener.onOptionUpdated(998, new LocErrorInfo());
                                    }
                                }
                            }

                            @Override
                            public void onOptionUpdated(int type, LocErrorInfo errInfo) {
                                Logger2.info(TAG, "login onSuccess onLocationErr errInfo: " + errInfo);
                                if (null != sceneParams && null != sceneParams.locationListener) {
                                    sceneParams.locationListener.onOptionUpdated(type, errInfo);
                                }
                            }

                            @Override
                            public void onError(String errtype, int errCode, String msg) {
                            }
                        });
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Only builds collaborators and the three listeners; nothing is registered or requested until
     * enter. sceneParams must be non-null, because its fields are read directly here.
     */
    public NoMapMainPageScene(SceneParams sceneParams, ComponentFactory2 componentFactory2) {
        this.sceneParams = sceneParams;
        departureComponent = componentFactory2;
        requestExtras = this.sceneParams.productModel;
        addressService = AddressSdk.createNavigator(this.sceneParams.context);
        poiService = PoiHttpClient.create(this.sceneParams.context, this.sceneParams.chinaMode);
        cancelLocationRequest = sceneParams.cancelLocationRequest;
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // A departure chosen in the address page is accepted only with a RESULT_OK code
                // and an address whose base info is filled. Anything else is dropped without
                // notifying anyone.
                if ("sdk_address_departure_selected_action".equals(intent.getAction())) {
                    int code = intent.getIntExtra("code", 0);
                    if (code != Activity.RESULT_OK) {
                        Logger2.info(TAG, "mBroadcastReceiver onReceive");
                        return;
                    }
                    DepartureAddress departureAddress = (DepartureAddress) intent.getSerializableExtra("addr");
                    if (departureAddress == null) {
                        return;
                    }
                    RpcPoi poi = departureAddress.getAddress();
                    if (poi == null || !poi.isBaseInforNotEmpty()) {
                        return;
                    }
                    RpcPoiBaseInfo baseInfo = poi.base_info;
                    LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);

                    // DepartureManager is a shared singleton. It is reset, then filled with the
                    // chosen point as both departure and pin, and flagged user-selected and
                    // manual. This keeps locationCallback and validateDeparture from replacing the
                    // pickup while it is still fresh.
                    DepartureManager.reset();
                    DepartureManager.getInstance().setUserSelected(true);
                    DepartureManager.getInstance().setCoordinateType(baseInfo.coordinate_type);
                    DepartureManager.getInstance().setLatLng(latLng);
                    DepartureManager.getInstance().setPinManual(true);
                    DepartureManager.getInstance().setPinCoordinateType(baseInfo.coordinate_type);
                    DepartureManager.getInstance().setPinLatLng(latLng);
                    DepartureManager.getInstance().setCityId(baseInfo.city_id);

                    // Follows the same path as a geocoded reply, so departureCallback hears about
                    // the change and departureAddress is stored.
                    if (departureListener != null) {
                        departureListener.onDepartureAddressChanged(departureAddress);
                    }
                    // Only a positive city id that differs from CityChangeHelper.currentCityId
                    // triggers updateCity. The device's last location is passed along with the
                    // chosen point.
                    if (CityChangeHelper.currentCityId != baseInfo.city_id && baseInfo.city_id > 0) {
                        CityChangeHelper.updateCity(baseInfo.city_id, latLng, LocationUtils.getLastLocation(context));
                    }
                    //添加OD点打点
                    if (departureListener == null || NoMapMainPageScene.this.sceneParams.departureCallback == null) {
                        MapUtils.reportOdStartPoi(departureAddress);
                    }
                } else if ("sdk_address_city_selected_action".equals(intent.getAction())) {
                    // City picks are handled in onCitySelected, which starts a fresh
                    // reverse-geocoding request.
                    onCitySelected(intent);
                }
            }
        };

        // 起点监听
        departureListener = new DepartureListener() {
            // Marks a request as in flight and forwards the point and its coordinate type.
            // requestDeparture calls this before it checks needDeparture.
            @Override
            public void onDepartureLoading(LatLng latlng, String coordinateType) {
                departureLoading = true;
                if (NoMapMainPageScene.this.sceneParams.departureCallback != null) {
                    NoMapMainPageScene.this.sceneParams.departureCallback.onDepartureLoading(latlng, coordinateType);
                }
            }

            // Clears the in-flight flag and stores the address even when no departureCallback is
            // set. Everything else in this method runs only when a callback exists.
            @Override
            public void onDepartureAddressChanged(DepartureAddress departureAddress) {
                departureLoading = false;
                NoMapMainPageScene.this.departureAddress = departureAddress;
                if (NoMapMainPageScene.this.sceneParams.departureCallback != null) {
                    if (departureAddress != null && departureAddress.getAddress() != null) {
                        RpcPoi poi = departureAddress.getAddress();
                        if (poi != null && poi.isBaseInforNotEmpty()) {
                            RpcPoiBaseInfo baseInfo = poi.base_info;
                            // The city-change decision compares against
                            // CityChangeHelper.currentCityId before updateCity runs below with
                            // this address's city, so it sees the previous city. A city id of 0 or
                            // below never counts as a change.
                            if (CityChangeHelper.currentCityId != baseInfo.city_id && baseInfo.city_id > 0) {
                                NoMapMainPageScene.this.sceneParams.departureCallback.onDepartureCityChanged(departureAddress);
                            }
                            MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_success", poi.searchId, poi.base_info);
                            Logger2.info("nomapmainpage", "onDepartureAddressChanged fetch_success address:%s", poi.base_info != null ? poi.base_info.toString() : "");

                        }
                        if (poi != null && poi.isBaseInforNotEmpty()) {
                            lastLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                            CityChangeHelper.updateCity(poi.base_info.city_id, lastLatLng,
                                    LocationUtils.getLastLocation(NoMapMainPageScene.this.sceneParams.context));
                        }
                        //添加OD点打点
                        MapUtils.reportOdStartPoi(departureAddress);
                    }
                    // Called for any address, including null or one without a POI, as long as a
                    // departureCallback exists.
                    NoMapMainPageScene.this.sceneParams.departureCallback.onDepartureAddressChanged(departureAddress);
                }
            }

            @Override
            public void onFetchAddressFailed(DepartureAddress departureAddress) {
                // Failure also clears the in-flight flag and stores the fallback address built by
                // requestDeparture's onFail. isInAdditionalFence later recognises that address by
                // its srctag and skips it.
                departureLoading = false;
                NoMapMainPageScene.this.departureAddress = departureAddress;
                // This base info exists only for the tracking call below. It copies the
                // coordinates and display name of the failed address and is never passed to
                // departureCallback.
                RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                baseInfo.poi_id = "rgeo_default";
                baseInfo.srctag = "android_default";
                baseInfo.coordinate_type = "gcj02";
                if (departureAddress != null) {
                    RpcPoi poi = departureAddress.getAddress();
                    if (poi != null && poi.isBaseInforNotEmpty()) {
                        baseInfo.lat = poi.base_info.lat;
                        baseInfo.lng = poi.base_info.lng;
                        baseInfo.displayname = poi.base_info.displayname;
                    }
                    //添加OD点打点
                    MapUtils.reportOdStartPoi(departureAddress);
                }
                baseInfo.is_recommend_absorb = 0;
                if (NoMapMainPageScene.this.sceneParams.departureCallback != null) {
                    NoMapMainPageScene.this.sceneParams.departureCallback.onFetchAddressFailed(departureAddress);
                    MapFlowOmegaUtils.trackDepartureSendToBiz("mainpagescene_fail", "fetchfail", baseInfo);
                    Logger2.info("nomapmainpage", "onPinFetchPoiFailed fetch_fail address:%s", baseInfo.toString());
                }
                rpcBaseInfo = null;
            }

            @Override
            public void onDepartureCityChanged(DepartureAddress departureAddress) {
                if (NoMapMainPageScene.this.sceneParams.departureCallback != null) {
                    NoMapMainPageScene.this.sceneParams.departureCallback.onDepartureCityChanged(departureAddress);
                    Logger2.info("nomapmainpage", "onDepartureCityChanged citychange");
                }
            }

            @Override
            public void onStartDragging() {
            }
        };

        // Continuous location listener. onStart, onOptionUpdated and onError go straight to
        // sceneParams.locationListener. A location is forwarded only after it has passed the
        // pickup-distance check below.
        locationCallback = new LocationHelper.LocationListener() {
            @Override
            public void onStart() {
                if (null != sceneParams && null != sceneParams.locationListener) {
                    sceneParams.locationListener.onStart();
                }
            }

            @Override
            public void onLocation(DIDILocation didiLocation) {
                // Locations are dropped after leave, while sceneParams.cancelLocationRequest is
                // set, and while the user has chosen the pickup, because a chosen point should not
                // follow the device.
                if (!sceneValid) {
                    return;
                }

                if (sceneParams.cancelLocationRequest) {
                    return;
                }

                if (null == didiLocation) {
                    return;
                }

                // 用户指定上车点 不在通过定位来更新地图中心点
                if (DepartureManager.getInstance().isUserSelected()) {
                    return;
                }

                LatLng curLatlng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());

                LatLng lastLatlng = null;

                // Prefers the departure coordinates and falls back to the pin. If DepartureManager
                // holds neither, there is nothing to compare against and the location is dropped.
                if (DepartureManager.getInstance().getDepartureLatLng() != null) {
                    lastLatlng = DepartureManager.getInstance().getDepartureLatLng();
                } else {
                    lastLatlng = DepartureManager.getInstance().getPinLatLng();
                }

                if (lastLatlng == null) {
                    return;
                }

                //距离起点未超过有效距离时不处理
                if (MapUtils.distanceMeters(lastLatlng, curLatlng) <= MapConstants.getPoiValidityDistance()) {
                    return;
                }

                // validateDeparture receives this location as previousLoc and, for VALID_LOCATION,
                // uses it directly instead of asking for a new one. The outer listener hears about
                // the location only afterwards.
                validateDeparture("VALID_LOCATION", didiLocation);

                if (null != sceneParams && null != sceneParams.locationListener) {
                    sceneParams.locationListener.onLocation(didiLocation);
                }

            }

            @Override
            public void onOptionUpdated(int changeType, LocErrorInfo errInfo) {
                if (null != sceneParams && null != sceneParams.locationListener) {
                    sceneParams.locationListener.onOptionUpdated(changeType, errInfo);
                }
            }

            @Override
            public void onError(String e, int i, String s) {
                if (null != sceneParams && null != sceneParams.locationListener) {
                    sceneParams.locationListener.onError(e, i, s);
                }
            }
        };
    }

    /**
     * Builds a request in which the location is only the user position and no explicit reverse
     * point is given. Coordinate type 0 maps to wgs84 and any other value to gcj02. A null
     * location sends a request with no user position at all.
     */
    private void reverseGeocodeLocation(DIDILocation loc, String reversetype) {
        if (loc == null) {
            requestDeparture(null, null, "gcj02", 0, "", reversetype);
        } else {
            requestDeparture(new LatLng(loc.getLatitude(), loc.getLongitude()), null, loc.getCoordinateType() == 0 ? "wgs84" : "gcj02",
                    loc.getAccuracy(), loc.getProvider(), reversetype);
        }
    }

    /**
     * Builds a StartInfoParam and sends it through poiService; the reply comes back asynchronously
     * in handleResult or onFail. locLatlng is where the user is and fills userLat, userLng,
     * accuracy and provider. latLng is an explicit point to reverse-geocode. An empty
     * coordinateType falls back to gcj02.
     */
    private void requestDeparture(LatLng locLatlng, LatLng latLng, String coordinateType, float accuracyOri, String provider, final String reverseType) {
        if (TextUtils.isEmpty(coordinateType)) {
            coordinateType = "gcj02";
        }
        // Loading is announced before the needDeparture check, so callers receive a loading event
        // even when no request follows.
        if (departureListener != null) {
            departureListener.onDepartureLoading((locLatlng != null ? new LatLng(locLatlng.latitude, locLatlng.longitude) : null), coordinateType);
        }

        if (!sceneParams.needDeparture) {
            return;
        }
        departureLoading = true;
        StartInfoParam startInfoParam = new StartInfoParam();
        startInfoParam.productid = sceneParams.business.getProductId();
        startInfoParam.acckey = sceneParams.business.getAccKey();
        LatLng dptLatlng = DepartureManager.getInstance().getDepartureLatLng();
        LatLng pinLatlng = DepartureManager.getInstance().getPinLatLng();
        // The reverse point is chosen in this order: explicit latLng, then the stored pin, then
        // the departure, then the user position. Example: fetchDepartureAt(p, ...) passes no
        // latLng, so if a pin exists the request reverses the pin, not p; p is used only when
        // neither pin nor departure exists. If all are null, reverseLat and reverseLng keep their
        // defaults.
        if (latLng != null) {
            startInfoParam.reverseLat = latLng.latitude;
            startInfoParam.reverseLng = latLng.longitude;
        } else if (pinLatlng != null) {
            startInfoParam.reverseLat = pinLatlng.latitude;
            startInfoParam.reverseLng = pinLatlng.longitude;
        } else if (dptLatlng != null) {
            startInfoParam.reverseLat = dptLatlng.latitude;
            startInfoParam.reverseLng = dptLatlng.longitude;
        } else if (locLatlng != null) {//定位失败
            startInfoParam.reverseLat = locLatlng.latitude;
            startInfoParam.reverseLng = locLatlng.longitude;
        }

        // Accuracy and provider are sent only together with a user position; with a null locLatlng
        // they are left unset.
        if (locLatlng != null) {
            startInfoParam.userLng = locLatlng.longitude;
            startInfoParam.userLat = locLatlng.latitude;
            startInfoParam.accuracy = accuracyOri;
            startInfoParam.provider = provider;
        }

        if (requestExtras != null) {
            if (!TextUtils.isEmpty(requestExtras.callerId)) {
                startInfoParam.callerId = requestExtras.callerId;
            }
            if (!TextUtils.isEmpty(requestExtras.extendParam)) {
                startInfoParam.extendParams = requestExtras.extendParam;
            }
        }


        startInfoParam.isPassenger = true;
        startInfoParam.coordinateType = coordinateType;
        // sceneParams.userInfo, business and routePoints are dereferenced without checks, so they
        // must be set whenever needDeparture is true.
        startInfoParam.token = sceneParams.userInfo.getToken();
        startInfoParam.phoneNum = sceneParams.userInfo.getPhone();
        startInfoParam.passengerId = sceneParams.userInfo.getPassengerId();
        startInfoParam.departureTime = System.currentTimeMillis();
        startInfoParam.mapSdkType = "dmap";

        startInfoParam.filterRec = 4;//过滤点类型
        startInfoParam.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        //添加 Requester_type和wifi信息
        startInfoParam.requsterType = DepartureUtil.getRequesterType(sceneParams.context);
        startInfoParam.wifiInfor = DepartureUtil.getConnectWifi();

        //传递起点和终点
        RpcPoi startPoint = sceneParams.routePoints.getStartPoi();
        // The start POI is sent as it is. The destination is sent only when its base info is
        // filled, and then only that base info.
        if (startPoint != null) {
            startInfoParam.startPoint = startPoint;
        }
        RpcPoi endPoint = sceneParams.routePoints.getDestPoi();
        if (endPoint != null && endPoint.isBaseInforNotEmpty()) {
            startInfoParam.destPoint = endPoint.base_info;
        }

        // 用于埋点
        startInfoParam.requestSrcType = reverseType;

        poiService.requestStartInfo(startInfoParam, new ModelCallback<ReverseStationsInfo>() {

            @Override
            public void onSuccess(ReverseStationsInfo rod) {
                handleResult(rod);
            }

            // Accepts a reply only when errno is 0 and there is at least one recommended start
            // point or list entry. Every other case, including a null reply, goes to onFail, which
            // hands the listener a fallback address. Replies arriving after leave are discarded
            // before anything else happens.
            public void handleResult(ReverseStationsInfo rod) {
                if (!sceneValid) {
                    return;
                }
                if (rod != null && rod.errno == 0) {
                    //推荐起点和结果列表都为空时按失败处理
                    boolean reverseEmpty = CollectionUtil.isEmpty(rod.getRecStartPoints())
                            && CollectionUtil.isEmpty(rod.getList());
                    if (reverseEmpty) {
                        onFail(new IOException());
                        return;
                    }
                    // After leave, departureListener is null, and the reply is dropped without
                    // touching DepartureManager.
                    if (departureListener == null) {
                        return;
                    }
                    // In chinaMode, when the reply's countryId equals chinaCountryId, the
                    // reply-level cityId and city name overwrite each result's base info. The
                    // chosen point, and the city id stored below, then carry the reply's city.
                    if (sceneParams.chinaMode && rod.countryId == chinaCountryId && !CollectionUtil.isEmpty(rod.result)) {
                        //中国模式下，将反解结果的城市信息写入每个点
                        for (RpcPoi rpcPoi : rod.result) {
                            if (rpcPoi.base_info != null) {
                                rpcPoi.base_info.city_id = rod.cityId;
                                rpcPoi.base_info.city_name = rod.city;
                            }
                        }
                    }
                    rod.updateStationTypeInfo();
                    RpcPoi startPoint = pickStartPoint(rod);
                    if (startPoint != null) {
                        Logger2.info("nomapmainpage", "onDepartureAddressChanged");
                        RpcPoiBaseInfo baseInfo = startPoint.base_info;
                        // An is_recommend_absorb of 1 marks a recommended snap point. It sets both
                        // the DepartureAddress recommendation flag and the pin's manual flag
                        // below.
                        boolean recommend = startPoint.base_info.is_recommend_absorb == 1;
                        DepartureAddress departureAddress = new DepartureAddress(startPoint, recommend, baseInfo.displayname);
                        departureAddress.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());
                        departureAddress.setOperation(reverseType);//设置本次请求的类型
                        //设置接骨点描述文案
                        departureAddress.setSpecialPoiGuidance(rod.specialPoiGuidance);
                        //设置围栏内特殊文案
                        departureAddress.setGeofenceTags(rod.geofenceTags);
                        departureAddress.setRecommendDestinations(rod.recDestination);
                        departureAddress.setShowStationInfo(rod.showStationInfo);
                        departureAddress.setFenceInfo(rod.startFenceInfo);

                        // 车站快捷车站位配置信息
                        departureAddress.setStationInfo(rod.stationInfo);
                        departureAddress.setStationv2Info(rod.stationInfoV2);
                        //设置起点智能推荐信息
                        departureAddress.setDepartureRecCardInfor(rod.depatureRecCardInfor);

                        //设置多运力信息
                        departureAddress.setCarPoolExtraMsg(rod.carPoolExtraMsg);
                        departureAddress.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());
                        LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
                        // Only the pin side of DepartureManager is written here, and it is written
                        // before the listener runs. Code reacting to the new address therefore
                        // already sees the new pin, coordinate type and city id.
                        DepartureManager.getInstance().setPinCoordinateType(baseInfo.coordinate_type);
                        DepartureManager.getInstance().setPinLatLng(latLng);
                        DepartureManager.getInstance().setCityId(baseInfo.city_id);
                        DepartureManager.getInstance().setPinManual(baseInfo.is_recommend_absorb == 1);
                        MapFlowOmegaUtils.trackDepartureSendToBiz("nomapmainpage_sucess", rod.searchId, startPoint.base_info);
                        departureListener.onDepartureAddressChanged(departureAddress);
                    } else {
                        //推荐起点为空
                        onFail(new IOException());
                    }
                } else {
                    onFail(new IOException());
                }
            }

            @Override
            public void onFail(IOException e) {
                if (!sceneValid) {
                    return;
                }
                //反解失败时构造兜底的poi
                if (departureListener != null) {
                    RpcPoi startPoint = new RpcPoi();
                    Logger2.info("nomapmainpage", "onFetchAddressFailed");
                    String displayName = sceneParams.context.getResources().getString(R.string.mfv_current_location);
                    RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
                    baseInfo.poi_id = "rgeo_default";
                    baseInfo.srctag = "android_default";
                    baseInfo.displayname = displayName;
                    baseInfo.address = displayName;
                    baseInfo.addressAll = displayName;
                    baseInfo.coordinate_type = "gcj02";
                    if (locLatlng != null) {
                        baseInfo.lat = locLatlng.latitude;
                        baseInfo.lng = locLatlng.longitude;
                    }
                    baseInfo.is_recommend_absorb = 0;
                    startPoint.base_info = baseInfo;
                    DepartureAddress departureAddress = new DepartureAddress(startPoint, false, displayName);
                    departureAddress.setLanguage(LocaleCodeHolder.getInstance().getCurrentLang());
                    MapFlowOmegaUtils.trackDepartureSendToBiz("nomapmainpage_fail", "fetchfail", baseInfo);
                    departureListener.onFetchAddressFailed(departureAddress);
                }
            }
        });
    }

    /**
     * Example: recStartPoints [A with is_recommend_absorb 0, B with 1] returns B. If no
     * recommended point has the flag, the first entry of result wins even when recStartPoints is
     * non-empty. If result is also empty it returns null, and handleResult falls back to onFail.
     */
    private RpcPoi pickStartPoint(ReverseStationsInfo rod) {
        //优先使用推荐起点中的吸附点，否则取结果列表的第一个
        if (!CollectionUtil.isEmpty(rod.recStartPoints)) {
            for (RpcPoi point : rod.recStartPoints) {
                if (point.isBaseInforNotEmpty()
                        && point.base_info.is_recommend_absorb == 1) {
                    return point;
                }
            }
        }

        if (!CollectionUtil.isEmpty(rod.result)) {
            return rod.result.get(0);
        }
        return null;
    }

    /**
     * Order of steps: components, location updates, broadcast registration, sceneValid, the first
     * pickup request, then the login listener. sceneValid must already be true when the request's
     * reply arrives, or handleResult discards it.
     */
    @Override
    public void enter() {
        Logger2.info("nomapmainpage", "enter productid:%s", sceneParams.business == null ? "no_biz" : sceneParams.business.getProductId());
        departureComponent.updateComponents(null, null);

        // 监听定位
        LocationHelper.getInstance(sceneParams.context).startLocation(locationCallback);

        //添加广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sdk_address_address_selected_action");//目的地弹层
        intentFilter.addAction("sdk_address_departure_selected_action");//起点弹层
        intentFilter.addAction("sdk_address_city_selected_action");//城市选择弹层
        LocalBroadcastManager.getInstance(sceneParams.context).registerReceiver(broadcastReceiver, intentFilter);

        sceneValid = true;


        // 使用最近一次定位反解起点
        DIDILocation location = LocationHelper.getInstance(sceneParams.context.getApplicationContext()).getLastLocation();
        LatLng userLatLng = null;
        String coordType = "";
        if (location != null) {
            userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            coordType = location.getCoordinateType() == 0 ? "wgs84" : "gcj02";
        }
        if (sceneParams.routePoints != null && sceneParams.routePoints.getStartPoi() != null &&
                sceneParams.routePoints.getStartPoi().isBaseInforNotEmpty()) {
            //起点不为空，做地理反向
            Logger2.info("nomapmainpage", "enter startend is not empty, fetchDeparture... " + sceneParams.routePoints.getStartPoi());
            requestDeparture(userLatLng, new LatLng(sceneParams.routePoints.getStartPoi().base_info.lat, sceneParams.routePoints.getStartPoi().base_info.lng),
                    TextUtils.isEmpty(coordType) ? "gcj02" : coordType, 0, "", "change_sub_product");
        } else if (userLatLng != null) {
            //定位不为空，做地理反向
            Logger2.info("nomapmainpage", "enter location is not empty, fetchDeparture... " + sceneParams.routePoints.getStartPoi());
            requestDeparture(userLatLng, userLatLng, TextUtils.isEmpty(coordType) ? "gcj02" : coordType,
                    0, "", "follow_location");
        }

        //注册登录监听
        OneLoginFacade.getNavService().addForgetPwdListener(loginListener);

    }

    @Override
    public void leave() {
        // Cleared first, so location and geocoding callbacks already in flight return early.
        // onResume and onPause also become inert, since both check this flag.
        sceneValid = false;
        Logger2.info("nomapmainpage", "leave");

        departureListener = null;

        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(sceneParams.context).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (locationCallback != null) {
            LocationHelper.getInstance(sceneParams.context).stopLocation(locationCallback);
            locationCallback = null;
        }
        //停止起点有效性定时器
        stopDeparturePinTimer();

        //清空附加围栏数据
        DepartureLocationStore.getInstance().setAdditionalFenceList(null);

        OneLoginFacade.getNavService().removeForgetPwdListener(loginListener);
    }

    @Override
    public void onMapChanged(Padding2 mapPadding) {

    }

    /**
     * Does nothing unless the scene is active. The VALID_CHANGE check requests a single location
     * with a timeout, whereas the timer and location paths reuse the last known location.
     */
    @Override
    public void onResume() {
        Logger2.info("nomapmainpage", "onResume");
        if (!sceneValid) {
            return;
        }
        LocationHelper.getInstance(sceneParams.context).startLocation(locationCallback);
        //开启起点有效性timer
        startDeparturePinTimer();
        //检测取点有效性
        validateDeparture("VALID_CHANGE", null);
    }

    /**
     * Stops location updates, cancels the pending timer task and removes the pin-move listener;
     * onResume restarts all three.
     */
    @Override
    public void onPause() {
        Logger2.info("nomapmainpage", "onPause");
        if (!sceneValid) {
            return;
        }
        LocationHelper.getInstance(sceneParams.context).stopLocation(locationCallback);
        stopDeparturePinTimer();
    }

    /**
     * Each POI-select entry point does nothing before enter or after leave, and stamps
     * entrancePageId as homepage_nomap. Only the two for-result variants also copy
     * sceneParams.respectOldMode. param must be non-null.
     */
    @Override
    public void startPoiSelectActivity(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "homepage_nomap";
        if (null != sceneParams) {
            param.isSupportRespectOldMode = sceneParams.respectOldMode;
        }
        addressService.startPoiSelectForResult(activity, param, requestCode);
    }

    @Override
    public void startPoiSelectFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "homepage_nomap";
        if (null != sceneParams) {
            param.isSupportRespectOldMode = sceneParams.respectOldMode;
        }
        addressService.startPoiSelectForResultFromFragment(fragment, param, requestCode);

    }

    @Override
    public void startPoiSelectActivityDirect(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "homepage_nomap";
        addressService.startPoiSelect(activity, param, requestCode);

    }

    @Override
    public void startPoiSelectFragmentDirect(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "homepage_nomap";
        addressService.startPoiSelectFromFragment(fragment, param, requestCode);

    }

    @Override
    public void startPoiSelectActivityWithMode(Activity activity, PoiSelectParam param, int requestCode, boolean isTransient) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "homepage_nomap";
        addressService.startPoiSelectTransientWithFlag(activity, param, requestCode, isTransient);

    }

    @Override
    public void startPoiSelectFragmentWithMode(Fragment fragment, PoiSelectParam param, int requestCode, boolean isTransient) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "homepage_nomap";
        addressService.startPoiSelectTransientFromFragmentWithFlag(fragment, param, requestCode, isTransient);
    }

    @Override
    public void startPoiEditActivity(Activity activity, PoiSelectParam param, int requestCode) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "homepage_nomap";
        addressService.startPoiSelectTransient(activity, param, requestCode);
    }

    @Override
    public void startPoiEditFragment(Fragment fragment, PoiSelectParam param, int requestCode) throws AddressException {
        if (!sceneValid) {
            return;
        }
        param.entrancePageId = "homepage_nomap";
        addressService.startPoiSelectTransientFromFragment(fragment, param, requestCode);
    }

    /**
     * 是否需要对中心点反解
     *
     * @param latLng
     * @return
     */
    private boolean needRgeo(LatLng latLng) {
        Logger2.info("MapFlowView", "nomapmainpage--checkNeedRgeo--isCancelLocationRequest=" + sceneParams.cancelLocationRequest);
        // Never asks for geocoding while location requests are cancelled, or while a user-chosen
        // pickup is still valid. Always asks when no departure is stored. Otherwise asks only when
        // the point is at least the distance limit from the stored departure. Example with a 30 m
        // limit: 29 m returns false and 30 m returns true.
        if (cancelLocationRequest) {
            return false;
        }
        boolean poiValid = isDepartureValid();
        if (DepartureManager.getInstance().isUserSelected() && poiValid) {
            // poi是用户上下车修改的，并且poi有效，不反解
            return false;
        }
        LatLng oldLatlng = DepartureManager.getInstance().getDepartureLatLng();
        if (oldLatlng == null) {
            return true;
        }
        double distance = MapUtils.distanceMeters(oldLatlng, latLng);
        //小于有效距离不反解
        if (distance < MapConstants.getPoiValidityDistance()) {
            return false;
        }
        return true;
    }

    private boolean isDepartureValid() {
        // A poiTime of 0 counts as valid, and so does any age within getPoiValidityMillis. Past
        // that window the result is sceneParams.cancelLocationRequest, so a stale pickup still
        // counts as valid while location requests are cancelled.
        long poiTime = DepartureManager.getInstance().getPoiTime();
        long now = System.currentTimeMillis();
        if (poiTime == 0) {
            return true;
        }
        if ((now - poiTime) > MapConstants.getPoiValidityMillis()) {
            return sceneParams.cancelLocationRequest;
        }
        return true;
    }


    @Override
    public void setRequestExtras(ProductModel extras) {
        // Takes effect on the next requestDeparture. A null value stops callerId and extendParam
        // from being sent.
        requestExtras = extras;
    }

    @Override
    public boolean isInAdditionalFence(Map map) {
        // Returns true when the stored departure lies inside any of its additional fences, tested
        // with PolygonUtils against the given map. Returns false for a null map, no stored
        // address, missing base info, a fallback point (srctag android_default) or no fences.
        // Fences without a polygon are skipped, and the loop stops at the first hit.
        boolean inFence = false;
        if (null == map || null == departureAddress) {
            return inFence;
        }
        RpcPoi rpcPoi = departureAddress.getAddress();
        if (rpcPoi == null || !rpcPoi.isBaseInforNotEmpty()) {
            return inFence;
        }
        RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
        if ("android_default".equals(baseInfo.srctag)) {
            return inFence;
        }
        List<FenceInfo> additionalFenceList = departureAddress.getAdditionalFences();
        if (CollectionUtils.isEmpty(additionalFenceList)) {
            return inFence;
        }
        LatLng departureLatLng = new LatLng(baseInfo.lat, baseInfo.lng);

        for (FenceInfo fenceInfo : additionalFenceList) {
            if (fenceInfo == null || CollectionUtils.isEmpty(fenceInfo.polygon)) {
                continue;
            }
            List<LatLng> latLngs = new ArrayList<>(fenceInfo.polygon.size());
            for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
                latLngs.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
            }
            if (PolygonUtils.isPointInPolygon(map, latLngs, departureLatLng)) {
                inFence = true;
                break;
            }
        }
        return inFence;
    }


    // 选择城市后，以定位点或城市坐标反地理，获取POI数据
    private void onCitySelected(Intent data) {
        RpcCity city = (RpcCity) data.getSerializableExtra("city");
        //判断同城
        if (city != null && DepartureManager.getInstance().getCityId() == city.cityId) {
            Logger2.info("mainpage",
                    "The same city id: %s", city.cityId);
            return;
        }
        LatLng mCityLatLng = null;
        String coordinateType = "";
        // When the chosen city is the one CityChangeHelper reports the device is in, the id is not
        // -1 and a current point is known, the device's last location is used, or
        // CityChangeHelper.currentLatLng when there is none. Any other city uses its own
        // coordinates and coordinate type.
        if (city != null && city.cityId == CityChangeHelper.currentCityId
                && CityChangeHelper.currentLatLng != null && city.cityId != -1) {
            // 实际定位城市与选择城市相同时，使用当前的定位数据
            DIDILocation location =
                    LocationHelper.getInstance(sceneParams.context.getApplicationContext()).getLastLocation();
            if (location != null) {
                mCityLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                coordinateType = location.getCoordinateType() == 0 ? "wgs84" : "gcj02";
            } else {
                mCityLatLng = CityChangeHelper.currentLatLng;
                coordinateType = city.coordinate_type;
            }
        } else if (city != null) {
            mCityLatLng = new LatLng(city.lat, city.lng);
            coordinateType = city.coordinate_type;
        }

        // 进行起点反地址解析
        DepartureManager.reset();
        DepartureManager.getInstance().setUserSelected(true);
        requestDeparture(mCityLatLng,
                null,
                TextUtils.isEmpty(coordinateType) ? "gcj02" : coordinateType,
                0,
                "",
                "change_city");
    }

    @Override
    public void setCancelLocationRequest(boolean isCancel) {
        // Only the field changes; sceneParams.cancelLocationRequest, which locationCallback and
        // isDepartureValid read, keeps its value.
        cancelLocationRequest = isCancel;
    }

    @Override
    public void fetchDepartureAt(LatLng latLng, String coordinateType) {
        // Reverses at the stored pin or departure when one exists; latLng serves only as user
        // position and last fallback. An empty coordinateType becomes gcj02.
        requestDeparture(latLng, null, coordinateType, 0f, "", "default");
    }

    @Override
    public void changeProductDeparture(LatLng latLng, String coordinateType) {
        // Passes latLng as both the user position and the explicit reverse point, so, unlike
        // fetchDepartureAt, it always reverses at this point.
        requestDeparture(latLng, latLng, coordinateType, 0, "", "change_product");
    }

    // 起点有效性timer
    private Handler handler;
    /**
     * Posted on handler to run one VALID_TIMER validation. It does not repost itself, so a new
     * delay comes only from scheduleDeparturePinUpdate.
     */
    private Runnable departurePinTimerTask;

    {
        // Instance initializer that runs before the constructor body. The handler is bound to the
        // main looper, so the timer task runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
        departurePinTimerTask = new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "nomapmainpage mTimerTask updateAndStartDeparturePin...");
                validateDeparture("VALID_TIMER", null);
            }
        };
    }

    /**
     * Installed on the DepartureManager singleton while the timer runs. Each pin move restarts the
     * countdown from the current poiTime.
     */
    private DepartureManager.PinMoveListener departurePinListener = new DepartureManager.PinMoveListener() {
        @Override
        public void onPinMoved(LatLng center) {
            scheduleDeparturePinUpdate();
        }
    };

    private void startDeparturePinTimer() {
        Logger2.info(TAG, "nomapmainpage 启动起点有效性Timer startUpdateDeparturePinTimer...");
        // Schedules from the current poiTime, then listens for pin moves; stopDeparturePinTimer
        // undoes both.
        scheduleDeparturePinUpdate();
        DepartureManager.getInstance().setPinMoveListener(departurePinListener);
    }

    private void stopDeparturePinTimer() {
        Logger2.info(TAG, "nomapmainpage stopUpdateDeparturePinTimer...");
        // removeCallbacksAndMessages(null) clears everything queued on this instance's handler.
        // Setting the pin-move listener to null on the shared DepartureManager removes whatever
        // listener is installed there, not only this one.
        if (handler != null) {
            handler.removeCallbacks(departurePinTimerTask);
            handler.removeCallbacksAndMessages(null);
        }
        DepartureManager.getInstance().setPinMoveListener(null);
    }

    private void scheduleDeparturePinUpdate() {
        // The delay is the rest of the validity window, measured from poiTime, or 0 once the
        // window has passed. Example with a 300000 ms window: a poiTime 120000 ms ago runs the
        // task in 180000 ms, and one 400000 ms ago runs it at once. Pending posts are removed
        // first, so only one task waits. A poiTime of 0 or less schedules nothing.
        long now = System.currentTimeMillis();
        long poiTime = DepartureManager.getInstance().getPoiTime();
        if (poiTime > 0) {
            long diff = now - poiTime;
            long delay = (diff > MapConstants.getPoiValidityMillis() ? 0 : MapConstants.getPoiValidityMillis() - diff);
            Logger2.info(TAG, "nomapmainpage 启动起点有效性Timer，startUpdateDeparturePinInner postDelayed delay: " + delay);
            if (null != handler) {
                handler.removeCallbacks(departurePinTimerTask);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(departurePinTimerTask, delay);
            }
        } else {
            Logger2.info(TAG, "nomapmainpage 启动起点有效性Timer，startUpdateDeparturePinInner poiTime error poiTime: " + poiTime);
        }
    }

    // 校验起点有效性，必要时获取定位并重新反解起点
    private void validateDeparture(final String validType, final DIDILocation previousLoc) {
        // 0、判断状态
        if (departureLoading) {
            // Validation is skipped while a request is in flight, after leave, and while the
            // cancelLocationRequest field is set.
            Logger2.info(TAG, "nomapmainpage 正在反解中，直接return,isDepartureLoading validType: " + validType);
            return;
        }
        if (!sceneValid) {
            Logger2.info(TAG, "nomapmainpage 场景取消，直接return,isSceneValid: false validType: " + validType);
            return;
        }
        if (cancelLocationRequest) {
            Logger2.info(TAG, "nomapmainpage 起点有效性验证取消直接return，isCancelLocationRequest: true validType: " + validType);
            return;
        }

        // 1、判断上车点是否在有效期内、缓存是否有效
        long poiTime = DepartureManager.getInstance().getPoiTime();
        // Both flags are computed once here and captured by the callbacks below, so a later
        // location is judged by the state at call time. A poiTime of 0 turns diffTime into the
        // full current epoch time, making inWindow false and invalidCache true. invalidCache is
        // also true when neither pin nor departure is stored.
        long diffTime = System.currentTimeMillis() - DepartureManager.getInstance().getPoiTime();
        Logger2.info(TAG, "nomapmainpage 验证起点有效性，poiTime: " + poiTime + " diffTime: " + diffTime + "ms validType: " + validType);
        final boolean inWindow = diffTime < MapConstants.getPoiValidityMillis();
        final boolean invalidCache = (DepartureManager.getInstance().getPinLatLng() == null
                && DepartureManager.getInstance().getDepartureLatLng() == null)
                || (DepartureManager.getInstance().getPoiTime() == 0);

        // 2、有效期内且为用户设置的点，直接复用之前取点
        if (inWindow && DepartureManager.getInstance().isUserSelected()) {
            // A user-chosen pickup inside the window returns here for any validType; the branches
            // only decide whether to log.
            if (!"VALID_LOCATION".equalsIgnoreCase(validType)
                    && !"VALID_TIMER".equalsIgnoreCase(validType)) {
                if ("VALID_CHANGE".equalsIgnoreCase(validType)) {
                    Logger2.info(TAG, "nomapmainpage 当前在5分钟之内，且反解点为用户设置，复用之前反解点 validType: " + validType);
                }
            } else {
                Logger2.info(TAG, "nomapmainpage 当前在5分钟之内，且反解点为用户设置，复用之前反解点 validType: " + validType);
            }
            return;
        }

        // 3、获取定位
        requestLocationForValidType(sceneParams.context, validType, previousLoc, new LocationHelper.LocationListener() {
            // The locating notice goes out only for an out-of-window VALID_CHANGE check of a
            // pickup the user did not choose. The timer and location types never reach onStart,
            // because requestLocationForValidType answers them directly.
            @Override
            public void onStart() {
                Logger2.info(TAG, "nomapmainpage requestLocation onLocating validType: " + validType);
                if (!sceneValid) {
                    Logger2.info(TAG, "nomapmainpage requestLocation onLocating return isSceneValid: false validType: " + validType);
                    return;
                }
                if (inWindow) {
                    return;
                }
                if (!"VALID_CHANGE".equalsIgnoreCase(validType)) {
                    return;
                }
                if (DepartureManager.getInstance().isUserSelected()) {
                    return;
                }
                notifyLocating();
            }

            @Override
            public void onLocation(DIDILocation didiLocation) {
                if (didiLocation == null) {
                    return;
                }

                if (!sceneValid) {
                    Logger2.info(TAG, "nomapmainpage requestLocation onLocationUpdate return isSceneValid: false validType: " + validType);
                    return;
                }

                LatLng currentLatlng = new LatLng(didiLocation.getLatitude(), didiLocation.getLongitude());
                if (invalidCache) {
                    Logger2.info(TAG, "nomapmainpage 当前数据异常，反解点或者时间戳不对，使用定位件反解 currentLatlng: " + currentLatlng + " validType: " + validType);
                    reverseGeocodeWithAccuracy(currentLatlng, didiLocation.getAccuracy(), didiLocation.getProvider());
                } else if (inWindow) {
                    LatLng lastLatlng;
                    if (DepartureManager.getInstance().getDepartureLatLng() != null) {
                        lastLatlng = DepartureManager.getInstance().getDepartureLatLng();
                    } else {
                        lastLatlng = DepartureManager.getInstance().getPinLatLng();
                    }
                    double distance = MapUtils.distanceMeters(lastLatlng, currentLatlng);
                    if (distance <= MapConstants.getPoiValidityDistance()) {
                        //使用之前反解点
                        Logger2.info(TAG, "nomapmainpage 当前在5分钟之内，距离: " + distance + "m，小于30m，复用之前反解点 validType: " + validType);
                    } else {
                        //大于阈值 通过定位点反地址解析
                        Logger2.info(TAG, "nomapmainpage 当前在5分钟之内，距离: " + distance + "m，大于30m，使用定位点反解 currentLatLng: " + currentLatlng + " validType: " + validType);
                        reverseGeocodeWithAccuracy(currentLatlng, didiLocation.getAccuracy(), didiLocation.getProvider());
                    }
                } else {
                    Logger2.info(TAG, "nomapmainpage 当前超过5分钟，使用定位点反解 currentLatLng: " + currentLatlng + " validType: " + validType);
                    reverseGeocodeWithAccuracy(currentLatlng, didiLocation.getAccuracy(), didiLocation.getProvider());
                }

            }

            @Override
            public void onOptionUpdated(int type, LocErrorInfo errInfo) {
                if (!sceneValid) {
                    Logger2.info(TAG, "nomapmainpage requestLocation onLocationErr return isSceneValid: false validType: " + validType);
                    return;
                }

                if (invalidCache) {
                    Logger2.info(TAG, "nomapmainpage onLocationError 定位失败当前数据异常反解点或者时间戳不对，起点失效 validType: " + validType);
                    notifyLocationError(type, errInfo);
                } else if (inWindow) {
                    // 当前在5分钟之内，直接使用之前反解点
                    Logger2.info(TAG, "nomapmainpage onLocationError 定位失败当前在5分钟之内，使用之前反解点 validType: " + validType);
                } else{
                    if (DepartureManager.getInstance().isUserSelected()) {
                        // 定位失败，之前反解点为用户设置，使用之前反解点
                        Logger2.info(TAG, "nomapmainpage onLocationError 定位失败之前反解点为用户设置，使用之前反解点 validType: " + validType);
                    } else {
                        //定位失败，超过5分钟，起点失效
                        Logger2.info(TAG, "nomapmainpage onLocationError 定位失败大于5分钟非用户设置，起点失效 validType: " + validType);
                        notifyLocationError(type, errInfo);
                    }
                }
            }

            @Override
            public void onError(String s, int i, String s1) {

            }
        });
    }

    /**
     * Passes the location as the explicit reverse point with no user position. The loading event
     * therefore carries null, and requestDeparture leaves userLat, userLng, accuracy and provider
     * unset.
     */
    private void reverseGeocodeWithAccuracy(LatLng latLng, final float accuracy, final String provider) {
        // 自动取点时坐标类型固定为gcj02
        requestDeparture(null, latLng, "gcj02",
                accuracy,
                provider,
                "follow_location");
    }

    private void requestLocationForValidType(Context context, String validType,
                                             DIDILocation location, LocationHelper.LocationListener listener) {
        // VALID_LOCATION uses the supplied location without checking it, or else the last known
        // location; VALID_TIMER always uses the last known location. Both answer synchronously.
        // VALID_CHANGE starts a single location request with MapConstants' timeout. A missing or
        // ineffective last location is reported as onOptionUpdated(998). Any other validType calls
        // nothing on the listener.
        if ("VALID_LOCATION".equalsIgnoreCase(validType)) {
            if (location != null) {
                listener.onLocation(location);
            } else {
                DIDILocation didiLocation =
                        LocationHelper.getInstance(context).getLastLocation();
                if (didiLocation == null || !didiLocation.isEffective()) {
                    listener.onOptionUpdated(998, new LocErrorInfo());
                    return;
                }
                listener.onLocation(didiLocation);
            }
        } else if ("VALID_TIMER".equalsIgnoreCase(validType)) {
            DIDILocation didiLocation =
                    LocationHelper.getInstance(context).getLastLocation();
            if (didiLocation == null || !didiLocation.isEffective()) {
                listener.onOptionUpdated(998, new LocErrorInfo());
                return;
            }
            listener.onLocation(didiLocation);
        } else if ("VALID_CHANGE".equalsIgnoreCase(validType)) {
            LocationHelper.getInstance(context).startLocationOnce(listener, MapConstants.getLocationTimeout());
        }
    }

    private void notifyLocating() {
        //通知正在定位
        if (null != sceneParams && null != sceneParams.locationListener) {
            sceneParams.locationListener.onStart();
        }
    }

    private void notifyLocationError(int int1, LocErrorInfo info) {
        // Errors are forwarded as option updates, the same channel the location listeners use for
        // failures.
        if (null != sceneParams && null != sceneParams.locationListener) {
            sceneParams.locationListener.onOptionUpdated(int1, info);
        }
    }

    @Override
    public String getSceneId() {
        return "NOMAP_MAINPAGE_SCENE_ID";
    }

    /**
     * The scene draws nothing on a map, so there is nothing to clear.
     */
    @Override
    public void clear() {
    }

}
