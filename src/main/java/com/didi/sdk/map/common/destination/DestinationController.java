/*
 * Drives destination selection by map pin. start() registers camera and gesture listeners, a
 * receiver on the shared DestinationLocationStore singleton and a network receiver, and stop()
 * undoes all of it and clears the store. changeDestinationLocation moves the camera to a requested
 * point, using a fence zoom where one applies, or replays the stored address when no move is
 * needed. When a drag settles, onMapStopMove either re-publishes the stored address, snaps to a
 * recommended poi, or starts a DestinationLoadingTask; that task's result returns as a
 * DefaultEvent to onReceive. onReceive then reports to the registered listeners on the UI thread.
 * The mNeedNotify and needNotifyAddressByStartDrag flags and the lastLoadingTaskId counter carry
 * state between these steps.
 */
package com.didi.sdk.map.common.destination;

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
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.model.HpCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.CommonRecommendMarkerController;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.widget.CommonPoiSelectMarkerView;
import com.didi.sdk.map.common.destination.element.DestinationMapElementController;
import com.didi.sdk.map.common.destination.utils.DestinationPoiSelectTrack;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 目的地地图选点的Mapview操作类
 */
public class DestinationController extends BaseController implements IDestinationController {

    /**
     * Values of event.what handled in onReceive: the success code carries a CommonAddressResult in
     * event.obj, and the error code carries the failed LatLng plus an optional "operation_key"
     * string in the event data.
     */
    public static final int WHAT_RESPONSE_SUCCESS_FROM_DRAG = 1;
    public static final int WHAT_RESPONSE_ERROR_FROM_DRAG = 2;

    protected static String TAG = DestinationController.class.getSimpleName();

    /**
     * Last non-null target passed to changeDestinationLocation; stop() sets it back to null.
     */
    private LatLng mDestinationLocation;
    /**
     * Set from changeDestinationLocation's move2AdsorbPoint argument; onReceive and stop() set it
     * back to true.
     */
    private boolean mMove2AdsorbPoint = true;
    /**
     * Gates listener callbacks. When it is false, dispatchOnDestinationAddressChanged and
     * dispatchOnFetchDestinationAddressFailed drop one callback and set it back to true, so a
     * false value mutes exactly one of them. dispatchOnStartDragging sets it to true, and it is
     * also passed into each DestinationLoadingTask.
     */
    private boolean mNeedNotify = true;
    /**
     * Written only by updateCurrentLocation, which ignores null, so once set it is never set back
     * to null.
     */
    private CommonLocation mCurrentCommonLocation;
    /**
     * Padding from the latest changeDestinationLocation call; getBestLevel falls back to the
     * default destination padding while this is null.
     */
    private Padding2 mPadding;

    /**
     * Kept free of duplicates by the contains check in addDestinationAddressChangedListener; it is
     * iterated inside the Runnables that the dispatch methods post to the UI thread.
     */
    private List<OnCommonAddressChangeListener> DestinationAddressChangedListeners
            = new ArrayList<>();
    /**
     * The center pin. It stays null until addDestinationMarker succeeds, and
     * removeDestinationMarker sets it back to null, so every use is guarded by a null check.
     */
    private HpCommonPoiMarker hpCommonPoiMarker;
    /**
     * Attached as the pin's click listener when the pin is created; stop() sets it to null.
     */
    private View.OnClickListener mBubbleClickListener;
    /**
     * Poi the camera will snap to in updateRecommendDestinationMarksAndAdsorbInternal; it is set
     * to null when the map center already sits on it.
     */
    private RpcPoi adsorptionAddr = null;

    /**
     * Set to true by start, by a camera move, by a drag start and by loading, and set to false
     * once onReceive handles a response. onMapStopMove re-publishes the unchanged stored address
     * only while this is true.
     */
    private boolean needNotifyAddressByStartDrag = false;
    /**
     * Set to true on the first scroll after a response and set to false in onReceive.
     */
    private boolean isDraged4Track = false;
    /**
     * When this is false, addDestinationMarker and onMapStopMove return at once, so no pin appears
     * and no lookup starts after a drag.
     */
    private boolean isSupportDragReverse = true;
    private DestinationMapElementController destinationMapElementController;

    /**
     * The element controller is assigned only here, from the same config as the base controller.
     */
    public DestinationController(CommonSelectorParamConfig paramConfig) {
        super(paramConfig);

        destinationMapElementController = new DestinationMapElementController(paramConfig);
    }

    CommonLocation getCurrentLocation() {
        return mCurrentCommonLocation;
    }

    /**
     * Idempotent through isControllerStart, so repeated calls do not register the listeners twice.
     * It resets lastZoom to -1 and arms needNotifyAddressByStartDrag so that the first settle
     * after starting can re-publish the stored address.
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
        registerListener();
        DestinationLocationStore.getInstance().registerReceiver(this);
        networkConnected = checkNetworkConnected(mContext);
        registerNetworkReceiver();
        needNotifyAddressByStartDrag = true;
        // The flag is set last, so isStarted() stays false until every registration above has run.
        isControllerStart = true;
    }

    /**
     * True only for the "rec_tab_head" and "sug_list_tail" operations held in the store. For
     * these, onMapStopMove neither re-publishes nor starts a lookup, and changeDestinationLocation
     * shows the pin with the drag-hint bubble.
     */
    private boolean isFirstInitOperation() {
        String operation = DestinationLocationStore.getInstance().getOperation();
        if ("rec_tab_head".equals(operation)
                || "sug_list_tail".equals(operation)) {
            return true;
        }
        return false;
    }

    /**
     * Three outcomes. A null location replays the stored address. A location that needs no camera
     * change also replays the stored address. Any other location moves the camera, and the address
     * then comes from the later onMapStopMove. The controller starts itself if needed, and
     * mNeedNotify takes the caller's needNotify value before any of this.
     */
    @Override
    public void changeDestinationLocation(LatLng location,
                                          String operation,
                                          Padding2 padding,
                                          boolean move2AdsorbPoint,
                                          boolean needNotify,
                                          boolean animateCamera,
                                          Float zoomLevel) {
        Logger2.info(TAG, "changeDestinationLocation");
        if (null != location) {
            if (!isStarted()) {
                start();
            }
            // For the hint operations the pin is placed first, and the bubble is then created on
            // the UI thread.
            if (isFirstInitOperation()) {
                initDepstinationMarker();
            }
            //调整地图padding
            mPadding = padding;
            recoverNetworkRequest = false;
            Logger2.info(TAG, "changeDestinationLocation move to %s", location);
            mMove2AdsorbPoint = move2AdsorbPoint;
            mNeedNotify = needNotify;
            mDestinationLocation = location;
            // With no config, the fields above are still updated, but neither the camera move nor
            // the replay happens.
            if (mParamConfig == null) {
                Logger2.info(TAG, "changeDestinationLocation mParamConfig is null.");
                return;
            }
            // Checks whether the camera must move: true when the point differs from the center,
            // when the stored address cannot be reused, or when the requested zoom differs from
            // the current zoom.
            if (checkNeedMoveCamera(mDestinationLocation, zoomLevel)) {
                // 围栏逻辑。
                if (mDestinationLocation != null) {
                    // Arms the re-publish so that the settle after this camera move can report the
                    // stored address again if the poi turns out unchanged.
                    needNotifyAddressByStartDrag = true;
                    FenceInfo fenceInfo
                            = DestinationLocationStore.getInstance().getCurrentFenceInfo();
                    // A must-absorb fence overrides the caller's zoom only when the target lies
                    // inside the fence or equals the stored destination. A best level of 0 or less
                    // means none was found, and the caller's zoomLevel, possibly null, is kept.
                    if (CommonFenceController.isFenceMustAbsorb(fenceInfo)
                            && commonFenceController.isFenceEnable()) {
                        if (commonFenceController.positionIsInFence(fenceInfo, mDestinationLocation)
                                || LatLngUtil.isSameLatLng(
                                        DestinationLocationStore.
                                                getInstance().
                                                getDestinationLatLng(),
                                mDestinationLocation)) {
                            float level = CommonFenceController.getBestLevelInFenceController(
                                    CommonPoiSelectApollo.
                                            getDestinationBestLevelVal("min_maplevel"),
                                    mParamConfig.getMap(),
                                    mDestinationLocation,
                                    padding,
                                    fenceInfo);
                            if (level > 0) {
                                zoomLevel = level;
                            }
                        }
                    }
                    // A fresh LatLng is built from the stored coordinates before the camera call.
                    LatLng latLng = new LatLng(mDestinationLocation.latitude,
                            mDestinationLocation.longitude);
                    //移动到目的地地址
                    animateCamera(latLng, padding, animateCamera, zoomLevel);
                }
            }
            else{
                // 移动的点和当前位置相同
                if (mNeedNotify) {
                    // The camera already shows this point, so no settle event will follow; the
                    // stored address is re-published at the current camera target instead. Its
                    // source is "frontend" for a recommended poi and "none" otherwise, and the
                    // operation is read from the store.
                    CommonAddressResult destinationOldAddressResult =
                            DestinationLocationStore.getInstance().getDestinationAddress();
                    if (destinationOldAddressResult != null) {
                        DestinationLocationStore.getInstance()
                                .notifyDestinationAddressChanged(
                                        destinationOldAddressResult.getAddress(),
                                        destinationOldAddressResult.isRecommendPoi(),
                                        mParamConfig.getMap().getCameraPosition().target,
                                        mParamConfig.getBizId(),
                                        true,
                                        destinationOldAddressResult.getLanguage(),
                                        DestinationLocationStore.getInstance().getOperation(),
                                        destinationOldAddressResult.isRecommendPoi() ?
                                                "frontend" : "none");
                        DestinationLocationStore.getInstance().getCurrentFenceInfo();
                        RpcPoi destinationPoi = destinationOldAddressResult.getAddress();
                        Logger2.info(TAG, "changeDestinationLocation the same point move to %s", destinationPoi != null ? destinationPoi.toString() : "no_start");
                    }
                }
            }
        } else {
            // A null location skips the camera entirely and, if notification is on, replays the
            // stored address the same way as the no-move case.
            if (mNeedNotify) {
                //构造上一次的目的地callback
                CommonAddressResult destinationOldAddressResult =
                        DestinationLocationStore.getInstance().getDestinationAddress();
                if (destinationOldAddressResult != null) {
                    DestinationLocationStore
                            .getInstance().notifyDestinationAddressChanged(
                            destinationOldAddressResult.getAddress(),
                            destinationOldAddressResult.isRecommendPoi(),
                            mParamConfig.getMap().getCameraPosition().target,
                            mParamConfig.getBizId(),
                            true,
                            destinationOldAddressResult.getLanguage(),
                            DestinationLocationStore.getInstance().getOperation(),
                            destinationOldAddressResult.isRecommendPoi() ? "frontend" : "none");
                    DestinationLocationStore.getInstance().getCurrentFenceInfo();
                    RpcPoi destinationPoi = destinationOldAddressResult.getAddress();
                    Logger2.info(TAG, "changeDestinationLocation the same point move to %s", destinationPoi != null ? destinationPoi.toString() : "no_start");
                }
            }
        }
    }

    //判断是否需要移动中心点
    private boolean checkNeedMoveCamera(LatLng latLng, Float zoomLevel) {

        // A different center always needs a move. Here isSameAddr is false only when a stored
        // address in the current language sits at the center and the operation is not sug or rec;
        // in that case only zoom decides. For example, a center equal to the target, a valid
        // stored address and zoomLevel 15 with a camera zoom of 15.0 returns false, and a
        // zoomLevel of 16 returns true.
        LatLng center = getMapCenterLatlng();
        if (!LatLngUtil.isSameLatLng(center, latLng)) {
            return true;
        }

        CommonAddressResult setAddress = DestinationLocationStore.getInstance().getDestinationAddress();
        boolean isSameAddr;
        if (setAddress != null
                && setAddress.getAddress() != null
                && DestinationLocationStore.getInstance().getDestinationLatLng() != null
                && LocaleCodeHolder.getInstance().getCurrentLang().equals(setAddress.getLanguage())
                && LatLngUtil.isSameLatLng(center,
                        DestinationLocationStore.getInstance().getDestinationLatLng() )
                && !DestinationLocationStore.getInstance().isSugOrRecOperation()) {
            isSameAddr = false;
        }
        else {
            isSameAddr = true;
        }
        if (isSameAddr) {
            return true;
        }

        //判断zoom变化
        if (zoomLevel == null) {
            Logger2.info(TAG, "using last zoom level.");
            return false;
        }
        // With no camera position the current zoom counts as 0. Float.equals compares exact
        // values, so 15.0 and 15.00001 count as different and trigger a move.
        float lastZoomLevel
                = mParamConfig.getMap().getCameraPosition() != null ? (float) mParamConfig.getMap().getCameraPosition().zoom : 0;
        if (zoomLevel.equals(lastZoomLevel)) {
            Logger2.info(TAG, "zoom level the same.");
            return false;
        }
        return true;
    }

    /**
     * 关闭目的地的交互工作(删除监听器,删除marker,删除气泡)
     */
    @Override
    public synchronized void stop() {
        // Marker, element and fence cleanup runs even when the controller was never started.
        // Everything after the isControllerStart check undoes start() and resets the flags to the
        // values start() expects.
        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.removeRecommendMarks();
        }

        if (destinationMapElementController != null) {
            destinationMapElementController.removeAllElements();
        }

        //移除围栏
        if (commonFenceController != null) {
            commonFenceController.removeLine();
            commonFenceController.removeFence();
        }

        if (false == isControllerStart) {
            return;
        }
        Logger2.info(TAG, "stop");
        // Any camera animation still running is stopped before the state it would feed is cleared.
        mParamConfig.getMap().stopAnimation();
        isControllerStart = false;
        mDestinationLocation = null;
        mBubbleClickListener = null;
        unRegisterListener();
        unRegisterNetworkReceiver();
        DestinationLocationStore.getInstance().removeReceiver(this);
        // Removing the receiver before clearing the store means the clear itself reaches no
        // handler in this controller.
        DestinationLocationStore.getInstance().clear();
        removeDestinationMarker();
        // Advances the counter, so the id handed to the last DestinationLoadingTask no longer
        // matches the current value.
        lastLoadingTaskId.getAndIncrement();
        resetMapDragTimes();
        // Restores the defaults that a later start() and changeDestinationLocation expect.
        mMove2AdsorbPoint = true;
        mNeedNotify = true;
        isTouchUp = true;
    }

    CommonRecommendMarkerController getCommonRecommendMarkerController() {
        return commonRecommendMarkerController;
    }

    CommonFenceController getCommonFenceController() {
        return commonFenceController;
    }

    /**
     * 创建气泡
     */

    @Override
    public <T extends BaseBubble> T createDestinationBubble(Class<T> bubbleClass, String mode) {
        // Returns null whenever no pin or bubble layout exists, for example before the map view
        // has a width, so callers must check the result.
        if (hpCommonPoiMarker == null || hpCommonPoiMarker.getMarker() == null
                || hpCommonPoiMarker.getMarker().getBubbleLayout() == null) {
            return null;
        }
        return CommonPoiSelectBubbleFactory.createBubble(bubbleClass,
                hpCommonPoiMarker.getMarker().getBubbleLayout(), mode);
    }

    /**
     * 移除气泡
     *
     * @param animation 是否开启动画
     */

    @Override
    public void removeDestinationBubble(boolean animation) {
        // Does nothing when no pin exists.
        if (hpCommonPoiMarker != null && hpCommonPoiMarker.getMarker() != null) {
            hpCommonPoiMarker.getMarker().removeViewFromBubbleLayout(animation);
        }
    }

    @Override
    public boolean isStarted() {
        return isControllerStart;
    }

    public HpCommonPoiMarker getHpCommonPoiMarker() {
        return hpCommonPoiMarker;
    }

    //围栏内吸附推荐点，返回是否需要请求地址
    private boolean handleCurrentFenceInfoCondition(LatLng latLng) {
        // Returns false only when the point lies inside the current fence and the fence controller
        // finds a recommended poi for it. In that case the poi is published and the camera
        // animates onto it, so the caller must skip the address lookup.
        FenceInfo fenceInfo = DestinationLocationStore.getInstance().getCurrentFenceInfo();
        boolean isNeedRequestPoiInfor = true;
        if (commonFenceController.positionIsInFence(fenceInfo, latLng)) {
            RpcPoi breachPointPoi = commonFenceController.findTargetRecommend(
                    latLng,
                    DestinationLocationStore
                            .getInstance().getRecommendDestinationAddressList());

            if (breachPointPoi != null) {
                LatLng breachPoiLatLng =
                        new LatLng(breachPointPoi.base_info.lat, breachPointPoi.base_info.lng);
                //如果在围栏中，找drop点更新地址
                notifyDepartueAddressAndAnimateCamera(
                        true, breachPointPoi, fenceInfo, latLng);
                isNeedRequestPoiInfor = false;
            }
        }
        Logger2.info(TAG,
                "onMapStopMove--handleCurrentFenceInfoCondition-->fence must no in poiChanged: "
                        + "isNeedRequestPoiInfor==" + isNeedRequestPoiInfor);
        return isNeedRequestPoiInfor;
    }


    /**
     * Publishes the poi as a recommended address with source "frontend", then recenters on the
     * poi. The zoom level is chosen from the drag center latLng, not from the poi.
     */
    private void notifyDepartueAddressAndAnimateCamera(boolean isKeepZoomLevel
            , RpcPoi commonRecommendPoi, FenceInfo elecFenceEntity, LatLng latLng) {
        if (mParamConfig == null) {
            return;
        }
        LatLng recommendLatLng = new LatLng(commonRecommendPoi.base_info.lat,
                commonRecommendPoi.base_info.lng);
        Map map = mParamConfig.getMap();
        if (map == null) {
            return;
        }
        DestinationLocationStore.getInstance()
                .notifyDestinationAddressChanged(commonRecommendPoi,
                        true, recommendLatLng, mParamConfig.getBizId(), true,
                        LocaleCodeHolder.getInstance().getCurrentLang(),
                        DestinationLocationStore.getInstance().getOperation(),
                        "frontend");
        Logger2.info(TAG, "onMapStopMove-- handleBrotherFenceInfoCondition-map_stable_absorb_rec"
                + " move to %s ", commonRecommendPoi.toString());
        // Stops any running animation so that the recenter below is not overridden by a camera
        // move still in progress.
        map.stopAnimation();
        float zoomLevel;
        // Keep-zoom path: the current zoom is used when it is positive, otherwise the best fence
        // level, otherwise the minimum level. For example, a camera at 16.5 keeps 16.5, and a null
        // camera position gives -1, which falls through to a fence level of, say, 17.
        if (isKeepZoomLevel) {
            CameraPosition2 cp = map.getCameraPosition();
            zoomLevel = cp != null ? (float) cp.zoom : -1f;
            float bestLevelFence = CommonFenceController.getBestLevelInFenceController(
                    CommonPoiSelectApollo.getDestinationBestLevelVal("min_maplevel"),
                    mParamConfig.getMap(), latLng,
                    mParamConfig.getMap().getPadding(), elecFenceEntity);
            if (zoomLevel > 0) {
                //保持当前级别
            } else {
                if (bestLevelFence > 0) {
                    zoomLevel = bestLevelFence;
                } else {
                    //最低级别
                    zoomLevel = CommonPoiSelectApollo.
                            getDestinationBestLevelVal("min_maplevel");
                }
            }
        } else {
            // Otherwise the best fence level wins when it is positive, and the minimum level is
            // used as the fallback.
            float bestLevelFence = CommonFenceController.getBestLevelInFenceController(
                    CommonPoiSelectApollo.getDestinationBestLevelVal("min_maplevel"),
                    mParamConfig.getMap(), latLng,
                    mParamConfig.getMap().getPadding(), elecFenceEntity);
            if (bestLevelFence > 0) {
                //使用最佳级别
                zoomLevel = bestLevelFence;
            } else {
                //使用默认的
                zoomLevel = CommonPoiSelectApollo.getDestinationBestLevelVal("min_maplevel");
            }
        }
        CameraUpdate update = CameraUpdateFactory.newCenterZoom(recommendLatLng, zoomLevel);
        map.animateCamera(update);
    }


    /**
     * Advancing the task id first means the new drag starts with a counter value that no earlier
     * DestinationLoadingTask was given.
     */
    private void onStartDragging() {
        lastLoadingTaskId.getAndIncrement();
        dispatchOnStartDragging();
    }

    /**
     * Handles only the modify-destination action. The pin is created lazily once the map view has
     * a width, and the drag flags are reset before each response is routed by its what code.
     */
    @EventReceiver
    public void onReceive(DefaultEvent event) {
        if (TextUtils.equals(event.getType(), "com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS")) {
            if (hpCommonPoiMarker == null && mParamConfig.getMap().getViewWidth() != 0) {
                Logger2.info(TAG, "大头针出现：回调通知外部之前");
                addDestinationMarker();
            }
            isDraged4Track = false;
            recoverNetworkRequest = false;
            mMove2AdsorbPoint = true;
            switch (event.what) {
                case DestinationController.WHAT_RESPONSE_SUCCESS_FROM_DRAG:
                    CommonAddressResult commonAddressResult =
                            (CommonAddressResult) event.obj;
                    // The success result is passed on only while mNeedNotify is true. Tracking,
                    // city detection and line removal run in every case, and mNeedNotify ends up
                    // true either way.
                    if (mNeedNotify) {
                        dispatchOnDestinationAddressChanged(commonAddressResult);
                    }
                    DestinationPoiSelectTrack.trackMapRecommendAdsorb(
                            mParamConfig,
                            commonAddressResult,
                            destinationMapElementController.getDestPoi());
                    detectCity(commonAddressResult);
                    commonFenceController.removeLine();
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
                case DestinationController.WHAT_RESPONSE_ERROR_FROM_DRAG:
                    // The error event carries the LatLng that failed to resolve; the operation
                    // stays "" when no data bundle is attached.
                    LatLng latLng = (LatLng) event.obj;
                    String operation = "";
                    if (event.getData() != null) operation = event.getData().getString("operation_key");
                    if (mNeedNotify) {
                        dispatchOnFetchDestinationAddressFailed(latLng, operation);
                    }
                    commonFenceController.removeLine();
                    needNotifyAddressByStartDrag = false;
                    mNeedNotify = true;
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * With no cached city, any result with an address is reported as a city change, and that call
     * caches the new city. Otherwise the ids must differ and both ids must be positive, with both
     * names non-empty. For example, cached 1/"A" and new 2/"B" dispatch, while new 0/"B" does not.
     */
    private void detectCity(CommonAddressResult result) {
        if (result == null || result.getAddress() == null) {
            return;
        }
        CommonCityModel cityModel =
                DestinationLocationStore.getInstance().getPreDestinationCityModel();
        if (cityModel == null) {
            dispatchOnDestinationCityChanged(result);
            return;
        }
        RpcPoi addr = result.getAddress();
        String cacheCityName = cityModel.getCityName();
        String newCityName = addr.base_info.city_name;
        int newCityId = addr.base_info.city_id;
        int cacheCityId = cityModel.getCityId();

        if (newCityId != cacheCityId
                && newCityId > 0
                && cacheCityId > 0
                && !TextUtils.isEmpty(cacheCityName)
                && !TextUtils.isEmpty(newCityName)) {
            dispatchOnDestinationCityChanged(result);
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */

    @Override
    public void addDestinationAddressChangedListener(OnCommonAddressChangeListener listener) {
        // Adding a listener that is already present does nothing, so each listener receives each
        // callback once.
        Logger2.info(TAG, "add address change listener");
        if (!DestinationAddressChangedListeners.contains(listener)) {
            DestinationAddressChangedListeners.add(listener);
        }
    }

    /**
     * 移除某一个监听器
     *
     * @param listener 监听器
     */

    @Override
    public void removeDestinationAddressChangedListener(OnCommonAddressChangeListener listener) {
        Logger2.info(TAG, "remove address change listener");
        if (DestinationAddressChangedListeners.contains(listener)) {
            DestinationAddressChangedListeners.remove(listener);
        }
    }

    /**
     * Sets mNeedNotify to true before posting, so drag-start callbacks are never muted and the
     * next address result after a drag is reported.
     */
    void dispatchOnStartDragging() {
        needNotifyAddressByStartDrag = true;
        mNeedNotify = true;
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：触发点开始拖动");
                for (Iterator<OnCommonAddressChangeListener> iterator =
                     DestinationAddressChangedListeners.iterator(); iterator.hasNext();) {
                    OnCommonAddressChangeListener listener = iterator.next();
                    listener.onStartDragging();
                }
            }
        });
    }

    /**
     * Arms the re-publish even when muted. Unlike the address and failure dispatches, a false
     * mNeedNotify is left false here, so the following address or failure callback is still the
     * one that gets dropped.
     */
    void dispatchOnDestinationLoading(final LatLng location, final String coType) {
        needNotifyAddressByStartDrag = true;
        if (mNeedNotify == false) {
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：出发点开始Loading location %s", location == null ? "no_latlng" : location.toString());
                for (Iterator<OnCommonAddressChangeListener> iterator =
                     DestinationAddressChangedListeners.iterator(); iterator.hasNext();) {
                    OnCommonAddressChangeListener listener = iterator.next();
                    listener.onLoading(location, coType);
                }
            }
        });
    }

    /**
     * Caches the new city before posting, so detectCity compares the next result with it. A
     * "change_city" operation also resets the drag counter. This callback ignores mNeedNotify.
     */
    void dispatchOnDestinationCityChanged(final CommonAddressResult address) {
        if ("change_city".equals(address.getOperation())) {
            resetMapDragTimes();
        }
        if (address.getAddress() != null) {
            DestinationLocationStore.getInstance().
                    setPreDestinationCityModel(
                            new CommonCityModel(address.getAddress().base_info.city_name,
                            address.getAddress().base_info.city_id));
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：出发点城市发生变化");
                for (Iterator<OnCommonAddressChangeListener> it =
                     DestinationAddressChangedListeners.iterator(); it.hasNext();) {
                    OnCommonAddressChangeListener listener = it.next();
                    listener.onCityChanged(address);
                }
            }
        });
    }

    /**
     * 移除大头针
     */

    @Override
    public void removeDestinationMarker() {
        // Detaches the click listener before removing the marker through the config, then sets the
        // field to null so addDestinationMarker can create a new pin.
        if (hpCommonPoiMarker != null) {
            hpCommonPoiMarker.getMarker().setOnClickListener(null);

            HpCommonPoiMarker.removeMarker(mParamConfig);
            hpCommonPoiMarker = null;
        }
    }

    /**
     * Creates the pin only when drag reverse lookup is on, no pin exists yet and the map view has
     * a nonzero width. The pin is placed at the camera target, which is null when there is no
     * camera position.
     */
    private void addDestinationMarker() {
        if (!isSupportDragReverse) return;
        if (hpCommonPoiMarker == null && mParamConfig.getMap().getViewWidth() != 0) {
            Logger2.info(TAG, "addestinationarker");
            CameraPosition2 cameraPosition = mParamConfig.getMap().getCameraPosition();
            LatLng latLng = cameraPosition != null ? cameraPosition.target : null;
            Logger.t(TAG).d("addestinationMarker ".concat(latLng + ""));
            hpCommonPoiMarker =
                    HpCommonPoiMarker.addMarker(mParamConfig,
                            latLng,
                            HpCommonPoiMarker.MarkerType.TYPE_VERSION_60);
            hpCommonPoiMarker.getMarker().setOnClickListener(mBubbleClickListener);
        }
    }

    /**
     * A false mNeedNotify drops this one callback and sets the flag back to true, so the next one
     * is delivered.
     */
    void dispatchOnDestinationAddressChanged(final CommonAddressResult address) {
        if (mNeedNotify == false) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：出发点地址发生变化:%s",
                        address == null ? "no_address" : address.getDisplayName());
                for (Iterator<OnCommonAddressChangeListener> iterator =
                     DestinationAddressChangedListeners.iterator(); iterator.hasNext();) {
                    OnCommonAddressChangeListener listener = iterator.next();
                    listener.onCommonAddressChanged(address);
                }
            }
        });
    }

    /**
     * Same one-shot muting as the address callback, applied to a failed reverse lookup.
     */
    void dispatchOnFetchDestinationAddressFailed(final LatLng latLng, final String operation) {
        if (mNeedNotify == false) {
            mNeedNotify = true;
            return;
        }
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info(TAG, "对外回调：出发点反查失败");
                for (Iterator<OnCommonAddressChangeListener> iterator =
                     DestinationAddressChangedListeners.iterator(); iterator.hasNext();) {
                    OnCommonAddressChangeListener listener = iterator.next();
                    listener.onFetchAddressFailed(latLng, operation);
                }
            }
        });
    }

    /**
     * The bubble is created in a posted Runnable, so the marker added just before is in place, and
     * createDestinationBubble's null result is handled when the layout is missing.
     */
    private void initDepstinationMarker() {
        addDestinationMarker();
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                CommonPoiSelectBubble bubble = createDestinationBubble(CommonPoiSelectBubble.class, "destination_confirm_mode");
                if (bubble != null) {
                    bubble.setText(mContext.getString(R.string.destaination_get_address_by_drag));
                    bubble.setShowRightArrow(false);
                    bubble.show();
                }
            }
        });
    }

    /**
     * Runs when the map settles. The flow either re-publishes the stored address, snaps to a fence
     * or sensed recommended poi and returns, or starts a new DestinationLoadingTask. It does
     * nothing when drag reverse lookup is off or the camera position is unknown.
     */
    @Override
    public void onMapStopMove(boolean zoomChanged) {
        if (!isSupportDragReverse) return;
        if (mParamConfig.getMap().getCameraPosition() == null) {
            return;
        }
        LatLng centerLatlng = mParamConfig.getMap().getCameraPosition().target;
        Logger2.info(TAG, "onMapStopMove" + (centerLatlng != null ? centerLatlng : "") +
                "--getDestinationLatLng()==" +
                (DestinationLocationStore.getInstance().getDestinationLatLng() != null ?
                        DestinationLocationStore.getInstance().getDestinationLatLng() : ""));
        // Read once before any branch can change the store's operation.
        final boolean isFirstInitOperation = isFirstInitOperation();
        if (commonRecommendMarkerController != null) {
            commonRecommendMarkerController.updateRecommendMarkerName(centerLatlng);
        }
        // Defaults to true, so with no stored address or stored LatLng a lookup always starts.
        boolean poiChanged = true;
        CommonAddressResult oldCommonAddressResult =
                DestinationLocationStore.getInstance().getDestinationAddress();
        if (oldCommonAddressResult != null
                && oldCommonAddressResult.getAddress() != null
                && DestinationLocationStore.getInstance().getDestinationLatLng() != null) {
            // Back at the stored point, the poi counts as changed only for a sug or rec operation,
            // whose address still has to be fetched.
            if (LatLngUtil.isSameLatLng(centerLatlng, DestinationLocationStore.getInstance()
                    .getDestinationLatLng())) {
                poiChanged = DestinationLocationStore.getInstance().isSugOrRecOperation();
                Logger2.info(TAG, "onMapStopMove centerLatlng getDestinationLatLng " +
                        "isSameLatLng poiChanged: " + poiChanged);
            } else {
                FenceInfo fenceInfo = DestinationLocationStore.getInstance().getCurrentFenceInfo();
                if (CommonFenceController.isFenceMustAbsorb(fenceInfo)
                        && commonFenceController.isFenceEnable()) {
                    // Inside a must-absorb, enabled fence, a successful snap has already published
                    // the address, so the method returns before any lookup.
                    poiChanged = handleCurrentFenceInfoCondition(centerLatlng);
                    if (poiChanged == false) {/**获取跟center点距离红框点内的周边rec poi吸附,不请求地址面板*/
                        return;
                    }
                } else {
                    String operation = DestinationLocationStore.getInstance().getOperation();
                    int mapDragTimes = DestinationLocationStore.getInstance().getMapDragtimes();
                    RpcPoi newPoi = null;
                    // Sensing only runs for a "drag_map" operation. It uses the running drag
                    // count, so behavior can differ between the first drag and later drags.
                    if ("drag_map".equals(operation)) {
                        newPoi = getCommonRecommendMarkerController().sensing(centerLatlng,
                                DestinationLocationStore.getInstance().getRecommendDestinationAddressList(), mapDragTimes, "destination_sensing_type", CommonPoiSelectApollo.getDestinationColisionMinLevel());
                    }
                    // A sensed poi is published as a frontend recommendation, adsorbed to, and
                    // counted as one more drag; the lookup is then skipped.
                    if (newPoi != null && mParamConfig != null) {
                        LatLng newPoiLatlng = new LatLng(newPoi.base_info.lat, newPoi.base_info.lng);
                        DestinationLocationStore.getInstance()
                                .notifyDestinationAddressChanged(newPoi,
                                        true, newPoiLatlng, mParamConfig.getBizId(), true,
                                        LocaleCodeHolder.getInstance().getCurrentLang(),
                                        operation,
                                        "frontend");
                        Logger2.info(TAG, "onMapStopMove map_stable_absorb_5 move to %s ", newPoi.toString());
                        updateRecommendDestinationMarksAndAdsorb(newPoi, null, true, null);
                        DestinationLocationStore.getInstance().setMapDragTimes(DestinationLocationStore.getInstance().getMapDragtimes() + 1);
                        return;
                    } else {
                        Logger2.info(TAG, "onMapStopMove default poiChanged: " + poiChanged);
                    }
                }
            }
        }
        Logger2.info(TAG, "onMapStopMove last decide do action poiChanged: " + poiChanged + ", needNotifyAddressByStartDrag: " + needNotifyAddressByStartDrag);
        // poiChanged can only be false here with a non-null stored address. The stored poi is
        // re-published at the new center so that listeners still get a result for this drag.
        if (poiChanged == false && needNotifyAddressByStartDrag && !isFirstInitOperation) {
            DestinationLocationStore.getInstance()
                    .notifyDestinationAddressChanged(oldCommonAddressResult.getAddress(),
                            oldCommonAddressResult.isRecommendPoi(),
                            centerLatlng, mParamConfig.getBizId(), true,
                            oldCommonAddressResult.getLanguage(),
                            DestinationLocationStore.getInstance().getOperation(),
                            oldCommonAddressResult.isRecommendPoi() ? "frontend" : "none");
            RpcPoi oldPoi = oldCommonAddressResult.getAddress();
            Logger2.info(TAG, "onMapStopMove _map_stable_default move to %s ", oldPoi == null ? "no_start" : oldPoi.toString());
        }
        if (poiChanged && !isFirstInitOperation) {
            // incrementAndGet gives this task the newest id, and the caller's current mNeedNotify
            // travels with it.
            DestinationLoadingTask.performNewTask(null, this, zoomChanged, lastLoadingTaskId.incrementAndGet(), mNeedNotify);
        }
    }

    @Override
    protected void onZoomChanged() {
        updateRecommendDestinationMarksAndAdsorb();
        destinationMapElementController.allowShowTipAndTextMarker(lastZoom);
    }

    /**处理目的地面板停留zoom变化，中心点落在红框点包含在的周边集合点图层或者非红框点*/
    void updateRecommendDestinationMarksAndAdsorb() {
        // Looks for a recommended poi at the same address as the map center. A null result still
        // refreshes the markers but moves no camera.
        LatLng currentLatLng = getMapCenterLatlng();
        RpcPoi targetSearchPoi = CommonPoiSelectUtil
                .findSameAddr(DestinationLocationStore
                        .getInstance().getRecommendDestinationAddressList(), currentLatLng);
        updateRecommendDestinationMarksAndAdsorb(targetSearchPoi, null, true, null);
    }

    /**
     * Rebuilds the recommended markers from the store's list, language, fence and current address.
     * The click listener is bound to the pin that exists at this moment.
     */
    void updateRecommendMarkers(RpcPoi targetSearchPoi) {
        String language =
                DestinationLocationStore.getInstance().getCurrentStoreLang();
        FenceInfo fenceInfo =
                DestinationLocationStore.getInstance().getCurrentFenceInfo();
        CommonAddressResult destAddrResult =
                DestinationLocationStore.getInstance().getDestinationAddress();
        commonRecommendMarkerController.addRecommendMarks(
                DestinationLocationStore.
                        getInstance().getRecommendDestinationAddressList(),
                new DestinationRDMarkClickListener(
                        mParamConfig,
                        getHpCommonPoiMarker(),
                        this), targetSearchPoi, language, fenceInfo,
                destAddrResult, CommonPoiSelectApollo.getDestinationColisionMinLevel(), false);
    }

    /**
     * The track runs after the delay and reads the store and the displayed markers at that time,
     * not when it was posted.
     */
    private void trackDestinationPoiDisplay() {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DestinationPoiSelectTrack.trackDestinationPoiDisplay(mParamConfig,
                        DestinationLocationStore.getInstance().getDestinationAddress(),
                        DestinationLocationStore.getInstance().getRecommendDestinationAddressList(),
                        commonRecommendMarkerController.getDisplayMarkersPoi());
            }
        }, 510L);
    }

    /**
     * A best level is computed only when the fence condition holds or the track parameter is
     * "rec_poi" or "sug_poi"; those cases also schedule display tracking. A level of 0 or less
     * becomes null, which keeps the current zoom.
     */
    void updateRecommendDestinationMarksAndAdsorbByLevel(RpcPoi targetAutoAbsorbRecommend, String trackParam) {
        updateRecommendMarkers(targetAutoAbsorbRecommend);
        float level = -1;
        if (targetAutoAbsorbRecommend != null) {
            LatLng breachPointRecPoiRecommend = new LatLng(targetAutoAbsorbRecommend.base_info.lat,
                    targetAutoAbsorbRecommend.base_info.lng);
            boolean isSelfInFence = CommonFenceController
                    .isinFenceCondition(DestinationLocationStore.
                            getInstance().getCurrentFenceInfo());
            if (isSelfInFence) {
                level = getBestLevel(breachPointRecPoiRecommend);
                trackDestinationPoiDisplay();
            } else {
                if ("rec_poi".equalsIgnoreCase(trackParam) || "sug_poi".equalsIgnoreCase(trackParam)) {
                    level = getBestLevel(breachPointRecPoiRecommend);
                    trackDestinationPoiDisplay();
                }
            }
        }
        if (level > 0) {
            updateRecommendDestinationMarksAndAdsorb(targetAutoAbsorbRecommend, null,
                    true,
                    level);
        } else {
            updateRecommendDestinationMarksAndAdsorb(targetAutoAbsorbRecommend, null, true, null);
        }

    }

    /**
     * Markers are refreshed on the calling thread. The camera step runs on the main thread, either
     * directly or through a posted Runnable, because map camera calls are made from there.
     */
    void updateRecommendDestinationMarksAndAdsorb(
            final RpcPoi nextAdsorbDestinationAddress,
            final Padding2 adjustmentPadding,
            final boolean animation,
            final Float zoomLevel_) {
        updateRecommendMarkers(nextAdsorbDestinationAddress);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateRecommendDestinationMarksAndAdsorbInternal(
                    nextAdsorbDestinationAddress,
                    adjustmentPadding,
                    animation, zoomLevel_);
        } else {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateRecommendDestinationMarksAndAdsorbInternal(
                            nextAdsorbDestinationAddress,
                            adjustmentPadding,
                            animation, zoomLevel_);
                }
            });
        }


    }

    //处理目的地面板停留不跳动的情况，中心点落在红框点包含在的周边集合点图层或者非红框点
    private void updateRecommendDestinationMarksAndAdsorbInternal(RpcPoi nextAdsorbDestinationAddress,
                                                                  Padding2 adjustmentPadding,
                                                                  boolean animation,
                                                                  Float zoomLevel_) {
        // After stop() this returns without moving anything, which covers Runnables posted before
        // the controller stopped.
        if (mParamConfig == null || !isControllerStart) return;

        final LatLng originLatLng = getMapCenterLatlng();
        if (originLatLng != null && commonFenceController != null) {
            commonRecommendMarkerController.updateRecommendMarkerName(originLatLng);
        }
        // The camera moves only to a non-null poi that is not already at the map center, using the
        // given padding, animation and zoom.
        if (nextAdsorbDestinationAddress != null) {
            adsorptionAddr = nextAdsorbDestinationAddress;
            final LatLng currentMapCenter = getMapCenterLatlng();
            // 中心点已在吸附点上时不再吸附
            if (adsorptionAddr != null
                    && LatLngUtil.isSameLatLng(
                            currentMapCenter, new LatLng(adsorptionAddr.base_info.lat, adsorptionAddr.base_info.lng))) {
                adsorptionAddr = null;
            }

            if (adsorptionAddr != null) {
                Logger.t("DestinationController").i("adsorption PoiInfo existed.");
                animateCamera(new LatLng(adsorptionAddr.base_info.lat, adsorptionAddr.base_info.lng), adjustmentPadding, animation, zoomLevel_);
            }
        }
    }

    /*获取bes level*/
    public float getBestLevel(LatLng currentLatlng) {
        // Fits every recommended marker and the destination poi marker into the padded view,
        // centered on currentLatlng. The padding is mPadding or the default. It returns -1 when
        // there is no recommend controller, no elements, or no computed position.
        if (commonRecommendMarkerController != null) {
            final List<CommonRecommendPoiMarker> markers = commonRecommendMarkerController.getRecommendMarkers();
            final List<MapElement> elements = new ArrayList<>();
            final List<LatLng> boundPoints = new ArrayList<>();
            final LatLngBounds2.LatLngBoundsBuilder boundsBuilder = new LatLngBounds2.LatLngBoundsBuilder();
            if (!CollectionUtils.isEmpty(markers)) {
                for (CommonRecommendPoiMarker poiMarker : markers) {
                    MapMarker marker = poiMarker.getMarkerWrapper();
                    if (marker != null) {
                        boundsBuilder.include(marker.getPosition());
                        boundPoints.add(marker.getPosition());
                        elements.add(marker);
                    }
                }
            }

            if (destinationMapElementController != null && destinationMapElementController.getDestinationPoiMarker() != null) {
                elements.add(destinationMapElementController.getDestinationPoiMarker());
                boundsBuilder.include(destinationMapElementController.getDestinationPoiMarker().getPosition());
                boundPoints.add(destinationMapElementController.getDestinationPoiMarker().getPosition());
            }

            if (!CollectionUtils.isEmpty(elements)) {
                Padding2 padding2 = mPadding;
                if (padding2 == null) {
                    padding2 = CommonPoiSelectUtil.getDestinationDefaultPadding(mContext);
                }
                CameraPosition2 cameraPosition2 = mParamConfig.getMap().calculateZoomToSpanLevelForElements(elements, boundPoints, padding2.left, padding2.right, padding2.top, padding2.bottom, currentLatlng);
                if (cameraPosition2 != null) {
                    return (float) cameraPosition2.zoom;
                }
            }
        }
        return -1;
    }

    /**
     * The coordinate label is chosen from the map vendor: "wgs84" for the "gmap" and "imap" types,
     * and "gcj02" for any other. The position is null when the map or camera is not available.
     */
    CommonLatLngInfo getCenterMarkerLatLng() {
        LatLng latLng = null;
        if (mParamConfig != null &&
                mParamConfig.getMap() != null &&
                mParamConfig.getMap().getCameraPosition() != null) {
            latLng = mParamConfig.getMap().getCameraPosition().target;
        }
        String type =
                CommonPoiSelectUtil.convert2MapType(mParamConfig.getMap().getMapVendor());
        boolean isWGS = "gmap".equals(type)
                || "imap".equals(type);
        String coordinateType = isWGS ? "wgs84" : "gcj02";
        CommonLatLngInfo latLngInfo = new CommonLatLngInfo(latLng, coordinateType);
        return latLngInfo;
    }

    /**
     * Unregistering first keeps a single copy of the shared listener on the map even if this
     * method is called again.
     */
    private void registerListener() {
        unRegisterListener();
        // 注册地图监听.
        Map map = mParamConfig.getMap();
        if (map != null) {
            map.addCameraChangeListener(listener);
            map.addMapGestureListener(listener);
        }
    }

    /**
     * Exceptions thrown while removing the listeners are swallowed, so stop() continues its
     * cleanup.
     */
    private void unRegisterListener() {
        try {
            // 移除地图监听.
            Map map = mParamConfig.getMap();
            if (map != null) {
                map.removeCameraChangeListener(listener);
                map.removeMapGestureListener(listener);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void handleScroll() {
        if (isDraging == false) {
            Logger2.debug(TAG, "onScroll ");
            onStartDragging();
            addDestinationMarker();

            isDraging = true;
            setOperation("drag_map");
        }
        if (!isDraged4Track) {
            isDraged4Track = true;
        }
        if (isMapStable) {
            lastLoadingTaskId.getAndIncrement();
            isMapStable = false;
        }
    }

    @Override
    protected void handleUp() {
        if (!LatLngUtil.isSameLatLng(
            DestinationLocationStore.getInstance().getDestinationLatLng(),getMapCenterLatlng())){
            checkMapStopMove(false);
            checkZoomChanged();
        }
    }

    @Override
    protected void handleCameraChange(CameraPosition2 cameraPosition) {
        FenceInfo fenceInfo =
                DestinationLocationStore.getInstance().getCurrentFenceInfo();
        if (CommonFenceController.isFenceMustAbsorb(fenceInfo)) {
            if (commonFenceController.positionIsInFence(fenceInfo, cameraPosition.target)) {
                RpcPoi targetRecommendPoi = commonFenceController.findTargetRecommend(
                        cameraPosition.target,
                        DestinationLocationStore
                                .getInstance()
                                .getRecommendDestinationAddressList());
                if (targetRecommendPoi != null) {
                    LatLng targetRecommLatlng =
                            new LatLng(
                                    targetRecommendPoi.base_info.lat, targetRecommendPoi.base_info.lng);

                    if (!cameraPosition.target.equals(targetRecommLatlng) && isControllerStart) {
                        commonFenceController.addLine(targetRecommLatlng,
                                cameraPosition.target);
                    } else {
                        commonFenceController.removeLine();
                    }
                }
            } else {
                commonFenceController.removeLine();
            }
        }
    }

    /**
     * 地图移动到某个点操作
     *
     * @param location
     * @param padding
     * @param animateCamera
     */
    void animateCamera(LatLng location, Padding2 padding, boolean animateCamera, Float zoom) {
        // Padding is applied before the camera update so the update centers within it. A null zoom
        // keeps the current level, and the animated path runs for 100 ms instead of jumping.
        if (location == null) {
            return;
        }
        // 设置地图padding
        if (padding != null) {
            Logger2.info(
                    TAG,
                    "set map padding left:%s top:%s right:%s bottom:%s",
                    padding.left,
                    padding.top,
                    padding.right,
                    padding.bottom);
            mParamConfig.getMap().setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        mParamConfig.getMap().stopAnimation();
        CameraUpdate update;
        if (zoom != null) {
            update = CameraUpdateFactory.newCenterZoom(location, zoom);
        } else {
            update = CameraUpdateFactory.newCenter(location);
        }
        if (animateCamera) {
            update.getParams().animated = true;
            mParamConfig.getMap().animateCameraWithDuration(update, 100, null);
        } else {
            mParamConfig.getMap().moveCamera(update);
        }
        Logger2.info(TAG, "animateCamera latlng: " + location);

    }

    /**
     * 吸附动效
     *
     * @param adsorptionLatlng adsorptionLatlng
     */
    void startAdsorbRecommendAnimation(final LatLng adsorptionLatlng, long delay) {
        // After the delay the pin jumps. When the jump finishes, the circles appear only if the
        // map center still matches the adsorbed point, so a drag during the delay suppresses them.
        UiThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hpCommonPoiMarker != null) {
                                hpCommonPoiMarker.startJumpAnimation(
                                        new CommonPoiSelectMarkerView.AnimationFinishListener() {
                                            @Override
                                            public void onFinish() {
                                                if (adsorptionLatlng != null
                                                        && getMapCenterLatlng() != null
                                                        && getCommonRecommendMarkerController() != null
                                                        && LatLngUtil.isSameLatLng(adsorptionLatlng, getMapCenterLatlng())) {
                                                    getCommonRecommendMarkerController().showTransientCirclesForMarker(adsorptionLatlng);
                                                }

                                            }
                                        });
                            }
                        }
                    }, delay);
    }

    /**
     * Returns 0 when there is no pin or no config.
     */
    public int getDestinationMakeHeight() {
        if (hpCommonPoiMarker == null || mParamConfig == null) {
            return 0;
        }
        return hpCommonPoiMarker.getMakerHeight();
    }

    /**
     * 更新当前位置
     *
     * @param commonLocation 当前位置
     */

    @Override
    public void updateCurrentLocation(CommonLocation commonLocation) {
        // A null location is ignored, so the last known location is kept.
        if (commonLocation == null) {
            return;
        }

        mCurrentCommonLocation = commonLocation;//更新公共接口的当前位置
    }

    @Override
    public void setSugRecPoi(RpcPoi poi) {
        DestinationLocationStore.getInstance().setSugRecPoi(poi);
        if (poi != null) {
            destinationMapElementController.addDestinationTextMarker(poi.base_info);
        }
    }

    @Override
    public void setOperation(String operation) {
        DestinationLocationStore.getInstance().setOperation(operation);
    }

    /**
     * Static because the count lives in the singleton store; the sensing in onMapStopMove and the
     * city-change dispatch both rely on this reset.
     */
    public static void resetMapDragTimes() {
        DestinationLocationStore.getInstance().setMapDragTimes(0);
    }

    DestinationMapElementController getDestinationMapElementController() {
        return destinationMapElementController;
    }

    /**
     * Draws the store's current guide recommendation list through the element controller.
     */
    public void updateGuideMarkerAndLevel(){
        List<RpcPoi> list = DestinationLocationStore.getInstance().getRecommendGuideList();
        destinationMapElementController.addGuideRecommendMarker(list);
    }

    @Override
    public void setMode(String mode) {
        Logger2.info(TAG, "DestinationController.setMode......: " + mode);
        DestinationLocationStore.getInstance().setMode(mode);
    }

    @Override
    public void setDragGuidePoi(RpcPoi dragPoi) {
        Logger2.info(TAG, "DestinationController.setDragPoi......: " + dragPoi);
        DestinationLocationStore.getInstance().setDragGuidePoi(dragPoi);
    }

    @Override
    public void setSupportDragReverse(boolean isSupport) {
        this.isSupportDragReverse = isSupport;
    }

    @Override
    public void setGuideAbsorbAddress(RpcPoi rpcPoi, String poiTag) {
        Logger2.info(TAG, "DestinationController.setAbsorbAddress... rpcPoi: " + rpcPoi);
        DestinationLocationStore.getInstance().setCommonAddressResultAddress(rpcPoi);
        destinationMapElementController.addDestinationIconMarker(rpcPoi, poiTag);
    }

    @Override
    public void doGuideBestView(Padding2 padding, LatLng address) {
        Logger2.info(TAG, "DestinationController.doBestView... padding: " + padding);
        destinationMapElementController.doBestView(padding, address);
    }


}
