/*
 * Controls the departure pin on a map page. It listens to camera and gesture callbacks and waits
 * until the finger is up and the map is stable. Then it either snaps the center to a recommended
 * or fence point, reuses the cached address, or starts a new lookup through
 * DepartureLoadingTask80. Most shared state lives in the DepartureLocationStore singleton: the
 * current address and fence, the recommend list and the operation string. lastLoadingTaskId is
 * raised on every drag, stop or new request, and each new task receives the raised value. Results
 * come back as events to onReceive, which updates marker, city and listeners. start() must run
 * first so listeners are wired; stop() undoes that and clears markers.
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
import android.util.Log;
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
import com.sdk.poibase.PinLocationRecorder;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.PayStyleChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartureController80 implements IDepartureController {

    public static final String TAG = DepartureController80.class.getSimpleName();
    /**
     * Action of the local broadcast re-sent when a geo-fence change event arrives; the two keys
     * below name the int arrays copied from the event Bundle into it.
     */
    public static final String ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED = "com.didi.sdk.map.mappoiselect.ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED";
    public static final String OLD_GEO_FENCE_DATA_KEY = "OLD_GEO_FENCE_DATA_KEY";
    public static final String NEW_GEO_FENCE_DATA_KEY = "NEW_GEO_FENCE_DATA_KEY";
    /**
     * Event what-codes: 3 marks a geo-fence change for doReceiveGeoFenceChangeEvent; 1 and 2 mark
     * a successful or failed address lookup for doReceiveAddressChangeEvent.
     */
    public static final int WHAT_GEO_FENCE_ALREADY_CHANGED = 3;
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;

    /**
     * Static, so it is shared by every instance; any scroll sets it and only setHasDragged changes
     * it back.
     */
    private static boolean hasDragged = false;
    /**
     * Static gate for onMapStable: stable callbacks are dropped until a camera change or
     * forceMapStable sets it, and resetEnableMapStable clears it again for all instances.
     */
    private static boolean enableMapStable = false;
    private static volatile boolean mNeedJumpAfterAsorb = false;

    private Context mContext;
    private IDepartureParamModel mDepartureParam;
    private RecommendDepartureController recommendDepartureController;
    private FenceController fenceController;

    /**
     * Whether the next result came from a user choice; it is passed into each loading task, and
     * doReceiveAddressChangeEvent reads it to decide on pin recording, then resets it to true.
     */
    private boolean mMove2AdsorbPoint = true;
    /**
     * One-shot suppression flag: when false, the next address-changed or fetch-failed dispatch is
     * dropped and the flag goes back to true, so only one notification is skipped.
     */
    private boolean mNeedNotify = true;
    private LatLng mDepartureLocation;
    private Location mCurrentLocation;

    private String mBusinessCallerId;
    private String mBusinessExtendParams;


    /**
     * Listeners get each callback on the UI thread; add and remove check contains first, so one
     * listener is never held twice.
     */
    private List<DepartureController.OnDepartureAddressChangedListener> departureAddressChangedLisnters = new ArrayList<>();
    private HpDepartureMarker hpDepartureMarker;

    /**
     * Drag and stability flags: isDraging is set by the first scroll of a gesture and cleared in
     * handleMapStable; isTouchUp and isMapStable must both be true before onMapStopMove runs.
     */
    private boolean isDraging = false;
    private boolean isMapStable = false;
    private boolean isTouchUp = true;
    /**
     * Gesture markers read by onMapStopMove and onZoomChanged; onMapStable clears both after each
     * stable period, so they describe only the latest gesture.
     */
    private boolean isGestureTriggerd = false;
    private boolean isTwoFingerMoveAgainst = false;
    /**
     * Starts at -1, so the first stable zoom check always differs from it and reports "in",
     * because -1 is below any real zoom.
     */
    private float lastZoom = -1;

    private Listener listener = new Listener();
    private NetworkReceiver networkReceiver = new NetworkReceiver();

    /**
     * Request counter starting at -1; drags, stop, back-to-location moves and new tasks raise it,
     * and each new loading task gets the raised value.
     */
    private AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);

    /**
     * 沿着磁点吸附（沿着推荐的点吸附）
     */
    private RpcPoi adsorptionAddr = null;

    /**
     * Guards start and stop so that registering and unregistering happen once per cycle.
     */
    private boolean isControllerStart = false;
    /**
     * True while a drag or move has not yet produced an address event; the reuse path in
     * handleMapStable notifies the cached address only while it is set.
     */
    private boolean needNotifyAddressByStartDrag = false;
    /**
     * Last connectivity state seen; NetworkReceiver compares against it to catch only the change
     * from offline to online.
     */
    private boolean networkConnected = false;
    /**
     * Set by forcePerformTask for a product change and cleared once read, allowing a single zoom
     * adjustment even when the pin already sits on the adsorb point.
     */
    private boolean forceRequestByChangeProduct = false;
    /**
     * Set on any scroll and cleared by the next address event, so pin recording is skipped for
     * results that follow a drag.
     */
    private boolean isDraged4Track = false;
    /**
     * Marks a lookup retried after the network came back; the next address event skips pin
     * recording and clears it.
     */
    private boolean recoverNetworkRequest = false;

    private View.OnClickListener mBubbleClickListener;


    /**
     * When false, recommend marker names are refreshed from the map center after each stable state
     * and after the marks are redrawn.
     */
    private boolean isDisplayNameWithAdsorbPoint = false;
    private IConfigInfoProvider configInfoProvider;
    private IMapOperationTriggerListener mapOperationTriggerListener;
    public DepartureController60.DepartureParkingCallBack mDepartureParkingCallBack;

    /**
     * Min-mode flag: when true and a trigger listener is set, gestures report codes 1, 3 and 6 and
     * may fire the min-to-max callback; it also selects the minimum zoom through DepartureApollo.
     */
    private boolean isVersion8Min = false;
    private boolean isAllowTigger = true;
    /**
     * Passed to the visitor-mode check, which decides whether the pin may be shown during gestures
     * and stable handling.
     */
    public boolean isHasGetDeparture = false;
    /**
     * Padding from the latest change or force request, used when working out the best zoom in a
     * fence.
     */
    private Padding2 mPadding;
    private boolean isMinToMaxAnimation = false;
    /**
     * Range of the padding animator: animated values go from 0 to 10000 and are divided by this to
     * get the fraction.
     */
    private static int MAX_ANIMATION_VALUE = 10000;
    /**
     * Bottom padding of the last animation request; with isMinToMaxAnimation it drops a repeat
     * request for the same bottom while a min-to-max animation runs.
     */
    private int lastPaddingBottom = -1;

    /**
     * paramModel must not be null, since its context is read here; both sub-controllers share the
     * same param model.
     */
    public DepartureController80(IDepartureParamModel paramModel){
        this.mDepartureParam = paramModel;
        this.mContext = paramModel.getContext();
        this.recommendDepartureController = new RecommendDepartureController(paramModel);
        this.fenceController = new FenceController(paramModel);
    }

    /*package*/ Location getCurrentLocation(){
        return mCurrentLocation;
    }

    /**
     * Does nothing when already started. Map listeners are registered first, then the store
     * receiver for result events; the network state is read before the receiver is registered, so
     * the first broadcast compares against the real state. needNotifyAddressByStartDrag is set so
     * the first stable state may notify even a cached address.
     */
    @Override
    public void start() {
        Logger2.info("departure","departure start");
        if(isControllerStart){
            Logger2.info("departure","departure has started, ignored!");
            return;
        }
        Logger2.info("departure","start:%s  dep obj:%s", getBusinessId(), toString());
        mNeedNotify = true;
        lastZoom = -1;
        // 地图监听
        registerListener();
        // 存储数据初始化
        DepartureLocationStore.getInstance().registerReceiver(this);
        // 网络监听
        networkConnected = checkNetworkConnected(mDepartureParam.getContext());
        registerNetworkReceiver();
        needNotifyAddressByStartDrag = true;
        isControllerStart = true;
    }

    @Override
    public void changeDepartureLocation(LatLng location, String address, boolean setUserSelect, boolean isLocation) {
        // Short form: no padding, animated, keeps the current zoom.
        changeDepartureLocation(location, address, null, setUserSelect, isLocation, true, null);
    }

    /**
     * Moves the camera to a new departure or, when the camera already matches, re-sends the cached
     * address, because an unmoved camera gives no stable callback to do it.
     */
    @Override
    public void changeDepartureLocation(LatLng departureLatLng, String address, Padding2 padding, boolean setUserSelect, boolean isLocation, boolean animate, Float targetZoomLevel) {
        // Under the remote switch, a search or recommend operation clears the store first, so the
        // old fence and address cannot be reused for the new point.
        if (DepartureApollo.isRemoveFenceBeforeRequest() && DepartureLocationStore.getInstance().isSugOrRecOperation()) {
            Logger2.debug("departure", "changeDepartureLocation--" + "DepartureLocationStore.clear()");
            DepartureLocationStore.getInstance().clear();
        } else {
            Logger2.debug("departure", "changeDepartureLocation");
        }
        if(departureLatLng != null){
            // Calling this before start() starts the controller so the listeners exist before the
            // camera moves.
            if(!isStarted()){
                start();
            }
            mPadding = padding;
            recoverNetworkRequest = false;
            // The first-location trace is sent only while no pin exists and the map view already
            // has a height, so it fires once per marker lifetime.
            if(hpDepartureMarker == null && mDepartureParam.getMap().getViewHeight() != 0){
                DepartureTrack.traceFirstLocation4Departure(
                        departureLatLng.longitude, departureLatLng.latitude,
                        mCurrentLocation != null ? mCurrentLocation.longtitude : null,
                        mCurrentLocation != null ? mCurrentLocation.latitude : null,
                        mCurrentLocation != null ? mCurrentLocation.time : null,
                        (mDepartureParam.getMap() != null && mDepartureParam.getMap().getCameraPosition() != null) ?
                                mDepartureParam.getMap().getCameraPosition().zoom : null, setUserSelect, mDepartureParam);
            }
            Logger2.debug("departure", "changeDepartureLocation move to %s", departureLatLng);
            // setUserSelect becomes the task's user-selection flag and isLocation becomes the
            // notify flag; false suppresses exactly one later dispatch.
            mMove2AdsorbPoint = setUserSelect;
            mNeedNotify = isLocation;
            mDepartureLocation = departureLatLng;

            if (mDepartureParam == null) {
                Logger2.info("departure", "changeDepartureLocation mDepartureParam is null.");
                return;
            }

            if (checkNeedMoveCamera(departureLatLng, targetZoomLevel)) {
                if (mDepartureLocation != null) {
                    needNotifyAddressByStartDrag = true;
                    // A back-to-location move raises the counter here, so it has moved past any
                    // task started earlier.
                    if ("back_to_loc".equals(DepartureLocationStore.getInstance().getOperation())) {
                        lastLoadingTaskId.incrementAndGet();
                    }
                    // For a product change where only the zoom differs, the cached address is
                    // re-sent now, because the later stable state may find the same point and skip
                    // the request.
                    if ("change_product".equals(DepartureLocationStore.getInstance().getOperation())) {
                        checkNeednotifyDepartureAddress(targetZoomLevel);
                    }
                    FenceInfo currentFencInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    // 在围栏内
                    if (
                            FenceController.isFenceMustAbsorb() &&
                                    fenceController.isFenceEnable() &&
                                    // 1.dep在fence内
                                    (fenceController.positionIsInFence(currentFencInfo, departureLatLng) ||
                                            // 2.dep与缓存的出发点相同
                                            (LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), departureLatLng)))
                    ) {
                        float level = FenceController.getBestLevelInFenceControllerVersion(this.configInfoProvider != null ? DepartureApollo.getMinLevelValVersion(this.configInfoProvider.getPageId(), this.isVersion8Min) : 14f, mDepartureParam.getMap(), departureLatLng, padding);
                        targetZoomLevel = level > 0 ? Float.valueOf(level) : targetZoomLevel;
                    }
                    animateCamera(new LatLng(mDepartureLocation.latitude, mDepartureLocation.longitude), padding, animate, targetZoomLevel);
                }
            } else {
                // Camera stays put: with a cached address, it is re-broadcast at the current map
                // center and the reuse is tracked; with none, nothing is sent.
                if (mNeedNotify) {
                    DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                    if (departureAddress != null) {
                        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureAddress.getAddress(), departureAddress
                                .isRecommendPoi(), mDepartureParam.getMap().getCameraPosition().target, mDepartureParam.getBizId(), true, departureAddress
                                .getLanguage(), DepartureLocationStore.getInstance().getOperation(), departureAddress.isRecommendPoi() ? "frontend" : "none", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                        FenceInfo currentFencInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                        RpcPoi departureAddress1 = departureAddress.getAddress();
                        DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                                DepartureLocationStore.getInstance().getOperation()+"_change_departure_no_move_camera",
                                currentFencInfo == null ? "change_departure_no_fence" : currentFencInfo.fenceId,
                                departureAddress1 == null ? "no_search_id" : departureAddress1.searchId,
                                departureAddress1 == null ? null : departureAddress1.base_info);
                        Logger2.info("departure", "changeDepartureLocation the same point move to %s", departureAddress1 == null ? "no_start" : departureAddress1.toString());
                    }
                }
            }
        }else{
            // A null point never moves the camera; it only re-sends the cached address under the
            // same notify rule.
            if (mNeedNotify) {
                DepartureAddress departureAddress = DepartureLocationStore.getInstance()
                        .getDepartureAddress();
                if (departureAddress != null) {
                    DepartureLocationStore.getInstance()
                            .notifyDepartureAddressChanged(departureAddress.getAddress(),
                                    departureAddress.isRecommendPoi(),
                                    mDepartureParam.getMap().getCameraPosition().target,
                                    mDepartureParam.getBizId(),
                                    true,
                                    departureAddress.getLanguage(),
                                    DepartureLocationStore.getInstance().getOperation(),
                                    departureAddress.isRecommendPoi() ? "frontend" : "none",
                                    DepartureStoreInfo.getDepartureStoreInfo(
                                            mDepartureParam.getDepartureType(),
                                            DepartureControllerType.DEPARTURE_V8, false));
                    FenceInfo currentFencInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    RpcPoi departureAddress1 = departureAddress.getAddress();
                    DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                            DepartureLocationStore.getInstance().getOperation()+"_change_departure_no_move_camera",
                            currentFencInfo == null ? "change_departure_no_fence" : currentFencInfo.fenceId,
                            departureAddress1 == null ? "no_search_id" : departureAddress1.searchId,
                            departureAddress1 == null ? null : departureAddress1.base_info);
                    Logger2.info("departure", "changeDepartureLocation the same point move to %s", departureAddress1 == null ? "no_start" : departureAddress1.toString());
                }
            }
        }

    }

    /**
     * Re-notifies the cached address when a target zoom is given, differs from the current zoom,
     * and the center already equals the cached departure. Example: center on the cached point at
     * zoom 15 with target 17 sends at once; target 15, or a center off the cached point, sends
     * nothing. A missing camera position counts as zoom 0.
     */
    private void checkNeednotifyDepartureAddress(Float targetZoomLevel) {
        float zoom = 0;
        if (mDepartureParam.getMap().getCameraPosition() != null) {
            zoom = (float) mDepartureParam.getMap().getCameraPosition().zoom;
        }
        LatLng locationLatlng = getMapCenterLatlng();
        if ((targetZoomLevel != null && !targetZoomLevel.equals(zoom)) && LatLngUtil.isSameLatLng(locationLatlng,DepartureLocationStore.getInstance().getDepartureLatLng())) {
            DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            if (departureAddress != null) {
                Logger2.info("departure", "checkNeednotifyDepartureAddress");
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureAddress.getAddress(), departureAddress
                        .isRecommendPoi(), mDepartureParam.getMap().getCameraPosition().target, mDepartureParam.getBizId(), true, departureAddress
                        .getLanguage(), DepartureLocationStore.getInstance().getOperation(), departureAddress.isRecommendPoi() ? "frontend" : "none", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
            }
        }
    }

    /**
     * Returns false only when the center equals the requested point and the store holds a usable
     * address for it: address and point present, same language, center on the cached point, and
     * not a search or recommend operation. The zoom must also match: a null target zoom, or one
     * exactly equal to the current zoom. Anything else returns true and the camera moves.
     */
    private boolean checkNeedMoveCamera(LatLng currentLatLng, Float targetZoomLevel) {
        LatLng locationLatlng = getMapCenterLatlng();
        if (!LatLngUtil.isSameLatLng(locationLatlng, currentLatLng)) {
            return true;
        }

        DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
        boolean sameLatlngChecker = departureAddress != null &&
                departureAddress.getAddress() != null &&
                (DepartureLocationStore.getInstance().getDepartureLatLng()) != null &&
                LocaleCodeHolder.getInstance().getCurrentLang().equals(departureAddress.getLanguage()) &&
                (LatLngUtil.isSameLatLng(locationLatlng, DepartureLocationStore.getInstance().getDepartureLatLng())) &&
                // 有sug和raw的地址需要重新请求一次，重新更新一次数据源
                !DepartureLocationStore.getInstance().isSugOrRecOperation();

        if (!sameLatlngChecker) {
            return true;
        } else {
            if (targetZoomLevel == null) {
                Logger2.info("departure", "using last zoom level.");
                return false;
            } else {
                float zoom = 0;
                if (mDepartureParam.getMap().getCameraPosition() != null) {
                    zoom = (float) mDepartureParam.getMap().getCameraPosition().zoom;
                }
                // Float.equals compares exact values: 16.0 against 16.0 skips the move, while 16.0
                // against 15.99 moves the camera.
                if (targetZoomLevel.equals(zoom)) { // 由外部传入zoom 避免传入一个非常接近当前zoom值的时候被认为是同一个zoom层级
                    Logger2.info("departure", "zoom level the same.");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Recommend marks, line and fence are removed even when the controller never started;
     * everything else runs only once per start.
     */
    @Override
    public synchronized void stop() {
        // 移除推荐点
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
        // 停止动画
        mDepartureParam.getMap().stopAnimation();
        isControllerStart = false;
        mDepartureLocation = null;
        mBubbleClickListener = null;
        this.configInfoProvider = null;

        unRegisterListener();
        unRegisterNetworkReceiver();

        DepartureLocationStore.getInstance().removeReceiver(this);
        // Pending tasks are cleared, and the counter is raised after removing the pin, so it has
        // moved past every task started before stop.
        DepartureTaskManger.getInstance().clear();

        // removeMarker
        removeDepartureMarker();
        lastLoadingTaskId.getAndIncrement();
        // Static reset: the drag count is kept in the store, not per instance.
        DepartureController80.resetMapDragTimes();
        mMove2AdsorbPoint = true;
        mNeedNotify = true;
        isTouchUp = true;
    }

    /*package*/ IDepartureParamModel getDepartureParam() {
        return mDepartureParam;
    }

    /*package*/ RecommendDepartureController getRecommendDepartureController(){
        return recommendDepartureController;
    }

    /*package*/ FenceController getFenceController(){
        return fenceController;
    }

    /**
     * True when the camera target and the last known user location are both known and
     * LatLngUtil.getDistance between them is at most minRadius; false when either is missing.
     */
    @Override
    public boolean isNearBetweenDepartureAndUserLocation(int minRadius) {
        LatLng departureLocation = mDepartureParam.getMap().getCameraPosition() != null ? mDepartureParam.getMap().getCameraPosition().target : null;
        LatLng userLocation = getCurrentLocation() != null ? new LatLng(getCurrentLocation().latitude, getCurrentLocation().longtitude) : null;
        return departureLocation != null && userLocation != null &&
                LatLngUtil.getDistance(departureLocation.latitude, departureLocation.longitude, userLocation.latitude, userLocation.longitude) <= minRadius;
    }

    /**
     * Returns null until the pin and its bubble layout exist; the bubble is created inside that
     * layout, and the old-mode option comes from the param model.
     */
    @Override
    public <T extends DepartureBubble> T createDepartureBubble(Class<T> departureBubbleCls) {
        if (hpDepartureMarker == null || hpDepartureMarker.getMarker() == null || hpDepartureMarker.getMarker().getBubbleLayout() == null) {
            return null;
        }
        T departureBubble = DepartureBubbleFactory.createDepartureBubble(departureBubbleCls, hpDepartureMarker.getMarker().getBubbleLayout());
        if (mDepartureParam != null) {
            departureBubble.setSupportRespectOldMode(mDepartureParam.getSupportRespectOldMode());
        }
        return departureBubble;
    }


    @Override
    public void removeDepartureBubble() {
        // Passes true, the same as removeDepartureBubble(true).
        if(hpDepartureMarker != null && hpDepartureMarker.getMarker() != null){
            this.hpDepartureMarker.getMarker().removeViewFromBubbleLayout(true);
        }
    }

    @Override
    public void removeDepartureBubble(boolean isRemoveBubble) {
        if(hpDepartureMarker != null && hpDepartureMarker.getMarker() != null){
            this.hpDepartureMarker.getMarker().removeViewFromBubbleLayout(isRemoveBubble);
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
     * Confirm pages and other pages listen to different action names for the same two handlers;
     * events of any other type are ignored.
     */
    @EventReceiver
    public void onReceive(DefaultEvent defaultEvent){
        String eventType = defaultEvent.getType();
        if(mDepartureParam.getDepartureType() == DepartureType.DEPARTURE_CONFIRM){
            if(TextUtils.equals(eventType, "com.didi.passenger.ACTION_DEPARTURE_CONFIRM_ADDRESS")){
                doReceiveAddressChangeEvent(defaultEvent);
            } else if (TextUtils.equals(eventType, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED_DEPARTURE_CONFIRM")) {
                doReceiveGeoFenceChangeEvent(defaultEvent);
            }
        }else{
            if(TextUtils.equals(eventType, "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")){
                doReceiveAddressChangeEvent(defaultEvent);
            } else if (TextUtils.equals(eventType, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED")) {
                doReceiveGeoFenceChangeEvent(defaultEvent);
            }
        }
    }

    /**
     * Only what-code 3 with a Bundle payload is handled; the old and new int arrays are forwarded
     * unchanged through LocalBroadcastManager, and a null context drops the event.
     */
    private void doReceiveGeoFenceChangeEvent(DefaultEvent defaultEvent) {
        if(defaultEvent.what == WHAT_GEO_FENCE_ALREADY_CHANGED) {
            if (mContext != null && defaultEvent.obj instanceof Bundle) {
                Bundle bundle = (Bundle) defaultEvent.obj;
                Intent didiMapConfigChangeIntent = new Intent();
                didiMapConfigChangeIntent.setAction(ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED);
                didiMapConfigChangeIntent.putExtra(OLD_GEO_FENCE_DATA_KEY, bundle.getIntArray(OLD_GEO_FENCE_DATA_KEY));
                didiMapConfigChangeIntent.putExtra(NEW_GEO_FENCE_DATA_KEY, bundle.getIntArray(NEW_GEO_FENCE_DATA_KEY));
                LocalBroadcastManager.getInstance(mContext)
                        .sendBroadcast(didiMapConfigChangeIntent);
            }
        }
    }
    /**
     * Handles a lookup result. The pin is added first if the map is laid out, so the marker exists
     * before listeners hear of the new address.
     */
    private void doReceiveAddressChangeEvent(DefaultEvent defaultEvent){
        if(hpDepartureMarker == null && mDepartureParam.getMap().getViewHeight() != 0){
            Logger2.info("departure", "大头针出现：回调通知外部之前");
            addDepartureMarker();
        }
        boolean samePointAndAddress = false;
        // The result counts as the same place when the previous address's coordinates equal the
        // stored departure point; such repeats skip pin recording.
        DepartureAddress departureAddress = DepartureLocationStore.getInstance().getPreDepartureAddress();
        if(departureAddress != null){
            RpcPoiBaseInfo baseInfo = departureAddress.getAddress().base_info;
            LatLng pre = new LatLng(baseInfo.lat, baseInfo.lng);
            samePointAndAddress = LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), pre);
        }
        // The pin position and time are recorded only for a user-selected result that did not
        // follow a drag, is not a repeat, and is not a network retry.
        if(mMove2AdsorbPoint && !isDraged4Track && !samePointAndAddress && !recoverNetworkRequest){
            LatLng mapCenter = mDepartureParam.getMap().getCameraPosition().target;
            PinLocationRecorder.getInstance().record(mapCenter.longitude, mapCenter.latitude, System.currentTimeMillis());
            PayStyleChangeListener.getInstance().notifyChange(5);
        }
        // These flags describe only the pending result, so they are reset before handling either
        // outcome.
        isDraged4Track = false;
        recoverNetworkRequest = false;
        mMove2AdsorbPoint = true;
        switch (defaultEvent.what) {
            // Success: listeners hear first under mNeedNotify, then the city check runs even when
            // notification was suppressed.
            case WHAT_RESPONSE_SUCCESS_FROM_DRAG: // = 1
                DepartureAddress obj = (DepartureAddress) defaultEvent.obj;
                if (mNeedNotify) {
                    dispatchOnDepartureAddressChanged(obj);
                }

                detectCity(obj);
                if(obj != null){
                    RpcPoi rpcPoi = obj.getAddress();
                    // With base info present, the chosen point is written to the map as a JSON
                    // string; a JSONException just skips that write.
                    if(rpcPoi != null && rpcPoi.isBaseInforNotEmpty()){
                        RpcPoiBaseInfo baseInfo = rpcPoi.base_info;
                        try {
                            JSONObject aboardPointJson = new JSONObject();
                            aboardPointJson.put("poi_id", baseInfo.poi_id);
                            aboardPointJson.put("poi_source", baseInfo.poi_source);
                            aboardPointJson.put("displayname", baseInfo.displayname);
                            aboardPointJson.put("address", baseInfo.address);
                            aboardPointJson.put("addressAll", baseInfo.addressAll);
                            aboardPointJson.put("lat", baseInfo.lat);
                            aboardPointJson.put("lng", baseInfo.lng);
                            aboardPointJson.put("srctag", baseInfo.srctag);
                            aboardPointJson.put("is_recommend_absorb", baseInfo.is_recommend_absorb);
                            aboardPointJson.put("coordinate_type", baseInfo.coordinate_type);
                            aboardPointJson.put("weight", baseInfo.weight);
                            aboardPointJson.put("city_id", baseInfo.city_id);
                            aboardPointJson.put("city_name", baseInfo.city_name);
                            aboardPointJson.put("searchId", rpcPoi.searchId);
                            aboardPointJson.put("base_map", baseInfo.baseMap);
                            mDepartureParam.getMap().setAboardPointJson(aboardPointJson.toString());
                        } catch (JSONException e) {
                        }
                    }
                    // 吸附到推荐点时上报
                    if (configInfoProvider != null && obj.isRecommendPoi()) {
                        DepartureTrack.trackMapRecommendAdsorb(configInfoProvider.getPageId(), configInfoProvider.getEntrancePageId(), configInfoProvider.getCallerId(), obj);
                    }
                }

                // Clearing needNotifyAddressByStartDrag stops later stable states from re-sending
                // this address until a new drag or move sets it again.
                fenceController.removeLine(); // 移除线
                needNotifyAddressByStartDrag = false;
                mNeedNotify = true;
                break;
            // Failure: the payload is the point whose lookup failed, and it is passed to listeners
            // under the same one-shot notify rule.
            case WHAT_RESPONSE_ERROR_FROM_DRAG: // 2
                LatLng obj1 = (LatLng) defaultEvent.obj;
                if (mNeedNotify) {
                    dispatchOnFetchDepartureAddressFailed(obj1);
                }

                fenceController.removeLine(); // 移除线
                needNotifyAddressByStartDrag = false;
                mNeedNotify = true;
            default:
                break;
        }
    }

    /**
     * With no previous city stored, the city is always reported. After that, a change is reported
     * only when both ids are positive, they differ, and both names are non-empty. Example:
     * previous id 1 and new id 2, both named, reports; previous id 0 or an empty name does not.
     */
    private void detectCity(DepartureAddress departureAddress) {

        if (departureAddress == null || departureAddress.getAddress() == null) {
            return;
        }

        DepartureCityModel departureCityModel = DepartureLocationStore.getInstance().getPreDepartureCityModel();
        if (departureCityModel == null) {
            dispatchOnDepartureCityChanged(departureAddress);
            return;
        }

        RpcPoi rpcPoi = departureAddress.getAddress();
        String preCityName = departureCityModel.getCityName();
        String newCityName = rpcPoi.base_info.city_name;
        int newCityId = rpcPoi.base_info.city_id;
        int preCityId = departureCityModel.getCityId();
        if (newCityId != preCityId && newCityId > 0 && preCityId > 0 &&
                !TextUtils.isEmpty(preCityName) && !TextUtils.isEmpty(newCityName)) {
            // 上个城市ID和newCityID的值必须大于0，也就是说必须都得存在，才存在城市变化
            dispatchOnDepartureCityChanged(departureAddress);
        }
    }

    @Override
    public void addDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener departureAddressChangedListener) {
        Logger2.info("departure","add address change listener");
        if (!departureAddressChangedLisnters.contains(departureAddressChangedListener)) {
            departureAddressChangedLisnters.add(departureAddressChangedListener);
        }
    }

    @Override
    public void removeDepartureAddressChangedListener(DepartureController.OnDepartureAddressChangedListener onDepartureAddressChangedListener) {
        Logger2.info("departure","remove address change listener");
        if (departureAddressChangedLisnters.contains(onDepartureAddressChangedListener)) {
            departureAddressChangedLisnters.remove(onDepartureAddressChangedListener);
        }
    }

    /*package*/ void dispatchOnStartDragging() {
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：触发点开始拖动");
                for (DepartureController.OnDepartureAddressChangedListener departureAddressChangedLisnter : departureAddressChangedLisnters) {
                    departureAddressChangedLisnter.onStartDragging();
                }
            }
        });
    }

    /*package*/ void dispatchOnDepartureLoading(final LatLng pinLocation, final String coType) {
        needNotifyAddressByStartDrag = true;
        if(!mNeedNotify){
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：出发点开始Loading location %s", pinLocation == null ? "no_latlng" : pinLocation.toString());
                for (DepartureController.OnDepartureAddressChangedListener departureAddressChangedLisnter : departureAddressChangedLisnters) {
                    departureAddressChangedLisnter.onDepartureLoading(pinLocation, coType);
                }
            }
        });
    }

    /*package*/ void dispatchOnDepartureCityChanged(final DepartureAddress departureAddress){
        if("change_city".equals(departureAddress.getOperation())){
            resetMapDragTimes();
        }
        if (departureAddress.getAddress() != null) {
            DepartureLocationStore.getInstance().setPreDepartureCityModel(new DepartureCityModel(departureAddress.getAddress().base_info.city_name,departureAddress.getAddress().base_info.city_id));
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：出发点城市发生变化");
                for (DepartureController.OnDepartureAddressChangedListener departureAddressChangedLisnter : departureAddressChangedLisnters) {
                    departureAddressChangedLisnter.onDepartureCityChanged(departureAddress);
                }
            }
        });
    }

    /**
     * The click listener is detached before the marker is removed through the shared param model,
     * then the reference is cleared so addDepartureMarker can make a new one.
     */
    @Override
    public void removeDepartureMarker() {
        if(hpDepartureMarker != null){
            hpDepartureMarker.getMarker().setOnClickListener(null);
            HpDepartureMarker.removeMarker(mDepartureParam);
            hpDepartureMarker = null;
        }
    }

    /**
     * A pin reporting height 0 is removed and rebuilt. A new pin is made only once the map view
     * has a height, placed at the camera target, and gets the stored bubble click listener.
     */
    private void addDepartureMarker(){
        if(hpDepartureMarker != null && getDepartureMakeHeight() == 0) {
            Logger2.info("departure", "DepartureMarker is illegal,need removeDepartureMarker");
            removeDepartureMarker();
        }
        if(hpDepartureMarker == null && mDepartureParam.getMap().getViewHeight() != 0){
            Logger2.info("departure", "addDepartureMarker");
            Logger2.info(TAG,"addDepartureMarker " + mDepartureParam.getMap().getCameraPosition().target);
            hpDepartureMarker = HpDepartureMarker.addMarker(mDepartureParam,
                    mDepartureParam.getMap().getCameraPosition().target, HpDepartureMarker.DepartureMarkerType.TYPE_VERSION_80);
            hpDepartureMarker.getMarker().setOnClickListener(mBubbleClickListener);
        }
    }

    /*package*/ void dispatchOnDepartureAddressChanged(final DepartureAddress departureAddress){
        if(!mNeedNotify){
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：出发点地址发生变化:%s", departureAddress == null ? "no_address" : departureAddress.getDepartureDisplayName());
                for (DepartureController.OnDepartureAddressChangedListener departureAddressChangedLisnter : departureAddressChangedLisnters) {
                    departureAddressChangedLisnter.onDepartureAddressChanged(departureAddress);
                }
            }
        });
    }

    /*package*/ void dispatchOnFetchDepartureAddressFailed(final LatLng latLng){
        if(!mNeedNotify){
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：出发点反查失败");
                for (DepartureController.OnDepartureAddressChangedListener departureAddressChangedLisnter : departureAddressChangedLisnters) {
                    departureAddressChangedLisnter.onFetchAddressFailed(latLng);
                }
            }
        });
    }

    /**
     * 处理当前fence内的吸附逻辑
     */
    private boolean handleCurrentFenceInfoCondition(LatLng mapCenterLatlng) {
        FenceInfo currentFencInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        boolean departureChanged = true;
        if (fenceController.positionIsInFence(currentFencInfo, mapCenterLatlng)) {
            RpcPoi target = fenceController.findTargetRecommend(mapCenterLatlng, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());

            if (target != null) {
                LatLng departurePosition = new LatLng(target.base_info.lat, target.base_info.lng);
                notifyDepartueAddressAndAnimateCamera(true, target, currentFencInfo, mapCenterLatlng, true);
                departureChanged = false;
            }
        }
        Logger2.info("departure", "onMapStopMove--handleCurrentFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor==" + departureChanged);
        return departureChanged;
    }

    /**
     * 处理fence外,切换到其他站点fence的逻辑
     */
    private boolean handleBrotherFenceInfoCondition(LatLng mapCenterLatlng, DepartureAddress departureAddress) {
        FenceInfo currentFencInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        boolean departureChanged = true;
        if (departureAddress.getStationv2Info() != null && departureAddress.getStationv2Info().stationList != null) {
            ArrayList<StationV2FunctionAreaList> stationList = departureAddress.getStationv2Info().stationList;
            for (int i = 0; i < stationList.size(); i++) {
                StationV2FunctionAreaList entry = stationList.get(i);
                FenceInfo fencInfo = entry.fenceInfo;
                if ((currentFencInfo == null || !currentFencInfo.fenceId.equalsIgnoreCase(fencInfo.fenceId)) && fenceController.positionIsInFence(fencInfo, mapCenterLatlng)) {
                    List<RpcPoi> allList = entry.getAllareaRecPois();
                    RpcPoi target = fenceController.findTargetRecommend(mapCenterLatlng, allList);
                    if (target != null) {
                        DepartureLocationStore.getInstance().setCurrentFenceInfo(fencInfo);
                        DepartureLocationStore.getInstance().setCurrentRecommendPoi(entry.getFunctionArea(target).areaRecPoi);
                        fenceController.fenceDrawOrRemove(fencInfo, null);
                        updateRecommendDepartureMarksAndAdsorb(target);
                        notifyDepartueAddressAndAnimateCamera(false, target, fencInfo, mapCenterLatlng, false);
                        departureChanged = false;
                        break;
                    }
                }

            }
        }
        Logger2.info("departure", "onMapStopMove--handleBrotherFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor==" + departureChanged);
        return departureChanged;
    }

    /**
     * 更新出发点分发通知，并移动地图
     */
    private void notifyDepartueAddressAndAnimateCamera(boolean isInFence, RpcPoi target, FenceInfo fencInfo, LatLng mapCenterLatlng, boolean isStoreFlag) {
        if (mDepartureParam != null) {
            LatLng departurePosition = new LatLng(target.base_info.lat, target.base_info.lng);
            Map map = mDepartureParam.getMap();
            if (map != null) {
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(target, true, departurePosition, mDepartureParam.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(),
                        DepartureLocationStore.getInstance().getOperation(), "frontend", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8, isStoreFlag));
                DepartureTrack.trackDeparturePoiInfo(true,
                        recommendDepartureController.isShowMarker(),
                        DepartureLocationStore.getInstance().getOperation() + "_map_stable_absorb_rec",
                        fencInfo.fenceId, target.searchId, target.base_info);
                Logger2.info("departure", "onMapStopMove-- handleBrotherFenceInfoCondition-" + "map_stable_absorb_rec move to %s ", target.toString());

                // 先停止上一次动画，再根据fence计算地图等级
                map.stopAnimation();
                float defaultZoom = -1.0f;
                // Inside the fence the current zoom is kept when positive; otherwise the best
                // level is used, or the remote minimum when that is not positive. Outside, the
                // minimum level (14 with no provider) is passed to the best-level calculation.
                // Example: best 16.5 gives 16.5, and -1 keeps the minimum.
                if (isInFence) {
                    CameraPosition2 cameraPosition = map.getCameraPosition();
                    if (cameraPosition != null) {
                        defaultZoom = (float) cameraPosition.zoom;
                    }
                    float level = FenceController.getBestLevelInFenceController(mDepartureParam.getMap(), mapCenterLatlng, mDepartureParam.getMap().getPadding());
                    if (defaultZoom > 0) {
                        defaultZoom = defaultZoom;
                    } else {
                        defaultZoom = level > 0 ? level : DepartureApollo.getMinLevelVal();
                    }
                } else {
                    defaultZoom = 14.0f;
                    if (this.configInfoProvider != null) {
                        defaultZoom = DepartureApollo.getMinLevelValVersion(this.configInfoProvider.getPageId(), this.isVersion8Min);
                    }
                    float level = FenceController.getBestLevelInFenceControllerVersion(defaultZoom, mDepartureParam.getMap(), mapCenterLatlng, mDepartureParam.getMap().getPadding());
                    defaultZoom = level > 0 ? level : defaultZoom;
                }
                mDepartureParam.getMap()
                        .animateCamera(CameraUpdateFactory.newCenterZoom(departurePosition, defaultZoom));
            }
        }

    }

    /**
     * The counter is raised before listeners hear of the drag, so it has moved past any task still
     * running.
     */
    private void onStartDragging() {
        lastLoadingTaskId.getAndIncrement();
        dispatchOnStartDragging();
        DepartureTrack.traceDragging(mDepartureParam);
    }

    /**
     * Runs stable handling, then in min mode may fire the min-to-max callback. Since && binds
     * tighter than ||, a pinch alone fires it, while a plain gesture also needs triggers allowed
     * and the operation to be drag_map.
     */
    private void onMapStopMove(boolean isMapTouchUp) {

        Logger2.info("departure", "onMapStopMove" + " -isVersion6XMin-" + isVersion8Min + "--isGestureTriggerd=" + isGestureTriggerd + "--(mapOperationTriggerListener ==null)" + (mapOperationTriggerListener == null) + "--isTwoFingerMoveAgainst=" + isTwoFingerMoveAgainst);

        handleMapStable(isMapTouchUp);
        // 最小->最大逻辑。
        if (isVersion8Min && mapOperationTriggerListener != null) {
            if (isGestureTriggerd && isAllowTigger && "drag_map".equalsIgnoreCase(DepartureLocationStore.getInstance().getOperation())
                    || isTwoFingerMoveAgainst) {
                mapOperationTriggerListener.onMapFromMin2Max();
            }
        }
    }

    /**
     * Decides the result of a stable map: reuse the cached address, snap to a fence or recommend
     * point, or start a new lookup. Nothing happens without a camera position, or when visitor
     * mode forbids showing the pin.
     */
    private void handleMapStable(boolean isMapTouchUp) {
        if (mDepartureParam.getMap().getCameraPosition() == null) {
            return;
        }
        String operation = DepartureLocationStore.getInstance()
                .getOperation();

        if (mContext != null
                && mDepartureParam != null
                && DepartureUtil
                .isDenyDisplayInVisitorMode(mContext, mDepartureParam
                                .isVisitorMode(),
                        isHasGetDeparture)) {
            Logger2.info("departure", "handleMapStable return");
            return;
        }


        LatLng mapCenterLat = mDepartureParam.getMap().getCameraPosition() == null ? null
                : mDepartureParam.getMap().getCameraPosition().target;
        Logger2.info("departure", "onMapStopMove" + (mapCenterLat != null ? mapCenterLat : "") + "--getDepartureLatLng()==" + (DepartureLocationStore.getInstance().getDepartureLatLng() != null ? DepartureLocationStore.getInstance().getDepartureLatLng() : ""));
        boolean departureChanged = true;
        // Marker names follow the center unless names are tied to the adsorb point.
        if (recommendDepartureController != null && !isDisplayNameWithAdsorbPoint) {
            recommendDepartureController.updateRecommendMarkerName(mapCenterLat);
        }
        DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
        // With no usable cached address, or a different language, departureChanged stays true and
        // a new lookup runs below.
        if (departureAddress == null ||
                departureAddress.getAddress() == null ||
                (DepartureLocationStore.getInstance().getDepartureLatLng()) == null ||
                !LocaleCodeHolder.getInstance().getCurrentLang().equals(departureAddress.getLanguage())) {

        } else if (LatLngUtil.isSameLatLng(mapCenterLat, DepartureLocationStore.getInstance().getDepartureLatLng())) { //此时地图中心点和上一次的出发点位置一样，而且语言也一样
            departureChanged = DepartureLocationStore.getInstance().isSugOrRecOperation();
            Logger2.info("departure", "onMapStopMove centerLatlng getDepartureLatLng isSameLatLng departureChanged: " + departureChanged);
        } else { //地图中心点和上一次的出发点位置不一样

            // Fence snapping tries the current fence, then sibling fences; either match updates
            // the store itself and returns here with no lookup.
            if (FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable()) {
                boolean isInFenceSecCheck = handleCurrentFenceInfoCondition(mapCenterLat);
                if (!isInFenceSecCheck) {
                    return;
                }
                departureChanged = handleBrotherFenceInfoCondition(mapCenterLat, departureAddress);
                if (!departureChanged) {
                    return;
                }
            } else {
                // Without fence snapping, recommend points attract the center only after a map
                // drag. A hit is stored, snapped to and tracked, and adds one to the drag count,
                // ending without a lookup.
                RpcPoi found = null;
                if ("drag_map".equals(operation)) {
                    found = getRecommendDepartureController().sensing(mapCenterLat, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                }
                if (found != null && mDepartureParam != null) {
                    LatLng departurePosition = new LatLng(found.base_info.lat, found.base_info.lng);
                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(found, true, departurePosition, mDepartureParam.getBizId(), true,
                            LocaleCodeHolder.getInstance().getCurrentLang(), operation, "frontend", DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
                    FenceInfo currentFencInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(), DepartureLocationStore.getInstance().getOperation() + "_map_stable_absorb_5", currentFencInfo == null ? "map_stable_no_fence" : currentFencInfo.fenceId, found.searchId, found.base_info);
                    Logger2.info("departure", "onMapStopMove map_stable_absorb_5" + " move to %s ", found.toString());

                    // 吸附到磁点
                    updateRecommendDepartureMarksAndAdsorb(found);
                    // 拖拽之后吸附到推荐点
                    DepartureTrack.trackMapHomePageDrag(found, mDepartureParam.getMap(), false, mDepartureParam.getPhone(), this.configInfoProvider != null ? this.configInfoProvider.getPageId() : "");
                    DepartureLocationStore.getInstance().setMapDragTimes(DepartureLocationStore.getInstance().getMapDragtimes() + 1);
                    return;
                }

                // 拖拽之后未吸附到推荐点
                if ("drag_map".equals(DepartureLocationStore.getInstance().getOperation())) {
                    DepartureTrack.trackMapHomePageDrag(found, mDepartureParam.getMap(), true, mDepartureParam.getPhone(), this.configInfoProvider != null ? this.configInfoProvider.getPageId() : "");
                }
                Logger2.info("departure", "onMapStopMove default departureChanged: true");
            }
        }

        Logger2.info("departure", "onMapStopMove last decide do action departureChanged: " + departureChanged + ", needNotifyAddressByStartDrag: " + needNotifyAddressByStartDrag + "--isVersion6XMin=" + isVersion8Min + "--operation=" + DepartureLocationStore.getInstance().getOperation());
        // Reached only after the same-point branch, so the cached address exists. It is re-sent,
        // with the fence and marks refreshed, only while needNotifyAddressByStartDrag shows no
        // result arrived since the last drag.
        if (!departureChanged && needNotifyAddressByStartDrag) {
            FenceInfo currentFencInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            if (isFenceEnable()) {
                fenceController.fenceDrawOrRemove(currentFencInfo, null);
            }

            // 此时表示拖动地图后，拖动的出发点和缓存的出发点一致，重新更新推荐点
            updateRecommendDepartureMarksAndAdsorb(departureAddress.getAddress());
            DepartureLocationStore
                    .getInstance()
                    .notifyDepartureAddressChanged(
                            departureAddress.getAddress(),
                            departureAddress.isRecommendPoi(),
                            mapCenterLat,
                            mDepartureParam.getBizId(),
                            true,
                            departureAddress.getLanguage(),
                            DepartureLocationStore.getInstance()
                                    .getOperation(),
                            departureAddress.isRecommendPoi() ? "frontend"
                                    : "none",
                            DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
            RpcPoi departureAddress1 = departureAddress.getAddress();
            DepartureTrack.trackDeparturePoiInfo(true,
                    recommendDepartureController.isShowMarker(),
                    DepartureLocationStore.getInstance().getOperation() + "_map_stable_default",
                    currentFencInfo == null ? "-1" : currentFencInfo.fenceId,
                    departureAddress1 == null ? "no_search_id" : departureAddress1.searchId,
                    departureAddress1 == null ? null : departureAddress1.base_info);
            Logger2.info("departure", "onMapStopMove _map_stable_default" + " move to %s ", departureAddress1 == null ? "no_start" : departureAddress1.toString());

        }

        // 只有在dep改变的情况下才启动dep请求
        if (departureChanged) {
            DepartureLoadingTask80.performNewTask(null,
                    this, isMapTouchUp,
                    lastLoadingTaskId.incrementAndGet(),
                    mMove2AdsorbPoint,
                    mNeedNotify);
        }


    }

    /**
     * Current counter value, for code in this package to compare with the id a task was started
     * with.
     */
    int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }

    /**
     * Runs only when the finger is up and the map is stable. A stable state before touch-up is
     * dealt with by onUp, and a touch-up before stability by onMapStable.
     */
    private void checkMapStopMove(boolean isMapTouchUp) {
        if (!isTouchUp || !isMapStable) {
            return;
        }
        Logger2.info(TAG, "checkMapStopMove");
        onMapStopMove(isMapTouchUp);
    }

    /**
     * Marks are redrawn on every zoom change, but only zooms from gestures are tracked.
     */
    private void onZoomChanged(String zoomDest) {
        // 缩放时更新推荐点
        updateRecommendDepartureMarksAndAdsorb();
        // 手势触发的缩放才上报
        if (isTwoFingerMoveAgainst || isGestureTriggerd) {
            DepartureTrack.traceZoomChange(this.configInfoProvider != null ? this.configInfoProvider.getPageId() : "", zoomDest);
        }
    }

    @Override
    public void setCallerIdAndExtendParams(String callerId, String extendParams) {
        mBusinessCallerId = callerId;
        mBusinessExtendParams = extendParams;
    }

    /*package*/ String getBusinessCallerId() {
        return mBusinessCallerId;
    }

    /*package*/ String getBusinessExtendParams() {
        return mBusinessExtendParams;
    }

    /**
     * Passed straight to the fence controller; handleMapStable, onCameraChange and absorption all
     * read it back through isFenceEnable.
     */
    @Override
    public void setFenceEnable(boolean show) {
        fenceController.setFenceEnable(show);
    }

    @Override
    public void setShowFence(boolean show) {
        // Showing or hiding only changes the drawn fence, not whether fence snapping is on.
        if (show) {
            fenceController.showFence();// show才进行Fence显示
        } else {
            fenceController.removeFence();
        }
    }

    @Override
    public void removeCurrentFenceInfo() {
        DepartureLocationStore.getInstance().setCurrentFenceInfo(null);
    }


    /**
     * The click listener's callback reads isVersion8Min and isAllowTigger when called, so later
     * setIsMin or setAllowDragTrigger calls still take effect.
     */
    @Override
    public void setShowRecommendDeparture(boolean show) {
        if(show){

            recommendDepartureController.showRecommendMarks(new DefaultRDMarkClickListener(mDepartureParam, getHpDepartureMarker(), new IControllerMessageCallBack() {
                @Override
                public boolean isVersionMin() {
                    return DepartureController80.this.isVersion8Min;
                }

                @Override
                public boolean isNeedTrriger() {
                    return isAllowTigger;
                }
            }, mapOperationTriggerListener, DepartureControllerType.DEPARTURE_V8));
        }else{
            recommendDepartureController.hideRecommendMarks();
        }
    }

    /**
     * Asks the map for a zoom spanning the user location and the given center; the result is never
     * below the default level. Example: span level 12 with default 14 gives 14, span 16 gives 16.
     * Without a location, or when the map returns no position, the default is used.
     */
    public float doBestViewInMinMap(LatLng mapCenterLatlng) {
        float defaultZoom = DepartureApollo.getAnyCarMainPageMapDefaultLevel(true, true);
        List<LatLng> latLngList = new ArrayList<>();
        float level = -1;
        if (mCurrentLocation != null && mDepartureParam.getMap() != null) {
            latLngList.add(new LatLng(mCurrentLocation.latitude, mCurrentLocation.longtitude));
            latLngList.add(mapCenterLatlng);
            CameraPosition2 cameraPosition = mDepartureParam.getMap().calculateZoomToSpanLevelForElements(null,latLngList,20,20,0,0,mapCenterLatlng);
            if (cameraPosition != null) {
                level = (float) cameraPosition.zoom;
            } else {
                Logger2.info("departure", " doBestViewInMinMap-level cameraPosition is null...");
            }
        }

        level = level < defaultZoom ? defaultZoom : level;
        return level;
    }
    /**
     * Snaps to the recommend entry whose point equals the current center; with no match the marks
     * are just redrawn.
     */
    void updateRecommendDepartureMarksAndAdsorb(){
        // 更新推荐点信息
        LatLng mapCenter = getMapCenterLatlng();
        updateRecommendDepartureMarksAndAdsorb(DepartureLoadingTask.findSameAddr(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), mapCenter));

    }

    /**
     * Uses the fence best level for the found point when positive; otherwise passes null so the
     * current zoom is kept.
     */
    void updateRecommendDepartureMarksAndAdsorbByLevel(RpcPoi found, String operation) {
        float level = -1;
        if(found != null){
            LatLng departurePosition = new LatLng(found.base_info.lat, found.base_info.lng);
            level = FenceController.getBestLevelInFenceControllerVersion(this.configInfoProvider != null ? DepartureApollo.getMinLevelValVersion(this.configInfoProvider.getPageId(), this.isVersion8Min) : 14f, mDepartureParam.getMap(), departurePosition, mPadding);
        }
        if (level > 0) {
            updateRecommendDepartureMarksAndAdsorb(found, null, true, level);
        } else {
            updateRecommendDepartureMarksAndAdsorb(found, null, true,null);
        }
    }

    void updateRecommendDepartureMarksAndAdsorb(final RpcPoi rpcPoi){
        updateRecommendDepartureMarksAndAdsorb(rpcPoi, null ,true,null);
    }

    /**
     * Marker and camera work must run on the main looper; other threads post it through
     * UiThreadHandler.
     */
    void updateRecommendDepartureMarksAndAdsorb(final RpcPoi nextAdsorptionAddr, final Padding2 padding, final boolean animate, Float targetZoomLevel){
        if(Looper.myLooper() == Looper.getMainLooper()){
            updateRecommendDepartureMarksAndAdsorbInternal(nextAdsorptionAddr, padding, animate,targetZoomLevel);
        }else{
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecommendDepartureMarksAndAdsorbInternal(nextAdsorptionAddr, padding, animate,targetZoomLevel);
                }
            });
        }
    }

    /**
     * Redraws the marks and moves the camera to the adsorb point. Nothing happens when stopped,
     * when the param model is null, or when marks are hidden.
     */
    private void updateRecommendDepartureMarksAndAdsorbInternal(RpcPoi nextAdsorptionAddr, Padding2 padding, boolean animate, Float targetZoomLevel){
        // 添加推荐点数据
        if(mDepartureParam == null || !isControllerStart || !recommendDepartureController.isShowMarker()){
            return;
        }
        recommendDepartureController.addRecommendDepartureMarks(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(),
                new DefaultRDMarkClickListener(mDepartureParam, getHpDepartureMarker(), new IControllerMessageCallBack() {
                    @Override
                    public boolean isVersionMin() {
                        return DepartureController80.this.isVersion8Min;
                    }

                    @Override
                    public boolean isNeedTrriger() {
                        return isAllowTigger;
                    }
                }, mapOperationTriggerListener, DepartureControllerType.DEPARTURE_V8),
                nextAdsorptionAddr);

        // 名称绘制要在添加Marker之后才开始
        if (!isDisplayNameWithAdsorbPoint && getMapCenterLatlng() != null) {
            recommendDepartureController.updateRecommendMarkerName(getMapCenterLatlng());
        }

        if(nextAdsorptionAddr == null){
            return;
        }

        this.adsorptionAddr = nextAdsorptionAddr;
        // 这里尝试跳转到最近的吸附点
        LatLng locationLatlng = getMapCenterLatlng();
        // Already on the adsorb point: nothing to animate. The method then goes on only for a
        // pending product-change request, and clears that flag so it works just once.
        if (this.adsorptionAddr != null && LatLngUtil.isSameLatLng(locationLatlng, new LatLng(this.adsorptionAddr.base_info.lat, this.adsorptionAddr.base_info.lng))) {
            this.adsorptionAddr = null;
        }

        // Off the point: the camera moves there and the snap is tracked; zoom changes are left to
        // the caller's target level.
        if (this.adsorptionAddr != null) {
            Logger2.info(TAG, "adsorption PoiInfo existed.");
            animateCamera(new LatLng(this.adsorptionAddr.base_info.lat, this.adsorptionAddr.base_info.lng), padding, animate, targetZoomLevel);
            DepartureTrack.trackRecommendDragAdsorb(this.adsorptionAddr);
            return;
        } else {
            if (forceRequestByChangeProduct) {
                forceRequestByChangeProduct = false;
            } else {
                return;
            }
        }
        Map map = mDepartureParam.getMap();

        // 不在Fence内，不执行自动吸附逻辑
        if (!FenceController.isFenceMustAbsorb() || !fenceController.isFenceEnable() || map == null) {
            return;
        }

        // 调整地图等级到最佳
        LatLng departure = new LatLng(nextAdsorptionAddr.base_info.lat, nextAdsorptionAddr.base_info.lng);
        CameraPosition2 cameraPosition = map.getCameraPosition();
        if (cameraPosition != null) {
            // A positive caller zoom wins when it differs from the current one; otherwise the
            // fence best level is used. Example: target 17 at zoom 15 animates to 17; target 15 at
            // 15 does nothing.
            if(targetZoomLevel != null) {
                if (targetZoomLevel > 0 && cameraPosition.zoom != targetZoomLevel) {
                    animateCamera(departure, padding, animate, targetZoomLevel);
                }
            } else{
                float level = FenceController.getBestLevelInFenceControllerVersion(this.configInfoProvider != null ? DepartureApollo.getMinLevelValVersion(this.configInfoProvider.getPageId(), this.isVersion8Min) : 14f, map, departure, padding);
                if (level > 0 && cameraPosition.zoom != level) {
                    animateCamera(departure, padding, animate, level);
                }
            }
        }
    }

    /**
     * Works only once stable, and compares against lastZoom. Example: last 15, now 16 gives "in";
     * last 16, now 14 gives "out". The first check, at -1, always gives "in".
     */
    private void checkZoomChanged() {
        //地图状态稳定后判断缩放层级
        if(isMapStable && mDepartureParam.getMap().getCameraPosition() != null && lastZoom != mDepartureParam.getMap().getCameraPosition().zoom){
            String zoomDest = lastZoom < mDepartureParam.getMap().getCameraPosition().zoom ? "in" : "out";
            lastZoom = (float) mDepartureParam.getMap().getCameraPosition().zoom;
            onZoomChanged(zoomDest);
        }
    }

    /**
     * Runs stable handling at once and also opens the enableMapStable gate for later callbacks.
     */
    public void forceMapStable() {
        if(!enableMapStable){
            enableMapStable = true;
        }
        handleMapStable();
    }

    /*package*/ DepartureLatLngInfo getDepartureMarkerLatLng() {
        LatLng latLng = (mDepartureParam != null && mDepartureParam.getMap() != null &&
                mDepartureParam.getMap().getCameraPosition() != null) ? mDepartureParam.getMap().getCameraPosition().target : null;
        String mapType = mDepartureParam.getMapSdkType();
        boolean isGoogle = "gmap".equals(mapType) || "imap".equals(mapType);
        String sysType = isGoogle ? "wgs84" :
                "gcj02";
        return new DepartureLatLngInfo(latLng, sysType);
    }

    /**
     * Unregisters first, so calling it twice does not add the same listener twice; the one
     * Listener object serves both camera and gesture callbacks.
     */
    private void registerListener() {
        unRegisterListener();
        Map map = mDepartureParam.getMap();
        if (map == null) {
            return;
        }
        map.addCameraChangeListener((Map.CameraChangeListener) listener);
        map.addMapAllGestureListener((Map.MapAllGestureListener) listener);
    }

    /**
     * Errors while removing are swallowed, so stop always continues past this step.
     */
    private void unRegisterListener() {
        try {
            Map map = mDepartureParam.getMap();
            if (map == null) {
                return;
            }
            map.removeCameraChangeListener((Map.CameraChangeListener) listener);
            map.removeMapAllGestureListener((Map.MapAllGestureListener) listener);
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters first so the receiver is never registered twice; registration errors are
     * swallowed, which leaves network recovery off.
     */
    private void registerNetworkReceiver(){
        try {
            unRegisterNetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mDepartureParam.getContext().registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void unRegisterNetworkReceiver(){
        try {
            mDepartureParam.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    /*package*/ String getBusinessId() {
        return mDepartureParam == null ? "null" : mDepartureParam.getBizId() + "";
    }

    /*package*/ int getBusinessIdInt() {
        return mDepartureParam == null ? 0 : mDepartureParam.getBizId();
    }

    /**
     * isDraging is read before it is cleared, so checkMapStopMove learns whether this stable state
     * ended a drag. The zoom check runs after stable handling.
     */
    private void handleMapStable(){
        boolean tmp = isDraging;
        isMapStable = true;
        checkMapStopMove(tmp);
        isDraging = false;
        checkZoomChanged();
    }

    /**
     * 检查网络是否已经连接
     */
    private boolean checkNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    /**
     * Short form: keeps padding and zoom and animates.
     */
    void animateCamera(LatLng latLng) {
        animateCamera(latLng, null, true, null);
    }

    /**
     * Padding is applied before the update is built, so centering uses the new insets. The earlier
     * animation is stopped first. With animate true the move takes 100 ms; otherwise it is
     * instant. A null point does nothing.
     */
    void animateCamera(LatLng latLng, Padding2 padding, boolean animate, Float targetZoomLevel) {
        if (latLng == null) {
            return;
        }
        if (padding != null) {
            Logger2.info("departure", "set map padding left:%s top:%s right:%s bottom:%s", padding.left, padding.top, padding.right, padding.bottom);
            mDepartureParam.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        mDepartureParam.getMap().stopAnimation();
        CameraUpdate update;
        if (targetZoomLevel != null) {
            update = CameraUpdateFactory.newCenterZoom(latLng, targetZoomLevel.floatValue());
        } else {
            update = CameraUpdateFactory.newCenter(latLng);
        }
        if (animate) {
            update.getParams().animated = true;
            mDepartureParam.getMap().animateCameraWithDuration(update, 100, null);
        } else {
            mDepartureParam.getMap().moveCamera(update);
        }
        Logger2.info("departure", "animateCamera latlng: " + latLng);
    }



    /**
     * Reacts only to connectivity broadcasts while started. Going from offline to online, with no
     * address and a stable map, retries stable handling at once and marks that retry for the next
     * result.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isControllerStart) {
                    boolean connected = checkNetworkConnected(context);
                    if (connected && !networkConnected && DepartureLocationStore.getInstance().getDepartureAddress() == null && isMapStable) {
                        checkMapStopMove(false);
                        recoverNetworkRequest = true;
                    }
                    networkConnected = connected;
                }
            }
        }
    }

    @Override
    public void setConfigInfoProvider(IConfigInfoProvider configInfoProvider) {
        // The provider is also passed down, so both controllers use the same page ids.
        this.configInfoProvider = configInfoProvider;
        if (recommendDepartureController!=null) {
            recommendDepartureController.setConfigInfoProvider(configInfoProvider);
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
    public void setBubbleClick(View.OnClickListener listener) {
        // Stored for pins made later, and applied now if a pin already exists.
        mBubbleClickListener = listener;
        if (hpDepartureMarker != null) {
            DepartureMarkerWrapperView departureMarker = hpDepartureMarker.getMarker();
            if (departureMarker != null) {
                departureMarker.setOnClickListener(mBubbleClickListener);
            }
        }
    }

    @Override
    public void addMapOperationTriggerListener(IMapOperationTriggerListener listener) {
        Logger2.info("departure", "addMapOperationTriggerListener" + (listener == null));
        mapOperationTriggerListener = listener;
    }

    /**
     * Clears the stored listener whichever one is passed.
     */
    @Override
    public void removeMapOperationTriggerListener(IMapOperationTriggerListener listener) {
        Logger2.info("departure", "removeMapOperationTriggerListener" + (listener == null));
        mapOperationTriggerListener = null;
    }

    /**
     * 按线性插值逐步调整地图的上下padding
     */
    @Override
    public void startMapStyleAnimation(long duration, final Padding2 targetPadding, final DepartureAnimationCallback callback, final boolean isMinToMAx) {
        final Map mMap = mDepartureParam.getMap();
        if (null == mMap || null == mMap.getCameraPosition()) {
            Logger2.info("departure", "startMapStyleAnimation-1-null == mMap || null == mMap.getCameraPosition()");
            return;
        }
        int paddingBottom = 0;
        if (targetPadding != null) {
            paddingBottom = targetPadding.bottom;
        }
        // 去重
        if (isMinToMaxAnimation && lastPaddingBottom == paddingBottom) {
            Logger2.info("departure", "startMapStyleAnimation isMinToMaxAnimation: " + isMinToMaxAnimation + " lastPaddingBottom: " + lastPaddingBottom + " return");
            return;
        }
        lastPaddingBottom = paddingBottom;
        final LatLng center = mMap.getCameraPosition() == null ? null : mMap.getCameraPosition().target;

        Logger2.info("departure",
                "startMapStyleAnimation-1-targetPadding==" + (targetPadding != null ? targetPadding : "null")
                        + "--center=" + center + "--isMinToMAx==" + isMinToMAx);
        final Padding2 fromPadding = mMap.getPadding();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, (float) MAX_ANIMATION_VALUE);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatorPercent = (Float) valueAnimator.getAnimatedValue();
                if (fromPadding != null && targetPadding != null) {
                    int top = fromPadding.top + (int) ((targetPadding.top - fromPadding.top) * animatorPercent / (float) MAX_ANIMATION_VALUE);
                    int bottom = fromPadding.bottom + (int) ((targetPadding.bottom - fromPadding.bottom) * animatorPercent / (float) MAX_ANIMATION_VALUE);
                    mMap.setPadding(0, top, 0, bottom);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                if (mMap != null && mMap.getUiSettings2() != null) {
                    mMap.getUiSettings2().setAllGesturesEnabled(false);
                }
                if (isMinToMAx) {
                    isMinToMaxAnimation = true;
                }
            }

            // On normal end: gestures come back, the callback gets the fence condition, the zoom
            // is fitted, and min mode is set to the opposite of the animation's direction. A
            // cancel only restores gestures and clears the min-to-max flag.
            public void onAnimationEnd(Animator animation) {
                if (mMap != null && mMap.getUiSettings2() != null) {
                    mMap.getUiSettings2().setAllGesturesEnabled(true);
                }
                if (callback != null) {
                    callback.animationtEnd(FenceController.isinFenceCondition());
                }
                doBestView();

                if (isMinToMAx) {
                    setIsMin(false);
                } else {
                    setIsMin(true);
                }
                if (isMinToMAx) {
                    isMinToMaxAnimation = false;
                }
                Log.i("###############", "onAnimationEnd isMinToMax: " + isMinToMAx);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mMap != null && mMap.getUiSettings2() != null) {
                    mMap.getUiSettings2().setAllGesturesEnabled(true);
                }
                if (isMinToMAx) {
                    isMinToMaxAnimation = false;
                }
                Log.i("###############", "onAnimationCancel isMinToMax: " + isMinToMAx);
            }
        });
        animator.start();
    }

    /**
     * Applies all four target padding values at once, with no animation and no zoom change.
     */
    @Override
    public void startMapStyleAnimation(Padding2 targetPadding) {
        final Map mMap = mDepartureParam.getMap();
        Logger2.info("departure", "startMapStyleAnimation-2-targetPadding=" + targetPadding);
        if (null == mMap || null == mMap.getCameraPosition() || targetPadding == null) {
            Logger2.info("departure", "startMapStyleAnimation-2-null == mMap || null == mMap.getCameraPosition()");
            return;
        }
        mMap.setPadding(targetPadding.left, targetPadding.top, targetPadding.right, targetPadding.bottom);
    }

    /**
     * Inside a fence, it zooms to the fence best level when positive and different. Elsewhere,
     * visitor mode or missing location permission keeps the current zoom, and any other case uses
     * the remote default for the current mode.
     */
    private void doBestView() {
        Map map = mDepartureParam.getMap();
        if (map == null) {
            return;
        }
        if (FenceController.isinFenceCondition()) {
            float levelValVersion = 14f;
            if (this.configInfoProvider != null) {
                levelValVersion = DepartureApollo.getMinLevelValVersion(this.configInfoProvider.getPageId(), this.isVersion8Min);
            }
            if (map.getCameraPosition() != null && map.getCameraPosition().target != null) {
                LatLng target = map.getCameraPosition().target;
                float level = FenceController.getBestLevelInFenceControllerVersion(levelValVersion, this.mDepartureParam.getMap(), target, mPadding);
                if (level > 0 && level != map.getCameraPosition().zoom) {
                    CameraUpdate update = CameraUpdateFactory.zoomTo(level);
                    map.moveCamera(update);
                }
            }
        } else {
            boolean noPermission = false;
            if (mContext != null) {
                noPermission = !DepartureUtil.isHasLocationPermission(mContext);
            }
            boolean visitMode = mDepartureParam != null && mDepartureParam.isVisitorMode();
            boolean useCurrent = visitMode || noPermission;

            boolean setCurrent = useCurrent && (map.getCameraPosition() != null);

            float defaultLevel = setCurrent ? (float) map.getCameraPosition().zoom
                    : DepartureApollo.getAnyCarMainPageMapDefaultLevel(this.isVersion8Min, true);
            CameraUpdate update = CameraUpdateFactory.zoomTo(defaultLevel);
            map.moveCamera(update);
        }
    }

    @Override
    public void setDisplayNameWithAdsorbPoint(boolean isDisplayNameWithAdsorbPoint) {
        Logger2.info("departure", "setDisplayNameWithAdsorbPoint--isDisplayNameWithAdsorbPoint= " + isDisplayNameWithAdsorbPoint);
        this.isDisplayNameWithAdsorbPoint = isDisplayNameWithAdsorbPoint;
        if (!isDisplayNameWithAdsorbPoint && mDepartureParam != null && mDepartureParam.getMap() != null && mDepartureParam.getMap().getCameraPosition() != null) {
            LatLng mapCenterLat = mDepartureParam.getMap().getCameraPosition().target;
            if (recommendDepartureController != null) {
                recommendDepartureController.updateRecommendMarkerName(mapCenterLat);
            }
        }
    }

    @Override
    public void setIsMin(boolean isMin) {
        Logger2.info("departure", "setIsMin--isMin=" + isMin);
        isVersion8Min = isMin;
    }

    /**
     * Read by onMapStopMove and, through the click callbacks, by recommend markers to decide
     * whether a drag may fire the min-to-max callback.
     */
    @Override
    public void setAllowDragTrigger(boolean isAllowTrigger) {
        isAllowTigger = isAllowTrigger;
    }

    /**
     * The fence best level is tried only when a padding was stored before; otherwise, or when it
     * is not positive, the remote default level is used. The zoom animates over 250 ms.
     */
    @Override
    public void doDepartureBestView() {
        Map map = mDepartureParam.getMap();
        if (map == null) {
            return;
        }
        float defaultZoom = DepartureApollo.getDefaultLevelValVersion();
        float levelValVersion = 14f;
        if (this.configInfoProvider != null) {
            levelValVersion = DepartureApollo.getMinLevelValVersion(this.configInfoProvider.getPageId(), this.isVersion8Min);
        }
        float level = -1;
        if (map.getCameraPosition() != null) {
            LatLng target = mDepartureParam.getMap().getCameraPosition().target;
            Padding2 mPadding2 = this.mPadding;
            if (target != null && mPadding2 != null) {
                level = FenceController.getBestLevelInFenceControllerVersion(levelValVersion, this.mDepartureParam.getMap(), target, mPadding);
            }
        }

        CameraUpdate update = CameraUpdateFactory.zoomTo(level > 0 ? level : defaultZoom);
        map.animateCameraWithDuration(update, 250, null);
    }

    @Override
    public void removeRecommendMarker() {
        if (recommendDepartureController != null) {
            recommendDepartureController.removeRecommendDepartureMarks();

        }
    }

    /**
     * One object receives every camera and gesture callback; most gestures just return false so
     * the map keeps handling them.
     */
    class Listener implements Map.CameraChangeListener,Map.MapAllGestureListener {
        @Override
        public boolean onScroll(float dx, float dy) {
            isGestureTriggerd = true;
            if (!isDraging) {
                Logger2.debug("departure", "onScroll " + getBusinessId());
                if (mDepartureParam != null && DepartureUtil.isDenyDisplayInVisitorMode(mContext, mDepartureParam.isVisitorMode(), isHasGetDeparture)) {
                    Logger2.debug("departure", "visitor mode，no loc permission，no display departure");
                } else {
                    onStartDragging();
                    addDepartureMarker();
                }
                setOperation("drag_map");
                isDraging = true;
                if (isVersion8Min && mapOperationTriggerListener != null) {
                    mapOperationTriggerListener.onMapOperationTriggerV8(1);
                }
            }
            if(!isDraged4Track){
                isDraged4Track = true;
            }
            DepartureController80.setHasDragged(true);

            if (isMapStable) {
                lastLoadingTaskId.getAndIncrement();
                isMapStable = false;
            }
            return false;
        }

        /**
         * Any camera change opens the stable gate and marks the map unstable. With fence snapping
         * on, it draws a line from the center to the target recommend point while inside the
         * current fence, and removes it at the point, when stopped, or outside.
         */
        @Override
        public void onCameraChange(CameraPosition2 cameraPosition) {
            if (!enableMapStable) {
                enableMapStable = true;
            }
            if (isMapStable) {
                isMapStable = false;
            }
            if (FenceController.isFenceMustAbsorb() && recommendDepartureController.isShowMarker() && fenceController.isFenceEnable()) {
                FenceInfo currentFencInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                if (fenceController.positionIsInFence(currentFencInfo, cameraPosition.target)) {
                    RpcPoi target = fenceController.findTargetRecommend(cameraPosition.target, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                    if (target != null) {
                        LatLng departurePosition = new LatLng(target.base_info.lat, target.base_info.lng);
                        if (cameraPosition.target.equals(departurePosition) || !isControllerStart) {// 相等或者外部强制stop了
                            fenceController.removeLine(); // 移除线
                        } else {
                            fenceController.addLine(departurePosition, cameraPosition.target);
                        }
                    }
                } else {
                    fenceController.removeLine(); // 移除线
                }
            }
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            // In min mode a double tap sends trigger 6 to the operation listener.
            Logger2.info("departure", "onDoubleTap--isVersion6XMin=="+isVersion8Min);
            if (isVersion8Min && mapOperationTriggerListener != null) {
                mapOperationTriggerListener.onMapOperationTriggerV8(6);
            }
            return false;
        }



        /**
         * Finger down blocks stop-move handling until onUp.
         */
        @Override
        public boolean onDown(float x, float y) {
            Logger2.debug("departure", "onDown");
            isTouchUp = false;
            return false;
        }

        @Override
        public boolean onMove(float dx, float dy) {
            return false;
        }



        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        /**
         * Runs the deferred stable check only when the center has moved off the cached departure
         * point, so a tap without movement does not start a lookup.
         */
        @Override
        public boolean onUp(float x, float y) {
            String businessId = getBusinessId();
            Logger2.debug("departure", "onUp " + businessId);
            isTouchUp = true;

            if (!LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), getMapCenterLatlng())) {
                checkMapStopMove(false);
                checkZoomChanged();
            }
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTapDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTapMove(float dx, float dy) {
            return false;
        }

        @Override
        public boolean onDoubleTapUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onTwoFingerSingleTap() {
            return false;
        }

        /**
         * Callbacks before the gate opens are dropped, and the gesture flags reset. Otherwise
         * stable handling runs first, because it reads those flags.
         */
        @Override
        public void onMapStable() {
            Logger2.debug("departure", "onMapStable " + getBusinessId() + " dep obj:" + DepartureController80.this.toString());
            if (!enableMapStable) {
                isGestureTriggerd = false;
                isTwoFingerMoveAgainst = false;
                Logger2.debug("departure", "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }
            handleMapStable();
            isTwoFingerMoveAgainst = false;
            isGestureTriggerd = false;
        }


        @Override
        public boolean onTwoFingerDown() {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveHorizontal(float dx) {
            return false;
        }

        @Override
        public boolean onTwoFingerMoveVertical(float dy) {
            return false;
        }

        /**
         * A pinch sets the flag read by onMapStopMove and onZoomChanged; in min mode it sends
         * trigger 3.
         */
        @Override
        public boolean onTwoFingerMoveAgainst(PointF pointA, PointF pointB, double dx, double dy) {
            isTwoFingerMoveAgainst = true;

            if (isVersion8Min && mapOperationTriggerListener != null) {
                mapOperationTriggerListener.onMapOperationTriggerV8(3);
            }
            return false;
        }

        @Override
        public boolean onTwoFingerUp() {
            return false;
        }

        @Override
        public boolean onTwoFingerRotate(PointF pointA, PointF pointB, float rotate) {
            return false;
        }
    }

    /**
     * Null when the param model, map or camera position is missing; callers pass this null on to
     * LatLngUtil.isSameLatLng.
     */
    LatLng getMapCenterLatlng() {
        return mDepartureParam != null && mDepartureParam.getMap() != null && mDepartureParam.getMap().getCameraPosition() != null ? mDepartureParam.getMap().getCameraPosition().target : null;
    }

    /**
     * 0 without a pin; addDepartureMarker treats 0 as a broken pin and rebuilds it.
     */
    public int getDepartureMakeHeight() {
        if (hpDepartureMarker != null&&mDepartureParam!=null) {
            return hpDepartureMarker.getMakerHeight(mDepartureParam);
        }
        return 0;
    }


    @Override
    public void updateCurrentLocation(Location location){
        if(location == null){
            return;
        }

        this.mCurrentLocation = location;
    }

    /**
     * Applies a reverse-lookup result directly. With marks hidden, the raw address is stored and
     * the camera jumps there. Otherwise the nearest recommend adsorb point wins, then a recommend
     * point equal to the address, and only then the raw address. Each path stores, tracks and
     * moves without animation.
     */
    @Override
    public void changeDepartureLocation(ReverseStationsInfo info, Padding2 padding, Float level) {
        Logger2.info("departure", "changeDepartureLocation locationandpoiinfo");
        if (info ==null) {
            return;
        }
        if (!isStarted()) {
            start();
        }
        mPadding = padding;
        DepartureLocationStore.getInstance().setReverseResult(info);
        DepartureLocationStore.getInstance().setIsFirstLaunch(false);
        LatLng locationLatlng = new LatLng(info.getDepartureAddress().base_info.lat, info.getDepartureAddress().base_info.lng);
        String specialPoiList = info.specialPoiList;
        if (getRecommendDepartureController().isShowMarker() == false) {
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info,
                    locationLatlng,
                    specialPoiList,
                    mDepartureParam.getBizId(),
                    mNeedNotify,
                    "unknown",
                    "none",
                    mDepartureParam.getDepartureType(),
                    DepartureControllerType.DEPARTURE_V8);

            FenceInfo currentFencInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            RpcPoi departureAddress1 = info.getDepartureAddress();
            DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                    DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_no_show_rec",//eg:backtoloc_location_and_poi_no_show_rec
                    currentFencInfo == null ? "location_and_poi_no_fence" : currentFencInfo.fenceId,
                    departureAddress1 == null ? "" : departureAddress1.searchId,
                    departureAddress1 == null ? null : departureAddress1.base_info);

            Logger2.info("departure", "changeDepartureLocation location_and_poi_no_show_rec move to %s", departureAddress1 == null ? "" : departureAddress1.toString());
            animateCamera(locationLatlng, padding, false, level);
            return;
        }
        // The adsorb point's fence best level replaces the caller's zoom when positive; for
        // example 17 replaces 15, while -1 keeps 15.
        RpcPoi initialNearbyAdsorptionRpcPoi = DepartureLoadingTask.findRecommendAdsorbPoint(info.getRecStartPoints());// 查找最近的推荐吸附点
        if (initialNearbyAdsorptionRpcPoi != null) {
            LatLng departurePosition = new LatLng(initialNearbyAdsorptionRpcPoi.base_info.lat, initialNearbyAdsorptionRpcPoi.base_info.lng);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info, departurePosition, initialNearbyAdsorptionRpcPoi, specialPoiList
                , mDepartureParam.getBizId(), mNeedNotify, "unknown", "backend", mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8);
            FenceInfo currentFencInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                    DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_absorb_rec",
                    currentFencInfo == null ? "location_and_poi_no_fence" : currentFencInfo.fenceId,
                    initialNearbyAdsorptionRpcPoi.searchId, initialNearbyAdsorptionRpcPoi.base_info);
            Logger2.info("departure", "changeDepartureLocation location_and_poi_absorb_rec move to %s", initialNearbyAdsorptionRpcPoi.toString());

            LatLng minLevelLatlng = new LatLng(initialNearbyAdsorptionRpcPoi.base_info.lat, initialNearbyAdsorptionRpcPoi.base_info.lng);
            float minLevel = FenceController.getBestLevelInFenceControllerVersion(this.configInfoProvider != null ? DepartureApollo.getMinLevelValVersion(this.configInfoProvider.getPageId(), this.isVersion8Min) : 14f, mDepartureParam.getMap(), minLevelLatlng, padding);
            Float zoomL = minLevel > 0 ? Float.valueOf(minLevel) : level;

            updateRecommendDepartureMarksAndAdsorb(initialNearbyAdsorptionRpcPoi, padding, false, zoomL);
        } else {// 在所有推荐吸附的点中查找相同的点
            RpcPoi sameAddr = DepartureLoadingTask.findSameAddr(info.getRecStartPoints(), locationLatlng);
            if (sameAddr != null) {
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info,
                        locationLatlng,
                        sameAddr,
                        specialPoiList,
                        mDepartureParam.getBizId(),
                        mNeedNotify,
                        "unknown",
                        "backend",
                        mDepartureParam.getDepartureType(),
                        DepartureControllerType.DEPARTURE_V8);

                FenceInfo currentFencInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                        DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_same_addr",
                        currentFencInfo == null ? "location_and_poi_no_fence" : currentFencInfo.fenceId,
                        sameAddr.searchId, sameAddr.base_info);
                Logger2.info("departure", "changeDepartureLocation location_and_poi_same_addr move to %s", sameAddr.toString());

                LatLng minLevelLatlng = new LatLng(sameAddr.base_info.lat, sameAddr.base_info.lng);
                float minLevel = FenceController.getBestLevelInFenceControllerVersion(this.configInfoProvider != null ? DepartureApollo.getMinLevelValVersion(this.configInfoProvider.getPageId(), this.isVersion8Min) : 14f, mDepartureParam.getMap(), minLevelLatlng, padding);
                Float zoomL = minLevel > 0 ? Float.valueOf(minLevel) : level;
                updateRecommendDepartureMarksAndAdsorb(sameAddr, padding, false, zoomL);
            } else {
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(info,
                        locationLatlng,
                        specialPoiList,
                        mDepartureParam.getBizId(),
                        mNeedNotify,
                        "unknown",
                        "none",
                        mDepartureParam.getDepartureType(),
                        DepartureControllerType.DEPARTURE_V8);

                FenceInfo currentFencInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                RpcPoi departureAddress1 = info.getDepartureAddress();
                DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(),
                        DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_no_rec",
                        currentFencInfo == null ? "location_and_poi_no_fence" : currentFencInfo.fenceId,
                        departureAddress1 == null ? "no_search_id" : departureAddress1.searchId,
                        departureAddress1 == null ? null : departureAddress1.base_info);
                Logger2.info("departure", "changeDepartureLocation location_and_poi_no_rec move to %s", departureAddress1 == null ? "no_start" : departureAddress1.toString());

                // No recommend match: the camera goes to the raw point with the caller's zoom, and
                // the marks are redrawn without snapping.
                animateCamera(locationLatlng, padding, false, level);
                updateRecommendDepartureMarksAndAdsorb(null, padding, false, level);
            }
        }

    }

    /**
     * Static accessors for the flag that onScroll sets; shared by every controller.
     */
    public static boolean isHasDragged() {
        return hasDragged;
    }

    public static void setHasDragged(boolean hasDragged) {
        DepartureController80.hasDragged = hasDragged;
    }

    @Override
    public void setIsFirstLaunch(boolean isFirstLaunch) {
        DepartureLocationStore.getInstance().setIsFirstLaunch(isFirstLaunch);
    }

    @Override
    public void setSugRecPoi(RpcPoi sugRecPoi) {
        DepartureLocationStore.getInstance().setSugRecPoi(sugRecPoi);
    }

    @Override
    public void setOperation(String operation) {
        DepartureLocationStore.getInstance().setOperation(operation);
    }

    @Override
    public void setIsReplaceWithLocation(boolean isRelaceWithLocation) {
        DepartureLocationStore.getInstance().setIsNeedReplaceWithLocation(isRelaceWithLocation);
    }

    /**
     * 执行强制请求dep
     */
    @Override
    public void forcePerformTask(boolean setUserSelected, final String address, LatLng departureLatlng, float level, Padding2 padding) {
        mMove2AdsorbPoint = setUserSelected;
        mNeedNotify = true;

        mPadding = padding;
        // 标识由切换产品引起的强制请求
        if ("change_product".equals(DepartureLocationStore.getInstance().getOperation())) {
            forceRequestByChangeProduct = true;
        } else {
            forceRequestByChangeProduct = false;
        }
        // 在围栏内
        if (FenceController.isinFenceCondition()) {
            // 强制调整地图level
            if (mDepartureParam != null) {
                Map map = mDepartureParam.getMap();
                if (map != null) {
                    float levelValVersion = 14f;
                    if (this.configInfoProvider != null) {
                        levelValVersion = DepartureApollo.getMinLevelValVersion(this.configInfoProvider.getPageId(), this.isVersion8Min);
                    }
                    float defaultZoom = FenceController.getBestLevelInFenceControllerVersion(levelValVersion, map, departureLatlng, padding);
                    if (defaultZoom > 0) {
                        level = defaultZoom;
                    }
                }
            }
        }
        Logger2.info("departure", "forcePerformTask-latLng"+departureLatlng);
        animateCamera(departureLatlng, padding, false, level);
        DepartureLatLngInfo departureLatLngInfo = new DepartureLatLngInfo(departureLatlng, address);
        DepartureLoadingTask80.performNewTask(departureLatLngInfo, this, true, lastLoadingTaskId.incrementAndGet(), true);
    }

    // 在Store控制 获取当前页面的mapDragTimes
    public static void resetMapDragTimes() {
        DepartureLocationStore.getInstance().setMapDragTimes(0);
    }

    /**
     * The fence is drawn and stored even when it has no id, and the method then stops. Snapping to
     * the adsorb point happens only when the fence asks for it (infenceAbsorb > 0). The point's
     * best level is used when positive; otherwise the caller's zoom.
     */
    @Override
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding2 padding, float zoom) {
        if (stationFencePoi == null) {
            return;
        }
        fenceController.fenceDrawOrRemove(stationFencePoi.fenceInfo, null);
        DepartureLocationStore.getInstance().setCurrentFenceInfo(stationFencePoi.fenceInfo);
        DepartureLocationStore.getInstance().setCurrentRecommendPoi(stationFencePoi.areaRecPoi);
        if (stationFencePoi.fenceInfo == null || TextUtils.isEmpty(stationFencePoi.fenceInfo.fenceId)) {
            return;
        }

        RpcPoi rpcPoi = DepartureLoadingTask.findRecommendAdsorbPoint(stationFencePoi.areaRecPoi);
        if (stationFencePoi.fenceInfo.infenceAbsorb > 0 && rpcPoi != null) {
            LatLng departurePosition = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rpcPoi, rpcPoi.base_info.is_recommend_absorb == 1,
                    departurePosition, mDepartureParam.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(),
                    "select_function", "station",
                    DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
            needNotifyAddressByStartDrag = false;
            DepartureTrack.trackDeparturePoiInfo(true,
                    recommendDepartureController.isShowMarker(),
                    "set_station_fence",
                    stationFencePoi.fenceInfo.fenceId, rpcPoi.searchId, rpcPoi.base_info);
            Logger2.info("departure", "setStationFencePoi set station fence, move to %s", rpcPoi.toString());
        }

        float level = -1.0f;
        if (rpcPoi != null) {
            LatLng rpcLatlng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            float defaultZoom = this.configInfoProvider != null ? DepartureApollo.getMinLevelValVersion(this.configInfoProvider.getPageId(), this.isVersion8Min) : 14f;
            level = FenceController.getBestLevelInFenceControllerVersion(defaultZoom , mDepartureParam.getMap(), rpcLatlng, padding);
        }
        if (level > 0) {
            updateRecommendDepartureMarksAndAdsorb(rpcPoi, padding, false, level);
        } else {
            updateRecommendDepartureMarksAndAdsorb(rpcPoi, padding, false, zoom);
        }
    }

    /**
     * Like setStationFencePoi, but an adsorb point is always snapped to. Without one, the first
     * area point only sets the camera and zoom, and the address is not changed.
     */
    @Override
    public void setStationFunctionAreaFence(StationV2FunctionAreaList stationV2FunctionAreaList, StationV2FunctionArea stationV2FunctionArea, Padding2 padding, float zoom) {
        if (stationV2FunctionAreaList == null || stationV2FunctionArea == null) {
            return;
        }
        fenceController.fenceDrawOrRemove(stationV2FunctionAreaList.fenceInfo, null);
        DepartureLocationStore.getInstance().setCurrentFenceInfo(stationV2FunctionAreaList.fenceInfo);
        DepartureLocationStore.getInstance().setCurrentRecommendPoi(stationV2FunctionArea.areaRecPoi);
        if (stationV2FunctionAreaList.fenceInfo == null || TextUtils.isEmpty(stationV2FunctionAreaList.fenceInfo.fenceId)) {
            return;
        }

        RpcPoi rpcPoi = DepartureLoadingTask.findRecommendAdsorbPoint(stationV2FunctionArea.areaRecPoi);
        // 有围栏数据就默认吸附
        if (rpcPoi != null) {
            LatLng departurePosition = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(rpcPoi, rpcPoi.base_info.is_recommend_absorb == 1,
                    departurePosition, mDepartureParam.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(),
                    "select_function", "station",
                    DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V8, false));
            needNotifyAddressByStartDrag = false;
            Logger2.info("departure", "setStationFunctionAreaFence set station fence, move to %s", rpcPoi.toString());
        } else if (stationV2FunctionArea.areaRecPoi != null && !stationV2FunctionArea.areaRecPoi.isEmpty()) {
            rpcPoi = stationV2FunctionArea.areaRecPoi.get(0);
        }

        float level = -1.0f;
        if (rpcPoi != null) {
            LatLng rpcLatlng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            float defaultZoom = this.configInfoProvider != null ? DepartureApollo.getMinLevelValVersion(this.configInfoProvider.getPageId(), this.isVersion8Min) : 14f;
            level = FenceController.getBestLevelInFenceControllerVersion(defaultZoom, mDepartureParam.getMap(), rpcLatlng, padding);
        }
        if (level > 0) {
            updateRecommendDepartureMarksAndAdsorb(rpcPoi, padding, true, level);
        } else {
            updateRecommendDepartureMarksAndAdsorb(rpcPoi, padding, true, zoom);
        }

    }

    @Override
    public boolean isFenceEnable() {
        return fenceController.isFenceEnable();
    }

    @Override
    public FenceInfo getCurrentFenceInfo() {
        return DepartureLocationStore.getInstance().getCurrentFenceInfo();
    }

    /**
     * Stored for other code to read through getDepartureParkingCallBack.
     */
    @Override
    public void setDepartureParkingCallBack(DepartureController60.DepartureParkingCallBack mDepartureParkingCallBack) {
        this.mDepartureParkingCallBack = mDepartureParkingCallBack;
    }

    public DepartureController60.DepartureParkingCallBack getDepartureParkingCallBack() {
        return mDepartureParkingCallBack;
    }

    /**
     * Closes the static stable gate for every instance until the next camera change or
     * forceMapStable.
     */
    public static void resetEnableMapStable(){
        enableMapStable = false;
    }
}
