/*
 * Runs one reverse lookup for a pin position and applies its outcome to SearchLocationStore and
 * the controller's map layers. performNewTask builds the task and calls start. start first tries
 * to match the pin against local recommended points and the stored destination, notifying with
 * source "frontend"; only when neither matches does it fall through to the network request. On
 * success, checkDistance passes the result to handleDistanceLegal, which snaps the destination in
 * three tiers. On failure, the store is cleared and the map layers are removed. Every step
 * compares taskId with the controller's last loading task id, so a superseded task stops at its
 * next step.
 */
package com.didi.sdk.map.common.search;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.model.CommonLatLngInfo;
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

/***
 * 地址反查相关任务
 * */
public class SearchLoadingTask {
    private final String TAG = SearchLoadingTask.class.getSimpleName();
    /**
     * The owning controller supplies the config, the marker, the fence and map-element
     * controllers, and the latest task id that every step compares against.
     */
    private SearchController mSearchController;
    private CommonLatLngInfo pinLatLng;
    private CommonSelectorParamConfig mDestinationConfig;
    private int bizId;
    /**
     * This is the task's identity. Once the controller's last loading task id differs from it,
     * each remaining step of this task returns without effect.
     */
    private int taskId;
    /**
     * This flag is passed to the store's notifications after a lookup. The constructor always
     * overwrites this default.
     */
    private boolean mNeedNotify = true;

    /**
     * Nothing is created when the controller or its config is missing, so the constructor can use
     * the config without further checks.
     */
    public static void performNewTask(CommonLatLngInfo pinLatLng, SearchController controller, boolean forceRegeocode, int taskId, boolean needNotify) {
        if (controller != null && controller.getParamConfig() != null) {
            new SearchLoadingTask(pinLatLng, controller, taskId, forceRegeocode, needNotify).start();
        }
    }

    private SearchLoadingTask(CommonLatLngInfo pinLatLng, SearchController searchController, int taskId, boolean forceRegeocode, boolean needNotify) {
        this.mSearchController = searchController;
        this.taskId = taskId;

        if (mSearchController != null) {
            mDestinationConfig = mSearchController.getParamConfig();
            this.bizId = mDestinationConfig.getBizId();
        }

        // A null pin falls back to the map's centre marker position, so the task always has
        // coordinates to look up.
        this.pinLatLng = pinLatLng == null ? CommonPoiSelectUtil.getCenterMarkerLatLng(mDestinationConfig.getMap()) : pinLatLng;

        this.mNeedNotify = needNotify;

        // forceRegeocode can only raise the flag. For example, needNotify false with
        // forceRegeocode true gives true, while forceRegeocode false keeps needNotify as passed.
        if (forceRegeocode) {
            this.mNeedNotify = true;
        }
    }

    private void start() {
        // 如果在反查中间又有新的任务了,那么本次任务不执行了
        if (!isLatestTask()) {
            return;
        }

        // Either local match below sets this to false. The network lookup starts only when neither
        // matches.
        boolean needReverse = true;

        // 不是推荐下车点，需要匹配是否是推荐点
        if (CommonPoiSelectUtil.isSameLanguage(SearchLocationStore.getInstance().getCurrentStoreLang()) && !SearchLocationStore.getInstance().isSugOrRecOperation()) {

            // Local matching is tried only when the stored language is current and the operation
            // did not come from a suggestion or recommendation. Otherwise the lookup always runs.
            List<RpcPoi> listRec = SearchLocationStore.getInstance().getRecommendDestinationAddressList();
            RpcPoi rpcPoi = CommonPoiSelectUtil.findSameAddr(listRec, pinLatLng.latLng);
            if (rpcPoi != null) {
                // A recommended point found at the pin is reported as recommended, with source
                // "frontend", and no server request is made.
                SearchLocationStore.getInstance().notifyDestinationAddressChanged(
                        rpcPoi, true, pinLatLng.latLng,
                        LocaleCodeHolder.getInstance().getCurrentLang(),
                        SearchLocationStore.getInstance().getOperation(), "frontend");
                Logger2.log(TAG, "task_start_asborb_recommend same point move to %s", rpcPoi);
                Logger.t(TAG).i("推荐点不需要反查");
                needReverse = false;
            }
            // This check runs even after a recommended match. When the pin matches both, two
            // notifications are sent, and the stored destination's one comes last.
            CommonAddressResult commonAddressResult = SearchLocationStore.getInstance().getDestinationAddress();
            if (commonAddressResult != null) {
                RpcPoi rpcAddrPoi = commonAddressResult.getAddress();
                // When the pin sits exactly on the stored destination, that address and its
                // recommended flag are reported again unchanged.
                if (rpcAddrPoi.base_info != null && LatLngUtil.isSameLatLng(pinLatLng.latLng, new LatLng(rpcAddrPoi.base_info.lat, rpcAddrPoi.base_info.lng))) {
                    SearchLocationStore.getInstance().notifyDestinationAddressChanged(rpcAddrPoi, commonAddressResult.isRecommendPoi(),
                            pinLatLng.latLng, LocaleCodeHolder.getInstance().getCurrentLang(),
                            SearchLocationStore.getInstance().getOperation(),
                            "frontend");
                    Logger2.log(TAG, "task_start_destination same point move to %s", rpcAddrPoi);
                    Logger.t("searchController").i("非推荐点不需要反查");
                    needReverse = false;
                }
            }
        }

        if (needReverse) {
            reverseDestinationLocation();
        }
    }

    private void reverseDestinationLocation() {
        // The operation and the suggested POI are read before the request. The callbacks therefore
        // report the operation that started this lookup, even if the store's operation changes
        // while the request is in flight.
        final String op = SearchLocationStore.getInstance().getOperation();
        final RpcPoi poi = SearchLocationStore.getInstance().getSugRpcPoi();

        // 如果在反查中间又有新的任务了,那么即使反查成功也不要执行了
        if (!isLatestTask()) {
            Logger.t(TAG).i("isLatestTask == false return.--op==" + op);
            return;
        }

        // The loading animation starts here and is reset to normal in both callbacks, but only
        // while this task is still the latest. A stale task leaves the marker to the newer task.
        if (mSearchController.getHpCommonPoiMarker() != null) {
            mSearchController.getHpCommonPoiMarker().startLoadingAnimation();
        }

        reverseDestinationLocation(new FetchCallback<DestinationPointInfo>() {
            @Override
            public void onSuccess(DestinationPointInfo address) {

                // The task id is checked again because another task may have started while the
                // request was pending.
                if (!isLatestTask()) {
                    Logger2.log(TAG, "isLatestTask2 == false return");
                    return;
                }

                if (mSearchController.getHpCommonPoiMarker() != null) {
                    mSearchController.getHpCommonPoiMarker().setNormal();
                }

                // The triggering operation is recorded on the controller in both callbacks, before
                // any notification is sent.
                mSearchController.triggerRgoOperation = op;
                Logger2.log(TAG, "onSuccess handleDistancelegal op=" + op);
                checkDistance(op, poi, address);
            }

            @Override
            public void onFail(int errno) {
                // The error is logged before the staleness check, so failures of superseded tasks
                // still appear in the log.
                Logger2.error(TAG, "reverseDestinationLocation failed error code %d", errno);
                if (!isLatestTask()) {
                    return;
                }

                mSearchController.triggerRgoOperation = op;

                if (mSearchController.getHpCommonPoiMarker() != null) {
                    mSearchController.getHpCommonPoiMarker().setNormal();
                }

                // The store is cleared before the event carrying the pin coordinates and the
                // operation under "operation_key" goes out. The recommended marks, the fence and
                // the map elements are removed after the event.
                SearchLocationStore.getInstance().clear();

                Logger2.log(TAG, "reverseDestinationLocation onFail op=" + op);
                DefaultEvent event = new DefaultEvent("com.didi.passenger.ACTION_MODIFY_DESTINATION_ADDRESS",
                        2, pinLatLng.latLng);
                Bundle b = new Bundle();
                b.putString("operation_key", op);
                event.setData(b);

                SearchLocationStore.getInstance().dispatchEvent(event);
                // 移除推荐点
                mSearchController.getCommonRecommendMarkerController().removeRecommendMarks();
                // 移除禁停围栏
                mSearchController.getCommonFenceController().removeFence();
                // 移除地图元素
                mSearchController.getSearchMapElementController().removeAllElements();
            }
        });
    }

    /**
     * Applies a lookup result. It stores the result and draws or removes the no-parking fence,
     * then picks where the destination snaps: first a recommended end point at the exact pin,
     * otherwise the first recommended point flagged for absorbing, otherwise the pin itself.
     */
    public void handleDistanceLegal(String op, RpcPoi poi, DestinationPointInfo destinationPointInfo) {

        if (!isLatestTask()) {
            Logger2.log(TAG, "handleDistanceLlegal taskid is same operation: " + op);
            return;
        }

        // The result is stored even when null. Every later step needs a non-null result and is
        // skipped otherwise.
        SearchLocationStore.getInstance().setReverseResult(destinationPointInfo);
        if (destinationPointInfo != null) {

            Logger2.log(TAG, "handleDistanceLlegal end:%s recend:%s", destinationPointInfo.getRecDropOffAddress() == null ? "no_end"
                    : destinationPointInfo.getRecDropOffAddress(), CommonPoiSelectUtil.getLogStr(destinationPointInfo.recEndPoints));

            // 禁停围栏展示
            mSearchController.getCommonFenceController().fenceDrawOrRemove(destinationPointInfo.dropOffFenceInfoArray);
            // 禁停地图元素
            mSearchController.getSearchMapElementController().addProhibitedMapElement();

            // 终点的吸附
            // 本次反查的点与推荐终点中的某个点相同
            RpcPoi rpcPoi = CommonPoiSelectUtil.findSameAddr(destinationPointInfo.getRecEndPoints(), pinLatLng.latLng);

            // On an exact match, the address is reported at the pin with source "backend", and the
            // recommended marks are refreshed around that point.
            if (rpcPoi != null) {
                SearchLocationStore.getInstance()
                        .notifyDestinationAddressChanged(destinationPointInfo, pinLatLng.latLng, rpcPoi, bizId, mNeedNotify, op, "backend");

                Logger2.log(TAG, "handleDistanceLegal just_same_absorb move to " + rpcPoi);
                mSearchController.updateRecommendDestinationMarksAndAdsorbByLevel(rpcPoi, op);
                return;
            }

            // 本次反查的点与推荐终点都不相同 属于 absorb_by_server
            Logger2.log(TAG, "absorb control by server is true");

            // This list is read from the store after setReverseResult, not from
            // destinationPointInfo directly.
            List<RpcPoi> destinationRecommendList = SearchLocationStore.getInstance().getRecommendDestinationAddressList();
            RpcPoi recRpcPoi = findRecommendAdsorbPoint(destinationRecommendList);

            if (recRpcPoi != null) {
                // In this case the destination moves to the flagged point's own coordinates
                // instead of the pin. For example, a pin dropped near a flagged point snaps to
                // that point's lat/lng.
                LatLng adsorbLatLng = new LatLng(recRpcPoi.base_info.lat, recRpcPoi.base_info.lng);

                SearchLocationStore.getInstance()
                        .notifyDestinationAddressChanged(destinationPointInfo, adsorbLatLng, recRpcPoi, bizId, mNeedNotify, op, "backend");
                Logger2.log(TAG, "handleDistanceLlegal absorb_by_server move to " + recRpcPoi);
                mSearchController.updateRecommendDestinationMarksAndAdsorbByLevel(recRpcPoi, op);
                return;
            }

            /*
             * 无相关终点吸附
             * */
            moveOrNotifyGeoResult(destinationPointInfo, op);
            // The drop-off address is read after moveOrNotifyGeoResult, so when present, the
            // coordinates logged are already the pin's.
            RpcPoi departureAddress = destinationPointInfo.getRecDropOffAddress();
            Logger2.log(TAG, "handleDistanceLlegal no_absorb move to " + departureAddress);

            mSearchController.updateRecommendDestinationMarksAndAdsorb(
                    recRpcPoi, null, true, null);
        }
    }

    /**
     * Announces loading at the pin with its coordinate type, then has the store fetch with this
     * task's config. With no controller it returns without ever calling the callback.
     */
    public void reverseDestinationLocation(FetchCallback<DestinationPointInfo> callback) {
        if (mSearchController == null) {
            return;
        }
        mSearchController.dispatchOnDestinationLoading(pinLatLng.latLng, pinLatLng.coordinateType);
        SearchLocationStore.getInstance().fetchDestinationPoiInfor(mDestinationConfig, pinLatLng, callback);
    }

    /**
     * This staleness check gates the success result; handleDistanceLegal checks again on its own.
     */
    private void checkDistance(String op, RpcPoi poi, DestinationPointInfo destinationPointInfo) {

        if (!isLatestTask()) {
            Logger2.log(TAG, "checkDistance taskid is same operation: " + op);
            return;
        }

        handleDistanceLegal(op, poi, destinationPointInfo);
    }

    /**
     * Formats the result for the log: one line per non-null recommended end point, or
     * "no_rec_start" when the list is empty.
     */
    private void logRecEnds(DestinationPointInfo destinationPointInfo) {
        RpcPoi recEnd = destinationPointInfo.getRecDropOffAddress();
        List<RpcPoi> recEnds = destinationPointInfo.recEndPoints;
        String recEndLog = "";
        if (!CollectionUtil.isEmpty(recEnds)) {
            StringBuilder builder = new StringBuilder();
            for (RpcPoi poi : recEnds) {
                if (poi != null) {
                    builder.append(poi.toString());
                    builder.append("\n");
                }
            }
            recEndLog = builder.toString();
        } else {
            recEndLog = "no_rec_start";
        }
        Logger2.log(TAG, "handleDistanceLlegal end:%s recend:%s", recEnd == null ? "no_end" : recEnd.toString(), recEndLog);
    }

    private void moveOrNotifyGeoResult(DestinationPointInfo destinationPointInfo, String op) {
        // When a drop-off address exists, its coordinates are overwritten with the pin, so the
        // notified address sits exactly where the pin is.
        if (destinationPointInfo.getRecDropOffAddress() != null) {
            destinationPointInfo.getRecDropOffAddress().base_info.lat = pinLatLng.latLng.latitude;
            destinationPointInfo.getRecDropOffAddress().base_info.lng = pinLatLng.latLng.longitude;
        }

        //移图,更新终点
        SearchLocationStore.getInstance()
                .notifyDestinationAddressChanged(destinationPointInfo, pinLatLng.latLng, null, bizId, mNeedNotify, op, "none");
        // The camera is animated only when its target differs from the pin, so a map already
        // centred there is not moved again.
        if (!LatLngUtil.isSameLatLng(pinLatLng.latLng, mDestinationConfig.getMap().getCameraPosition().target)) {
            PinActionUtil.animateCamera(mDestinationConfig.getMap(), pinLatLng.latLng);
        }
    }

    /**
     * Returns the first entry, in list order, whose base_info.is_recommend_absorb equals 1. A null
     * or empty list, or a list with no flagged entry, gives null.
     */
    static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> destinationRecommendList) {

        if (destinationRecommendList != null && ! destinationRecommendList.isEmpty()) {
            for (RpcPoi rpcPoi: destinationRecommendList) {
                if (1 == rpcPoi.base_info.is_recommend_absorb) {
                    return rpcPoi;
                }
            }
        }

        return null;
    }

    /**
     * 判断当前任务是否是最新的任务
     */
    private boolean isLatestTask() {
        // A task counts as current only while the controller's last loading task id still equals
        // its own id.
        return this.taskId == mSearchController.getLastLoadingTaskId();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
