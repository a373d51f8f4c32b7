/*
 * Runs one departure reverse lookup against a Host that stands for the controller. performNewTask
 * builds the Host and a task for the pin, start shows loading and sends the request, and the
 * callback, when still the latest task, resets the pin and either reports failure or runs
 * handleResult. handleResult stores the result, picks an adsorb point, notifies the store, then
 * refreshes the recommend marks. Whether a task is current is checked against the controller's
 * last task id both before the request and on its return.
 */
package com.didi.sdk.map.mappoiselect;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.store.FetchCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.List;

/**
 * 一次上车点反查：大头针转圈，按大头针坐标向服务端要上车点和推荐点，
 * 回来后决定上车点（与推荐点重合的、服务端要求吸附的推荐点，或大头针处的地址），
 * 通知数据中心并刷新推荐点标注。只有最新的一次任务生效，更早的结果丢掉。
 */
public class DepartureLoadingTask {

    /**
     * 发起任务的控制器：任务只通过它读状态、回调结果。
     */
    interface Host {
        IDepartureParamModel getDepartureParam();

        int getLastLoadingTaskId();

        HpDepartureMarker getHpDepartureMarker();

        DepartureControllerType getControllerType();

        boolean isShowRecommendMarker();

        void dispatchOnDepartureLoading(LatLng latLng, String coordinateType);

        void dispatchOnFetchDepartureAddressFailed(LatLng latLng);

        void fetchDepartureLocation(DepartureLatLngInfo latLngInfo, FetchCallback<ReverseStationsInfo> callback);

        void updateRecommendDepartureMarks(RpcPoi adsorbPoint, String operation);
    }

    private final Host mHost;
    private final DepartureLatLngInfo mPin;
    /**
     * Compared with the host's last id, so the controller must set that id before starting this
     * task.
     */
    private final int mTaskId;
    private final boolean mMove2AdsorbPoint;
    /**
     * Passed on as the notify flag to notifyDepartureAddressChanged.
     */
    private final boolean mNeedNotify;

    DepartureLoadingTask(Host host, DepartureLatLngInfo pin, int taskId, boolean move2AdsorbPoint, boolean needNotify) {
        mHost = host;
        mPin = pin;
        mTaskId = taskId;
        mMove2AdsorbPoint = move2AdsorbPoint;
        mNeedNotify = needNotify;
    }

    /**
     * Short form that always notifies listeners.
     */
    public static void performNewTask(DepartureLatLngInfo latLngInfo, DepartureController controller,
                                      boolean isDeviant, int id, boolean move2AdsorbPoint) {
        performNewTask(latLngInfo, controller, isDeviant, id, move2AdsorbPoint, true);
    }

    /**
     * @param latLngInfo 要反查的坐标，null 时取地图中心
     * @param isDeviant 是否由用户拖动地图引起；反查本身与它无关
     * @param id 本次任务号，只有仍是控制器最新的任务号时结果才生效
     * @param move2AdsorbPoint 是否吸附到服务端标为吸附的推荐点
     */
    public static void performNewTask(DepartureLatLngInfo latLngInfo, final DepartureController controller,
                                      boolean isDeviant, int id, boolean move2AdsorbPoint, boolean needNotify) {
        // Without a controller or its departure parameters nothing starts and no callback fires.
        if (controller == null || controller.getDepartureParam() == null) {
            return;
        }
        // Adapts the controller to Host; most calls forward straight to it, with fixed answers
        // only for the controller type.
        Host host = new Host() {
            @Override
            public IDepartureParamModel getDepartureParam() {
                return controller.getDepartureParam();
            }

            @Override
            public int getLastLoadingTaskId() {
                return controller.getLastLoadingTaskId();
            }

            @Override
            public HpDepartureMarker getHpDepartureMarker() {
                return controller.getHpDepartureMarker();
            }

            @Override
            public DepartureControllerType getControllerType() {
                // Every task started here reports the DEPARTURE_V5 type, whatever the controller.
                return DepartureControllerType.DEPARTURE_V5;
            }

            @Override
            public boolean isShowRecommendMarker() {
                return controller.getRecommendDepartureController().isShowMarker();
            }

            @Override
            public void dispatchOnDepartureLoading(LatLng latLng, String coordinateType) {
                controller.dispatchOnDepartureLoading(latLng, coordinateType);
            }

            @Override
            public void dispatchOnFetchDepartureAddressFailed(LatLng latLng) {
                controller.dispatchOnFetchDepartureAddressFailed(latLng);
            }

            @Override
            public void fetchDepartureLocation(DepartureLatLngInfo info, FetchCallback<ReverseStationsInfo> callback) {
                // The request also carries the controller's current location, caller id and extra
                // business parameters, read when the request is sent.
                DepartureLocationStore.getInstance().fetchDepartureLocation(controller.getDepartureParam(), info,
                        controller.getCurrentLocation(), controller.getBusinessCallerId(),
                        controller.getBusinessExtendParams(), callback);
            }

            @Override
            public void updateRecommendDepartureMarks(RpcPoi adsorbPoint, String operation) {
                // Only the adsorb point is handed to the controller, which also applies snapping
                // by zoom level.
                controller.updateRecommendDepartureMarksAndAdsorbByLevel(adsorbPoint);
            }
        };
        // A null latLngInfo falls back to the marker's current position.
        DepartureLatLngInfo pin = latLngInfo != null ? latLngInfo : controller.getDepartureMarkerLatLng();
        new DepartureLoadingTask(host, pin, id, move2AdsorbPoint, needNotify).start();
    }

    void start() {
        // A task superseded before it starts, or with no coordinate, does nothing at all, not even
        // the loading animation.
        if (!isLatestTask() || mPin == null || mPin.latLng == null) {
            return;
        }
        final HpDepartureMarker marker = mHost.getHpDepartureMarker();
        if (marker != null) {
            marker.startLoadingAnimation();
        }
        mHost.dispatchOnDepartureLoading(mPin.latLng, mPin.coordinateType);
        // The operation is read when the request is sent, so the result is labelled with the
        // operation as it was then.
        final String operation = DepartureLocationStore.getInstance().getOperation();
        mHost.fetchDepartureLocation(mPin, new FetchCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo info) {
                // A stale result is dropped without touching the marker, since the newer task now
                // owns its animation.
                if (!isLatestTask()) {
                    return;
                }
                if (marker != null) {
                    marker.setNormal();
                }
                // A null result is treated like a failed request.
                if (info == null) {
                    mHost.dispatchOnFetchDepartureAddressFailed(mPin.latLng);
                    return;
                }
                handleResult(info, operation);
            }

            @Override
            public void onFail(int errorCode) {
                if (!isLatestTask()) {
                    return;
                }
                if (marker != null) {
                    marker.setNormal();
                }
                mHost.dispatchOnFetchDepartureAddressFailed(mPin.latLng);
            }
        });
    }

    private void handleResult(ReverseStationsInfo info, String operation) {
        DepartureLocationStore store = DepartureLocationStore.getInstance();
        // The raw result is stored before any notification, so listeners reading the store see it.
        store.setReverseResult(info);
        IDepartureParamModel param = mHost.getDepartureParam();

        RpcPoi adsorbPoint = null;
        // No adsorb point is chosen while recommend markers are hidden, so the pin position is
        // used.
        if (mHost.isShowRecommendMarker()) {
            // A recommend point at the pin's exact position wins; the server's adsorb flag is
            // consulted only when none matches and move2AdsorbPoint is set.
            adsorbPoint = findSameAddr(info.getRecStartPoints(), mPin.latLng);
            if (adsorbPoint == null && mMove2AdsorbPoint) {
                adsorbPoint = findRecommendAdsorbPoint(info.getRecStartPoints());
            }
        }
        if (adsorbPoint != null) {
            // The address moves to the adsorb point's coordinates, labelled "backend".
            LatLng latLng = new LatLng(adsorbPoint.base_info.lat, adsorbPoint.base_info.lng);
            store.notifyDepartureAddressChanged(info, latLng, adsorbPoint, info.specialPoiList, param.getBizId(),
                    mNeedNotify, operation, "backend", param.getDepartureType(), mHost.getControllerType());
        } else {
            // With no adsorb point the pin's own coordinate is kept, labelled "none".
            store.notifyDepartureAddressChanged(info, mPin.latLng, null, info.specialPoiList, param.getBizId(),
                    mNeedNotify, operation, "none", param.getDepartureType(), mHost.getControllerType());
        }
        // Runs after the notification, with null when nothing was adsorbed.
        mHost.updateRecommendDepartureMarks(adsorbPoint, operation);
    }

    private boolean isLatestTask() {
        // For example if the controller has moved on to task 5, a callback of task 4 is ignored.
        return mTaskId == mHost.getLastLoadingTaskId();
    }

    /**
     * 与 center 坐标相同的第一个推荐点，没有则 null。
     */
    public static RpcPoi findSameAddr(List<RpcPoi> pois, LatLng center) {
        return CommonPoiSelectUtil.findSameAddr(pois, center);
    }

    /**
     * 服务端标为吸附（is_recommend_absorb == 1）的第一个推荐点，没有则 null。
     */
    public static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> pois) {
        // Null entries and entries without base_info are skipped; the first flagged point in list
        // order is returned.
        if (pois == null) {
            return null;
        }
        for (RpcPoi poi : pois) {
            if (poi != null && poi.base_info != null && poi.base_info.is_recommend_absorb == 1) {
                return poi;
            }
        }
        return null;
    }
}
