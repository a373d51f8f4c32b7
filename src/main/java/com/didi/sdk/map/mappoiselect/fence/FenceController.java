/*
 * Draws and hides the departure-selection fence on top of the common fence controller, with an
 * extra on/off switch. Every static helper here looks up the fence currently held by
 * DepartureLocationStore at call time and passes it to the matching CommonFenceController static,
 * so the results follow the latest reverse-lookup result without the caller passing a fence.
 */
package com.didi.sdk.map.mappoiselect.fence;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.map.common.base.fence.CommonFenceController;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.List;

/**
 * 上车点选点的围栏：画法与通用围栏相同，静态判断都针对上车点数据中心当前的围栏。
 */
public class FenceController extends CommonFenceController {

    /**
     * Starts enabled. Besides being reported through isFenceEnable, it only gates showFence;
     * fenceDrawOrRemove ignores it.
     */
    private boolean fenceEnable = true;

    public FenceController(IDepartureParamModel param) {
        // Config is built from the host param's context, map, business id and acckey, with null
        // for the builder's fifth argument.
        super(new CommonSelectorParamConfig.Builder(param.getContext(), param.getMap(),
                param.getBizId(), param.getAcckey(), null).build());
    }

    /**
     * Reads the store each time, so two calls can see different fences if a lookup lands in
     * between.
     */
    private static FenceInfo currentFence() {
        return DepartureLocationStore.getInstance().getCurrentFenceInfo();
    }

    public static boolean isFenceMustAbsorb() {
        return isFenceMustAbsorb(currentFence());
    }

    public static boolean isinFenceCondition() {
        return isinFenceCondition(currentFence());
    }

    /**
     * 让当前围栏整个落在可视区内的缩放级别，最大 18；没有围栏时为 -1。
     */
    public static float getBestLevelInFenceController(Map map, LatLng position, Padding2 padding) {
        // A minimum level of 0f means no lower bound is applied.
        return getBestLevelInFenceController(0f, map, position, padding, currentFence());
    }

    /**
     * 同上，但不低于 minLevel。
     */
    public static float getBestLevelInFenceControllerVersion(float minLevel, Map map, LatLng position, Padding2 padding) {
        return getBestLevelInFenceController(minLevel, map, position, padding, currentFence());
    }

    /**
     * 画出或去掉上车点围栏，同时按列表重画附加围栏（列表为空则去掉它们）。
     */
    public void fenceDrawOrRemove(FenceInfo fence, List<FenceInfo> additionalFences) {
        // The main fence is handled first, then the additional fence list is redrawn from the
        // given list.
        fenceDrawOrRemove(fence);
        drawAdditionalFencelist(additionalFences);
    }

    public void showFence() {
        // When disabled, this does nothing; a fence already on the map is not removed here.
        if (fenceEnable) {
            showFence(currentFence());
        }
    }

    @Override
    public boolean isFenceEnable() {
        return fenceEnable;
    }

    public void setFenceEnable(boolean enable) {
        this.fenceEnable = enable;
    }
}
