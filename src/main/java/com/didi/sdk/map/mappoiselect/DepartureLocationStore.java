/*
 * Keeps one shared, mutable record of the chosen departure point: the current and previous
 * DepartureAddress, the last server result (ReverseStationsInfo), fence info and recommended start
 * points. The two fetch methods build a request from the caller's IDepartureParamModel, the last
 * known device location and the pending operation, send it through PoiHttpClient, and sort the
 * response into success or a numbered failure for the FetchCallback. Callers then push results
 * back with setReverseResult and the notifyDepartureAddressChanged overloads, which rebuild the
 * DepartureAddress and dispatch events through BaseStore. The operation and the sug/rec poi must
 * be set before a fetch, because each fetch reads them and then resets them. Geofence ids are
 * compared across updates so that only real changes produce a fence event, and save/restore keep a
 * single snapshot of the main fields.
 */
package com.didi.sdk.map.mappoiselect;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureCityModel;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.DepartureMatcher;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.PoiTextUtil;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.PoiHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; every event it produces goes out through BaseStore.dispatchEvent, with
 * the action strings below as event types.
 */
public class DepartureLocationStore extends BaseStore {

    /**
     * Event types for address updates; getEventType picks the confirm one only for
     * DepartureType.DEPARTURE_CONFIRM and the modify one for every other type.
     */
    public static final String ACTION_DEPARTURE_CONFIRM_ADDRESS = "com.didi.passenger.ACTION_DEPARTURE_CONFIRM_ADDRESS";
    public static final String ACTION_MODIFY_ABOARD_ADDRESS = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";

    /**
     * Event types for geofence id changes, chosen the same way by dispatchGeoFenceChangeMsg.
     */
    public static final String ACTION_GEO_FETCH_CHANGED_DEPARTURE_CONFIRM = "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED_DEPARTURE_CONFIRM";
    public static final String ACTION_GEO_FENCE_CHANGED = "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED";

    private final String TAG = DepartureLocationStore.class.getSimpleName();

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed store.
     */
    private static volatile DepartureLocationStore mInstance;

    /**
     * The address that was current before the latest successful notify; it is shifted from
     * mDepartureAddress just before a new one is built and is reset by clear().
     */
    private DepartureAddress mPreDepartureAddress;
    private DepartureAddress mDepartureAddress;
    /**
     * Set from the first address built by a notify and never reassigned afterwards; clear() leaves
     * it in place, so it lasts as long as the singleton.
     */
    private RpcPoi mFirstDepartureAddress;
    private LatLng departureLatLng;
    /**
     * Rebuilt on each successful notify from the match type and the new address;
     * getDepartureLatLng(int) delegates to it, and clear() does not reset it.
     */
    private DepartureMatcher mDepartureMatcher;
    /**
     * Latest server result; a null value makes the list getters return null and makes the first
     * notify overload skip all result-derived fields.
     */
    private ReverseStationsInfo mReverseStationsInfo;
    private DepartureCityModel mPreDepartureCityModel;

    /**
     * Sent with the first fetchDepartureLocation request; both fetch methods set it to false once
     * a request has been issued.
     */
    private boolean mIsFirstLaunch = true;                         // poi请求中是否第一次启动app
    /**
     * Poi picked from a suggestion or recommendation; it is read only while the operation is
     * "rec_poi" or "sug_poi" and is reset to null after every fetch.
     */
    private RpcPoi mSugRecPoi;
    /**
     * Last sug/rec poi and last reverse-geocoded poi; fetchDepartureLocation60 passes both to
     * DepartureUtil.updateRgeoPoi to decide whether the rgeo copy must be refreshed.
     */
    private RpcPoi mLastSugRecPoi;
    private RpcPoi mLastRgeoPoi;
    /**
     * Starts as "follow_location" and is moved on only in fetchDepartureLocation60, through
     * DepartureUtil.filterLastOperation.
     */
    private String mLastOperation = "follow_location";

    /**
     * Lets the "default" operation also swap the reverse point for the user location in
     * checkNeedReplaceWithLocation; only fetchDepartureLocation60 resets it.
     */
    private boolean isNeedReplaceWithLocation = false;
    /**
     * How the pin was triggered; it becomes the request's requestSrcType when non-empty and is
     * reset to "" after each fetch.
     */
    private String mOperation;

    /**
     * Holds only a copy of the last seen fence id array, so later sorting or mutation of a
     * result's array cannot change the comparison base.
     */
    private GeoFence lastGeoFence;      // 缓存上一个GeoFence

    /**
     * Compared with the response countryId while roaming to decide whether result pois get the
     * response's city id and name.
     */
    private static int CHINA_COUNTRY_CODE = 86;
    /**
     * Filled by setReverseResult only when startFenceInfo has a non-empty fenceId; it is attached
     * to each new DepartureAddress and its id is sent as fence_id in the poi json.
     */
    private FenceInfo mCurrentFenceInfo = null;
    /**
     * Owned list that is cleared and refilled, never replaced, so the reference returned by
     * getAdditionalFenceList stays the live list.
     */
    private List<FenceInfo> mAdditionalFenceList = new ArrayList<FenceInfo>();
    // current recommend start point list
    private List<RpcPoi> mCurrentRecommendPoi = new ArrayList<RpcPoi>();

    // 地图拖动次数
    private int mapDragTimes = 0;

    /**
     * Single snapshot slot, created on the first save and overwritten by each later save.
     */
    private DepartureLocationShareData mDepartureLocationShareData = null;

    /**
     * Private so getInstance is the only way to obtain a store; the string is the name handed to
     * BaseStore.
     */
    private DepartureLocationStore() {
        super("framework-DepartureLocationStore");
    }

    public void setIsFirstLaunch(boolean isFirstLaunch) {
        mIsFirstLaunch = isFirstLaunch;
    }

    /**
     * Stored and returned only; nothing in this class increments the drag count.
     */
    public int getMapDragtimes() {
        return mapDragTimes;
    }

    public void setMapDragTimes(int mapDragTimes) {
        this.mapDragTimes = mapDragTimes;
    }

    public void setSugRecPoi(RpcPoi poi) {
        mSugRecPoi = poi;
    }

    public RpcPoi getSugRpcPoi() {
        return mSugRecPoi;
    }

    public RpcPoi getmLastSugRecPoi() {
        return mLastSugRecPoi;
    }

    public RpcPoi getmLastRgeoPoi() {
        return mLastRgeoPoi;
    }

    public String getmLastOperation() {
        return mLastOperation;
    }

    /**
     * The setters for the last sug/rec poi, last rgeo poi and last operation all log the new value
     * under the "departurestore" tag before storing it.
     */
    public void setmLastSugRecPoi(RpcPoi mLastSugRecPoi) {
        PoiLog.log("departurestore", "mLastSugRecPoi " + mLastSugRecPoi);
        this.mLastSugRecPoi = mLastSugRecPoi;
    }

    public void setmLastRgeoPoi(RpcPoi mLastRgeoPoi) {
        PoiLog.log("departurestore", "setmLastRgeoPoi " + mLastRgeoPoi);
        this.mLastRgeoPoi = mLastRgeoPoi;
    }

    public void setmLastOperation(String mLastOperation) {
        PoiLog.log("departurestore", "setmLastOperation " + mLastOperation);
        this.mLastOperation = mLastOperation;
    }

    // 给图钉添加operation属性，标识图钉如何触发的
    public void setOperation(String operation) {
        Logger2.log("departurepin", "DepartureLocationStore setOperation = " + operation);
        mOperation = operation;
    }

    /**
     * Null and empty both read as "unknown", so callers never receive an empty operation from
     * here.
     */
    public String getOperation() {
        if(TextUtils.isEmpty(mOperation)) {
            return "unknown";
        } else {
            return mOperation;
        }
    }

    public void setIsNeedReplaceWithLocation(boolean isNeedReplaceWithLocation) {
        this.isNeedReplaceWithLocation = isNeedReplaceWithLocation;
    }

    /**
     * First check avoids locking once the instance exists; the second check inside the lock stops
     * two threads that both saw null from creating two stores.
     */
    public static DepartureLocationStore getInstance() {
        if (mInstance == null) {
            synchronized (DepartureLocationStore.class) {
                if (mInstance == null) {
                    mInstance = new DepartureLocationStore();
                }
            }
        }
        return mInstance;
    }

    /**
     * Copies the elements into the owned list; a null or empty argument simply leaves the list
     * empty.
     */
    public void setCurrentRecommendPoi(List<RpcPoi> recommendPoiList) {
        mCurrentRecommendPoi.clear();
        if (!CollectionUtil.isEmpty(recommendPoiList)) {
            mCurrentRecommendPoi.addAll(recommendPoiList);
        }
    }

    public FenceInfo getCurrentFenceInfo() {
        return mCurrentFenceInfo;
    }

    public void setCurrentFenceInfo(FenceInfo currentFenceInfo) {
        this.mCurrentFenceInfo = currentFenceInfo;
    }

    /**
     * Returns the internal list itself, so a caller's changes alter the store's state.
     */
    public List<FenceInfo> getAdditionalFenceList() {
        return mAdditionalFenceList;
    }

    /**
     * Same copy-into-owned-list rule as setCurrentRecommendPoi: null or empty leaves the list
     * empty.
     */
    public void setAdditionalFenceList(List<FenceInfo> additionalFenceList) {
        mAdditionalFenceList.clear();
        if (!CollectionUtil.isEmpty(additionalFenceList)) {
            mAdditionalFenceList.addAll(additionalFenceList);
        }
    }

    /**
     * @deprecated
     *
     * @return DepartureAddress
     */
    @Deprecated
    public DepartureAddress getDepatureAddress() {
        return getDepartureAddress();
    }

    public DepartureAddress getDepartureAddress() {
        return mDepartureAddress;
    }

    public void setDepartureAddress(DepartureAddress address) {
        mDepartureAddress = address;
    }

    public LatLng getDepartureLatLng() {
        return departureLatLng;
    }

    public void setDepartureLatLng(LatLng latLng) {
        departureLatLng = latLng;
    }

    /**
     * Before any notify there is no matcher and the raw point comes back unchanged; afterwards the
     * matcher built at notify time adjusts the point for the requested match type.
     */
    public LatLng getDepartureLatLng(int matchType) {
        if (mDepartureMatcher != null) {
            return mDepartureMatcher.matchDeparture(departureLatLng, matchType);
        } else {
            return departureLatLng;
        }
    }

    public DepartureAddress getPreDepartureAddress() {
        return mPreDepartureAddress;
    }

    public RpcPoi getFirstDepartureAddress() {
        return mFirstDepartureAddress;
    }

    /**
     * Package-private accessors for the previous city model; this class only stores the value.
     */
    DepartureCityModel getPreDepartureCityModel() {
        return mPreDepartureCityModel;
    }

    void setPreDepartureCityModel(DepartureCityModel preDepartureCityModel) {
        mPreDepartureCityModel = preDepartureCityModel;
    }

    /**
     * get recommend start point
     */
    public List<RpcPoi> getRecommendDepartureAddressList() {
        // Null, rather than an empty list, signals that no server result is held yet.
        if (mReverseStationsInfo == null) {
            return null;
        }
        // Each recommended poi, and its base_info when present, is stamped in place with the
        // result's searchId, so the shared objects change; only the returned list itself is new.
        List<RpcPoi> nonRecommandAddressList = new ArrayList<RpcPoi>();
        if (!CollectionUtil.isEmpty(mCurrentRecommendPoi)) {
            for (RpcPoi rpcPoi : mCurrentRecommendPoi) {
                rpcPoi.searchId = mReverseStationsInfo.searchId;
                if (rpcPoi.isBaseInforNotEmpty()) {
                    rpcPoi.base_info.searchId = mReverseStationsInfo.searchId;
                }
            }
            nonRecommandAddressList.addAll(mCurrentRecommendPoi);
        }
        return nonRecommandAddressList;
    }

    /**
     * get non-recommend address list
     */
    public List<RpcPoi> getNonRecommendAddressList() {
        // Same null-when-no-result rule as the recommended list.
        if (mReverseStationsInfo == null) {
            return null;
        }
        // Stamps the result's searchId onto the gray start points in place, then returns them in a
        // new list.
        List<RpcPoi> nonRecommandAddressList = new ArrayList<RpcPoi>();
        if (!CollectionUtil.isEmpty(mReverseStationsInfo.grayStartPoints)) {
            for (RpcPoi rpcPoi : mReverseStationsInfo.grayStartPoints) {
                rpcPoi.searchId = mReverseStationsInfo.searchId;
                if (rpcPoi.isBaseInforNotEmpty()) {
                    rpcPoi.base_info.searchId = mReverseStationsInfo.searchId;
                }
            }
            nonRecommandAddressList.addAll(mReverseStationsInfo.grayStartPoints);
        }
        return nonRecommandAddressList;
    }

    public boolean isAllowShowCircles() {
        // Circles are allowed only when a result is held and its recomRipple flag is exactly 1.
        return mReverseStationsInfo != null && mReverseStationsInfo.recomRipple == 1;
    }
    /**
     * 获取特殊POI列表
     * @return 特殊数据
     */
    String getSpecialPoiList() {
        // Null when there is no result or the result carries no special poi list.
        if (mReverseStationsInfo == null || mReverseStationsInfo.specialPoiList == null) {
            return null;
        }else {
            return mReverseStationsInfo.specialPoiList;
        }
    }

    /**
     * Both "no result" (null) and an empty list count as 0.
     */
    public int getRecommendAddressSize() {
        List<RpcPoi> list = getRecommendDepartureAddressList();
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    // 寻找一个非推荐地址
    public boolean isBackupRecommendDepartureExisted() {
        // True as soon as one recommended poi has is_recommend_absorb other than 1; for example
        // values [1, 0] give true, while [1, 1] or an empty list give false.
        List<RpcPoi> list = getRecommendDepartureAddressList();
        if (list != null && !list.isEmpty()) {
            for (RpcPoi poi : list) {
                if (1 != poi.base_info.is_recommend_absorb) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resets the per-selection state only; mFirstDepartureAddress, the matcher, lastGeoFence, the
     * operation, the sug/rec pois and the first-launch flag keep their values.
     */
    public void clear() {
        mReverseStationsInfo = null;
        mDepartureAddress = null;
        departureLatLng = null;
        mPreDepartureAddress = null;
        mCurrentRecommendPoi.clear();
        mCurrentFenceInfo = null;
        mAdditionalFenceList.clear();
    }


    /**
     * Builds the new address from an explicit poi and decorates it from whatever result
     * setReverseResult last stored; the hit-fence flag, departure type and controller type come
     * from storeInfo, with defaults when it is null.
     */
    public void notifyDepartureAddressChanged(RpcPoi rpcPoi, boolean isInputMode,
                                              LatLng latLng, int matchType, boolean isHitFenceNotify, String language,
                                              String operation, String absorb, DepartureStoreInfo storeInfo) {
        // Saved before mDepartureAddress is overwritten so getPreDepartureAddress returns the
        // address that was replaced.
        mPreDepartureAddress = mDepartureAddress;

        if (mReverseStationsInfo != null) {
            GeoFence geoFence = mReverseStationsInfo.geoFence;
            if (geoFence != null) {
                // Writes the fence ids onto the caller's poi object, then checks whether the ids
                // differ from the last ones seen.
                rpcPoi.geofence = geoFence.id;
                sendBroadcastIfGeoFenceChanged(geoFence,
                        storeInfo != null ? storeInfo.departureType : DepartureType.DEFAULT);
            } else {
                Logger.t(TAG).d("getGeofence is null");
            }
            rpcPoi.specialPoiList = mReverseStationsInfo.specialPoiList;
        }

        // rpcPoi and its base_info must be non-null, because the display name is read from
        // base_info here.
        mDepartureAddress = new DepartureAddress(rpcPoi, isInputMode, rpcPoi.base_info.displayname);
        mDepartureAddress.setLanguage(language);
        mDepartureAddress.setOperation(operation);
        // Without storeInfo the controller type defaults to DEPARTURE_V6 and the hit-fence flag to
        // false.
        mDepartureAddress.setDepartureControllerType(storeInfo != null
                ? storeInfo.departureControllerType : DepartureControllerType.DEPARTURE_V6);
        mDepartureAddress.setHitFenceNotify(storeInfo != null && storeInfo.isHitFenceNotify);

        departureLatLng = latLng;
        // The matcher is rebuilt for each new address, so getDepartureLatLng(int) always matches
        // against the latest selection.
        mDepartureMatcher = new DepartureMatcher(matchType, mDepartureAddress.getAddress());

        // These fields are set only when a result is held; otherwise the address carries just the
        // poi, language, operation, controller type and hit-fence flag.
        if(mReverseStationsInfo != null){
            mDepartureAddress.setSpecialPoiGuidance(mReverseStationsInfo.specialPoiGuidance);
            mDepartureAddress.setGeofenceTags(mReverseStationsInfo.geofenceTags);
            mDepartureAddress.setRecommendDestinations(mReverseStationsInfo.recDestination);
            mDepartureAddress.setShowStationInfo(mReverseStationsInfo.showStationInfo);
            mDepartureAddress.setFenceInfo(mCurrentFenceInfo);
            mDepartureAddress.setStationInfo(mReverseStationsInfo.stationInfo);
            mDepartureAddress.setStationv2Info(mReverseStationsInfo.stationInfoV2);
            mDepartureAddress.setDepartureRecCardInfor(mReverseStationsInfo.depatureRecCardInfor);
            mDepartureAddress.setCarPoolExtraMsg(mReverseStationsInfo.carPoolExtraMsg);
            mDepartureAddress.setAdditionalFences(mReverseStationsInfo.fenceList);
            mDepartureAddress.setAbsorb(absorb);
            mDepartureAddress.setRegoPoi(mReverseStationsInfo.getDepartureAddress());
        }

        // 图标展示时的地址
        if (mFirstDepartureAddress == null) {
            // Recorded only once, on the first address ever built.
            mFirstDepartureAddress = mDepartureAddress.getAddress();
        }

        // Event code 1 carries the new DepartureAddress as its payload.
        DefaultEvent event = new DefaultEvent(
                getEventType(storeInfo != null ? storeInfo.departureType : DepartureType.DEFAULT),
                1, mDepartureAddress);
        dispatchEvent(event);
    }

    /**
     * Convenience form that uses DepartureType.DEFAULT and DEPARTURE_V5.
     */
    public void notifyDepartureAddressChanged(ReverseStationsInfo reverseStationsInfo, LatLng latLng,
                                              String speciPoiList, int matchType, boolean isInputMode, String operation,
                                              String absorb) {
        notifyDepartureAddressChanged(reverseStationsInfo, latLng, speciPoiList, matchType, isInputMode, operation,
                absorb, DepartureType.DEFAULT, DepartureControllerType.DEPARTURE_V5);
    }


    /**
     * Passes a null poi, so the address is taken from the result's own departure address.
     */
    public void notifyDepartureAddressChanged(ReverseStationsInfo reverseStationsInfo, LatLng latLng,
                                              String speciPoiList, int matchType, boolean isInputMode, String operation,
                                              String absorb, DepartureType type, DepartureControllerType controllerType) {
        notifyDepartureAddressChanged(reverseStationsInfo, latLng, null, speciPoiList, matchType, isInputMode, operation,
                absorb, type, controllerType);
    }

    /**
     * Stores the result as current without refreshing fence info or recommended points the way
     * setReverseResult does; reverseStationsInfo must be non-null, and the caller's isInputMode is
     * overridden by the choice of poi.
     */
    public void notifyDepartureAddressChanged(ReverseStationsInfo reverseStationsInfo, LatLng latLng,
                                              RpcPoi rpcPoi, String speciPoiList, int matchType,
                                              boolean isInputMode, String operation, String absorb, DepartureType type,
                                              DepartureControllerType controllerType) {

        mReverseStationsInfo = reverseStationsInfo;

        // An explicit poi means input mode; otherwise the result's departure address is used and
        // input mode is off. A non-empty speciPoiList replaces the poi's special list in both
        // cases.
        if (rpcPoi != null) {
            if (!TextUtils.isEmpty(speciPoiList)) {
                rpcPoi.specialPoiList = speciPoiList;
            }
            isInputMode = true;
        } else {
            rpcPoi = reverseStationsInfo.getDepartureAddress();
            if(rpcPoi != null && !TextUtils.isEmpty(speciPoiList)){
                rpcPoi.specialPoiList = speciPoiList;
            }
            isInputMode = false;
        }
        // Without a poi, event code 2 carries only the latLng; the current and previous addresses
        // stay as they were, but mReverseStationsInfo has already been replaced.
        if (rpcPoi == null) {
            DefaultEvent event = new DefaultEvent(getEventType(type), 2, latLng);
            dispatchEvent(event);
            return;
        }

        // Shifted only once a poi is known, so a failed lookup does not lose the current address.
        mPreDepartureAddress = mDepartureAddress;

        GeoFence geoFence = reverseStationsInfo.geoFence;
        if (geoFence != null) {
            rpcPoi.geofence = geoFence.id;
            sendBroadcastIfGeoFenceChanged(geoFence, type);
        } else {
            Logger.t(TAG).d("getGeofence is null");
        }

        // A cityId of -1 is only logged; the address is still built.
        if (reverseStationsInfo.cityId == -1) {
            Logger.t(TAG).d("getcityid is null");
        }

        mDepartureAddress = new DepartureAddress(rpcPoi, isInputMode, rpcPoi.base_info.displayname);
        // The rgeo poi is always the result's departure address, even when an explicit poi was
        // used for the address itself.
        mDepartureAddress.setRegoPoi(reverseStationsInfo.getDepartureAddress());
        mDepartureAddress.setLanguage(reverseStationsInfo.language);
        mDepartureAddress.setSpecialPoiGuidance(reverseStationsInfo.specialPoiGuidance);
        mDepartureAddress.setGeofenceTags(reverseStationsInfo.geofenceTags);
        mDepartureAddress.setRecommendDestinations(reverseStationsInfo.recDestination);
        mDepartureAddress.setShowStationInfo(reverseStationsInfo.showStationInfo);
        // Fence info comes from the store's current value set by setReverseResult, not from this
        // result.
        mDepartureAddress.setFenceInfo(mCurrentFenceInfo);
        mDepartureAddress.setStationInfo(reverseStationsInfo.stationInfo);
        mDepartureAddress.setStationv2Info(reverseStationsInfo.stationInfoV2);
        mDepartureAddress.setDepartureRecCardInfor(mReverseStationsInfo.depatureRecCardInfor);
        mDepartureAddress.setOperation(operation);
        mDepartureAddress.setCarPoolExtraMsg(mReverseStationsInfo.carPoolExtraMsg);
        mDepartureAddress.setAdditionalFences(mReverseStationsInfo.fenceList);
        mDepartureAddress.setAbsorb(absorb);
        mDepartureAddress.setResetButtonText(reverseStationsInfo.resetButtonText);
        mDepartureAddress.setDepartureControllerType(controllerType);

        departureLatLng = latLng;
        // Same matcher rebuild as in the first overload, keyed to the new address.
        mDepartureMatcher = new DepartureMatcher(matchType, mDepartureAddress.getAddress());

        // 图标展示时的地址
        if (mFirstDepartureAddress == null) {
            mFirstDepartureAddress = mDepartureAddress.getAddress();
        }

        // Event code 1 with the address payload, typed by getEventType.
        DefaultEvent event = new DefaultEvent(getEventType(type), 1, mDepartureAddress);
        dispatchEvent(event);
    }

    /**
     * DEPARTURE_CONFIRM maps to the confirm action; DEFAULT and every other type map to the modify
     * action.
     */
    public String getEventType(DepartureType departureType) {
        return departureType == DepartureType.DEPARTURE_CONFIRM
                ? ACTION_DEPARTURE_CONFIRM_ADDRESS : ACTION_MODIFY_ABOARD_ADDRESS;
    }

    /**
     * Clears the card flag on the shared result object, so later readers of the same result,
     * including addresses built from it, see the card hidden.
     */
    public void disableDepartureRecCardShowState() {
        if (mReverseStationsInfo != null && mReverseStationsInfo.depatureRecCardInfor != null) {
            mReverseStationsInfo.depatureRecCardInfor.isShowDeparureCard = 0;
        }
    }

    /**
     * 围栏发生变化，则发送广播
     */
    private void sendBroadcastIfGeoFenceChanged(GeoFence geoFence, DepartureType type) {
        // On the first fence seen there is nothing to compare with: a non-empty id set is sent
        // with an empty old array, and a copy is stored as the base. For example a first fence {7,
        // 3} sends old [] and new [3, 7].
        if (lastGeoFence == null) {
            if (geoFence == null) {
                return;
            }
            int[] oldGeoFenceData = new int[0];
            if (geoFence.id == null) {
                return;
            }
            // A copy is sorted so the result's own array keeps its order.
            int[] id = Arrays.copyOf(geoFence.id, geoFence.id.length);
            if (id.length != 0) {
                Arrays.sort(id);
                dispatchGeoFenceChangeMsg(oldGeoFenceData, id, type);
            }
            lastGeoFence = new GeoFence();
            // The stored base is an unsorted copy; each comparison sorts fresh copies of both
            // sides.
            lastGeoFence.id = Arrays.copyOf(geoFence.id, geoFence.id.length);
            return;
        }
        if (lastGeoFence.id == null) {
            return;
        }
        // A null new fence or null id array returns before lastGeoFence is updated, so the
        // previous ids remain the comparison base.
        int[] oldGeoFenceData = Arrays.copyOf(lastGeoFence.id, lastGeoFence.id.length);
        if (geoFence == null) {
            return;
        }
        if (geoFence.id == null) {
            return;
        }
        int[] newGeoFenceData = Arrays.copyOf(geoFence.id, geoFence.id.length);
        // Sorting makes the comparison ignore order: last {5, 3} against new {3, 5} sends nothing,
        // while new {3, 7} sends old [3, 5] and new [3, 7].
        Arrays.sort(oldGeoFenceData);
        Arrays.sort(newGeoFenceData);
        // Differing lengths are a change without an element check; an earlier empty base followed
        // by any non-empty set therefore sends an event.
        if (oldGeoFenceData.length != newGeoFenceData.length) {
            dispatchGeoFenceChangeMsg(oldGeoFenceData, newGeoFenceData, type);
        } else {
            boolean isGeoFenceIdChanged = false;
            for (int i = 0; i < oldGeoFenceData.length; ++i) {
                if (oldGeoFenceData[i] != newGeoFenceData[i]) {
                    isGeoFenceIdChanged = true;
                    break;
                }
            }
            if (isGeoFenceIdChanged) {
                dispatchGeoFenceChangeMsg(oldGeoFenceData, newGeoFenceData, type);
            }
        }
        // The base is replaced after every comparison, whether or not an event was sent.
        lastGeoFence = new GeoFence();
        lastGeoFence.id = Arrays.copyOf(geoFence.id, geoFence.id.length);
    }

    /**
     * 发送围栏变化消息
     *
     * @param oldGeoFenceData 旧围栏ID
     * @param newGeoFenceData 新围栏ID
     */
    private void dispatchGeoFenceChangeMsg(int[] oldGeoFenceData, int[] newGeoFenceData, DepartureType type) {
        // Event code 3 carries a Bundle with both sorted id arrays under the OLD/NEW keys.
        String event = type == DepartureType.DEPARTURE_CONFIRM ? ACTION_GEO_FETCH_CHANGED_DEPARTURE_CONFIRM : ACTION_GEO_FENCE_CHANGED;
        Bundle bundle = new Bundle();
        bundle.putIntArray("OLD_GEO_FENCE_DATA_KEY", oldGeoFenceData);
        bundle.putIntArray("NEW_GEO_FENCE_DATA_KEY", newGeoFenceData);
        DefaultEvent defaultEvent = new DefaultEvent(event, 3, bundle);
        dispatchEvent(defaultEvent);
    }


    @Override
    public void dispatchEvent(Event event) {
        // Forwards unchanged to BaseStore.
        super.dispatchEvent(event);
    }

    /**
     * 请求车站地址数据
     */
    public void fetchDepartureLocation(final IDepartureParamModel departureParamModel, DepartureLatLngInfo latLngInfo, Location currentPointDataModel, String callerId, String params, final FetchCallback<ReverseStationsInfo> callback) {
        // Returns without calling the callback when the model or its context is missing;
        // latLngInfo and its latLng are required further down.
        if (departureParamModel == null || departureParamModel.getContext() == null) {
            return;
        }
        if (latLngInfo != null) {
            Logger.t(TAG).d("fetch location:" + latLngInfo.latLng.latitude + "," + latLngInfo.latLng.longitude);
        }
        final PoiInfoParam poiInfoParam = new PoiInfoParam();
        poiInfoParam.productid = departureParamModel.getBizId();
        poiInfoParam.acckey = departureParamModel.getAcckey();
        poiInfoParam.reverseLng = latLngInfo.latLng.longitude;
        poiInfoParam.reverseLat = latLngInfo.latLng.latitude;
        // Without a last known location the user coordinates, accuracy, provider and timestamp
        // keep their defaults.
        DIDILocation diDILocation = DIDILocationManager.getInstance(departureParamModel.getContext()).getLastKnownLocation();
        if (diDILocation != null) {
            poiInfoParam.userLng = diDILocation.getLongitude();
            poiInfoParam.userLat = diDILocation.getLatitude();

            poiInfoParam.accuracy = diDILocation.getAccuracy();
            poiInfoParam.provider = diDILocation.getProvider();
            poiInfoParam.userLocalTimestamp = diDILocation.getLocalTime();
        }

        if (!TextUtils.isEmpty(callerId)) {
            poiInfoParam.callerId = callerId;
        }

        if (!TextUtils.isEmpty(params)) {
            poiInfoParam.extendParams = params;
        }
        poiInfoParam.isPassenger = departureParamModel.isPassengerApp();

        // The first-launch flag is sent as is and switched off at the end of this method.
        poiInfoParam.isFirstLaunch = mIsFirstLaunch;
        poiInfoParam.isFence = true;
        // 不过滤推荐点
        poiInfoParam.isFilterRecom = false;
        // An empty coordinate type is filled from the map vendor, "wgs84" for GOOGLE and "gcj02"
        // otherwise, and written back into the caller's latLngInfo so later calls reuse it; it
        // stays empty when the model has no map.
        if (TextUtils.isEmpty(latLngInfo.coordinateType)) {
            Map map = departureParamModel.getMap();
            if (map != null) {
                if (map.getMapVendor() == MapVendor.GOOGLE) {
                    latLngInfo.coordinateType = "wgs84";
                } else {
                    latLngInfo.coordinateType = "gcj02";
                }
            }
        }
        poiInfoParam.coordinateType = latLngInfo.coordinateType;
        poiInfoParam.token = departureParamModel.getToken();
        poiInfoParam.passengerId = departureParamModel.getPassengerId();
        poiInfoParam.departureTime = departureParamModel.getDepartureTime();
        poiInfoParam.mapSdkType = departureParamModel.getMapSdkType();
        poiInfoParam.filterRec = 4;

        poiInfoParam.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        poiInfoParam.requsterType = DepartureUtil.getRequesterType(departureParamModel.getContext());

        // The poi json is built only when an operation is pending; otherwise an empty string is
        // sent.
        String poiJson = "";
        if (!TextUtils.isEmpty(mOperation)) {
            poiInfoParam.requestSrcType = mOperation;
            poiJson = generatePoiJson();
        }
        // Built from the request point and used as the location in every tracking call for this
        // request.
        final LatLng latLng = new LatLng(poiInfoParam.reverseLat, poiInfoParam.reverseLng);
        // The hex hash of the parameter object lets the request line be matched with its response
        // line in the log.
        Logger2.log("departurestore", "poiInfo request, index:%s param:%s", Integer.toHexString(poiInfoParam.hashCode()), poiInfoParam.toString());
        PoiHttpClient.getInstance(departureParamModel.getContext(), departureParamModel.isRoaming()).requestPoiInfo(poiInfoParam, poiJson, new ModelCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo reverseStationsInfo) {
                // Timestamps are stamped before any checks, so they are added even to error
                // responses.
                appendAddressTime(reverseStationsInfo);
                Logger.t(TAG).d("DapartureAddressesModel:" + reverseStationsInfo);
                Logger2.log("departurestore", "poiInfo response, index:%s param:%s",
                        Integer.toHexString(poiInfoParam.hashCode()),
                        reverseStationsInfo == null ? "no_result" : reverseStationsInfo.toString());
                // Outcomes are tracked and reported only when a callback exists: a null response
                // tracks "-3" and fails with -1, a non-zero errno is tracked and passed through,
                // and an empty rec-point list together with an empty list tracks "-2" and fails
                // with -1.
                if (callback != null) {
                    if (reverseStationsInfo != null) {
                        if (reverseStationsInfo.errno == 0) {
                            if (CollectionUtil.isEmpty(reverseStationsInfo
                                    .getRecStartPoints()) && CollectionUtil
                                    .isEmpty(reverseStationsInfo.getList())) {
                                DepartureTrack.trackDepartureFailReason("-2", latLng,
                                        poiInfoParam.phoneNum, poiInfoParam.requestSrcType);
                                callback.onFail(-1);
                            } else {
                                // When roaming and the response country is 86, each result poi
                                // with base_info gets the response's city id and name.
                                if (departureParamModel.isRoaming() && reverseStationsInfo.countryId == CHINA_COUNTRY_CODE
                                        && !CollectionUtil.isEmpty(reverseStationsInfo.result)) {
                                    for (RpcPoi poi : reverseStationsInfo.result) {
                                        if (poi.base_info != null) {
                                            poi.base_info.city_id = reverseStationsInfo.cityId;
                                            poi.base_info.city_name = reverseStationsInfo.city;
                                        }
                                    }
                                }
                                // Success is tracked as "0" before the callback receives the
                                // result.
                                DepartureTrack.trackDepartureFailReason("0", latLng,
                                        poiInfoParam.phoneNum, poiInfoParam.requestSrcType);
                                callback.onSuccess(reverseStationsInfo);
                            }
                        } else {
                            DepartureTrack.trackDepartureFailReason("" +
                                            reverseStationsInfo.errno,
                                    latLng, poiInfoParam.phoneNum, poiInfoParam.requestSrcType);
                            callback.onFail(reverseStationsInfo.errno);
                        }
                    } else {
                        DepartureTrack.trackDepartureFailReason("-3", latLng, poiInfoParam.phoneNum,
                                poiInfoParam.requestSrcType);
                        callback.onFail(-1);
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                // A request that was cancelled ends here with neither tracking nor callback.
                if (e != null && "Canceled".equals(e.getMessage())) {//如果是主动取消请求，不算网络异常
                    Logger.t(TAG).d("取消了请求");
                    return;
                }
                // The tracking code is picked by the first exception name found in the cause's
                // toString, checked in this order; for example "java.net.SocketTimeoutException:
                // timeout" gives "-5", and an unlisted or absent cause gives "-1".
                try {
                    String errno;
                    if (e != null) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            String causeMsg = cause.toString();
                            if (!TextUtils.isEmpty(causeMsg)) {
                                if (causeMsg.contains("ConnectException")) {
                                    errno = "-4";
                                } else if (causeMsg.contains("SocketTimeoutException")) {
                                    errno = "-5";
                                } else if (causeMsg.contains("UnknownHostException")) {
                                    errno = "-6";
                                } else if (causeMsg.contains("UnknownServiceException")) {
                                    errno = "-7";
                                } else if (causeMsg.contains("NoRouteToHostException")) {
                                    errno = "-8";
                                } else if (causeMsg.contains("HttpRetryException")) {
                                    errno = "-9";
                                } else if (causeMsg.contains("PortUnreachableException")) {
                                    errno = "-10";
                                } else if (causeMsg.contains("SocketException")) {
                                    errno = "-11";
                                } else {
                                    errno = "-1";
                                }
                            } else {
                                errno = "-1";
                            }
                        } else {
                            errno = "-1";
                        }
                    } else {
                        errno = "-1";
                    }
                    DepartureTrack.trackDepartureFailReason(errno, latLng, poiInfoParam.phoneNum,
                            poiInfoParam.requestSrcType);
                } catch (Exception x) {
                }
                // Whatever tracking code was chosen, and even if tracking throws and is swallowed,
                // the callback receives -1.
                if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });
        // These resets run as soon as the request is handed to the client, without waiting for the
        // response, so the operation and sug/rec poi apply to this one request only.
        setIsFirstLaunch(false);
        setSugRecPoi(null);
        setOperation("");
    }

    /**
     * Replaces the reverse point with the user's location when the operation is back_to_loc or
     * follow_location (case-insensitive), or default with the replace flag set, and the distance
     * from LatLngUtil.getDistance exceeds 2 with a positive userLng; for example follow_location
     * at distance 10 is replaced, while distance 1.5 is kept.
     */
    private void checkNeedReplaceWithLocation(StartInfoParam poiInfo) {
        double targetRadius = LatLngUtil.getDistance(poiInfo.userLng, poiInfo.userLat, poiInfo.reverseLng, poiInfo.reverseLat);
        boolean isReplaceAtcion = false;
        if ("back_to_loc".equalsIgnoreCase(mOperation)
                || "follow_location".equalsIgnoreCase(mOperation)
                || ("default".equalsIgnoreCase(mOperation) && isNeedReplaceWithLocation)) {
            if (targetRadius > 2 && poiInfo.userLng > 0) {
                Logger2.log("departurestore", "Replace reverseLatLng With Location, userLat:%s ,userLng:%s",
                        poiInfo.userLat, poiInfo.userLng);
                poiInfo.reverseLat = poiInfo.userLat;
                poiInfo.reverseLng = poiInfo.userLng;
                isReplaceAtcion = true;
            }
        }
        // Tracks 1 or 0 together with the operation and the distance, whether or not a replacement
        // happened.
        DepartureTrack.trackDepartureReplace(isReplaceAtcion ? 1 : 0, mOperation, targetRadius);
    }

    /**
     * 请求车站地址数据
     */
    public void fetchDepartureLocation60(final IDepartureParamModel departureParamModel, DepartureLatLngInfo latLngInfo, Location currentPointDataModel, String callerId, String params, final FetchCallback<ReverseStationsInfo> callback) {
        // Same flow as fetchDepartureLocation, but it uses StartInfoParam with start and
        // destination points, a fixed "gcj02" coordinate type, filterRec taken from the model and
        // no poi json.
        if (departureParamModel == null || departureParamModel.getContext() == null) {
            return;
        }
        if (latLngInfo != null) {
            Logger.t("DepartureLocationStore").d("fetch location:" + latLngInfo.latLng.latitude + "," + latLngInfo.latLng.longitude);
        }
        final StartInfoParam poiInfo = new StartInfoParam();
        poiInfo.productid = departureParamModel.getBizId();
        poiInfo.acckey = departureParamModel.getAcckey();
        DIDILocation diDILocation = DIDILocationManager.getInstance(departureParamModel.getContext()).getLastKnownLocation();
        if (diDILocation != null) {

            poiInfo.userLng = diDILocation.getLongitude();
            poiInfo.userLat = diDILocation.getLatitude();

            poiInfo.accuracy = diDILocation.getAccuracy();
            poiInfo.provider = diDILocation.getProvider();
            poiInfo.userLocalTimestamp = diDILocation.getLocalTime();
        }
        if (!TextUtils.isEmpty(callerId)) {
            poiInfo.callerId = callerId;
        }
        if (!TextUtils.isEmpty(params)) {
            poiInfo.extendParams = params;
        }
        poiInfo.isPassenger = departureParamModel.isPassengerApp();

        poiInfo.coordinateType = "gcj02";
        poiInfo.token = departureParamModel.getToken();
        poiInfo.passengerId = departureParamModel.getPassengerId();
        poiInfo.departureTime = departureParamModel.getDepartureTime();
        poiInfo.mapSdkType = departureParamModel.getMapSdkType();
        poiInfo.filterRec = departureParamModel.getFilterRec();

        poiInfo.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        poiInfo.requsterType = DepartureUtil.getRequesterType(departureParamModel.getContext());

        // For a sug/rec operation, mSugRecPoi and its base_info must be set; a new RpcPoi built
        // from a clone of that base_info is kept as the last sug/rec poi for the later rgeo
        // comparison.
        boolean isSugOrRecOperation = isSugOrRecOperation();
        if (isSugOrRecOperation) {
            poiInfo.startPoint = mSugRecPoi;
            setmLastSugRecPoi(new RpcPoi(poiInfo.startPoint.base_info.clone()));
        } else {
            poiInfo.startPoint = departureParamModel.getStartPoi();
        }

        // The destination is sent only when the model's poi has base info; otherwise it is
        // explicitly null.
        final RpcPoi destpoint = departureParamModel.getDestPoi();
        if (destpoint != null && destpoint.isBaseInforNotEmpty()) {
            poiInfo.destPoint = destpoint.base_info;
        } else {
            poiInfo.destPoint = null;
        }
        poiInfo.reverseLng = latLngInfo.latLng.longitude;
        poiInfo.reverseLat = latLngInfo.latLng.latitude;

        // Must run after the reverse point is set, because it overwrites it, and before latLng is
        // built, so tracking uses the replaced point.
        if (PoiTextUtil.isReplaceWithLocationEnabled()) {
            checkNeedReplaceWithLocation(poiInfo);
        }

        // requestSrcType and the last operation are updated only when an operation is pending.
        if (!TextUtils.isEmpty(mOperation)) {
            poiInfo.requestSrcType = mOperation;
            // 更新 mLastOperation
            setmLastOperation(DepartureUtil.filterLastOperation(mLastOperation, mOperation));
        }

        final LatLng latLng = new LatLng(poiInfo.reverseLat, poiInfo.reverseLng);
        Logger2.log("departurestore", "poiInfo request, index:%s param:%s", Integer.toHexString(poiInfo.hashCode()), poiInfo.toString());
        PoiHttpClient.getInstance(departureParamModel.getContext(), departureParamModel.isRoaming()).requestStartInfo(poiInfo, new ModelCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo reverseStationsInfo) {
                appendAddressTime(reverseStationsInfo);
                Logger.t(TAG).d("DapartureAddressesModel:" + reverseStationsInfo);
                Logger2.log("departurestore", "poiInfo response, index:%s param:%s", Integer.toHexString(poiInfo.hashCode()),
                        reverseStationsInfo == null ? "no_result" : reverseStationsInfo.toString());
                if (callback != null) {
                    if (reverseStationsInfo != null) {
                        if (reverseStationsInfo.errno == 0) {
                            // The rgeo check runs before the empty-list check, so the last rgeo
                            // poi can be refreshed even when the callback then fails with -1; it
                            // is stored as a new RpcPoi from a clone of base_info.
                            boolean isRgeoPoiChanged = DepartureUtil.updateRgeoPoi(
                                    poiInfo.requestSrcType, mLastSugRecPoi, mLastRgeoPoi);
                            if (isRgeoPoiChanged && reverseStationsInfo.getDepartureAddress() != null
                                    && reverseStationsInfo.getDepartureAddress().base_info != null) {
                                setmLastRgeoPoi(new RpcPoi(reverseStationsInfo.getDepartureAddress().base_info.clone()));
                            }
                            if (CollectionUtil.isEmpty(reverseStationsInfo.getRecStartPoints())
                                    && CollectionUtil.isEmpty(reverseStationsInfo.getList())) {
                                DepartureTrack.trackDepartureFailReason("-2", latLng,
                                        poiInfo.phoneNum, poiInfo.requestSrcType);
                                callback.onFail(-1);
                            } else {
                                // Same roaming rule as the other fetch: country 86 copies the
                                // response city onto each result poi that has base_info.
                                if (departureParamModel.isRoaming() && reverseStationsInfo.countryId == CHINA_COUNTRY_CODE
                                        && !CollectionUtil.isEmpty(reverseStationsInfo.result)) {
                                    for (RpcPoi poi : reverseStationsInfo.result) {
                                        if (poi.base_info != null) {
                                            poi.base_info.city_id = reverseStationsInfo.cityId;
                                            poi.base_info.city_name = reverseStationsInfo.city;
                                        }
                                    }
                                }
                                DepartureTrack.trackDepartureFailReason("0", latLng,
                                        poiInfo.phoneNum, poiInfo.requestSrcType);
                                callback.onSuccess(reverseStationsInfo);
                            }
                        } else {
                            DepartureTrack.trackDepartureFailReason("" + reverseStationsInfo.errno,
                                    latLng, poiInfo.phoneNum, poiInfo.requestSrcType);
                            callback.onFail(reverseStationsInfo.errno);
                        }
                    } else {
                        DepartureTrack.trackDepartureFailReason("-3", latLng, poiInfo.phoneNum, poiInfo.requestSrcType);
                        callback.onFail(-1);
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                // Cancellation is ignored here too, with no tracking and no callback.
                if (e != null && "Canceled".equals(e.getMessage())) {//如果是主动取消请求，不算网络异常
                    Logger.t(TAG).d("取消了请求");
                    return;
                }
                // Same exception-name classification as fetchDepartureLocation; only the tracked
                // code varies, and the callback always receives -1.
                try {
                    String errno;
                    if (e != null) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            String causeMsg = cause.toString();
                            if (!TextUtils.isEmpty(causeMsg)) {
                                if (causeMsg.contains("ConnectException")) {
                                    errno = "-4";
                                } else if (causeMsg.contains("SocketTimeoutException")) {
                                    errno = "-5";
                                } else if (causeMsg.contains("UnknownHostException")) {
                                    errno = "-6";
                                } else if (causeMsg.contains("UnknownServiceException")) {
                                    errno = "-7";
                                } else if (causeMsg.contains("NoRouteToHostException")) {
                                    errno = "-8";
                                } else if (causeMsg.contains("HttpRetryException")) {
                                    errno = "-9";
                                } else if (causeMsg.contains("PortUnreachableException")) {
                                    errno = "-10";
                                } else if (causeMsg.contains("SocketException")) {
                                    errno = "-11";
                                } else {
                                    errno = "-1";
                                }
                            } else {
                                errno = "-1";
                            }
                        } else {
                            errno = "-1";
                        }
                    } else {
                        errno = "-1";
                    }
                    DepartureTrack.trackDepartureFailReason(errno, latLng, poiInfo.phoneNum, poiInfo.requestSrcType);
                } catch (Exception x) {
                }
                if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });
        // Besides the shared resets, only this method clears the replace-with-location flag.
        setIsFirstLaunch(false);
        setSugRecPoi(null);
        setOperation("");
        isNeedReplaceWithLocation = false;
    }

    /**
     * Uses the sug/rec poi for "rec_poi"/"sug_poi", otherwise the current address's poi; with
     * neither poi nor fence id the result is "{}", and a JSONException makes it return "".
     */
    private String generatePoiJson() {
        RpcPoi poi = null;
        JSONObject object = new JSONObject();
        try {
            if (isSugOrRecOperation()) {
                poi = mSugRecPoi;
            } else {
                if (mDepartureAddress != null) {
                    poi = mDepartureAddress.getAddress();
                }
            }

            if (poi != null && poi.base_info != null) {
                object.put("poi_id", poi.base_info.poi_id);
                object.put("displayname", poi.base_info.displayname);
                object.put("address", poi.base_info.address);
                object.put("lat", poi.base_info.lat);
                object.put("lng", poi.base_info.lng);
                object.put("srctag", poi.base_info.srctag);
                object.put("coordinate_type", poi.base_info.coordinate_type);
                object.put("city_id", poi.base_info.city_id);
                object.put("city_name", poi.base_info.city_name);

                // The search id is added only for sug/rec pois.
                if (isSugOrRecOperation()) {
                    object.put("req_search_id ", poi.searchId);
                }
            }

            // fence_id is added only when the current fence info has a non-empty id.
            if (mCurrentFenceInfo != null) {
                if (!TextUtils.isEmpty(mCurrentFenceInfo.fenceId)) {
                    object.put("fence_id", mCurrentFenceInfo.fenceId);
                }
            }

        } catch (JSONException exception) {
            return "";
        }
        return "" + object.toString();
    }

    /**
     * 修改联想点的地址
     *
     * @param reverseStationsInfo 返回结果
     * @param newAddressName      选定的联想点的名字
     */
    public void modifySuggestDepartureName(ReverseStationsInfo reverseStationsInfo,
                                           String newAddressName) {
        // Renames the result's departure address in place; a null result, a missing address or an
        // empty name leaves it unchanged, and base_info is assumed present.
        if (reverseStationsInfo == null) {
            return;
        }
        if (reverseStationsInfo.getDepartureAddress() == null) {
            return;
        }
        if (TextUtils.isEmpty(newAddressName)) {
            return;
        }
        reverseStationsInfo.getDepartureAddress().base_info.displayname = newAddressName;

    }

    /**
     * One timestamp is read once and shared by all three lists, so every poi from one response
     * carries the same value; null lists are skipped.
     */
    public void appendAddressTime(ReverseStationsInfo reverseStationsInfo) {
        if (reverseStationsInfo == null) {
            return;
        }

        long curTimeMills = System.currentTimeMillis();

        if (reverseStationsInfo.getList() != null) {
            for (RpcPoi rpcPoi : reverseStationsInfo.getList()) {
                rpcPoi.curTimeMills = curTimeMills;
            }
        }

        if (reverseStationsInfo.getRecStartPoints() != null) {
            for (RpcPoi rpcPoi : reverseStationsInfo.getRecStartPoints()) {
                rpcPoi.curTimeMills = curTimeMills;
            }
        }

        if (reverseStationsInfo.recDestination != null) {
            for (RpcPoi rpcPoi : reverseStationsInfo.recDestination) {
                rpcPoi.curTimeMills = curTimeMills;
            }
        }
    }

    /**
     * A null result replaces the stored one but returns before fence info and recommended points
     * are touched, so both keep their old values.
     */
    public void setReverseResult(ReverseStationsInfo reverseStationsInfo) {
        this.mReverseStationsInfo = reverseStationsInfo;
        if (mReverseStationsInfo == null) {
            return;
        }

        // Fence info is kept only when startFenceInfo has a non-empty fenceId; otherwise it is
        // cleared to null.
        if (mReverseStationsInfo.startFenceInfo != null && !TextUtils.isEmpty(mReverseStationsInfo.startFenceInfo.fenceId)) {
            mCurrentFenceInfo = mReverseStationsInfo.startFenceInfo;
        } else {
            mCurrentFenceInfo = null;
        }

        // The fence and recommended lists are refilled from this result, and they end up empty
        // when the result has none.
        mAdditionalFenceList.clear();
        if (!CollectionUtil.isEmpty(mReverseStationsInfo.fenceList)) {
            mAdditionalFenceList.addAll(mReverseStationsInfo.fenceList);
        }
        mCurrentRecommendPoi.clear();
        if (!CollectionUtil.isEmpty(reverseStationsInfo.recStartPoints)) {
            mCurrentRecommendPoi.addAll(reverseStationsInfo.recStartPoints);
        }
    }

    public ReverseStationsInfo getReverseStationsInfo() {
        return mReverseStationsInfo;
    }

    /**
     * 获取车站请求的语言种类
     */
    public String getCurrentStoreLang() {
        // Null when no result is held.
        if (mReverseStationsInfo != null) {
            return mReverseStationsInfo.language;
        }
        return null;
    }

    /**
     * Exact, case-sensitive match, unlike the equalsIgnoreCase checks in
     * checkNeedReplaceWithLocation.
     */
    public boolean isSugOrRecOperation() {
        return "rec_poi".equals(mOperation) || "sug_poi".equals(mOperation) ;
    }

    /**
     * Stores references into the single snapshot, replacing the previous one; the recommended list
     * comes through getRecommendDepartureAddressList, so it is null without a result and has its
     * searchIds stamped.
     */
    public void saveDepartureLocationShareData() {
        if(mDepartureLocationShareData == null)mDepartureLocationShareData = new DepartureLocationShareData();
        mDepartureLocationShareData.setDepartureAddress(getInstance().getDepartureAddress());
        mDepartureLocationShareData.setCurrentFenceInfo(getInstance().getCurrentFenceInfo());
        mDepartureLocationShareData.setCurrentRecommendPoi(getInstance().getRecommendDepartureAddressList());
        mDepartureLocationShareData.setDepartureLatLng(getInstance().getDepartureLatLng());
        mDepartureLocationShareData.setOperation(getInstance().getOperation());
        mDepartureLocationShareData.setSugRecPoi(getInstance().getSugRpcPoi());
        mDepartureLocationShareData.setReverseStationsInfo(getInstance().getReverseStationsInfo());
    }

    /**
     * Does nothing before the first save. setReverseResult runs last, so a non-null saved result
     * rebuilds fence info and recommended points from itself, overriding the values restored just
     * above; an empty saved operation comes back as "unknown" because it was saved through
     * getOperation.
     */
    public void restoreDepartureLocationShareData() {
        if(mDepartureLocationShareData == null)return ;
        getInstance().setDepartureAddress(mDepartureLocationShareData.getDepartureAddress());
        getInstance().setCurrentFenceInfo(mDepartureLocationShareData.getCurrentFenceInfo());
        getInstance().setCurrentRecommendPoi(mDepartureLocationShareData.getCurrentRecommendPoi());
        getInstance().setDepartureLatLng(mDepartureLocationShareData.getDepartureLatLng());
        getInstance().setOperation(mDepartureLocationShareData.getOperation());
        getInstance().setSugRecPoi(mDepartureLocationShareData.getSugRecPoi());
        getInstance().setReverseResult(mDepartureLocationShareData.getReverseStationsInfo());
    }
}
