/*
 * Keeps a pickup pin at the map center and turns that point into a departure address. Camera and
 * gesture callbacks from the inner Listener set the isTouchUp, isMapStable and isDraging flags.
 * Once the finger is up and the camera is stable, onMapStopMove does one of three things:
 * re-announces the stored address, snaps to a recommended point inside a fence, or starts a
 * DepartureLoadingTask tagged with a fresh value of lastLoadingTaskId. Shared state (current
 * address, fence, recommended points, operation name) lives in the DepartureLocationStore
 * singleton, which this controller registers with in start() and whose lookup results come back
 * through onReceive as events. start() must run before map events are handled, and stop() detaches
 * everything and bumps the task id. Listener callbacks are posted to the UI thread, and a
 * connectivity receiver repeats the lookup when the network returns and no address is stored.
 */
package com.didi.sdk.map.mappoiselect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubbleFactory;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureCityModel;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.recommend.DefaultRDMarkClickListener;
import com.didi.sdk.map.mappoiselect.recommend.RecommendDepartureController;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.PoiEventHelper;
import com.sdk.poibase.PoiLocationHelper;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出发点控制器
 * 提供能力：
 * 1.监听地图运动事件
 * 2.更新地图绘制出发点
 * 3.位置反查
 * 4.网络恢复后重新请求
 */
public class DepartureController implements IDepartureController {

    /**
     * Callbacks fired by the dispatch methods of this class; each dispatch posts to the UI thread
     * through UiThreadHandler and calls every registered listener in insertion order. The first
     * scroll of a drag produces onStartDragging. onReceive later produces
     * onDepartureAddressChanged or onFetchAddressFailed for the lookup result, and
     * onDepartureCityChanged follows from detectCity.
     */
    public interface OnDepartureAddressChangedListener {
        /**
         * 地图开始拖动
         */
        void onStartDragging();

        /**
         * 拖动地图结束，匹配中
         * @param centerLatLng
         */
        void onDepartureLoading(final LatLng centerLatLng, String markerStatus);

        /**
         * 地图拖动结束后，出发点地址发生变化
         *
         * @param departureAddress
         */
        void onDepartureAddressChanged(DepartureAddress departureAddress);

        /**
         * 地图拖动结束后，出发点城市发生变化
         *
         * @param departureAddress
         */
        void onDepartureCityChanged(DepartureAddress departureAddress);

        /**
         * Gets the LatLng carried in obj of a WHAT_RESPONSE_ERROR_FROM_DRAG event, the point whose
         * lookup failed; the call is swallowed once when mNeedNotify is false.
         */
        void onFetchAddressFailed(final LatLng centerLatLng);

    }

    /**
     * what code of the modify-aboard-address event for a successful lookup; onReceive casts obj to
     * DepartureAddress, and a null value skips the JSON export.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;

    /**
     * what code of the same event for a failed lookup; onReceive casts obj to LatLng.
     */
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;

    /**
     * what code of the geo-fence-data-changed event; onReceive acts on it only when obj is a
     * Bundle and mContext is set.
     */
    public static final int WHAT_GEO_FENCE_ALREADY_CHANGED = 3;

    /**
     * Read as the key in the incoming Bundle and reused as the extra name on the rebroadcast
     * Intent, so both sides share one key; the value is an int array.
     */
    public static final String OLD_GEO_FENCE_DATA_KEY = "OLD_GEO_FENCE_DATA_KEY";

    /**
     * Same pairing as OLD_GEO_FENCE_DATA_KEY, for the new fence data.
     */
    public static final String NEW_GEO_FENCE_DATA_KEY = "NEW_GEO_FENCE_DATA_KEY";

    // 监听围栏变化
    public static final String ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED =
            "com.didi.sdk.map.mappoiselect.ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED";

    /**
     * Log tag used with Logger.t in addDepartureMarker.
     */
    public static final String TAG = DepartureController.class.getSimpleName();

    /**
     * Supplies the map, context, biz id, departure type and map SDK type to almost every method.
     * The constructor reads its context, so a null model fails there, and most methods call
     * getMap() on it without checking it.
     */
    private IDepartureParamModel mDepartureParam;
    /**
     * Copied at construction. It is used for the visitor-mode checks and for the
     * LocalBroadcastManager rebroadcast, while receiver registration reads the model's context
     * again.
     */
    private Context mContext;
    /**
     * 地图手势监听
     */
    private Listener listener;
    /**
     * Latest padding passed to either changeDepartureLocation overload or to forcePerformTask;
     * updateRecommendDepartureMarksAndAdsorbByLevel reuses it for the fence zoom.
     */
    private Padding2 mPadding;
    /**
     * 网络状态监听
     */
    private NetworkReceiver networkReceiver;

    /**
     * Draws and hides the recommended-point markers and finds them by position; its isShowMarker()
     * gates every snap made in updateRecommendDepartureMarksAndAdsorbInternal.
     */
    private RecommendDepartureController recommendDepartureController;
    /**
     * Owns the drawn fence and the guide line from the map center to the snap target, and answers
     * the point-in-fence and best-zoom queries used throughout.
     */
    private FenceController fenceController;

    /**
     * Generation counter for loading tasks, starting at -1. It is bumped on drag start, on a
     * scroll over a settled map, on the back_to_loc operation and in stop(), and each new
     * DepartureLoadingTask gets incrementAndGet(). getLastLoadingTaskId() exposes the current
     * value, so an older id can be told apart from the newest.
     */
    private AtomicInteger lastLoadingTaskId = new AtomicInteger(-1);
    // 吸附的地点
    private RpcPoi adsorptionAddr = null;

    private View.OnClickListener mBubbleClickListener;

    /**
     * 出发点目标位置
     */
    private LatLng mDepartureLocation;

    /**
     * 出发点大头针
     */
    private HpDepartureMarker hpDepartureMarker;

    /**
     * 是否移动到吸附点
     */
    private boolean mMove2AdsorbPoint = true;
    /**
     * 是否需要回调出发点地址改变事件
     */
    private boolean mNeedNotify = true;

    /**
     * Kept free of duplicates by addDepartureAddressChangedListener; it is iterated inside the
     * runnables the dispatch methods post to the UI thread.
     */
    private List<OnDepartureAddressChangedListener> departureAddressChangedLisnters = new ArrayList<>();

    /**
     * True between start() and stop(). start() returns early while it is set, and the network
     * receiver, the guide-line drawing and the marker refresh check it before acting.
     */
    private boolean isControllerStart = false;

    /**
     * Lets onMapStopMove re-announce the stored address when the camera settles on it unchanged.
     * It is set by start(), drag start, loading and changeDepartureLocation, and cleared after
     * each lookup result and after a station selection, so a settle right after those does not
     * push the card data again.
     */
    private boolean needNotifyAddressByStartDrag = false;

    /**
     * Last known connectivity. NetworkReceiver compares each broadcast against it to spot a change
     * from disconnected to connected, and start() samples it before the receiver is registered.
     */
    private boolean networkConnected = false;

    /**
     * Static, so one value is shared by every instance; onScroll sets it and isHasDragged() reads
     * it.
     */
    private static boolean hasDragged = false;
    /**
     * 是否转产品触发的请求
     */
    private boolean forceRequestByChangeProduct = false;

    /**
     * Last non-null location from updateCurrentLocation; read for the first-location trace and by
     * isNearBetweenDepartureAndUserLocation.
     */
    private Location mCurrentLocation;

    /**
     * This value and mBusinessExtendParams are stored as given by setCallerIdAndExtendParams and
     * read back only through the package getters; nothing in this class interprets them.
     */
    private String mBusinessCallerId;

    private String mBusinessExtendParams;

    /**
     * Set on the first scroll of a drag. While it is set, onReceive skips recording the map center
     * with PoiLocationHelper, and every modify-aboard-address event clears it.
     */
    private boolean isDraged4Track = false;

    //是否网络恢复后继续请求
    private boolean recoverNetworkRequest = false;

    /**
     * Passed to DepartureUtil.isDenyDisplayInVisitorMode in onScroll and onMapStopMove; this class
     * only reads it.
     */
    public boolean isHasGetDeparture = false;

    /**
     * 是否允许处理onMapStable
     */
    private static boolean enableMapStable = false;

    /**吸附后是否播放大头针跳动动画*/
    private static volatile boolean mNeedJumpAfterAsorb = false;

    /**
     * Builds the helper controllers, the map Listener and the network receiver but registers
     * nothing; registration happens in start().
     */
    public DepartureController(IDepartureParamModel departureParamModel) {
        mDepartureParam = departureParamModel;
        mContext = departureParamModel.getContext();
        listener = new Listener();
        networkReceiver = new NetworkReceiver();
        recommendDepartureController = new RecommendDepartureController(departureParamModel);
        fenceController = new FenceController(departureParamModel);
    }

    Location getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * Does nothing if already started. Resetting lastZoom to -1 makes the next checkZoomChanged on
     * a stable map call onZoomChanged. registerListener removes the listener before adding it.
     * Connectivity is sampled before the receiver is registered, so a broadcast arriving right
     * after registration is compared against the current state rather than the false default.
     */
    @Override
    public void start() {
        Logger2.info("departure", "departure start");
        if (isControllerStart) {
            Logger2.info("departure", "departure has started, ignored!");
            return;
        }
        Logger2.info("departure","start:%s  dep obj:%s",getBusinessId(), this.toString());

        mNeedNotify = true;
        lastZoom = -1;
        registerListener();
        DepartureLocationStore.getInstance().registerReceiver(this);
        networkConnected = checkNetworkConnected(mDepartureParam.getContext());
        registerNetworkReceiver();
        needNotifyAddressByStartDrag = true;
        isControllerStart = true;
    }


    /**
     * 改变出发点位置
     * @param target
     */
    @Override
    public void changeDepartureLocation(LatLng target, final String source, boolean move2AdsorbPoint, boolean needNotify) {
        // Short form with no padding, an animated move and a null zoom, so the current zoom is
        // kept unless a fence zoom applies.
        changeDepartureLocation(target,source,null, move2AdsorbPoint, needNotify,true, null);
    }

    /**
     * Moves the pin to target, starting the controller first if needed, and records padding and
     * flags. checkNeedMoveCamera then decides: if the camera must move, it animates there,
     * possibly at a fence zoom; if not and notification is wanted, the stored address is
     * re-announced at once. No lookup task is created here directly.
     */
    @Override
    public void changeDepartureLocation(LatLng target,final String source, Padding2 padding, boolean move2AdsorbPoint, boolean needNotify, final boolean animate, Float zoomLevel) {
        Logger2.debug("departure","changeDepartureLocation");

        if (target == null) {
            return;
        }
        if (!isStarted()) { // 如果没有启动则先启动
            start();
        }

        // Kept for later zoom calculations in updateRecommendDepartureMarksAndAdsorbByLevel; a
        // null argument clears it.
        mPadding = padding;

        //重置网络恢复继续请求的标记
        recoverNetworkRequest = false;

        // Runs only before the first pin exists and after the map view has a width, i.e. on the
        // first placement; user location, timestamp and zoom go to the trace as null when unknown.
        if (hpDepartureMarker == null && mDepartureParam.getMap().getViewWidth() != 0) {
            Double lat = null,lng = null;
            Long timeStamp = null;
            if (mCurrentLocation != null) {
                lat = mCurrentLocation.latitude;
                lng = mCurrentLocation.longtitude;
                timeStamp = mCurrentLocation.time;
            }
            Double zoom = null;
            if (mDepartureParam.getMap() != null && mDepartureParam.getMap().getCameraPosition() != null) {
                zoom = mDepartureParam.getMap().getCameraPosition().zoom;
            }
            DepartureTrack.traceFirstLocation4Departure( target.longitude,target.latitude, lng,lat, timeStamp,zoom,  move2AdsorbPoint,mDepartureParam);
        }


        Logger2.debug("departure","changeDepartureLocation move to %s", target);

        // 吸点操作
        mMove2AdsorbPoint = move2AdsorbPoint;
        // 是否需要回调出发点地址改变事件
        mNeedNotify = needNotify;
        // These values feed the next onMapStopMove and onReceive: mMove2AdsorbPoint is handed to
        // the loading task, and mNeedNotify decides whether the result reaches listeners.
        mDepartureLocation = target;

        if (mDepartureParam == null) {
            Logger2.info("departure", "changeDepartureLocation mDepartureParam is null.");
            return;
        }

        // True when the center, the stored address, its language or the requested zoom differs
        // from what the map shows; false sends control to the immediate re-announce below.
        if (checkNeedMoveCamera(target, zoomLevel)) {
            if (mDepartureLocation != null) { // 上车点不为空的情况下
                // Lets the settle after this move re-announce the stored address if it still
                // matches.
                needNotifyAddressByStartDrag = true;
                // 定位按钮的点击事件
                if ("back_to_loc".equals(DepartureLocationStore.getInstance().getOperation())) {
                    // Bumping the counter makes any loading task holding an older id differ from
                    // getLastLoadingTaskId().
                    lastLoadingTaskId.incrementAndGet();
                }

                if ("change_product".equals(DepartureLocationStore.getInstance().getOperation())) {
                    // On a product change the camera may stay on the same point while only the
                    // zoom changes; checkNeednotifyDepartureAddress re-announces the stored
                    // address in exactly that case.
                    checkNeednotifyDepartureAddress(zoomLevel);
                }

                FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();

                //新的位置在围栏内或与当前出发点相同时，使用围栏内的最佳缩放级别
                if (FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable()) {
                    // The fence zoom applies only when the target lies in the current fence or
                    // equals the stored departure point. A best level that is not positive keeps
                    // the caller's zoom. For example, caller 16 with best 17.5 gives 17.5, and
                    // best -1 gives 16; a null caller zoom stays null, so only the center moves.
                    if (fenceController.positionIsInFence(currentFenceInfo, target)
                            || LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(), target)) {
                        float fenceZoom = FenceController.getBestLevelInFenceController(mDepartureParam.getMap(), target, padding);
                        zoomLevel = fenceZoom > 0 ? Float.valueOf(fenceZoom) : zoomLevel;
                    }
                }
                animateCamera(new LatLng(mDepartureLocation.latitude,mDepartureLocation.longitude), padding, animate, zoomLevel);
            }
        } else {
            // The camera already matches: the stored address is pushed to listeners again with the
            // current camera target and the "frontend" tag, without waiting for a lookup.
            if (mNeedNotify) {
                //立即更新底部出发卡片数据
                DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
                if (departureAddress != null) {

                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureAddress.getAddress(),
                            departureAddress.isRecommendPoi(),
                            mDepartureParam.getMap().getCameraPosition().target,
                            mDepartureParam.getBizId(),
                            true,
                            departureAddress.getLanguage(),
                            DepartureLocationStore.getInstance().getOperation(),
                            "frontend",
                            DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V5, false));

                    FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();

                    RpcPoi address = departureAddress.getAddress();
                    // The track label is the current operation plus a fixed suffix; the fence id
                    // falls back to a placeholder label when no fence is set, and the search id
                    // likewise when there is no poi.
                    DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(), DepartureLocationStore.getInstance().getOperation() + "_change_departure_no_move_camera",
                            currentFenceInfo == null ? "change_departure_no_fence" : currentFenceInfo.fenceId,
                            address == null ? "no_search_id" : address.searchId, address != null ? address.base_info : null);

                    Logger2.info("departure", "changeDepartureLocation the same point move to %s", address == null ? "no_start" : address.toString());

                }
            }
        }
    }

    /**
     * 缩放级别变化而位置不变时，重新通知出发点地址
     * @param zoomLevel
     */
    private void checkNeednotifyDepartureAddress(Float zoomLevel) {
        // Re-announces only when a zoom is requested, it differs from the current zoom, and the
        // map center equals the stored departure point. Example: camera at 15.0, requested 17,
        // center on the stored point gives a notify; requested 15 does nothing. Float.equals
        // compares exact values, and the current zoom reads as 0 when the camera position is
        // unknown.
        float originCameraZoom = 0;
        if (mDepartureParam.getMap().getCameraPosition() != null) {
            originCameraZoom = (float) mDepartureParam.getMap().getCameraPosition().zoom;
        }
        LatLng originCameraTarget = getMapCenterLatlng();

        if (zoomLevel != null
                && !zoomLevel.equals(originCameraZoom)
                && LatLngUtil.isSameLatLng(originCameraTarget, DepartureLocationStore.getInstance().getDepartureLatLng())) {
            DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            //立即更新底部出发卡片数据
            if (departureAddress != null) {
                Logger2.info("departure","checkNeednotifyDepartureAddress");
                // The source tag is "frontend" for a recommended point and "none" otherwise, with
                // the store flag false.
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureAddress.getAddress(),
                        departureAddress.isRecommendPoi(),
                        mDepartureParam.getMap().getCameraPosition().target,
                        mDepartureParam.getBizId(),
                        true,
                        departureAddress.getLanguage(),
                        DepartureLocationStore.getInstance().getOperation(),
                        departureAddress.isRecommendPoi() ? "frontend" : "none",
                        DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V5, false));
            }
        }
    }

    /**
     * 任一条件不满足，就要更新
     */
    private boolean checkNeedMoveCamera(LatLng target, Float zoomLevel) {
        // Three checks, each returning true at the first difference. First, the map center against
        // target. Second, whether the stored address is missing, in another language, stored at
        // another point, or marked by a sug/rec operation. Third, the zoom. It returns false only
        // when all match and the zoom is null or exactly equal. Example: everything matches with
        // the camera at 16.0, so zoomLevel 16 gives false and 17 gives true.
        LatLng originCameraTarget = getMapCenterLatlng();

        //1.位置没变
        boolean departureChanged =  !LatLngUtil.isSameLatLng(originCameraTarget, target);
        if (departureChanged) {
            return true;
        }

        //2.出发点数据没变
        DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();

        departureChanged = departureAddress == null
                || departureAddress.getAddress() == null
                || DepartureLocationStore.getInstance().getDepartureLatLng() == null
                || !LocaleCodeHolder.getInstance().getCurrentLang().equals(departureAddress.getLanguage())
                || !LatLngUtil.isSameLatLng(originCameraTarget, DepartureLocationStore.getInstance().getDepartureLatLng())
                || DepartureLocationStore.getInstance().isSugOrRecOperation();
        if (departureChanged) {
            return true;
        }

        //3.zoom没变
        if (zoomLevel == null) {
            Logger2.info("departure","using last zoom level.");
            // A null zoom means the current zoom is kept, so it cannot by itself force a camera
            // move.
            return false;
        } else {
            float originCameraZoom = 0;
            if (mDepartureParam.getMap().getCameraPosition() != null) {
                // Reads 0 when the camera position is unknown, so any requested zoom other than 0
                // then counts as changed.
                originCameraZoom = (float) mDepartureParam.getMap().getCameraPosition().zoom;
            }
            if (zoomLevel.equals(originCameraZoom)) {
                Logger2.info("departure","zoom level the same.");
                return false;
            }
        }
        return true;
    }

    // 释放controller，解除相关资源
    @Override
    public synchronized void stop() {
        // Recommended markers and fence graphics are removed even when the controller is not
        // started; everything after the started check runs once per start. Bumping
        // lastLoadingTaskId makes the id of any pending task stale. isTouchUp is reset so a
        // touch-down seen before stopping cannot block checkMapStopMove in the next session.
        // mMove2AdsorbPoint and mNeedNotify return to their defaults.
        if (recommendDepartureController != null) {
            recommendDepartureController.removeRecommendDepartureMarks();
        }

        if (fenceController != null) {
            fenceController.removeLine();
            fenceController.removeFence();
        }

        if(!isControllerStart)
            return;

        Logger2.info("departure", "stop");

        // Stops any running camera animation before the map listeners are detached.
        mDepartureParam.getMap().stopAnimation();

        isControllerStart = false;
        mDepartureLocation = null;
        mBubbleClickListener = null;

        // 取消地图监听
        unRegisterListener();
        unRegisterNetworkReceiver();
        DepartureLocationStore.getInstance().removeReceiver(this);
        removeDepartureMarker();
        lastLoadingTaskId.getAndIncrement();

        // Sets the store's drag counter back to 0, the same reset used for "change_city" city
        // changes.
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
     * Compares the camera center with the last known user location, returning false when either is
     * unknown. The distance from LatLngUtil.getDistance is compared inclusively, so a distance
     * equal to maxDistance counts as near.
     */
    @Override
    public boolean isNearBetweenDepartureAndUserLocation(int maxDistance) {
        LatLng departurePoi = mDepartureParam.getMap().getCameraPosition() != null ? mDepartureParam.getMap()
                .getCameraPosition().target : null;
        LatLng userLocation = null;
        Location location = getCurrentLocation();
        if (location != null) {
            userLocation = new LatLng(getCurrentLocation().latitude, getCurrentLocation().longtitude);
        }

        return departurePoi != null
                && userLocation != null
                && LatLngUtil.getDistance(departurePoi.latitude, departurePoi.longitude, userLocation.latitude, userLocation
                .longitude) <= maxDistance;
    }

    /**
     * Needs a pin whose marker has a bubble layout. The pin is created lazily by
     * addDepartureMarker on the first scroll or modify-aboard-address event, so before that this
     * returns null.
     */
    @Override
    public <T extends DepartureBubble> T createDepartureBubble(Class<T> aClass) {
        if(hpDepartureMarker == null || hpDepartureMarker.getMarker() == null || hpDepartureMarker.getMarker().getBubbleLayout() == null)
            return null;

        return DepartureBubbleFactory.createDepartureBubble(aClass, hpDepartureMarker.getMarker().getBubbleLayout());
    }

    /**
     * No-op without a pin; this form always animates the removal, while the overload below lets
     * the caller choose.
     */
    @Override
    public void removeDepartureBubble() {
        if(hpDepartureMarker != null) {
            if(hpDepartureMarker.getMarker() != null) {
                hpDepartureMarker.getMarker().removeViewFromBubbleLayout(true);
            }
        }
    }

    @Override
    public void removeDepartureBubble(boolean animate){
        if(hpDepartureMarker != null) {
            if(hpDepartureMarker.getMarker() != null) {
                hpDepartureMarker.getMarker().removeViewFromBubbleLayout(animate);
            }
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
     * Handles two store event types and ignores all others. For the aboard-address event it
     * ensures the pin exists, may record the map center, resets the per-request flags and branches
     * on what. For the geo-fence event it rebroadcasts the Bundle's arrays locally.
     */
    @EventReceiver //注意把该注解加在想接受事件的类的方法前面
    public void onReceive(DefaultEvent defaultEvent) {
        String type = defaultEvent.getType();
        if (TextUtils.equals(type, "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {

            if (hpDepartureMarker == null && mDepartureParam.getMap().getViewWidth() != 0) {
                Logger2.info("departure", "大头针出现：回调通知外部之前");
                addDepartureMarker();
            }

            // The previous address is compared with the store's current departure point; equality
            // skips the location record below.
            DepartureAddress preDepartureAddress = DepartureLocationStore.getInstance().getPreDepartureAddress();

            boolean isPreDepartureEqAutoRecommendStation = false;

            if(preDepartureAddress != null){
                RpcPoiBaseInfo dpi_base_info = preDepartureAddress.getAddress().base_info;
                isPreDepartureEqAutoRecommendStation = LatLngUtil.isSameLatLng(DepartureLocationStore.getInstance().getDepartureLatLng(),
                        new LatLng(dpi_base_info.lat,dpi_base_info.lng));
            }

            //不相同的时候才上报
            if (mMove2AdsorbPoint && !isDraged4Track && !isPreDepartureEqAutoRecommendStation&& !recoverNetworkRequest) {
                // Reached only with adsorption on, no drag since the last result, a previous
                // address at a different point than the stored one, and no network-recovery retry;
                // the current map center is then recorded with the current time.
                LatLng centerPoi = mDepartureParam.getMap().getCameraPosition().target;
                PoiLocationHelper.getInstance().recordLocation(centerPoi.longitude, centerPoi.latitude, System.currentTimeMillis());
                PoiEventHelper.getInstance().notifyEvent(5);
            }
            // These flags describe one request and are reset for the next one whichever result
            // arrives; NetworkReceiver sets recoverNetworkRequest right after it triggers a retry.
            isDraged4Track = false;
            //下一次请求默认不是恢复网络继续请求
            recoverNetworkRequest = false;
            //恢复默认吸附状态
            mMove2AdsorbPoint = true;

            switch (defaultEvent.what) {

                case WHAT_RESPONSE_SUCCESS_FROM_DRAG:
                    DepartureAddress departureAddress = (DepartureAddress) defaultEvent.obj;
                    // When mNeedNotify is false the result is dropped silently; when true the
                    // dispatch's own check does not swallow it. The flag is set back to true at
                    // the end of this case either way.
                    if (mNeedNotify) {
                        dispatchOnDepartureAddressChanged(departureAddress);
                    }

                    // 检测城市变化
                    detectCity(departureAddress);

                    // Exports the chosen poi to the map as a JSON string. A missing address or
                    // empty base info skips the export, and a JSONException leaves the map's
                    // previous value untouched.
                    if (departureAddress != null) {
                        RpcPoi address = departureAddress.getAddress();
                        if (address != null) {
                            if (address.isBaseInforNotEmpty()) {
                                RpcPoiBaseInfo info = address.base_info;
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("poi_id", info.poi_id);
                                    jsonObject.put("poi_source", info.poi_source);
                                    jsonObject.put("displayname", info.displayname);
                                    jsonObject.put("address", info.address);
                                    jsonObject.put("addressAll", info.addressAll);
                                    jsonObject.put("lat", info.lat);
                                    jsonObject.put("lng", info.lng);
                                    jsonObject.put("srctag", info.srctag);
                                    jsonObject.put("is_recommend_absorb", info.is_recommend_absorb);
                                    jsonObject.put("coordinate_type", info.coordinate_type);
                                    jsonObject.put("weight", info.weight);
                                    jsonObject.put("city_id", info.city_id);
                                    jsonObject.put("city_name", info.city_name);
                                    jsonObject.put("searchId", address.searchId);
                                    jsonObject.put("base_map", info.baseMap);
                                    mDepartureParam.getMap().setAboardPointJson(jsonObject.toString());
                                } catch (JSONException e) {
                                }
                            }
                        }
                    }
                    // Removes the guide line drawn during the drag now that the pin has a result.
                    fenceController.removeLine();
                    // 不更新底部的地址信息
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;

                case WHAT_RESPONSE_ERROR_FROM_DRAG:
                    // Cast without a type check, so obj must be a LatLng for this case.
                    LatLng latLng = (LatLng) defaultEvent.obj;

                    if (mNeedNotify) {
                        dispatchOnFetchDepartureAddressFailed(latLng);
                    }

                    fenceController.removeLine();
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
                default:
                    break;
            }return;
        }

        if (TextUtils.equals(type, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED")) {
            switch (defaultEvent.what) {
                case WHAT_GEO_FENCE_ALREADY_CHANGED:
                    // Needs a Context for LocalBroadcastManager and a Bundle payload.
                    // Bundle.getIntArray returns null for a missing key, and such a null is
                    // forwarded as the extra.
                    if (mContext == null || !(defaultEvent.obj instanceof Bundle)) return;
                    Bundle bundle = (Bundle) defaultEvent.obj;
                    Intent intent = new Intent();
                    intent.setAction(ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED);
                    intent.putExtra(OLD_GEO_FENCE_DATA_KEY, bundle.getIntArray(OLD_GEO_FENCE_DATA_KEY));
                    intent.putExtra(NEW_GEO_FENCE_DATA_KEY, bundle.getIntArray(NEW_GEO_FENCE_DATA_KEY));
                    // Sent through LocalBroadcastManager, so only receivers registered in this app
                    // process get it.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The first known city fires the callback. After that, both city ids must be positive and
     * different and both names non-empty: a previous id 1 named "A" and a current id 2 named "B"
     * fires, while a current id of 0 does not. dispatchOnDepartureCityChanged stores the new city,
     * so the next call compares against it.
     */
    private void detectCity(DepartureAddress departureAddress) {
        if (departureAddress == null || departureAddress.getAddress() == null) {
            return;
        }

        DepartureCityModel preCityModel = DepartureLocationStore.getInstance().getPreDepartureCityModel();

        // 首次没有记录城市时直接回调
        if (preCityModel == null) {
            dispatchOnDepartureCityChanged(departureAddress);
            return;
        }

        RpcPoi departureAddressAddress = departureAddress.getAddress();
        String pre_city = preCityModel.getCityName();
        String current_city = departureAddressAddress.base_info.city_name;
        int current_city_id = departureAddressAddress.base_info.city_id;
        int preCityId = preCityModel.getCityId();

        if (current_city_id != preCityId && current_city_id > 0 && preCityId > 0 && !TextUtils.isEmpty(pre_city) && !TextUtils.isEmpty(current_city)) {
            dispatchOnDepartureCityChanged(departureAddress);
        }
    }

    /**
     * Duplicate registrations are ignored through equals(), so each listener is called once per
     * event.
     */
    @Override
    public void addDepartureAddressChangedListener(OnDepartureAddressChangedListener listener) {
        Logger2.info("departure", "add address change listener");
        if (!departureAddressChangedLisnters.contains(listener)) {
            departureAddressChangedLisnters.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    @Override
    public void removeDepartureAddressChangedListener(OnDepartureAddressChangedListener listener) {
        Logger2.info("departure", "remove address change listener");
        if (departureAddressChangedLisnters.contains(listener)) {
            departureAddressChangedLisnters.remove(listener);
        }
    }

    /**
     * The flags are set at once on the caller's thread; only the listener loop is posted, so
     * listeners run after this returns.
     */
    void dispatchOnStartDragging() {
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：触发点开始拖动");
                for (OnDepartureAddressChangedListener lisnter : departureAddressChangedLisnters) {
                    lisnter.onStartDragging();
                }
            }
        });
    }

    /**
     * The re-announce flag is set even when mNeedNotify is false, but then nothing is posted;
     * unlike the address and failure dispatches, this one leaves mNeedNotify as it is.
     */
    void dispatchOnDepartureLoading(final LatLng pinLocation, final String markStatus) {
        needNotifyAddressByStartDrag = true;
        if (!mNeedNotify) {
            return;
        }

        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：出发点开始Loading location %s", pinLocation == null ? "no_latlng" : pinLocation.toString());
                for (OnDepartureAddressChangedListener lisnter : departureAddressChangedLisnters) {
                    lisnter.onDepartureLoading(pinLocation, markStatus);
                }
            }
        });
    }

    /**
     * A city change caused by the "change_city" operation also resets the drag counter. The city
     * model is stored before posting, so detectCity compares the next result with this city even
     * if the callback has not run yet.
     */
    void dispatchOnDepartureCityChanged(final DepartureAddress departureAddress) {
        if ("change_city".equals(departureAddress.getOperation())) {
            resetMapDragTimes();
        }
        if (departureAddress.getAddress() != null) {
            DepartureLocationStore.getInstance().setPreDepartureCityModel(new DepartureCityModel(departureAddress.getAddress().base_info.city_name, departureAddress.getAddress().base_info.city_id));
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：出发点城市发生变化");
                for (OnDepartureAddressChangedListener lisnter : departureAddressChangedLisnters) {
                    lisnter.onDepartureCityChanged(departureAddress);
                }
            }
        });
    }

    /**
     * Clears the marker's click listener, removes it through HpDepartureMarker, and nulls the
     * field so addDepartureMarker can create a new pin.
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
     * Creates the pin once, only after the map view has a width, at the current camera target with
     * the normal type; repeated calls are no-ops while a pin exists.
     */
    private void addDepartureMarker() {
        if (hpDepartureMarker == null && mDepartureParam.getMap().getViewWidth() != 0) {
            Logger2.info("departure", "addDepartureMarker");
            Logger.t(TAG).d("addDepartureMarker " + mDepartureParam.getMap().getCameraPosition().target);
            hpDepartureMarker = HpDepartureMarker.addMarker(mDepartureParam, mDepartureParam.getMap().getCameraPosition().target, HpDepartureMarker.DepartureMarkerType.TYPE_NORMAL);
        }
    }

    /**
     * One-shot suppression: a false mNeedNotify swallows exactly this notification and re-arms
     * itself, so the next result is delivered.
     */
    void dispatchOnDepartureAddressChanged(final DepartureAddress departureAddress) {
        if (!mNeedNotify){
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：出发点地址发生变化:%s", departureAddress == null ? "no_address" : departureAddress.getDepartureDisplayName());
                for (OnDepartureAddressChangedListener lisnter : departureAddressChangedLisnters) {
                    lisnter.onDepartureAddressChanged(departureAddress);
                }
            }
        });
    }

    /**
     * Same one-shot rule as dispatchOnDepartureAddressChanged, applied to failed lookups.
     */
    void dispatchOnFetchDepartureAddressFailed(final LatLng latLng) {
        if (!mNeedNotify){
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("departure", "对外回调：出发点反查失败");
                for (OnDepartureAddressChangedListener lisnter : departureAddressChangedLisnters) {
                    lisnter.onFetchAddressFailed(latLng);
                }
            }
        });
    }


    /**
     * Returns false, meaning no lookup is needed, when the center lies in the current fence and
     * the fence controller picks a recommended point there. The pin then snaps to that point,
     * keeping the current zoom, with the store flag set. Otherwise it returns true and changes
     * nothing.
     */
    private boolean handleCurrentFenceInfoCondition(LatLng originCameMapLatLing) {
        FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        boolean isNeedRequestPoiInfor = true;
        if (fenceController.positionIsInFence(currentFenceInfo, originCameMapLatLing)) {
            RpcPoi result = fenceController.findTargetRecommend(originCameMapLatLing, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
            if (result != null) {
                LatLng target = new LatLng(result.base_info.lat, result.base_info.lng);
                notifyDepartueAddressAndAnimateCamera(true, result, currentFenceInfo, originCameMapLatLing, true);
                isNeedRequestPoiInfor = false;
            }
        }
        Logger2.info("departure", "onMapStopMove--handleCurrentFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor==" + isNeedRequestPoiInfor);
        return isNeedRequestPoiInfor;
    }

    /**
     * Looks for the center in a fence of the current address's station list other than the current
     * one, matching ids case-insensitively. The first such fence with a recommended point becomes
     * current, its area's points are stored, the fence is drawn, markers are refreshed and the pin
     * snaps there at the fence zoom. Returns false after a snap; returns true when the list is
     * missing or nothing matches.
     */
    private boolean handleBrotherFenceInfoCondition(LatLng originCameraMapLatLng, DepartureAddress currentDepartureAddress) {
        boolean isNeedRequestPoiInfor = true;
        FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        // Without a current fence, every fence in the list counts as a sibling.
        if (currentDepartureAddress.getStationv2Info() != null && currentDepartureAddress.getStationv2Info().stationList != null) {
            ArrayList<StationV2FunctionAreaList> stationList = currentDepartureAddress.getStationv2Info().stationList;
            for (int i = 0; i < stationList.size(); i++) {
                StationV2FunctionAreaList item = stationList.get(i);
                FenceInfo fenceInfo = item.fenceInfo;
                if (currentFenceInfo == null || !currentFenceInfo.fenceId.equalsIgnoreCase(fenceInfo.fenceId)) {
                    if (fenceController.positionIsInFence(fenceInfo, originCameraMapLatLng)) {
                        RpcPoi result = fenceController.findTargetRecommend(originCameraMapLatLng, item.getAllareaRecPois());
                        if (result != null) {
                            DepartureLocationStore.getInstance().setCurrentFenceInfo(fenceInfo);
                            DepartureLocationStore.getInstance().setCurrentRecommendPoi(item.getFunctionArea(result).areaRecPoi);
                            fenceController.fenceDrawOrRemove(fenceInfo, null);
                            // On the UI thread this refresh may start a short camera animation;
                            // notifyDepartueAddressAndAnimateCamera then stops it and starts its
                            // own move at the fence zoom.
                            updateRecommendDepartureMarksAndAdsorb(result);
                            notifyDepartueAddressAndAnimateCamera(false, result, fenceInfo, originCameraMapLatLng, false);
                            isNeedRequestPoiInfor = false;
                            break;
                        }
                    }
                }
            }
        }
        Logger2.info("departure", "onMapStopMove--handleBrotherFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor==" + isNeedRequestPoiInfor);
        return isNeedRequestPoiInfor;
    }


    /**
     * Announces target as a recommended point tagged "station", tracks it, and moves the camera
     * onto it. With useCurrentZoom, a positive current zoom wins, then the fence best level, then
     * DepartureApollo.getMinLevelVal(); without it, the fence level comes first. Example: current
     * 16.2 gives 16.2; an unknown current with fence 17 gives 17; fence -1 gives the min level.
     * The fence level is computed at the original center, not at target.
     */
    private void notifyDepartueAddressAndAnimateCamera(boolean useCurrentZoom, RpcPoi target, FenceInfo newFence, LatLng originCameraMapLatLng, boolean storeFlag) {
        if (mDepartureParam != null) {
            LatLng target_latlng = new LatLng(target.base_info.lat, target.base_info.lng);
            Map map = mDepartureParam.getMap();
            if (map != null) {

                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(target,
                        true,
                        target_latlng,
                        mDepartureParam.getBizId(),
                        true,
                        LocaleCodeHolder.getInstance().getCurrentLang(),
                        DepartureLocationStore.getInstance().getOperation(),
                        "station",
                        DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V5, storeFlag));

                DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(), DepartureLocationStore.getInstance().getOperation() + "_map_stable_absorb_rec",
                        newFence.fenceId, target.searchId, target.base_info);

                Logger2.info("departure", "onMapStopMove-- handleBrotherFenceInfoCondition-" +
                        "map_stable_absorb_rec move to %s ", target.toString());
                // Stops any running camera animation so the snap below replaces it.
                map.stopAnimation();
                float bestLevel = -1;
                if (useCurrentZoom) {
                    //get Current map Zoom,if zoom < fence.minLevel, Use Fence Zoom.
                    float currentZoom = -1;
                    CameraPosition2 cameraPosition2 = map.getCameraPosition();
                    if (cameraPosition2 != null) {
                        currentZoom = (float) cameraPosition2.zoom;
                    }
                    float fenceZoom = FenceController.getBestLevelInFenceController(mDepartureParam.getMap(), originCameraMapLatLng, mDepartureParam.getMap().getPadding());
                    if (currentZoom > 0) {
                        bestLevel = currentZoom;
                    } else {
                        if (fenceZoom > 0) {
                            bestLevel = fenceZoom;
                        } else {
                            bestLevel = DepartureApollo.getMinLevelVal();
                        }
                    }
                } else {
                    float fenceZoom = FenceController.getBestLevelInFenceController(mDepartureParam.getMap(), originCameraMapLatLng, mDepartureParam.getMap().getPadding());
                    if (fenceZoom > 0) {
                        bestLevel = fenceZoom;
                    } else {
                        bestLevel = DepartureApollo.getMinLevelVal();
                    }
                }

                CameraUpdate cur = CameraUpdateFactory.newCenterZoom(target_latlng, bestLevel);
                mDepartureParam.getMap().animateCamera(cur);
            }
        }
    }

    /**
     * Bumping the id first makes a task started before this drag outdated by the time listeners
     * hear of the drag.
     */
    private void onStartDragging() {
        lastLoadingTaskId.getAndIncrement();

        dispatchOnStartDragging();

        DepartureTrack.traceDragging(mDepartureParam);

    }

    /**
     * Resolves the settled map center. Control falls through to a new loading task unless a branch
     * proves the stored address still holds or snaps the pin itself.
     */
    private void onMapStopMove(boolean isDeviant) {

        // Without a camera position there is no center to resolve.
        if (mDepartureParam.getMap().getCameraPosition() == null) {
            return;
        }
        if (mContext != null && mDepartureParam != null) {
            //无位置权限不触发
            if (DepartureUtil.isDenyDisplayInVisitorMode(mContext, mDepartureParam.isVisitorMode(), isHasGetDeparture)) {
                Logger2.info("departure", "handleMapStable return");
                return;
            }
        }
        // This center is the candidate pickup point for every branch below.
        LatLng originCameraMapLatLng = mDepartureParam.getMap().getCameraPosition().target;

        Logger2.info("departure", "onMapStopMove" +
                (originCameraMapLatLng == null ? "" : originCameraMapLatLng) +
                "--getDepartureLatLng()==" + (DepartureLocationStore.getInstance().getDepartureLatLng() == null ? "" : DepartureLocationStore.getInstance().getDepartureLatLng()));

        RecommendDepartureMarker recommendMarker = recommendDepartureController.findMarker(originCameraMapLatLng);
        // A shown recommended marker at the center loses its circles when the pin lands on it.
        if (recommendMarker != null && recommendMarker.isShowMarker()) {
            recommendDepartureController.removeMarkerCircles();
        }

        // Stays true, meaning a new lookup, unless a branch below clears it or returns.
        boolean departureChanged = true;

        DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();

        // Branches only when the stored address is complete and in the current language; otherwise
        // a lookup follows.
        if (departureAddress != null
                && departureAddress.getAddress() != null
                && DepartureLocationStore.getInstance().getDepartureLatLng() != null
                && LocaleCodeHolder.getInstance().getCurrentLang().equals(departureAddress.getLanguage())) {
            if (LatLngUtil.isSameLatLng(originCameraMapLatLng, DepartureLocationStore.getInstance().getDepartureLatLng())) {
                //2.相同的话看isSugOrRecOperation
                departureChanged = DepartureLocationStore.getInstance().isSugOrRecOperation();
                Logger2.info("departure", "onMapStopMove centerLatlng " +
                        "getDepartureLatLng isSameLatLng departureChanged: " + departureChanged);

            } else if (FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable()) {
                //位置不同且围栏必须吸附时，先在当前围栏内查找推荐点，再在其他围栏内查找
                departureChanged = handleCurrentFenceInfoCondition(originCameraMapLatLng);
                // A snap inside the current fence ends the handling without a lookup task.
                if (!departureChanged) {
                    //in fence
                    return;
                }

                // Tried only when the current fence gave no target; a snap into a sibling fence
                // also ends the handling here.
                departureChanged = handleBrotherFenceInfoCondition(originCameraMapLatLng, departureAddress);
                if (!departureChanged) {
                    return;
                }
            } else {
                //不在围栏吸附条件下，拖动地图时查找附近推荐点，有的话吸附，否则走默认逻辑
                String operation = DepartureLocationStore.getInstance().getOperation();

                //只在拖动地图时查找
                RpcPoi recommendInfo = null;
                // Sensing runs only for drag_map; with other operations recommendInfo stays null
                // and control falls through to a lookup.
                if ("drag_map".equals(operation)) {
                    recommendInfo = getRecommendDepartureController().sensing(originCameraMapLatLng, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                }

                // A sensed point becomes the departure directly: it is announced tagged
                // "frontend", tracked, and the markers are refreshed so the camera moves onto it.
                // The store's drag count then grows by one, and no lookup task is created.
                if (recommendInfo != null && mDepartureParam != null) {
                    LatLng target = new LatLng(recommendInfo.base_info.lat, recommendInfo.base_info.lng);

                    DepartureLocationStore.getInstance().notifyDepartureAddressChanged(recommendInfo,
                            true,
                            target,
                            mDepartureParam.getBizId(),
                            true,
                            LocaleCodeHolder.getInstance().getCurrentLang(),
                            operation,
                            "frontend",
                            DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V5, false));

                    FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();

                    DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(), DepartureLocationStore.getInstance().getOperation() + "_map_stable_absorb_5",
                            currentFenceInfo == null ? "map_stable_no_fence" : currentFenceInfo.fenceId, recommendInfo.searchId, recommendInfo.base_info);

                    Logger2.info("departure", "onMapStopMove map_stable_absorb_5 move to %s ", recommendInfo.toString());

                    updateRecommendDepartureMarksAndAdsorb(recommendInfo);

                    DepartureTrack.trackMapHomePageDrag(recommendInfo, mDepartureParam.getMap(), false, mDepartureParam.getPhone(), "");

                    DepartureLocationStore.getInstance().setMapDragTimes(DepartureLocationStore.getInstance().getMapDragtimes() + 1);

                    return;
                }
                // A drag that found no nearby recommended point is tracked with a null point and
                // the flag set to true.
                if ("drag_map".equals(DepartureLocationStore.getInstance().getOperation())) {
                    DepartureTrack.trackMapHomePageDrag(recommendInfo, mDepartureParam.getMap(), true, mDepartureParam.getPhone(), "");
                }
                departureChanged = true;
                Logger2.info("departure", "onMapStopMove default departureChanged: true");
            }
        }
        //判断是否需要走出发点loading的逻辑
        Logger2.info("departure", "onMapStopMove last decide do action departureChanged: "
                + departureChanged +
                ", needNotifyAddressByStartDrag: " + needNotifyAddressByStartDrag);

        // departureChanged is false here only from the same-point branch, where departureAddress
        // is known to be non-null. The stored address is re-announced at the current center so the
        // card refreshes after a drag that ended on the same point.
        if (!departureChanged && needNotifyAddressByStartDrag) {

            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureAddress.getAddress(),
                    departureAddress.isRecommendPoi(),
                    originCameraMapLatLng,
                    mDepartureParam.getBizId(),
                    true,
                    departureAddress.getLanguage(),
                    DepartureLocationStore.getInstance().getOperation(),
                    departureAddress.isRecommendPoi() ? "frontend" : "none",
                    DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V5, false));

            FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();

            RpcPoi address = departureAddress.getAddress();
            DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(), DepartureLocationStore.getInstance().getOperation() + "_map_stable_default", currentFenceInfo == null ? "-1" : currentFenceInfo.fenceId, address == null ? "no_search_id" : address.searchId, address == null ? null : address.base_info);
            Logger2.info("departure", "onMapStopMove _map_stable_default move to %s ", address == null ? "no_start" : address.toString());

        }
        if (departureChanged) {
            // Starts the lookup with no explicit point, the drag flag captured in handleMapStable,
            // a fresh task id, and the current adsorb and notify flags.
            DepartureLoadingTask.performNewTask(null, this, isDeviant, lastLoadingTaskId.incrementAndGet(), mMove2AdsorbPoint, mNeedNotify);
        }
    }

    int getLastLoadingTaskId() {
        return lastLoadingTaskId.get();
    }

    /**
     * Needs both the finger up and the camera stable. onUp and handleMapStable each set their flag
     * and call this, so whichever comes second does the work. Example: a fling leaves the finger
     * up while the camera still moves, so onUp does nothing and the later onMapStable runs
     * onMapStopMove.
     */
    private void checkMapStopMove(boolean isDeviant) {
        if (isTouchUp && isMapStable) {
            Logger.t("DepartureController").i("checkMapStopMove");
            onMapStopMove(isDeviant);
        }
    }


    /**
     * After a zoom change, the recommended point under the center is found again and the markers
     * are redrawn, possibly snapping to it.
     */
    private void onZoomChanged() {
        updateRecommendDepartureMarksAndAdsorb();
    }

    /**
     * Stored only; this class reads the values back through getBusinessCallerId and
     * getBusinessExtendParams and nowhere else.
     */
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
    public void setFenceEnable(boolean fenceEnable) {
        fenceController.setFenceEnable(fenceEnable);
    }

    @Override
    public void setShowFence(boolean showFence) {
        if (showFence) {
            fenceController.showFence();
        } else {
            fenceController.removeFence();
        }
    }

    /**
     * Clears only the store's current fence; the drawn fence is not touched by this call.
     */
    @Override
    public void removeCurrentFenceInfo() {
        DepartureLocationStore.getInstance().setCurrentFenceInfo(null);
    }

    @Override
    public void setBubbleClick(View.OnClickListener listener) {
    }

    /**
     * The click listener captures the current pin, which is null before the first pin is created.
     */
    @Override
    public void setShowRecommendDeparture(boolean is_show_recommend_departure) {
        if (is_show_recommend_departure) {
            DefaultRDMarkClickListener markClickListener = new DefaultRDMarkClickListener(mDepartureParam, getHpDepartureMarker(), null, null, DepartureControllerType.DEPARTURE_V5);
            recommendDepartureController.showRecommendMarks(markClickListener);
        } else {
            recommendDepartureController.hideRecommendMarks();
        }
    }

    @Override
    public void removeRecommendMarker() {
    }

    @Override
    public void setIsReplaceWithLocation(boolean isReplaceWithLocation) {

    }


    @Override
    public void setIsMin(boolean isMin) {

    }

    @Override
    public void setDisplayNameWithAdsorbPoint(boolean setDepartureName) {

    }

    @Override

    public void startMapStyleAnimation(long animateDuration, Padding2 padding, DepartureAnimationCallback callBack, final boolean isHidden) {

    }

    @Override
    public void startMapStyleAnimation(Padding2 padding) {
    }

    /**
     * The operation string steers later branches: "drag_map" enables sensing in onMapStopMove,
     * "change_product" re-announces on a zoom-only change and arms a zoom fix, and "back_to_loc"
     * invalidates running tasks in changeDepartureLocation.
     */
    @Override
    public void setOperation(String operation) {
        DepartureLocationStore.getInstance().setOperation(operation);
    }

    @Override
    public void setAllowDragTrigger(boolean allowDrag) {
    }

    /**
     * Uses the recommended point that DepartureLoadingTask.findSameAddr matches to the map center;
     * with no match, null is passed and the refresh only redraws markers.
     */
    void updateRecommendDepartureMarksAndAdsorb() {
        LatLng mapCenter = getMapCenterLatlng();
        RpcPoi sameAddr = DepartureLoadingTask.findSameAddr(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), mapCenter);
        updateRecommendDepartureMarksAndAdsorb(sameAddr);
    }

    /**
     * The zoom is the fence best level at the given point when positive; otherwise null, so the
     * current zoom stays. Example: best 17 moves at 17; best 0 or -1, or no point, keeps the zoom.
     * mPadding from the last location change feeds the calculation.
     */
    void updateRecommendDepartureMarksAndAdsorbByLevel(RpcPoi sameAddr) {
        float zoomLevel = -1;
        if (sameAddr != null) {
            LatLng target = new LatLng(sameAddr.base_info.lat, sameAddr.base_info.lng);
            float bestLeve = FenceController.getBestLevelInFenceController(mDepartureParam.getMap(), target, mPadding);
            zoomLevel = bestLeve;
        }
        if (zoomLevel > 0) {
            updateRecommendDepartureMarksAndAdsorb(sameAddr, null, true, zoomLevel);
        } else {
            updateRecommendDepartureMarksAndAdsorb(sameAddr, null, true, null);
        }
    }

    /**
     * Animated, with no padding and no zoom.
     */
    void updateRecommendDepartureMarksAndAdsorb(RpcPoi sameAddr) {
        updateRecommendDepartureMarksAndAdsorb(sameAddr, null, true, null);
    }

    // 展示推荐点，刷新推荐点marker并吸附
    void updateRecommendDepartureMarksAndAdsorb(final RpcPoi nextAdsorbDepartureAddress, final Padding2 padding, final boolean animate, final Float zoomLevel) {

        //不在主线程时切换到主线程执行
        if (Looper.myLooper() == Looper.getMainLooper()) { // UI Thread
            // On the UI thread the work runs immediately; from other threads it is posted, so the
            // caller returns before markers or camera have changed.
            updateRecommendDepartureMarksAndAdsorbInternal(nextAdsorbDepartureAddress, padding, animate, zoomLevel);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecommendDepartureMarksAndAdsorbInternal(nextAdsorbDepartureAddress, padding, animate, zoomLevel);
                }
            });
        }
    }

    /**
     * Does nothing after stop() or when recommended markers are hidden, so no snap happens without
     * visible markers.
     */
    private void updateRecommendDepartureMarksAndAdsorbInternal(RpcPoi nextAdsorbDepartureAddress, Padding2 padding, final boolean animate, Float zoomLevel){
        if (mDepartureParam == null) {
            return;
        }
        if (!isControllerStart) {
            return;
        }
        // 检测是否有推荐点需要移动地图中心
        if (recommendDepartureController.isShowMarker()) {
            DefaultRDMarkClickListener markClickListener = new DefaultRDMarkClickListener(mDepartureParam, getHpDepartureMarker(), null, null, DepartureControllerType.DEPARTURE_V5);
            // Markers are redrawn from the store's list on every call, with the next target passed
            // along to the marker controller.
            recommendDepartureController.addRecommendDepartureMarks(DepartureLocationStore.getInstance().getRecommendDepartureAddressList(), markClickListener, nextAdsorbDepartureAddress);

            if (nextAdsorbDepartureAddress != null) {
                adsorptionAddr = nextAdsorbDepartureAddress;
                LatLng latLng = getMapCenterLatlng();

                //地图中心已在吸附点时，清空 adsorptionAddr
                if (adsorptionAddr != null) {
                    // When the center already sits on the point, no camera move or jump happens,
                    // and control goes to the product-change zoom check.
                    if (LatLngUtil.isSameLatLng(latLng,new LatLng(adsorptionAddr.base_info.lat,adsorptionAddr.base_info.lng))) {
                        adsorptionAddr = null;
                    }
                }

                if (adsorptionAddr != null) { // not null adsorption
                    Logger.t("DepartureController").i("adsorption PoiInfo existed.");

                    LatLng target = new LatLng(adsorptionAddr.base_info.lat, adsorptionAddr.base_info.lng);

                    // Moves at the requested zoom, or at the current zoom when it is null.
                    animateCamera(target, padding, animate, zoomLevel);

                    DepartureTrack.trackRecommendDragAdsorb(adsorptionAddr);
                    // mNeedJumpAfterAsorb is static and starts false, so the first snap in the
                    // process skips the jump and arms it; later snaps play it after 500 ms.
                    if (mNeedJumpAfterAsorb) {
                        startAdsorbRecommendAnimation(target, 500);
                    }else {
                        mNeedJumpAfterAsorb = true;
                    }
                } else {

                    //转产品触发的请求，强制调整视野
                    if (forceRequestByChangeProduct) {
                        // Cleared here and at the start of forcePerformTask. This corrects the
                        // zoom after a product change even though the center needed no move.
                        forceRequestByChangeProduct = false;

                        // 转产品时：
                        // 虽然adsorptionAddr是空，此时需要判定是否大头针已经处在最佳位置，没处在最佳位置，则移动到最佳。
                        Map map = mDepartureParam.getMap();

                        // Only under fence absorption. A requested zoom is used when positive and
                        // different from the camera's; without one, the fence best level at the
                        // target is used the same way. Example: camera 15 and requested 17
                        // animates to 17; requested 15 does nothing.
                        if (FenceController.isFenceMustAbsorb() && fenceController.isFenceEnable() && map != null) {
                            LatLng target = new LatLng(nextAdsorbDepartureAddress.base_info.lat, nextAdsorbDepartureAddress.base_info.lng);
                            CameraPosition2 cameraPosition2 = map.getCameraPosition();
                            if (cameraPosition2 != null) {

                                if (zoomLevel != null) {
                                    if (zoomLevel > 0 && cameraPosition2.zoom != zoomLevel) {
                                        animateCamera(target, padding, animate, zoomLevel);
                                    }
                                } else {
                                    //current - target on Fence Reset Camera.
                                    float bestLevel = FenceController.getBestLevelInFenceController(map, target, padding);
                                    if (bestLevel > 0 && cameraPosition2.zoom != bestLevel) {
                                        animateCamera(target, padding, animate, bestLevel);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    // To record the last zoom,this is useful to determine the event whether zoom changed.
    private float lastZoom = -1.0f;

    /**
     * Fires onZoomChanged only on a stable map whose zoom differs from the float kept in lastZoom;
     * start() sets lastZoom to -1, so the first stable check after start counts as a change.
     */
    private void checkZoomChanged() {
        if (isMapStable && mDepartureParam.getMap().getCameraPosition() != null &&
                lastZoom != mDepartureParam.getMap().getCameraPosition().zoom) {
            lastZoom = (float) mDepartureParam.getMap().getCameraPosition().zoom;
            onZoomChanged();
        }
    }

    /**
     * Opens the gate that onMapStable waits on and handles the settle at once, without waiting for
     * the map's own event.
     */
    public void forceMapStable() {
        if (!enableMapStable) {
            enableMapStable = true;
        }
        handleMapStable();
    }

    /**
     * Returns the camera target, or null when unknown, paired with a coordinate-type string chosen
     * from the map SDK type.
     */
    public DepartureLatLngInfo getDepartureMarkerLatLng() {
        LatLng target = mDepartureParam != null && mDepartureParam.getMap() != null
                && mDepartureParam.getMap().getCameraPosition() != null ? mDepartureParam.getMap().getCameraPosition().target : null;
        String mapSdkType = mDepartureParam.getMapSdkType();
        // gmap、imap 使用 wgs84 坐标系，其余使用 gcj02
        String coordinateType = "gmap".equals(mapSdkType) || "imap".equals(mapSdkType) ? "wgs84" : "gcj02";
        return new DepartureLatLngInfo(target, coordinateType);
    }

    // 地图手势与相机变化监听
    class Listener implements Map.CameraChangeListener, Map.MapGestureListener {

        /**
         * The listener only flips the touch, drag and stable flags and routes to the handlers
         * above; each gesture callback in it returns false.
         */
        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        /**
         * Blocks checkMapStopMove until onUp, so a settle reported while the finger is down starts
         * no lookup.
         */
        @Override
        public boolean onDown(float arg0, float arg1) {
            Logger2.debug("departure", "onDown");

            isTouchUp = false;
            return false;
        }

        @Override
        public boolean onFling(float arg0, float arg1) {
            return false;
        }

        /**
         * Ignored until enableMapStable is set by a camera change or forceMapStable, so a stable
         * event arriving before any camera movement is dropped.
         */
        @Override
        public void onMapStable() {
            Logger2.debug("departure", "onMapStable " + getBusinessId() + " dep obj:" + DepartureController.this.toString());
            //还是不靠谱，需要再加一层。
            if (!enableMapStable) {
                Logger2.debug("departure", "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }

            handleMapStable();
        }

        /**
         * Only the first scroll of a drag starts it: drag callbacks, pin creation and the
         * "drag_map" operation. handleMapStable clears isDraging when the map settles.
         */
        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            if (!isDraging) {
                Logger2.debug("departure", "onScroll " + getBusinessId());

                if (mDepartureParam != null && DepartureUtil.isDenyDisplayInVisitorMode(mContext, mDepartureParam.isVisitorMode(), isHasGetDeparture)) {
                    Logger2.debug("departure", "visitor mode，no loc permission，no display departure");
                } else {
                    onStartDragging();
                    addDepartureMarker();
                }
                isDraging = true;
                setOperation("drag_map");
            }

            //跟踪当前拖动动作
            if (!isDraged4Track) {
                isDraged4Track = true;
            }

            // Static flag shared by all instances, set on every scroll.
            DepartureController.setHasDragged(true);

            // A scroll over a settled map invalidates the task started for that settle and marks
            // the map as moving again.
            if (isMapStable) {
                lastLoadingTaskId.getAndIncrement();
                isMapStable = false;
            }

            return false;
        }

        /**
         * Any camera movement opens the stable gate and marks the map as moving. With fence
         * absorption and visible markers, a guide line runs from the center to the point the fence
         * would snap to. It is removed when the center is on that point, outside the fence, or the
         * controller is stopped.
         */
        @Override
        public void onCameraChange(CameraPosition2 cameraPosition) {
            if (!enableMapStable) {
                enableMapStable = true;
            }
            if (isMapStable) {
                isMapStable = false;
            }
            //在当前围栏内时，绘制地图中心到推荐点的连接线
            if (FenceController.isFenceMustAbsorb() && recommendDepartureController.isShowMarker()) {
                if (fenceController.isFenceEnable()) {
                    FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                    if (fenceController.positionIsInFence(currentFenceInfo, cameraPosition.target)) {
                        RpcPoi result = fenceController.findTargetRecommend(cameraPosition.target, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
                        if (result != null) {
                            LatLng target = new LatLng(result.base_info.lat, result.base_info.lng);
                            if (!cameraPosition.target.equals(target) && isControllerStart) {
                                fenceController.addLine(target, cameraPosition.target);
                            } else {
                                fenceController.removeLine();
                            }
                        }
                    } else {
                        fenceController.removeLine();
                    }
                }
            }
        }

        /**
         * Releases the touch gate. The settle check runs only when the center differs from the
         * stored departure point, so a touch that leaves the pin on its address starts nothing
         * here; if the map is not yet stable, the later onMapStable does the check.
         */
        @Override
        public boolean onUp(float arg0, float arg1) {
            Logger2.debug("departure", "onUp " + getBusinessId());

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
        public boolean onSingleTap(float arg0, float arg1) {
            return false;
        }
    }

    /**
     * 网络状态监听器
     */
    class NetworkReceiver extends BroadcastReceiver {
        /**
         * Handles connectivity broadcasts while registered, acting only while the controller is
         * started.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && isControllerStart) {
                boolean isConnected = checkNetworkConnected(context);

                // Retries only on a change from disconnected to connected, and only when no
                // address is stored yet.
                if (isConnected && !networkConnected && DepartureLocationStore.getInstance().getDepartureAddress() == null){

                    //网络恢复时重新请求
                    if(isMapStable) {
                        // The retry goes through checkMapStopMove, so it also needs the finger up;
                        // the flag set next tells onReceive that the result came from this retry.
                        checkMapStopMove(false);

                        // 标记本次请求为网络恢复后的重新请求
                        recoverNetworkRequest = true;
                    }

                }

                // Updated on every broadcast so the next one compares against it.
                networkConnected = isConnected;
            }
        }

    }


    @Override
    public void setDepartureParkingCallBack(DepartureController60.DepartureParkingCallBack departureParkingCallBack) {

    }


    @Override
    public void saveDepartureLocationShareData() {

    }

    @Override
    public void restoreDepartureLocationShareData() {

    }


    /**
     * Starts true, so the first settle is not blocked by a missing onDown.
     */
    private boolean isTouchUp = true;

    /**
     * Set on the first scroll of a drag; handleMapStable reads it as isDeviant and then clears it.
     */
    private boolean isDraging = false;

    /**
     * Starts false, so nothing is resolved until onMapStable, after a camera change, or
     * forceMapStable reports a settle.
     */
    private boolean isMapStable = false;

    /**
     * Removing first keeps a repeated registration from adding the same listener twice.
     */
    private void registerListener() {
         unRegisterListener();
        Map map = mDepartureParam.getMap();

        if (map != null) {
            map.addCameraChangeListener(listener);
            map.addMapGestureListener(listener);
        }
    }

    /**
     * Exceptions are ignored, so a failure here does not interrupt stop().
     */
    private void unRegisterListener() {
        try {
            Map map = mDepartureParam.getMap();

            if (map != null) {
                map.removeCameraChangeListener(listener);
                map.removeMapGestureListener(listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unregistering first avoids a double registration. Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, and the catch absorbs it.
     */
    private void registerNetworkReceiver() {
        try {
            unRegisterNetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mDepartureParam.getContext().registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Also called when the receiver was never registered; the resulting exception is swallowed.
     */
    private void unRegisterNetworkReceiver() {
        try {
            mDepartureParam.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the text "null" when there is no model; used in log lines.
     */
    String getBusinessId() {
        return mDepartureParam == null ? "null" : "" + mDepartureParam.getBizId();

    }

    /**
     * Returns 0 when there is no model.
     */
    int getBusinessIdInt() {
        return mDepartureParam == null ? 0 : mDepartureParam.getBizId();
    }



    /**
     * isDraging is read before it is cleared, so isDeviant is true only for a settle that ends a
     * user drag and false when no scroll preceded it. The stable flag must be set before
     * checkMapStopMove, which requires it.
     */
    private void handleMapStable() {
        final boolean isDeviant = isDraging;
        isMapStable = true;
        checkMapStopMove(isDeviant);
        isDraging = false;

        checkZoomChanged();
    }

    /**
     * Uses the active NetworkInfo and requires it to be available and connected, so a network
     * still connecting counts as disconnected; reading it needs the ACCESS_NETWORK_STATE
     * permission.
     */
    private boolean checkNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    /**
     * 动画移动地图相机中心点
     */
    void animateCamera(LatLng target) {

        // Animated center move that keeps the current zoom and padding.
        animateCamera(target, null, true, null);
    }

    /**
     * A null target is ignored.
     */
    void animateCamera(LatLng target, Padding2 padding, final boolean animate, Float zoomLevel) {
        if (target == null) {
            return;
        }

        // The padding is set on the map itself and stays in effect for later camera moves.
        if (padding != null) {
            Logger2.info("departure", "set map padding left:%s top:%s right:%s bottom:%s", padding.left, padding.top, padding.right, padding.bottom);
            mDepartureParam.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        // Cancels any running animation so the new update does not mix with it.
        mDepartureParam.getMap().stopAnimation();

        CameraUpdate cameraUpdate;

        // With a zoom the update sets center and zoom; without one only the center moves.
        if (zoomLevel != null) {
            cameraUpdate = CameraUpdateFactory.newCenterZoom(target, zoomLevel);
        } else {
            cameraUpdate = CameraUpdateFactory.newCenter(target);
        }

        // Animated moves run over 100 ms with no completion callback; otherwise the camera jumps
        // at once.
        if (animate) {
            cameraUpdate.getParams().animated = true;
            mDepartureParam.getMap().animateCameraWithDuration(cameraUpdate, 100, null);
        } else {
            mDepartureParam.getMap().moveCamera(cameraUpdate);
        }
        Logger2.info("departure", "animateCamera latlng: " + target);
    }

    /**
     * 吸附推荐点后延迟播放大头针跳动动画
     */
    void startAdsorbRecommendAnimation(final LatLng adsorptionLatlng, long delayMillis) {

        // Runs on the UI thread after the delay and does nothing if the pin was removed meanwhile.
        // After the jump, circles are shown only if the center still sits on the snapped point, so
        // a drag started during the animation suppresses them.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hpDepartureMarker == null) {
                    return;
                }
                hpDepartureMarker.startJumpAnimation(new DepartureMarkerView.AnimationFinishListener() {
                    @Override
                    public void onFinish() {
                        //correct adsorptionAddr and mapCenter is same ? true.
                        if (adsorptionLatlng != null
                                && getMapCenterLatlng() != null
                                && getRecommendDepartureController() != null
                                && LatLngUtil.isSameLatLng(adsorptionLatlng, getMapCenterLatlng())) {
                            getRecommendDepartureController().showTransientCirclesForMarker(adsorptionLatlng);
                        }
                    }
                });
            }
        }, delayMillis);
    }

    /**
     * Null-safe center read; returns null when the model, the map or the camera position is
     * missing.
     */
    LatLng getMapCenterLatlng() {
        if (mDepartureParam != null && mDepartureParam.getMap() != null && mDepartureParam.getMap().getCameraPosition() != null) {
            return mDepartureParam.getMap().getCameraPosition().target;
        }
        return null;
    }

    /**
     * 获取marker 高度
     *
     * @return
     */
    public int getDepartureMakeHeight() {
        // Returns 0 before the pin exists.
        if (hpDepartureMarker != null && mDepartureParam != null) {
            return hpDepartureMarker.getMakerHeight(mDepartureParam);
        }
        return 0;
    }

    /**
     * Null updates are ignored, so the last fix is kept.
     */
    @Override
    public void updateCurrentLocation(Location currentLocation) {
        if (currentLocation == null) {
            return;
        }
        mCurrentLocation = currentLocation;
    }

    /**
     * 根据反查结果更新出发点
     *
     * @param stationsInfo
     * @param padding
     * @param zoomLevel
     */
    @Override
    public void changeDepartureLocation(
            ReverseStationsInfo stationsInfo,
            Padding2 padding,
            Float zoomLevel) {
        // Applies a reverse-lookup result: it is stored and first launch cleared, then one of four
        // paths runs. With markers hidden, the plain address is announced and the camera jumps
        // there. With a recommended adsorb point, it is announced tagged "backend" and snapped to.
        // With a recommended point at the address, the address is announced with that point and
        // snapped to. Otherwise the plain address is announced, the camera jumps there, and
        // markers are redrawn. mNeedNotify is passed through but not reset.
        Logger2.info("departure", "changeDepartureLocation locationandpoiinfo");
        if (stationsInfo == null) return;

        if (!isStarted()) { // 如果没有启动则先启动
            start();
        }

        mPadding = padding;

        //记录反查结果
        DepartureLocationStore.getInstance().setReverseResult(stationsInfo);

        DepartureLocationStore.getInstance().setIsFirstLaunch(false);

        LatLng destination = null;

        // stationsInfo must carry a departure address with base info; it is read without a check.
        destination = new LatLng(stationsInfo.getDepartureAddress().base_info.lat, stationsInfo.getDepartureAddress().base_info.lng);

        String strSpecialPoiList = stationsInfo.specialPoiList;

        if (!recommendDepartureController.isShowMarker()) {
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(stationsInfo,
                    destination,
                    strSpecialPoiList,
                    mDepartureParam.getBizId(),
                    mNeedNotify,
                    "unknown",
                    "none",
                    mDepartureParam.getDepartureType(),
                    DepartureControllerType.DEPARTURE_V5);
            FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();

            RpcPoi address = stationsInfo.getDepartureAddress();
            DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(), DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_no_show_rec",
                    currentFenceInfo == null ? "location_and_poi_no_fence" : currentFenceInfo.fenceId, address == null ? "" : address.searchId, address == null ? null : address.base_info);

            Logger2.info("departure", "changeDepartureLocation location_and_poi_no_show_rec move to %s", address != null? address.toString(): "");

            // Without markers the camera jumps, unanimated, to the address at the caller's zoom,
            // or at the current one when null.
            animateCamera(destination, padding, false, zoomLevel);
            return;
        }

        RpcPoi absorptionDepartureNameInfo = DepartureLoadingTask.findRecommendAdsorbPoint(stationsInfo
                .getRecStartPoints());
        if (absorptionDepartureNameInfo != null) {

            LatLng target = new LatLng(absorptionDepartureNameInfo.base_info.lat, absorptionDepartureNameInfo.base_info.lng);

            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(stationsInfo,
                    target,
                    absorptionDepartureNameInfo,
                    strSpecialPoiList,
                    mDepartureParam.getBizId(),
                    mNeedNotify,
                    "unknown",
                    "backend",
                    mDepartureParam.getDepartureType(),
                    DepartureControllerType.DEPARTURE_V5);

            FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(), DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_absorb_rec",
                    currentFenceInfo == null ? "location_and_poi_no_fence" : currentFenceInfo.fenceId, absorptionDepartureNameInfo.searchId, absorptionDepartureNameInfo.base_info);

            Logger2.info("departure", "changeDepartureLocation location_and_poi_absorb_rec move to %s", absorptionDepartureNameInfo.toString());

            LatLng right = new LatLng(absorptionDepartureNameInfo.base_info.lat, absorptionDepartureNameInfo.base_info.lng);

            // The zoom is the fence best level at the point when positive, else the caller's zoom:
            // best 17 gives 17, and best -1 with caller 15 gives 15.
            float bestLevel = FenceController.getBestLevelInFenceController(mDepartureParam.getMap(), right, padding);
            Float zoomL = bestLevel > 0 ? Float.valueOf(bestLevel) : zoomLevel;
            // Not animated; on the UI thread the snap happens before this method returns.
            updateRecommendDepartureMarksAndAdsorb(absorptionDepartureNameInfo, padding, false, zoomL);
            return;
        }

        //没有吸附推荐点时，查找与出发点重合的推荐点
        RpcPoi sameAddrPoint = DepartureLoadingTask.findSameAddr(stationsInfo.getRecStartPoints(), destination);

        // A recommended point matching the address is announced with destination itself as the
        // position, unlike the branch above, which announces at the adsorb point.
        if (sameAddrPoint != null) {


            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(stationsInfo,
                    destination,
                    sameAddrPoint,
                    strSpecialPoiList,
                    mDepartureParam.getBizId(),
                    mNeedNotify,
                    "unknown",
                    "backend",
                    mDepartureParam.getDepartureType(),
                    DepartureControllerType.DEPARTURE_V5);

            FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();

            DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(), DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_same_addr",
                    currentFenceInfo == null ? "location_and_poi_no_fence" : currentFenceInfo.fenceId, sameAddrPoint.searchId, sameAddrPoint.base_info);

            Logger2.info("departure", "changeDepartureLocation location_and_poi_same_addr move to %s", sameAddrPoint.toString());

            LatLng right = new LatLng(sameAddrPoint.base_info.lat, sameAddrPoint.base_info.lng);
            float bestLevel = FenceController.getBestLevelInFenceController(mDepartureParam.getMap(), right, padding);
            Float zoomL = bestLevel > 0 ? Float.valueOf(bestLevel) : zoomLevel;
            updateRecommendDepartureMarksAndAdsorb(sameAddrPoint, padding, false, zoomL);
            return;
        }

        //如果既没有吸附点，也没有重合的推荐点
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(stationsInfo,
                destination,
                strSpecialPoiList,
                mDepartureParam.getBizId(),
                mNeedNotify,
                "unknown",
                "none",
                mDepartureParam.getDepartureType(),
                DepartureControllerType.DEPARTURE_V5);


        FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();

        RpcPoi address = stationsInfo.getDepartureAddress();
        DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(), DepartureLocationStore.getInstance().getOperation() + "_location_and_poi_no_rec",
                currentFenceInfo == null ? "location_and_poi_no_fence" : currentFenceInfo.fenceId, address == null ? "no_search_id" : address.searchId, address == null ? null : address.base_info);

        Logger2.info("departure", "changeDepartureLocation location_and_poi_no_rec move to %s", address == null ? "no_start" : address.toString());

        // The camera moves first; the refresh with no target then only redraws markers.
        animateCamera(destination, padding, false, zoomLevel);
        updateRecommendDepartureMarksAndAdsorb(null, padding, false, zoomLevel);
    }

    /**
     * Shared static flag; it stays true once any instance sees a scroll, until
     * setHasDragged(false) is called.
     */
    public static boolean isHasDragged() {
        return hasDragged;
    }

    public static void setHasDragged(boolean hasDragged) {
        DepartureController.hasDragged = hasDragged;
    }

    @Override
    public void setIsFirstLaunch(boolean isFirstLaunch) {
        DepartureLocationStore.getInstance().setIsFirstLaunch(isFirstLaunch);
    }

    @Override
    public void setSugRecPoi(RpcPoi sugRec) {
        DepartureLocationStore.getInstance().setSugRecPoi(sugRec);
    }


    @Override
    public void forcePerformTask(boolean ismove2Adsorb, String source, LatLng target, float zoom, Padding2 padding) {

        // Prepares a forced lookup at target: the adsorb flag and padding come from the call, and
        // notification is re-armed.
        mMove2AdsorbPoint = ismove2Adsorb;

        mNeedNotify = true;

        mPadding = padding;

        forceRequestByChangeProduct = false;
        // A product change arms the next marker refresh to correct the zoom even when no snap is
        // needed.
        if ("change_product".equals(DepartureLocationStore.getInstance().getOperation())) {
            forceRequestByChangeProduct = true;
        }

        // Under the fence condition, a positive fence best level replaces the given zoom: zoom 15
        // with best 17 moves at 17; best -1 keeps 15.
        if (FenceController.isinFenceCondition() && mDepartureParam != null) {
            float bestLevel = -1;

            if (mDepartureParam != null) {

                Map map = mDepartureParam.getMap();
                if (map != null) {
                    bestLevel = FenceController.getBestLevelInFenceController(map, target, padding);
                }
            }

            if (bestLevel > 0) {
                zoom = bestLevel;
            }
        }

        // Unanimated jump, made before the task starts.
        animateCamera(target, padding, false, zoom);

        // Starts the lookup with the explicit point and source, isDeviant true and a fresh task
        // id.
        DepartureLoadingTask.performNewTask(new DepartureLatLngInfo(target, source), this, true,
                lastLoadingTaskId.incrementAndGet(), true);

    }

    /**
     * Sets the store's drag counter to 0; called from stop() and for "change_city" city changes,
     * while drag snaps in onMapStopMove raise it.
     */
    public static void resetMapDragTimes() {
        DepartureLocationStore.getInstance().setMapDragTimes(0);
    }

    @Override
    public void setStationFencePoi(StationFencePoi functionArea, Padding2 mainPadding, float zoomLevel) {
        // A null argument does nothing. Otherwise the fence is drawn or removed and stored as
        // current, along with its recommended points, before the fence id is checked, so even an
        // invalid fence replaces the stored one.
        if (functionArea != null) {


            //绘制或移除围栏
            fenceController.fenceDrawOrRemove(functionArea.fenceInfo, null);

            //设置对应的选定的围栏
            DepartureLocationStore.getInstance().setCurrentFenceInfo(functionArea.fenceInfo);
            DepartureLocationStore.getInstance().setCurrentRecommendPoi(functionArea.areaRecPoi);

            //边界异常判断，其中有一个不成立则不做后续处理
            if(functionArea.fenceInfo == null || TextUtils.isEmpty(functionArea.fenceInfo.fenceId)){
                return ;
            }

            // The adsorb point is picked from the fence's recommended points by
            // DepartureLoadingTask.findRecommendAdsorbPoint and may be null.
            RpcPoi absorptionPoint = DepartureLoadingTask.findRecommendAdsorbPoint(functionArea.areaRecPoi);

            // The point is announced only when the fence enables in-fence absorption.
            // is_recommend_absorb == 1 sets the recommended flag, and needNotifyAddressByStartDrag
            // is cleared so the next settle does not re-push the stored card.
            if (functionArea.fenceInfo.infenceAbsorb > 0 && absorptionPoint != null) {
                //以吸附点作为出发点通知

                LatLng otherAdsorbPoint = new LatLng(absorptionPoint.base_info.lat, absorptionPoint.base_info.lng);


                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(absorptionPoint,
                        absorptionPoint.base_info.is_recommend_absorb == 1,
                        otherAdsorbPoint,
                        mDepartureParam.getBizId(),
                        true,
                        LocaleCodeHolder.getInstance().getCurrentLang(),
                        "select_function",
                        "station",
                        DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V5, false));

                //设置开始拖动属性拒绝更新底部数据
                needNotifyAddressByStartDrag = false;

                DepartureTrack.trackDeparturePoiInfo(true, recommendDepartureController.isShowMarker(), "set_station_fence",
                        functionArea.fenceInfo.fenceId, absorptionPoint.searchId,absorptionPoint.base_info);

                Logger2.info("departure", "setStationFencePoi set station fence, move to %s", absorptionPoint.toString());
            }

            // The zoom is the fence best level at the point when positive, else the caller's zoom:
            // best 18 gives 18, and best -1 with caller 16 gives 16.
            float zoomL = -1;

            if (absorptionPoint != null) {
                LatLng right = new LatLng(absorptionPoint.base_info.lat, absorptionPoint.base_info.lng);
                zoomL = FenceController.getBestLevelInFenceController(mDepartureParam.getMap(), right, mainPadding);
            }

            zoomLevel = zoomL > 0 ? zoomL : zoomLevel;

            // Unanimated snap; with a null point only the markers are redrawn.
            updateRecommendDepartureMarksAndAdsorb(absorptionPoint, mainPadding, false, zoomLevel);
            return;
        }
    }

    /**
     * 选中站点功能区时更新围栏并吸附推荐点
     * @param mainPadding
     * @param zoomLevel
     */
    @Override
    public void setStationFunctionAreaFence(StationV2FunctionAreaList stationAreaList , StationV2FunctionArea functionArea , Padding2 mainPadding, float zoomLevel) {

        //边界异常判断，其中有一个不成立则不做后续处理
        if(stationAreaList == null || functionArea == null){
            // A null list or area ends the call before anything is drawn. Otherwise the fence and
            // the selected area's points are stored before the fence id is validated, as in
            // setStationFencePoi.
            return;
        }
        //绘制或移除围栏
        fenceController.fenceDrawOrRemove(stationAreaList.fenceInfo, null);

        //设置对应的选定的围栏
        DepartureLocationStore.getInstance().setCurrentFenceInfo(stationAreaList.fenceInfo);
        DepartureLocationStore.getInstance().setCurrentRecommendPoi(functionArea.areaRecPoi);

        //边界异常判断，其中有一个不成立则不做后续处理
        if(stationAreaList.fenceInfo == null || TextUtils.isEmpty(stationAreaList.fenceInfo.fenceId)){
            return ;
        }
        // Unlike setStationFencePoi, a found point is announced whatever infenceAbsorb says.
        RpcPoi result = DepartureLoadingTask.findRecommendAdsorbPoint(functionArea.areaRecPoi);

        if (result != null) {
            //以吸附点作为出发点通知

            LatLng otherAdsorbPoint = new LatLng(result.base_info.lat, result.base_info.lng);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(result,
                    result.base_info.is_recommend_absorb == 1,
                    otherAdsorbPoint,
                    mDepartureParam.getBizId(),
                    true,
                    LocaleCodeHolder.getInstance().getCurrentLang(),
                    "select_function",
                    "station",
                    DepartureStoreInfo.getDepartureStoreInfo(mDepartureParam.getDepartureType(), DepartureControllerType.DEPARTURE_V5, false));
            //设置开始拖动属性拒绝更新底部数据
            needNotifyAddressByStartDrag = false;
            Logger2.info("departure", "setStationFunctionAreaFence set station fence, move to %s", result.toString());
        } else if (functionArea.areaRecPoi != null && !functionArea.areaRecPoi.isEmpty()) {
            // With no adsorb point, the first recommended point is used.
            result = functionArea.areaRecPoi.get(0);
        }

        // The fallback first point is not announced, but it still decides the zoom and the camera
        // target.
        float zoomL = -1;

        if (result != null) {
            LatLng right = new LatLng(result.base_info.lat, result.base_info.lng);
            zoomL = FenceController.getBestLevelInFenceController(mDepartureParam.getMap(), right, mainPadding);
        }

        zoomLevel = zoomL > 0 ? zoomL : zoomLevel;

        // This path animates the snap, while setStationFencePoi jumps.
        updateRecommendDepartureMarksAndAdsorb(result, mainPadding, true, zoomLevel);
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
     * Closes the gate again, so onMapStable events are dropped until the next camera change or
     * forceMapStable; the flag is static, so this affects every instance.
     */
    public static void resetEnableMapStable() {
        enableMapStable = false;
    }


    @Override
    public void addMapOperationTriggerListener(IMapOperationTriggerListener mapOperationTriggerListener) {
        //unsupported
    }

    @Override
    public void removeMapOperationTriggerListener(IMapOperationTriggerListener mapOperationTriggerListener) {
        //unsupported
    }

    @Override
    public void doDepartureBestView() {

    }

    @Override
    public void setConfigInfoProvider(IConfigInfoProvider iConfigInfoProvider) {

    }
}
