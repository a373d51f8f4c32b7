/*
 * Resolves the address for a destination pin on the map, either by reusing a point that is already
 * known or by asking the store for a reverse lookup and applying the result. performNewTask builds
 * a task from the controller's state and starts it. start tries to match the pin against the
 * store's recommended list and current destination, and only if neither matches does it call the
 * fetch. Each stage first checks that its taskId still equals the controller's last loading task
 * id, so results of superseded tasks are dropped. On success, store mode "n" routes to guide
 * handling and any other mode to distance handling; a failed fetch clears the store and dispatches
 * a failure event.
 */
package com.didi.sdk.map.common.destination;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
import com.didi.sdk.map.common.base.model.CommonLocation;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.endInfor.DestinationPointInfo;
import com.sdk.poibase.Logger2;

import java.util.List;

public class DestinationLoadingTask {

    private final String TAG = DestinationLoadingTask.class.getSimpleName();

    /**
     * Snapshot of the controller's current location, passed to the fetch; it stays null when the
     * controller reports none.
     */
    private CommonLocation currentCommonLocation;

    private DestinationController mDestinationController;

    /**
     * Pin position used for every match, notification, event and the fetch itself; either the
     * caller's value or the controller's center marker.
     */
    private CommonLatLngInfo pinLatLng;

    /**
     * Identity of this request; isLatestTask compares it with the controller's last loading task
     * id.
     */
    private int taskId;

    /**
     * Copied from the param config and passed to every notifyDestinationAddressChanged call.
     */
    private int bizId;

    private CommonSelectorParamConfig mDestinationConfig;

    /**
     * The default is always overwritten in the constructor.
     */
    private boolean mNeedNotify = true;

    private DestinationLoadingTask(
            CommonLatLngInfo latLngInfo,
            DestinationController destinationController,
            int taskId,
            boolean changeStoreNotifyFlag,
            boolean needNotifyLocal
    ) {
        this.mDestinationController = destinationController;

        this.taskId = taskId;

        // A null latLngInfo means "use wherever the center marker currently is".
        pinLatLng = latLngInfo == null ? destinationController.getCenterMarkerLatLng() : latLngInfo;

        // Assigned only when non-null, so the field keeps its null default otherwise.
        if (destinationController.getCurrentLocation() != null) {
            this.currentCommonLocation = destinationController.getCurrentLocation();
        }

        if (destinationController != null) {
            this.mDestinationConfig = destinationController.getParamConfig();

            this.bizId = this.mDestinationConfig.getBizId();
        }

        // The effective flag is the OR of both inputs: needNotifyLocal false with
        // changeStoreNotifyFlag true still gives true.
        this.mNeedNotify = needNotifyLocal;

        if (changeStoreNotifyFlag) {
            this.mNeedNotify = true;
        }
    }

    public static void performNewTask(
            CommonLatLngInfo latLngInfo,
            DestinationController destinationController,
            boolean changeStoreNotifyFlag,
            int taskId,
            boolean needNotifyLocal
    ) {
        // A null config is rejected here because the constructor reads bizId from it.
        if (destinationController == null || destinationController.getParamConfig() == null) {
            return;
        }

        DestinationLoadingTask sgDestinationLoadingTask = new DestinationLoadingTask(
                latLngInfo,
                destinationController,
                taskId,
                changeStoreNotifyFlag,
                needNotifyLocal
        );

        sgDestinationLoadingTask.start();
    }

    private void start() {
        // A newer task may have been started before this one runs; stale tasks do nothing.
        if (!isLatestTask()) {
            return;
        }

        RpcPoi samePoi;
        // Stays true unless the pin matches a point already known to the store, in which case no
        // reverse lookup is made.
        boolean isNeedRecord = true;

        // Local reuse is tried only when the store's data is in the current language and the last
        // operation was not a sug/rec operation.
        if (CommonPoiSelectUtil.isSameLanguage(DestinationLocationStore.getInstance().getCurrentStoreLang())
                && !DestinationLocationStore.getInstance().isSugOrRecOperation()) {
            // Looks for a recommended destination that sits at the pin position.
            samePoi = CommonPoiSelectUtil.findSameAddr(DestinationLocationStore.getInstance().getRecommendDestinationAddressList(),
                    pinLatLng.latLng);

            if (samePoi != null) {
                DestinationLocationStore.getInstance().notifyDestinationAddressChanged(
                        samePoi,
                        true,
                        pinLatLng.latLng,
                        bizId,
                        true,
                        LocaleCodeHolder.getInstance().getCurrentLang(),
                        DestinationLocationStore.getInstance().getOperation(),
                        "frontend"
                );

                // The returned fence info is not used here.
                DestinationLocationStore.getInstance().getCurrentFenceInfo();

                Logger2.info(TAG,
                        "task_start_asborb_recommend same point move to %s",
                        samePoi.toString());

                // 终点吸附推荐点，不需要反查
                Logger.t(TAG).i("推荐点不需要反查");

                // Cleared so that the reverse lookup below is skipped.
                isNeedRecord = false;
            }

            // This second check runs whether or not the recommended-list check above matched.
            CommonAddressResult commonAddress = DestinationLocationStore.getInstance().getDestinationAddress();
            if (commonAddress != null) {
                samePoi = commonAddress.getAddress();

                // A stored address without base_info cannot be compared, so it falls through to a
                // reverse lookup.
                if (samePoi.base_info != null
                        && LatLngUtil.isSameLatLng(pinLatLng.latLng,
                        new LatLng(samePoi.base_info.lat, samePoi.base_info.lng))) {
                    DestinationLocationStore.getInstance().notifyDestinationAddressChanged(
                            samePoi,
                            commonAddress.isRecommendPoi(),
                            pinLatLng.latLng,
                            bizId,
                            true,
                            LocaleCodeHolder.getInstance().getCurrentLang(),
                            DestinationLocationStore.getInstance().getOperation(),
                            "frontend"
                    );

                    Logger2.info(TAG,
                            "task_start_destination same point move to %s",
                            samePoi.toString());

                    // 大头针与当前终点坐标相同，不需要反查
                    Logger.t("destinationController").i("非推荐点不需要反查");

                    // Cleared so that the reverse lookup below is skipped.
                    isNeedRecord = false;
                }
            }
        }

        if (isNeedRecord) {
            reverseDestinationLocation();
        }
    }

    private void reverseDestinationLocation() {
        // Re-checked because start may have been superseded between its own check and this call.
        if (!isLatestTask()) {
            Logger.t(TAG).i("isLatestTask == false return.");
            return;
        }

        // The loading animation started here is ended with setNormal in both callbacks, but only
        // when the task is still current.
        if (mDestinationController.getHpCommonPoiMarker() != null) {
            mDestinationController.getHpCommonPoiMarker().startLoadingAnimation();
            Logger.t("destinationController").i("startLoadingAnimation");
        }

        // Captured before the async request so the callbacks use the operation and sug poi from
        // request time, even if the store changes meanwhile.
        final String operation = DestinationLocationStore.getInstance().getOperation();
        final RpcPoi sugRpcPoi = DestinationLocationStore.getInstance().getSugRpcPoi();

        reverseDestinationLocation(new FetchCallback<DestinationPointInfo>() {
            @Override
            public void onSuccess(DestinationPointInfo result) {
                // A late response for a superseded task is ignored, and the marker is left to the
                // newer task.
                if (!isLatestTask()) {
                    Logger.t(TAG).i("isLatestTask2 == false return.");
                    return;
                }

                if (mDestinationController.getHpCommonPoiMarker() != null) {
                    Logger.t(TAG).i("stop Departure animation");
                    mDestinationController.getHpCommonPoiMarker().setNormal();
                }

                // Mode "n" uses the guide flow; any other mode value, including null, goes through
                // checkDistance.
                if ("n".equals(DestinationLocationStore.getInstance().getMode())) {
                    Logger2.info(TAG, "handleDistanceLlegal mode N...");
                    handleReverseGuideResultSuccess(operation, result);
                } else {
                    Logger2.info(TAG, "handleDistanceLlegal mode O...");
                    checkDistance(operation, sugRpcPoi, result);
                }
            }

            @Override
            public void onFail(int errno) {
                Logger2.error(TAG, "error code %d", errno);
                Logger.t(TAG).i("reverseDestinationLocation failed.");
                // A stale failure leaves the marker, store and map untouched.
                if (!isLatestTask()) {
                    return;
                }

                if (mDestinationController.getHpCommonPoiMarker() != null) {
                    mDestinationController.getHpCommonPoiMarker().setNormal();
                }

                // The store is emptied before the failure event is dispatched through it.
                DestinationLocationStore.getInstance().clear();

                Logger.t(TAG).d("地址获取失败");

                //获取终点marker的地址失败,派发修改终点地址的失败事件
                DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS", 2, pinLatLng.latLng);
                Bundle bundle = new Bundle();
                bundle.putString("operation_key", operation);
                event.setData(bundle);
                DestinationLocationStore.getInstance().dispatchEvent(event);

                // The map is reset to only the destination marker: recommended markers, fence and
                // other elements are removed.
                mDestinationController.getCommonRecommendMarkerController().removeRecommendMarks();

                mDestinationController.getCommonFenceController().removeFence();

                mDestinationController.getDestinationMapElementController().removeAllElementsExceptDestinationMarker();
            }
        });
    }

    private void handleReverseGuideResultSuccess(String op, DestinationPointInfo guideResult) {
        // A null guide result is dropped without touching the marker, store or map.
        if (guideResult == null) {
            return;
        }

        // The result is stored before the map is updated from it.
        DestinationLocationStore.getInstance().setReverseGuideResult(guideResult);

        logRecEnds(guideResult);

        mDestinationController.removeDestinationMarker();

        mDestinationController.getCommonFenceController().fenceDrawOrRemove(guideResult.dropOffFenceInfoArray);

        mDestinationController.getDestinationMapElementController().addProhibitedMapElement();

        //判断有没有吸附点
        List<RpcPoi> recommendGuideList = DestinationLocationStore.getInstance().getRecommendGuideList();
        // Picks the first entry whose base_info has is_recommend_absorb == 1; for [A(flag 0),
        // B(flag 1), C(flag 1)] B is chosen and the destination moves to B's coordinates.
        RpcPoi adsrobPoi = findRecommendAdsorbPoint(recommendGuideList);

        if (adsrobPoi != null) {
            // The destination moves to the absorb point's coordinates, not the pin's.
            LatLng latLng = new LatLng(adsrobPoi.base_info.lat, adsrobPoi.base_info.lng);
            DestinationLocationStore.getInstance().notifyDestinationAddressChanged(
                    guideResult,
                    latLng,
                    adsrobPoi,
                    bizId,
                    mNeedNotify,
                    op,
                    "backend"
            );

            Logger2.info(TAG, "handleReverseGuideResultSuccess absorb server move to: " + adsrobPoi);

            mDestinationController.updateGuideMarkerAndLevel();

            return;
        }

        // Reached only with no absorb point, since the branch above returns; the first
        // reverse-lookup result is then used as the destination.
        if (adsrobPoi == null
                && !CollectionUtil.isEmpty(guideResult.result)) {
            RpcPoi firstPoi = guideResult.result.get(0);

            LatLng latLng = new LatLng(firstPoi.base_info.lat, firstPoi.base_info.lng);

            DestinationLocationStore.getInstance().notifyDestinationAddressChanged(
                    guideResult,
                    latLng,
                    firstPoi,
                    bizId,
                    mNeedNotify,
                    op,
                    "backend"
            );

            Logger2.info(TAG, "handleReverseGuideResultSuccess absorb reverse move to: " + firstPoi);

            mDestinationController.updateGuideMarkerAndLevel();

            return;
        }

        // Reached only when there is neither an absorb point nor any result entry; the same
        // failure event as a failed fetch is dispatched, with the pin position.
        if (adsrobPoi == null) {
            Logger2.info(TAG, "handleReverseGuideResultSuccess absorb default move...");
            DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS", 2, pinLatLng.latLng);
            Bundle bundle = new Bundle();
            bundle.putString("operation_key", op);
            event.setData(bundle);
            DestinationLocationStore.getInstance().dispatchEvent(event);

            mDestinationController.getCommonRecommendMarkerController().removeRecommendMarks();

            mDestinationController.getCommonFenceController().removeFence();

            mDestinationController.getDestinationMapElementController().removeAllElementsExceptDestinationMarker();

            // Unlike the failure callback, this path also refreshes the guide marker and level
            // after clearing the map.
            mDestinationController.updateGuideMarkerAndLevel();
        }
    }

    /**
     * Tells the controller that loading has started for the pin, then hands config, location and
     * pin to the store, which reports back through callback; a null controller makes it a no-op.
     */
    public void reverseDestinationLocation(FetchCallback<DestinationPointInfo> callback) {
        if (mDestinationController == null) {
            return;
        }

        mDestinationController.dispatchOnDestinationLoading(pinLatLng.latLng, pinLatLng.coordinateType);

        DestinationLocationStore.getInstance().fetchDestinationPoiInfor(
                mDestinationConfig,
                currentCommonLocation,
                pinLatLng,
                callback);
    }

    /**
     * Guards on task freshness and delegates; handleDistanceLlegal repeats the same check because
     * it is public and can be called directly.
     */
    private void checkDistance(
            final String operation,
            final RpcPoi sugestTruePlace,
            final DestinationPointInfo renderPoiInforEntity) {
        if (!isLatestTask()) {
            Logger2.info(TAG, "checkDistance taskid is same operation: " + operation);
            return;
        }

        handleDistanceLlegal(operation, sugestTruePlace, renderPoiInforEntity);
    }

    /**
     * Only logs: the rec drop-off address or "no_end", plus each non-null rec end point followed
     * by a newline, or "no_rec_start" when the list is empty.
     */
    private void logRecEnds(DestinationPointInfo response) {
        String end;
        String recend;
        RpcPoi address = response.getRecDropOffAddress();
        end = address == null ? "no_end" : address.toString();
        List<RpcPoi> recDropOffAddressList = response.recEndPoints;
        if (!CollectionUtil.isEmpty(recDropOffAddressList)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (RpcPoi rpcPoi : recDropOffAddressList) {
                if (rpcPoi != null) {
                    stringBuilder.append(rpcPoi.toString());
                    stringBuilder.append("\n");
                }
            }
            recend = stringBuilder.toString();
        } else {
            recend = "no_rec_start";
        }
        Logger2.info(TAG, "handleDistanceLlegal end:%s recend:%s", end, recend);
    }

    /**
     * Stores the result, logs it, draws or removes the fence, adds prohibited elements, then picks
     * the destination in order: a rec end point at the pin, else a flagged point in the store's
     * recommended list, else the pin itself.
     */
    public void handleDistanceLlegal(final String operation,
                                     final RpcPoi sugestTruePlace,
                                     final DestinationPointInfo renderPoiInforEntity) {
        if (!isLatestTask()) {
            Logger2.info(TAG, "handleDistanceLlegal taskid is same operation: " + operation);
            return;
        }

        Logger.t(TAG).i("handleDistanceLlegal.");

        // Stored as the plain reverse result, unlike the guide flow, which uses
        // setReverseGuideResult.
        DestinationLocationStore.getInstance().setReverseResult(renderPoiInforEntity);

        logRecEnds(renderPoiInforEntity);

        // 绘制或移除电子围栏
        mDestinationController.getCommonFenceController().fenceDrawOrRemove(renderPoiInforEntity.dropOffFenceInfoArray);

        mDestinationController.getDestinationMapElementController().addProhibitedMapElement();

        //首先判断是否需要按后台的返回值吸附点,如果需要,则吸附在这个点
        DestinationPointInfo repPointInfo = renderPoiInforEntity;

        // An exact match at the pin wins over any server-flagged absorb point.
        RpcPoi samePoi = CommonPoiSelectUtil.findSameAddr(repPointInfo.getRecEndPoints(), pinLatLng.latLng);

        if (samePoi != null) {
            // The pin position is passed here, not samePoi's own coordinates.
            DestinationLocationStore.getInstance().notifyDestinationAddressChanged(
                    repPointInfo,
                    pinLatLng.latLng,
                    samePoi,
                    bizId,
                    mNeedNotify,
                    operation,
                    "backend"
            );

            Logger2.info(TAG, "handleDistanceLlegal just_same_absorb move to " + samePoi);

            mDestinationController.updateRecommendDestinationMarksAndAdsorbByLevel(samePoi, operation);
        } else {
            Logger2.info(TAG, "absorb control by server is true");
            // Searches the store's recommended destination list, not the end points in this
            // response.
            RpcPoi adsrobPoi = findRecommendAdsorbPoint(DestinationLocationStore.getInstance().getRecommendDestinationAddressList());

            if (adsrobPoi != null) {
                LatLng latLng = new LatLng(adsrobPoi.base_info.lat, adsrobPoi.base_info.lng);
                DestinationLocationStore.getInstance().notifyDestinationAddressChanged(
                        repPointInfo,
                        latLng,
                        adsrobPoi,
                        bizId,
                        mNeedNotify,
                        operation,
                        "backend"
                );

                Logger2.info(TAG, "handleDistanceLlegal absorb_by_server move to " + adsrobPoi);

                mDestinationController.updateRecommendDestinationMarksAndAdsorbByLevel(adsrobPoi, operation);
            } else {
                // No absorb point at all: the destination stays at the pin and the camera is
                // recentered there if needed.
                moveOrNotifyGeoResult(repPointInfo, operation);

                RpcPoi recDropOffAddress = repPointInfo.getRecDropOffAddress();

                Logger2.info(TAG, "handleDistanceLlegal no_absorb move to " + recDropOffAddress);

                // adsrobPoi is always null in this branch.
                mDestinationController.updateRecommendDestinationMarksAndAdsorb(adsrobPoi, null, true, null);
            }
        }
    }

    /**
     * Keeps the destination at the pin. When a rec drop-off address exists, it overwrites its
     * coordinates in place on the same result object passed to setReverseResult. The address is
     * reported with no chosen poi
     * and source "none".
     */
    private void moveOrNotifyGeoResult(DestinationPointInfo repPointInfo, String operation) {
        // 下车点坐标改为大头针坐标
        if (repPointInfo.getRecDropOffAddress() != null) {
            // Both coordinates are written in place on the response's drop-off address, so later
            // readers of that address see the pin position.
            repPointInfo.getRecDropOffAddress().base_info.lat = this.pinLatLng.latLng.latitude;
            repPointInfo.getRecDropOffAddress().base_info.lng = this.pinLatLng.latLng.longitude;
        }

        //通知地址更新
        DestinationLocationStore.getInstance().notifyDestinationAddressChanged(
                repPointInfo,
                pinLatLng.latLng,
                null, bizId,
                mNeedNotify,
                operation,
                "none"
        );

        // 地图中心不在大头针处时移动到大头针
        if (!LatLngUtil.isSameLatLng(pinLatLng.latLng, mDestinationConfig.getMap().getCameraPosition().target)) {
            // The camera is animated only when its target differs from the pin, so an already
            // centered map is not moved.
            PinActionUtil.animateCamera(mDestinationConfig.getMap(), pinLatLng.latLng);
        }
    }

    /**
     * Null or empty input gives null; otherwise the first poi with is_recommend_absorb == 1 is
     * returned in list order, and null if none has it.
     */
    static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> pois) {
        if (pois == null || pois.isEmpty()) {
            return null;
        }
        for (RpcPoi poi : pois) {
            if (1 == poi.base_info.is_recommend_absorb) {
                return poi;
            }
        }
        return null;
    }

    private boolean isLatestTask() {
        // Any newer performNewTask call that changes the controller's last loading task id makes
        // this task stale at its next check.
        if (taskId == mDestinationController.getLastLoadingTaskId()) {
            return true;
        }
        return false;
    }

    /**
     * Only delegates to the superclass and adds no cleanup.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
