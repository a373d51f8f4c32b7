/*
 * Keeps a map's departure pin, its recommended pickup points and its fences in step with the map
 * camera, and reports the resolved departure address to registered listeners. The inner Listener
 * receives camera and gesture callbacks. When the map settles with no finger down, handleMapStable
 * chooses between three paths: re-notify the stored address, snap the camera to a recommended
 * point, or start a new DepartureLoadingTask60 with a fresh id from lastLoadingTaskId. Results
 * come back as events in onReceive and are posted to listeners on the UI thread. Shared departure
 * state lives in the DepartureLocationStore singleton. start() must register the listeners before
 * any callbacks arrive, and stop() undoes it.
 */
package com.didi.sdk.map.mappoiselect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubbleFactory;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.listener.IControllerMessageCallBack;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureCityModel;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.recommend.DefaultRDMarkClickListener;
import com.didi.sdk.map.mappoiselect.recommend.RecommendDepartureController;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerWrapperView;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.PoiLocationHelper;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.PoiEventHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is per instance, but hasDragged, enableMapStable and mNeedJumpAfterAsorb are static,
 * so every instance of this controller shares them.
 */
public class DepartureController60 implements IDepartureController {

    public static final String TAG = DepartureController60.class.getSimpleName();

    /**
     *  异步请求后，成功响应
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;

    /**
     * 异步请求后，失败响应
     */
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;

    /**
     * 围栏发生变化
     */
    public static final int WHAT_GEO_FENCE_ALREADY_CHANGED = 3;

    /**
     * nested业务广播中的Action常量
     */
    public static final String ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED = "com.didi.sdk.map.mappoiselect.ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED";

    /**
     * nested业务广播中的携带的变更前 geo_fences值
     */
    public static final String OLD_GEO_FENCE_DATA_KEY = "OLD_GEO_FENCE_DATA_KEY";

    /**
     * nested业务广播中的携带的变更后 geo_fences值
     */
    public static final String NEW_GEO_FENCE_DATA_KEY = "NEW_GEO_FENCE_DATA_KEY";

    /**
     * Taken from the parameter model in the constructor; the visitor-mode checks and the geo-fence
     * rebroadcast skip their work when it is null.
     */
    private Context mContext;

    /**
     * Set to true by any instance on a scroll gesture and read or reset only through the static
     * accessors; stop() does not clear it.
     */
    private static boolean hasDragged = false;
    /**
     * onMapStable ignores callbacks while this is false. onCameraChange and forceMapStable set it,
     * and resetEnableMapStable clears it, for all instances at once.
     */
    private static boolean enableMapStable = false;
    private IDepartureParamModel mDepartureParam;

    public DepartureParkingCallBack mDepartureParkingCallBack;

    public interface DepartureParkingCallBack {

        void onGetParkingLine(RpcPoi poi);

        void onRemoveParkingLine();
    }

    /**
     * Passed to each loading task and checked before a track location is recorded. It is reset to
     * true after every address event and in stop().
     */
    private boolean mMove2AdsorbPoint = true;

    /**
     * One-shot suppression flag. When it is false, the next address or failure dispatch is
     * swallowed and the flag goes back to true, so only a single callback is ever skipped.
     */
    private boolean mNeedNotify = true;

    /**
     * Duplicates are rejected on add. Dispatches iterate this list inside runnables posted to the
     * UI thread.
     */
    private List<DepartureController.OnDepartureAddressChangedListener> departureAddressChangedLisnters = new ArrayList<>();

    /**
     * Set by the first onScroll of a gesture. handleMapStable reads it as the drag flag and then
     * clears it.
     */
    private boolean isDraging = false;
    /**
     * False while the camera moves and true once it settles. Together with isTouchUp it gates
     * stop-move handling.
     */
    private boolean isMapStable = false;
    /**
     * Cleared by onDown and set by onUp, so a map that settles under a finger is not treated as
     * stopped.
     */
    private boolean isTouchUp = true;
    /**
     * -1 acts as a sentinel, so the first stable camera after start() always counts as a zoom
     * change.
     */
    private float lastZoom = -1;
    private Location mCurrentLocation;

    /**
     * Null until the map view has a nonzero width and an address event or a scroll creates it.
     */
    private HpDepartureMarker hpDepartureMarker;

    /**
     * One object serves as both camera and gesture listener, so unregistering can use the same
     * reference for both.
     */
    private Listener listener = new Listener();
    private NetworkReceiver networkReceiver = new NetworkReceiver();

    /**
     * Starts at -1, so the first incrementAndGet returns 0. It is bumped on drag start, on stop,
     * on a back_to_loc move, on a scroll from a stable map, and on each new loading task.
     */
    private AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);

    private RecommendDepartureController recommendDepartureController;
    private FenceController fenceController;

    /**
     * The recommended point the camera is being moved to. It is set to null when that point
     * already coincides with the map center.
     */
    private RpcPoi adsorptionAddr = null;

    /**
     * Makes start() and stop() idempotent. It also decides whether queued UI work and network
     * events still apply.
     */
    private boolean isControllerStart = false;
    /**
     * While true, a map that settles on the unchanged stored departure re-notifies that address.
     * Drags, loading and start() set it; handled address events and station fence selection clear
     * it.
     */
    private boolean needNotifyAddressByStartDrag = false;

    /**
     * The last known connectivity, kept so the receiver reacts only to an offline-to-online
     * transition.
     */
    private boolean networkConnected = false;
    private LatLng mDepartureLocation;

    /**
     * Stored so that a pin created later gets the same click listener as one that already exists.
     */
    private View.OnClickListener mBubbleClickListener;

    private IConfigInfoProvider configInfoProvider;
    /**
     * Set by forcePerformTask when the operation is change_product. It is consumed once in the
     * adsorb step when the target already matches the center.
     */
    private boolean forceRequestByChangeProduct = false;

    /**
     * Set on scroll and cleared after onMapStable. handleMapStable and the mini-map queue
     * condition read it before it is cleared.
     */
    private boolean isGestureTriggerd = false;
    private boolean isTwoFingerMoveAgainst = false;
    private static volatile boolean mNeedJumpAfterAsorb = false;
    /**
     * Marks that a scroll happened since the last address event; such events are not recorded as
     * controller moves.
     */
    private boolean isDraged4Track = false;
    /**
     * Set after a retry triggered by the network coming back, so the resulting address event is
     * not recorded as a controller move.
     */
    private boolean recoverNetworkRequest = false;

    /**
     * The last padding supplied by a caller, reused in the best-zoom calculations.
     */
    private Padding2 mPadding;
    /**
     * While true, recommended marker names are not refreshed from the map center.
     */
    private boolean isDisplayNameWithAdsorbPoint = false;

    /**
     * Delegates with no padding, an animated move and a null zoom, which keeps the current zoom
     * level.
     */
    @Override
    public void changeDepartureLocation(final LatLng location,
                                        final String coType,
                                        final boolean isMove2AdsorbPoint,
                                        final boolean isNeedNotify) {

        changeDepartureLocation(location, coType, null, isMove2AdsorbPoint, isNeedNotify, true, null);

    }

    /**
     * Moves the map to a requested departure, or re-emits the stored address when the map already
     * shows it. A null location also re-emits the stored address. Calling this starts the
     * controller if it is stopped.
     */
    @Override
    public void changeDepartureLocation(final LatLng location,
                                        final String coType,
                                        Padding2 padding,
                                        final boolean isMove2AdsorbPoint,
                                        final boolean isNeedNotify,
                                        boolean animateCamera,
                                        Float zoomLevel) {

        //开关打开且为sug/推荐点操作时，先清空出发点数据
        boolean isRemoveFence = DepartureApollo.isRemoveFenceBeforeRequest() && DepartureLocationStore.getInstance().isSugOrRecOperation();
        // When the switch is on and the operation is a suggestion or a recommendation, the stored
        // departure is cleared first. checkNeedMoveCamera then finds no stored address and a move
        // follows.
        if(isRemoveFence){
            Logger2.debug("departure",  "changeDepartureLocation--DepartureLocationStore.clear()");
            DepartureLocationStore.getInstance().clear();
        }else {
            Logger2.debug("departure",  "changeDepartureLocation");
        }

        if (location != null) {

            // The controller is started lazily here so that listeners are registered before the
            // camera moves.
            if (!isStarted()) {
                start();
            }
            mPadding = padding;

            // The move that follows is caller-driven, not a network-recovery retry, so the next
            // address event may be recorded for tracking.
            recoverNetworkRequest = false;

            // Traces the first location only while no pin exists yet and the map has been laid
            // out. The boxed fields stay null when the user location or the camera is unknown.
            if (hpDepartureMarker == null && mDepartureParam.getMap().getViewWidth() != 0){

                Double traversalCustomerLatitude = null;
                Double traversalCustomerLongitude = null;
                Long traversalCustomerLocationTime = null;
                Double traversalCustomerFinallVisibleZoom = null;

                if (mCurrentLocation != null) {
                    traversalCustomerLatitude = mCurrentLocation.latitude;
                    traversalCustomerLongitude = mCurrentLocation.longtitude;
                    traversalCustomerLocationTime = mCurrentLocation.time;
                }
                if (mDepartureParam.getMap() != null && mDepartureParam.getMap().getCameraPosition() != null) {
                    traversalCustomerFinallVisibleZoom = mDepartureParam.getMap().getCameraPosition().zoom;
                }

                DepartureTrack.traceFirstLocation4Departure(location.longitude, location.latitude, traversalCustomerLongitude, traversalCustomerLatitude, traversalCustomerLocationTime,
                        traversalCustomerFinallVisibleZoom,
                        isMove2AdsorbPoint, mDepartureParam);
            }

            Logger2.debug("departure",  "changeDepartureLocation move to %s", location);
            // These values are saved before the camera decision; the loading task and the event
            // handler read them later.
            mMove2AdsorbPoint = isMove2AdsorbPoint;
            mNeedNotify = isNeedNotify;
            mDepartureLocation = location;
            if (mDepartureParam == null) {
                Logger2.info("departure", "changeDepartureLocation mDepartureParam is null.");
                return;
            }

            //出发点与当前地图状态一致时不移动地图
            if (checkNeedMoveCamera(location,zoomLevel)) {
                if (mDepartureLocation != null) {
                    needNotifyAddressByStartDrag = true;
                    // back_to_loc bumps the loading id, just as a drag start does.
                    if ("back_to_loc".equals(DepartureLocationStore.getInstance().getOperation())) {
                        lastLoadingTaskId.incrementAndGet();
                    }

                    //更换运力
                    if ("change_product".equals(DepartureLocationStore.getInstance().getOperation())){
                        checkNeednotifyDepartureAddress(zoomLevel);
                    }

                    FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    // If the fence must absorb and the target is inside the current fence, or
                    // equals the stored departure, the fence's best zoom replaces the caller's
                    // zoom. The minimum comes from the page id, or 14 without a provider. A
                    // non-positive best level leaves the caller's zoom as it is.
                    if (FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable()
                            && (fenceController.positionIsInFence(currentFenceInfo, location)
                            || LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), location))) {
                        float bestLevelInFenceControllerVersion = FenceController.getBestLevelInFenceControllerVersion((null != configInfoProvider)?DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(),isVersion6XMin):14.0F,
                                mDepartureParam.getMap(), location, padding);
                        if (bestLevelInFenceControllerVersion > 0) {
                            zoomLevel = bestLevelInFenceControllerVersion;
                        }
                    }

                    // A fresh LatLng is passed, so the camera code never holds the
                    // mDepartureLocation instance.
                    animateCamera(new LatLng(mDepartureLocation.latitude, mDepartureLocation.longitude), padding, animateCamera, zoomLevel);
                }
            } else {
                // Nothing moves here. The stored address is re-emitted with the current camera
                // target and tracked with the _change_departure_no_move_camera suffix.
                if (mNeedNotify) {
                    DepartureAddress departureAddress =
                            DepartureLocationStore.getInstance().getDepartureAddress();
                    if (departureAddress != null) {
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureAddress.getAddress(),
                                departureAddress.isRecommendPoi(),
                                mDepartureParam.getMap().getCameraPosition().target,
                                mDepartureParam.getBizId(),
                                true,
                                departureAddress.getLanguage(),
                                DepartureLocationStore.getInstance().getOperation(),
                                departureAddress.isRecommendPoi() ? "frontend" : "none",
                                DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6, false));
                        FenceInfo dif = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        final RpcPoi poi = departureAddress.getAddress();
                        //定开埋点
                        DepartureTrack.trackDeparturePoiInfo(
                                true,
                                recommendDepartureController.isShowMarker(),
                                DepartureLocationStore.getInstance().getOperation() + "_change_departure_no_move_camera",
                                dif != null ? dif.fenceId : "change_departure_no_fence",
                                poi != null ? poi.searchId : "no_search_id",
                                poi == null ? null : poi.base_info);
                        Logger2.info("departure",  "changeDepartureLocation the same point move to %s", poi != null ? poi.toString() : "no_start");
                    }
                }
            }
        } else {
            // With a null location, mNeedNotify has not been updated, so the value left by the
            // previous call decides whether to re-emit.
            if (mNeedNotify) {
                DepartureAddress departureAddress =
                        DepartureLocationStore.getInstance().getDepartureAddress();
                if (departureAddress != null) {
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureAddress.getAddress(),
                            departureAddress.isRecommendPoi(),
                            mDepartureParam.getMap().getCameraPosition().target,
                            mDepartureParam.getBizId(),
                            true,
                            departureAddress.getLanguage(),
                            DepartureLocationStore.getInstance().getOperation(),
                            departureAddress.isRecommendPoi() ? "frontend" : "none",
                            DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6, false));
                    FenceInfo dif = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    final RpcPoi poi = departureAddress.getAddress();
                    //定开埋点
                    DepartureTrack.trackDeparturePoiInfo(
                            true,
                            recommendDepartureController.isShowMarker(),
                            DepartureLocationStore.getInstance().getOperation() + "_change_departure_no_move_camera",
                            dif != null ? dif.fenceId : "change_departure_no_fence",
                            poi != null ? poi.searchId : "no_search_id",
                            poi == null ? null : poi.base_info);
                    Logger2.info("departure",  "changeDepartureLocation the same point move to %s", poi != null ? poi.toString() : "no_start");
                }
            }
        }
    }

    /**
     * 地图中心点与上次出发点一致但层级不同时，重新回调出发点地址
     * @param zoomLevel
     */
    private void checkNeednotifyDepartureAddress(Float zoomLevel) {
        float orderAlowTigerZoomLevel = 0;

        if (mDepartureParam.getMap().getCameraPosition() != null) {
            orderAlowTigerZoomLevel = (float) mDepartureParam.getMap().getCameraPosition().zoom;
        }
        LatLng centerLatlng = getMapCenterLatlng();
        // Float.equals against an autoboxed float is an exact comparison, so 16.0 and 16.000001
        // count as different levels.
        if ((null != zoomLevel && !zoomLevel.equals(orderAlowTigerZoomLevel) && LatLngUtil.isSameLatLng(centerLatlng, DepartureLocationStore.getInstance().getDepartureLatLng()))){
            DepartureAddress departureAddress = DepartureLocationStore.getInstance()
                    .getDepartureAddress();
            if (departureAddress != null) {
                Logger2.info("departure", "checkNeednotifyDepartureAddress");
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureAddress.getAddress(),
                        departureAddress.isRecommendPoi(),
                        mDepartureParam.getMap().getCameraPosition().target,
                        mDepartureParam.getBizId(),
                        true,
                        departureAddress.getLanguage(),
                        DepartureLocationStore.getInstance().getOperation(),
                        departureAddress.isRecommendPoi() ? "frontend" : "none",
                        DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6, false));
            }

        }

    }

    /**
     * Decides whether changeDepartureLocation must move the camera. Example: center equals
     * location, the stored address is in the current language at the same point, the operation is
     * drag_map, and zoomLevel is null; the result is false. Any mismatch gives true.
     */
    private boolean checkNeedMoveCamera(LatLng location, Float zoomLevel){
        boolean departureAddressLatLngIsSame;
        LatLng centerLatlng = getMapCenterLatlng();

        departureAddressLatLngIsSame = LatLngUtil.isSameLatLng(centerLatlng, location);
        if (!departureAddressLatLngIsSame) {
            return true;
        }

        boolean isDepartureAddressIsSame = false;
        DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
        // The labeled block works as an early exit. Any missing stored data leaves
        // isDepartureAddressIsSame false, which forces a move.
        live_drag:
        {
            if (departureAddress != null) {
                if (departureAddress.getAddress() == null){
                    break live_drag;
                }
                if (DepartureLocationStore.getInstance().getDepartureLatLng() == null) {
                    break live_drag;
                }

                // A language switch counts as a change, so an address in the old language is never
                // re-used without a move.
                if (!LocaleCodeHolder.getInstance()
                        .getCurrentLang()
                        .equals(departureAddress.getLanguage())) {
                    break live_drag;
                }

                if(!LatLngUtil.isSameLatLng(centerLatlng, DepartureLocationStore.getInstance().getDepartureLatLng())){
                    break live_drag;
                }
                //出发点与地图中心点一致，且不是sug/推荐点操作
                isDepartureAddressIsSame = !DepartureLocationStore.getInstance().isSugOrRecOperation();
            }
        }

        if (!isDepartureAddressIsSame) {
            return true;
        }

        //zoomLevel为空，表示沿用上次地图层级
        if (null == zoomLevel) {
            Logger2.info("departure", "using last zoom level.");
            return false;
        }

        // With no camera position, zoom stays 0, so any requested positive zoom counts as
        // different.
        float zoom = 0;
        if (mDepartureParam.getMap().getCameraPosition() != null) {
            zoom = (float) mDepartureParam.getMap().getCameraPosition().zoom;
        }
        //两次层级一致不需要移动
        if (zoomLevel.equals(zoom)) {
            Logger2.info("departure", "zoom level the same.");
            return false;
        }
        return true;
    }

    /**
     * Only builds the recommend and fence sub-controllers from the same parameter model. Nothing
     * is registered until start().
     */
    public DepartureController60(IDepartureParamModel departureParamModel) {
        mDepartureParam = departureParamModel;
        mContext = mDepartureParam.getContext();
        recommendDepartureController = new RecommendDepartureController(departureParamModel);
        fenceController = new FenceController(departureParamModel);
    }

    Location getCurrentLocation(){
        return mCurrentLocation;
    }

    /**
     * Registers the camera and gesture listener, the store receiver and the network receiver. It
     * records the initial connectivity so the first broadcast can be compared with it. A second
     * call while started does nothing.
     */
    @Override
    public void start() {
        Logger2.info("departure", "departure start");
        if (isControllerStart) {
            Logger2.info("departure", "departure has started, ignored!");
            return;
        }
        Logger2.info("departure", "start:%s  dep obj:%s", getBusinessId(), this.toString());
        mNeedNotify = true;
        // Resetting the zoom sentinel makes the first settle after a restart report a zoom change.
        lastZoom = -1;
        registerListener();
        DepartureLocationStore.getInstance().registerReceiver(this);
        networkConnected = checkNetworkConnected(mDepartureParam.getContext());
        registerNetworkReceiver();
        // The first settle after start re-notifies the stored address even if the center has not
        // changed.
        needNotifyAddressByStartDrag = true;
        isControllerStart = true;
    }

    /**
     * Synchronized. Recommended marks and fences are removed even when the controller was never
     * started, because that removal runs before the guard.
     */
    @Override
    public synchronized void stop() {
        if (recommendDepartureController != null) {
            recommendDepartureController.removeRecommendDepartureMarks();
        }
        if (fenceController != null) {
            fenceController.removeLine();
            fenceController.removeFence();
        }

        if (!isControllerStart) {
            return;
        }
        Logger2.info("departure", "stop");
        // Stops any camera animation first, so no late camera callback arrives while the listeners
        // are being detached.
        mDepartureParam.getMap().stopAnimation();

        isControllerStart = false;
        mDepartureLocation = null;
        mBubbleClickListener = null;
        configInfoProvider = null;

        unRegisterListener();
        unRegisterNetworkReceiver();
        DepartureLocationStore.getInstance().removeReceiver(this);
        // Drops any DragMapStableTask still queued from mini-map mode.
        DepartureTaskManger.getInstance().clear();

        //大头针移除，资源释放
        removeDepartureMarker();
        // Bumping the id means the latest id no longer matches any loading task started before
        // stop().
        lastLoadingTaskId.getAndIncrement();
        // resetMapDragTimes is static and resets the drag count in the shared store.
        resetMapDragTimes();
        mMove2AdsorbPoint = true;
        mNeedNotify = true;
        isTouchUp = true;
    }

    IDepartureParamModel getDepartureParam() {
        return mDepartureParam;
    }

    RecommendDepartureController getRecommendDepartureController() {
        return recommendDepartureController;
    }

    FenceController getFenceController() {
        return fenceController;
    }

    /**
     * 判断地图中心点到当前位置的的距离是否在指定的距离范围内
     *
     * @param distance 指定的距离范围，单位是m；
     * @return true 在距离范围内; false 在距离范围外;
     */
    @Override
    public boolean isNearBetweenDepartureAndUserLocation(int distance) {
        LatLng centerLatLng = null;
        CameraPosition2 mapCameraPosition = mDepartureParam.getMap().getCameraPosition();
        if (mapCameraPosition != null) {
            centerLatLng = mDepartureParam.getMap().getCameraPosition().target;
        }
        LatLng myLocation = null;
        myLocation = getCurrentLocation() == null ? null : new LatLng(getCurrentLocation().latitude, getCurrentLocation().longtitude);

        if (centerLatLng == null || myLocation == null) {
            return false;
        }

        double dis = LatLngUtil.getDistance(centerLatLng.latitude, centerLatLng.longitude, myLocation.latitude, myLocation.longitude);

        return dis <= distance;
    }

    /**
     * 在出发点大头针的气泡层上创建气泡
     *
     * @param clazz final DepartureBubble类继承关系
     * @param <T>   DepartureBubble实例
     * @return 绘制气泡层
     */
    @Override
    public <T extends DepartureBubble> T createDepartureBubble(Class<T> clazz) {
        if (hpDepartureMarker == null || hpDepartureMarker.getMarker() == null
                || hpDepartureMarker.getMarker().getBubbleLayout() == null) {
            return null;
        }
        DepartureBubble bubble = DepartureBubbleFactory.createDepartureBubble(clazz, hpDepartureMarker.getMarker().getBubbleLayout());
        if (mDepartureParam != null) {
            bubble.setSupportRespectOldMode(mDepartureParam.getSupportRespectOldMode());
        }
        return (T) bubble;
    }

    /**
     * Removes with animation; the overload below lets the caller choose.
     */
    @Override
    public void removeDepartureBubble() {
        if (hpDepartureMarker != null && hpDepartureMarker.getMarker() != null) {
            hpDepartureMarker.getMarker().removeViewFromBubbleLayout(true);
        }
    }

    @Override
    public void removeDepartureBubble(boolean animation) {
        if (hpDepartureMarker != null && hpDepartureMarker.getMarker() != null) {
            hpDepartureMarker.getMarker().removeViewFromBubbleLayout(animation);
        }
    }

    @Override
    public boolean isStarted() {
        return isControllerStart;
    }

    public HpDepartureMarker getHpDepartureMarker() {
        return hpDepartureMarker;
    }

    /**
     * The confirm page listens to its own pair of action names, and every other departure type
     * listens to the modify-aboard pair. Both pairs lead to the same two handlers.
     */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        final String action = event.getType();
        if (mDepartureParam.getDepartureType() == DepartureType.DEPARTURE_CONFIRM) {
            //确认上车点页逻辑
            if (TextUtils.equals(action, "com.didi.passenger.ACTION_DEPARTURE_CONFIRM_ADDRESS")) {
                doReceiveAddressChangeEvent(event);
            } else if (TextUtils.equals(action, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED_DEPARTURE_CONFIRM")) {
                doReceiveGeoFenceChangeEvent(event);
            }
        } else {
            if (TextUtils.equals(action, "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
                doReceiveAddressChangeEvent(event);
            } else if (TextUtils.equals(action, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED")) {
                doReceiveGeoFenceChangeEvent(event);
            }
        }
    }

    /**
     * Rebroadcasts the old and new fence arrays through LocalBroadcastManager. Events whose what
     * is not 3, or whose obj is not a Bundle, are ignored, as is everything when there is no
     * context.
     */
    private void doReceiveGeoFenceChangeEvent(DefaultEvent event) {
        if (event.what == WHAT_GEO_FENCE_ALREADY_CHANGED) {
            if (mContext != null && event.obj instanceof Bundle) {
                Bundle bundle = (Bundle) event.obj;
                Intent intent = new Intent();
                intent.setAction(ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED);
                intent.putExtra(OLD_GEO_FENCE_DATA_KEY, bundle.getIntArray(OLD_GEO_FENCE_DATA_KEY));
                intent.putExtra(NEW_GEO_FENCE_DATA_KEY, bundle.getIntArray(NEW_GEO_FENCE_DATA_KEY));
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }
    }

    /**
     * Makes sure the pin exists before listeners hear about the address. It records tracking for
     * moves the controller made itself, resets the per-event flags, and then handles success (1)
     * or failure (2).
     */
    private void doReceiveAddressChangeEvent(DefaultEvent event) {
        if (hpDepartureMarker == null && mDepartureParam.getMap().getViewWidth() != 0) {
            Logger2.info("departure", "大头针出现：回调通知外部之前");
            addDepartureMarker();
        }
        DepartureAddress preDepartureAddress = DepartureLocationStore.getInstance().getPreDepartureAddress();
        // True when the stored departure sits at the same point as the previous address. Such a
        // repeat is not recorded as a new location.
        boolean preAddressLatLngIsSame = preDepartureAddress != null && LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), new LatLng(preDepartureAddress.getAddress().base_info.lat,preDepartureAddress.getAddress().base_info.lng));
        // A track location and pin event 5 are recorded only for a move the controller made
        // itself. That means absorbing is allowed, no drag happened since the last event, a
        // pre-address lies at a different point from the stored departure, and this is not a
        // network-recovery request.
        if (mMove2AdsorbPoint && !isDraged4Track && !preAddressLatLngIsSame && !recoverNetworkRequest) {
            // The camera target is recorded, not the address coordinates, so the track reflects
            // where the pin actually is.
            LatLng centerLatLng = mDepartureParam.getMap().getCameraPosition().target;
            PoiLocationHelper.getInstance().recordLocation(centerLatLng.longitude, centerLatLng.latitude, System.currentTimeMillis());
            PoiEventHelper.getInstance().notifyEvent(5);
        }
        // The per-event flags are reset here, so the next event is judged only by what happens
        // after this one.
        isDraged4Track = false;
        recoverNetworkRequest = false;
        mMove2AdsorbPoint = true;
        switch (event.what) {
            case 1: {
                // For what == 1 the event object must be a DepartureAddress; it may be null, and
                // the null checks below handle that.
                DepartureAddress departureAddress = (DepartureAddress) event.obj;
                if (mNeedNotify) {
                    dispatchOnDepartureAddressChanged(departureAddress);
                }
                // The city check runs even when listener notification is suppressed, so the stored
                // previous city stays current.
                detectCity(departureAddress);
                if (departureAddress != null) {
                    RpcPoi rpcPoi = departureAddress.getAddress();
                    //出发点基础信息以json交给地图SDK
                    if(rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
                        RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                        try {
                            JSONObject object = new JSONObject();
                            object.put("poi_id",baseInfo.poi_id);
                            object.put("poi_source",baseInfo.poi_source);
                            object.put("displayname",baseInfo.displayname);
                            object.put("address",baseInfo.address);
                            object.put("addressAll",baseInfo.addressAll);
                            object.put("lat",baseInfo.lat);
                            object.put("lng",baseInfo.lng);
                            object.put("srctag",baseInfo.srctag);
                            object.put("is_recommend_absorb",baseInfo.is_recommend_absorb);
                            object.put("coordinate_type",baseInfo.coordinate_type);
                            object.put("weight",baseInfo.weight);
                            object.put("city_id",baseInfo.city_id);
                            object.put("city_name",baseInfo.city_name);
                            object.put("searchId",rpcPoi.searchId);
                            object.put("base_map",baseInfo.baseMap);
                            mDepartureParam.getMap().setAboardPointJson(object.toString());
                        } catch (JSONException e) {}
                    }

                    // The recommended-absorb track is written only when a config provider is set,
                    // because it needs the page and caller ids.
                    if (configInfoProvider != null && departureAddress.isRecommendPoi()) {
                        DepartureTrack.trackMapRecommendAdsorb(configInfoProvider.getPageId(), configInfoProvider.getEntrancePageId(), configInfoProvider.getCallerId(), departureAddress);
                    }
                }

                // Removes the guide line that onCameraChange draws between the center and the
                // fence's recommended point.
                fenceController.removeLine();
                // After a handled result, a settle at the same point no longer re-notifies until a
                // new drag or a new load sets the flag again.
                needNotifyAddressByStartDrag = false;
                mNeedNotify = true;
                break;
            }
            case 2: {
                // For what == 2 the event object is the LatLng whose lookup failed.
                LatLng departureLocation = (LatLng) event.obj;
                if (mNeedNotify) {
                    dispatchOnFetchDepartureAddressFailed(departureLocation);
                }
                fenceController.removeLine();
                needNotifyAddressByStartDrag = false;
                mNeedNotify = true;
                break;
            }
        }
    }

    /**
     * With no previous city, the change is always dispatched. The same id never dispatches.
     * Different ids dispatch only if both are positive and both names are non-empty. Example:
     * previous 1 and current 2, both named, dispatches; previous 0 and current 2 does not.
     */
    private void detectCity(DepartureAddress departureAddress) {
        if (departureAddress == null || departureAddress.getAddress() == null) {
            return;
        }
        DepartureCityModel departureCityModel = DepartureLocationStore.getInstance().getPreDepartureCityModel();
        if (departureCityModel != null) {
            RpcPoi rpcPoi = departureAddress.getAddress();
            String pre_City_Name = departureCityModel.getCityName();
            String cur_City_Name = rpcPoi.base_info.city_name;
            int cur_City_Id = rpcPoi.base_info.city_id;
            int pre_City_Id = departureCityModel.getCityId();
            if (cur_City_Id == pre_City_Id) {//同城不回调
                return;
            }
            if (cur_City_Id > 0 && pre_City_Id > 0) {
                if (TextUtils.isEmpty(pre_City_Name) || TextUtils.isEmpty(cur_City_Name)) {
                    return;
                }
                dispatchOnDepartureCityChanged(departureAddress);
            }
        } else {
            dispatchOnDepartureCityChanged(departureAddress);
        }

    }


    /**
     * A listener already in the list is not added a second time.
     */
    @Override
    public void addDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener listener) {
        Logger2.info("departure", "add address change listener");
        if (!departureAddressChangedLisnters.contains(listener)) {
            departureAddressChangedLisnters.add(listener);
        }
    }

    @Override
    public void removeDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener listener) {
        Logger2.info("departure", "remove address change listener");
        if (departureAddressChangedLisnters.contains(listener)) {
            departureAddressChangedLisnters.remove(listener);
        }
    }

    /**
     * Re-arms both notify flags before posting, so the address that follows the drag is reported.
     */
    void dispatchOnStartDragging() {
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：触发点开始拖动");
                for (DepartureController.OnDepartureAddressChangedListener listener : departureAddressChangedLisnters) {
                    listener.onStartDragging();
                }
            }
        });
    }

    /**
     * Unlike the address and failure dispatches, a false mNeedNotify is left false here, so the
     * suppression still applies to the address callback that comes next.
     */
    void dispatchOnDepartureLoading(final LatLng location, final String coType) {
        needNotifyAddressByStartDrag = true;
        if (!mNeedNotify) {
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：出发点开始Loading location %s", location == null ? "no_latlng" : location.toString());
                for (DepartureController.OnDepartureAddressChangedListener listener : departureAddressChangedLisnters) {
                    listener.onDepartureLoading(location, coType);
                }
            }
        });
    }

    /**
     * A change_city operation resets the drag count. The new city is stored before posting, so the
     * next detectCity call compares against it.
     */
    void dispatchOnDepartureCityChanged(final DepartureAddress departureAddress) {
        if ("change_city".equals(departureAddress.getOperation())) {//切换城市，则清空历史拖动地图次数
            resetMapDragTimes();
        }
        if (departureAddress.getAddress() != null) {
            DepartureLocationStore.getInstance().setPreDepartureCityModel(new DepartureCityModel(departureAddress.getAddress().base_info.city_name, departureAddress.getAddress().base_info.city_id));
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：出发点城市发生变化");
                for (DepartureController.OnDepartureAddressChangedListener listener : departureAddressChangedLisnters) {
                    listener.onDepartureCityChanged(departureAddress);
                }
            }
        });
    }

    /**
     * The click listener is detached before removal, and the field is nulled so that
     * addDepartureMarker builds a new pin.
     */
    @Override
    public void removeDepartureMarker() {
        if (hpDepartureMarker != null) {
            hpDepartureMarker.getMarker().setOnClickListener(null);
            HpDepartureMarker.removeMarker(mDepartureParam);
            hpDepartureMarker = null;
        }
    }

    /**
     * A pin whose height reads 0 is removed and rebuilt. A new pin is placed at the camera target
     * only once the map view has a width, and it gets the stored bubble listener.
     */
    private void addDepartureMarker() {
        if (hpDepartureMarker != null && getDepartureMakeHeight() == 0) {
            Logger2.info("departure", "DepartureMarker is illegal,need removeDepartureMarker");
            removeDepartureMarker();
        }

        if (hpDepartureMarker == null && mDepartureParam.getMap().getViewWidth() != 0) {
            Logger2.info("departure", "addDepartureMarker");
            Logger2.info(TAG, "addDepartureMarker " + mDepartureParam.getMap().getCameraPosition().target);
            hpDepartureMarker = HpDepartureMarker.addMarker(mDepartureParam, mDepartureParam.getMap().getCameraPosition().target,HpDepartureMarker.DepartureMarkerType.TYPE_VERSION_60);
            hpDepartureMarker.getMarker().setOnClickListener(mBubbleClickListener);

        }
    }

    /**
     * When notification is suppressed, this call is swallowed and the flag re-armed, so only this
     * one callback is skipped.
     */
    void dispatchOnDepartureAddressChanged(final DepartureAddress address) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：出发点地址发生变化:%s",
                        address == null ? "no_address" : address.getDepartureDisplayName());
                for (DepartureController.OnDepartureAddressChangedListener listener : departureAddressChangedLisnters) {
                    listener.onDepartureAddressChanged(address);
                }
            }
        });
    }

    void dispatchOnFetchDepartureAddressFailed(final LatLng departureLocation) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：出发点反查失败");
                for (DepartureController.OnDepartureAddressChangedListener listener : departureAddressChangedLisnters) {
                    listener.onFetchAddressFailed(departureLocation);
                }
            }
        });
    }

    /**
     * 当前围栏内吸附推荐点
     *
     * @return 是否仍需反查出发点
     */
    private boolean handleCurrentFenceInfoCondition(LatLng location) {
        boolean isNeedRequestPoiInfor = true;
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        boolean isInFence = fenceController.positionIsInFence(fenceInfo,location);
        if (isInFence) {
            RpcPoi poi = fenceController.findTargetRecommend(location,DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
            if (null != poi) {
                notifyDepartueAddressAndAnimateCamera(true,poi,fenceInfo,location,true);
                isNeedRequestPoiInfor = false;
            }
        }
        Logger2.info("departure", "onMapStopMove--handleCurrentFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor==" + isNeedRequestPoiInfor);
        return isNeedRequestPoiInfor;
    }

    /**
     * 兄弟围栏内吸附推荐点
     *
     * @return 是否仍需反查出发点
     */
    private boolean handleBrotherFenceInfoCondition(LatLng location,DepartureAddress departureAddress) {
        boolean isNeedRequestPoiInfor = true;
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        if (null != departureAddress.getStationv2Info()) {
            ArrayList<StationV2FunctionAreaList> list = departureAddress.getStationv2Info().stationList;
            if(null != list) {
                for (int i = 0; i < list.size(); i++) {
                    StationV2FunctionAreaList funAreaList = list.get(i);
                    FenceInfo otherFenceInfo = funAreaList.fenceInfo;
                    // With no current fence, every listed fence is checked.
                    if (null == fenceInfo || !fenceInfo.fenceId.equalsIgnoreCase(otherFenceInfo.fenceId)) {
                        boolean isInFence = fenceController.positionIsInFence(otherFenceInfo, location);
                        if (isInFence) {
                            RpcPoi poi = fenceController.findTargetRecommend(location, funAreaList.getAllareaRecPois());
                            if (null != poi) {

                                DepartureLocationStore.getInstance().setCurrentFenceInfo(otherFenceInfo);
                                DepartureLocationStore.getInstance().setCurrentRecommendPoi(funAreaList.getFunctionArea(poi).areaRecPoi);

                                fenceController.fenceDrawOrRemove(otherFenceInfo, null);
                                updateRecommendDepartureMarksAndAdsorb(poi);
                                notifyDepartueAddressAndAnimateCamera(false, poi, otherFenceInfo, location,false);
                                isNeedRequestPoiInfor = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        Logger2.info("departure", "onMapStopMove--handleBrotherFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor==" + isNeedRequestPoiInfor);
        return isNeedRequestPoiInfor;
    }

    /**
     * 回调吸附的推荐点并把地图移到该点
     */
    private void notifyDepartueAddressAndAnimateCamera(boolean isCurrentFence,RpcPoi poi,FenceInfo fenceInfo,LatLng location,boolean recordStore){
        if (mDepartureParam == null) {
            return;
        }
        LatLng tartgetLatLng = new LatLng(poi.base_info.lat,poi.base_info.lng);
        Map map = mDepartureParam.getMap();
        if(null == map){
            return;
        }
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(poi, true,
                tartgetLatLng, mDepartureParam.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(), DepartureLocationStore.getInstance().getOperation(), "frontend",
                DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6, recordStore));
        //定开围栏回调分支的打点
        DepartureTrack.trackDeparturePoiInfo(
                true,
                recommendDepartureController.isShowMarker(),
                DepartureLocationStore.getInstance().getOperation() + "_map_stable_absorb_rec", fenceInfo.fenceId, poi.searchId, poi.base_info);
        Logger2.info("departure", "onMapStopMove-- handleBrotherFenceInfoCondition-map_stable_absorb_rec move to %s ", poi.toString());
        // Stops any running animation, so an unfinished fling cannot override the snap.
        map.stopAnimation();
        float zoom = -1;
        // The current fence keeps the camera zoom when it is positive, else uses the fence's best
        // level, else the minimum level. Example: camera zoom 17 stays 17.
        if(isCurrentFence){
            CameraPosition2 cameraPosition = map.getCameraPosition();
            if(null!= cameraPosition) {
                zoom = (float) cameraPosition.zoom;
            }
            float bestLevelInFenceController = FenceController.getBestLevelInFenceController(mDepartureParam.getMap(),location,mDepartureParam.getMap().getPadding());
            // The test !(zoom > 0) catches both the -1 default and NaN.
            if(!(zoom > 0)){
                if(bestLevelInFenceController > 0){
                    zoom = bestLevelInFenceController;
                }else{
                    zoom = DepartureApollo.getMinLevelVal();
                }
            }
        }
        else{
            zoom = 14.0F;
            if (null != configInfoProvider) {
                String phase = configInfoProvider.getPageId();
                zoom = DepartureApollo.getMinLevelValVersion(phase,isVersion6XMin);
            }
            float bestLevelInFenceControllerVersion = FenceController.getBestLevelInFenceControllerVersion(zoom, mDepartureParam.getMap(), location,mDepartureParam.getMap().getPadding());
            if(bestLevelInFenceControllerVersion > 0){
                zoom = bestLevelInFenceControllerVersion;
            }
        }
        mDepartureParam.getMap().animateCamera(CameraUpdateFactory.newCenterZoom(tartgetLatLng, zoom));
    }

    /**
     * Bumps the loading id before notifying, so the id handed to any later task is newer than
     * every id issued before the drag.
     */
    private void onStartDragging() {
        lastLoadingTaskId.getAndIncrement();

        dispatchOnStartDragging();
        DepartureTrack.traceDragging(mDepartureParam);
    }

    /**
     * Defaults to true. It gates mini-map queuing and single-tap triggers, and the marker click
     * callbacks read it through IControllerMessageCallBack.
     */
    private boolean isAllowTigger = true;
    /**
     * Passed to the visitor-mode checks that decide whether the departure may be shown.
     */
    public boolean isHasGetDeparture = false;

    /**
     * In mini-map mode, a drag_map settle caused by a gesture (when triggers are allowed), or any
     * two-finger pinch, is queued as a DragMapStableTask. The external listener is notified with 1
     * for a drag point and 3 otherwise. The queue is executed when startMapStyleAnimation ends.
     */
    private void onMapStopMove(final boolean dragpoint) {

        //迷你地图下由手势触发的地图停止，先排队，交给外部处理
        if (isVersion6XMin &&
                (isGestureTriggerd && isAllowTigger && "drag_map".equalsIgnoreCase(DepartureLocationStore.getInstance().getOperation())
                ||isTwoFingerMoveAgainst)) {

            Logger2.info("departure", "onMapStopMove add new DragMapStableTask"+
                    "-isVersion6XMin-"+isVersion6XMin+
                    "--isGestureTriggerd="+ isGestureTriggerd+
                    "--(mapOperationTriggerListener ==null)"+ (mapOperationTriggerListener ==null)+
                    "--isTwoFingerMoveAgainst="+ isTwoFingerMoveAgainst);

            DepartureTaskManger.getInstance().addrun(new DragMapStableTask(dragpoint));
            if (null != mapOperationTriggerListener) {//调用监听
                mapOperationTriggerListener.onMapOperationTrigger(dragpoint?1:3);
            }

            return;

        }

        Logger2.info("departure", "onMapStopMove"+
                "-isVersion6XMin-"+isVersion6XMin+
                "--isGestureTriggerd="+ isGestureTriggerd+
                "--(mapOperationTriggerListener ==null)"+ (mapOperationTriggerListener ==null)+
                "--isTwoFingerMoveAgainst="+ isTwoFingerMoveAgainst);

        //走默认逻辑
        handleMapStable(dragpoint);
    }

    /**
     * The central decision when the map settles: re-notify the unchanged address, snap to a fence
     * or sensed recommended point, or start a loading task. Nothing happens without a camera
     * position, or when visitor mode denies display.
     */
    private void handleMapStable(boolean dragpoint){
        if (mDepartureParam.getMap().getCameraPosition() == null) {
            return;
        }
        String operation = DepartureLocationStore.getInstance().getOperation();

        //访客&无权限
        if (mContext != null&&mDepartureParam != null && DepartureUtil.isDenyDisplayInVisitorMode(mContext, mDepartureParam.isVisitorMode(), isHasGetDeparture)) {
            Logger2.info("departure", "handleMapStable return");
            return;
        }
        LatLng centerLatlng = mDepartureParam.getMap().getCameraPosition().target;
        Logger2.info("departure", "onMapStopMove" + (centerLatlng != null ? centerLatlng : "") + "--getDepartureLatLng()==" + (DepartureLocationStore.getInstance().getDepartureLatLng() != null ? DepartureLocationStore.getInstance().getDepartureLatLng() : ""));
        // Marker names are refreshed only here, after the map stops, not on each camera frame.
        if (recommendDepartureController != null && !isDisplayNameWithAdsorbPoint) {
            recommendDepartureController.updateRecommendMarkerName(centerLatlng);         //地图停止移动后才会调用,非实时刷新命名
        }
        boolean departureChanged = true;
        DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
        // departureChanged stays true if the stored address, its point or its language is missing
        // or different, so a lookup follows.
        live_drag:
        {
            if (departureAddress == null) {
                break live_drag;
            }
            if (departureAddress.getAddress() == null) {
                break live_drag;
            }
            if (DepartureLocationStore.getInstance().getDepartureLatLng() == null) {
                break live_drag;
            }

            if (!LocaleCodeHolder.getInstance()
                    .getCurrentLang()
                    .equals(departureAddress.getLanguage())) {
                break live_drag;
            }
            //出发点未变化
            if (LatLngUtil.isSameLatLng(centerLatlng, DepartureLocationStore.getInstance().getDepartureLatLng())) {
                // At the same point, a suggestion or recommendation operation still counts as
                // changed, so it is looked up again.
                if (DepartureLocationStore.getInstance().isSugOrRecOperation()) {
                    departureChanged = true;
                } else {
                    departureChanged = false;
                }
                Logger2.info("departure", "onMapStopMove centerLatlng getDepartureLatLng isSameLatLng departureChanged: " + departureChanged);
            } else {
                // With must-absorb fences, the current fence is tried first and then brother
                // fences. Either success returns, because the camera snap triggers another settle.
                if(FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable()) {
                    //1:当前已经吸附的围栏-----
                    boolean isNeedRequestPoiInfor = handleCurrentFenceInfoCondition(centerLatlng);
                    if(!isNeedRequestPoiInfor){
                        return;
                    }
                    //2:兄弟围栏-----
                    isNeedRequestPoiInfor = handleBrotherFenceInfoCondition(centerLatlng,departureAddress);

                    if (!isNeedRequestPoiInfor) {
                        return;
                    }
                    departureChanged = isNeedRequestPoiInfor;
                }
                else {
                    RpcPoi poi = null;
                    // Sensing nearby recommended points runs only for drag_map, so other
                    // operations at a new point go straight to a lookup.
                    if ("drag_map".equals(operation)) {//只有拖拽！
                        poi = getRecommendDepartureController().sensing(centerLatlng, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                    }
                    // A sensed point is stored as a frontend recommendation, tracked with the
                    // _map_stable_absorb_5 suffix, snapped to through the marks update, and
                    // counted as one more map drag. No loading task starts.
                    if (poi != null && mDepartureParam != null) {
                        LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(poi, true,
                                latLng, mDepartureParam.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(), operation, "frontend",
                                DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6, false));
                        FenceInfo dif = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        DepartureTrack.trackDeparturePoiInfo(
                                true,
                                recommendDepartureController.isShowMarker(),
                                DepartureLocationStore.getInstance().getOperation()+"_map_stable_absorb_5",
                                dif == null ? "map_stable_no_fence" : dif.fenceId,
                                poi.searchId,
                                poi.base_info);
                        Logger2.info("departure", "onMapStopMove map_stable_absorb_5 move to %s ", poi.toString());
                        updateRecommendDepartureMarksAndAdsorb(poi);
                        Map  map = mDepartureParam.getMap();
                        String phone = mDepartureParam.getPhone();
                        String pageId = "";
                        if(configInfoProvider != null) {
                            pageId = configInfoProvider.getPageId();
                        }
                        DepartureTrack.trackMapHomePageDrag(poi,map,false,phone,pageId);
                        DepartureLocationStore.getInstance().setMapDragTimes(DepartureLocationStore.getInstance().getMapDragtimes() + 1);
                        return;
                    } else {
                        // A drag with nothing sensed is tracked with a null point and the flag
                        // true, then falls through to a lookup.
                        if ("drag_map".equals(DepartureLocationStore.getInstance().getOperation())) {
                            Map  map = mDepartureParam.getMap();
                            String phone = mDepartureParam.getPhone();
                            String pageId = "";
                            if(configInfoProvider != null) {
                                pageId = configInfoProvider.getPageId();
                            }
                            DepartureTrack.trackMapHomePageDrag(poi,map,true,phone,pageId);
                        }

                    }
                    Logger2.info("departure", "onMapStopMove default departureChanged: true");
                }
            }
        }

        Logger2.info("departure", "onMapStopMove last decide do action departureChanged: " + departureChanged + ", needNotifyAddressByStartDrag: " + needNotifyAddressByStartDrag + "--isVersion6XMin="+isVersion6XMin+"--operation="+DepartureLocationStore.getInstance().getOperation());
        //出发点未变化，直接回调当前出发点
        if(!departureChanged && needNotifyAddressByStartDrag){
            FenceInfo dif = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            boolean isFenceable = isFenceEnable();
            if (isFenceable) {
                fenceController.fenceDrawOrRemove(dif, null);
            }
            updateRecommendDepartureMarksAndAdsorb(departureAddress.getAddress());
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureAddress.getAddress(), departureAddress.isRecommendPoi(),
                    centerLatlng, mDepartureParam.getBizId(), true, departureAddress.getLanguage(), DepartureLocationStore.getInstance().getOperation(),
                    departureAddress.isRecommendPoi() ? "frontend" : "none", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6, false));
            final RpcPoi poi = departureAddress.getAddress();
            DepartureTrack.trackDeparturePoiInfo(
                    true,
                    recommendDepartureController.isShowMarker(),
                    DepartureLocationStore.getInstance().getOperation() + "_map_stable_default",
                    dif == null ? "-1" : dif.fenceId,
                    poi == null ? "no_search_id" : poi.searchId,
                    poi != null ? poi.base_info : null);
            Logger2.info("departure", "onMapStopMove _map_stable_default move to %s ", poi == null ? "no_start" : poi.toString());
        }
        // Starts a load under a fresh id. The drag flag and the current absorb and notify flags
        // are passed through.
        if(departureChanged){
            int id = lastLoadingTaskId.incrementAndGet();
            DepartureLoadingTask60.performNewTask(null,this,dragpoint,id,mMove2AdsorbPoint,mNeedNotify);
        }
    }

    int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }

    /**
     * Runs only when the finger is up and the camera is stable. Whichever of onUp and onMapStable
     * comes second therefore triggers the stop handling.
     */
    private void checkMapStopMove(boolean dragpoint) {
        if (isTouchUp && isMapStable) {
            Logger2.info(TAG, "checkMapStopMove");
            onMapStopMove(dragpoint);
        }
    }

    /**
     * Re-matches the recommended points to the new center. A zoom is tracked only when a scroll or
     * pinch caused it, not a programmatic camera move.
     */
    private void onZoomChanged(String type) {
        updateRecommendDepartureMarksAndAdsorb();
        //仅用户手势引起的缩放才埋点
        if ((isTwoFingerMoveAgainst || isGestureTriggerd)){
            String pageId = "";
            if (configInfoProvider != null) {
                pageId = configInfoProvider.getPageId();
            }
            DepartureTrack.traceZoomChange(pageId, type);
        }

    }

    private String mBusinessCallerId;
    private String mBusinessExtendParams;

    @Override
    public void setCallerIdAndExtendParams(String callerId, String extendParams) {
        mBusinessCallerId = callerId;
        mBusinessExtendParams = extendParams;
    }

    String getBusinessCallerId() {
        return mBusinessCallerId;
    }

    String getBusinessExtendParams() {
        return mBusinessExtendParams;
    }

    @Override
    public void setFenceEnable(boolean enable) {
        fenceController.setFenceEnable(enable);
    }

    @Override
    public void setShowFence(boolean isShow) {
        if (isShow) {
            fenceController.showFence();
        } else {
            fenceController.removeFence();
        }
    }

    /**
     * Clears only the fence held in DepartureLocationStore; nothing on the map is touched here.
     */
    @Override
    public void removeCurrentFenceInfo() {
        DepartureLocationStore.getInstance().setCurrentFenceInfo(null);
    }

    /**
     * The callback reads isVersion6XMin and isAllowTigger live, so later changes are seen. The pin
     * reference, however, is taken when this is called and may be null.
     */
    @Override
    public void setShowRecommendDeparture(final boolean isShowRecommendDeparture) {
        if (isShowRecommendDeparture) {
            recommendDepartureController.showRecommendMarks(new DefaultRDMarkClickListener(mDepartureParam,getHpDepartureMarker(),
                    new IControllerMessageCallBack() {
                        @Override
                        public boolean isVersionMin() {
                            return isVersion6XMin;
                        }

                        @Override
                        public boolean isNeedTrriger() {
                            return isAllowTigger;
                        }
                    },mapOperationTriggerListener,DepartureControllerType.DEPARTURE_V6));
        } else {
            recommendDepartureController.hideRecommendMarks();
        }
    }


    /**
     *  迷你地图下，同时展示当前位置和目标点的层级
     * @param centerLatlng  目标点
     * @return float
     */
    public float doBestViewInMinMap(LatLng centerLatlng){

        float level = -1;
        float minLevel = DepartureApollo.getAnyCarMainPageMapDefaultLevel(true,false);
        List<LatLng> points = new ArrayList<LatLng>();
        if (mCurrentLocation != null && mDepartureParam.getMap() != null) {
            LatLng myLocation = null;
            myLocation = new LatLng(mCurrentLocation.latitude, mCurrentLocation.longtitude);
            int paddingRatio = 20;
            points.add(myLocation);
            points.add(centerLatlng);
            CameraPosition2 cameraPosition =  mDepartureParam.getMap().calculateZoomToSpanLevelForElements(null,points, paddingRatio, paddingRatio, 0, 0,centerLatlng);
            if(null != cameraPosition){
                level = (float) cameraPosition.zoom;
            }else{
                Logger2.info("departure", " doBestViewInMinMap-level cameraPosition is null...");
            }
        }
        if(level >= minLevel){
            return level;
        }

        return minLevel;
    }

    /**
     * 以地图中心点匹配推荐点，更新推荐点标记
     */
    void updateRecommendDepartureMarksAndAdsorb() {
        // Finds the recommended point that sits at the map center, or null, and refreshes the
        // marks with it.
        LatLng centerLatlng = getMapCenterLatlng();
        RpcPoi responsePoi = DepartureLoadingTask.findSameAddr(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), centerLatlng);
        updateRecommendDepartureMarksAndAdsorb(responsePoi);
    }

    /**
     * 按吸附点计算最佳层级后，更新推荐点标记并吸附
     * @param responsePoi  吸附点
     */
    void updateRecommendDepartureMarksAndAdsorbByLevel(RpcPoi responsePoi,String operation) {
        float level = -1;
        if (responsePoi != null) {
            LatLng location = new LatLng(responsePoi.base_info.lat, responsePoi.base_info.lng);
            float minLevel = 14.0F;
            if (null != configInfoProvider) {
                String phase = configInfoProvider.getPageId();
                minLevel = DepartureApollo.getMinLevelValVersion(phase,isVersion6XMin);
            }
            level = FenceController.getBestLevelInFenceControllerVersion(minLevel, mDepartureParam.getMap(),location,mPadding);
            if(! "drag_map".equalsIgnoreCase(operation) && isVersion6XMin && !FenceController.isinFenceCondition()){
                level = doBestViewInMinMap(location);
                Logger2.info("departure", " doBestViewInMinMap-level " + level);
            }
        }

        if(level > 0){
            updateRecommendDepartureMarksAndAdsorb(responsePoi,null,true,level);
        }
        else{
            updateRecommendDepartureMarksAndAdsorb(responsePoi,null,true,null);
        }
    }

    /**
     * Animates with no padding and no zoom change.
     */
    void updateRecommendDepartureMarksAndAdsorb(RpcPoi responsePoi) {

        updateRecommendDepartureMarksAndAdsorb(responsePoi,null,true,null);
    }

    /**
     * 在主线程更新推荐点标记并吸附
     */
    void updateRecommendDepartureMarksAndAdsorb(final RpcPoi responsePoi, final Padding2 padding, final boolean animateCamera, final Float level) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();//获取该代码是否在主线程
        if (isMainThread) {
            updateRecommendDepartureMarksAndAdsorbInternal(responsePoi,padding,animateCamera,level);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecommendDepartureMarksAndAdsorbInternal(responsePoi,padding,animateCamera,level);
                }
            });
        }
    }

    /**
     * Rebuilds the recommended marks and, if the next adsorb point differs from the center,
     * animates there and tracks it. Nothing happens unless the controller is started and
     * recommended markers are shown.
     */
    private void updateRecommendDepartureMarksAndAdsorbInternal(RpcPoi nextAdsorbDepartureAddress, Padding2 movePadding, boolean moveAnimate, Float moveZoomLevel) {
        if (mDepartureParam == null || !isControllerStart) {
            return;
        }
        if (!recommendDepartureController.isShowMarker()) {
            return;
        }
        recommendDepartureController.addRecommendDepartureMarks(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(),
            new DefaultRDMarkClickListener(mDepartureParam,getHpDepartureMarker(),
                new IControllerMessageCallBack() {
                    @Override
                    public boolean isVersionMin() {
                        return isVersion6XMin;
                    }

                    @Override
                    public boolean isNeedTrriger() {
                        return isAllowTigger;
                    }
                },mapOperationTriggerListener,DepartureControllerType.DEPARTURE_V6), nextAdsorbDepartureAddress);
        if (!isDisplayNameWithAdsorbPoint) {
            LatLng centerLatlng = getMapCenterLatlng();           //获取当前地图中心点
            if (centerLatlng != null) {
                recommendDepartureController.updateRecommendMarkerName(centerLatlng);
            }
        }
        // An adsorb point that equals the center is dropped, so no camera move or adsorb track
        // happens for it.
        if (nextAdsorbDepartureAddress != null) {
            adsorptionAddr = nextAdsorbDepartureAddress;
            LatLng centerLatlng = getMapCenterLatlng();
            if (adsorptionAddr != null && LatLngUtil.isSameLatLng(centerLatlng, new LatLng(adsorptionAddr.base_info.lat, adsorptionAddr.base_info.lng))) {
                adsorptionAddr = null; //吸附点和地图中心点相重合时，把这个吸附点设置为null
            }
            if (adsorptionAddr != null) {
                Logger2.info(TAG, "adsorption PoiInfo existed.");
                animateCamera(new LatLng(adsorptionAddr.base_info.lat, adsorptionAddr.base_info.lng), movePadding, moveAnimate, moveZoomLevel);
                DepartureTrack.trackRecommendDragAdsorb(adsorptionAddr);
            } else {
                // At the same point after a product change, the flag is consumed once. The camera
                // re-zooms only if must-absorb fences are enabled and the target zoom differs from
                // the current one.
                if (forceRequestByChangeProduct) {
                    forceRequestByChangeProduct = false;
                    Map map = mDepartureParam.getMap();
                    if(FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable() && null != map){
                        LatLng tartgetLatLng = new LatLng(nextAdsorbDepartureAddress.base_info.lat,nextAdsorbDepartureAddress.base_info.lng);
                        CameraPosition2 cameraPosition = map.getCameraPosition();
                        if(null != cameraPosition){
                            if(null != moveZoomLevel){
                                // The double camera zoom is compared with the unboxed Float
                                // exactly. Example: 16.0 against 16.5 moves; 16.0 against 16.0
                                // does not.
                                if(moveZoomLevel > 0 && cameraPosition.zoom != moveZoomLevel) {
                                    animateCamera(tartgetLatLng, movePadding, moveAnimate, moveZoomLevel);
                                }
                            }
                            else{
                                float bestLevelInFenceControllerVersion = FenceController.getBestLevelInFenceControllerVersion((null != configInfoProvider)?DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(),isVersion6XMin):14.0F,
                                        map, tartgetLatLng,movePadding);
                                if(bestLevelInFenceControllerVersion > 0 && cameraPosition.zoom != bestLevelInFenceControllerVersion){
                                    animateCamera(tartgetLatLng, movePadding, moveAnimate, bestLevelInFenceControllerVersion);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only on a stable map. Example: lastZoom 15 and current 16 reports "in" and stores 16. Right
     * after start the -1 sentinel makes any zoom report "in".
     */
    private void checkZoomChanged() {
        if (isMapStable && mDepartureParam.getMap().getCameraPosition() != null) {
            if (lastZoom != mDepartureParam.getMap().getCameraPosition().zoom) {
                String type = lastZoom < mDepartureParam.getMap().getCameraPosition().zoom ? "in" : "out";
                lastZoom = (float) mDepartureParam.getMap().getCameraPosition().zoom;
                onZoomChanged(type);
            }
        }
    }

    /**
     * Turns on stable handling for all instances and processes the current camera as settled. The
     * stop handling still waits until no finger is down.
     */
    public void forceMapStable() {
        if (!enableMapStable) {
            enableMapStable = true;
        }
        handleMapStable();
    }

    /**
     * gmap and imap report wgs84 and every other map SDK reports gcj02. The position is null when
     * the map or its camera is unavailable.
     */
    DepartureLatLngInfo getDepartureMarkerLatLng() {
        LatLng latLng = mDepartureParam != null && mDepartureParam.getMap() != null
                && mDepartureParam.getMap().getCameraPosition() != null ? mDepartureParam.getMap().getCameraPosition().target : null;
        String mapSdkType = mDepartureParam.getMapSdkType();
        //谷歌与imap使用wgs84坐标系，其余为gcj02
        String coType = "gmap".equals(mapSdkType) || "imap".equals(mapSdkType) ? "wgs84" : "gcj02";
        return new DepartureLatLngInfo(latLng, coType);
    }

    /**
     * The drag flag is read before it is cleared, and the map is marked stable before the check,
     * because checkMapStopMove needs isMapStable true.
     */
    private void handleMapStable() {
        boolean dragpoint = isDraging;
        isMapStable = true;
        checkMapStopMove(dragpoint);
        isDraging = false;
        checkZoomChanged();
    }

    /**
     * One object receives camera moves and every gesture. Every gesture callback returns false, so
     * the map's own handling is never consumed.
     */
    class Listener implements Map.CameraChangeListener, Map.MapAllGestureListener {

        @Override
        public void onCameraChange(CameraPosition2 cameraPosition) {
            if (!enableMapStable) {
                enableMapStable = true;
            }
            if (isMapStable) {
                isMapStable = false;
            }
            if (FenceController.isFenceMustAbsorb() && recommendDepartureController.isShowMarker() && fenceController.isFenceEnable()){
                FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                boolean result  = fenceController.positionIsInFence(currentFenceInfo,cameraPosition.target);
                if (result) {
                    RpcPoi poi = fenceController.findTargetRecommend(cameraPosition.target,DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                    if (null != poi) {
                        LatLng tartgetLatLng = new LatLng(poi.base_info.lat,poi.base_info.lng);
                        // LatLng.equals is exact. Once the center lands on the point, or the
                        // controller is stopped, the line is removed instead of drawn.
                        if(!cameraPosition.target.equals(tartgetLatLng) && isControllerStart) {
                            fenceController.addLine(tartgetLatLng,cameraPosition.target);
                        }else{
                            fenceController.removeLine();
                        }
                    }

                }else{
                    fenceController.removeLine();
                }
            }

        }

        @Override
        public boolean onDown(float v, float v1) {
            Logger2.debug("departure", "onDown");
            // A finger on the map blocks stop handling until onUp.
            isTouchUp = false;
            return false;
        }

        @Override
        public boolean onUp(float v, float v1) {
            Logger2.debug("departure", "onUp " + getBusinessId());
            isTouchUp = true;
            // A lift with the center still on the stored departure runs neither the stop nor the
            // zoom check.
            if(LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), getMapCenterLatlng())){
                return false;
            }
            checkMapStopMove(false);
            checkZoomChanged();
            return false;
        }

        @Override
        public void onMapStable() {
            Logger2.debug("departure", "onMapStable " + getBusinessId() + " dep obj:" + DepartureController60.this.toString());
            // Callbacks before the first camera change or forceMapStable are dropped, but they
            // still clear the gesture flags.
            if (!enableMapStable) {
                isGestureTriggerd = false;
                isTwoFingerMoveAgainst = false;
                Logger2.debug("departure", "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }
            // The gesture flags are cleared only after handling, because onMapStopMove and
            // onZoomChanged read them.
            handleMapStable();
            isTwoFingerMoveAgainst = false;
            isGestureTriggerd = false;
        }

        @Override
        public boolean onMove(float v, float v1) {
            return false;
        }

        @Override
        public boolean onScroll(float v, float v1) {
            // Only the first scroll of a drag starts dragging, adds the pin and sets the operation
            // to drag_map. Every scroll marks the gesture and the static hasDragged.
            isGestureTriggerd = true;
            if (!isDraging) {
                Logger2.debug("departure", "onScroll " + getBusinessId());
                if (mDepartureParam != null && DepartureUtil.isDenyDisplayInVisitorMode(mContext, mDepartureParam.isVisitorMode(), isHasGetDeparture)) {
                    Logger2.debug("departure", "visitor mode，no loc permission，no display departure");
                } else {
                    onStartDragging();
                    addDepartureMarker();
                }
                // The operation becomes drag_map even in visitor mode, where the pin and the drag
                // callbacks are skipped.
                DepartureController60.this.setOperation("drag_map");
                isDraging = true;
            }
            if(!isDraged4Track) {
                isDraged4Track = true;
            }

            hasDragged = true;

            // A drag starting from a stable map bumps the loading id and marks the map moving.
            if (isMapStable) {
                lastLoadingTaskId.getAndIncrement();
                isMapStable = false;
            }

            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onSingleTap(float v, float v1) {
            Logger2.info("departure", "onSingleTap--isVersion6XMin=="+isVersion6XMin);
            // In mini-map mode a single tap reports 6 only when triggers are allowed; the double
            // tap below reports 6 without that check.
            if(isVersion6XMin ) {
                if (null != mapOperationTriggerListener && isAllowTigger) {//调用监听
                    mapOperationTriggerListener.onMapOperationTrigger(6);
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(float v, float v1) {
            Logger2.info("departure", "onDoubleTap--isVersion6XMin=="+isVersion6XMin);
            if(isVersion6XMin ) {
                if (null != mapOperationTriggerListener) {//调用监听
                    mapOperationTriggerListener.onMapOperationTrigger(6);
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTapDown(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTapUp(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDoubleTapMove(float v, float v1) {
            return false;
        }

        @Override
        public boolean onTwoFingerSingleTap() {
            return false;
        }

        @Override
        public boolean onTwoFingerDown() {
            return false;
        }

        @Override
        public boolean onTwoFingerRotate(PointF pointF, PointF pointF1, float v) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveVertical(float v) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveHorizontal(float v) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveAgainst(PointF point11, PointF point12, double p1, double p2) {
            // Marks a pinch, so the zoom is tracked and, in mini-map mode, the settle is queued.
            isTwoFingerMoveAgainst = true;
            return false;
        }

        @Override
        public boolean onTwoFingerUp() {
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            Logger2.info("departure", "onLongPress--isVersion6XMin=="+isVersion6XMin);
            // In mini-map mode a long press reports 7 to the external listener.
            if(isVersion6XMin ) {
                if (null != mapOperationTriggerListener) {//调用监听
                    mapOperationTriggerListener.onMapOperationTrigger(7);
                }
            }
            return false;
        }
    }

    /**
     * On an offline-to-online transition while started, it retries the stop handling when no
     * address is stored and the map is stable. The recovery flag is set after the call and applies
     * to the next address event.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isControllerStart) {
                    boolean isAvailable = checkNetworkConnected(context);

                    if (isAvailable && !networkConnected) {
                        //网络恢复后若未获取到出发点地址&&地图静止状态，触发一次地图中心点反查请求
                        if(DepartureLocationStore.getInstance().getDepartureAddress() == null && isMapStable){
                            checkMapStopMove(false);
                            recoverNetworkRequest = true;
                        }
                    }

                    // The state is saved even without a transition, so only the first broadcast
                    // after coming back online retries.
                    networkConnected = isAvailable;
                }
            }
        }
    }

    /**
     * Connected means an active network that is both available and connected; no active network
     * gives false.
     */
    private boolean checkNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.isConnected();
    }

    private void registerListener() {
        // Unregistering first keeps the listener from being added twice when start() runs after a
        // missed stop.
        unRegisterListener();
        Map map = mDepartureParam.getMap();
        if (map != null) {
            map.addCameraChangeListener(listener);
            map.addMapAllGestureListener(listener);
        }
    }

    private void unRegisterListener() {
        // Failures while detaching are ignored, so stop() keeps going.
        try {
            Map map = mDepartureParam.getMap();
            if (map != null) {
                map.removeCameraChangeListener(listener);
                map.removeMapAllGestureListener(listener);
            }
        } catch (Exception de) {
        }
    }

    private void registerNetworkReceiver() {
        try {
            // Unregistering first avoids a double registration. Android throws when unregistering
            // a receiver that is not registered, which the empty catch absorbs.
            unRegisterNetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mDepartureParam.getContext().registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

    private void unRegisterNetworkReceiver() {
        try {
            mDepartureParam.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Animates to the point with no padding change and the current zoom.
     */
    void animateCamera(LatLng latLng) {
        animateCamera(latLng, null, true, null);
    }

    void animateCamera(LatLng latLng, Padding2 padding, boolean isAnimate, Float zoom) {
        if (latLng == null) {
            return;
        }
        // The padding is applied before the move, so the new center is computed within the padded
        // area.
        if (padding != null) {
            Logger2.info("departure", "set map padding left:%s top:%s right:%s bottom:%s", padding.left, padding.top, padding.right, padding.bottom);
            mDepartureParam.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        // Stops any running animation first, so the new target is not overridden by one already
        // running.
        mDepartureParam.getMap().stopAnimation();
        CameraUpdate cameraUpdate;

        if(null != zoom){
            cameraUpdate = CameraUpdateFactory.newCenterZoom(latLng,zoom.floatValue());
        }
        else {
            cameraUpdate = CameraUpdateFactory.newCenter(latLng);
        }

        // Animated moves take 100 ms; otherwise the camera jumps at once. A null zoom keeps the
        // current level.
        if (isAnimate) {
            cameraUpdate.getParams().animated = true;
            mDepartureParam.getMap().animateCameraWithDuration(cameraUpdate, 100, null);
        } else {
            mDepartureParam.getMap().moveCamera(cameraUpdate);
        }
        Logger2.info("departure", "animateCamera latlng: " + latLng);
    }

    /**
     * Returns null when the parameter model, the map or its camera position is missing; callers
     * pass that on to LatLngUtil.
     */
    LatLng getMapCenterLatlng() {
        if (mDepartureParam == null || mDepartureParam.getMap() == null || mDepartureParam.getMap().getCameraPosition() == null) {
            return null;
        }
        return mDepartureParam.getMap().getCameraPosition().target;
    }

    /**
     * Returns the text "null" when there is no parameter model; it is used in log lines.
     */
    String getBusinessId() {
        return mDepartureParam == null ? "null" : "" + mDepartureParam.getBizId();
    }

    int getBusinessIdInt() {
        return mDepartureParam == null ? 0 : mDepartureParam.getBizId();
    }

    /**
     * 获取当前的大头针高度，大头针未显示时为0
     *
     * @return
     */
    public int getDepartureMakeHeight() {
        if (hpDepartureMarker != null && mDepartureParam != null) {
            return hpDepartureMarker.getMakerHeight(mDepartureParam);
        }
        return 0;
    }

    @Override
    public void updateCurrentLocation(Location location) {
        if (location == null) {
            return;
        }
        mCurrentLocation = location;
    }

    @Override
    public void changeDepartureLocation(ReverseStationsInfo info, Padding2 padding, Float zoom) {
        Logger2.info("departure", "changeDepartureLocation locationandpoiinfo");
        if (info == null)
            return;
        if (!isStarted()) {
            start();
        }

        mPadding = padding;
        DepartureLocationStore.getInstance().setReverseResult(info);
        DepartureLocationStore.getInstance().setIsFirstLaunch(false);
        LatLng location = new LatLng(info.getDepartureAddress().base_info.lat, info.getDepartureAddress().base_info.lng);
        String specialPoiList = info.specialPoiList;
        if (!getRecommendDepartureController().isShowMarker()) {
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, location, specialPoiList, mDepartureParam.getBizId(), mNeedNotify,
                    "unknown", "none", mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
            FenceInfo dif = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            final RpcPoi poi = info.getDepartureAddress();
            //定开埋点
            DepartureTrack.trackDeparturePoiInfo(
                    true,
                    recommendDepartureController.isShowMarker(),
                    DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_no_show_rec", dif == null ? "location_and_poi_no_fence" : dif.fenceId, poi == null ? "" : poi.searchId, poi == null ? null : poi.base_info);
            Logger2.info("departure", "changeDepartureLocation location_and_poi_no_show_rec move to %s", poi == null ? "" : poi.toString());
            // Jumps without animation, applying the caller's padding and zoom.
            animateCamera(location, padding, false, zoom);//包含了padding和zoom
        } else {
            //优先吸附推荐点，其次选择与出发点相同的推荐点
            RpcPoi nextAdsorbPoint = DepartureLoadingTask.findRecommendAdsorbPoint(info.getRecStartPoints());
            if (nextAdsorbPoint != null) {
                location = new LatLng(nextAdsorbPoint.base_info.lat, nextAdsorbPoint.base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, location, nextAdsorbPoint, specialPoiList, mDepartureParam.getBizId(), mNeedNotify,
                        "unknown", "backend", mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
                FenceInfo dif = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                //定开埋点
                DepartureTrack.trackDeparturePoiInfo(
                        true,
                        recommendDepartureController.isShowMarker(),
                        DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_absorb_rec", dif == null ? "location_and_poi_no_fence" : dif.fenceId, nextAdsorbPoint.searchId, nextAdsorbPoint.base_info);
                Logger2.info("departure", "changeDepartureLocation location_and_poi_absorb_rec move to %s", nextAdsorbPoint.toString());
                //定开吸附----
                float level = -1;
                float minLevel = 14.0F;
                if (null != configInfoProvider) {
                    String phase = configInfoProvider.getPageId();
                    minLevel = DepartureApollo.getMinLevelValVersion(phase,isVersion6XMin);
                }
                level = FenceController.getBestLevelInFenceControllerVersion(minLevel, mDepartureParam.getMap(), new LatLng(nextAdsorbPoint.base_info.lat,nextAdsorbPoint.base_info.lng),padding);

                updateRecommendDepartureMarksAndAdsorb(nextAdsorbPoint, padding, false, (level > 0 ? Float.valueOf(level) : zoom));
            } else {
                RpcPoi poi = DepartureLoadingTask.findSameAddr(info.getRecStartPoints(), location);
                if (poi != null) {
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, location, poi, specialPoiList, mDepartureParam.getBizId(), mNeedNotify,
                            "unknown", "backend", mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
                    FenceInfo dif = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    //定开埋点
                    DepartureTrack.trackDeparturePoiInfo(
                            true,
                            recommendDepartureController.isShowMarker(),
                            DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_same_addr", dif == null ? "location_and_poi_no_fence" : dif.fenceId, poi.searchId, poi.base_info);
                    Logger2.info("departure", "changeDepartureLocation location_and_poi_same_addr move to %s", poi.toString());
                    //定开吸附----
                    float level = -1;
                    float minLevel = 14.0F;
                    if (null != configInfoProvider) {
                        String phase = configInfoProvider.getPageId();
                        minLevel = DepartureApollo.getMinLevelValVersion(phase,isVersion6XMin);
                    }
                    level = FenceController.getBestLevelInFenceControllerVersion(minLevel, mDepartureParam.getMap(), new LatLng(poi.base_info.lat,poi.base_info.lng),padding);

                    updateRecommendDepartureMarksAndAdsorb(poi, padding, false, (level > 0) ? Float.valueOf(level) : zoom);
                } else {
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, location, specialPoiList, mDepartureParam.getBizId(), mNeedNotify,
                            "unknown", "none", mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6);
                    FenceInfo dif = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    //定开埋点
                    final RpcPoi poi0 = info.getDepartureAddress();
                    DepartureTrack.trackDeparturePoiInfo(
                            true,
                            recommendDepartureController.isShowMarker(),
                            DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_no_rec", dif == null ? "location_and_poi_no_fence" : dif.fenceId, poi0 == null ? "no_search_id" : poi0.searchId, poi0 == null ? null : poi0.base_info);
                    Logger2.info("departure", "changeDepartureLocation location_and_poi_no_rec move to %s", poi0 == null ? "no_start" : poi0.toString());
                    // After the jump, the marks are refreshed with no adsorb point, so no second
                    // camera move follows.
                    animateCamera(location, padding, false, zoom);
                    updateRecommendDepartureMarksAndAdsorb(null, padding, false, zoom);
                }
            }
        }
    }


    /**
     * Carries the drag flag captured when it was queued and calls handleMapStable directly,
     * skipping the mini-map check so that it is not queued again.
     */
    private class DragMapStableTask implements Runnable {

        boolean drag;

        public DragMapStableTask(boolean drag) {
            this.drag = drag;
        }

        @Override
        public void run() {
            Logger2.info("departure", "DragRegoTask-run");
            handleMapStable(drag);
        }
    }

    public static boolean isHasDragged() {
        return hasDragged;
    }
    public static void setHasDragged(boolean hasDragged) {
        DepartureController60.hasDragged = hasDragged;
    }
    @Override
    public void setIsFirstLaunch(boolean isFirstLaunch) {
        DepartureLocationStore.getInstance().setIsFirstLaunch(isFirstLaunch);
    }
    @Override
    public void setSugRecPoi(RpcPoi suggestPoi){
        DepartureLocationStore.getInstance().setSugRecPoi(suggestPoi);
    }
    @Override
    public void setOperation(String operation){
        DepartureLocationStore.getInstance().setOperation(operation);
    }
    @Override
    public void setIsReplaceWithLocation(boolean isReplaceWithLocation){
        DepartureLocationStore.getInstance().setIsNeedReplaceWithLocation(isReplaceWithLocation);
    }
    /**
     * Starts a new lookup right away, bypassing the stable-map checks. It sets the absorb flag,
     * re-arms notification, saves the padding, and arms the change-product flag only for
     * change_product.
     */
    @Override
    public void forcePerformTask(boolean change2AddressPoint,String coType,LatLng latLng, float zoom,Padding2 padding) {
        mMove2AdsorbPoint = change2AddressPoint;
        mNeedNotify = true;
        mPadding = padding;
        if("change_product".equals(DepartureLocationStore.getInstance().getOperation())){
            forceRequestByChangeProduct = true;
        }else{
            forceRequestByChangeProduct = false;
        }
        // Inside a fence, the fence best level replaces the caller's zoom when it is positive.
        if(FenceController.isinFenceCondition() && null != mDepartureParam) {
            Map map = mDepartureParam.getMap();
            if (null != map) {
                float bestLevelInFenceControllerVersion = FenceController.getBestLevelInFenceControllerVersion((null != configInfoProvider) ? DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(), isVersion6XMin) : 14.0F,
                        map, latLng, padding);
                if (bestLevelInFenceControllerVersion > 0) {
                    zoom = bestLevelInFenceControllerVersion;
                }
            }
        }
        Logger2.info("departure", "forcePerformTask-latLng"+latLng);
        // The camera jumps without animation before the lookup starts.
        animateCamera(latLng, padding, false, zoom);
        int id = lastLoadingTaskId.incrementAndGet();

        DepartureLoadingTask60.performNewTask(new DepartureLatLngInfo(latLng, coType),
                this, true, id, true);
    }

    /**
     * 重置地图拖动次数
     */
    public static void resetMapDragTimes(){
        DepartureLocationStore.getInstance().setMapDragTimes(0);
    }

    @Override
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding2 padding, float anyCarMainPageMapDefaultLevel) {
        if(stationFencePoi != null){
            fenceController.fenceDrawOrRemove(stationFencePoi.fenceInfo,null);
            DepartureLocationStore.getInstance().setCurrentFenceInfo(stationFencePoi.fenceInfo);
            DepartureLocationStore.getInstance().setCurrentRecommendPoi(stationFencePoi.areaRecPoi);
            if (null != stationFencePoi.fenceInfo) {

                if (!TextUtils.isEmpty(stationFencePoi.fenceInfo.fenceId)) {
                    RpcPoi responsePoi = DepartureLoadingTask.findRecommendAdsorbPoint(stationFencePoi.areaRecPoi);
                    if(stationFencePoi.fenceInfo.infenceAbsorb > 0){
                        if(null != responsePoi){
                            LatLng tartgetLatLng = new LatLng(responsePoi.base_info.lat,responsePoi.base_info.lng);
                            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(responsePoi, responsePoi.base_info.is_recommend_absorb == 1,
                                    tartgetLatLng, mDepartureParam.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(), "select_function", "station",
                                    DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6, false));
                            // The reported station point stands in for the next settle's
                            // re-notification, so the flag is cleared.
                            needNotifyAddressByStartDrag = false;
                            DepartureTrack.trackDeparturePoiInfo(
                                     true,
                                     recommendDepartureController.isShowMarker(),
                                    "set_station_fence", stationFencePoi.fenceInfo.fenceId, responsePoi.searchId, responsePoi.base_info);
                            Logger2.info("departure", "setStationFencePoi set station fence, move to %s", responsePoi.toString());
                        }
                    }

                    float zoom_level = -1;
                    if(responsePoi != null) {
                        LatLng location = new LatLng(responsePoi.base_info.lat, responsePoi.base_info.lng);
                        zoom_level = FenceController.getBestLevelInFenceControllerVersion((null != configInfoProvider)?DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(),isVersion6XMin):14.0F, mDepartureParam.getMap(), location, padding);
                    }
                    // Without a point, the zoom argument goes unused, because the internal step
                    // moves the camera only toward a non-null point. The move does not animate.
                    updateRecommendDepartureMarksAndAdsorb(responsePoi,padding,false, (zoom_level > 0)?zoom_level:anyCarMainPageMapDefaultLevel);
                }

            }

        }
    }
    @Override
    public void setStationFunctionAreaFence(StationV2FunctionAreaList stationFunctionAreaList, StationV2FunctionArea stationFunctionArea,Padding2 padding,float anyCarMainPageMapDefaultLevel) {
        if(stationFunctionAreaList != null && stationFunctionArea != null){
            fenceController.fenceDrawOrRemove(stationFunctionAreaList.fenceInfo,null);
            DepartureLocationStore.getInstance().setCurrentFenceInfo(stationFunctionAreaList.fenceInfo);
            DepartureLocationStore.getInstance().setCurrentRecommendPoi(stationFunctionArea.areaRecPoi);
            if (null != stationFunctionAreaList.fenceInfo) {

                if (!TextUtils.isEmpty(stationFunctionAreaList.fenceInfo.fenceId)) {
                    //1: 有可吸附的推荐点
                    RpcPoi responsePoi = DepartureLoadingTask.findRecommendAdsorbPoint(stationFunctionArea.areaRecPoi);
                    if(null != responsePoi){
                        LatLng tartgetLatLng = new LatLng(responsePoi.base_info.lat,responsePoi.base_info.lng);
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(responsePoi, responsePoi.base_info.is_recommend_absorb == 1,
                                tartgetLatLng, mDepartureParam.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(), "select_function", "station",
                                DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V6, false));
                        needNotifyAddressByStartDrag = false;
                        Logger2.info("departure", "setStationFunctionAreaFence set station fence, move to %s", responsePoi.toString());
                    }else if (stationFunctionArea.areaRecPoi != null && !stationFunctionArea.areaRecPoi.isEmpty()){
                        //2: 无可吸附点时取区域第一个推荐点
                        responsePoi = stationFunctionArea.areaRecPoi.get(0);
                    }

                    float zoom_level = -1;
                    if(responsePoi != null) {
                        LatLng location = new LatLng(responsePoi.base_info.lat, responsePoi.base_info.lng);
                        zoom_level = FenceController.getBestLevelInFenceControllerVersion((null != configInfoProvider)?DepartureApollo.getMinLevelValVersion(configInfoProvider.getPageId(),isVersion6XMin):14.0F, mDepartureParam.getMap(), location, padding);
                    }
                    updateRecommendDepartureMarksAndAdsorb(responsePoi,padding,true,(zoom_level > 0)?zoom_level:anyCarMainPageMapDefaultLevel);
                }

            }

        }
    }


    @Override
    public boolean isFenceEnable() {
        return fenceController.isFenceEnable() ? true :false;
    }


    @Override
    public FenceInfo getCurrentFenceInfo() {
        return DepartureLocationStore.getInstance().getCurrentFenceInfo();
    }

    @Override
    public void setDepartureParkingCallBack(DepartureParkingCallBack departureParkingCallBack) {

        mDepartureParkingCallBack = departureParkingCallBack;

    }

    public DepartureParkingCallBack getDepartureParkingCallBack(){
        return mDepartureParkingCallBack;
    }

    @Override
    public void setConfigInfoProvider(IConfigInfoProvider provider) {
        this.configInfoProvider = provider;

        if (null != recommendDepartureController) {
            recommendDepartureController.setConfigInfoProvider(provider);
        }

    }

    @Override
    public void saveDepartureLocationShareData() {
        DepartureLocationStore.getInstance().saveDepartureLocationShareData();
    }

    @Override
    public void restoreDepartureLocationShareData() {
        DepartureLocationStore.getInstance().restoreDepartureLocationShareData();

    }

    @Override
    public void setBubbleClick(View.OnClickListener onClickListener) {
        mBubbleClickListener = onClickListener;
        if (null != hpDepartureMarker) {
            DepartureMarkerWrapperView wrapperView = hpDepartureMarker.getMarker();
            if (null != wrapperView) {
                wrapperView.setOnClickListener(mBubbleClickListener);
            }
        }
    }

    /**
     * Holds a single listener; adding another replaces it.
     */
    private IMapOperationTriggerListener mapOperationTriggerListener;

    @Override
    public void addMapOperationTriggerListener(IMapOperationTriggerListener listener) {
        Logger2.info("departure", "addMapOperationTriggerListener"+(listener == null ));
        this.mapOperationTriggerListener = listener;

    }

    @Override
    public void removeMapOperationTriggerListener(IMapOperationTriggerListener listener){
        Logger2.info("departure", "removeMapOperationTriggerListener"+(listener == null ));
        mapOperationTriggerListener = null;

    }

    /**
     * Only top and bottom padding are interpolated; left and right are forced to 0. targetPadding
     * is read only when it and the map's padding are set. Gestures stay off while it runs. When it
     * ends, the callback fires, best view runs, marker names update or the bubble is removed, and
     * queued stop tasks execute.
     */
    @Override
    public void startMapStyleAnimation(final long duration,final Padding2 targetPadding,
                                       final DepartureAnimationCallback departureAnimationCallback,
                                       final boolean isMinToMAx
    ) {
        final Map mMap = mDepartureParam.getMap();
        if (null == mMap || null == mMap.getCameraPosition()) {
            Logger2.info("departure", "startMapStyleAnimation-1-null == mMap || null == mMap.getCameraPosition()");
            return ;
        }
        LatLng center = mMap.getCameraPosition().target;
        Logger2.info("departure", "startMapStyleAnimation-1-targetPadding==" + (targetPadding != null ? targetPadding : "null")+"--center="+center
                +"--isMinToMAx=="+isMinToMAx);

        final Padding2 fromPadding = mMap.getPadding();
        // The animated value runs from 0 to 100 and serves as a percentage. Example: top 100 to
        // 300 at 50 gives 100 + 200 * 50 / 100 = 200; at 33, integer division gives 166.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int diurnalness = (Integer) animation.getAnimatedValue();
                // No padding is set when either the starting or the target padding is null, but
                // the end steps still run.
                if (null != fromPadding && null != targetPadding) {
                    int fromtop = fromPadding.top;
                    int bettomheight = fromPadding.bottom;
                    int toTop = targetPadding.top;
                    int toheight = targetPadding.bottom;
                    int top = fromtop + (toTop - fromtop) * diurnalness / 100;
                    int bottomheight = bettomheight + (toheight - bettomheight) * diurnalness / 100;
                    mMap.setPadding(0, top, 0, bottomheight);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null!= mMap && null != mMap.getUiSettings2()){
                    // Gestures are disabled for the duration, so a drag cannot fight the padding
                    // change.
                    mMap.getUiSettings2().setAllGesturesEnabled(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (null!= mMap && null != mMap.getUiSettings2()){
                    mMap.getUiSettings2().setAllGesturesEnabled(true);
                }

                if(null != departureAnimationCallback){
                    // The callback receives the fence condition before the best-zoom step runs.
                    departureAnimationCallback.animationtEnd(FenceController.isinFenceCondition());
                }
                doBestView();

                // Growing from mini to full refreshes the marker names. Going the other way
                // removes the bubble with animation and shows all address names.
                if(isMinToMAx){
                    LatLng centerLatlng = mDepartureParam.getMap().getCameraPosition().target;
                    if (recommendDepartureController != null ) {
                        recommendDepartureController.updateRecommendMarkerName(centerLatlng);
                    }

                }
                else{
                    removeDepartureBubble(true);
                    recommendDepartureController.setAddressNamesVisible(true);
                }
                // Runs the DragMapStableTask work queued in mini-map mode while the animation was
                // running.
                DepartureTaskManger.getInstance().execute();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (null!= mMap && null != mMap.getUiSettings2()){
                    mMap.getUiSettings2().setAllGesturesEnabled(true);
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void startMapStyleAnimation(Padding2 targetPadding) {
        Map mMap = mDepartureParam.getMap();
        Logger2.info("departure", "startMapStyleAnimation-2-targetPadding="+targetPadding);
        if (null == mMap || null == mMap.getCameraPosition() || targetPadding == null) {

            Logger2.info("departure", "startMapStyleAnimation-2-null == mMap || null == mMap.getCameraPosition()");
            return;
        }

        mMap.setPadding(targetPadding.left,targetPadding.top,targetPadding.right,targetPadding.bottom);
    }

    /**
     * Inside a fence, it zooms to the fence best level only when that is positive and differs from
     * the current zoom. Otherwise it jumps to the default level, or to the current level for
     * visitors and users without location permission.
     */
    private void doBestView(){
        Map mMap = mDepartureParam.getMap();
        if (null == mMap) {
            return;
        }

        if(FenceController.isinFenceCondition()){

            float zoom = 14.0F;
            if (null != configInfoProvider) {
                String phase = configInfoProvider.getPageId();
                zoom = DepartureApollo.getMinLevelValVersion(phase, isVersion6XMin);
            }
            float level = -1;
            if (null != mMap.getCameraPosition() && null != mMap.getCameraPosition().target) {
                LatLng latLng = mMap.getCameraPosition().target;
                level = FenceController.getBestLevelInFenceControllerVersion(zoom, mDepartureParam.getMap(), latLng, mPadding);
            }
            if (level > 0) {
                if (level != mMap.getCameraPosition().zoom) {
                    mMap.moveCamera(CameraUpdateFactory.zoomTo(level));
                }
            }
        }
        else {

            //访客或无定位权限时保留当前层级
            boolean theVisitor = mContext != null && !DepartureUtil.isHasLocationPermission(mContext);
            // Operator precedence makes this (model present and visitor mode) or no location
            // permission.
            theVisitor = mDepartureParam != null && mDepartureParam.isVisitorMode() || theVisitor;
            float zoom;
            if( theVisitor && null != mMap.getCameraPosition()){
                zoom = (float) mMap.getCameraPosition().zoom;
            } else {
                zoom = DepartureApollo.getAnyCarMainPageMapDefaultLevel(isVersion6XMin,false);
            }
            mMap.moveCamera(CameraUpdateFactory.zoomTo(zoom)) ;
        }
    }

    /**
     * Turning this off refreshes the marker names right away from the current center.
     */
    @Override
    public void setDisplayNameWithAdsorbPoint(boolean displayNameWithAdsorbPoint) {
        Logger2.info("departure", "setDisplayNameWithAdsorbPoint--isDisplayNameWithAdsorbPoint= "+displayNameWithAdsorbPoint);
        isDisplayNameWithAdsorbPoint = displayNameWithAdsorbPoint;
        if (isDisplayNameWithAdsorbPoint) {
            return;
        }
        if (mDepartureParam != null && mDepartureParam.getMap() != null && mDepartureParam.getMap().getCameraPosition() != null) {
            LatLng  centerLatlng = mDepartureParam.getMap().getCameraPosition().target;
            if (recommendDepartureController != null ) {
                recommendDepartureController.updateRecommendMarkerName(centerLatlng);
            }
        }
    }

    private boolean isVersion6XMin = false;
    @Override
    public void setIsMin(boolean isMin) {
        Logger2.info("departure", "setIsMin--isMin="+isMin);
        // Mini mode shows every address name on the recommended marks. Turning it off does not
        // hide them here.
        isVersion6XMin = isMin;
        if (isMin){
            recommendDepartureController.setAddressNamesVisible(true);
        }
    }

    @Override
    public void setAllowDragTrigger(boolean trigger) {
        this.isAllowTigger = trigger;
    }

    @Override
    public void doDepartureBestView() {

        Map mMap = mDepartureParam.getMap();
        if (null == mMap) {
            return;
        }
        float defaultLevel = DepartureApollo.getDefaultLevelValVersion();
        float zoom = 14.0F;
        if (null != configInfoProvider) {
            String phase = configInfoProvider.getPageId();
            zoom = DepartureApollo.getMinLevelValVersion(phase, isVersion6XMin);
        }
        float level = -1;
        if (null != mMap.getCameraPosition()) {

            LatLng latLng = mDepartureParam.getMap().getCameraPosition().target;
            if(null != latLng && null != mPadding){
                level = FenceController.getBestLevelInFenceControllerVersion(zoom, mDepartureParam.getMap(), latLng, mPadding);
            }
        }
        mMap.animateCameraWithDuration(CameraUpdateFactory.zoomTo((level > 0) ? level : defaultLevel) ,250,null);
    }

    @Override
    public void removeRecommendMarker() {
        if (recommendDepartureController != null) {
            recommendDepartureController.removeRecommendDepartureMarks();
        }
    }

    /**
     * 重置地图稳定回调的开关
     */
    public static void resetEnableMapStable(){
        enableMapStable = false;
    }
}
