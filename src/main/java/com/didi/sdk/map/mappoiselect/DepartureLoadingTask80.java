/*
 * Starts one departure reverse-lookup for the 8.0 home-page controller. It builds a
 * DepartureLoadingTask.Host over a DepartureController80 and runs a new DepartureLoadingTask with
 * the pin position and task id. Except for the constant controller type, each Host method calls
 * the controller when the task invokes it, so values are live rather than captured up front. The
 * network request uses the store's fetchDepartureLocation60 entry, the same one the 6.0 path uses.
 * Recommend marks are updated by the controller's zoom-level-aware method. A null controller or a
 * null departure param means no task is created.
 */
package com.didi.sdk.map.mappoiselect;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.store.FetchCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

/**
 * 8.0 版首页的上车点反查：流程同 DepartureLoadingTask，请求走 6.0 起的接口，
 * 推荐点按围栏缩放级别刷新。
 */
public class DepartureLoadingTask80 {

    /**
     * Convenience overload: the same lookup, always with needNotify true.
     */
    public static void performNewTask(DepartureLatLngInfo latLngInfo, DepartureController80 controller,
                                      boolean isDeviant, int id, boolean move2AdsorbPoint) {
        performNewTask(latLngInfo, controller, isDeviant, id, move2AdsorbPoint, true);
    }

    /**
     * 参数同 DepartureLoadingTask.performNewTask。
     */
    public static void performNewTask(DepartureLatLngInfo latLngInfo, final DepartureController80 controller,
                                      boolean isDeviant, int id, boolean move2AdsorbPoint, boolean needNotify) {
        // Guard clause: without a controller and its param, the host could not answer the task's
        // calls, so the method returns before building anything.
        if (controller == null || controller.getDepartureParam() == null) {
            return;
        }
        // Host adapter over the 8.0 controller; it only delegates and keeps no fields.
        DepartureLoadingTask.Host host = new DepartureLoadingTask.Host() {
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
                // Marks results from this task as belonging to the 8.0 controller type.
                return DepartureControllerType.DEPARTURE_V8;
            }

            @Override
            public boolean isShowRecommendMarker() {
                // Evaluated whenever the task asks, so it follows the recommend controller's
                // current show flag.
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
                // The 8.0 controller still calls fetchDepartureLocation60. All request inputs are
                // pulled from the controller at fetch time.
                DepartureLocationStore.getInstance().fetchDepartureLocation60(controller.getDepartureParam(), info,
                        controller.getCurrentLocation(), controller.getBusinessCallerId(),
                        controller.getBusinessExtendParams(), callback);
            }

            @Override
            public void updateRecommendDepartureMarks(RpcPoi adsorbPoint, String operation) {
                // Recommend marks are redrawn around the adsorb point using the controller's
                // level-aware method, with the operation string passed through unchanged.
                controller.updateRecommendDepartureMarksAndAdsorbByLevel(adsorbPoint, operation);
            }
        };
        // A null latLngInfo falls back to the controller's current departure-marker position.
        DepartureLatLngInfo pin = latLngInfo != null ? latLngInfo : controller.getDepartureMarkerLatLng();
        // Each call creates and starts its own DepartureLoadingTask, passing the id and the notify
        // flag through.
        new DepartureLoadingTask(host, pin, id, move2AdsorbPoint, needNotify).start();
    }
}
