/*
 * Declares the contract a departure controller exposes to callers: starting and stopping it,
 * geofence and station-fence input, moving the departure point on the map, creating and wiring the
 * bubble, padding-driven map animations, listener registration, and saving or restoring shared
 * departure state. The interface holds no state of its own, but it ties callers to two concrete
 * types through nested callbacks, DepartureController for address-change listeners and
 * DepartureController60 for parking callbacks. Several calls take a Padding2 and a zoom or
 * geo-search value alongside their data, so callers pass the current map framing with each
 * request.
 */
package com.didi.sdk.map.mappoiselect;

import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;

/**
 * 出发点，泡泡相关操作
 */
public interface IDepartureController {

    // -------- 状态设置 --------

    void start();

    void stop();

    /**
     * Paired with start and stop so callers can query the lifecycle state before issuing other
     * calls.
     */
    boolean isStarted();

    // -------- 围栏 --------

    void setFenceEnable(boolean isFenceEnable);

    void setShowFence(boolean isShowFence);

    boolean isFenceEnable();

    FenceInfo getCurrentFenceInfo();


    /**
     * Takes the map padding and zoom in the same call as the station fence, so callers must
     * provide the current map framing together with the fence data.
     */
    void setStationFencePoi(StationFencePoi stationFencePoi, Padding2 padding2, float mapZoom);

    /**
     * Counterpart to getCurrentFenceInfo for discarding the fence the controller currently holds.
     */
    void removeCurrentFenceInfo();
    // --------修改出发点--------
    void changeDepartureLocation(final LatLng latLng, String operation, final boolean isAnimate, boolean isFirstLaunch);

    /**
     * @param latLng           修改出发点位置
     * @param operation
     * @param padding2
     * @param isAnimate
     * @param isFirstLaunch
     * @param isShowBubble     是否立即显示气泡，true立即显示，否则隐藏
     * @param useGeoSearchMode
     */
    void changeDepartureLocation(final LatLng latLng, String operation, final Padding2 padding2, final boolean isAnimate, boolean isFirstLaunch, boolean isShowBubble,
                                 final Float useGeoSearchMode);

    /**
     * Departure and recommendation markers are removed by separate calls, so either can be cleared
     * while the other stays.
     */
    void removeDepartureMarker();


    void removeRecommendMarker();


    // -------- 泡泡相关 --------
    /**
     * 创建泡泡
     *
     * @param clazz
     * @param <T>
     * @return
     */
    <T extends DepartureBubble> T createDepartureBubble(Class<T> clazz);

    /**
     * Accepts the same listener type as DepartureBubble.setOnClickListener.
     */
    void setBubbleClick(View.OnClickListener l);

    void setIsReplaceWithLocation(boolean is);

    void setSugRecPoi(RpcPoi pRcPoi);

    /**
     * 移除泡泡
     */
    void removeDepartureBubble();

    /**
     * @param isUploadedFenceTrack true 有绿色大头针
     */
    void removeDepartureBubble(boolean isUploadedFenceTrack);

    // --------触发泡泡--------
    void doDepartureBestView();


    // -------- 事件监听 --------
    /**
     * 设置Padding
     *
     * @param padding
     */
    void startMapStyleAnimation(Padding2 padding);

    /**
     * Extended form of the single-argument overload, adding an explicit duration, a
     * DepartureAnimationCallback and a flag about applying the padding.
     */
    void startMapStyleAnimation(long duration, Padding2 padding, DepartureAnimationCallback callback, boolean padingInNeeded);

    /**
     * 会响应的监听
     *
     * @param listener
     */
    void addMapOperationTriggerListener(IMapOperationTriggerListener listener);

    /**
     * Callers should pass the same instance they gave to addMapOperationTriggerListener.
     */
    void removeMapOperationTriggerListener(IMapOperationTriggerListener listener);

    /**
     * 出发点改变的监听
     */
    void addDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener listener);

    /**
     * Callers should pass the same listener instance they registered; the listener type is nested
     * in DepartureController.
     */
    void removeDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener listener);

    // -------- 其它方法 --------
    boolean isNearBetweenDepartureAndUserLocation(int adsorbRadius);

    /**
     * 是否是minmenu
     */
    void setIsMin(boolean isMin);

    /**
     * 设置是否需要显示推荐上车点
     *
     * @param isShow
     */
    void setShowRecommendDeparture(boolean isShow);

    void updateCurrentLocation(Location location);

    /**
     * 直接设置SetOperation
     *
     * @param operation
     */
    void setOperation(String operation);

    /**
     * 是否允许拖动地图触发泡泡
     *
     * @param allowDragTrigger
     */
    void setAllowDragTrigger(boolean allowDragTrigger);

    /**
     * 强制执行一些参数
     *
     * @param isInitParam
     * @param operation
     * @param sugLatlng
     * @param useGeoSearchMode
     * @param mapPadding2
     */
    void forcePerformTask(boolean isInitParam, String operation, final LatLng sugLatlng, final float useGeoSearchMode, final Padding2 mapPadding2);

    void setConfigInfoProvider(IConfigInfoProvider iConfigInfoProvider);

    void setDisplayNameWithAdsorbPoint(boolean showAdsorbPoint);

    /**
     * The callback type is nested in DepartureController60, so implementing or calling this method
     * depends on that class.
     */
    void setDepartureParkingCallBack(DepartureController60.DepartureParkingCallBack callBack);

    void setIsFirstLaunch(boolean isFirstLaunch);

    // 记录传入的callerId和extendParam
    void setCallerIdAndExtendParams(String callerId, String extendParams);


    /**
     * 根据站点围栏画气泡
     *
     * @param reverseResponseResult
     */
    void changeDepartureLocation(ReverseStationsInfo reverseResponseResult, Padding2 padding2, Float useGeoSearchMode);

    /**
     * 保存出发地信息
     */
    void saveDepartureLocationShareData();

    /**
     * 还原出发地信息
     */
    void restoreDepartureLocationShareData();

    /**
     * @param stationV2FunctionAreaList
     * @param currentStationV2FunctionArea
     * @param padding2
     * @param mapZoom
     */
    void setStationFunctionAreaFence(StationV2FunctionAreaList stationV2FunctionAreaList, StationV2FunctionArea currentStationV2FunctionArea, Padding2 padding2, float mapZoom);
}
