/*
 * Wraps a DestinationController that drives the destination pin on the map, and relays the address
 * callbacks it raises to one OnCommonAddressChangeListener set from outside. start builds the
 * controller's config from the PoiSelectParam, registers this object as the controller's listener,
 * and prepares a device location listener without registering it. addLocationListener and
 * removeLocationListener then switch location updates on and off, and each fix is converted and
 * pushed into the controller as the current location. destroy clears mActive so late fixes are
 * ignored, then detaches from location updates and from the controller. sugRecPoi and dragging
 * record the last suggestion poi handed to the pin and whether a drag has started since; each one
 * clears the other.
 */
package com.sdk.address.address.confirm.destination;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.destination.DestinationController;
import com.didi.sdk.map.common.destination.IDestinationController;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

public class DestinationPinController implements OnCommonAddressChangeListener {
    private static final String TAG = "DestinationPin";

    private IDestinationController mPinController;
    private Context mContext;
    private Map mMap;
    /**
     * False until start runs and again after destroy; the location callback checks it so that
     * fixes delivered after destroy never reach a stopped controller.
     */
    private boolean mActive = false;
    private DIDILocationUpdateOption mLocationOption;
    private LocationListener mDiDiLocationListener;
    private PoiSelectParam param;
    private OnCommonAddressChangeListener mPinChangeListener;
    /**
     * Read from outside; setSugRecPoi stores a poi and clears dragging, and onStartDragging sets
     * dragging and clears the poi.
     */
    public RpcPoi sugRecPoi;
    public boolean dragging = false;

    DestinationPinController(Context context, Map map) {
        mContext = context;
        mMap = map;
    }

    /**
     * Must run before the other methods: destroy, createBubble, removeBubble and moveDestination
     * use mPinController without a null check, and addLocationListener needs the listener and
     * option created here. No updates are requested here; call addLocationListener for that.
     */
    public void start(PoiSelectParam param) {
        this.param = param;
        CommonSelectorParamConfig config = buildSelectorConfig();
        mPinController = new DestinationController(config);
        mPinController.addDestinationAddressChangedListener(this);
        mActive = true;
        mDiDiLocationListener = new LocationListener() {

            @Override
            public void onLocationError(int i, LocErrorInfo locErrorInfo) {

            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }

            @Override
            public void onLocationChanged(DIDILocation location) {
                if (!mActive) {
                    //被销毁了
                    return;
                }
                CommonLocation commonLocation = toCommonLocation(location);
                mPinController.updateCurrentLocation(commonLocation);
            }
        };
        // The default update option is fetched once and tagged with the scene string;
        // addLocationListener reuses this same object.
        DIDILocationManager locationManager = DIDILocationManager.getInstance(mContext);
        mLocationOption = locationManager.getDefaultLocationUpdateOption();
        mLocationOption.setScene("destination_page_pin");

    }

    /**
     * Phone, passenger id and token are set only when the user callback returns a non-empty value,
     * and start and dest only when the matching pair holds a non-empty rpcPoi. poiconfirmBaseInfo
     * takes the end pair's rpcPoi without that check, or null when there is no end pair. param
     * must be non-null because productid and accKey are read unguarded.
     */
    private CommonSelectorParamConfig buildSelectorConfig() {
        CommonSelectorParamConfig.Builder builder = new CommonSelectorParamConfig.Builder(mContext,
                mMap, param.productid, param.accKey, "destination_confirm_mode");
        if (param.getUserInfoCallback != null && !TextUtils.isEmpty(param.getUserInfoCallback.getPhoneNumber())) {
            builder.phone(param.getUserInfoCallback.getPhoneNumber());
        }
        if (param.getUserInfoCallback != null && !TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            builder.passengerId(param.getUserInfoCallback.getUid());
        }
        if (param.getUserInfoCallback != null && !TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
            builder.token(param.getUserInfoCallback.getToken());
        }
        builder.roaming(param.isGlobalRequest);
        if (param != null && param.startPoiAddressPair != null && param.startPoiAddressPair.isRpcPoiNotempty()) {
            builder.start(param.startPoiAddressPair.rpcPoi);
        }
        if (param != null && param.endPoiAddressPair != null && param.endPoiAddressPair.isRpcPoiNotempty()) {
            builder.dest(param.endPoiAddressPair.rpcPoi);
        }
        builder.poiconfirmBaseInfo((param != null && param.endPoiAddressPair != null) ? param.
                endPoiAddressPair.rpcPoi : null);
        builder.callerId(param.callerId);
        builder.setDestinationPage(true);
        return builder.build();
    }

    void addLocationListener() {
        DIDILocationManager locationManager = DIDILocationManager.getInstance(mContext);
        locationManager.requestLocationUpdates(mDiDiLocationListener, mLocationOption);
    }

    void removeLocationListener() {
        DIDILocationManager locationManager = DIDILocationManager.getInstance(mContext);
        locationManager.removeLocationUpdates(mDiDiLocationListener);
    }

    /**
     * Order matters: mActive is cleared first so a fix arriving during teardown returns early, and
     * the listener field is nulled after removal so a second destroy skips that step. Only then is
     * this object unregistered from the controller and the controller stopped.
     */
    void destroy() {
        mActive = false;
        PoiLog.log(TAG, "destroy");
        if (mDiDiLocationListener != null) {
            DIDILocationManager locationManager = DIDILocationManager.getInstance(mContext);
            locationManager.removeLocationUpdates(mDiDiLocationListener);
            mDiDiLocationListener = null;
        }
        mPinController.removeDestinationAddressChangedListener(this);
        mPinController.stop();
    }

    <T extends BaseBubble> T createBubble(Class bubbleClass) {
        // Uses the same mode string as the selector config. The cast to T is unchecked, so the
        // caller's assignment decides T and must match bubbleClass.
        return (T) mPinController.createDestinationBubble(bubbleClass, "destination_confirm_mode");
    }

    public void removeBubble(boolean isAnimated) {
        mPinController.removeDestinationBubble(isAnimated);
    }

    void moveDestination(LatLng previousLocation, LatLng location, boolean isInstant, Float
            predictRadius, boolean shouldTrigger, boolean shouldUpdateCar, String issueNo) {
        PoiLog.log(TAG, "setDestinationLocation set loc move to: " + location);
        Padding2 padding2 = CommonPoiSelectUtil.getDestinationDefaultPadding(mContext);
        // The controller's current location is refreshed from the last known fix only when one
        // exists and isEffective; otherwise the previously pushed location stays in place.
        DIDILocation lastLocation = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
        if (lastLocation != null && lastLocation.isEffective()) {
            mPinController.updateCurrentLocation(toCommonLocation(lastLocation));
        }
        // isInstant is passed inverted, so true here sends false in that argument position.
        mPinController.changeDestinationLocation(location, issueNo, padding2, shouldTrigger, shouldUpdateCar, !isInstant, predictRadius);
    }

    @Override
    public void onStartDragging() {
        PoiLog.log(TAG, "onStartDragging");
        // dragging and sugRecPoi change only when a listener is registered; with none set, the
        // drag start is just logged.
        if (mPinChangeListener != null) {
            dragging = true;
            sugRecPoi = null;
            mPinChangeListener.onStartDragging();
        }
    }

    @Override
    public void onLoading(LatLng latLng, String displayName) {
        PoiLog.log(TAG, "onDestinationLoading: " + latLng);
        if (mPinChangeListener != null) {
            mPinChangeListener.onLoading(latLng, displayName);
        }
    }

    @Override
    public void onCommonAddressChanged(CommonAddressResult result) {
        // Logs base_info only when the result carries a filled address, but the result is relayed
        // in every case, even when null.
        if (result != null && result.getAddress() != null && result.getAddress().isBaseInforNotEmpty()) {
            PoiLog.log(TAG,"onDestinationAddressChanged: " + result.getAddress().base_info);
        }
        if (mPinChangeListener != null) {
            mPinChangeListener.onCommonAddressChanged(result);
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng latLng, String displayName) {
        PoiLog.log(TAG,"onFetchAddressFailed");
        if (mPinChangeListener != null) {
            mPinChangeListener.onFetchAddressFailed(latLng, displayName);
        }
    }

    @Override
    public void onCityChanged(CommonAddressResult result) {
        if (mPinChangeListener != null) {
            mPinChangeListener.onCityChanged(result);
        }
    }

    /**
     * Same as setListener; passing null stops relaying, because every callback checks for null
     * first.
     */
    void setOnCommonAddressChangeListener(OnCommonAddressChangeListener listener) {
        setListener(listener);
    }

    void setListener(OnCommonAddressChangeListener listener) {
        mPinChangeListener = listener;
    }

    /**
     * Copies each field one to one, coordinateType included, without converting coordinates;
     * location must be non-null.
     */
    private CommonLocation toCommonLocation(DIDILocation location) {
        CommonLocation commonLocation = new CommonLocation();
        commonLocation.longtitude = location.getLongitude();
        commonLocation.latitude = location.getLatitude();
        commonLocation.accuracy = location.getAccuracy();
        commonLocation.altitude = location.getAltitude();
        commonLocation.time = location.getTime();
        commonLocation.provider = location.getProvider();
        commonLocation.bearing = location.getBearing();
        commonLocation.speed = location.getSpeed();
        commonLocation.coordinateType = location.getCoordinateType();
        return commonLocation;
    }

    void setSugRecPoi(RpcPoi poi) {
        // Before start this does nothing, including to the fields; after start it hands the poi to
        // the controller and marks the pin as not dragging.
        if (mPinController != null) {
            mPinController.setSugRecPoi(poi);
            sugRecPoi = poi;
            dragging = false;
            PoiLog.log(TAG, "setSugRecPoi poi: " + poi);
        }
    }

    void setOperation(String op) {
        if (mPinController != null) {
            mPinController.setOperation(op);
            PoiLog.log(TAG,"setPinOperation op: " + op);
        }

    }

    void setDragGuidePoi(RpcPoi rpcPoi) {
        if (mPinController != null) {
            mPinController.setDragGuidePoi(rpcPoi);
            PoiLog.log(TAG,"setDragGuidePoi rpcPoi: " + rpcPoi);
        }
    }

    void stopPin() {
        // Stops the controller but, unlike destroy, keeps this object registered as its listener
        // and leaves location updates and mActive untouched.
        if (mPinController != null) {
            mPinController.stop();
            PoiLog.log(TAG, "stop...");
        }
    }

    void setMode(String showMode) {
        if (mPinController != null) {
            mPinController.setMode(showMode);
            PoiLog.log(TAG, "setShowMode showMode: " + showMode);
        }
    }

    void setSupportDragReverse(boolean isSupported) {
        if (mPinController != null) {
            mPinController.setSupportDragReverse(isSupported);
            PoiLog.log(TAG, "setSupportDragReverse: " + isSupported);
        }
    }

    public void setAbsorbAddress(RpcPoi startPoi, String title) {
        if (mPinController != null) {
            mPinController.setGuideAbsorbAddress(startPoi, title);
            PoiLog.log(TAG, "setAbsorbAddress...: " + startPoi);
        }
    }

    public void doBestView(Padding2 bestViewPadding, LatLng endPoiMapPoint) {
        if (mPinController != null) {
            mPinController.doGuideBestView(bestViewPadding, endPoiMapPoint);
            PoiLog.log(TAG, "doBestView...: " + bestViewPadding);
        }
    }

    public void removeDestinationMarker() {
        if(mPinController != null){
            mPinController.removeDestinationMarker();
            PoiLog.log(TAG, "removeDestinationMarker......");
        }
    }
}
