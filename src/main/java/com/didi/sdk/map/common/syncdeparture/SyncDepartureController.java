/*
 * Keeps a map-centred departure pin in sync with the map camera. It watches gestures and camera
 * stops, decides whether the centre needs a new address lookup, snaps to a recommended pickup
 * point or reuses a known address, and forwards results to registered listeners on the UI thread.
 * Most state is shared through the SyncDepartureLocationStore singleton: the operation, the
 * departure address and its LatLng, the drag count, the recommend list and the fence. The flags
 * mNeedNotify and needNotifyAddressByStartDrag decide whether outward callbacks fire. start must
 * run before gestures and lookup events are handled, and stop undoes that registration and clears
 * the store.
 */
package com.didi.sdk.map.common.syncdeparture;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.BaseController;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.model.HpCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.CommonRecommendMarkerController;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.syncdeparture.element.DepartureMapElementController;
import com.didi.sdk.map.common.syncdeparture.listener.DepartureRDMarkClickListener;
import com.didi.sdk.map.common.syncdeparture.listener.DepartureStartMarkClickListener;
import com.didi.sdk.map.common.syncdeparture.listener.OnDepartureAddressChangeListener;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.List;

public class SyncDepartureController extends BaseController implements ISyncDepartureController {
    protected static String TAG = SyncDepartureController.class.getSimpleName();
    /**
     * Zoom level passed to checkNeedMoveCamera by changeDepartureLocation, and the fallback in
     * getBestLevel when the circle controller gives no positive level.
     */
    public static final float DEFAULT_ZOOM_LEVEL = 18f;

    /**
     * Value of event.what for a successful lookup in onReceive; event.obj then holds a
     * CommonAddressResult.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 0x1;
    /**
     * Value of event.what for a failed lookup; event.obj then holds the LatLng that was queried,
     * and the operation may be in the event's data bundle.
     */
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 0x2;

    /**
     * Centre pin marker. It is null until addDepartureMarker runs while the map view width is
     * nonzero, and removeDepartureMarker sets it back to null.
     */
    private HpCommonPoiMarker hpCommonPoiMarker;
    /**
     * Attached to the pin marker when addDepartureMarker creates it; stop sets it to null.
     */
    private View.OnClickListener mBubbleClickListener;
    /**
     * Outward listeners, called in insertion order inside runnables posted to the UI thread;
     * addDepartureAddressChangedListener skips an equal listener that is already present.
     */
    private List<OnDepartureAddressChangeListener> departureAddressChangedListeners
            = new ArrayList<OnDepartureAddressChangeListener>();
    /**
     * Last non-null location passed to updateCurrentLocation; a null argument leaves it unchanged.
     */
    private CommonLocation mCurrentCommonLocation;

    // 是否需要对外回调地址变化
    private boolean mNeedNotify = true;
    // （缓存）是否需要回调选址信息
    private boolean needNotifyAddressByStartDrag = false;
    /**
     * Padding from the last changeDepartureLocation call, reused by
     * updateRecommendDepartureMarksAndAdsorbByLevel when it computes the best zoom for the start
     * point.
     */
    private Padding2 mPadding = null;

    /**
     * Draws the start element and the distance circle, and provides the circle checks, fallback
     * sensing and best zoom level used below.
     */
    private DepartureMapElementController departureMapElementController;

    // 拖动地图时处理出圈重置圈和相同点的临时变量
    private LatLng preOverCenterPoint = null;

    /**
     * The base class receives the same config as the element controller, so both act on the same
     * map.
     */
    public SyncDepartureController(CommonSelectorParamConfig paramConfig) {
        super(paramConfig);
        departureMapElementController = new DepartureMapElementController(paramConfig);
    }

    CommonLocation getCurrentLocation() {
        return mCurrentCommonLocation;
    }

    /**
     * Registration runs once per start/stop cycle: the map listeners, the store receiver and the
     * network receiver are all added before isControllerStart is set to true.
     */
    @Override
    public void start() {
        Logger2.info(TAG, " start");
        // A second call returns here, so listeners and receivers are not registered twice.
        if (isControllerStart) {
            Logger2.info(TAG, " has started, ignored!");
            return;
        }
        mNeedNotify = true;
        lastZoom = -1;
        registerListener();
        SyncDepartureLocationStore.getInstance().registerReceiver(this);
        networkConnected = checkNetworkConnected(mContext);
        registerNetworkReceiver();
        // Armed so that the first stable map stop at an unchanged point still re-sends the cached
        // address; see the end of onMapStopMove.
        needNotifyAddressByStartDrag = true;
        isControllerStart = true;
        // The start point from the config is drawn and also recorded in the store as the order
        // start point; stop clears that point again.
        departureMapElementController.drawStartLatLngElement(mParamConfig.getStart(),
                new DepartureStartMarkClickListener(mParamConfig));
        SyncDepartureLocationStore.getInstance().setOrderStartPoint(mParamConfig.getStart());
    }

    /**
     * A non-null input moves the camera or re-sends the cached address; a null input only re-sends
     * the cached address. The camera moves only when checkNeedMoveCamera reports a difference.
     */
    @Override
    public void changeDepartureLocation(LatLng inputLatLng, Padding2 padding, boolean animate, boolean needNotify, boolean step) {
        Logger2.info(TAG, "changeDepartureLocation");
        // Used only as the log text when the cached address has no POI.
        String globalLatlngdesc = "no_start";
        if (inputLatLng != null) {
            // Starts the controller lazily, so a caller may move the pin without calling start
            // first.
            if (!isStarted()) {
                start();
            }
            recoverNetworkRequest = false;

            Logger2.info(TAG, "changeDepartureLocation move to %s", inputLatLng);

            // 通过 needNotify 控制接下来是否对外回调地址变化
            mNeedNotify = needNotify;
            // Stored for later use by updateRecommendDepartureMarksAndAdsorbByLevel.
            mPadding = padding;

            if (mParamConfig == null) {
                Logger2.info(TAG, "changeDepartureLocation mParamConfig is null.");
                return;
            }

            // The check compares the camera against DEFAULT_ZOOM_LEVEL, but the move itself uses
            // getBestLevel. For example, a centre equal to the input with a matching cached
            // address and a camera zoom of exactly 18 skips the move.
            if (checkNeedMoveCamera(inputLatLng, DEFAULT_ZOOM_LEVEL)) {
                if (inputLatLng != null) {
                    Logger2.info(TAG, "changeDepartureLocation need adinateCamera map...");
                    // 位置变化之后，地图稳定时需要通知地址
                    needNotifyAddressByStartDrag = true;
                    // For a back-to-location move the task counter is bumped before the camera
                    // starts, so the next lookup gets a new id.
                    if ("back_to_loc".equals(SyncDepartureLocationStore.getInstance().getOperation())) {
                        lastLoadingTaskId.incrementAndGet();
                    }
                    // The step argument becomes animateCamera's anim flag, so true animates the
                    // move and false jumps the camera.
                    animateCamera(new LatLng(inputLatLng.latitude, inputLatLng.longitude), padding, step, getBestLevel(inputLatLng, padding));
                }
            } else {
                // The point, language and zoom already match, so no new lookup is needed. The
                // cached store address is re-sent with the current camera target, tagged
                // "frontend" for a recommended POI and "none" otherwise.
                if (mNeedNotify) {
                    CommonAddressResult address = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                    if (address != null) {
                        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(address.getAddress(), address.isRecommendPoi(),
                                mParamConfig.getMap().getCameraPosition().target, address.getLanguage(),
                                SyncDepartureLocationStore.getInstance().getOperation(),
                                address.isRecommendPoi() ? "frontend" : "none");
                        RpcPoi departureRpcPoi  = address.getAddress();
                        Logger2.info(TAG, "changeDepartureLocation " + "the same point move to %s", departureRpcPoi != null ? departureRpcPoi.toString() : globalLatlngdesc);
                    }
                }
            }
        } else {
            // With no input point, only the cached address is re-sent, and only while
            // notifications are enabled.
            if (mNeedNotify) {
                CommonAddressResult address = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                if (address != null) {
                    SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(address.getAddress(), address.isRecommendPoi(),
                            mParamConfig.getMap().getCameraPosition().target, address.getLanguage(),
                            SyncDepartureLocationStore.getInstance().getOperation(),
                            address.isRecommendPoi() ? "frontend" : "none");
                    RpcPoi departureRpcPoi  = address.getAddress();
                    Logger2.info(TAG, "changeDepartureLocation " + "the same point move to %s", departureRpcPoi != null ? departureRpcPoi.toString() : globalLatlngdesc);
                }
            }

        }
    }

    /**
     * 判断地图是否需要移动：中心点与目标点不同、出发点信息与中心点不一致，或 Zoom 等级与目标不同
     */
    private boolean checkNeedMoveCamera(LatLng inputLatLng, Float zoom) {
        // Each check returns true as soon as it finds a difference, so the zoom is compared only
        // when the centre and the cached departure data already agree.
        LatLng centerLatLng = getMapCenterLatlng();
        if (!LatLngUtil.isSameLatLng(centerLatLng, inputLatLng)) {
            return true;
        }
        CommonAddressResult departureAddress = SyncDepartureLocationStore.getInstance().getDepartureAddress();
        // A move is needed when the store lacks an address, a POI or a departure LatLng, when the
        // cached language differs from the current locale, when the centre differs from the stored
        // departure LatLng, or when the last operation was a sug or rec operation.
        if (departureAddress == null
                || departureAddress.getAddress() == null
                || SyncDepartureLocationStore.getInstance().getDepartureLatLng() == null
                || !LocaleCodeHolder.getInstance().getCurrentLang().equals(departureAddress.getLanguage())
                || !LatLngUtil.isSameLatLng(centerLatLng, SyncDepartureLocationStore.getInstance().getDepartureLatLng())
                || SyncDepartureLocationStore.getInstance().isSugOrRecOperation()) {
            return true;
        }
        // A null zoom means the current zoom is kept, so matching positions are enough to skip the
        // move.
        if (zoom == null) {
            Logger2.info(TAG, "using last zoom level.");
            return false;
        }
        // Float.equals compares exactly. With the camera at 18.0 and zoom 18f no move is needed,
        // but 17.99 gives true. With no camera position the zoom is compared with 0.0, so 18f
        // gives true.
        Float defaultZoom = 0.0F;
        if (zoom.equals(mParamConfig.getMap().getCameraPosition() != null
                ? Float.valueOf((float) mParamConfig.getMap().getCameraPosition().zoom) : defaultZoom)) {
            Logger2.info(TAG, "zoom level the same.");
            return false;
        }
        return true;
    }

    @Override
    public synchronized void stop() {
        // Recommend markers and map elements are removed even when the controller is not started,
        // before the started check below.
        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.removeRecommendMarks();
        }
        if (departureMapElementController != null) {
            departureMapElementController.removeAllMapElement();
        }
        if (!isControllerStart) {
            return;
        }
        Logger2.info(TAG, "stop");
        // A camera animation still running would otherwise fire further camera callbacks after the
        // listeners are removed.
        mParamConfig.getMap().stopAnimation();
        isControllerStart = false;
        mBubbleClickListener = null;
        unRegisterListener();
        unRegisterNetworkReceiver();
        SyncDepartureLocationStore.getInstance().removeReceiver(this);
        // The shared store is emptied, including the order start point, so a later start begins
        // with no cached address.
        SyncDepartureLocationStore.getInstance().clear();
        SyncDepartureLocationStore.getInstance().setOrderStartPoint(null);
        removeDepartureMarker();
        // Bumping the counter gives the next loading task a new id after stop.
        lastLoadingTaskId.getAndIncrement();
        resetMapDragTimes();
        // The flags are reset so the next cycle starts with notifications enabled and the touch
        // state up.
        mNeedNotify = true;
        isTouchUp = true;
    }

    CommonRecommendMarkerController getCommonRecommendMarkerController() {
        return commonRecommendMarkerController;
    }


    @Override
    public <T extends BaseBubble> T createDepartureBubble(Class<T> clazz, String address) {
        // Returns null while there is no pin marker or its bubble layout; otherwise the factory
        // builds a bubble of the requested class inside that layout.
        if (hpCommonPoiMarker == null || hpCommonPoiMarker.getMarker() == null || hpCommonPoiMarker.getMarker().getBubbleLayout() == null) {
            return null;
        }
        return CommonPoiSelectBubbleFactory.createBubble(clazz, hpCommonPoiMarker.getMarker().getBubbleLayout(), address);
    }

    @Override
    public void removeDepartureBubble(boolean animation) {
        // Does nothing without a pin marker; the animation flag is passed through to the marker's
        // bubble layout.
        if (hpCommonPoiMarker == null || hpCommonPoiMarker.getMarker() == null) {
            return;
        }
        hpCommonPoiMarker.getMarker().removeViewFromBubbleLayout(animation);
    }

    @Override
    public boolean isStarted() {
        return isControllerStart;
    }

    public HpCommonPoiMarker getHpCommonPoiMarker() {
        return hpCommonPoiMarker;
    }

    /**
     * 监听出发点地址反查的结果
     *
     * @param event
     */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        // Only the modify-departure-address event is handled; all other event types are ignored.
        if (TextUtils.equals(event.getType(), "com.didi.passenger.ACTION_MODIFY_DEPARTURE_ADDRESS")) {
            // The pin appears lazily on the first lookup result if none exists yet. Creation is
            // skipped while the map view width is 0.
            if (hpCommonPoiMarker == null
                    && mParamConfig.getMap().getViewWidth() != 0) {
                Logger2.info(TAG, "大头针出现：回调通知外部之前");
                addDepartureMarker();
            }
            recoverNetworkRequest = false;
            switch (event.what) {

                case WHAT_RESPONSE_SUCCESS_FROM_DRAG: {
                    CommonAddressResult addressResult = (CommonAddressResult) event.obj;
                    // dispatchOnDepartureAddressChanged checks mNeedNotify again, but the check
                    // here keeps detectCity independent of it: the city check always runs.
                    if (mNeedNotify) {
                        dispatchOnDepartureAddressChanged(addressResult);
                    }
                    detectCity(addressResult);
                    // Each response clears the pending-notify flag and re-enables notifications. A
                    // needNotify of false from changeDepartureLocation therefore suppresses at
                    // most the next result.
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
                }
                case WHAT_RESPONSE_ERROR_FROM_DRAG: {
                    LatLng fetchLatLng = (LatLng) event.obj;
                    // The operation defaults to the empty string when the event carries no data
                    // bundle.
                    String op = "";
                    if (event.getData() != null)
                        op = event.getData().getString("operation_key");
                    if (mNeedNotify) {
                        dispatchOnFetchDepartureAddressFailed(fetchLatLng, op);
                    }
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
                }
                default:
            }
        }
    }

    /**
     * With no previous city model, every result counts as a city change and seeds the model.
     * Later, a change needs two different positive ids and two non-empty names. For example,
     * previous id 1 "A" and now id 2 "B" dispatches, while now id 0 does not.
     */
    private void detectCity(CommonAddressResult addressResult) {
        if (addressResult == null || addressResult.getAddress() == null)
            return;
        CommonCityModel preCm = SyncDepartureLocationStore.getInstance().getPreDepartureCityModel();
        if (preCm == null) {
            dispatchOnDepartureCityChanged(addressResult);
            return;
        }
        RpcPoi rpcPoi = addressResult.getAddress();
        String preCityName = preCm.getCityName();
        String nowCityName = rpcPoi.base_info.city_name;
        int nowCityId = rpcPoi.base_info.city_id;
        int preCityId = preCm.getCityId();
        if (nowCityId != preCityId && nowCityId > 0 && preCityId > 0 && !TextUtils.isEmpty(preCityName)
                && !TextUtils.isEmpty(nowCityName)) {
            dispatchOnDepartureCityChanged(addressResult);
        }
    }

    /******** listener monitor begin ********/

    @Override
    public void addDepartureAddressChangedListener(OnDepartureAddressChangeListener departureAddressChangedListener) {
        Logger2.info(TAG, "add address change listener");
        // Equality is decided by the listener's equals, so the same instance is added at most
        // once.
        if (!departureAddressChangedListeners.contains(departureAddressChangedListener)) {
            departureAddressChangedListeners.add(departureAddressChangedListener);
        }
    }

    @Override
    public void removeDepartureAddressChangedListener(OnDepartureAddressChangeListener departureAddressChangedListener) {
        Logger2.info(TAG, "remove address change listener");
        // Removal is skipped when the listener is absent.
        if (departureAddressChangedListeners.contains(departureAddressChangedListener)) {
            departureAddressChangedListeners.remove(departureAddressChangedListener);
        }
    }

    @Override
    public void removeDepartureMarker() {
        // The click listener is detached and the marker is removed through the static helper with
        // this config. The field is cleared so addDepartureMarker can create a new one.
        if (hpCommonPoiMarker != null) {
            hpCommonPoiMarker.getMarker().setOnClickListener(null);
            HpCommonPoiMarker.removeMarker(mParamConfig);
            hpCommonPoiMarker = null;
        }
    }

    /**
     * Creates at most one marker, placed at the current camera target, or with a null position
     * when the camera position is unavailable. It uses the TYPE_VERSION_60 style and the current
     * bubble click listener.
     */
    private void addDepartureMarker() {
        if (hpCommonPoiMarker == null
                && mParamConfig.getMap().getViewWidth() != 0) {
            Logger2.info(TAG, "addDepartureMarker");
            CameraPosition2 cameraPosition = mParamConfig.getMap().getCameraPosition();
            LatLng latLng = cameraPosition != null ? cameraPosition.target : null;
            Logger.t(TAG).d("addDepartureMarker " + latLng);
            hpCommonPoiMarker = HpCommonPoiMarker.addMarker(mParamConfig, latLng, HpCommonPoiMarker.MarkerType.TYPE_VERSION_60);
            hpCommonPoiMarker.getMarker().setOnClickListener(mBubbleClickListener);
        }
    }

    /**
     * Both flags are armed immediately on the caller's thread, while the listeners run later on
     * the UI thread. A drag therefore always re-enables notification for the stop that follows.
     */
    void dispatchOnStartDragging() {
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：触发点开始拖动");
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onStartDragging();
                }
            }
        });
    }

    /**
     * The pending-notify flag is set even when notifications are disabled. Unlike the methods
     * below, a disabled state is left unchanged here rather than consumed.
     */
    void dispatchOnDepartureLoading(final LatLng pinLocation, final String coType) {
        needNotifyAddressByStartDrag = true;
        if (!mNeedNotify)
            return;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：出发点开始Loading location %s", pinLocation == null ? "no_latlng" : pinLocation.toString());
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onLoading(pinLocation, coType);
                }
            }
        });
    }

    /**
     * No mNeedNotify check applies here. A "change_city" operation resets the drag count. The new
     * city model is written to the store before posting, so the next detectCity compares against
     * it. The address must be non-null.
     */
    void dispatchOnDepartureCityChanged(final CommonAddressResult address) {
        if ("change_city".equals(address.getOperation())) {
            resetMapDragTimes();
        }
        if (address.getAddress() != null) {
            SyncDepartureLocationStore.getInstance().setPreDepartureCityModel(
                    new CommonCityModel(address.getAddress().base_info.city_name, address.getAddress().base_info.city_id));
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：出发点城市发生变化");
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onCityChanged(address);
                }
            }
        });
    }

    /**
     * When notifications are disabled, this call consumes the suppression: the flag goes back to
     * true and only this callback is dropped.
     */
    void dispatchOnDepartureAddressChanged(final CommonAddressResult address) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：出发点地址发生变化:%s", address == null ? "no_address" : address.getDisplayName());
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onCommonAddressChanged(address);
                }
            }
        });
    }

    /**
     * Same consume-once rule as the address callback. It is reached when a map stop lands outside
     * the distance circle.
     */
    void dispatchOnDragOuterCircle(final LatLng latLng, final String operation) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onDragOuterCircle(latLng, operation);
                }
            }
        });

    }

    /**
     * Same consume-once rule. It reports the fence's bubble text when the centre stops inside the
     * current fence instead of running a lookup.
     */
    void dispatchOnDepartureAddressChangedFetch(final String fetchBubbleDesc, final LatLng latLng, final String operation) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：出发点到围栏区域 latLng:" + (latLng == null ? "" : latLng));
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onCommonAddressChangedFetch(fetchBubbleDesc, latLng, operation);
                }
            }
        });

    }

    /**
     * Same consume-once rule, used when onReceive gets a failed lookup. The operation string may
     * be empty.
     */
    void dispatchOnFetchDepartureAddressFailed(final LatLng latLng, final String op) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：出发点反查失败, latLng:" + (latLng == null ? "" : latLng));
                for (OnDepartureAddressChangeListener listener : departureAddressChangedListeners) {
                    listener.onFetchAddressFailed(latLng, op);
                }
            }
        });
    }
    /******** listener monitor end ********/

    private void onStartDragging() {
        // The task counter is bumped before listeners hear of the drag, so the next loading task
        // gets a new id.
        lastLoadingTaskId.getAndIncrement();
        dispatchOnStartDragging();
    }

    @Override
    protected void handleCameraChange(CameraPosition2 newPos) {
    }

    /**
     * Runs once the camera settles. A centre outside the distance circle returns early; otherwise
     * the method either reuses or snaps to a known address, or starts a new lookup at the end.
     */
    @Override
    public void onMapStopMove(boolean userAction) {
        // Without a camera position there is no centre to check, so the stop is ignored.
        if (mParamConfig.getMap().getCameraPosition() == null) {
            return;
        }
        LatLng centerLatLng = mParamConfig.getMap().getCameraPosition().target;

        String operation = SyncDepartureLocationStore.getInstance().getOperation();
        // Outside the circle, no lookup runs. The circle is matted, recommend markers and the
        // intersect fetch are removed, and listeners are told once.
        if (departureMapElementController.isOverDistanceCircle(centerLatLng)) {
            Logger2.info(TAG, "onMoveStopMove isOver Circle...");
            // preOverCenterPoint holds the last outside-circle centre, so repeated stops at the
            // same outside point do not redo the work or the callback.
            if (!LatLngUtil.isSameLatLng(centerLatLng, preOverCenterPoint)) {
                Logger2.info(TAG, "onMoveStopMove isOver Circle isNot same with preOverCenterPoint");
                departureMapElementController.mattingCircle();
                commonRecommendMarkerController.removeRecommendMarks();
                departureMapElementController.removeIntersectFetch();
                dispatchOnDragOuterCircle(centerLatLng, operation);
                preOverCenterPoint = centerLatLng;
            }
            return;
        }

        // 恢复圈控制器
        departureMapElementController.resetCircle();

        Logger2.info(TAG, "onMapStopMove" + (centerLatLng == null ? "" : centerLatLng) + "--getDepartureLatLng()==" + (SyncDepartureLocationStore.getInstance().getDepartureLatLng() == null ? "" : SyncDepartureLocationStore.getInstance().getDepartureLatLng()));

        // 地图停止移动后刷新推荐上车点的名称
        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.updateRecommendMarkerName(centerLatLng);
        }

        // Starts true, so a back-to-location operation, which skips every branch below, always
        // ends in a new lookup.
        boolean poiChanged = true;
        // 回到定位操作时不做吸附判断
        if (!"back_to_loc"
                .equals(SyncDepartureLocationStore.getInstance().getOperation())) {
            CommonAddressResult departureAddress = SyncDepartureLocationStore.getInstance().getDepartureAddress();
            // 相同的经纬度不会吸附
            if (departureAddress != null && departureAddress.getAddress() != null
                    && SyncDepartureLocationStore.getInstance().getDepartureLatLng() != null) {
                // The centre equals the stored departure point, so no lookup runs. The cached
                // address may still be re-sent at the end if needNotifyAddressByStartDrag is
                // armed.
                if (LatLngUtil.isSameLatLng(centerLatLng,
                        SyncDepartureLocationStore.getInstance().getDepartureLatLng())) {// 拖动地图时没有经纬度变化
                    poiChanged = false;
                    Logger2.info(TAG, "onMapStopMove centerLatLng getDepartureLatLng isSameLatLng poiChanged: " + poiChanged);
                } else { // 经纬度可能会有变化，需要判断围栏，地图锁中心点
                    // 在围栏内时不吸附，直接回调围栏信息
                    FenceInfo fenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
                    // Inside the current fence the fence text is reported and the method returns
                    // without a lookup.
                    if (commonFenceController.positionIsInFence(fenceInfo, centerLatLng)) {
                        poiChanged = false;
                        Logger2.info(TAG, "onMapStopMove centerLatLng positionIsInFence poiChanged: " + poiChanged);
                        dispatchOnDepartureAddressChangedFetch(fenceInfo.fenceBubbleDesc, centerLatLng, SyncDepartureLocationStore.getInstance().getOperation());
                        return;
                    }

                    String operation2 = SyncDepartureLocationStore.getInstance().getOperation();
                    // The drag count feeds both sensing calls and is incremented after each snap
                    // below.
                    int order = SyncDepartureLocationStore.getInstance().getMapDragTimes();
                    RpcPoi absorbRecommendDeparture = null;

                    // 拖动地图时感知推荐上车点
                    if ("drag_map".equals(operation2)) {
                        // Snapping is tried only for drag_map. The recommend list is tried first,
                        // and the element controller's sensing is used only when that finds
                        // nothing.
                        RpcPoi sensingRecommendDepartureAddress = getCommonRecommendMarkerController().sensing(centerLatLng, SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList(),
                                order, "sync_departure_sensing_type", 15.0f);
                        if (sensingRecommendDepartureAddress == null) {
                            absorbRecommendDeparture = departureMapElementController.sensing(centerLatLng, order);
                        } else {
                            absorbRecommendDeparture = sensingRecommendDepartureAddress;
                        }
                    }

                    // On a snap, the store gets the snapped POI at its own coordinates, marked as
                    // recommended with source "frontend". The markers are refreshed, the camera
                    // animates to the POI and the drag count goes up by one.
                    if (absorbRecommendDeparture != null && mParamConfig != null) {
                        LatLng absorbLatLng = new LatLng(absorbRecommendDeparture.base_info.lat, absorbRecommendDeparture.base_info.lng);
                        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(absorbRecommendDeparture, true,
                                absorbLatLng, LocaleCodeHolder.getInstance().getCurrentLang(), operation2, "frontend");
                        Logger2.info(TAG, "onMapStopMove " + "map_stable_absorb_5 move to %s ", absorbRecommendDeparture.toString());
                        // 更新推荐上车点并进行吸附
                        updateRecommendDepartureMarksAndAdsorb(absorbRecommendDeparture, null, true, null);
                        // 拖动次数加一
                        SyncDepartureLocationStore.getInstance().setMapDragTimes(SyncDepartureLocationStore.getInstance().getMapDragTimes() + 1);
                        return;
                    }
                    // 与推荐上车点相同时吸附
                    RpcPoi sameRecommendDeparture = CommonPoiSelectUtil.findSameAddr(SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList() , centerLatLng);
                    // An exact match with a recommended point updates the store at the centre,
                    // without a camera move or lookup.
                    if (sameRecommendDeparture != null) {
                        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(sameRecommendDeparture, true,
                                centerLatLng, LocaleCodeHolder.getInstance().getCurrentLang(),
                                SyncDepartureLocationStore.getInstance().getOperation(), "frontend");
                        Logger2.info(TAG, "task_start_asborb_recommend " + "same point move to %s", sameRecommendDeparture.toString());
                        return;
                    }
                    // The address is re-read from the store. If its POI coordinates equal the
                    // centre, that address is re-sent instead of running a lookup.
                    departureAddress = SyncDepartureLocationStore.getInstance().getDepartureAddress();
                    if (departureAddress != null) {
                        final RpcPoi departureRpcPoi = departureAddress.getAddress();
                        if (departureRpcPoi.base_info != null
                                && LatLngUtil.isSameLatLng(centerLatLng, new LatLng(departureRpcPoi.base_info.lat, departureRpcPoi.base_info.lng))) {
                            SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureRpcPoi, departureAddress.isRecommendPoi(),
                                    centerLatLng, LocaleCodeHolder.getInstance().getCurrentLang(),
                                    SyncDepartureLocationStore.getInstance().getOperation(),
                                    "frontend");
                            Logger2.info(TAG, "task_start_departure " + "same point move to %s", departureRpcPoi.toString());
                            return;
                        }
                    }
                    poiChanged = true;
                    Logger2.info(TAG, "onMapStopMove default poiChanged: " + poiChanged);
                }
            }
            Logger2.info(TAG, "onMapStopMove last decide do action poiChanged: " + poiChanged + ", needNotifyAddressByStartDrag: " + needNotifyAddressByStartDrag);
            // Only the same-point branch can reach here with poiChanged false, because the fence
            // branch returns. The cached address is re-sent only when a drag or start armed the
            // flag.
            if (!poiChanged && needNotifyAddressByStartDrag && departureAddress != null) {
                SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(departureAddress.getAddress(), departureAddress.isRecommendPoi(),
                        centerLatLng, departureAddress.getLanguage(),
                        SyncDepartureLocationStore.getInstance().getOperation(), departureAddress.isRecommendPoi() ? "frontend" : "none");
                RpcPoi departureRpcPoi  = departureAddress.getAddress();
                Logger2.info(TAG, "onMapStopMove " + "_map_stable_default move to %s ", departureRpcPoi == null ? "no_start" : departureRpcPoi.toString());
            }
        }
        // 非同样的经纬度点才去反查地址
        if (poiChanged) {
            // Every lookup gets a new value of the shared task counter.
            SyncDepartureLoadingTask.performNewTask(null, this, lastLoadingTaskId.incrementAndGet());
        }
    }

    /**
     * After a zoom change the markers are redrawn and the centre snaps if it matches a recommended
     * point.
     */
    @Override
    protected void onZoomChanged() {
        updateRecommendDepartureMarksAndAdsorb();
    }

    /**
     * 更新推荐上车点列表并且执行吸附
     */
    void updateRecommendDepartureMarksAndAdsorb() {
        // findSameAddr returns null when no recommended point matches the centre. With null, only
        // the markers are refreshed, because the internal step needs a non-null target to move the
        // camera.
        LatLng centerLatLng = getMapCenterLatlng();
        RpcPoi recommendDepartureAddress = CommonPoiSelectUtil.findSameAddr(SyncDepartureLocationStore.getInstance()
                .getRecommendDepartureAddressList(), centerLatLng);
        updateRecommendDepartureMarksAndAdsorb(recommendDepartureAddress, null, true, null);
    }

    void updateRecommendMarkers(final RpcPoi nextAdsorbDepartureAddress) {
        // The markers use the store's language, fence and departure address. The click listener is
        // bound to the current pin marker, which may be null.
        String cur_lang = SyncDepartureLocationStore.getInstance().getCurrentStoreLang();
        FenceInfo fenceInfo = SyncDepartureLocationStore.getInstance().getCurrentFenceInfo();
        CommonAddressResult departureAddress = SyncDepartureLocationStore.getInstance().getDepartureAddress();
        commonRecommendMarkerController.addRecommendMarks(SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList(),
                new DepartureRDMarkClickListener(mParamConfig, getHpCommonPoiMarker()), nextAdsorbDepartureAddress, cur_lang, fenceInfo, departureAddress, 15.0f, false);
    }

    /**
     * 根据起点的最佳缩放级别去更新和吸附
     */
    void updateRecommendDepartureMarksAndAdsorbByLevel(final RpcPoi nextAdsorbDepartureAddress, String anim_type) {
        // The level stays -1 when the config has no start point or base info. animateCamera treats
        // -1 as "keep the current zoom".
        float zoomLevel = -1;
        if (mParamConfig.getStart() != null && mParamConfig.getStart().base_info != null) {
            zoomLevel = getBestLevel(new LatLng(mParamConfig.getStart().base_info.lat, mParamConfig.getStart().base_info.lng), mPadding);
        }
        Logger2.info(TAG, "updateRecommendDepartureMarksAndAdsorbByLevel level :" + zoomLevel);
        updateRecommendDepartureMarksAndAdsorb(nextAdsorbDepartureAddress, null, true, zoomLevel);
    }

    /**
     * 更新推荐上车点Marker和圈，并且把目标上车点进行地图吸附(带回调参数)
     *
     * @param nextAdsorbDepartureAddress 需要吸附的点
     * @param padding                    地图显示的区域
     * @param zoomLevel                  吸附点Zoom的值
     */
    void updateRecommendDepartureMarksAndAdsorb(final RpcPoi nextAdsorbDepartureAddress,
                                                final Padding2 padding, final boolean anim, final Float zoomLevel) {

        // 更新推荐上车点 Marker
        updateRecommendMarkers(nextAdsorbDepartureAddress);

        // Markers are updated on the caller's thread, but the camera step runs on the main looper.
        // It runs directly when already there and is posted otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateRecommendDepartureMarksAndAdsorbInternal(nextAdsorbDepartureAddress, padding, anim, zoomLevel);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecommendDepartureMarksAndAdsorbInternal(nextAdsorbDepartureAddress, padding, anim, zoomLevel);
                }
            });
        }
    }

    private void updateRecommendDepartureMarksAndAdsorbInternal(final RpcPoi nextAdsorbDepartureAddress,
                                                                Padding2 padding, boolean anim, Float zoomLevel) {

        // Nothing happens unless the controller is started, the config exists and there is a
        // target to snap to.
        if (mParamConfig != null && isControllerStart && nextAdsorbDepartureAddress != null) {
            LatLng centerLatLng = getMapCenterLatlng();
            LatLng absorbLatLng = new LatLng(nextAdsorbDepartureAddress.base_info.lat, nextAdsorbDepartureAddress.base_info.lng);
            boolean poiChanged = true;

            // 相同的经纬度不会吸附
            if (LatLngUtil.isSameLatLng(centerLatLng, absorbLatLng) && zoomLevel != null) {
                if (mParamConfig.getMap().getCameraPosition() != null && mParamConfig.getMap().getCameraPosition().zoom == zoomLevel) {
                    // 相同经纬点
                    poiChanged = false;
                }
            }
            // With no zoom, reaching the same centre is enough to skip the camera move.
            if (LatLngUtil.isSameLatLng(centerLatLng, absorbLatLng) && zoomLevel == null) {
                poiChanged = false;
            }

            if (poiChanged) {
                Logger.t("DepartureController").i("adsorption PoiInfo existed.");
                animateCamera(absorbLatLng, padding, anim, zoomLevel);
            }
        }
    }

    CommonLatLngInfo getCenterMarkerLatLng() {
        // The centre stays null without a map or camera position. The result still carries a
        // coordinate type.
        LatLng mCenter = null;
        if (mParamConfig != null && mParamConfig.getMap() != null
                && mParamConfig.getMap().getCameraPosition() != null) {
            mCenter = mParamConfig.getMap().getCameraPosition().target;
        }
        String mapType = CommonPoiSelectUtil.convert2MapType(mParamConfig.getMap().getMapVendor());
        // The vendor strings "gmap" and "imap" select "wgs84"; any other vendor gets "gcj02".
        boolean isOversea = (("gmap".equals(mapType) || "imap".equals(mapType))) ? true : false;
        String coordinaryType = isOversea ? "wgs84" : "gcj02";
        return new CommonLatLngInfo(mCenter, coordinaryType);
    }

    /**
     * 注册地图相机变化和手势监听
     */
    private void registerListener() {
        // Removing first keeps the shared base-class listener from being added twice when start
        // runs again after stop.
        unRegisterListener();

        Map map = mParamConfig.getMap();
        if (map != null) {
            map.addCameraChangeListener((Map.CameraChangeListener) listener);
            map.addMapGestureListener((Map.MapGestureListener) listener);
        }
    }

    private void unRegisterListener() {
        // Exceptions are swallowed so that stop continues with its other cleanup even if removal
        // fails.
        try {
            Map map = mParamConfig.getMap();
            if (map != null) {
                map.removeCameraChangeListener((Map.CameraChangeListener) listener);
                map.removeMapGestureListener((Map.MapGestureListener) listener);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 当手指触摸地图拖动地图时
     */
    @Override
    protected void handleScroll() {
        // Only the first scroll of a drag fires the start callback, creates the pin and records
        // "drag_map" as the operation for onMapStopMove's snapping.
        if (!isDraging) {
            Logger2.debug(TAG, "onScroll ");
            onStartDragging();
            addDepartureMarker();
            isDraging = true;
            // 设置拖动地图标识
            setOperation("drag_map");
        }
        // A scroll that begins after the map settled bumps the task counter once more, so the next
        // loading task gets a new id.
        if (isMapStable) {
            lastLoadingTaskId.getAndIncrement();
            isMapStable = false;
        }
    }

    @Override
    protected void handleUp() {
        // When the centre still equals the stored departure point, lifting the finger triggers
        // neither the stop check nor the zoom check.
        if (!LatLngUtil.isSameLatLng(
                (SyncDepartureLocationStore.getInstance().getDepartureLatLng()),
                getMapCenterLatlng())) {
            checkMapStopMove(false);
            checkZoomChanged();
        }
    }

    void animateCamera(LatLng latLng, Padding2 padding, boolean anim, Float zoomLevel) {
        // A null target is ignored. The padding is applied before the update, so the new centre is
        // placed within the padded area.
        if (latLng == null) {
            return;
        }

        if (padding != null) {
            Logger2.info(TAG, "set map padding left:%s top:%s " + "right:%s bottom:%s", padding.left, padding.top,
                    padding.right, padding.bottom);
            mParamConfig.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        // Any running animation is stopped first, so this update replaces it.
        mParamConfig.getMap().stopAnimation();

        CameraUpdate cameraUpdate = null;
        // A null zoom or -1 both mean "centre only, keep the current zoom".
        if (zoomLevel != null && zoomLevel != -1) {
            cameraUpdate = CameraUpdateFactory.newCenterZoom(latLng, zoomLevel);
        } else {
            cameraUpdate = CameraUpdateFactory.newCenter(latLng);
        }

        // An animated move uses a duration of 100 and no callback; otherwise the camera jumps at
        // once.
        if (anim) {
            cameraUpdate.getParams().animated = true;
            mParamConfig.getMap().animateCameraWithDuration(cameraUpdate, 100, null);
        } else {
            mParamConfig.getMap().moveCamera(cameraUpdate);
        }
        Logger2.info(TAG, "animateCamera latlng: " + latLng);
    }

    @Override
    public void updateCurrentLocation(CommonLocation location) {
        if (location == null) {
            return;
        }
        mCurrentCommonLocation = location;
    }

    @Override
    public void setOperation(String operation){
        SyncDepartureLocationStore.getInstance().setOperation(operation);
    }

    /**
     * Static because the count lives in the store. It is called on stop and on city changes, and
     * onMapStopMove increments it after each snap.
     */
    public static void resetMapDragTimes() {
        SyncDepartureLocationStore.getInstance().setMapDragTimes(0);
    }

    DepartureMapElementController getDepartureMapElementController() {
        return departureMapElementController;
    }


    public LatLng getLatLngFromCommon(CommonAddressResult address) {
        // Returns null when the address, its POI or the POI's base info is missing.
        if (address == null) {
            return null;
        }
        LatLng latLng = null;
        if (address.getAddress() != null && address.getAddress().base_info != null) {
            latLng = new LatLng(address.getAddress().base_info.lat, address.getAddress().base_info.lng);
        }
        return latLng;
    }

    public float getBestLevel(LatLng targetLatlng, Padding2 mPadding) {
        float level = departureMapElementController.getBestLevelInCircleController(mParamConfig.getMap(), targetLatlng, mPadding);
        Logger2.info(TAG,"getBestLevel level: " + level);
        // The negated comparison also replaces NaN, not only zero and negative values. For
        // example, 0 becomes 18, while 16.5 is kept.
        if (!(level > 0)) {
            level = DEFAULT_ZOOM_LEVEL;
        }
        return level;
    }
}
