/*
 * Drives the destination pin of a map-based search. It watches map gestures and camera stops,
 * decides whether the point under the map center needs a new address lookup, snaps to recommended
 * points or fence stations, and reports results to registered listeners on the UI thread. The
 * current destination lives in the SearchLocationStore singleton: this controller writes to it
 * through notifyDestinationAddressChanged and reads back the address, coordinate, operation, fence
 * info, recommend list and drag count. start must run before gestures are seen, and
 * changeDestinationLocation calls it when needed. handleScroll and handleUp feed onMapStopMove,
 * which either snaps the camera, re-announces the stored address, or launches a SearchLoadingTask
 * with a fresh task id. Results arrive as events in onReceive and go to listeners, with
 * mNeedNotify acting as a gate that lets one notification through or blocks it; stop removes the
 * markers, releases the listeners and clears the store.
 */
package com.didi.sdk.map.common.search;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds2;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.BaseController;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubble;
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubbleFactory;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonCityModel;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.model.HpCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.CommonRecommendMarkerController;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.search.element.SearchMapElementController;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fields used here but not declared here, such as mMap, mContext, listener, lastLoadingTaskId,
 * isDraging, isMapStable and the recommend and fence controllers, are inherited from
 * BaseController.
 */
public class SearchController extends BaseController implements ISearchController {
    protected static String TAG = SearchController.class.getSimpleName();

    /**
     * doGuideBestView clamps a computed zoom into MIN_ZOOM..MAX_ZOOM. For example, a fitted zoom
     * of 13 becomes 15, and 20.5 becomes 19.
     */
    private static final int MAX_ZOOM = 19;
    private static final int MIN_ZOOM = 15;

    private View.OnClickListener mBubbleClickListener;
    /**
     * These are the event.what codes read in onReceive. Code 1 carries a CommonAddressResult in
     * event.obj, and code 2 carries the LatLng whose lookup failed.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;
    // 终点的大头针
    private HpCommonPoiMarker hpCommonPoiMarker;

    private LatLng mDestinationLocation;

    /**
     * 是否回调通知成功失败回调
     */
    private boolean mNeedNotify = true;


    private Padding2 mPadding;

    /**
     * add and remove check contains first, so a listener is held at most once, by equals. The
     * dispatch methods walk this list inside runnables posted to the UI thread.
     */
    private List<OnCommonAddressChangeListener> DestinationAddressChangedListeners = new ArrayList<>();

    /**
     * Holds the recommended point the camera should snap to.
     * updateRecommendDestinationMarksAndAdsorbInternal sets it back to null when that point is
     * already at the map center.
     */
    private RpcPoi adsorptionAddr = null;

    /**
     * 拖图后是否需要回调当前地址
     */
    private boolean needNotifyAddressByStartDrag = false;

    /**
     * 触发大头针移动的操作，其中 drag_map 和 default 视为拖动状态
     */
    public  String triggerRgoOperation = "";



    /**
     * Created in the constructor, emptied in stop, and given lastZoom on every zoom change.
     */
    private SearchMapElementController searchMapElementController;



    /**
     * Sorting and hiding are turned off on the inherited recommend marker controller before the
     * element controller is built from the same config.
     */
    public SearchController(CommonSelectorParamConfig paramConfig) {
        super(paramConfig);
        commonRecommendMarkerController.setAllowSortAndHide(false);
        searchMapElementController = new SearchMapElementController(paramConfig);
    }

    /**
     * Repeated calls are ignored while started. The map listeners and the store receiver are
     * registered before isControllerStart becomes true. needNotifyAddressByStartDrag is set so
     * that the first camera stop re-announces the stored address when no lookup is needed.
     */
    @Override
    public void start() {
        Logger2.info(TAG, " start");
        if (isControllerStart) {
            Logger2.info(TAG, " has started, ignored!");
            return;
        }
        mNeedNotify = true;
        lastZoom = -1;
        // registerListener removes the listener before adding it, so the camera and gesture
        // listeners are never attached twice.
        registerListener();
        SearchLocationStore.getInstance().registerReceiver(this);
        networkConnected = checkNetworkConnected(mContext);
        registerNetworkReceiver();
        needNotifyAddressByStartDrag = true;
        isControllerStart = true;
    }

    //当前位置的头部设置，通过此字段区分。
    private boolean isFirstInitOperation() {
        return "rec_tab_head".equals(SearchLocationStore.getInstance().getOperation());
    }

    /**
     * 根据传参判断，是否需要动画，滚动到合适的位置
     * @param location 引起视窗移动后的地址坐标
     * @param operation 引起视窗移动的原因
     * @param padding
     * @param animateCamera
     * @param zoomLevel
     */
    @Override
    public void changeDestinationLocation(LatLng location, String operation, Padding2 padding, boolean isNeedNotify, boolean animateCamera, Float zoomLevel) {
        Logger2.info(TAG, "changeDestinationLocation move to %s ", location);

        // A null location returns before start, so a controller that was stopped stays stopped.
        if (location == null) {
            return;
        }
        if (!isStarted()) {
            start();
        }
        if (isFirstInitOperation()) {
            //仅仅在此时，添加等待中大头针的显示
            initDepstinationMarker();
        }
        // Padding, the notify flag and the target are stored before the mParamConfig check, so
        // they change even when that check returns early.
        mPadding = padding;
        recoverNetworkRequest=false;
        mNeedNotify = isNeedNotify;
        mDestinationLocation = location;

        if (mParamConfig == null) {
            Logger2.info(TAG, "changeDestinationLocation mParamConfig is null.");
            return;
        }
        // 是否需要移动
        boolean needMoveCamera = checkNeedMoveCamera(location, zoomLevel);
        if (needMoveCamera) {
            if (mDestinationLocation != null) {
                // Setting the flag before the move means that if the settled camera needs no
                // lookup, onMapStopMove still re-announces the stored address.
                needNotifyAddressByStartDrag = true;
                animateCamera(new LatLng(mDestinationLocation.latitude, mDestinationLocation.longitude), padding, animateCamera, zoomLevel);
            }
        } else {
            // The map is already showing this point, so the stored address is announced again at
            // the current camera target. Its source is "frontend" for a recommended point and
            // "none" otherwise.
            if (mNeedNotify) {
                final CommonAddressResult addressResult = SearchLocationStore.getInstance().getDestinationAddress();
                if (addressResult != null) {
                    SearchLocationStore.getInstance().notifyDestinationAddressChanged(addressResult.getAddress(),
                            addressResult.isRecommendPoi(), mMap.getCameraPosition().target,
                            addressResult.getLanguage(), SearchLocationStore.getInstance().getOperation(), addressResult.isRecommendPoi() ? "frontend" : "none");

                    Logger2.info(TAG, "changeDestinationLocation the same point move to %s", addressResult.getAddress());
                }
            }
        }

    }

    /**
     * Traced case: the center equals the location, the store holds an address in the current
     * language at that same point, and the operation is not sug/rec. Then a null zoomLevel returns
     * false, 16f against a camera zoom of 16 returns false, and 17f returns true.
     */
    private boolean checkNeedMoveCamera(LatLng location, Float zoomLevel) {
        LatLng centerLatlng = getMapCenterLatlng();
        boolean isSameLatLng = LatLngUtil.isSameLatLng(centerLatlng, location);

        //中心点与目标地址比对结果为false时：
        if (!isSameLatLng) {
            return true;
        }

        //中心点与目标地址比对结果为true时：
        boolean isNotAlreadyToShowAron = false;
        CommonAddressResult addressResult = SearchLocationStore.getInstance().getDestinationAddress();
        if (addressResult == null || addressResult.getAddress() == null || SearchLocationStore
                        .getInstance().getDestinationLatLng() == null
                || !LocaleCodeHolder.getInstance().getCurrentLang()
                        .equals(addressResult.getLanguage())) {
            isNotAlreadyToShowAron = true;
        } else {
            //判断已经上去的点就是中心点
            LatLng latLngInStore = SearchLocationStore.getInstance().getDestinationLatLng();
            isNotAlreadyToShowAron = !LatLngUtil.isSameLatLng(centerLatlng, latLngInStore);
        }

        if(isNotAlreadyToShowAron == false) {
            // Even when the stored point matches the center, a suggestion or recommend operation
            // still forces a move.
            isNotAlreadyToShowAron = SearchLocationStore.getInstance().isSugOrRecOperation();
        }

        if (isNotAlreadyToShowAron) {
            return true;
        }

        // 移动zoom值一样，则不移动地图
        if(zoomLevel == null){
            Logger2.info(TAG, "using last zoom level.");
            return false;
        }


        // With no camera position the current zoom is taken as 0, so any requested zoomLevel other
        // than 0 causes a move.
        float zoom = 0f;
        if(mMap.getCameraPosition() != null) {
            zoom = (float) mMap.getCameraPosition().zoom;
        }

        // The comparison is exact after the camera zoom is narrowed to float, so 16f against 16.01
        // is unequal and the camera moves.
        if(zoomLevel.equals(zoom)){
            Logger2.info(TAG, "zoom level the same.");
            return false;
        }
        return true;
    }

    /**
     * 停止事件监听
     */
    @Override
    public synchronized void stop() {
        if(commonRecommendMarkerController!=null){
            commonRecommendMarkerController.removeRecommendMarks();
        }
        if (searchMapElementController != null) {
            searchMapElementController.removeAllElements();
        }
        if (commonFenceController != null) {
            commonFenceController.removeLine();
            commonFenceController.removeFence();
        }

        if (!isControllerStart) {
            return;
        }

        Logger2.info(TAG, "stop");
        // Animation is stopped first so that no camera callback arrives after the state below has
        // been cleared.
        mMap.stopAnimation();
        isControllerStart = false;
        mDestinationLocation = null;
        mBubbleClickListener=null;
        unRegisterListener();
        unRegisterNetworkReceiver();
        // The store receiver is removed before the store is cleared, so the clear itself does not
        // come back into onReceive.
        SearchLocationStore.getInstance().removeReceiver(this);
        SearchLocationStore.getInstance().clear();

        removeDestinationMarker();
        // 停止地址创建任务
        lastLoadingTaskId.getAndIncrement();
        // Resets the store's drag count to 0, which the sensing step in onMapStopMove reads.
        resetMapDragTimes();
        mNeedNotify = true;
        isTouchUp = true;

    }

    /**
     * This accessor and the one below are package-private hooks for helpers in this package.
     */
    CommonRecommendMarkerController getCommonRecommendMarkerController() {
        return commonRecommendMarkerController;
    }

    CommonFenceController getCommonFenceController() {
        return commonFenceController;
    }

    /**
     * @param bubbleClass
     * @param bubbleMode
     * @return
     */
    @Override
    public <T extends BaseBubble> T createDestinationBubble(Class<T> bubbleClass, String bubbleMode) {
        if (hpCommonPoiMarker != null && hpCommonPoiMarker.getMarker() != null
                && hpCommonPoiMarker.getMarker().getBubbleLayout() != null) {
            return CommonPoiSelectBubbleFactory.createBubble(bubbleClass, hpCommonPoiMarker.getMarker().getBubbleLayout(), bubbleMode);
        }
        return null;
    }

    /**
     * @param isCompleteAnim 点击相应区域，取消标记点，窗口的时候。1：是否要用动画把组件收拢。2：马上消失
     */
    @Override
    public void removeDestinationBubble(boolean isCompleteAnim) {
        if (hpCommonPoiMarker != null && hpCommonPoiMarker.getMarker() != null) {
            hpCommonPoiMarker.getMarker().removeViewFromBubbleLayout(isCompleteAnim);
        }
    }

    @Override
    public boolean isStarted(){
        return isControllerStart;
    }

    public HpCommonPoiMarker getHpCommonPoiMarker() {
        return hpCommonPoiMarker;
    }

    /**
     * 接收外部消息（业务线）
     *
     * @param event
     */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        if (TextUtils.equals(event.getType(), "com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS")) {
            if(hpCommonPoiMarker == null && mParamConfig.getMap().getViewWidth()!=0){
                Logger2.info(TAG, "大头针出现：回调通知外部之前");
                addDestinationMarker();
            }
            recoverNetworkRequest=false;
            switch (event.what) {
                case WHAT_RESPONSE_SUCCESS_FROM_DRAG: {
                    CommonAddressResult result = (CommonAddressResult) event.obj;
                    if (mNeedNotify) {
                        dispatchOnDestinationAddressChanged(result);
                    }
                    //显示的位置变化才触发城市变化
                    detectCity(result);
                    // A result has arrived, so any guidance line drawn by handleCameraChange is
                    // removed.
                    commonFenceController.removeLine();
                    // 设置不需要回调结果
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                }
                break;
                case WHAT_RESPONSE_ERROR_FROM_DRAG: {
                    LatLng location = (LatLng) event.obj;
                    String moveReason = "";
                    // The move reason comes from the event's "operation_key" bundle entry and
                    // stays empty when there is no bundle.
                    if(event.getData() != null){
                        moveReason = event.getData().getString("operation_key");
                    }
                    RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
                    rpcPoiBaseInfo.lat = location.latitude;
                    rpcPoiBaseInfo.lng = location.longitude;
                    RpcPoi rpcPoi = new RpcPoi(rpcPoiBaseInfo);
                    // A result built from only the failed coordinate is recorded in the store
                    // before listeners hear of the failure.
                    SearchLocationStore.getInstance().setCommonAddressResult(new CommonAddressResult(rpcPoi, false, ""));
                    if (mNeedNotify) {
                        dispatchOnFetchDestinationAddressFailed(location,moveReason);
                    }
                    commonFenceController.removeLine();
                    // 设置不需要回调结果
                    needNotifyAddressByStartDrag = false;

                    mNeedNotify = true;
                }
                break;
            }
        }
    }

    /**
     * 过滤相同城市回调
     */
    private void detectCity(CommonAddressResult addressResult) {
        if (addressResult == null || addressResult.getAddress() == null) {
            return;
        }
        CommonCityModel commonCityModel = SearchLocationStore.getInstance()
                .getPreDestinationCityModel();
        if (commonCityModel == null) {
            dispatchOnDestinationCityChanged(addressResult);
            return;
        }
        RpcPoi poi = addressResult.getAddress();
        String cityName = commonCityModel.getCityName();
        String adCityName = poi.base_info.city_name;
        int adCityId = poi.base_info.city_id;
        int cityId = commonCityModel.getCityId();

        if (adCityId != cityId && adCityId > 0 && cityId > 0 && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(adCityName)) {
            dispatchOnDestinationCityChanged(addressResult);
        }
    }

    /**
     * 地址变化的监听
     */
    @Override
    public void addDestinationAddressChangedListener(
            OnCommonAddressChangeListener onDestinationAddressChangedListener) {
        Logger2.info(TAG, "add address change listener");
        if (!DestinationAddressChangedListeners
                .contains(onDestinationAddressChangedListener)) {
            DestinationAddressChangedListeners
                    .add(onDestinationAddressChangedListener);
        }
    }

    @Override
    public void removeDestinationAddressChangedListener(
            OnCommonAddressChangeListener onDestinationAddressChangedListener) {
        Logger2.info(TAG, "remove address change listener");
        if (DestinationAddressChangedListeners
                .contains(onDestinationAddressChangedListener)) {
            DestinationAddressChangedListeners
                    .remove(onDestinationAddressChangedListener);
        }
    }

    /**
     * Both flags change at once on the caller's thread, while listeners are called later on the UI
     * thread. This callback is not gated by mNeedNotify.
     */
    void dispatchOnStartDragging() {
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        //总是切换到主线程回调
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：触发点开始拖动");

                Iterator<OnCommonAddressChangeListener> it = DestinationAddressChangedListeners
                        .iterator();
                while (it.hasNext()) {
                    OnCommonAddressChangeListener item = it.next();
                    item.onStartDragging();
                }
            }
        });
    }

    /**
     * @param PinLocation 大头针的坐标
     * @param operation 回调的原因
     */
    void dispatchOnDestinationLoading(final LatLng PinLocation, final String operation) {
        needNotifyAddressByStartDrag = true;
        if (!mNeedNotify) {
            return;
        }
        //总是切换到主线程回调
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：出发点开始Loading location %s", PinLocation == null ? "no_latlng" : PinLocation.toString());
                Iterator<OnCommonAddressChangeListener> it = DestinationAddressChangedListeners
                        .iterator();
                while (it.hasNext()) {
                    OnCommonAddressChangeListener item = it.next();
                    item.onLoading(PinLocation,operation);
                }
            }
        });
    }

    /**
     * @param commonAddressResult 回调的地址
     */
    void dispatchOnDestinationCityChanged(final CommonAddressResult commonAddressResult) {
        if ("change_city".equals(commonAddressResult.getOperation())){
            resetMapDragTimes();
        }
        if (commonAddressResult.getAddress() != null) {
            SearchLocationStore.getInstance().setPreDestinationCityModel(
                    new CommonCityModel(commonAddressResult.getAddress().base_info.city_name,
                            commonAddressResult.getAddress().base_info.city_id));
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：出发点城市发生变化");
                Iterator<OnCommonAddressChangeListener> it = DestinationAddressChangedListeners
                        .iterator();
                while (it.hasNext()) {
                    OnCommonAddressChangeListener item = it.next();
                    item.onCityChanged(commonAddressResult);
                }
            }
        });
    }

    @Override
    public void removeDestinationMarker() {
        if (hpCommonPoiMarker != null) {
            hpCommonPoiMarker.getMarker().setOnClickListener(null);
            HpCommonPoiMarker
                    .removeMarker(mParamConfig);
            hpCommonPoiMarker = null;
        }
    }

    /**
     * 只保留一个大头针，即使多次调用，在第一次调用之后对象将复用不再新建
     */
    private void addDestinationMarker() {
        if (hpCommonPoiMarker == null && mParamConfig.getMap().getViewWidth()!=0) {
            CameraPosition2 cameraPosition = mMap.getCameraPosition();
            LatLng latLng = null;
            if(cameraPosition != null) {
                latLng = mMap.getCameraPosition().target;
            }
            Logger2.info(TAG, "addDestinationMarker CameraPosition="+latLng);
            hpCommonPoiMarker = HpCommonPoiMarker.addMarker(mParamConfig, latLng,
                    HpCommonPoiMarker.MarkerType.TYPE_VERSION_60);
            hpCommonPoiMarker.getMarker().setOnClickListener(mBubbleClickListener);
        }
    }

    /**
     * 地址请求的判定机制：只有在需要通知的情况下才去回调
     *
     * @param address 回调的地址对象
     */
    void dispatchOnDestinationAddressChanged(final CommonAddressResult address) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        //总是切换到主线程回调
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：出发点地址发生变化:%s", address == null ? "no_address" : address.getDisplayName());
                Iterator<OnCommonAddressChangeListener> it = DestinationAddressChangedListeners
                        .iterator();
                while (it.hasNext()) {
                    OnCommonAddressChangeListener item = it.next();
                    item.onCommonAddressChanged(address);
                }
            }
        });
    }

    /**
     * @param location 引起视窗移动后的地址坐标
     * @param moveReason 引起视窗移动的原因
     */
    void dispatchOnFetchDestinationAddressFailed(final LatLng location,final String moveReason) {
        if (!mNeedNotify) {
            mNeedNotify = true;
            return;
        }
        //总是切换到主线程回调
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "dispatchOnFetchDestinationAddressFailed 对外回调：出发点反查失败");
                Iterator<OnCommonAddressChangeListener> it = DestinationAddressChangedListeners
                        .iterator();
                while (it.hasNext()) {
                    OnCommonAddressChangeListener item = it.next();
                    item.onFetchAddressFailed(location,moveReason);
                }
            }
        });
    }

    /**
     * Returns false, meaning no lookup is needed, only when the center lies inside the current
     * fence and a recommended point is found for it. In that case the point is announced with
     * reason "station" and the camera recenters on it. Every other case returns true.
     */
    private boolean handleCurrentFenceInfoCondition(LatLng centerLatlng) {
        FenceInfo currentFenceInfo = SearchLocationStore.getInstance().getCurrentFenceInfo();
        boolean isNeedRequestPoiInfo = true;
        boolean poiInrecommend = commonFenceController
                .positionIsInFence(currentFenceInfo, centerLatlng);
        if (poiInrecommend) {
            RpcPoi poi = commonFenceController.findTargetRecommend(centerLatlng,
                    SearchLocationStore.getInstance()
                            .getRecommendDestinationAddressList());
            if (poi != null) {
                notifyDepartueAddressAndAnimateCamera(poi, "station");
                isNeedRequestPoiInfo = false;
            }
        }
        Logger2.info(TAG, "onMapStopMove--handleCurrentFenceInfoCondition-->fence must no in poiChanged: isNeedRequestPoiInfor==" + isNeedRequestPoiInfo);
        return isNeedRequestPoiInfo;
    }

    /**
     * Needs both the config and the map. The point is announced as recommended with the current
     * language and the stored operation, then any running animation is stopped and the camera
     * recenters at the current zoom.
     */
    private void notifyDepartueAddressAndAnimateCamera(RpcPoi poi, String moveReason) {
        if (mParamConfig == null) {
            return;
        }
        LatLng location = new LatLng(poi.base_info.lat, poi.base_info.lng);
        if(mMap != null) {
            SearchLocationStore.getInstance().notifyDestinationAddressChanged(poi, true,
                    location, LocaleCodeHolder.getInstance().getCurrentLang(), SearchLocationStore.getInstance().getOperation(),
                    moveReason);
            Logger2.info(TAG, "onMapStopMove-- handleBrotherFenceInfoCondition-map_stable_absorb_rec move to %s ", poi);
            mMap.stopAnimation();
            mMap.animateCamera(CameraUpdateFactory
                    .newCenter(location));
        }
    }

    /**
     * The task counter is bumped before listeners are told that dragging started, so a lookup
     * already in progress no longer carries the latest id.
     */
    private void onStartDragging() {
        // 停止地址创建任务
        lastLoadingTaskId.getAndIncrement();
        dispatchOnStartDragging();

    }


    /**
     * The pin is added right away, and the bubble is built in a later UI-thread post. If the pin
     * could not be made because the view width is 0, createDestinationBubble returns null and no
     * bubble appears.
     */
    private void initDepstinationMarker() {
        addDestinationMarker();
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                CommonPoiSelectBubble commonPoiSelectBubble =
                        createDestinationBubble(CommonPoiSelectBubble.class, "destination_confirm_mode");
                //首次进入，泡泡显示的文字
                if (commonPoiSelectBubble != null) {
                    commonPoiSelectBubble.setText(mContext.getString(R.string.destaination_get_address_by_drag));
                    //隐藏泡泡箭头
                    commonPoiSelectBubble.setShowRightArrow(false);
                    commonPoiSelectBubble.show();
                }
            }
        });
    }


    @Override
    public void onMapStopMove(boolean onlyOneTouch) {
        if (mMap.getCameraPosition() == null) {
            return;
        }
        LatLng centerLatlng = mMap.getCameraPosition().target;

        Logger2.info(TAG, "onMapStopMove" + (centerLatlng != null ? centerLatlng : "")+"--getDestinationLatLng()=="+(SearchLocationStore.getInstance().getDestinationLatLng() != null ? SearchLocationStore.getInstance().getDestinationLatLng() : ""));
        if(commonRecommendMarkerController != null) {
            // Recommend marker names are refreshed for every stop, before any decision is made.
            commonRecommendMarkerController.updateRecommendMarkerName(centerLatlng);
            //探底
        }
        boolean poiChanged = true;
        // Evaluated once, so every branch below sees the same operation even if a snap changes the
        // store.
        boolean isFirstInitOperation = isFirstInitOperation();
        CommonAddressResult addressResult = SearchLocationStore.getInstance().getDestinationAddress();
        if (addressResult == null || addressResult.getAddress() == null || SearchLocationStore
                .getInstance().getDestinationLatLng() == null) {
            //首次Loading的过程
            poiChanged = true;
        } else {
            if (LatLngUtil.isSameLatLng(centerLatlng, SearchLocationStore
                    .getInstance().getDestinationLatLng())) {
                poiChanged = SearchLocationStore.getInstance().isSugOrRecOperation();
                Logger2.info(TAG, "onMapStopMove centerLatlng getDestinationLatLng isSameLatLng poiChanged: " + poiChanged);
            } else {
                FenceInfo currentFenceInfo = SearchLocationStore.getInstance().getCurrentFenceInfo();
                Logger2.info(TAG, "onMapStopMove isFenceMustAbsorb:"+CommonFenceController.isFenceMustAbsorb(currentFenceInfo)+"_isFenceEnable():"+commonFenceController.isFenceEnable()+"_isSugOrRecOperation:"+SearchLocationStore.getInstance().isSugOrRecOperation());

                if(!CommonFenceController.isFenceMustAbsorb(currentFenceInfo)||!commonFenceController.isFenceEnable()||SearchLocationStore.getInstance().isSugOrRecOperation()) {
                    String moveReason = SearchLocationStore.getInstance().getOperation();
                    int mapDragtimes = SearchLocationStore.getInstance().getMapDragtimes();
                    RpcPoi poi = null;
                    if("drag_map".equals(moveReason)){//只做拖动的sensing的探底
                        // Sensing runs only after a drag and takes the current drag count together
                        // with the configured collision minimum level.
                        poi = getCommonRecommendMarkerController().sensing(centerLatlng, SearchLocationStore.getInstance().getRecommendDestinationAddressList(),mapDragtimes,"destination_sensing_type",CommonPoiSelectApollo.getDestinationColisionMinLevel());
                    }
                    if(poi != null&&mParamConfig!=null) {//如果有值，则滑动到某一个点，然后继续走反查即可。
                        LatLng location = new LatLng(poi.base_info.lat, poi.base_info.lng);
                        SearchLocationStore.getInstance().notifyDestinationAddressChanged(poi, true,
                                location, LocaleCodeHolder.getInstance().getCurrentLang(), moveReason, "frontend");
                        Logger2.info(TAG, "onMapStopMove map_stable_absorb_5 move to %s ", poi.toString());
                        updateRecommendDestinationMarksAndAdsorb(poi, null, true, null);
                        // The drag count goes up only after a successful sensing snap, for example
                        // from 0 to 1. Returning here skips the lookup, because the snap moves the
                        // camera and produces another stop.
                        SearchLocationStore.getInstance().setMapDragTimes(SearchLocationStore.getInstance().getMapDragtimes()+1);
                        return;
                    }else{
                        Logger2.info(TAG, "onMapStopMove default poiChanged: " + poiChanged);
                        poiChanged = true;
                    }

                }else {
                    // A false result means a fence station was announced and the camera is moving
                    // there, so this stop ends without a lookup.
                    poiChanged = handleCurrentFenceInfoCondition(centerLatlng);
                    if(!poiChanged){
                        return;
                    }
                }
            }
        }
        Logger2.info(TAG, "onMapStopMove last decide do action poiChanged: " + poiChanged +
                ", needNotifyAddressByStartDrag: " +needNotifyAddressByStartDrag);
        // 如果确定终点不需要变化，则需要通知回调当前存储的地址
        if (!poiChanged && needNotifyAddressByStartDrag&&!isFirstInitOperation) {
            // addressResult is non-null here: poiChanged is false only on the branch where the
            // stored address exists, since the fence branch returns when it is false.
            SearchLocationStore.getInstance().notifyDestinationAddressChanged(addressResult.getAddress(), addressResult.isRecommendPoi(), centerLatlng,
                    addressResult.getLanguage(), SearchLocationStore.getInstance().getOperation(), addressResult.isRecommendPoi() ? "frontend" : "none");
            RpcPoi destinationAddress = addressResult.getAddress();
            Logger2.info(TAG, "onMapStopMove _map_stable_default move to %s ", destinationAddress == null ? "no_start" : destinationAddress.toString());
        }

        // 发起请求
        if (poiChanged &&!isFirstInitOperation) {
            // incrementAndGet gives the new task the latest id, so any later scroll, drag start or
            // stop that bumps the counter makes this task outdated. The current mNeedNotify value
            // is passed along.
            SearchLoadingTask.performNewTask(null, this,
                    onlyOneTouch, lastLoadingTaskId.incrementAndGet(), mNeedNotify);
        }

    }



    @Override
    protected void onZoomChanged(){
        updateRecommendDestinationMarksAndAdsorb();

        searchMapElementController.allowShowTipAndTextMarker(lastZoom);

    }

    /**
     * When no recommended point matches the center, findSameAddr yields null. The markers are
     * still refreshed, but the snap step returns early.
     */
    void updateRecommendDestinationMarksAndAdsorb() {
        LatLng centerLatlng = getMapCenterLatlng();
        RpcPoi adsorbAddress = CommonPoiSelectUtil.findSameAddr(
                SearchLocationStore.getInstance().getRecommendDestinationAddressList(),
                centerLatlng);
        updateRecommendDestinationMarksAndAdsorb(adsorbAddress, null, true, null);
    }

    /**
     * Every call rebuilds the marks from the store with a new click listener bound to the current
     * pin. It passes !isDragState(), so a drag state sends false.
     */
    void updateRecommendMarkers(RpcPoi dragingbranchPoint) {

        CommonAddressResult addressResult = SearchLocationStore.getInstance().getDestinationAddress();
        commonRecommendMarkerController.addRecommendMarks(
                SearchLocationStore.getInstance().getRecommendDestinationAddressList(),
                new  SearchRDMarkClickListener(mParamConfig, getHpCommonPoiMarker(), this),
                dragingbranchPoint, SearchLocationStore.getInstance().getCurrentStoreLang(),
                SearchLocationStore.getInstance().getCurrentFenceInfo(), addressResult,
                CommonPoiSelectApollo.getDestinationColisionMinLevel(), !isDragState());

    }

    /**
     * @param moveReason 移动地图的原因
     */
    void updateRecommendDestinationMarksAndAdsorbByLevel(RpcPoi dragingbranchPoint, String moveReason) {
        // The markers are always refreshed, but a snap happens only when a point is given.
        updateRecommendMarkers(dragingbranchPoint);
        if(dragingbranchPoint != null) {
            updateRecommendDestinationMarksAndAdsorb(dragingbranchPoint, null, true, null);
        }
    }

    /**
     * 拖动视图或者点击起点选中点后，更新起点
     *
     * @param nextAdsorbDestinationAddress 下一个吸附点
     * @param padding                    选中点的padding
     * @param animateCamera              选中点的动画
     * @param zoomLevel                  吸附状态下的zoomlevel
     */
    void updateRecommendDestinationMarksAndAdsorb(final RpcPoi nextAdsorbDestinationAddress, final Padding2 padding,
                                                  final boolean animateCamera, final Float zoomLevel) {
        // The markers are refreshed on the caller's thread. The snap runs directly on the main
        // looper and is posted there from any other thread.
        updateRecommendMarkers(nextAdsorbDestinationAddress);
        if(Looper.myLooper() == Looper.getMainLooper()){
            updateRecommendDestinationMarksAndAdsorbInternal(nextAdsorbDestinationAddress, padding,animateCamera, zoomLevel);
        }
        else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecommendDestinationMarksAndAdsorbInternal(nextAdsorbDestinationAddress, padding,animateCamera, zoomLevel);
                }
            });
        }
    }


    private void updateRecommendDestinationMarksAndAdsorbInternal(RpcPoi nextAdsorbDestinationAddress, Padding2 padding,
                                                          boolean animateCamera, Float zoomLevel){
        // Nothing happens before start, without a config, or without a target. adsorptionAddr
        // stays as it was in those cases.
        if (mParamConfig == null || !isControllerStart || nextAdsorbDestinationAddress == null) {
            return;
        }
        adsorptionAddr = nextAdsorbDestinationAddress;

        // 吸附点已在中心点时不再移动
        LatLng centerLatlng = getMapCenterLatlng();
        if (adsorptionAddr != null) {
            LatLng recommendDestinationLatlng = new LatLng(adsorptionAddr.base_info.lat, adsorptionAddr.base_info.lng);
            // The camera does not move when the target already sits at the center, so a snap that
            // lands does not start another camera move.
            if (LatLngUtil.isSameLatLng(centerLatlng, recommendDestinationLatlng)) {
                adsorptionAddr = null;
            }
        }

        if (adsorptionAddr != null) {
            Logger.t("SearchController").i("adsorption PoiInfo existed.");
            LatLng latlng = new LatLng(adsorptionAddr.base_info.lat, adsorptionAddr.base_info.lng);

            // The snap uses the caller's padding, animation choice and zoom. A null zoom keeps the
            // current zoom.
            animateCamera(latlng, padding, animateCamera, zoomLevel);
        }
    }

    @Override
    public void setSugRecPoi(RpcPoi poi){
        SearchLocationStore.getInstance().setSugRecPoi(poi);
    }

    @Override
    public void setOperation(String operation){
        SearchLocationStore.getInstance().setOperation(operation);
    }


    /**
     * Static because it only touches the singleton store. It is called from stop and on a
     * "change_city" city change.
     */
    public static void resetMapDragTimes(){
        SearchLocationStore.getInstance().setMapDragTimes(0);
    }
    /**
     * 监听地图的拖动
     */
    private void registerListener() {
        unRegisterListener();

        if(mMap!=null){
            mMap.addCameraChangeListener(listener);
            mMap.addMapGestureListener(listener);
        }

    }

    /**
     * 反向监听
     */
    private void unRegisterListener() {
        // Any exception is caught and ignored, including one from a null config, so stop continues
        // its teardown.
        try {
            Map map = mParamConfig.getMap();
            if (map != null) {
                map.removeCameraChangeListener(listener);
                map.removeMapGestureListener(listener);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void handleScroll(){
        // 拖动或滑动地图
        if (!isDraging) {

            Logger2.debug(TAG, "onScroll ");

            onStartDragging();
            addDestinationMarker();
            // 拖动视图
            isDraging = true;
            //滑动的时候触发此点
            setOperation("drag_map");
        }

        // 手势变更，需停止当前任务
        if (isMapStable) {
            lastLoadingTaskId.getAndIncrement();
            isMapStable = false;
        }
    }


    @Override
    protected void handleUp(){//up触发点
        if(!LatLngUtil.isSameLatLng(SearchLocationStore.getInstance().getDestinationLatLng(), getMapCenterLatlng())) {
            // 如果之前的手势不是move则需要手动触发onMapStopMove
            checkMapStopMove(false);
            checkZoomChanged();
        }
    }

    @Override
    protected void handleCameraChange(CameraPosition2 cameraPosition){
        FenceInfo currentFenceInfo = SearchLocationStore.getInstance().getCurrentFenceInfo();
        boolean fenceMustAbsorb = CommonFenceController.isFenceMustAbsorb(currentFenceInfo);
        if (!fenceMustAbsorb) {
            return;
        }

        boolean fenceDestinationInCurrentFence = commonFenceController
                .positionIsInFence(currentFenceInfo, cameraPosition.target);
        if (!fenceDestinationInCurrentFence) {
            commonFenceController.removeLine();
            return;
        }

        RpcPoi poi = commonFenceController.findTargetRecommend(cameraPosition.target,
                SearchLocationStore.getInstance().getRecommendDestinationAddressList());
        if(poi != null) {
            LatLng location = new LatLng(poi.base_info.lat, poi.base_info.lng);
            if(!cameraPosition.target.equals(location) && isControllerStart) {
                commonFenceController.addLine(location, cameraPosition.target);
            } else {
                commonFenceController.removeLine();
            }
        }
    }

    @Override
    public boolean isDragState() {
        return "drag_map".equalsIgnoreCase(triggerRgoOperation)
                || "default".equalsIgnoreCase(triggerRgoOperation);
    }

    /**
     * A null target does nothing. Padding is applied before the camera update so that the center
     * respects it. stopAnimation lets this move replace any running one. With animate set, the
     * move takes 100 ms; otherwise the camera jumps at once.
     */
    void animateCamera(LatLng gpsLatLon,
                       Padding2 padding,
                       boolean animate,
                       Float zoomLevel) {
        if (gpsLatLon == null) {
            return;
        }

        if (padding != null) {
            Logger2.info(TAG, "set map padding left:%s top:%s right:%s bottom:%s", padding.left,
                    padding.top, padding.right, padding.bottom);
            mParamConfig.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        mParamConfig.getMap().stopAnimation();
        CameraUpdate cu;
        // A null zoomLevel keeps the current zoom and only recenters.
        if (zoomLevel != null) {
            cu = CameraUpdateFactory.newCenterZoom(gpsLatLon, zoomLevel);
        } else {
            cu = CameraUpdateFactory.newCenter(gpsLatLon);
        }
        if (animate) {
            cu.getParams().animated = true;
            mMap.animateCameraWithDuration(cu, 100, null);
        } else {
            mMap.moveCamera(cu);
        }
        Logger2.info(TAG, "animateCamera latlng: " + gpsLatLon);
    }

    SearchMapElementController getSearchMapElementController() {
        return searchMapElementController;
    }

    @Override
    public void setGuideAbsorbAddress(RpcPoi rpcPoi, String moveReason) {
        Logger2.info(TAG, "SearchController.setAbsorbAddress... rpcPoi: " + rpcPoi + "--moveReason=" + moveReason);
        if(rpcPoi != null && rpcPoi.isBaseInforNotEmpty()){
            LatLng latlng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            SearchLocationStore.getInstance().notifyDestinationAddressChanged(rpcPoi, true,
                    latlng, LocaleCodeHolder.getInstance().getCurrentLang(), "click_card_list_poi",
                    "frontend");
            PinActionUtil.animateCamera(mParamConfig.getMap(), latlng, true);
        }
    }

    @Override
    public void doGuideBestView(Padding2 padding, LatLng currentMakerLatlng, List<MapElement> mapElements) {
        if (padding == null || mMap == null) {
            return;
        }
        List<MapElement> elementList = new ArrayList<>();
        List<CommonRecommendPoiMarker> rMarkers = commonRecommendMarkerController.getRecommendMarkers();
        List<LatLng> latLngsInPadding = new ArrayList<>();
        LatLngBounds2.LatLngBoundsBuilder boundBuilder = new LatLngBounds2.LatLngBoundsBuilder();
        mMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);
       if (!(CollectionUtils.isEmpty(rMarkers))) {
            for (CommonRecommendPoiMarker rPoiMarker : rMarkers) {
                MapMarker mapMarker = rPoiMarker.getMarkerWrapper();
                if (mapMarker != null) {
                    boundBuilder.include(mapMarker.getPosition());
                    latLngsInPadding.add(mapMarker.getPosition());
                    elementList.add(mapMarker);
                }
            }
           if (!CollectionUtils.isEmpty(mapElements)) {
                elementList.addAll(mapElements);
           }
           // The zeros request no extra edge padding beyond what was set on the map just above.
           CameraPosition2 cameraPosition = mMap.calculateZoomToSpanLevelForElements(elementList,
                   latLngsInPadding, 0, 0, 0, 0, currentMakerLatlng);
            // A null fitted position leaves the camera where it was, although the padding has
            // already been applied.
            if (cameraPosition != null) {
                Logger2.info(TAG, "cameraPosition.zoom --cameraPosition.zoom-" + cameraPosition.zoom);

                CameraUpdate cameraUpdate;
                //依照zoom是否小于15或大于19进行factory的创建
                if (cameraPosition.zoom < MIN_ZOOM) {
                    cameraUpdate = CameraUpdateFactory.newCenterZoom(currentMakerLatlng, MIN_ZOOM);
                } else if (cameraPosition.zoom > MAX_ZOOM) {
                    cameraUpdate = CameraUpdateFactory.newCenterZoom(currentMakerLatlng, MAX_ZOOM);
                } else {
                    cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                }
                mMap.moveCamera(cameraUpdate);
           }
       } else {
           Logger2.info(TAG, "rMarkers is empty not calculate zoom");
           CameraUpdate cameraUpdate = CameraUpdateFactory.newCenter(currentMakerLatlng);
           mMap.moveCamera(cameraUpdate);
       }
    }
}
