/*
 * Keeps one shared store for the destination being chosen on a map: the last server response for a
 * destination point, the selected address result and its coordinates, the result it replaced, the
 * drop-off geofence and a list of recommended POIs. fetchDestinationPoiInfor builds a request from
 * a selector config, the device's last known location and this stored state, sends it, and passes
 * the response to a callback after stamping a time on its recommended points. setReverseResult
 * stores a response and derives the fence and recommendation list from it. The notify methods
 * rebuild the address result from a POI or from a response and broadcast it as an event. The
 * operation tag and the suggestion/recommendation POI are read while building a request and reset
 * after every fetch, so they must be set before each call to fetchDestinationPoiInfor.
 */
package com.didi.sdk.map.common.search;

import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.PoiHttpClient;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.endInfor.DestationParkInfor;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.poi.FenceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Location store
 * Store selected destination point info
 */
public class SearchLocationStore extends BaseStore {

    private final String TAG = SearchLocationStore.class.getSimpleName();

    public static final String ACTION_MODIFY_DESTINATION_ADDRESS =
            "com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile SearchLocationStore mInstance;
    /**
     * Last destination-point response; written by setReverseResult and by the response-based
     * notify overload, and set to null by clear.
     */
    private DestinationPointInfo mDestinationPointInfo;
    private CommonAddressResult mCommonAddressResult;
    /**
     * Address result that was current before the latest notify call; each notify overload copies
     * the current result here before replacing it.
     */
    private CommonAddressResult mPreCommonAddressResult;
    private CommonCityModel mPreCommonCityModel;
    /**
     * Only read while building a request, and only when the operation is a suggestion or
     * recommendation; fetchDestinationPoiInfor sets it back to null after each request.
     */
    private RpcPoi mSugRecPoi;

    private LatLng destinationLatLng;
    private FenceInfo mCurrentFenceInfo = null;
    /**
     * Never replaced, only cleared and refilled, so references to this list stay the same object.
     */
    private List<RpcPoi> mCurrentRecommendPoi = new ArrayList<>();
    /**
     * An empty value is reported as "unknown" by getOperation, and is sent as-is as the request
     * source type.
     */
    private String mOperation = "";
    private int mapDragTimes = 0;

    private SearchLocationStore() {
        super("framework-SearchLocationStore");
    }

    public int getMapDragtimes() {
        return mapDragTimes;
    }

    public void setMapDragTimes(int mapDragTimes) {
        CommonPoiSelectUtil.log(TAG, "setMapDragTimes--mapDragTimes=" + mapDragTimes);
        this.mapDragTimes = mapDragTimes;
    }

    public void setSugRecPoi(RpcPoi poi) {
        mSugRecPoi = poi;
    }

    public RpcPoi getSugRpcPoi() {
        return mSugRecPoi;
    }

    /**
     * @param operation 操作来源
     */
    public void setOperation(final String operation) {
        mOperation = operation;
    }

    public String getOperation() {
        return TextUtils.isEmpty(mOperation) ? "unknown" : mOperation;
    }

    /**
     * get singleton instance
     */
    public static SearchLocationStore getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check stops two threads that both saw null from each creating
        // one.
        if (mInstance == null) {
            synchronized (SearchLocationStore.class) {
                if (mInstance == null) {
                    mInstance = new SearchLocationStore();
                }
            }
        }
        return mInstance;
    }

    /**
     * get place geofence info
     */
    public FenceInfo getCurrentFenceInfo() {
        return mCurrentFenceInfo;
    }

    /**
     * get selected destination address
     */
    public CommonAddressResult getDestinationAddress() {
        return mCommonAddressResult;
    }

    /**
     * get latlng
     */
    public LatLng getDestinationLatLng() {
        return destinationLatLng;
    }

    /**
     * get pre selected destination city model
     */
    public CommonCityModel getPreDestinationCityModel() {
        return mPreCommonCityModel;
    }

    public void setPreDestinationCityModel(CommonCityModel cityModel) {
        mPreCommonCityModel = cityModel;
    }

    /**
     * get recommendation address list
     */
    public List<RpcPoi> getRecommendDestinationAddressList() {
        // Returns null when no response is stored, otherwise a new list. Each stored POI gets the
        // response's searchId written into it in place, so the objects in mCurrentRecommendPoi
        // change as well.
        if (mDestinationPointInfo == null) {
            return null;
        }
        List<RpcPoi> recommendPoi = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mCurrentRecommendPoi)) {
            for (RpcPoi poi : mCurrentRecommendPoi) {
                poi.searchId = mDestinationPointInfo.searchId;
            }
            recommendPoi.addAll(mCurrentRecommendPoi);
        }
        return recommendPoi;
    }

    /**
     * clear
     */
    public void clear() {
        // The pre-selected city model, the suggestion/recommendation POI, the operation tag and
        // the drag count are left unchanged here.
        mDestinationPointInfo = null;
        mCommonAddressResult = null;
        destinationLatLng = null;
        // pre
        mPreCommonAddressResult = null;
        // recommendation
        mCurrentRecommendPoi.clear();
        // geofence
        mCurrentFenceInfo = null;
    }

    public void notifyDestinationAddressChanged(
            RpcPoi poi,
            boolean isPoiSelected,
            LatLng latLng,
            String language,
            String operation,
            String startAbsorb) {
        // poi and its base_info must not be null, because the display name is read from them to
        // build the result.
        mPreCommonAddressResult = mCommonAddressResult;
        mCommonAddressResult = new CommonAddressResult(poi, isPoiSelected, poi.base_info.displayname);
        mCommonAddressResult.setLanguage(language);
        mCommonAddressResult.setOperation(operation);
        destinationLatLng = latLng;
        // Geofence tags, recommended destinations, fence, absorb value and rego point are attached
        // only when a response has been stored. Without one, the result carries just the POI,
        // language and operation.
        if (mCommonAddressResult != null && mDestinationPointInfo != null) {
            mCommonAddressResult.setGeofenceTags(mDestinationPointInfo.geofenceTags);
            mCommonAddressResult.setRecommendDestinations(mDestinationPointInfo.recEndPoints);
            mCommonAddressResult.setFenceInfo(mCurrentFenceInfo);
            mCommonAddressResult.setAbsorb(startAbsorb);
            mCommonAddressResult.setReGoResult(mDestinationPointInfo.getRegoPoint());
        }

        // Event code 1 carries the new address result.
        dispatchEvent(new DefaultEvent(
                ACTION_MODIFY_DESTINATION_ADDRESS, 1, mCommonAddressResult));
    }

    public void notifyDestinationAddressChanged(
            DestinationPointInfo info,
            LatLng latLng,
            RpcPoi dragPoi,
            int requestType,
            boolean isPoiSelected,
            String operation,
            String startAbsorb) {
        // The selection flag is derived from the inputs: true when a dragged POI is given, false
        // when falling back to the response's recommended drop-off address. For example, dragPoi
        // null with a drop-off present gives an unselected result built from that drop-off. info
        // must not be null.
        mDestinationPointInfo = info;
        isPoiSelected = true;
        RpcPoi destRecAddress = dragPoi;
        if (destRecAddress == null) {
            // 获取终点推荐
            destRecAddress = info.getRecDropOffAddress();
            isPoiSelected = false;
        }

        // With neither a dragged POI nor a drop-off, event code 2 carries only the coordinates.
        // The current result and destinationLatLng keep their old values, so the "previous" result
        // ends up equal to the current one.
        if (destRecAddress == null) {
            mPreCommonAddressResult = mCommonAddressResult;
            dispatchEvent(new DefaultEvent(
                    ACTION_MODIFY_DESTINATION_ADDRESS, 2, latLng));
        } else {
            mPreCommonAddressResult = mCommonAddressResult;
            Logger2.log("SearchLocationStore", "notifyDestinationAddressChanged cityId" + info.cityId);
            mCommonAddressResult = new CommonAddressResult(destRecAddress, isPoiSelected, destRecAddress.base_info.displayname);
            mCommonAddressResult.setLanguage(info.language);
            mCommonAddressResult.setGeofenceTags(info.geofenceTags);
            mCommonAddressResult.setRecommendDestinations(info.getRecEndPoints());
            mCommonAddressResult.setFenceInfo(mCurrentFenceInfo);
            mCommonAddressResult.setOperation(operation);
            mCommonAddressResult.setAbsorb(startAbsorb);
            mCommonAddressResult.setReGoResult(mDestinationPointInfo.getRegoPoint());

            this.destinationLatLng = latLng;

            dispatchEvent(new DefaultEvent(
                    ACTION_MODIFY_DESTINATION_ADDRESS, 1, mCommonAddressResult));
        }
    }

    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }

    private DestinationPointParam buildDestinationPointParam(CommonSelectorParamConfig config, CommonLatLngInfo latLngInfo) {
        DestinationPointParam pointParam = new DestinationPointParam();
        pointParam.productid = config.getBizId();
        pointParam.accKey = config.getAccKey();

        //current location
        DIDILocation location = DIDILocationManager.getInstance(config.getContext()).getLastKnownLocation();
        if (location != null) {
            RpcPoiBaseInfo currentPoi = new RpcPoiBaseInfo();
            currentPoi.lat = location.getLatitude();
            currentPoi.lng = location.getLongitude();
            pointParam.currentAddress = currentPoi;
            pointParam.userLocAccuracy = location.getAccuracy();
            pointParam.userLocProvider = location.getProvider();
        }

        if (latLngInfo != null) {
            RpcPoiBaseInfo dragMapPoi = new RpcPoiBaseInfo();
            dragMapPoi.lat = latLngInfo.latLng.latitude;
            dragMapPoi.lng = latLngInfo.latLng.longitude;
            pointParam.searchTargetAddress = dragMapPoi;
        }
        if (latLngInfo != null) {
            // A missing coordinate type is filled from the map vendor and written back into the
            // caller's latLngInfo. For example, a Google map gives "wgs84" and any other vendor
            // gives "gcj02". If the config has no map, the type stays empty.
            if (TextUtils.isEmpty(latLngInfo.coordinateType)) {
                Map map = config.getMap();
                if (map != null) {
                    if (map.getMapVendor() == MapVendor.GOOGLE) {
                        latLngInfo.coordinateType = "wgs84";
                    } else {
                        latLngInfo.coordinateType = "gcj02";
                    }
                }
            }
            // 地图的定位类型
            pointParam.coordinateType = latLngInfo.coordinateType;
        }
        // 用户登录的信息
        pointParam.token = config.getToken();
        pointParam.callerId = config.getCallerId();
        pointParam.passengerId = config.getPassengerId();
        // "search_poi" is sent as "sug_poi". Any other operation, including an empty one, is sent
        // unchanged.
        if ("search_poi".equalsIgnoreCase(mOperation)) {
            pointParam.requestSourceType = "sug_poi";
        } else {
            pointParam.requestSourceType = mOperation;
        }
        pointParam.preChooseStartPoi = config.getStart() != null ? config.getStart().base_info : null;

        // Pre-chosen destination priority: first the stored suggestion/recommendation POI for
        // those operations, then the config's destination for "default", and otherwise the
        // currently selected address.
        if (isSugOrRecOperation() && mSugRecPoi != null) {
            pointParam.preChooseDestationPoi = mSugRecPoi.base_info;
        } else if ("default".equalsIgnoreCase(mOperation)) {
            pointParam.preChooseDestationPoi = (config.getDest() != null ? config.getDest().base_info : null);
        } else {
            if (mCommonAddressResult != null && mCommonAddressResult.getAddress() != null) {
                pointParam.preChooseDestationPoi = mCommonAddressResult.getAddress().base_info;
            }
        }

        // On the destination page an untagged pre-chosen destination is given tag "100". This
        // changes the base_info object itself, which is shared with the POI it came from.
        if (config.isDestinationPage() && pointParam.preChooseDestationPoi != null && TextUtils.isEmpty(pointParam.preChooseDestationPoi.specialPoiTag)) {
            pointParam.preChooseDestationPoi.specialPoiTag = "100";
        }

        pointParam.requesterType = CommonPoiSelectUtil.getRequesterType(config.getContext());
        return pointParam;
    }

    /**
     * 发起请求获取目标点接口
     */
    public void fetchDestinationPoiInfor(
            CommonSelectorParamConfig config,
            CommonLatLngInfo latLngInfo,
            final FetchCallback<DestinationPointInfo> callback) {
        // Without a config or context nothing is sent and the callback is never called.
        if (config == null || config.getContext() == null) {
            return;
        }

        DestinationPointParam pointParam = buildDestinationPointParam(config, latLngInfo);

        PoiHttpClient.getInstance(config.getContext(), config.isRoaming()).requestDestinationPoint(pointParam, new ModelCallback<DestinationPointInfo>() {
            @Override
            public void onSuccess(DestinationPointInfo reverseResult) {
                // Timestamps are stamped before the callback. A null response is not forwarded,
                // and in that case neither onSuccess nor onFail is called.
                appendAddressTime(reverseResult);
                if (callback != null && reverseResult != null) {
                    callback.onSuccess(reverseResult);
                }
            }

            @Override
            public void onFail(IOException e) {
                // A request that failed with the message "Canceled" is only logged. Every other
                // failure reaches the callback with code -1.
                if (e != null && "Canceled".equals(e.getMessage())) {
                    Logger2.log("SearchLocationStore", "取消了请求");
                } else {

                    if (callback != null) {
                        callback.onFail(-1);
                    }
                }
            }
        });

        // reset
        setSugRecPoi(null);
        // The reset runs right after the request is dispatched, not when it completes. The request
        // parameters have already captured both values.
        setOperation("");
    }

    public void appendAddressTime(DestinationPointInfo info) {
        if (info == null) {
            return;
        }
        // All recommended points and the drop-off address get the same timestamp from a single
        // clock read.
        long time = System.currentTimeMillis();
        if (!CollectionUtil.isEmpty(info.getRecEndPoints())) {
            for (RpcPoi poi : info.getRecEndPoints()) {
                poi.curTimeMills = time;
            }
        }

        if (info.getRecDropOffAddress() != null) {
            info.getRecDropOffAddress().curTimeMills = time;
        }
    }

    /**
     * 获取停车
     */
    public DestationParkInfor getParkingInfor() {
        if (mDestinationPointInfo == null) {
            return null;
        }
        return mDestinationPointInfo.parkInfor;
    }

    public boolean isHasProhibitedData() {
        // True only when parking info exists and its parkLineList string is not empty.
        return getParkingInfor() != null && !TextUtils.isEmpty(getParkingInfor().parkLineList);
    }

    /**
     * set reverse result
     *
     * @param info
     */
    public void setReverseResult(DestinationPointInfo info) {
        // A null response is stored as null, but the fence and recommendation list then keep their
        // previous contents.
        mDestinationPointInfo = info;
        if (mDestinationPointInfo != null) {
            // A fence is kept only when it has a non-empty fenceId; otherwise the current fence is
            // set to null.
            if (mDestinationPointInfo.dropOffFenceInfoArray == null
                    || TextUtils.isEmpty(mDestinationPointInfo.dropOffFenceInfoArray.fenceId)) {
                mCurrentFenceInfo = null;
            } else {
                mCurrentFenceInfo = mDestinationPointInfo.dropOffFenceInfoArray;
            }
            // 推荐列表
            mCurrentRecommendPoi.clear();
            if (mDestinationPointInfo.getRecEndPoints() != null) {
                mCurrentRecommendPoi.addAll(mDestinationPointInfo.getRecEndPoints());
            }
        }
    }

    /**
     * Rego point
     */
    public RpcPoi getRegoReultpoint() {
        if (mDestinationPointInfo != null) {
            return mDestinationPointInfo.getRegoPoint();
        }
        return null;
    }

    /**
     * language
     */
    public String getCurrentStoreLang() {
        if (mDestinationPointInfo != null) {
            return mDestinationPointInfo.language;
        }
        return null;
    }

    public boolean isSugOrRecOperation() {
        // Exact, case-sensitive match against four tags, whereas the request builder compares
        // "search_poi" and "default" without regard to case.
        return "rec_poi".equals(mOperation) || "sug_poi".equals(mOperation) || "search_poi".equals(mOperation) || "tab_poi".equals(mOperation);
    }

    public void setCommonAddressResult(CommonAddressResult commonAddressResult) {
        // Coordinates are updated only when the address has base info. A null result or an address
        // without base info leaves the previous destinationLatLng in place.
        mCommonAddressResult = commonAddressResult;
        if (mCommonAddressResult != null && mCommonAddressResult.getAddress() != null && mCommonAddressResult.getAddress().isBaseInforNotEmpty()) {
            destinationLatLng = new LatLng(mCommonAddressResult.getAddress().base_info.lat, mCommonAddressResult.getAddress().base_info.lng);
        }
    }
}
