/*
 * Holds the passenger's chosen pick-up point as one process-wide store and broadcasts each change
 * as an ACTION_MODIFY_DEPARTURE_ADDRESS event. fetchDeparturePoiInfo builds a StartInfoParam from
 * the selector config, the user location, the pending operation and the remembered order start
 * point. It sends the param through PoiHttpClient and stamps the returned POIs with the receive
 * time. It reports success only when errno is 0 and at least one recommended or listed point came
 * back. A caller then passes the result to setReverseResult, which refreshes the fence, centre
 * point and recommended list, and to a notifyDepartureAddressChanged overload, which keeps the
 * previous CommonAddressResult, builds a new one from that shared state and dispatches it. clear
 * resets most of this state but keeps the operation, drag count, city model and order start point.
 */
package com.didi.sdk.map.common.syncdeparture;

import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.PoiHttpClient;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StartInfoParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 内容：用户上车点选择 store
 */
public class SyncDepartureLocationStore extends BaseStore {
    /**
     * Log tag used by setMapDragTimes.
     */
    private final String TAG = SyncDepartureLocationStore.class.getSimpleName();
    /**
     * 过滤推荐点类型：推荐上车点
     */
    public static final int FILTER_REC_START = 2;
    /**
     * 场景：上车点选址
     */
    public static final String REQUEST_SCENE = "fix_order_start";

    /**
     * Action of every event this store dispatches; the int argument is 1 when the payload is a
     * CommonAddressResult and 2 when it is only the LatLng.
     */
    public static final String ACTION_MODIFY_DEPARTURE_ADDRESS = "com.didi.passenger.ACTION_MODIFY_DEPARTURE_ADDRESS";

    /**
     * volatile so the double-checked lazy init in getInstance never hands another thread a partly
     * built instance.
     */
    private volatile static SyncDepartureLocationStore mInstance;
    private CommonAddressResult mPreCommonAddressResult;
    private CommonAddressResult mCommonAddressResult;
    private CommonCityModel mPreCommonCityModel;

    private LatLng DepartureLatLng;
    private ReverseStationsInfo reverseStationsInfo;

    /**
     * 电子围栏信息
     */
    private FenceInfo mCurrentFenceInfo = null;

    /**
     * Same list object for the store's whole life; setReverseResult clears and refills it in place
     * from recStartPoints.
     */
    private List<RpcPoi> mCurrentRecommendPoi = new ArrayList<>();

    /**
     * 用户操作类型
     */
    private String mOperation = "default";

    /**
     * Only setMapDragTimes changes this count; nothing in this class increments it.
     */
    private int mapDragTimes = 0;

    /**
     * Replaced in setReverseResult only when dragBorderInfo.centerPos is present, so an older
     * value survives responses without one; sent as the request's orderStartPoint.
     */
    private RpcPoi orderStartPoint = null;

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists.
     */
    public static SyncDepartureLocationStore getInstance() {
        if (mInstance == null) {
            synchronized (SyncDepartureLocationStore.class) {
                if (mInstance == null) {
                    mInstance = new SyncDepartureLocationStore();
                }
            }
        }
        return mInstance;
    }


    /**
     * Private so getInstance is the only way to obtain the store; the string is the name handed to
     * BaseStore.
     */
    private SyncDepartureLocationStore() {
        super("framework-DepartureLocationStore");
    }

    /**
     * Only delegates to BaseStore; both notify overloads send their events through here.
     */
    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }


    /**
     * 推荐地点列表
     */
    public List<RpcPoi> getRecommendDepartureAddressList() {
        // Returns null, not an empty list, before any reverse result is stored, so callers can
        // tell "nothing fetched" from "no recommendations".
        if (reverseStationsInfo == null) {
            return null;
        }
        List<RpcPoi> list = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mCurrentRecommendPoi)) {
            for (RpcPoi poi : mCurrentRecommendPoi) {
                // Writes searchId into the shared RpcPoi objects; the returned list is new but
                // holds those same objects.
                poi.searchId = reverseStationsInfo.searchId;
            }
            list.addAll(mCurrentRecommendPoi);
        }
        return list;
    }


    public void clear() {
        reverseStationsInfo = null;
        mCommonAddressResult = null;
        DepartureLatLng = null;
        mPreCommonAddressResult = null;
        mCurrentRecommendPoi.clear();
        mCurrentFenceInfo = null;
    }


    /**
     * For callers that already hold the chosen POI; item and item.base_info must be non-null. The
     * centre position comes from orderStartPoint and the fence from the last setReverseResult.
     */
    public void notifyDepartureAddressChanged(RpcPoi item, boolean isRecommend, LatLng latLng, String language, String operation, String absorb) {
        //记住上次发送事件时所用的地址
        mPreCommonAddressResult = mCommonAddressResult;
        mCommonAddressResult = new CommonAddressResult(item, isRecommend, item.base_info.displayname);

        mCommonAddressResult.setLanguage(language);
        mCommonAddressResult.setOperation(operation);
        DepartureLatLng = latLng;

        if (mCommonAddressResult != null) {
            mCommonAddressResult.setGeofenceTags(mCommonAddressResult.getGeofenceTags());
            mCommonAddressResult.setRecommendDestinations(mCommonAddressResult.getRecommendDestinations());
            mCommonAddressResult.setFenceInfo(mCurrentFenceInfo);
            mCommonAddressResult.setAbsorb(absorb);
            mCommonAddressResult.setCenterPos(orderStartPoint);
        }
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_DEPARTURE_ADDRESS, 1, mCommonAddressResult));
    }

    /**
     * rpcPoi non-null means a recommended point was picked; otherwise the response's own departure
     * address is used and marked not recommended. reverseStationsInfo must be non-null in both
     * cases and is stored before anything else.
     */
    public void notifyDepartureAddressChanged(ReverseStationsInfo reverseStationsInfo, LatLng latLng, RpcPoi rpcPoi, String operation, String absorb) {
        this.reverseStationsInfo = reverseStationsInfo;
        boolean isRecommend = false;
        if (rpcPoi != null) {
            isRecommend = true;
        } else {
            rpcPoi = reverseStationsInfo.getDepartureAddress();
            isRecommend = false;

        }

        if (rpcPoi == null) {
            // With no POI, only the LatLng is sent with code 2; the current and previous results
            // and DepartureLatLng stay as they were.
            dispatchEvent(new DefaultEvent(ACTION_MODIFY_DEPARTURE_ADDRESS, 2, latLng));
            return;
        }

        //记住上次发送事件时所用的地址
        mPreCommonAddressResult = mCommonAddressResult;

        // A cityId of -1 is only logged; the result is still built and dispatched.
        if (reverseStationsInfo.cityId == -1) {
            Logger.t("DepartureLocationStore").d("getcityid is null");
        }

        mCommonAddressResult = new CommonAddressResult(rpcPoi, isRecommend, rpcPoi.base_info.displayname);

        mCommonAddressResult.setLanguage(reverseStationsInfo.language);

        mCommonAddressResult.setGeofenceTags(mCommonAddressResult.getGeofenceTags());
        mCommonAddressResult.setRecommendDestinations(mCommonAddressResult.getRecommendDestinations());
        mCommonAddressResult.setFenceInfo(mCurrentFenceInfo);
        mCommonAddressResult.setOperation(operation);
        mCommonAddressResult.setAbsorb(absorb);
        mCommonAddressResult.setIsShowPassengerGuide(reverseStationsInfo.isShowPassengerGuide);
        // Here the centre position comes only from the response's dragBorderInfo, not from
        // orderStartPoint.
        if (reverseStationsInfo.dragBorderInfo != null ) {
            mCommonAddressResult.setCenterPos(reverseStationsInfo.dragBorderInfo.centerPos);
        }

        // Set before dispatch so listeners that read getDepartureLatLng see the new point.
        DepartureLatLng = latLng;
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_DEPARTURE_ADDRESS, 1, mCommonAddressResult));
    }


    /**
     * Returns silently, with no callback and no operation reset, when config or its context is
     * null; latLngInfo and its latLng must be non-null.
     */
    public void fetchDeparturePoiInfo(CommonSelectorParamConfig config, CommonLocation location, CommonLatLngInfo latLngInfo, final FetchCallback<ReverseStationsInfo> callback) {
        if (config == null || config.getContext() == null) {
            return;
        }

        //设置请求参数
        StartInfoParam param = new StartInfoParam();
        param.productid = config.getBizId();
        param.acckey = config.getAccKey();
        param.reverseLng = latLngInfo.latLng.longitude;
        param.reverseLat = latLngInfo.latLng.latitude;
        // Without a user location, accuracy, provider and user coordinates stay at their defaults.
        if (location != null) {
            param.accuracy = location.accuracy;
            param.provider = location.provider;
            param.userLng = location.longtitude;
            param.userLat = location.latitude;
        }

        if (!TextUtils.isEmpty(config.getCallerId())) {
            param.callerId = config.getCallerId();
        }

        param.isPassenger = true;
        // When no coordinate type is given, Google maps get wgs84 and other vendors gcj02, written
        // back into the caller's latLngInfo; with no map, param.coordinateType stays unset.
        if (TextUtils.isEmpty(latLngInfo.coordinateType)) {
            Map mapView = config.getMap();
            if (mapView != null) {
                if (mapView.getMapVendor() == MapVendor.GOOGLE) {
                    latLngInfo.coordinateType = "wgs84";
                } else {
                    latLngInfo.coordinateType = "gcj02";
                }
                param.coordinateType = latLngInfo.coordinateType;
            }
        } else {
            param.coordinateType = latLngInfo.coordinateType;
        }
        param.token = config.getToken();
        param.callerId = config.getCallerId();
        param.passengerId = config.getPassengerId();
        // Unix time in seconds, e.g. 1700000000123 ms becomes 1700000000.
        param.departureTime = System.currentTimeMillis() / 1000;
        Map map = config.getMap();
        if (map != null) {
            param.mapSdkType = CommonPoiSelectUtil.convert2MapType(map.getMapVendor());
        }
        param.filterRec = FILTER_REC_START;
        param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        param.requsterType = config.getRequesterType();
        param.orderStartPoint = getOrderStartPoint();


        RpcPoi rpcPoi = config.getDest();
        // The destination is sent only when it has non-empty base info; otherwise it is explicitly
        // null.
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            param.destPoint = rpcPoi.base_info;
        } else {
            param.destPoint = null;
        }

        //用户操作类型
        if (!TextUtils.isEmpty(mOperation)) {
            // Records the operation that caused this request, e.g. "rec_poi" after a recommended
            // point was tapped.
            param.requestSrcType = mOperation;
        }
        param.requestScene = REQUEST_SCENE;
        if (!TextUtils.isEmpty(config.getOrderId())) {
            param.orderId = config.getOrderId();
        }
        // The request is asynchronous; the operation reset that follows runs right after sending,
        // not when the response arrives.
        PoiHttpClient.getInstance(config.getContext(), config.isRoaming()).fetchStartInfo(param, new ModelCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo reverseStationsInfo) {
                // Timestamps are stamped before the errno checks, so failed responses are stamped
                // too.
                appendAddressTime(reverseStationsInfo);
                if (reverseStationsInfo != null) {
                    if (reverseStationsInfo.errno == 0) {
                        // errno 0 with both lists empty is reported as failure code -1, the same
                        // code used for a null response.
                        if (CollectionUtil.isEmpty(reverseStationsInfo.getRecStartPoints())
                                && CollectionUtil.isEmpty(reverseStationsInfo.getList())) {
                            callback.onFail(-1);
                        } else {
                            callback.onSuccess(reverseStationsInfo);
                        }
                    } else {
                        callback.onFail(reverseStationsInfo.errno);
                    }
                } else {
                    callback.onFail(-1);
                }
            }

            @Override
            public void onFail(IOException e) {
                // IO errors also map to -1, so the callback cannot tell network failure from an
                // empty answer.
                callback.onFail(-1);
            }
        });
        //获取一次地址后，把operation状态改为默认状态
        setOperation("default");
    }


    /**
     * Every POI in the three lists gets one shared millisecond timestamp, e.g. all 1700000000123,
     * so their ages compare equally.
     */
    public void appendAddressTime(ReverseStationsInfo info) {
        if (info == null) {
            return;
        }
        long curtime = System.currentTimeMillis();
        if (info.getList() != null) {
            for (RpcPoi poi : info.getList()) {
                poi.curTimeMills = curtime;
            }
        }
        if (info.getRecStartPoints() != null) {
            for (RpcPoi poi : info.getRecStartPoints()) {
                poi.curTimeMills = curtime;
            }
        }
        if (info.recDestination != null) {
            for (RpcPoi poi : info.recDestination) {
                poi.curTimeMills = curtime;
            }
        }
    }

    /**
     * A null argument clears only reverseStationsInfo; fence, centre point and recommended list
     * keep their old values.
     */
    public void setReverseResult(ReverseStationsInfo reverseResult) {
        this.reverseStationsInfo = reverseResult;

        if (this.reverseStationsInfo != null) {
            // A fence counts only with a non-empty fenceId; otherwise any previous fence is
            // dropped.
            if (this.reverseStationsInfo.startFenceInfo != null && !TextUtils.isEmpty(this.reverseStationsInfo.startFenceInfo.fenceId)) {
                mCurrentFenceInfo = this.reverseStationsInfo.startFenceInfo;
            } else {
                mCurrentFenceInfo = null;
            }

            // Unlike the fence, an absent centerPos leaves the previous orderStartPoint in place.
            if (this.reverseStationsInfo.dragBorderInfo != null && this.reverseStationsInfo.dragBorderInfo.centerPos != null) {
                orderStartPoint = this.reverseStationsInfo.dragBorderInfo.centerPos;
            }
            this.mCurrentRecommendPoi.clear();
            if (this.reverseStationsInfo.recStartPoints != null) {
                this.mCurrentRecommendPoi.addAll(this.reverseStationsInfo.recStartPoints);
            }

        }
    }

    /**
     * Null until a reverse result with a language has been stored.
     */
    public String getCurrentStoreLang() {
        String language = null;
        if (reverseStationsInfo != null) {
            language = reverseStationsInfo.language;
        }
        return language;
    }


    /**
     * True only for the exact values "rec_poi" and "sug_poi".
     */
    public boolean isSugOrRecOperation() {
        if ("rec_poi".equals(mOperation) || "sug_poi".equals(mOperation)) {
            return true;
        }
        return false;
    }

    public int getMapDragTimes() {
        return mapDragTimes;
    }

    public void setMapDragTimes(int mapDragTimes) {
        CommonPoiSelectUtil.log(TAG, "setMapDragTimes--mapDragTimes=" + mapDragTimes);
        this.mapDragTimes = mapDragTimes;
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }


    /**
     * A null or empty operation reads as "unknown"; the field otherwise starts as "default".
     */
    public String getOperation() {
        if (TextUtils.isEmpty(mOperation)) {
            return "unknown";
        } else
            return mOperation;
    }


    public FenceInfo getCurrentFenceInfo() {
        return mCurrentFenceInfo;
    }

    public void setCurrentFenceInfo(FenceInfo info) {
        mCurrentFenceInfo = info;
    }

    public CommonAddressResult getDepartureAddress() {
        return mCommonAddressResult;
    }

    public LatLng getDepartureLatLng() {
        return DepartureLatLng;
    }

    public CommonAddressResult getPreDepartureAddress() {
        return mPreCommonAddressResult;
    }

    /**
     * Only set from outside through setPreDepartureCityModel; clear does not reset it.
     */
    public CommonCityModel getPreDepartureCityModel() {
        return mPreCommonCityModel;
    }

    public void setPreDepartureCityModel(CommonCityModel mPreCommonCityModel) {
        this.mPreCommonCityModel = mPreCommonCityModel;
    }

    public RpcPoi getOrderStartPoint() {
        return orderStartPoint;
    }

    /**
     * Also overwritten by setReverseResult whenever a response carries a centre position.
     */
    public void setOrderStartPoint(RpcPoi orderStartPoint) {
        this.orderStartPoint = orderStartPoint;
    }

}
