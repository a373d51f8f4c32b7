/*
 * Runs one reverse-geocode request for the pin position of a SyncDepartureController and applies
 * the result to the map. performNewTask builds a task tagged with an id, and every stage compares
 * that id with the controller's last loading task id, so work from superseded tasks stops. On
 * success handleDistanceLlegal records the order start point, redraws the start marker, circle and
 * fence, then takes the first matching outcome: pin in fence, pin outside circle, pin on a
 * recommended point, server-flagged start adsorption, a flagged recommended point, or no
 * adsorption. On failure it clears the shared store and draws the failure circle. Shared state
 * lives in the SyncDepartureLocationStore singleton.
 */
package com.didi.sdk.map.common.syncdeparture;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.syncdeparture.listener.DepartureStartMarkClickListener;
import com.didi.sdk.store.FetchCallback;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.List;

public class SyncDepartureLoadingTask {
    private final String TAG = SyncDepartureLoadingTask.class.getSimpleName();

    private CommonSelectorParamConfig mDepartureConfig;
    private SyncDepartureController mSyncDepartureController;

    private CommonLatLngInfo pinLatLng;// 标志位当前图钉信息
    private CommonLocation currentCommonLocation;//定位点
    private int taskId;//发起请求逆地址id

    /**
     * A null pin falls back to the controller's current centre marker position; the id is what
     * isLatestTask compares against.
     */
    private SyncDepartureLoadingTask(CommonLatLngInfo pinLatLng, SyncDepartureController departureAddressManager, int id) {
        this.taskId = id;
        this.mSyncDepartureController = departureAddressManager;
        /**图钉**/
        this.pinLatLng = pinLatLng == null ? departureAddressManager.getCenterMarkerLatLng() : pinLatLng;
        /**定位点**/
        if (departureAddressManager.getCurrentLocation() != null) {
            // Left null when the controller has no location, and passed as null to the fetch.
            this.currentCommonLocation = departureAddressManager.getCurrentLocation();
        }

        if (departureAddressManager != null) {
            this.mDepartureConfig = departureAddressManager.getParamConfig();
        }

    }


    /***
     * 动态更新起点操作
     *
     * @param latLng 新更新的坐标点null-重新获取中心点
     *
     */
    public static void performNewTask(CommonLatLngInfo latLng, SyncDepartureController departureAddressManager, int id) {
        // Without a controller or its config no task is created and nothing is requested.
        if (departureAddressManager != null && departureAddressManager.getParamConfig() != null) {
            SyncDepartureLoadingTask departureLoadingTask = new SyncDepartureLoadingTask(latLng, departureAddressManager, id);
            departureLoadingTask.reverseDepartureLocation();
        }
    }

    /***
     * 逆地址服务
     */
    private void reverseDepartureLocation() {
        /******有序性控制*******/
        if (!isLatestTask()) {
            // Reached when the controller has issued a newer id since this task was built; no
            // request is sent.
            Logger.t(TAG).i("isLatestTask == false return.");
            return;
        }

        /*******开始API请求**********/

        if (mSyncDepartureController.getHpCommonPoiMarker() != null) {
            mSyncDepartureController.getHpCommonPoiMarker().startLoadingAnimation();
            Logger.t("departureController").i("startLoadingAnimation");
        }

        // Read before the request so both callbacks report the operation in effect when the
        // request started, even if the store's value changes while waiting.
        final String op = SyncDepartureLocationStore.getInstance().getOperation();

        reverseDepartureLocation(new FetchCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo reverseStationsInfo) {
                // Checked again because the response arrives later and a newer task may have
                // started since.
                if (!isLatestTask()) {
                    Logger.t(TAG).i("isLatestTask2 == false return.");
                    return;
                }

                if (mSyncDepartureController.getHpCommonPoiMarker() != null) {
                    Logger.t(TAG).i("stop Departure animation");
                    mSyncDepartureController.getHpCommonPoiMarker().setNormal();
                }
                // A null result only stops the loading animation; map elements and the store stay
                // as they were.
                if (reverseStationsInfo == null) {
                    return;
                }
                handleDistanceLlegal(op, reverseStationsInfo);
            }

            @Override
            public void onFail(int errorCode) {
                Logger2.error(TAG, "error code %d", errorCode);
                Logger.t(TAG).i("reverseDepartureLocation failed.");

                if (!isLatestTask()) {
                    return;
                }

                if (mSyncDepartureController.getHpCommonPoiMarker() != null) {
                    mSyncDepartureController.getHpCommonPoiMarker().setNormal();
                }

                // Failure drops the stored reverse result and recommendations before the failure
                // circle is drawn.
                SyncDepartureLocationStore.getInstance().clear();

                mSyncDepartureController.getCommonRecommendMarkerController().removeRecommendMarks();

                mSyncDepartureController.getDepartureMapElementController().drawNetworkFailureDepartureCircle(SyncDepartureLocationStore.getInstance().getOrderStartPoint());

                // A pin outside the circle mats the circle and reports an outer drag; otherwise a
                // modify-departure event with argument 2 and the pin position is sent through the
                // store, with the operation under "operation_key".
                if (mSyncDepartureController.getDepartureMapElementController().isOverDistanceCircle(pinLatLng.latLng)) {
                    mSyncDepartureController.getDepartureMapElementController().mattingCircle();
                    mSyncDepartureController.dispatchOnDragOuterCircle(pinLatLng.latLng, op);
                } else {
                    Logger.t(TAG).d("地址获取失败");
                    DefaultEvent defaultEvent = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_DEPARTURE_ADDRESS",
                            2, pinLatLng.latLng);
                    Bundle bundle = new Bundle();
                    bundle.putString("operation_key", op);
                    defaultEvent.setData(bundle);
                    SyncDepartureLocationStore.getInstance().dispatchEvent(defaultEvent);
                }
            }
        });


    }

    /***
     * 获取当前位置逆地址
     *
     * @param callback// 回调函数
     */
    public void reverseDepartureLocation(final FetchCallback<ReverseStationsInfo> callback) {
        if (mSyncDepartureController == null) {
            return;
        }
        /*******请求参数**********/
        mSyncDepartureController.dispatchOnDepartureLoading(pinLatLng.latLng, pinLatLng.coordinateType);
        // Listeners hear about loading before the fetch starts; the callback receives the result
        // or the error code.
        SyncDepartureLocationStore.getInstance().fetchDeparturePoiInfo(mDepartureConfig, currentCommonLocation, pinLatLng, callback);
    }


    public void handleDistanceLlegal(final String operation, final ReverseStationsInfo reverseStationsInfo) {

        /*******判断有序性**********/
        if (!isLatestTask()) {
            Logger2.info(TAG, "handleDistanceLlegal taskid is same operation: " + operation);
            return;
        }

        Logger.t(TAG).i("handleDistanceLlegal.");

        /*******设置需要对的data**********/
        if (reverseStationsInfo.dragBorderInfo != null && reverseStationsInfo.dragBorderInfo.centerPos != null && reverseStationsInfo.dragBorderInfo.centerPos.base_info != null) {
            // The start point is replaced only when the response carries a centre position with
            // base info; otherwise the earlier start point is kept and used for the drawing below.
            SyncDepartureLocationStore.getInstance().setOrderStartPoint(reverseStationsInfo.dragBorderInfo.centerPos);
        } else {
            Logger2.info(TAG, "handleDistanceLlegal dragBorderInfo is null: " + reverseStationsInfo.dragBorderInfo);
        }

        /*******重置逻辑**********/

        // 绘制起点图标
        mSyncDepartureController.getDepartureMapElementController().drawStartLatLngElement(
                SyncDepartureLocationStore.getInstance().getOrderStartPoint(),
                new DepartureStartMarkClickListener(this.mDepartureConfig));

        // 绘制圆圈
        mSyncDepartureController.getDepartureMapElementController().drawDepartureCircle(reverseStationsInfo.dragBorderInfo, SyncDepartureLocationStore.getInstance().getOrderStartPoint());

        // 绘制起拼点围栏
        mSyncDepartureController.getDepartureMapElementController().drawIntersectFetch(reverseStationsInfo.startFenceInfo);

        /*******判断各种交互**********/
        /*******围栏交互**********/
        if (CommonFenceController.positionIsInFence(reverseStationsInfo.startFenceInfo, pinLatLng.latLng, mDepartureConfig.getMap())) {
            // The fence check runs before circle and adsorption logic and returns early, so inside
            // a fence the reverse result is not stored and recommendations are removed.
            Logger2.info(TAG, "handleDistanceLlegal reverseStationsInfo move to fetch...");
            SyncDepartureLocationStore.getInstance().setCurrentFenceInfo(reverseStationsInfo.startFenceInfo);
            String fenceBubbleDesc = "";
            if (reverseStationsInfo.startFenceInfo != null) {
                fenceBubbleDesc = reverseStationsInfo.startFenceInfo.fenceBubbleDesc;
            }
            mSyncDepartureController.getCommonRecommendMarkerController().removeRecommendMarks();
            mSyncDepartureController.dispatchOnDepartureAddressChangedFetch(fenceBubbleDesc, pinLatLng.latLng, operation);
            return;
        }

        Logger2.info(TAG, "handleDistanceLlegal reverseStationsInfo not move to fetch...");

        /*******是否超过圈圈**********/
        boolean isOverDistanceCircle = mSyncDepartureController.getDepartureMapElementController().isOverDistanceCircle(pinLatLng.latLng);

        // Outside the circle the flow stops here with the circle matted; inside, the circle is
        // reset and adsorption is tried.
        if (isOverDistanceCircle) {
            Logger2.info(TAG, "handleDistanceLlegal center is over circle...");
            mSyncDepartureController.getDepartureMapElementController().mattingCircle();
            mSyncDepartureController.dispatchOnDragOuterCircle(pinLatLng.latLng, operation);
            return;
        } else {
            mSyncDepartureController.getDepartureMapElementController().resetCircle();
        }


        /*******吸附点逻辑**********/
        SyncDepartureLocationStore.getInstance().setReverseResult(reverseStationsInfo);

        // 判断当前图钉位置与推荐点的候选上车点是否重合
        RpcPoi adsorbPoint = CommonPoiSelectUtil.findSameAddr(reverseStationsInfo.getRecStartPoints(), pinLatLng.latLng);
        // First outcome: the pin already sits on a recommended start point, so the pin's own
        // position is reported with that point.
        if (adsorbPoint != null) {
            SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, pinLatLng.latLng, adsorbPoint, operation, "backend");
            Logger2.info(TAG, "handleDistanceLlegal just_same_absorb move to " + adsorbPoint);
            mSyncDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(adsorbPoint, operation);
            return;
        }

        // 是否是吸附起点 若服务端返回是吸附
        adsorbPoint = isStartAdsorbPoint(reverseStationsInfo);
        // Second outcome: the server flagged the centre position for adsorption, so that point's
        // coordinates are reported instead of the pin's.
        if (adsorbPoint != null) {
            LatLng latLng = new LatLng(adsorbPoint.base_info.lat, adsorbPoint.base_info.lng);
            SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, latLng, adsorbPoint, operation, "backend");
            Logger2.info(TAG, "handleDistanceLlegal adsorb start move to " + adsorbPoint);
            mSyncDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(adsorbPoint, operation);
            return;
        }

        // 判断推荐点中是否有推荐吸附点
        adsorbPoint = findRecommendAdsorbPoint(SyncDepartureLocationStore.getInstance().getRecommendDepartureAddressList());
        // Third outcome: the first recommended address flagged for adsorption in the store's list.
        if (adsorbPoint != null) {
            LatLng latLng = new LatLng(adsorbPoint.base_info.lat, adsorbPoint.base_info.lng);
            SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, latLng, adsorbPoint, operation, "backend");
            Logger2.info(TAG, "handleDistanceLlegal absorb_by_server move to " + adsorbPoint);
            mSyncDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(adsorbPoint, operation);
            return;
        }

        /*******不吸附点逻辑**********/
        moveOrNotifyGeoResult(reverseStationsInfo, operation);
        RpcPoi poi = reverseStationsInfo.getDepartureAddress();
        Logger2.info(TAG, "handleDistanceLlegal no_absorb move to " + poi);
        // adsorbPoint is null here, so recommendations are updated with no adsorbed point.
        mSyncDepartureController.updateRecommendDepartureMarksAndAdsorbByLevel(adsorbPoint, operation);
    }

    private void moveOrNotifyGeoResult(ReverseStationsInfo reverseStationsInfo, String operation) {
        // Overwrites the response's departure coordinates in place with the pin position, so
        // listeners receive the pin location rather than the geocoded one.
        reverseStationsInfo.getDepartureAddress().base_info.lat = pinLatLng.latLng.latitude;
        reverseStationsInfo.getDepartureAddress().base_info.lng = pinLatLng.latLng.longitude;
        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, pinLatLng.latLng, null, operation, "none");
        // Moves the camera only when it is not already centred on the pin.
        if (!LatLngUtil.isSameLatLng(pinLatLng.latLng, this.mDepartureConfig.getMap().getCameraPosition().target)) {
            PinActionUtil.animateCamera(this.mDepartureConfig.getMap(), pinLatLng.latLng);
        }
    }


    private RpcPoi isStartAdsorbPoint(ReverseStationsInfo reverseStationsInfo) {
        // if the start point is adsorb point
        if (reverseStationsInfo != null
                && reverseStationsInfo.dragBorderInfo != null) {
            if (reverseStationsInfo.dragBorderInfo.centerPos != null
                    && reverseStationsInfo.dragBorderInfo.centerPos.base_info != null) {
                // Only a flag value of exactly 1 counts as adsorption; any other value yields
                // null.
                return reverseStationsInfo.dragBorderInfo.centerPos.base_info.is_recommend_absorb == 1 ?
                        reverseStationsInfo.dragBorderInfo.centerPos : null;
            }
        }

        return null;
    }

    static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> recommendDepartureAddressList) {
        if (recommendDepartureAddressList != null && !recommendDepartureAddressList.isEmpty()) {
            for (RpcPoi rpcPoi : recommendDepartureAddressList) {
                // Returns the first flagged entry in list order; each entry needs non-null base
                // info.
                if (1 == rpcPoi.base_info.is_recommend_absorb) {
                    return rpcPoi;
                }
            }
        }
        return null;
    }

    /**是否是最后一次请求状态**/
    private boolean isLatestTask() {
        // Only the task whose id equals the controller's last issued id is current; every older
        // task fails this check.
        return taskId == mSyncDepartureController.getLastLoadingTaskId();
    }


    /**
     * 网络失败时，通过当前坐标点获取RpcPoi对象
     *
     * @return
     */
    private RpcPoi createRpcPoiByNetworkFailure() {
        // Builds a coordinate-only POI from the centre marker, or returns null when there is no
        // centre marker.
        RpcPoi poi = null;
        if (mSyncDepartureController.getCenterMarkerLatLng() != null) {
            LatLng endCenterLatLng = mSyncDepartureController.getCenterMarkerLatLng().latLng;
            poi = new RpcPoi();
            poi.base_info = new RpcPoiBaseInfo();
            poi.base_info.lng = endCenterLatLng.longitude;
            poi.base_info.lat = endCenterLatLng.latitude;
        }
        return poi;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }
}
