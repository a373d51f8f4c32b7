/*
 * Drives departure-point selection on the confirm page by wrapping an IDepartureController and
 * relaying its callbacks. start builds the controller, either the 60 variant or the plain one,
 * from an anonymous parameter model that reads the PoiSelectParam and the current start POI on
 * demand. It also prepares a location listener that feeds positions to the controller.
 * setDepartureLocation, onDepartureLoading and onDepartureAddressChanged write the pin position
 * into the shared DepartureState, which buildPinLocation later reads back, and each controller
 * callback reaches the optional external listener after local state is updated. start must run
 * before the other methods, since they use the controller, listener and option it creates.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.compat.CompatChecker;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.IDepartureController;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.sdk.address.R;
import com.sdk.address.address.model.PinLocation;
import com.sdk.address.util.CoordinateTypeUtils;
import com.sdk.address.util.DensityUtil;
import com.sdk.poibase.PoiConfigManager;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;

public class DeparturePresenter implements DepartureController.OnDepartureAddressChangedListener {
    private static int sSequence;
    public static final int EDGE_PADDING_DP = 5;
    private Context context;
    private Map map;
    private IDepartureController departureController;
    private LocationListener locationListener;
    private DIDILocationUpdateOption locationOption;
    private PoiSelectParam poiSelectParam;
    private DepartureController.OnDepartureAddressChangedListener externalListener;
    private RpcPoi startPoi;
    private Padding2 mapPadding;
    /**
     * Set by start and cleared by destroy; location callbacks check it, so positions arriving
     * after destroy are not pushed to the controller.
     */
    private boolean departureActive = false;
    /**
     * True until the first setDepartureLocation, which uses it to clear DepartureLocationStore
     * once per presenter.
     */
    private boolean isFirstSetLocation = true;

    DeparturePresenter(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    /**
     * Copies the start POI from the param so the model's getStartPoi has a value before any
     * address callback arrives. poiSelectParam must be non-null here, since callerId and
     * extendParam are read from it below.
     */
    public void start(boolean useDepartureController60, PoiSelectParam poiSelectParam, Padding2 padding) {
        this.poiSelectParam = poiSelectParam;
        this.mapPadding = padding;
        if (this.poiSelectParam != null && this.poiSelectParam.startPoiAddressPair != null) {
            this.startPoi = this.poiSelectParam.startPoiAddressPair.rpcPoi;
        }

        IDepartureParamModel paramModel = this.createParamModel();
        if (useDepartureController60) {
            this.departureController = new DepartureController60(paramModel);
        } else {
            this.departureController = new DepartureController(paramModel);
        }

        // Tracking info comes from the param passed to start; the page id is fixed to
        // "pickupconfirm".
        this.departureController.setConfigInfoProvider(new IConfigInfoProvider() {
            @Override
            public String getEntrancePageId() {
                return DeparturePresenter.this.poiSelectParam.entrancePageId;
            }

            @Override
            public String getCallerId() {
                return DeparturePresenter.this.poiSelectParam.callerId;
            }

            @Override
            public String getPageId() {
                return "pickupconfirm";
            }
        });
        this.departureController.setCallerIdAndExtendParams(this.poiSelectParam.callerId, this.poiSelectParam.extendParam);
        this.departureController.setShowRecommendDeparture( true);
        // Registering this presenter routes the controller's address callbacks through the
        // overrides below before they reach externalListener.
        this.departureController.addDepartureAddressChangedListener(this);
        this.departureActive = true;
        // Only onLocationChanged does any work; status and error callbacks are ignored. The
        // listener is created here but receives fixes only after registerLocation.
        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                if (!DeparturePresenter.this.departureActive) {
                    return;
                }
                DeparturePresenter.this.departureController.updateCurrentLocation(DeparturePresenter.this.toLocation(location));
            }

            @Override
            public void onStatusUpdate(String name, int status, String description) {
            }

            @Override
            public void onLocationError(int errorCode, LocErrorInfo locErrorInfo) {
            }
        };
        // The default update option is tagged with its own module key before registerLocation
        // passes it to DIDILocationManager.
        this.locationOption = DIDILocationManager.getInstance(context).getDefaultLocationUpdateOption();
        this.locationOption.setModuleKey("departure_page_pin");
    }

    /**
     * Each getter reads the presenter's fields when the controller asks, so later changes to
     * startPoi from address callbacks or a failed fetch reach the controller without rebuilding
     * the model.
     */
    private IDepartureParamModel createParamModel() {
        return new IDepartureParamModel() {
            @Override
            public Context getContext() {
                return DeparturePresenter.this.context;
            }

            @Override
            public Map getMap() {
                return DeparturePresenter.this.map;
            }

            @Override
            public int getBizId() {
                return DeparturePresenter.this.poiSelectParam.productid;
            }

            @Override
            public String getAcckey() {
                return DeparturePresenter.this.poiSelectParam.accKey;
            }

            @Override
            public String getMapSdkType() {
                return CoordinateTypeUtils.getMapSdkType(DeparturePresenter.this.map.getMapVendor());
            }

            @Override
            public String getToken() {
                // Token, phone and passenger id come from the optional user-info callback; a
                // missing callback or an empty value yields an empty string, not null.
                if (DeparturePresenter.this.poiSelectParam.getUserInfoCallback != null) {
                    String token = DeparturePresenter.this.poiSelectParam.getUserInfoCallback.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        return token;
                    }
                }
                return "";
            }

            @Override
            public String getPhone() {
                if (DeparturePresenter.this.poiSelectParam.getUserInfoCallback != null) {
                    String phone = DeparturePresenter.this.poiSelectParam.getUserInfoCallback.getPhoneNumber();
                    if (!TextUtils.isEmpty(phone)) {
                        return phone;
                    }
                }
                return "";
            }

            @Override
            public String getPassengerId() {
                if (DeparturePresenter.this.poiSelectParam.getUserInfoCallback != null) {
                    String uid = DeparturePresenter.this.poiSelectParam.getUserInfoCallback.getUid();
                    if (!TextUtils.isEmpty(uid)) {
                        return uid;
                    }
                }
                return "";
            }

            @Override
            public long getDepartureTime() {
                // The departure time is the moment of each call, not the time start ran.
                return System.currentTimeMillis();
            }

            @Override
            public boolean isRoaming() {
                return DeparturePresenter.this.poiSelectParam.isGlobalRequest;
            }

            @Override
            public RpcPoi getStartPoi() {
                return DeparturePresenter.this.startPoi;
            }

            @Override
            public RpcPoi getDestPoi() {
                // Unlike the other getters, this one tolerates a null param or end pair and
                // returns null.
                return DeparturePresenter.this.poiSelectParam != null && DeparturePresenter.this.poiSelectParam.endPoiAddressPair != null ?
                        DeparturePresenter.this.poiSelectParam.endPoiAddressPair.rpcPoi : null;
            }

            @Override
            public DepartureType getDepartureType() {
                return DepartureType.DEPARTURE_CONFIRM;
            }

            @Override
            public boolean getSupportRespectOldMode() {
                return DeparturePresenter.this.poiSelectParam.isSupportRespectOldMode;
            }

            @Override
            public boolean isPassengerApp() {
                return true;
            }
        };
    }

    /**
     * Enabled only when a start pair exists and either the entrance type is 1 with source type 3,
     * or the entrance type is 2 and PoiConfigManager enables the business type. For example, type
     * 1 with source type 2 gives false, and any other entrance type gives false.
     */
    private boolean isDepartureConfirmEnabled(PoiSelectParam param) {
        if (param == null || param.startPoiAddressPair == null) {
            return false;
        }
        if (param.entranceDepartureConfirmPageType == 1 && param.startPoiAddressPair.sourceType == 3) {
            return true;
        }
        if (param.entranceDepartureConfirmPageType == 2) {
            return PoiConfigManager.getInstance().isBusinessTypeEnabled(param.businessType);
        }
        return false;
    }

    void registerLocation() {
        // Must follow start, which creates the listener and option passed here.
        DIDILocationManager.getInstance(this.context).requestLocationUpdates(this.locationListener, this.locationOption);
    }

    void resumeLocation() {
        // Stamps the current time into DepartureState and stops location updates for this
        // presenter's listener.
        DepartureState.getInstance().setTimestamp(System.currentTimeMillis());
        DIDILocationManager.getInstance(this.context).removeLocationUpdates(this.locationListener);
    }

    void destroy() {
        // Clearing the flag first makes any location fix still delivered a no-op; DepartureState
        // is reset to defaults before the controller is detached and stopped.
        this.departureActive = false;
        PoiLog.info("departurepin", "destroy");
        if (this.locationListener != null) {
            DIDILocationManager.getInstance(this.context).removeLocationUpdates(this.locationListener);
            this.locationListener = null;
        }
        DepartureState.resetInstance();
        this.departureController.removeDepartureAddressChangedListener(this);
        this.departureController.stop();
    }

    public void setParkingCallback(DepartureController60.DepartureParkingCallBack callback) {
        if (this.departureController != null) {
            this.departureController.setDepartureParkingCallBack(callback);
        }
    }

    <T extends DepartureBubble> T createBubble(Class bubbleClass) {
        return (T) this.departureController.createDepartureBubble(bubbleClass);
    }

    void removeBubble() {
        this.departureController.removeDepartureBubble();
    }

    public void removeBubbleIfShown(boolean animated) {
        this.departureController.removeDepartureBubble(animated);
    }

    void setDepartureLocation(LatLng lastLatLng, LatLng latLng, boolean dragging, Float zoom, boolean recommendAbsorb, boolean fromCache, String coordinateType) {
        PoiLog.info("departurepin", "setDepartureLocation set loc move to: " + latLng + "--isFirstSetDepartureLocation=" + this.isFirstSetLocation);
        DepartureState.getInstance();
        // The reset drops cityId, timestamp, station info and the other fields of the previous
        // pin, so only the values set below survive. With fromCache true, the current latLng and
        // coordinate type stay null, which makes buildPinLocation(false) fall back to lastLatLng
        // and lastCoordinateType.
        DepartureState.resetInstance();
        DepartureState.getInstance().setDragging(dragging);
        DepartureState.getInstance().setLastCoordinateType(coordinateType);
        DepartureState.getInstance().setLastLatLng(lastLatLng);
        DepartureState.getInstance().setRecommendAbsorb(recommendAbsorb);
        if (!fromCache) {
            DepartureState.getInstance().setCoordinateType(coordinateType);
            DepartureState.getInstance().setLatLng(latLng);
        }

        // Without an explicit padding, fall back to a vendor-dependent default.
        Padding2 padding = this.mapPadding;
        // On Google maps when CompatChecker reports unavailable, the padding is 5, 0, 5 and 112 dp
        // converted to pixels; otherwise CoordinateTypeUtils supplies it.
        if (padding == null) {
            if (this.map.getMapVendor() == MapVendor.GOOGLE && !CompatChecker.isAvailable(this.context)) {
                padding = new Padding2(DensityUtil.dp2px(this.context, 5.0F), 0, DensityUtil.dp2px(this.context, 5.0F), DensityUtil.dp2px(this.context, 112.0F));
            } else {
                padding = CoordinateTypeUtils.getDefaultPadding(this.context);
            }
        }

        // The last known fix is fed to the controller before the pin move is requested; a null or
        // ineffective fix is skipped.
        DIDILocation loc = DIDILocationManager.getInstance(this.context).getLastKnownLocation();
        if (loc != null && loc.isEffective()) {
            this.departureController.updateCurrentLocation(this.toLocation(loc));
        }

        if (this.isFirstSetLocation) {
            this.isFirstSetLocation = false;
            DepartureLocationStore.getInstance().clear();
        }
        // The last boolean is the inverse of dragging, so a call with dragging false passes true
        // and a mid-drag call passes false.
        this.departureController.changeDepartureLocation(latLng, coordinateType, padding, recommendAbsorb, fromCache, !dragging, zoom);
    }

    @Override
    public void onStartDragging() {
        PoiLog.info("departurepin", "onStartDragging");
        // Marks the drag in DepartureState before the external listener sees it.
        DepartureState.getInstance().setDragging(true);
        if (this.externalListener != null) {
            this.externalListener.onStartDragging();
        }
    }

    @Override
    public void onDepartureLoading(LatLng latLng, String coordinateType) {
        PoiLog.info("departurepin", "onDepartureLoading: " + latLng);
        // The loading position becomes the current pin in DepartureState, so
        // buildPinLocation(false) returns it even before an address arrives.
        DepartureState.getInstance().setLatLng(latLng);
        DepartureState.getInstance().setCoordinateType(coordinateType);
        if (this.externalListener != null) {
            this.externalListener.onDepartureLoading(latLng, coordinateType);
        }
    }

    @Override
    public void onDepartureAddressChanged(DepartureAddress address) {
        if (address != null) {
            // The resolved address replaces startPoi, which the parameter model's getStartPoi then
            // returns to the controller. Coordinates, city id and the absorb flag are copied to
            // DepartureState only when base info is present; is_recommend_absorb of 1 maps to true
            // and any other value to false.
            this.startPoi = address.getAddress();
            if (address.getAddress().isBaseInforNotEmpty()) {
                RpcPoiBaseInfo baseInfo = address.getAddress().base_info;
                LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
                DepartureState.getInstance().setCoordinateType(baseInfo.coordinate_type);
                DepartureState.getInstance().setLatLng(latLng);
                DepartureState.getInstance().setCityId(baseInfo.city_id);
                DepartureState.getInstance().setRecommendAbsorb(baseInfo.is_recommend_absorb == 1);
                PoiLog.info("departurepin", "onDepartureAddressChanged: " + baseInfo);
            }
        }
        if (this.externalListener != null) {
            this.externalListener.onDepartureAddressChanged(address);
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng latLng) {
        // A failed address fetch still leaves a usable start POI. It gets placeholder strings for
        // name, address and city, city id -1, fixed poi_id and srctag values, the requested
        // coordinates and the coordinate type of the current map vendor.
        String defaultAddress = this.context.getString(R.string.poi_one_address_select_destination_location_address);
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        baseInfo.displayname = defaultAddress;
        baseInfo.address = defaultAddress;
        baseInfo.addressAll = defaultAddress;
        baseInfo.city_id = -1;
        baseInfo.city_name = this.context.getString(R.string.poi_one_address_select_city_default_name);
        baseInfo.poi_id = "rgeo_default";
        baseInfo.srctag = "android_default";
        baseInfo.lat = latLng.latitude;
        baseInfo.lng = latLng.longitude;
        baseInfo.coordinate_type = CoordinateTypeUtils.getCoordinateType(this.map.getMapVendor());

        RpcPoi defaultPoi = new RpcPoi();
        defaultPoi.base_info = baseInfo;
        this.startPoi = defaultPoi;

        PoiLog.info("departurepin", "onFetchAddressFailed");
        if (this.externalListener != null) {
            this.externalListener.onFetchAddressFailed(latLng);
        }
    }

    @Override
    public void onDepartureCityChanged(DepartureAddress address) {
        if (this.externalListener != null) {
            this.externalListener.onDepartureCityChanged(address);
        }
    }

    /**
     * With consumeCache true, the position comes from the last known fix, typed "wgs84" when its
     * coordinate type is 0 and "gcj02" otherwise. With no effective fix, latLng is null and the
     * type is empty. With false, it reads DepartureState and falls back to the last position and
     * its type when no current latLng is stored.
     */
    PinLocation buildPinLocation(boolean consumeCache) {
        LatLng latLng;
        String coordinateType;
        if (consumeCache) {
            DIDILocation location = DIDILocationManager.getInstance(this.context).getLastKnownLocation();
            if (location != null && location.isEffective()) {
                coordinateType = location.getCoordinateType() == 0
                        ? "wgs84" : "gcj02";
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                PoiLog.info("departurepin", "pin_loc using loc: " + latLng);
            } else {
                latLng = null;
                coordinateType = "";
            }
        } else {
            coordinateType = DepartureState.getInstance().getCoordinateType();
            latLng = DepartureState.getInstance().getLatLng();
            if (latLng == null) {
                latLng = DepartureState.getInstance().getLastLatLng();
                coordinateType = DepartureState.getInstance().getLastCoordinateType();
            }
            PoiLog.info("departurepin", "pin_loc using db: " + latLng);
        }
        PinLocation pinLocation = new PinLocation();
        pinLocation.latLng = latLng;
        pinLocation.coordinateType = coordinateType;
        return pinLocation;
    }

    void setAddressChangedListener(DepartureController.OnDepartureAddressChangedListener listener) {
        this.externalListener = listener;
    }

    /**
     * Copies the fix field by field into the controller's Location model; the coordinate type is
     * "gcj02" only for COORDINATE_TYPE_GCJ02 and "wgs84" for anything else.
     */
    private Location toLocation(DIDILocation locObj) {
        Location loc = new Location();
        loc.longtitude = locObj.getLongitude();
        loc.latitude = locObj.getLatitude();
        loc.accuracy = locObj.getAccuracy();
        loc.altitude = locObj.getAltitude();
        loc.time = locObj.getTime();
        loc.provider = locObj.getProvider();
        loc.bearing = locObj.getBearing();
        loc.speed = locObj.getSpeed();
        loc.coordinateType = locObj.getCoordinateType() == DIDILocation.COORDINATE_TYPE_GCJ02 ? "gcj02" : "wgs84";
        return loc;
    }

    /**
     * The stored padding also becomes the default for later setDepartureLocation calls. The
     * controller is started if needed and marked as dragging in DepartureState, and the last
     * effective fix is pushed before the fence is applied.
     */
    public void showStationFence(StationFencePoi stationFencePoi, Padding2 padding, float zoom) {
        this.mapPadding = padding;
        if (this.departureController != null) {
            if (!this.departureController.isStarted()) {
                this.departureController.start();
            }
            DepartureState.getInstance().setDragging(true);
            DIDILocation location = DIDILocationManager.getInstance(this.context).getLastKnownLocation();
            if (location != null && location.isEffective()) {
                this.departureController.updateCurrentLocation(this.toLocation(location));
            }
            this.departureController.setStationFencePoi(stationFencePoi, padding, zoom);
        }
    }

    void setSugRecPoi(RpcPoi suggestPoi) {
        if (this.departureController != null) {
            this.departureController.setSugRecPoi(suggestPoi);
            PoiLog.info("departurepin", "setSugRecPoi poi: " + suggestPoi);
        }
    }

    void setPinOperation(String op) {
        if (this.departureController != null) {
            this.departureController.setOperation(op);
            PoiLog.info("departurepin", "setPinOperation op: " + op);
        }
    }

    public void setStationFunctionAreaFence(StationV2FunctionAreaList list, StationV2FunctionArea area, Padding2 padding, float zoom) {
        // Unlike showStationFence, this does not start the controller; the call is dropped when
        // the controller is missing or not yet started.
        if (this.departureController != null && this.departureController.isStarted()) {
            this.departureController.setStationFunctionAreaFence(list, area, padding, zoom);
        }
    }

    /**
     * Save and restore both delegate to the controller and do nothing when start has not created
     * it.
     */
    public void saveLocationShareData() {
        if (this.departureController != null) {
            this.departureController.saveDepartureLocationShareData();
        }
    }

    public void restoreLocationShareData() {
        if (this.departureController != null) {
            this.departureController.restoreDepartureLocationShareData();
        }
    }

    public void doBestView() {
        if (this.departureController != null) {
            this.departureController.doDepartureBestView();
        }
    }
}
