/*
 * Holds the one shared state of destination picking: the latest destination-point lookup result,
 * the current and previous chosen address, the drop-off fence and two recommendation lists (drag
 * and guide). fetchDestinationPoiInfor builds a request from the selector config plus the store's
 * operation, mode and pre-chosen POI, sends it, and timestamps the reply before handing it to the
 * caller. It does not store the reply. The caller feeds it back through setReverseResult or
 * setReverseGuideResult, and through notifyDestinationAddressChanged, which rebuilds the address
 * result and dispatches ACTION_MODIFY_DESTINATION_ADDRESS. Fence info is copied into an address
 * result only when it was set before the notify call.
 */
package com.didi.sdk.map.common.destination;

import android.text.TextUtils;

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
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.ModelCallback;
import com.sdk.poibase.model.endInfor.DestationParkInfor;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.model.endInfor.DestinationPointParam;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.PoiHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description:终点站选址的模型层
 */
public class DestinationLocationStore extends BaseStore {
    /**
     * Both notify overloads dispatch this action. Event argument 1 carries the new
     * CommonAddressResult. Argument 2 carries only the LatLng, when no POI could be chosen.
     */
    public static final String ACTION_MODIFY_DESTINATION_ADDRESS =
                    "com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS";

    /**
     * volatile together with the double-checked lock in getInstance ensures every thread sees the
     * one fully built instance.
     */
    private static volatile DestinationLocationStore mInstance;

    private final String TAG = DestinationLocationStore.class.getSimpleName();

    //DestinationPoint接口的解析结果
    private DestinationPointInfo mDestinationPointInfo;
    //POI点位
    private CommonAddressResult mCommonAddressResult;
    //Lat,Lng
    private LatLng              DestinationLatLng;
    //上一次的POI点位
    private CommonAddressResult mPreCommonAddressResult;
    //上一次当前定位的城市
    private CommonCityModel     mPreCommonCityModel;
    //围栏信息
    private FenceInfo           mCurrentFenceInfo     = null;

    //拖拽推荐的
    private List<RpcPoi> mCurrentRecommendPoi = new ArrayList<>();
    // 来源类型
    private String mOperation = "";
    // 记录地图拖拽的次数
    private int mapDragTimes = 0;
    // 模式参数
    private String mMode = "o";
    /**
     * Filled only by setReverseGuideResult and kept apart from mCurrentRecommendPoi, which holds
     * the drag lookups, so each list can be read and cleared on its own.
     */
    private List<RpcPoi> mGuideRecommendPoiList = new ArrayList<>();

    public int getMapDragtimes() {
        return mapDragTimes;
    }

    public void setMapDragTimes(int mapDragTimes) {
        CommonPoiSelectUtil.log(TAG,"setMapDragTimes--mapDragTimes="+mapDragTimes);
        this.mapDragTimes = mapDragTimes;
    }
    /**
     * One-shot value: fetch uses it only when the operation is rec_poi, sug_poi or tab_poi, and
     * resets it to null after each request is sent.
     */
    public void setSugRecPoi(RpcPoi sugRecPoi) {
        mSugRecPoi = sugRecPoi;
    }

    public RpcPoi getSugRpcPoi(){
        return mSugRecPoi;
    }

    public RpcPoi getDragGuidePoi(){
        return mDragGuidePoi;
    }

    /**
     * One-shot value: fetch uses it only for the "click_mode_button" operation, and resets it
     * after each request is sent.
     */
    public void setDragGuidePoi(RpcPoi poi) {
        mDragGuidePoi = poi;
    }
    private RpcPoi mSugRecPoi; //选中推荐(搜索输入框下面的推荐列表)的起终点

    private RpcPoi mDragGuidePoi;


    /**
     * The value is sent as requestSourceType and picks the pre-chosen destination in fetch. Each
     * fetch resets it to "", so it applies to one request.
     */
    public void setOperation(String operation) {
        mOperation = operation;
    }

    public String getOperation() {
        // An empty value, including the "" left after a fetch, reads as "unknown". Requests send
        // the raw field, not this getter, so a request can carry "".
        if (TextUtils.isEmpty(mOperation)) return "unknown";
        return mOperation;
    }
    private DestinationLocationStore() {
        super("framework-DestinationLocationStore");
    }

    public static DestinationLocationStore getInstance() {
        if (mInstance == null) {
            synchronized (DestinationLocationStore.class) {
                if (mInstance == null) {
                    mInstance = new DestinationLocationStore();
                }
            }
        }
        return mInstance;
    }

    public FenceInfo getCurrentFenceInfo() {
        return mCurrentFenceInfo;
    }

    public void setCurrentFenceInfo(FenceInfo info) {
        mCurrentFenceInfo = info;
    }

    public CommonAddressResult getDestinationAddress() {
        return mCommonAddressResult;
    }

    public LatLng getDestinationLatLng() {
        return DestinationLatLng;
    }

    public CommonAddressResult getPreDestinationAddress() {
        return mPreCommonAddressResult;
    }

    public CommonCityModel getPreDestinationCityModel() {
        return mPreCommonCityModel;
    }


    public void setPreDestinationCityModel(CommonCityModel mPreCommonCityModel) {
        this.mPreCommonCityModel = mPreCommonCityModel;
    }

    /**
     * 推荐的终点反查列表
     * @return null 如果当期没有获取到终点POI数据
     */
    public List<RpcPoi> getRecommendDestinationAddressList() {
        // Returns null only when no lookup result is held. Otherwise it returns a new list,
        // possibly empty, so a caller's removeAll cannot empty the store's own list.
        if (mDestinationPointInfo == null) return null;
        // 防止removeall把原始数据删掉 故没有直接返回
        ArrayList<RpcPoi> result = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mCurrentRecommendPoi)) {
            // The elements are shared with the store's list, so the searchId of the latest lookup
            // is written onto the stored POIs too.
            for (RpcPoi rpcPoi : mCurrentRecommendPoi) {
                rpcPoi.searchId = mDestinationPointInfo.searchId;
            }
            result.addAll(mCurrentRecommendPoi);
        }
        return result;
    }

    /**
     * Leaves mPreCommonCityModel, operation, mode, drag count and the one-shot sug and drag-guide
     * POIs untouched.
     */
    public void clear() {
        mDestinationPointInfo = null;
        mCommonAddressResult = null;
        DestinationLatLng = null;
        mPreCommonAddressResult = null;
        mCurrentRecommendPoi.clear();
        mGuideRecommendPoiList.clear();
        mCurrentFenceInfo = null;
    }

    /**
     * 通知终点发生变化
     */
    public void notifyDestinationAddressChanged(RpcPoi rpcPoi, boolean isInput,
                                                LatLng position, int bizId, boolean manualChange,
                                                String language, String operation, String absorb) {
        // The current result is moved to "previous" before it is replaced, so
        // getPreDestinationAddress returns the address just overwritten. rpcPoi and its base_info
        // must not be null, because both are dereferenced next.
        mPreCommonAddressResult = mCommonAddressResult;
        mCommonAddressResult = new CommonAddressResult(rpcPoi, isInput, rpcPoi.base_info.displayname);
        mCommonAddressResult.setLanguage(language);
        mCommonAddressResult.setOperation(operation);
        // The stored position is the one passed in, not the POI's own coordinates.
        DestinationLatLng = position;
        if (null != mCommonAddressResult) {
            mCommonAddressResult.setGeofenceTags(mCommonAddressResult.getGeofenceTags());
            mCommonAddressResult.setRecommendDestinations(mCommonAddressResult.getRecommendDestinations());
            // The fence comes from the last setReverseResult, setReverseGuideResult or
            // setCurrentFenceInfo call.
            mCommonAddressResult.setFenceInfo(mCurrentFenceInfo);
            mCommonAddressResult.setAbsorb(absorb);
            if (mDestinationPointInfo != null) {
                mCommonAddressResult.setReGoResult(mDestinationPointInfo.getRegoPoint());
            }
        }
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS, 1, mCommonAddressResult));
    }


    /**
     * 拖拽反查(reverse)完成后更新终点
     */
    public void notifyDestinationAddressChanged(DestinationPointInfo pointInfo, LatLng latLng,
                                                RpcPoi rpcPoi, int bizType, boolean manualChange,
                                                String operation, String absorb) {
        // pointInfo is stored even when the method returns early. It must not be null whenever a
        // POI is resolved, because cityId, language and the recommendations are read from it. This
        // method does not refresh the fence or the drag list.
        mDestinationPointInfo = pointInfo;
        boolean isInput = true;
        // A POI from the caller counts as input. Otherwise the service's recommended drop-off is
        // used and isInput is false.
        if (null != rpcPoi) {
            isInput = true;
        } else {
            isInput = false;
            rpcPoi = pointInfo.getRecDropOffAddress();
        }
        // With no POI from either source, only the LatLng is sent, as event type 2. The current
        // and previous addresses stay unchanged.
        if (null == rpcPoi) {
            dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS, 2, latLng));
            return;
        }
        // "Previous" shifts only when a new address will actually be built.
        mPreCommonAddressResult = mCommonAddressResult;
        // cityId 缺失时打印日志
        if (pointInfo.cityId == -1){
            Logger.t("DestinationLocationStore").d("getcityid is null");
        }
        mCommonAddressResult = new CommonAddressResult(rpcPoi, isInput, rpcPoi.base_info.displayname);
        mCommonAddressResult.setLanguage(pointInfo.language);
        mCommonAddressResult.setGeofenceTags(mCommonAddressResult.getGeofenceTags());
        // Unlike the other overload, this one takes the recommended destinations from this lookup.
        mCommonAddressResult.setRecommendDestinations(pointInfo.getRecEndPoints());
        mCommonAddressResult.setFenceInfo(mCurrentFenceInfo);
        mCommonAddressResult.setOperation(operation);
        mCommonAddressResult.setAbsorb(absorb);
        mCommonAddressResult.setReGoResult(mDestinationPointInfo.getRegoPoint());
        DestinationLatLng = latLng;
        dispatchEvent(new DefaultEvent(ACTION_MODIFY_DESTINATION_ADDRESS, 1, mCommonAddressResult));
    }

    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }


    /**
     * Returns silently, with no callback, when the config or its context is null. The callback
     * gets onSuccess only for a non-null model, gets onFail(-1) on any failure except a
     * cancellation, and gets nothing on cancellation.
     */
    public void fetchDestinationPoiInfor(CommonSelectorParamConfig config, final CommonLocation location,
                                         final CommonLatLngInfo centerLatLng, final FetchCallback<DestinationPointInfo> callback) {
        if (null == config || config.getContext() == null) {
            return;
        }
        DestinationPointParam destinationPointParam = new DestinationPointParam();
        destinationPointParam.productid = config.getBizId();
        destinationPointParam.accKey = config.getAccKey();
        // The user's location fields are sent only when a location is given.
        if (null != location) {
            RpcPoiBaseInfo currentPoi = new RpcPoiBaseInfo();
            currentPoi.lat = location.latitude;
            currentPoi.lng = location.longtitude;
            destinationPointParam.currentAddress = currentPoi;
            destinationPointParam.userLocAccuracy = location.accuracy;
            destinationPointParam.userLocProvider = location.provider;
        }
        if (null != centerLatLng) {
            RpcPoiBaseInfo targetAddress = new RpcPoiBaseInfo();
            targetAddress.lat = centerLatLng.latLng.latitude;
            targetAddress.lng = centerLatLng.latLng.longitude;
            destinationPointParam.searchTargetAddress = targetAddress;
        }
        if (centerLatLng != null) {
            // The default coordinate type is written into the caller's centerLatLng object. With
            // no map and an empty type, the empty type is sent as is.
            if (TextUtils.isEmpty(centerLatLng.coordinateType) && config.getMap() != null) {
                if (config.getMap().getMapVendor() == MapVendor.GOOGLE) {
                    centerLatLng.coordinateType = "wgs84";
                } else {
                    // 滴滴地图和高德地图都是gcj02
                    centerLatLng.coordinateType = "gcj02";
                }
            }
            destinationPointParam.coordinateType = centerLatLng.coordinateType;
        }
        destinationPointParam.token = config.getToken();
        destinationPointParam.callerId = config.getCallerId();
        destinationPointParam.passengerId = config.getPassengerId();
        destinationPointParam.requestSourceType = mOperation;
        //模式，可以是送)d或者接)o
        destinationPointParam.mode = mMode;
        destinationPointParam.preChooseStartPoi = config.getStart() != null ? config.getStart().base_info : null;

        //sug_poi 选中推荐(搜索输入框下面的推荐列表)的起终点
        if(isSugOrRecOperation() && mSugRecPoi != null){
            destinationPointParam.preChooseDestationPoi = mSugRecPoi.base_info;
        }else if("default".equalsIgnoreCase(mOperation)){
            destinationPointParam.preChooseDestationPoi = config.getDest() != null ? config.getDest().base_info : null;
        }else if("click_mode_button".equals(mOperation) && mDragGuidePoi != null){
            destinationPointParam.preChooseDestationPoi = mDragGuidePoi.base_info;
        }else if(mCommonAddressResult != null && mCommonAddressResult.getAddress() != null) {
            destinationPointParam.preChooseDestationPoi = mCommonAddressResult.getAddress().base_info;
        }

        // The tag is written into the chosen base_info object itself, so the source POI keeps
        // "100" afterwards.
        if (config.isDestinationPage() && destinationPointParam.preChooseDestationPoi != null && TextUtils.isEmpty(destinationPointParam.preChooseDestationPoi.specialPoiTag)) {
            destinationPointParam.preChooseDestationPoi.specialPoiTag = "100";

        }
        //请求方，可以是psg(乘客端)、trv(旅行端)、des(司机端)
        destinationPointParam.requesterType = CommonPoiSelectUtil.getRequesterType(config.getContext());

        // The request runs asynchronously. Everything after this call runs before any response
        // arrives.
        PoiHttpClient.getInstance(config.getContext(), config.isRoaming()).requestDestinationPoint(destinationPointParam, new ModelCallback<DestinationPointInfo>() {
            @Override
            public void onSuccess(DestinationPointInfo model) {
                // The timestamps are added before the callback sees the model.
                appendAddressTime(model);
                if (null != callback && model != null) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onFail(IOException e) {
                // A failure whose message is "Canceled" ends the call with no callback at all.
                if (e != null && "Canceled".equals(e.getMessage())) {
                    //取消逻辑，请求之前取消了，不需要回调
                    Logger.t("DestinationLocationStore").d("取消了请求");
                    return;
                }
                if (null != callback) {
                    callback.onFail(-1);
                }
            }
        });
        // These resets run right after sending, so the one-shot values never leak into the next
        // fetch.
        setSugRecPoi(null);
        setDragGuidePoi(null);
        setOperation("");

    }


    /**
     * 给终点加上时间戳
     */
    public void appendAddressTime(DestinationPointInfo model){
        if(model ==null){
            return;
        }
        // One timestamp is shared by all recommended points and the drop-off address of this
        // reply.
        long curTime = System.currentTimeMillis();
        if(!CollectionUtil.isEmpty(model.getRecEndPoints())){
            for(RpcPoi rpcPoi : model.getRecEndPoints()){
                rpcPoi.curTimeMills = curTime;
            }
        }

        if(model.getRecDropOffAddress() != null){
            model.getRecDropOffAddress().curTimeMills = curTime;
        }
    }

    /**
     * 获取终点禁停区Meta数据信息
     *
     * @return 禁停区的Meta数据，没有时为null
     */
    public DestationParkInfor getParkingInfor() {
        return mDestinationPointInfo == null ? null : mDestinationPointInfo.parkInfor;
    }

    /**
     * 是否是包含禁停区信息
     * @return true为包含禁停区信息
     */
    public boolean isHasProhibitedData(){
        // True only when parking info exists and its parkLineList is non-empty.
        return getParkingInfor()!=null && !TextUtils.isEmpty(getParkingInfor().parkLineList);
    }

    /**
     * 设置反查结果
     */
    public void setReverseResult(DestinationPointInfo pointInfo) {
        // Replaces the lookup result. The fence is kept only when the drop-off fence has a
        // non-empty fenceId; otherwise it is cleared. A null pointInfo clears the lookup but keeps
        // the old fence and drag list.
        mDestinationPointInfo = pointInfo;
        if(mDestinationPointInfo!=null) {
            if (mDestinationPointInfo.dropOffFenceInfoArray != null && !TextUtils.isEmpty(mDestinationPointInfo.dropOffFenceInfoArray.fenceId)) {
                mCurrentFenceInfo = mDestinationPointInfo.dropOffFenceInfoArray;
            } else {
                mCurrentFenceInfo = null;
            }
            // The drag list is replaced, not merged, with this lookup's recommended end points.
            mCurrentRecommendPoi.clear();
            if (mDestinationPointInfo.getRecEndPoints() != null) {
                mCurrentRecommendPoi.addAll(mDestinationPointInfo.getRecEndPoints());
            }
        }
    }

    /**
     *获取当前的语言
     */
    public String getCurrentStoreLang(){
        return mDestinationPointInfo != null ? mDestinationPointInfo.language : null;
    }


    /**
     * 是否是sug、rec、tab操作
     */
    public boolean isSugOrRecOperation(){
        return "rec_poi".equals(mOperation) || "sug_poi".equals(mOperation) || "tab_poi".equals(mOperation);
    }

    /**
     * Same as setReverseResult but fills the guide list instead. Both share mDestinationPointInfo,
     * so the call made last decides the searchId and whether either getter returns null.
     */
    public void setReverseGuideResult(DestinationPointInfo pointInfo){
        mDestinationPointInfo = pointInfo;
        if(mDestinationPointInfo!=null){
            if(mDestinationPointInfo.dropOffFenceInfoArray !=null && !TextUtils.isEmpty(mDestinationPointInfo.dropOffFenceInfoArray.fenceId)){
                mCurrentFenceInfo = mDestinationPointInfo.dropOffFenceInfoArray;
            }else{
                mCurrentFenceInfo =null;
            }
            mGuideRecommendPoiList.clear();
            if(mDestinationPointInfo.getRecEndPoints() != null) {
                mGuideRecommendPoiList.addAll(mDestinationPointInfo.getRecEndPoints());
            }
        }
    }


    /**
     * Same rules as getRecommendDestinationAddressList, but read from the guide list.
     */
    public List<RpcPoi> getRecommendGuideList(){
        if(mDestinationPointInfo == null) return null;
        ArrayList<RpcPoi> result = new ArrayList<>();
        if (!CollectionUtil.isEmpty(mGuideRecommendPoiList)) {
            for (RpcPoi rpcPoi : mGuideRecommendPoiList) {
                rpcPoi.searchId = mDestinationPointInfo.searchId;
            }
            result.addAll(mGuideRecommendPoiList);
        }
        return result;
    }

    public void removeRecommendGuideList(){
        if (mGuideRecommendPoiList != null){
            mGuideRecommendPoiList.clear();
        }
    }


    public void removeRecommendDragList(){
        if (mCurrentRecommendPoi != null){
            mCurrentRecommendPoi.clear();
        }
    }

    /**
     * Changes the address inside the current result in place. It dispatches no event and does not
     * shift the previous address.
     */
    public void setCommonAddressResultAddress(RpcPoi rpcPoi){
        if(mCommonAddressResult!=null){
            mCommonAddressResult.setAddress(rpcPoi);
        }
    }
    public String getMode() {
        return mMode;
    }

    /**
     * Sent as the request mode on the next fetch. The default is "o".
     */
    public void setMode(String mode) {
        mMode = mode;
    }
}
