/*
 * Keeps a pickup-location pin on the home-page map. It picks one of three controller classes by
 * scene type, feeds that controller positions, and passes the controller's reverse-geocoded
 * results to registered listeners and callbacks. show() starts continuous location updates, a
 * validity timer and an immediate check. Every trigger (timer, location drift, scene change) goes
 * through updateAndStartDeparturePin, which either reuses the stored pickup point, re-geocodes the
 * stored point, or gets a location and geocodes that. Shared state lives in the DepartureManager
 * singleton (pin and departure coordinates, user-selected flag, poi timestamp) and in the static
 * sProductId and sFirstLaunch, which outlive any one instance. create must run before show, update
 * or anything that touches the controller; destroy unregisters listeners and stops the controller.
 */
package com.didi.map.flow.component.departure;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.compat.CompatChecker;
import com.didi.loc.business.LocationHelper;
import com.didi.map.element.card.CardViewManager;
import com.didi.map.flow.R;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.model.LocationPoint;
import com.didi.map.flow.model.ProductModel;
import com.didi.map.flow.scene.PreSceneStatus;
import com.didi.map.flow.scene.SceneRecord;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.map.flow.utils.LocationRequestUtils;
import com.didi.map.flow.utils.LocationUtils;
import com.didi.map.flow.utils.MapConstants;
import com.didi.map.flow.utils.MapFlowOmegaUtils;
import com.didi.map.flow.utils.MapUtils;
import com.didi.map.model.AboardInfo;
import com.didi.map.model.Address;
import com.didi.map.model.DepartureModel;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureController60;
import com.didi.sdk.map.mappoiselect.DepartureController80;
import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.DepartureType;
import com.didi.sdk.map.mappoiselect.IDepartureController;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;
import com.didi.sdk.map.mappoiselect.listener.IMapOperationTriggerListener;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.track.IConfigInfoProvider;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.od.MapODManager;
import com.sdk.od.constant.ODOperationType;
import com.sdk.od.model.ODSinglePoiModel;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.PoiStatusManager;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV2Info;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上车点图钉。
 */

public class DeparturePin implements IComponent<MainPageSceneParam>, DepartureController.OnDepartureAddressChangedListener {
    public static final String TAG = DeparturePin.class.getSimpleName();

    /**
     * Used for location services, resources and dp conversion; the param model handed to the
     * controller returns the scene's own context instead.
     */
    private Context mContext;
    /**
     * The map the gesture listener attaches to; its vendor also decides how getPinPadding builds
     * the padding.
     */
    private Map mMap;

    /**
     * When true, updateAndStartDeparturePin skips the validity-window check and goes straight to
     * reverseDeparturePoi.
     */
    public boolean mCancelLocationRequest = false;
    /**
     * 定位精度阈值，单位为米，超过则提示定位精度低
     */
    private static final int MAX_ACCURACY = 200;
    /**
     * 组件状态：0 未创建或已销毁，1 隐藏，2 显示
     */
    private int mStatus;
    public static final int DEFAULT_ZOOM_LEVEL = 5;
    /**
     * Replaced in update when the scene kind changes, so callers must go through this field each
     * time instead of keeping a reference; this object is registered as the address listener of
     * whichever instance is current.
     */
    private IDepartureController mController;
    /**
     * 发起定位请求的监听器
     */
    private LocationHelper.LocationListener mLocationListener;
    /**
     * 地图手势监听器
     */
    private MapGestureListener mMapGestureListener;
    /**
     * 是否使用定位点反解过上车点
     */
    private boolean mUsedLocationForPinTrack = false;

    //监听列表
    private ArrayList<PinListener> mPinListeners;
    /**
     * Two audiences for the same events: mPinListeners receive the older DepartureModel form,
     * built by buildAddressModel, and mDepartureListeners receive the controller's
     * DepartureAddress unchanged.
     */
    private ArrayList<DepartureListener> mDepartureListeners;

    private boolean mReserved = false;
    /**
     * Set when a reverse-geocode or a dedicated location request starts, and cleared on an address
     * result, a fetch failure, a drag or hide. While it is set, updateAndStartDeparturePin returns
     * at once, so timer and drift triggers don't start a second request on top of a running one.
     */
    private boolean mDepartureLoading = false;
    /**
     * Cleared as soon as the controller reports loading, or after location error code 101 on the
     * first attempt. Once false, reverseDeparturePoi does nothing unless it is the first
     * TYPE_CHANGE start.
     */
    private boolean mFirstDeparture = true;
    /**
     * Set from outside through setSceneId. Compared with fixed scene-id strings in
     * handleMainPageSceneSwitch and setStartNotEffect; an empty value turns off home-scene switch
     * detection.
     */
    private String mSceneId = "";
    /**
     * 超时错误码
     */
    public static final int ERROR_TIMEOUT = 998;
    /**
     * Replaced by create and update. The param model and the page-id provider read it at call
     * time, so the controller always sees the latest scene values without being rebuilt.
     */
    private MainPageSceneParam mSceneParam;
    /**
     * Bound to the main looper so the timer task runs on the UI thread. Other code calls
     * removeCallbacksAndMessages(null) on it, which drops everything posted here, not only the
     * timer.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs when the stored pickup point's validity window ends. It reruns the full check as
     * TYPE_TIMER with no location, so requestLocation falls back to the last known location.
     */
    private Runnable mTimerTask = new Runnable() {
        @Override
        public void run() {
            Logger2.log(TAG, "departurepin mTimerTask updateAndStartDeparturePin...");
            updateAndStartDeparturePin(TYPE_TIMER, null);
        }
    };

    /**
     * Only stores the context and map and prepares the listener lists. The controller and the
     * continuous location listener are built in create, so any method that touches mController
     * needs create to have run first.
     */
    public DeparturePin(Context context, Map map) {
        mContext = context;
        mMap = map;
        mPinListeners = new ArrayList<>();
        mDepartureListeners = new ArrayList<>();
        mMapGestureListener = new MapGestureListener();
    }

    /**
     * 0 before create or after destroy, 1 after hide, 2 after show; the callbacks check this to
     * ignore results that arrive while the pin is not shown.
     */
    public int getStatus() {
        return mStatus;
    }

    /** The pin's component kind (the start and end markers are 2). */
    @Override
    public int getType() {
        return 1;
    }

    /**
     * Every getter reads mSceneParam and its providers when the controller calls it, not when the
     * model is built, so one model instance follows each later update() without being recreated.
     */
    private IDepartureParamModel createParamModel() {
        return new IDepartureParamModel() {
            @Override
            public Context getContext() {
                return mSceneParam.context;
            }

            @Override
            public Map getMap() {
                return mMap;
            }

            @Override
            public int getBizId() {
                return mSceneParam.businessId;
            }

            @Override
            public String getAcckey() {
                return mSceneParam.bizInfo.getAccKey();
            }

            @Override
            public String getMapSdkType() {
                return MapUtils.vendorName(mMap.getMapVendor());
            }

            @Override
            public String getToken() {
                return mSceneParam.departureParamProvider.getToken();
            }

            @Override
            public String getPhone() {
                return mSceneParam.departureParamProvider.getPhone();
            }

            @Override
            public String getPassengerId() {
                return mSceneParam.departureParamProvider.getUid();
            }

            @Override
            public long getDepartureTime() {
                return mSceneParam.departureParamProvider.getDepartureTime();
            }

            @Override
            public boolean isRoaming() {
                return mSceneParam.isRoaming;
            }

            @Override
            public RpcPoi getStartPoi() {
                // The start/end provider is optional; without one, both POI getters return null.
                if (mSceneParam.startEndPoiProvider != null) {
                    return mSceneParam.startEndPoiProvider.getStartPoi();
                }
                return null;
            }

            @Override
            public RpcPoi getDestPoi() {
                if (mSceneParam.startEndPoiProvider != null) {
                    return mSceneParam.startEndPoiProvider.getDestPoi();
                }
                return null;
            }

            @Override
            public DepartureType getDepartureType() {
                return DepartureType.DEFAULT;
            }

            @Override
            public boolean isPassengerApp() {
                return true;
            }

            @Override
            public int getFilterRec() {
                // Passes the value 2 when the scene's filterRec flag is set and 4 otherwise; the
                // controller receives the number as is.
                return mSceneParam.filterRec ? 2 : 4;
            }

            @Override
            public boolean getSupportRespectOldMode() {
                if (mSceneParam != null) {
                    return mSceneParam.supportRespectOldMode;
                }
                return false;
            }

            @Override
            public boolean isVisitorMode() {
                if (mSceneParam != null && mSceneParam.visitorModeInfo != null) {
                    return mSceneParam.visitorModeInfo.isVisitorMode();
                }
                return false;
            }

            @Override
            public boolean isDepartureV8() { //是否8.0反解控制类
                // Same test as the controller choice in create: scene types 85 and 86.
                return isDepartureV8Scene(mSceneParam);
            }


        };
    }


    /**
     * Registers the gesture listener, then picks the controller: scene type 50 gets
     * DepartureController, 85 or 86 gets DepartureController80, anything else gets
     * DepartureController60. Wires the page-id provider and the recommend flag, and builds the
     * continuous location listener that show() later starts. Always returns true.
     */
    @Override
    public boolean create(MainPageSceneParam param) {
        mSceneParam = param;
        mMap.addMapGestureListener(mMapGestureListener);
        IDepartureParamModel model = createParamModel();
        if (param.sceneType == 50) {
            mController = new DepartureController(model);
        } else if (isDepartureV8Scene(mSceneParam)) {
            mController = new DepartureController80(model);
        } else {
            mController = new DepartureController60(model);
        }

        mController.setConfigInfoProvider(new IConfigInfoProvider() {
            @Override
            public String getPageId() {
                // The page id follows the same 85/86 test, so it stays right after update() swaps
                // the param.
                return isDepartureV8Scene(mSceneParam) ? "homepage_v8" : "homepage";
            }

            @Override
            public String getCallerId() {
                return "";
            }

            @Override
            public String getEntrancePageId() {
                return "";
            }
        });
        // Read once here and again on every update, so a change in the provider's setting takes
        // effect on the next update.
        mController.setShowRecommendDeparture(mSceneParam.departureParamProvider.isRecommendEnabled());
        // This registration routes controller results into onStartDragging, onDepartureLoading,
        // onDepartureAddressChanged, onFetchAddressFailed and onDepartureCityChanged below.
        mController.addDepartureAddressChangedListener(this);

        Logger2.log("departurepin", "create addDepartureAddressChangedListener");
        // The continuous listener started by show and stopped by hide and destroy. It only re-runs
        // the pin check when the device has drifted far enough from the stored point.
        mLocationListener = new LocationHelper.LocationListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLocation(DIDILocation location) {
                // Status 0 means destroyed or never created; readings that arrive after that are
                // dropped.
                if (mStatus == 0) {
                    return;
                }
                if (location == null) {
                    return;
                }
                // A pickup the user chose by hand is never moved because the device moved.
                if (DepartureManager.getInstance().isUserSelected()) {
                    return;
                }
                //只有在离上车点超过多少米才更新pin插件定位
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The pin coordinate is preferred over the departure coordinate when both exist;
                // with neither stored there is nothing to compare against, so the reading is
                // ignored.
                LatLng pinLocation;
                if (DepartureManager.getInstance().getPinLatLng() != null) {
                    pinLocation = DepartureManager.getInstance().getPinLatLng();
                } else {
                    pinLocation = DepartureManager.getInstance().getDepartureLatLng();
                }
                if (pinLocation == null) {
                    return;
                }
                // Only drift beyond the configured validity distance counts. For example, if
                // getPoiValidityDistance() returned 30, a reading 20 m from the pin would be
                // ignored and one 45 m away would trigger a check.
                double distance = MapUtils.distanceMeters(pinLocation, latLng);
                if (distance <= MapConstants.getPoiValidityDistance()) {
                    return;
                }
                // The reading is passed along, so requestLocation hands it straight to the
                // decision listener instead of waiting for a new one.
                updateAndStartDeparturePin(TYPE_LOCATION, location);
            }

            @Override
            public void onOptionUpdated(int i, LocErrorInfo locErrorInfo) {

            }

            @Override
            public void onError(String provider, int errorNo, String msg) {

            }
        };
        return true;
    }

    /**
     * 显示上车点图钉
     */
    public void show() {
        // Status must become 2 before the update call, because updateAndStartDeparturePin returns
        // early in any other state. The timer is armed first, then an immediate TYPE_CHANGE check
        // runs.
        LocationHelper.getInstance(mContext).startLocation(mLocationListener);
        mStatus = 2;
        startUpdateDeparturePinTimer();
        updateAndStartDeparturePin(TYPE_CHANGE, null);
    }

    /**
     * On a Google map where CompatChecker rejects the context, a fixed padding built from 5, 0, 5
     * and 112 dp is used. Otherwise MapUtils derives the padding from the scene type and the
     * scene's optional padding getter, passing null when there is none.
     */
    private Padding2 getPinPadding() {
        Padding2 padding;
        if (mMap.getMapVendor() == MapVendor.GOOGLE && !CompatChecker.isCompatible(mContext)) {
            padding = new Padding2(
                    MapUtils.dp2px(mContext, 5.0F),
                    0,
                    MapUtils.dp2px(mContext, 5.0F),
                    MapUtils.dp2px(mContext, 112.0F));
        } else {
            padding = MapUtils.paddingForScene(mContext, mSceneParam.sceneType,
                    mSceneParam.paddingGetter != null ? mSceneParam.paddingGetter.getPadding() : null);
        }
        return padding;
    }

    /**
     * 启动上车点有效性定时
     */
    private void startUpdateDeparturePinTimer() {
        Logger2.log(TAG, "departurepin 启动起点有效性Timer startUpdateDeparturePinTimer...");
        scheduleTimerUpdate();
        DepartureManager.getInstance().setPinMoveListener(mPinMoveListener);
    }

    /**
     * Each pin move re-arms the validity timer; scheduleTimerUpdate replaces any timer already
     * pending.
     */
    private DepartureManager.PinMoveListener mPinMoveListener = new DepartureManager.PinMoveListener() {
        @Override
        public void onPinMoved(LatLng center) {
            scheduleTimerUpdate();
        }
    };

    /**
     * 停止上车点有效性定时
     */
    public void stopUpdateDeparturePinTimer() {
        Logger2.log(TAG, "departurepin stopUpdateDeparturePinTimer...");
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimerTask);
            mHandler.removeCallbacksAndMessages(null);
        }
        DepartureManager.getInstance().setPinMoveListener((DepartureManager.PinMoveListener) null);
    }

    /**
     * Delay = validity window minus time since poiTime, set to 0 once that window has passed. For
     * example, with a 300000 ms window and poiTime 120000 ms ago the delay is 180000 ms; at 400000
     * ms ago it is 0 and the check runs at once. A poiTime of 0 or less schedules nothing and
     * leaves any earlier post in place.
     */
    private void scheduleTimerUpdate() {
        long delayTime = 0;
        long currentTime = System.currentTimeMillis();
        long poiTime = DepartureManager.getInstance().getPoiTime();
        if (poiTime > 0) {
            // Despite its name, this holds the time elapsed since poiTime, not the time remaining.
            long remainTime = currentTime - poiTime;
            delayTime = MapConstants.getPoiValidityMillis() - remainTime;
            if (remainTime > MapConstants.getPoiValidityMillis()) {
                delayTime = 0;
            }
            Logger2.log(TAG, "departurepin 启动起点有效性Timer，startUpdateDeparturePinInner postDelayed delay: " + delayTime);
            if (mHandler != null) {
                // Clears earlier posts first, so at most one timer is pending after each
                // scheduling.
                mHandler.removeCallbacks(mTimerTask);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(mTimerTask, delayTime);
            }
        } else {
            Logger2.log(TAG, "departurepin 启动起点有效性Timer，startUpdateDeparturePinInner poiTime error poiTime: " + poiTime);
        }
    }

    /**
     * 启动pin图钉组件
     */
    private void updateAndStartDeparturePin(String validType, DIDILocation didiLocation) {
        boolean isFirstTime = false;
        // On the first call the controller is started and the saved bubble click is applied again.
        // isFirstTime later makes a TYPE_CHANGE trigger re-geocode the stored point instead of
        // reusing it silently.
        if (!mController.isStarted()) {
            Logger2.log(TAG, "departurepin mPin not started validType: " + validType);
            mDepartureLoading = false;
            mController.start();
            if (mBubbleClickListener != null) {
                mController.setBubbleClick(mBubbleClickListener);
            }
            isFirstTime = true;
        }

        // The flag is consumed before the early returns below, so a call that bails out still
        // clears a pending update request.
        boolean isNeedUpdate = false;
        if (mNeedUpdatePin) {
            isNeedUpdate = true;
            mNeedUpdatePin = false;
        }
        // A request is already in flight; its result will update the pin, so this trigger is
        // dropped.
        if (mDepartureLoading) {
            Logger2.log(TAG, "departurepin 正在反解中，直接return,isDepartureLoading validType: " + validType);
            return;
        }
        if (mStatus != 2) {
            Logger2.log(TAG, "departurepin 正在反解中，反解组件非展示态直接return，status: " + mStatus + " validType: " + validType);
            return;
        }

        // A point set from outside through DepartureManager takes priority over every other path
        // and is cleared after use, so it applies once.
        final LocationPoint pt = DepartureManager.getInstance().getLocationPoint();
        if (pt != null) {
            Logger2.log(TAG, "departurepin 外部设置了经纬度set latLngCotype validType: " + validType);
            setPinOperation("change_product");
            mController.changeDepartureLocation(pt.latLng, pt.coordinateType, getPinPadding(), true, true, false, mSceneParam.zoomLevel);
            DepartureManager.getInstance().setLocationPoint(null);
        } else {
            // Gives the controller the last effective location before any branch runs, so its
            // user-position logic has data even when no new request follows.
            DIDILocation location = LocationHelper.getInstance(mContext).getLastLocation();
            if (location != null && location.isEffective()) {
                mController.updateCurrentLocation(convertLocation(location));
            }
            // A move recorded by setDepartureLocation while the pin was hidden. It is cleared
            // before it runs, so it applies once. A business-line switch takes over the move with
            // a forced reload; otherwise the fence display is set and the pin moves with the
            // task's options, passing the negated user-set flag.
            if (mPendingMoveTask != null) {
                Logger2.log(TAG, "departurepin mPendingMoveTask not null validType: " + validType);
                PendingMoveTask task = mPendingMoveTask;
                mPendingMoveTask = null;
                if (switchBizForReloadPoi(mSceneParam.businessId, task.cotype, task.latLng, task.zoomLevel, getPinPadding())) {
                    Logger2.log("departurepin", "updateAndStartDeparturePin for first time in pending task: " + task);
                } else {
                    updateFenceDisplay();
                    mController.changeDepartureLocation(task.latLng, task.cotype, getPinPadding(), task.absorb, task.needNotify, !task.isUserSet, task.zoomLevel);
                    Logger2.log("departurepin", "updateAndStartDeparturePin for pendingtask task: " + task);
                }
            } else {

                // The four scene-return handlers run in this order and the first one that matches
                // ends the call; each one starts its own reverse-geocode or location request.
                if (handleMainPageSceneSwitch(validType)) {
                    Logger2.log(TAG, "departurepin 命中从首页场景返回首页");
                    return;
                }

                if (handleNoMapSceneSwitch(validType)) {
                    Logger2.log(TAG, "departurepin 命中从无地图场景返回首页");
                    return;
                }

                if (handleBubbleReturnToFirstPage(validType)) {
                    Logger2.log(TAG, "departurepin 命中从6.0冒泡页返回首页");
                    return;
                }

                if (handleBusReturnToFirstPage(validType)) {
                    Logger2.log(TAG, "departurepin 命中从8.0冒泡页返回8.0首页");
                    return;
                }


                // With location checks cancelled, reverseDeparturePoi decides instead of the
                // validity logic below.
                if (mCancelLocationRequest) {
                    Logger2.log(TAG, "departurepin 起点有效性验证取消 isCancelLocationRequest：true validType: " + validType);
                    reverseDeparturePoi(didiLocation, isFirstTime, validType);
                    return;
                }

                // diffTime is measured from poiTime; when poiTime is 0 it equals the current epoch
                // millis, so isValidTime comes out false.
                long poiTime = DepartureManager.getInstance().getPoiTime();
                long diffTime = System.currentTimeMillis() - DepartureManager.getInstance().getPoiTime();
                Logger2.log(TAG, "departurepin 验证起点有效性，poiTime: " + poiTime + " diffTime: " + diffTime + "ms validType: " + validType);
                final boolean isValidTime = diffTime < MapConstants.getPoiValidityMillis();
                // && binds tighter than ||, so the data is invalid when both stored coordinates
                // are null, or when poiTime is 0 regardless of coordinates. For example, a stored
                // pin with poiTime 0 is still invalid.
                final boolean isDataInvalid = DepartureManager.getInstance().getDepartureLatLng() == null &&
                        DepartureManager.getInstance().getPinLatLng() == null || DepartureManager.getInstance().getPoiTime() == 0;

                //未超5分钟且反解点为用户设置
                if (isValidTime && DepartureManager.getInstance().isUserSelected()) {
                    // 5分钟之内，复用之前上车点
                    Logger2.log(TAG, "departurepin 当前在5分钟之内，且反解点为用户设置，复用之前反解点 validType: " + validType + " usedLoc4PinTrack: " + mUsedLocationForPinTrack);
                    // A user-chosen point still inside the window is kept without a location
                    // request; tryReuseDeparturePoi only re-geocodes it on the first TYPE_CHANGE
                    // start or when the update flag was set.
                    tryReuseDeparturePoi(isFirstTime, isNeedUpdate, validType);
                    return;
                }
                // Final copies are needed because the anonymous listener below captures them.
                final boolean finalIsFirstTime = isFirstTime;
                final boolean finalIsNeedUpdate = isNeedUpdate;
                // For TYPE_LOCATION and TYPE_TIMER, requestLocation calls this listener
                // synchronously and never calls onStart; only TYPE_CHANGE makes a real
                // asynchronous request.
                requestLocation(mContext, validType, didiLocation, new LocationHelper.LocationListener() {
                    @Override
                    public void onStart() {
                        Logger2.log(TAG, "departurepin requestLocation onLocating status: " + mStatus + " isValidTime: " + isValidTime + "validType: " + validType + " isUserSet: " + DepartureManager.getInstance().isUserSelected());
                        // The locating state is only shown when the stored point is stale, the
                        // trigger was a change, and the point was not chosen by the user; a point
                        // inside the window stays on screen during the request.
                        if (mStatus != 2) {
                            return;
                        }
                        if (isValidTime) {
                            // 5分钟之内，此处什么都不需要做，只需要展示上次的起点信息
                        } else {
                            if (!TYPE_CHANGE.equalsIgnoreCase(validType)) { // 非切换触发不显示定位动画
                                return;
                            }
                            if (DepartureManager.getInstance().isUserSelected()) { // 用户设置地点不显示定位动画
                                return;
                            }
                            setLocating();
                        }
                    }

                    @Override
                    public void onLocation(DIDILocation location) {
                        if (location == null) {
                            return;
                        }
                        if (mStatus != 2) {
                            Logger2.log(TAG, "departurepin 当前反解组件非显示态，直接return status: " + mStatus);
                            return;
                        }
                        if (mController != null) {
                            // The controller's user position is refreshed even when the pin itself
                            // is left alone below.
                            mController.updateCurrentLocation(convertLocation(location));
                        }
                        LatLng currentLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                        // Inside a station fence that has infenceAbsorb 2 while fencing is
                        // enabled, the pin is left alone: neither the time nor the distance rule
                        // applies.
                        if (isInStationFence(currentLatlng)) { //实时定位点在拉取围栏范围内
                            Logger2.log(TAG, "departurepin 当前处于场站中，取消5分钟三十米逻辑，isDisableDistanceRequest validType: " + validType + " 是否用户设置：" + DepartureManager.getInstance().isUserSelected());
                            return;
                        }
                        // With no usable stored data, the reading is geocoded so that a new point
                        // and timestamp get stored.
                        if (isDataInvalid) {
                            Logger2.log(TAG, "departurepin 当前数据异常，反解点或者时间戳不对，使用定位件反解 currentLatlng: " + currentLatlng + " validType: " + validType);
                            reverseDepartureLocation(currentLatlng, false); //这里时间戳为空，需要请求反解，更新时间戳
                        } else {
                            if (isValidTime) {
                                // Distance is measured from the pin coordinate, or the departure
                                // coordinate when there is no pin. At or under the validity
                                // distance the stored point is reused; beyond it the reading is
                                // geocoded.
                                double distance = MapUtils.distanceMeters(DepartureManager.getInstance().getPinLatLng() != null ? DepartureManager.getInstance().getPinLatLng() : DepartureManager.getInstance().getDepartureLatLng(), currentLatlng);
                                if (distance <= MapConstants.getPoiValidityDistance()) {
                                    Logger2.log(TAG, "departurepin 当前在5分钟之内，距离: " + distance + "m，小于30m，复用之前反解点 validType: " + validType + " 是否用户设置：" + DepartureManager.getInstance().isUserSelected());
                                    tryReuseDeparturePoi(finalIsFirstTime, finalIsNeedUpdate, validType);
                                } else {
                                    Logger2.log(TAG, "departurepin 当前在5分钟之内，距离: " + distance + "m，大于30m，使用定位点反解 currentLatLng: " + currentLatlng + " validType: " + validType + " 是否用户设置：" + DepartureManager.getInstance().isUserSelected());
                                    reverseDepartureLocation(currentLatlng, false);
                                }
                            } else {
                                // Once the window has passed, the current reading always replaces
                                // the stored point.
                                Logger2.log(TAG, "departurepin 当前超过5分钟，使用定位点反解 currentLatLng: " + currentLatlng + " validType: " + validType + " 是否用户设置：" + DepartureManager.getInstance().isUserSelected());
                                reverseDepartureLocation(currentLatlng, false);
                            }
                        }
                    }

                    @Override
                    public void onOptionUpdated(int i, LocErrorInfo locErrorInfo) {
                        // Serves as the error path: requestLocation calls it with ERROR_TIMEOUT
                        // and an empty LocErrorInfo when no usable location exists.
                        if (mStatus != 2) {
                            Logger2.log(TAG, "departurepin onLocationError return status: " + mStatus);
                        }

                        if (isDataInvalid) {
                            Logger2.log(TAG, "departurepin onLocationError 定位失败当前数据异常反解点或者时间戳不对，起点失效 validType: " + validType);
                            // Without stored data the start is marked not effective. On the very
                            // first attempt with error code 101 the controller is also stopped and
                            // the map view restored, once only, because mFirstDeparture is
                            // cleared.
                            setStartNotEffect(i, locErrorInfo, getUnloadReason(validType));
                            if (mFirstDeparture && locErrorInfo.getErrorCode() == 101) {
                                mFirstDeparture = false;
                                mController.stop();
                                MapUtils.restoreMapView(mContext, mMap, getPinPadding());
                            }
                        } else {
                            // A failed request keeps the stored point when it is still inside the
                            // window or was chosen by the user; only a stale, location-derived
                            // point is marked not effective.
                            if (isValidTime) {
                                Logger2.log(TAG, "departurepin onLocationError 定位失败当前在5分钟之内，使用之前反解点 validType: " + validType);
                                tryReuseDeparturePoi(finalIsFirstTime, finalIsNeedUpdate, validType);
                            } else {
                                if (DepartureManager.getInstance().isUserSelected()) {
                                    Logger2.log(TAG, "departurepin onLocationError 定位失败之前反解点为用户设置，使用之前反解点 validType: " + validType);
                                    tryReuseDeparturePoi(finalIsFirstTime, finalIsNeedUpdate, validType);
                                } else {
                                    Logger2.log(TAG, "departurepin onLocationError 定位失败大于5分钟非用户设置，起点失效 validType: " + validType);
                                    setStartNotEffect(i, locErrorInfo, getUnloadReason(validType));
                                }
                            }
                        }
                    }


                    @Override
                    public void onError(String locStatus, int error, String message) {

                    }
                });
            }
        }
    }

    /**
     * Tells the scene's location listener that locating has begun; does nothing when the scene
     * supplied none.
     */
    public void setLocating() {
        Logger2.log(TAG, "departurepin setLocating mMainPageSceneParam: " + mSceneParam + " locchange: " + (mSceneParam != null ? mSceneParam.locationListener : ""));
        if (mSceneParam != null && mSceneParam.locationListener != null) {
            mSceneParam.locationListener.onStart();
        }
    }

    /** Locating started (the page is told) or ended with a fix (nothing to tell: the pin moves). */
    public void setLocating(boolean locating) {
        if (locating) {
            setLocating();
        }
    }

    /**
     * Used where no location error exists, such as a returned location that is not effective; it
     * reports ERROR_TIMEOUT with an empty error info.
     */
    public void notifyStartNotEffect(String unloadReason) {
        setStartNotEffect(ERROR_TIMEOUT, new LocErrorInfo(), unloadReason);
    }

    /**
     * Tells the scene the pickup is not usable, removes the bubble, the current fence and the
     * recommend marker, and records a tracking event. The page id is homepage_v8 only for the V8
     * scene id. The error number and info are only logged here.
     */
    public void setStartNotEffect(int i, LocErrorInfo locErrorInfo, String unloadReason) {
        Logger2.log(TAG, "departurepin setStartNotEffect errorNo: " + i + " errInfo: " + locErrorInfo + " mMainPageSceneParam: " + mSceneParam + " locchange: " + (mSceneParam != null ? mSceneParam.locationListener : ""));
        if (mSceneParam != null && mSceneParam.departureInvalidListener != null) {
            mSceneParam.departureInvalidListener.onDepartureInEffective();
        }
        if (mController != null) {
            mController.removeDepartureBubble();
            mController.removeCurrentFenceInfo();
            mController.removeRecommendMarker();
        }
        String pageId = "ANYCAR_MAINPAGE_SCENE_V8_ID".equalsIgnoreCase(getSceneId()) ? "homepage_v8" : "homepage";
        MapFlowOmegaUtils.trackHomepageLocError(pageId, unloadReason);
    }

    /**
     * A change trigger reports "unload"; timer and location triggers report "timeout".
     */
    public String getUnloadReason(String validType) {
        return TYPE_CHANGE.equalsIgnoreCase(validType) ? "unload" : "timeout";
    }

    /**
     * The path used when mCancelLocationRequest is set. On the first TYPE_CHANGE start it
     * re-geocodes the stored point. After the first departure it does nothing. Otherwise it
     * re-geocodes the stored departure or pin point, or, with neither stored, requests a location
     * and geocodes that.
     */
    private void reverseDeparturePoi(DIDILocation didiLocation, boolean isFirstTime, final String validType) {
        if (isFirstTime && TYPE_CHANGE.equalsIgnoreCase(validType)) {
            Logger2.log(TAG, "departurepin reverseDeparturePoi isStartPin true requestDeparturePoiByDepartureDB false return");
            setPinOperation("change_product");
            reverseDepartureOnPickup(true);
            return;
        } else if (!mFirstDeparture) {
            Logger2.log(TAG, "departurepin reverseDeparturePoi isFirstDeparture false return");
            return;
        }
        LatLng latLng = null;
        if (DepartureManager.getInstance().getDepartureLatLng() != null) {
            latLng = DepartureManager.getInstance().getDepartureLatLng();
        } else {
            latLng = DepartureManager.getInstance().getPinLatLng();
        }
        if (latLng != null) {
            Logger2.log(TAG, "departurepin isCancelLocationRequest：true reverseDeparturePoi validType: " + validType + " requestDeparturePoiByDepartureDB");
            setPinOperation("change_product");
            reverseDepartureOnPickup(true);
        } else {
            Logger2.log(TAG, "departurepin isCancelLocationRequest：true reverseDeparturePoi validType: " + validType + " requestDeparturePoiByLocation");
            // Same request flow as the main path but without the validity window: any location
            // outside a station fence is geocoded, and any error marks the start not effective.
            requestLocation(mContext, validType, didiLocation, new LocationHelper.LocationListener() {
                @Override
                public void onStart() {
                    if (mStatus != 2) {
                        return;
                    }
                    if (!TYPE_CHANGE.equalsIgnoreCase(validType)) { // 非切换触发不显示定位动画
                        return;
                    }
                    if (DepartureManager.getInstance().isUserSelected()) { // 用户设置地点不显示定位动画
                        return;
                    }
                    setLocating();
                }

                @Override
                public void onLocation(DIDILocation location) {
                    Logger2.log(TAG, "departurepin isCancelLocationRequest：true reverseDeparturePoi validType: " + validType + " onLocationUpdate");
                    if (location == null) {
                        return;
                    }
                    if (mStatus != 2) {
                        return;
                    }
                    if (mController != null) {
                        mController.updateCurrentLocation(convertLocation(location));
                    }
                    LatLng currentLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                    if (isInStationFence(currentLatlng)) { //实时定位点在拉取围栏范围内
                        Logger2.log(TAG, "departurepin 当前处于场站中，取消5分钟三十米逻辑，isDisableDistanceRequest validType: " + validType + " 是否用户设置：" + DepartureManager.getInstance().isUserSelected());
                    } else {
                        reverseDepartureLocation(currentLatlng, false);
                    }
                }

                @Override
                public void onOptionUpdated(int i, LocErrorInfo locErrorInfo) {
                    if (mStatus != 2) {
                        Logger2.log(TAG, "departurepin isCancelLocationRequest：true reverseDeparturePoi validType: " + validType + " onLocationError");
                    }
                    setStartNotEffect(i, locErrorInfo, getUnloadReason(validType));
                    if (mFirstDeparture && locErrorInfo.getErrorCode() == 101) {
                        mFirstDeparture = false;
                        mController.stop();
                        MapUtils.restoreMapView(mContext, mMap, getPinPadding());
                    }
                }

                @Override
                public void onError(String locStatus, int error, String message) {

                }
            });
        }

    }


    /**
     * Detects a move between the V6X and V8 home scenes by comparing SceneRecord.preSceneId with
     * this pin's scene id. Going 6 to 8 from a minimized scene uses change_product; going 6 to 8
     * otherwise, or 8 to 6, uses change_sub_product. Either way the stored point is re-geocoded
     * with a forced task.
     */
    private boolean handleMainPageSceneSwitch(String validType) {

        if (TextUtils.isEmpty(getSceneId())) {
            return false;
        }
        Logger2.log(TAG, "departurepin 判断是否命中首页场景之间切换 validType: " + validType + " preSceneId: " + SceneRecord.preSceneId + " getSceneId: " + getSceneId() + " isPreSceneMin: " + SceneRecord.preSceneStatus);

        boolean is6To8 = false;
        boolean is8To6 = false;

        boolean isUseProduct = false;

        if ("ANYCAR_MAINPAGE_SCENE_V6X_ID".equalsIgnoreCase(SceneRecord.preSceneId) && "ANYCAR_MAINPAGE_SCENE_V8_ID".equalsIgnoreCase(getSceneId())) {
            is6To8 = true;
            if (SceneRecord.preSceneStatus == PreSceneStatus.PRE_SCENE_MIN) {
                isUseProduct = true;
            } else {
                isUseProduct = false;
            }
        } else if ("ANYCAR_MAINPAGE_SCENE_V6X_ID".equalsIgnoreCase(getSceneId()) && "ANYCAR_MAINPAGE_SCENE_V8_ID".equalsIgnoreCase(SceneRecord.preSceneId)) {
            is8To6 = true;
        }

        if (is6To8 || is8To6) {
            Logger2.log(TAG, "departurepin 命中首页场景之间切换 validType: " + validType);
            if (isUseProduct) {
                setPinOperation("change_product");
            } else {
                setPinOperation("change_sub_product");
            }
            reverseDepartureOnPickup(true);
            return true;
        }
        return false;
    }

    /**
     * Coming back from the no-map home scene re-geocodes the stored point as a sub-product change.
     */
    private boolean handleNoMapSceneSwitch(String validType) {
        if ("NOMAP_MAINPAGE_SCENE_ID".equalsIgnoreCase(SceneRecord.preSceneId)) { //非地图场景
            Logger2.log(TAG, "departurepin 命中无地图场景之间切换 validType: " + validType);
            setPinOperation("change_sub_product");
            reverseDepartureOnPickup(true);
            return true;
        }
        return false;
    }


    /**
     * Returning from the order-confirm scene. In current-location mode it marks loading and asks
     * for a new location: an effective one is geocoded with a forced task, anything else ends as
     * "timeout", and a location error ends as "unload". In user-chosen mode the stored point is
     * re-geocoded. Returns true in both modes, so the caller stops.
     */
    private boolean handleBubbleReturnToFirstPage(String validType) {
        if ("ANYCAR_ORDER_CONFIRM_SCENE".equalsIgnoreCase(SceneRecord.preSceneId)) { // 从6.0冒泡页返回
            if (!DepartureManager.getInstance().isUserSelected()) { //当前位置模式返回，需要请求最新定位点
                mDepartureLoading = true;
                LocationRequestUtils.requestLocation(mContext, new LocationHelper.LocationListener() {
                    @Override
                    public void onStart() {
                        Logger2.log(TAG, "departurepin 从6.0冒泡返回首页，当前位置最新定位点反解 onLocating validType: " + validType);
                        setLocating();
                    }

                    @Override
                    public void onLocation(DIDILocation location) {
                        mDepartureLoading = false;
                        if (location != null && location.isEffective()) {
                            //当前位置模式，需要请求定位点，失败则end
                            Log.i(TAG, "departurepin 从6.0冒泡返回首页，当前位置最新定位点反解 onLocationUpdate validType: " + validType);
                            LatLng finalLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            reverseDepartureLocation(finalLatLng, true);
                        } else {
                            Logger2.log(TAG, "departurepin 从6.0冒泡返回首页，当前位置最新定位点反解 onLocationUpdate not effective validType: " + validType);
                            notifyStartNotEffect("timeout");
                        }
                    }

                    @Override
                    public void onOptionUpdated(int i, LocErrorInfo locErrorInfo) {
                        Logger2.log(TAG, "departurepin 从6.0冒泡返回首页，当前位置最新定位点反解 onLocationErr validType: " + validType);
                        mDepartureLoading = false;
                        setStartNotEffect(i, locErrorInfo, "unload"); // 手动定位，异常状态为unload
                    }

                    @Override
                    public void onError(String locStatus, int error, String message) {

                    }
                });
            } else {  //地图选点模式直接返回泡泡POI
                Logger2.log(TAG, "departurepin 从6.0冒泡返回首页，根据上车点反解 onLocating validType: " + validType);
                setPinOperation("bubble_to_firstpage");
                reverseDepartureOnPickup(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Returning from any of four confirm scenes. If the OD selector reports UserLocation, a new
     * location is requested as in the bubble return. Otherwise the selector's POIs are written
     * into DepartureManager, the point is marked user-chosen with absorb on, and it is re-geocoded
     * with a forced task.
     */
    private boolean handleBusReturnToFirstPage(String validType) {
        if ("ORDER_CONFIRM_COMPOSE_SCENE_ID".equalsIgnoreCase(SceneRecord.preSceneId) || //这几个场景都认为是从公交自驾返回
                "ORDER_CONFIRM_SELF_DRIVING_ID".equalsIgnoreCase(SceneRecord.preSceneId) ||
                "ORDER_CONFIRM_BUS_ID".equalsIgnoreCase(SceneRecord.preSceneId) ||
                "ANYCAR_ORDER_CONFIRM_SCENE_V8".equalsIgnoreCase(SceneRecord.preSceneId)) {
            Logger2.log(TAG, "departurepin 从公交自驾返回8.0首页 validType: " + validType);
            ODSinglePoiModel poiModel = MapODManager.Companion.getInstance().getProducerSelector();
            if (poiModel.getOperationType() == ODOperationType.UserLocation) { //用户选择了当前位置，请求最新定位点
                mDepartureLoading = true;
                LocationRequestUtils.requestLocation(mContext, new LocationHelper.LocationListener() {
                    @Override
                    public void onStart() {
                        Logger2.log(TAG, "departurepin 从公交自驾返回8.0首页，当前位置最新定位点反解 onLocating validType: " + validType);
                        setLocating();
                    }

                    @Override
                    public void onLocation(DIDILocation location) {
                        mDepartureLoading = false;
                        if (location != null && location.isEffective()) {
                            //当前位置模式，需要请求定位点，失败则end
                            Logger2.log(TAG, "departurepin 从公交自驾返回8.0首页，当前位置最新定位点反解 onLocationUpdate validType: " + validType);
                            LatLng finalLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            reverseDepartureLocation(finalLatLng, true);
                        } else {
                            Logger2.log(TAG, "departurepin 从公交自驾返回8.0首页，当前位置最新定位点反解 onLocationUpdate not effective validType: " + validType);
                            notifyStartNotEffect("timeout");
                        }
                    }

                    @Override
                    public void onOptionUpdated(int i, LocErrorInfo locErrorInfo) {
                        Logger2.log(TAG, "departurepin 从公交自驾返回8.0首页，当前位置最新定位点反解 onLocationErr validType: " + validType);
                        mDepartureLoading = false;
                        setStartNotEffect(i, locErrorInfo, "unload"); // 手动定位，异常状态为unload
                    }

                    @Override
                    public void onError(String locStatus, int error, String message) {

                    }
                });
            } else if (poiModel.getRecPoi() != null && poiModel.getRecPoi().base_info != null) { //选择上车点模式RecPoi
                Logger2.log(TAG, "departurepin 从公交自驾返回8.0首页，非当前位置，RecPoi用户设置点反解 validType: " + validType);
                if (poiModel.getRecPoi() != null && poiModel.getRecPoi().base_info != null) {
                    // RecPoi supplies the departure coordinate; RgeoPoi, when present, supplies
                    // the pin coordinate as well.
                    LatLng userSet = new LatLng(poiModel.getRecPoi().base_info.lat, poiModel.getRecPoi().base_info.lng);
                    DepartureManager.getInstance().setCoordinateType(poiModel.getRecPoi().base_info.coordinate_type);
                    DepartureManager.getInstance().setLatLng(userSet);
                }
                if (poiModel.getRgeoPoi() != null && poiModel.getRgeoPoi().base_info != null) {
                    LatLng userSet = new LatLng(poiModel.getRgeoPoi().base_info.lat, poiModel.getRgeoPoi().base_info.lng);
                    DepartureManager.getInstance().setPinCoordinateType(poiModel.getRgeoPoi().base_info.coordinate_type);
                    DepartureManager.getInstance().setPinLatLng(userSet);
                }

                DepartureManager.getInstance().setRecommendAbsorb(true);
                DepartureManager.getInstance().setUserSelected(true);
                setPinOperation("bubble_to_firstpage");
                reverseDepartureOnPickup(true);
            } else { // 选择上车点模式RgeoPoi
                Logger2.log(TAG, "departurepin 从公交自驾返回8.0首页，非当前位置，RgeoPoi用户设置点反解 validType: " + validType);
                if (poiModel.getRgeoPoi() != null && poiModel.getRgeoPoi().base_info != null) {
                    LatLng userSet = new LatLng(poiModel.getRgeoPoi().base_info.lat, poiModel.getRgeoPoi().base_info.lng);
                    // The reset runs only when an RgeoPoi is present; the absorb and user-selected
                    // flags below are set either way.
                    DepartureManager.reset();
                    DepartureManager.getInstance().setPinCoordinateType(poiModel.getRgeoPoi().base_info.coordinate_type);
                    DepartureManager.getInstance().setPinLatLng(userSet);
                }

                DepartureManager.getInstance().setRecommendAbsorb(true);
                DepartureManager.getInstance().setUserSelected(true);
                setPinOperation("tab_to_firstpage");
                reverseDepartureOnPickup(true);
            }

            return true;
        }
        return false;
    }

    /**
     * Does nothing without a controller, coordinate or scene param. It marks loading, resets the
     * drag counters of all three controller classes, and stores the reading as a non-user gcj02
     * pin. A forced call re-geocodes directly; otherwise a business-line switch takes over or the
     * pin is moved with absorb and notify on.
     */
    private void reverseDepartureLocation(LatLng currentLatlng, boolean forcePerformTask) {
        if (mController != null && currentLatlng != null && mSceneParam != null) {
            Logger2.log(TAG, "departurepin 反解定位点...");
            mDepartureLoading = true;
            // Recorded so tryReuseDeparturePoi knows the current point came from a location
            // reading and skips its status updates.
            mUsedLocationForPinTrack = true; //定位回来反解
            setPinOperation("follow_location");
            DepartureController.resetMapDragTimes();
            DepartureController60.resetMapDragTimes();
            DepartureController80.resetMapDragTimes();
            DepartureManager.getInstance().setUserSelected(false); //设置标记位为非用户设置
            DepartureManager.getInstance().setPinCoordinateType("gcj02");
            DepartureManager.getInstance().setPinLatLng(currentLatlng);
            if (forcePerformTask) {
                mController.forcePerformTask(true, "gcj02", currentLatlng, mSceneParam.zoomLevel, getPinPadding());
            } else {
                if (switchBizForReloadPoi(mSceneParam.businessId, "gcj02", currentLatlng, mSceneParam.zoomLevel, getPinPadding())) {
                    Logger2.log(TAG, "departurepin 切换业务线强制反解...");
                    Logger2.log("departurepin", "updateAndStartDeparturePin for first time in getStartLocAndCotype start: " + currentLatlng);
                } else {
                    Logger2.log(TAG, "departurepin 非切换业务线，changeDepartureLocation...");
                    updateFenceDisplay();
                    mController.changeDepartureLocation(currentLatlng, "gcj02", getPinPadding(), true, true, false, mSceneParam.zoomLevel);
                }
            }
        }
    }

    /**
     * Re-geocodes whatever point is stored: the departure coordinate and type are preferred, and
     * the pin values are used when those are missing. With no coordinate at all it clears the
     * loading flag and returns. A forced call always passes gcj02 and the stored absorb flag; the
     * non-forced path passes the chosen coordinate type.
     */
    private void reverseDepartureOnPickup(boolean forcePerformTask) {

        if (mController != null && mSceneParam != null) {
            Logger2.log(TAG, "departurepin 反解上车点...");
            mDepartureLoading = true;

            LatLng value = null;
            String cotype = null;
            if (DepartureManager.getInstance().getDepartureLatLng() != null) {
                value = DepartureManager.getInstance().getDepartureLatLng();
            } else {
                value = DepartureManager.getInstance().getPinLatLng();
            }
            if (!TextUtils.isEmpty(DepartureManager.getInstance().getDepartureCoordinateType())) {
                cotype = DepartureManager.getInstance().getDepartureCoordinateType();
            } else {
                cotype = DepartureManager.getInstance().getPinCoordinateType();
            }
            if (value == null) {
                mDepartureLoading = false;
                return;
            }
            DepartureController.resetMapDragTimes();
            DepartureController60.resetMapDragTimes();
            DepartureController80.resetMapDragTimes();
            if (forcePerformTask) {
                mController.forcePerformTask(DepartureManager.getInstance().isRecommendAbsorb(), "gcj02",
                        value, mSceneParam.zoomLevel, getPinPadding());
            } else {
                if (switchBizForReloadPoi(mSceneParam.businessId, cotype, value, mSceneParam.zoomLevel, getPinPadding())) {
                    Logger2.log("departurepin", "updateAndStartDeparturePin for first time in getStartLocAndCotype start: " + value);
                } else {
                    updateFenceDisplay();
                    mController.changeDepartureLocation(value, cotype, getPinPadding(), DepartureManager.getInstance().isRecommendAbsorb(),
                            true, DepartureManager.getInstance().isUserSelected(), mSceneParam.zoomLevel);
                }
            }
        }
    }

    /**
     * When the current point did not come from a location reading, statuses 4 and 5 are pushed to
     * PoiStatusManager. The stored point is only re-geocoded on the first TYPE_CHANGE start or
     * when the update flag was set; otherwise the pin on screen stays as it is.
     */
    private void tryReuseDeparturePoi(boolean isFirstTime, boolean isNeedUpdate, String validType) {
        if (!mUsedLocationForPinTrack) {
            PoiStatusManager.getInstance().updateStatus(4);
            PoiStatusManager.getInstance().updateStatus(5);
        }
        if (isFirstTime && TYPE_CHANGE.equalsIgnoreCase(validType)) {
            Logger2.log(TAG, "departurepin isStartPin true requestDeparturePoiByDepartureDB false");
            setPinOperation("change_product");
            reverseDepartureOnPickup(true);
        } else if (isNeedUpdate) {
            Logger2.log(TAG, "departurepin isNeedUpdatePin true requestDeparturePoiByDepartureDB false");
            setPinOperation("change_product");
            reverseDepartureOnPickup(true);
        }

    }


    /**
     * Product ids 261, 309 and 363 hide the fence and all others show it. The check uses the
     * static sProductId, which is the business id recorded by the last switchBizForReloadPoi.
     */
    private void updateFenceDisplay() {
        switch (sProductId) {
            case 261:
            case 309:
            case 363:
                mController.setShowFence(false);
                break;
            default:
                mController.setShowFence(true);
                break;
        }
    }

    /**
     * 隐藏上车点图钉
     */
    public void hide() {
        mStatus = 1;
        mDepartureLoading = false;
        LocationHelper.getInstance(mContext).stopLocation(mLocationListener);
        stopUpdateDeparturePinTimer();
        mUsedLocationForPinTrack = false;
        Logger2.log("departurepin", "hide");
    }

    /**
     * Static, so they are shared by every pin instance. sProductId starts at 0, so the first call
     * with any non-zero business id counts as a switch.
     */
    private static int sProductId = 0;
    private static boolean sFirstLaunch = true;

    /**
     * Returns false without acting when the coordinate is null, the type is empty, or bizId equals
     * sProductId. For example, starting from 0: bizId 260 switches with op "default"; 260 again
     * returns false; then 261 switches with "change_product", hides the fence and clears caller
     * params. A switch stores the pin, starts the controller if needed and forces a gcj02 task.
     */
    private boolean switchBizForReloadPoi(int bizId, String cotype, LatLng loc, float zoom, Padding2 padding) {
        if (loc != null && !TextUtils.isEmpty(cotype)) {
            Logger2.log("departurepin", "switchBizForReloadPoiinfo---mProductId== " + sProductId + "---bizId==" + bizId);
            if (sProductId != bizId) { //切换业务线时强制发起反解
                sProductId = bizId;
                String op;
                if (sFirstLaunch) {
                    op = "default";
                    sFirstLaunch = false;

                    switch (bizId) {
                        case 261:
                        case 309:
                        case 363:
                            // On the first launch, products 261, 309 and 363 are told it is not a
                            // first launch while all others are told it is.
                            mController.setIsFirstLaunch(false);
                            break;
                        default:
                            mController.setIsFirstLaunch(true);
                            break;
                    }
                } else {
                    mController.setIsFirstLaunch(false);
                    op = "change_product";
                    mController.setShowFence(false);
                    mController.setCallerIdAndExtendParams(null, null);
                }
                mController.setOperation(op);
                if (!mController.isStarted()) {
                    mController.start();
                    if (mBubbleClickListener != null) {
                        mController.setBubbleClick(mBubbleClickListener);
                    }
                }
                boolean isUseLocation = !DepartureManager.getInstance().isUserSelected();
                DepartureManager.getInstance().setPinCoordinateType(cotype);
                DepartureManager.getInstance().setPinLatLng(loc);
                // Replacing with the device location is only requested on the first-launch
                // "default" operation when the point was not chosen by the user.
                if ("default".equalsIgnoreCase(op) && isUseLocation) {
                    mController.setIsReplaceWithLocation(true);
                }
                mController.forcePerformTask(true, "gcj02", loc, zoom, padding);
                Logger2.log("departurepin", "switchBizForReloadPoiinfo start:%s op:%s productid:%d isUseLocation:%s",
                        loc.toString(), op, sProductId, isUseLocation);
                return true;
            }
        }
        return false;
    }


    /**
     * True only when the scene type differs, unless both types are in {65, 66} or both are V8
     * scenes {85, 86}. For example, 65 to 66 gives false, 85 to 86 gives false, and 60 to 65 gives
     * true.
     */
    private boolean isSceneChanged(MainPageSceneParam param) {
        return !((mSceneParam.sceneType == 65 || mSceneParam.sceneType == 66
        ) && (param.sceneType == 65 || param.sceneType == 66) ||
                isDepartureV8Scene(mSceneParam) && isDepartureV8Scene(param)) && mSceneParam.sceneType != param.sceneType;
    }


    @Override
    public void update(MainPageSceneParam param) {
        // Must be computed before mSceneParam is replaced, because isSceneChanged compares the old
        // param with the new one.
        boolean isSceneChanged = isSceneChanged(param);
        mSceneParam = param;
        if (isSceneChanged) {
            // The old controller loses this listener and is stopped before a new one of the right
            // class replaces it. The new one is not started here; the next update check or map
            // scroll starts it and reapplies the bubble click.
            mController.removeDepartureAddressChangedListener(this);
            mController.stop();
            IDepartureParamModel model = createParamModel();
            if (param.sceneType == 50) {
                mController = new DepartureController(model);
            } else if (isDepartureV8Scene(mSceneParam)) {
                mController = new DepartureController80(model);
            } else {
                mController = new DepartureController60(model);
            }
            mController.setConfigInfoProvider(new IConfigInfoProvider() {
                @Override
                public String getPageId() {
                    return isDepartureV8Scene(mSceneParam) ? "homepage_v8" : "homepage";
                }

                @Override
                public String getCallerId() {
                    return "";
                }

                @Override
                public String getEntrancePageId() {
                    return "";
                }
            });
            mController.addDepartureAddressChangedListener(this);
        }
        mController.setShowRecommendDeparture(mSceneParam.departureParamProvider.isRecommendEnabled());
        // Each update takes any bubble off, passing false to the controller.
        mController.removeDepartureBubble(false);
    }

    /**
     * 销毁图钉
     */
    @Override
    public void destroy() {
        Log.i(TAG, "updateDeparturePin destroy...");
        mStatus = 0;

        if (mMapGestureListener != null) {
            mMap.removeMapGestureListener(mMapGestureListener);
            mMapGestureListener = null;
        }
        stopUpdateDeparturePinTimer();
        mController.removeDepartureAddressChangedListener(this);
        Logger2.log("departurepin", "destroy removeDepartureAddressChangedListener");
        mController.stop();

        if (mLocationListener != null) {
            LocationHelper.getInstance(mContext).stopLocation(mLocationListener);
            mLocationListener = null;
        }
        mBubbleClickListener = null;
    }

    /**
     * 创建气泡，参数：气泡Class类型
     */
    public <T extends DepartureBubble> T createBubble(Class pClass) {
        return (T) mController.createDepartureBubble(pClass);
    }

    /**
     * 移除气泡
     */
    public void removeDepartureBubble() {
        mController.removeDepartureBubble();
    }

    /**
     * The flag is passed through to the controller unchanged.
     */
    public void removeBubble(boolean bClick4HomeRecPoi) {
        mController.removeDepartureBubble(bClick4HomeRecPoi);
    }

    /**
     * 记录图钉未显示时要执行的移动
     */
    static class PendingMoveTask {
        LatLng latLng;
        boolean isUserSet;
        Float zoomLevel = null;
        boolean absorb = true;
        boolean needNotify = true;
        String cotype;

        @Override
        public String toString() {
            return "PendingMoveTask{" +
                    "latLng=" + latLng +
                    ", isUserSet=" + isUserSet +
                    ", zoomLevel=" + zoomLevel +
                    ", absorb=" + absorb +
                    ", needNotify=" + needNotify +
                    ", cotype='" + cotype + '\'' +
                    '}';
        }
    }

    /**
     * At most one pending move exists; a newer hidden-state call overwrites the older one.
     */
    private PendingMoveTask mPendingMoveTask;

    /**
     * 设置上车点位置
     *
     * @param pLatLng 上车点经纬度
     */
    public void setDepartureLocation(final LatLng pLatLng,
                                     boolean bUserClicked, Float zoomLevel, boolean absorb, boolean needNotify, String cotype) {
        Logger2.log("departurepin", "setDepartureLocation set loc move to: %s", pLatLng == null ? "no_latlng" : pLatLng.toString());
        DepartureManager.getInstance().reset();
        DepartureManager.getInstance().setUserSelected(bUserClicked);
        DepartureManager.getInstance().setPinCoordinateType(cotype);
        DepartureManager.getInstance().setPinLatLng(pLatLng);

        DepartureManager.getInstance().setRecommendAbsorb(absorb);
        DepartureManager.getInstance().setCoordinateType(cotype);
        DepartureManager.getInstance().setLatLng(pLatLng);

        if (mStatus != 2) {
            mPendingMoveTask = new PendingMoveTask();
            mPendingMoveTask.latLng = pLatLng;
            mPendingMoveTask.isUserSet = bUserClicked;
            mPendingMoveTask.zoomLevel = zoomLevel;
            mPendingMoveTask.absorb = absorb;
            mPendingMoveTask.needNotify = needNotify;
            mPendingMoveTask.cotype = cotype;
            Logger2.log("departurepin", "setDepartureLocation by pending", mPendingMoveTask.toString());
            return;
        }

        Logger2.log("departurepin", "latLng" + pLatLng + "op=" + DepartureLocationStore.getInstance().getOperation());
        mController.changeDepartureLocation(pLatLng, cotype, getPinPadding(), absorb, needNotify, !bUserClicked, zoomLevel);
        Logger2.log("departurepin", "setDepartureLocation latlng:%s",
                pLatLng == null ? "no_latlng" : pLatLng.toString());
    }

    /****************监听事件监听器**********************/
    @Override
    public void onStartDragging() {
        Logger2.log("departurepin", "onStartDragging");
        mDepartureLoading = false;
        DepartureManager.getInstance().setUserSelected(true);
        if (!CollectionUtils.isEmpty(mPinListeners)) {
            for (PinListener pinListener : mPinListeners) {
                pinListener.onStartDragging();
            }
        }

        if (!CollectionUtils.isEmpty(mDepartureListeners)) {
            for (DepartureListener departureListener : mDepartureListeners) {
                departureListener.onStartDragging();
            }
        }

    }

    @Override
    public void onDepartureLoading(LatLng latLng, String coordinateType) {
        Log.i(TAG, "updateDeparturePin onDepartureLoading...");
        Logger2.log("departurepin", "onDepartureLoading: %s", latLng == null ? "no_pinlocation" : latLng.toString());
        mDepartureLoading = true;
        mFirstDeparture = false;
        DepartureManager.getInstance().setLatLng(latLng);
        DepartureManager.getInstance().setCoordinateType(coordinateType);
        if (!CollectionUtils.isEmpty(mPinListeners)) {
            for (PinListener pinListener : mPinListeners) {
                pinListener.onPinLoading(latLng);
            }
        }

        if (!CollectionUtils.isEmpty(mDepartureListeners)) {
            for (DepartureListener departureListener : mDepartureListeners) {
                departureListener.onDepartureLoading(latLng, coordinateType);
            }
        }
    }

    @Override
    public void onDepartureAddressChanged(DepartureAddress departureAddress) {
        Log.i(TAG, "updateDeparturePin onDepartureAddressChanged operation: " + (departureAddress != null ? departureAddress.getOperation() : "null"));
        mDepartureLoading = false;
        if (departureAddress != null && departureAddress.getAddress() != null && departureAddress.getAddress().base_info != null) {
            RpcPoiBaseInfo poiInfo = departureAddress.getAddress().base_info;
            LatLng latLng = new LatLng(poiInfo.lat, poiInfo.lng);
            DepartureManager.getInstance().setCoordinateType(poiInfo.coordinate_type);
            if ("change_sub_product".equalsIgnoreCase(departureAddress.getOperation())) {
                DepartureManager.getInstance().setSubProductDepartureLatLng(latLng);
            } else {
                DepartureManager.getInstance().setLatLng(latLng);
            }
            if (DepartureControllerType.DEPARTURE_V5 == departureAddress.getDepartureControllerType()) {
                DepartureManager.getInstance().setPoiTime(0L);
            }
            DepartureManager.getInstance().setCityId(poiInfo.city_id);
            DepartureManager.getInstance().setRecommendAbsorb(poiInfo.is_recommend_absorb == 1);
            Logger2.log("departurepin", "onDepartureAddressChanged: %s", poiInfo == null ? "no_baseinfo" : poiInfo.toString());
        }

        // Built once for all old listeners; null when the address or its base info is missing, and
        // old listeners then receive null.
        final DepartureModel departureModel = buildAddressModel(departureAddress);
        //适配老的监听器
        if (!CollectionUtils.isEmpty(mPinListeners)) {
            // The tracking summary always reports is_recommend_absorb 0, whatever the result says.
            RpcPoiBaseInfo poiInfo = new RpcPoiBaseInfo();
            if (departureModel != null && departureModel.address != null) {
                poiInfo.poi_id = departureModel.address.uid;
                poiInfo.srctag = departureModel.address.srcTag;
                poiInfo.displayname = departureModel.displayName;
                poiInfo.coordinate_type = MapUtils.coordTypeName(departureModel.address.cotype);
                poiInfo.lat = departureModel.address.latitude;
                poiInfo.lng = departureModel.address.longitude;
                poiInfo.is_recommend_absorb = 0;
                MapFlowOmegaUtils.trackDepartureSendToBiz("departurepin_sucess", departureModel.address.searchId, poiInfo);
            }
            for (PinListener pinListener : mPinListeners) {
                pinListener.onPinPoiChanged(departureModel);
            }
        }

        //新的监听器
        if (!CollectionUtils.isEmpty(mDepartureListeners)) {
            for (DepartureListener departureListener : mDepartureListeners) {
                if (departureListener != null) {
                    departureListener.onDepartureAddressChanged(departureAddress);
                }
            }
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng latLng) {
        Log.i(TAG, "updateDeparturePin onFetchAddressFailed...");
        mDepartureLoading = false;
        Logger2.log("departurepin", "onFetchAddressFailed");
        String locationTips = mContext.getResources().getString(R.string.mfv_current_location);
        Address userPoi = new Address();
        userPoi.displayName = locationTips;
        userPoi.address = locationTips;
        userPoi.fullName = locationTips;
        userPoi.uid = "rgeo_default";
        userPoi.srcTag = "android_default";
        userPoi.latitude = latLng.latitude;
        userPoi.longitude = latLng.longitude;
        userPoi.language = LocaleCodeHolder.getInstance().getCurrentLang();

        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.poi_id = "rgeo_default";
        info.srctag = "android_default";
        info.displayname = locationTips;
        info.coordinate_type = "gcj02";
        info.lat = latLng.latitude;
        info.lng = latLng.longitude;
        info.is_recommend_absorb = 0;
        DepartureTrack.trackDeparturePoiInfo(false, false, "fetchfail", "fetchfail", "fetchfail", info);
        DepartureModel userModel = new DepartureModel(userPoi, false, false, locationTips);
        //适配老的监听器
        if (!CollectionUtils.isEmpty(mPinListeners)) {
            for (PinListener pinListener : mPinListeners) {
                MapFlowOmegaUtils.trackDepartureSendToBiz("departurepin_fail", "fetchfail", info);
                pinListener.onPinFetchPoiFailed(userModel);
            }
        }

        //新的监听器
        if (!CollectionUtils.isEmpty(mDepartureListeners)) {
            RpcPoi poi = new RpcPoi();
            RpcPoiBaseInfo info1 = new RpcPoiBaseInfo();
            info1.poi_id = "rgeo_default";
            info1.srctag = "android_default";
            info1.displayname = locationTips;
            info1.address = locationTips;
            info1.addressAll = locationTips;
            info1.coordinate_type = "gcj02";
            info1.lat = latLng.latitude;
            info1.lng = latLng.longitude;
            info1.is_recommend_absorb = 0;
            userPoi.language = LocaleCodeHolder.getInstance().getCurrentLang();

            poi.base_info = info1;
            poi.extend_info = new RpcPoiExtendInfo();
            poi.extend_info.startBubbleInfo = new StartBubbleInfo();
            poi.extend_info.startBubbleInfo.bubbleTop = new ContentAndColor();
            poi.extend_info.startBubbleInfo.bubbleTop.content = locationTips;
            poi.extend_info.startBubbleInfo.bubbleTop.contentColor = "#FFFFFFFF";

            DepartureAddress departureAddress = new DepartureAddress(poi, false, locationTips);
            for (DepartureListener departureListener : mDepartureListeners) {
                MapFlowOmegaUtils.trackDepartureSendToBiz("departurepin_fail", "fetchfail", info);
                departureListener.onFetchAddressFailed(departureAddress);
            }
        }
    }

    @Override
    public void onDepartureCityChanged(DepartureAddress departureAddress) {
        //适配老的监听器
        if (!CollectionUtils.isEmpty(mPinListeners)) {
            DepartureModel departureModel = buildAddressModel(departureAddress);
            for (PinListener pinListener : mPinListeners) {
                pinListener.onPinCityChanged(departureModel);
            }
        }
        //新的监听器
        if (!CollectionUtils.isEmpty(mDepartureListeners)) {
            for (DepartureListener departureListener : mDepartureListeners) {
                departureListener.onDepartureCityChanged(departureAddress);
            }
        }

        if (mSceneParam != null && mSceneParam.departureCityCallback != null) {
            Logger2.log("departurepin", "onDepartureCityChanged" + (departureAddress != null ? departureAddress.getAddress() : null));
            mSceneParam.departureCityCallback.onDepartureSelected(departureAddress);
        }
        for (com.didi.map.flow.presenter.MapFlowPresenter.DepartureCallback callback : new ArrayList<>(mDepartureCallbacks)) {
            callback.onDepartureSelected(departureAddress);
        }
    }


    /**
     * 取出当前点位信息（LatLng，cotype）
     */
    public LocationPoint getPinLocationInfo() {
        String cotype = DepartureManager.getInstance().getDepartureCoordinateType();
        LatLng latLng = DepartureManager.getInstance().getDepartureLatLng();
        if (latLng == null) {
            cotype = DepartureManager.getInstance().getPinCoordinateType();
            latLng = DepartureManager.getInstance().getPinLatLng();
        }
        Logger2.log("departurepin", "pin_loc using db: %s", latLng == null ? "no_center" : latLng.toString());
        LocationPoint pt = new LocationPoint();
        pt.latLng = latLng;
        pt.coordinateType = cotype;
        return pt;
    }

    /**
     * False when no controller exists.
     */
    public boolean isNearDeparture(int bizId) {
        return mController != null && mController.isNearBetweenDepartureAndUserLocation(bizId);
    }


    /**
     * Locks on mPinListeners although the listener goes to the controller; null listeners are
     * ignored.
     */
    public void addMapOperationListener(IMapOperationTriggerListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mPinListeners) {
            if (mController != null) {
                mController.addMapOperationTriggerListener(listener);
            }
            Logger2.log("departurepin", "addMainChangeListener");
        }
    }

    public void removeMapOperationListener(IMapOperationTriggerListener listener) {
        synchronized (mPinListeners) {
            if (mController != null) {
                mController.removeMapOperationTriggerListener(listener);
            }
            Logger2.log("departurepin", "removeMainChangeListener");
        }
    }

    /**
     * Adding the same listener twice stores it twice, so it receives each event twice.
     */
    public void addPinListener(PinListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mPinListeners) {
            mPinListeners.add(listener);
            Logger2.log("departurepin", "addPinListener");
        }
    }

    public void removePinListener(PinListener listener) {
        synchronized (mPinListeners) {
            mPinListeners.remove(listener);
            Logger2.log("departurepin", "removePinListener");
        }
    }

    public void addDepartureListener(DepartureListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (mDepartureListeners) {
            mDepartureListeners.add(listener);
            Logger2.log("departurepin", "addDepartureListener");
        }
    }

    public void removeDepartureListener(DepartureListener listener) {
        synchronized (mDepartureListeners) {
            mDepartureListeners.remove(listener);
            Logger2.log("departurepin", "removeDepartureListener");
        }
    }

    @Override
    public String getId() {
        return "DEPARTURE_ID";
    }

    /**
     * Copies each field of the location reading; only the coordinate type is converted, from the
     * SDK value to its name string.
     */
    private Location convertLocation(DIDILocation oldLocation) {
        Location newLocation = new Location();
        newLocation.longtitude = oldLocation.getLongitude();
        newLocation.latitude = oldLocation.getLatitude();
        newLocation.accuracy = oldLocation.getAccuracy();
        newLocation.altitude = oldLocation.getAltitude();
        newLocation.time = oldLocation.getTime();
        newLocation.provider = oldLocation.getProvider();
        newLocation.bearing = oldLocation.getBearing();
        newLocation.speed = oldLocation.getSpeed();
        newLocation.coordinateType = MapUtils.coordTypeName(oldLocation.getCoordinateType());
        return newLocation;
    }

    /**
     * True only when all four hold: a current fence exists, the point lies inside it, its
     * infenceAbsorb is 2, and fencing is enabled.
     */
    private boolean isInStationFence(LatLng currentLatlng) {
        if (mController != null) {
            FenceInfo callerFence = mController.getCurrentFenceInfo();
            if (callerFence != null &&
                    MapUtils.isInsideFence(callerFence, currentLatlng, mMap) &&
                    callerFence.infenceAbsorb == 2 &&
                    mController.isFenceEnable()) { //实时定位点在拉取围栏范围内
                return true;
            }
        }
        return false;
    }

    /**
     * 构造接口地址对象
     */
    private DepartureModel buildAddressModel(DepartureAddress departureAddress) {
        if (departureAddress != null && departureAddress.getAddress() != null && departureAddress.getAddress().base_info != null) {
            Address originPoi = buildAddressFromDeparture(departureAddress);
            boolean isRecommend = departureAddress.isRecommendPoi();
            ArrayList<Address> recAddrList = new ArrayList<>();
            //构造推荐目的地列表
            if (!CollectionUtils.isEmpty(departureAddress.getRecommendDestinations())) {
                for (RpcPoi rpcPoi : departureAddress.getRecommendDestinations()) {
                    Address destItem = buildAddress(rpcPoi, departureAddress.getAddress().searchId, departureAddress.getLanguage());
                    recAddrList.add(destItem);
                }
            }
            ArrayList<String> bindTagList = new ArrayList<>();
            ArrayList<String> recTagList = departureAddress.getGeofenceTags();
            if (!CollectionUtils.isEmpty(recTagList)) {
                bindTagList.addAll(recTagList);
            }
            DepartureModel model = new DepartureModel(originPoi, isRecommend, isRecommend, originPoi.displayName, 1);
            model.isRecommendPoi = isRecommend;
            if (!CollectionUtils.isEmpty(recAddrList)) {
                model.recommendDestinations = recAddrList;
            }
            if (!CollectionUtils.isEmpty(bindTagList)) {
                model.geofenceTags = bindTagList;
            }
            if (departureAddress.getSpecialPoiGuidance() != null) {
                model.aboardInfo = buildAboardInfo(departureAddress);
            }
            DIDILocation didiLocation = LocationHelper.getInstance(mContext).getLastLocation();
            // The tip needs an effective last location, a point not chosen by the user, and
            // accuracy above MAX_ACCURACY. For example, 250 m shows it and 150 m does not.
            if (didiLocation != null && didiLocation.isEffective() && !DepartureManager.getInstance().isUserSelected() && didiLocation.getAccuracy() > MAX_ACCURACY) {
                model.lowAccuracyTip = mContext.getResources().getString(R.string.mfv_departure_lowaccuracy);
            }
            if (departureAddress.getAddress().extend_info != null) {
                //起点停车点解释
                RpcPoiExtendInfo extendInfo = departureAddress.getAddress().extend_info;
                if (!TextUtils.isEmpty(extendInfo.start_parking_property)) {
                    model.startParkingProperty = extendInfo.start_parking_property;
                }
                //起点停车气泡信息
                if (!TextUtils.isEmpty(extendInfo.bubble_desc)) {
                    model.bubbleDesc = extendInfo.bubble_desc;
                }
                //起点停车提示信息
                if (!TextUtils.isEmpty(extendInfo.start_right_side_desc)) {
                    model.startRightSideDesc = extendInfo.start_right_side_desc;
                }
                //起点停车底部提示信息
                if (!TextUtils.isEmpty(extendInfo.start_bottom_side_desc)) {
                    // Besides copying the text, showing a bottom parking tip records a
                    // parking_violation event with the search id and the message.
                    model.startBottomSideDesc = extendInfo.start_bottom_side_desc;
                    java.util.Map<String, Object> param = new HashMap<>();
                    param.put("from_searchid", model.address.searchId);
                    param.put("show_msg", extendInfo.start_bottom_side_desc);
                    Omega.trackEvent("parking_violation", param);
                }
            }
            model.showStationInfo = departureAddress.getShowStationInfo();
            model.fenceInfo = departureAddress.getFenceInfo();

            StationInfo stationInfo = departureAddress.getStationInfo();
            // Station info is only kept when it has function areas, and it gets the model's
            // showStationInfo flag; otherwise the model carries null.
            if (stationInfo != null && !CollectionUtils.isEmpty(stationInfo.functionAreas)) {
                model.stationInfo = stationInfo;
                model.stationInfo.showStationInfo = model.showStationInfo;
            } else {
                model.stationInfo = null;
            }

            StationV2Info stationV2Info = departureAddress.getStationv2Info();
            if (stationV2Info != null && !CollectionUtils.isEmpty(stationV2Info.stationList)) {
                model.stationV2Info = departureAddress.getStationv2Info();
            } else {
                model.stationV2Info = null;
            }

            if (departureAddress.getAddress() != null && departureAddress.getAddress().base_info != null) {
                model.countryId = departureAddress.getAddress().base_info.countryId;
                model.countryCode = departureAddress.getAddress().base_info.countryCode;
            }
            model.departureRecCardInfo = departureAddress.getDepartureRecCardInfor();
            // True only when card info exists and its isShowDeparureCard field is 1.
            model.showDepartureCard = departureAddress.getDepartureRecCardInfor() != null &&
                    departureAddress.getDepartureRecCardInfor().isShowDeparureCard == 1;
            model.carPoolExtraMsg = departureAddress.getCarPoolExtraMsg();
            return model;
        }
        return null;
    }

    /**
     * 构建上车引导信息
     */
    private AboardInfo buildAboardInfo(DepartureAddress departureAddress) {
        // Only called after buildAddressModel has checked that the guidance is not null.
        AboardInfo aboardInfo = new AboardInfo();
        aboardInfo.type = departureAddress.getSpecialPoiGuidance().type;
        aboardInfo.title = departureAddress.getSpecialPoiGuidance().title;
        aboardInfo.icon = departureAddress.getSpecialPoiGuidance().icon;
        aboardInfo.description = departureAddress.getSpecialPoiGuidance().description;
        aboardInfo.guidance = departureAddress.getSpecialPoiGuidance().guidance;
        return aboardInfo;
    }

    /**
     * Expects base_info to be non-null. The destination is tagged as recommended and carries the
     * departure's search id and language.
     */
    private Address buildAddress(RpcPoi destRecPoi, String searchId, String language) {
        Address destAddress = new Address();
        destAddress.uid = destRecPoi.base_info.poi_id;
        destAddress.displayName = destRecPoi.base_info.displayname;
        destAddress.address = destRecPoi.base_info.address;
        destAddress.fullName = destRecPoi.base_info.addressAll;
        destAddress.latitude = destRecPoi.base_info.lat;
        destAddress.longitude = destRecPoi.base_info.lng;
        destAddress.srcTag = destRecPoi.base_info.srctag;
        destAddress.cotype = MapUtils.coordTypeCode(destRecPoi.base_info.coordinate_type);
        destAddress.weight = destRecPoi.base_info.weight;
        destAddress.cityId = destRecPoi.base_info.city_id;
        destAddress.cityName = destRecPoi.base_info.city_name;

        destAddress.language = language;

        destAddress.isRecommendTag = 1;
        destAddress.geofence = destRecPoi.geofence;
        destAddress.searchId = searchId;
        return destAddress;
    }

    /**
     * The geofence is copied element by element into a new array, so later writes to the result's
     * array do not reach the address.
     */
    private Address buildAddressFromDeparture(DepartureAddress departureAddress) {
        Address address = new Address();
        address.uid = departureAddress.getAddress().base_info.poi_id;
        address.displayName = departureAddress.getAddress().base_info.displayname;
        address.address = departureAddress.getAddress().base_info.address;
        address.fullName = departureAddress.getAddress().base_info.addressAll;
        address.latitude = departureAddress.getAddress().base_info.lat;
        address.longitude = departureAddress.getAddress().base_info.lng;
        address.srcTag = departureAddress.getAddress().base_info.srctag;
        address.isRecommendTag = departureAddress.isRecommendPoi() ? 1 : 0;
        address.cotype = MapUtils.coordTypeCode(departureAddress.getAddress().base_info.coordinate_type);
        address.weight = departureAddress.getAddress().base_info.weight;
        address.cityId = departureAddress.getAddress().base_info.city_id;
        address.cityName = departureAddress.getAddress().base_info.city_name;

        address.language = departureAddress.getLanguage();
        address.airportStr = departureAddress.getAddress().specialPoiList;
        address.searchId = departureAddress.getAddress().searchId;
        address.category = departureAddress.getAddress().base_info.category;
        address.categoryCode = departureAddress.getAddress().base_info.categoryCode;

        if (departureAddress.getAddress().extend_info != null) {
            address.rawtag = departureAddress.getAddress().extend_info.rawtag;
        }

        int[] geofence = departureAddress.getAddress().geofence;
        if (geofence != null && !CollectionUtils.isEmpty(geofence)) {
            int length = geofence.length;
            int[] fence = new int[length];
            for (int i = 0; i < length; i++) {
                fence[i] = geofence[i];
            }
            address.geofence = fence;
        }
        return address;
    }

    /**
     * Stops only the controller; status, location updates and the timer keep running, so a later
     * update check or the first map scroll starts it again.
     */
    public void hideDeparture() {
        if (mController != null) {
            mController.stop();
            Logger2.log("departurepin", "hideDeparture");
        }
    }

    //支持设置起点上站点
    public void setStationFencePoi(StationFencePoi stationFencePoi, Padding2 padding, float zoom) {
        // Ignored until the controller has been started.
        if (mController != null && mController.isStarted()) {
            mController.setStationFencePoi(stationFencePoi, padding, zoom);
        }
    }

    //支持设置起点上站点功能区
    public void setStationFunctionArea(StationV2FunctionAreaList stationV2FunctionAreaList, StationV2FunctionArea stationV2FunctionArea, Padding2 padding, float zoom) {
        if (mController != null && mController.isStarted()) {
            mController.setStationFunctionAreaFence(stationV2FunctionAreaList, stationV2FunctionArea, padding, zoom);
        }
    }

    /**
     * A null model restores the defaults: fencing enabled and no caller id or extra params.
     */
    public void setFenceConfig(ProductModel model) {
        if (mController != null) {
            if (model != null) {
                mController.setFenceEnable(model.enabled);
                mController.setCallerIdAndExtendParams(model.callerId, model.extendParam);
            } else {
                mController.setFenceEnable(true);
                mController.setCallerIdAndExtendParams(null, null);
            }
        }
    }

    /**
     * Kept here so it can be applied again every time the controller is started, which happens in
     * three places.
     */
    private View.OnClickListener mBubbleClickListener;
    public View.OnClickListener getBubbleClickListener() {
        return mBubbleClickListener;
    }

    public void setBubbleClickListener(View.OnClickListener clickListener) {
        mBubbleClickListener = clickListener;
        if (mController != null) {
            mController.setBubbleClick(clickListener);
        }
    }

    public void setSugRecPoi(RpcPoi pickPoi) {
        if (mController != null) {
            mController.setSugRecPoi(pickPoi);
        }
    }

    /**
     * Does nothing before create; the operation string is forwarded as given.
     */
    public void setPinOperation(String op) {
        if (mController != null) {
            mController.setOperation(op);
            Logger2.log("departurepin", "setPinOperation op:%s", op);
        }
    }

    /**
     * The parameter order differs from the controller's: the controller takes the coordinate type
     * before the coordinate.
     */
    public void forcePerformTask(boolean isStartPin, LatLng loc, String cotype, Float zoom, Padding2 padding) {
        if (mController != null) {
            mController.forcePerformTask(isStartPin, cotype, loc, zoom, padding);
        }
    }

    /**
     * Hides the fence and also drops the controller's current fence info.
     */
    public void hideFence() {
        mController.setShowFence(false);
        mController.removeCurrentFenceInfo();
    }

    public void setParkingCallBack(DepartureController60.DepartureParkingCallBack callBack) {
        if (mController != null) {
           mController.setDepartureParkingCallBack(callBack);
        }
    }

    public void setAllowDragTrigger(boolean isAllowDrag) {
        if (mController != null) {
            mController.setAllowDragTrigger(isAllowDrag);
        }
    }

    public void setIsMin(boolean isMin) {
        if (mController != null) {
            mController.setIsMin(isMin);
        }
    }

    public void setDisplayNameWithAdsorbPoint(boolean displayName){
        if (mController != null) {
            mController.setDisplayNameWithAdsorbPoint(displayName);
        }
    }

    public void startMapStyleAnimationWithDuration(long duration, Padding2 padding2, DepartureAnimationCallback departureAnimationCallback,int sceneId) {
        if (mController != null) {
            // Scene ids 66 and 86 are reported to the controller as a product change.
            boolean isChangeProductId = sceneId == 66 || sceneId == 86;
            mController.startMapStyleAnimation(duration, padding2, departureAnimationCallback,isChangeProductId);
        }
    }

    public void startMapStyleAnimation(Padding2 padding) {
        if (mController != null) {
            mController.startMapStyleAnimation(padding);
        }
    }

    /**
     * Null params count as non-V8.
     */
    private boolean isDepartureV8Scene(MainPageSceneParam param) {
        if (param == null) {
            return false;
        }
        return param.sceneType == 86 || param.sceneType == 85;
    }

    /**
     * 发起定位（按触发类型3选1）
     */
    public void requestLocation(final Context context, final String validType,
                                DIDILocation pLocation, LocationHelper.LocationListener listener) {
        if (TYPE_LOCATION.equalsIgnoreCase(validType)) {
            if (pLocation != null) {
                listener.onLocation(pLocation);
            } else {
                // 使用最近一次定位
                DIDILocation lastLoc = LocationHelper.getInstance(context).getLastLocation();
                if (lastLoc != null && lastLoc.isEffective()) {
                    listener.onLocation(lastLoc);
                } else {
                    listener.onOptionUpdated(ERROR_TIMEOUT, new LocErrorInfo());
                }
            }
        } else if (TYPE_TIMER.equalsIgnoreCase(validType)) {
            // 使用最近一次定位
            DIDILocation lastLoc = LocationHelper.getInstance(context).getLastLocation();
            if (lastLoc != null && lastLoc.isEffective()) {
                listener.onLocation(lastLoc);
            } else {
                listener.onOptionUpdated(ERROR_TIMEOUT, new LocErrorInfo());
            }
        } else if (TYPE_CHANGE.equalsIgnoreCase(validType)) {
            // 主动请求一次定位
            LocationHelper.getInstance(context).startLocationOnce(listener, MapConstants.getLocationTimeout());
        }

    }

    @Retention(RetentionPolicy.CLASS)
    public @interface VALID_TYPE {
    }

    /**
     * TYPE_TIMER comes from mTimerTask, TYPE_LOCATION from the continuous location listener, and
     * TYPE_CHANGE from show().
     */
    public static final String TYPE_TIMER = "VALID_TIMER";
    public static final String TYPE_LOCATION = "VALID_LOCATION";
    public static final String TYPE_CHANGE = "VALID_CHANGE";

    /**
     * On the first scroll since the map was last stable, a stopped controller is started again
     * through a main-looper post and the bubble click is reapplied. This brings the pin back after
     * hideDeparture or an error-101 stop once the user pans.
     */
    class MapGestureListener implements Map.MapGestureListener {
        private boolean mScrolled = false;

        @Override
        public void onMapStable() {
            mScrolled = false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            if (!mScrolled) {
                if (!mController.isStarted()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mController.start();
                            if (mBubbleClickListener != null) {
                                mController.setBubbleClick(mBubbleClickListener);
                            }
                        }
                    });
                }
                mScrolled = true;
            }
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }
    }

    public String getSceneId() {
        return mSceneId;
    }

    public void setSceneId(String sceneId) {
        mSceneId = sceneId;
    }

    /**
     * Set from outside; the next updateAndStartDeparturePin consumes it, and tryReuseDeparturePoi
     * then re-geocodes the stored point even when it would otherwise be left alone.
     */
    public boolean isNeedUpdatePin() {
        return mNeedUpdatePin;
    }

    public void setNeedUpdatePin(boolean needUpdatePin) {
        mNeedUpdatePin = needUpdatePin;
    }

    private boolean mNeedUpdatePin;


    /** Takes the pin's bubble off (false); true lets the scene put one up again. */
    public void setBubbleEnabled(boolean enabled) {
        // Passing true does nothing here.
        if (!enabled) {
            removeDepartureBubble();
        }
    }

    /** Takes the station card of the departure off the page. */
    public void dismissStationCard() {
        CardViewManager.getInstance().removeCard("station_entrance_type");
    }

    /** The scene that set model leaves: the pin fetches with the default fence settings again. */
    public void removeFenceConfig(ProductModel model) {
        // The model's contents are not read; any non-null model resets the fence config to the
        // defaults.
        if (model != null) {
            setFenceConfig(null);
        }
    }

    /** The scenes' presenter hears of each departure city change through these. */
    private final java.util.List<com.didi.map.flow.presenter.MapFlowPresenter.DepartureCallback> mDepartureCallbacks = new ArrayList<>();

    /**
     * Null and duplicate callbacks are ignored, unlike the pin and departure listener lists.
     */
    public void addDepartureCallback(com.didi.map.flow.presenter.MapFlowPresenter.DepartureCallback callback) {
        if (callback != null && !mDepartureCallbacks.contains(callback)) {
            mDepartureCallbacks.add(callback);
        }
    }

    /**
     * Removing a callback that is not registered has no effect.
     */
    public void removeDepartureCallback(com.didi.map.flow.presenter.MapFlowPresenter.DepartureCallback callback) {
        mDepartureCallbacks.remove(callback);
    }
}
