/*
 * Wraps one marker view shown on the map for POI selection. The static addMarker builds the
 * wrapper view from the config's confirm mode and context, initializes it with the chosen
 * MarkerType and adds it to the config's map with the factors 0.5 and 1.0. It then starts the
 * view's bar animation. Instance methods forward jump, loading and normal-state requests to that
 * view. removeMarker only asks the config's map to refresh and does not touch any marker instance.
 */
package com.didi.sdk.map.common.base.model;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.widget.CommonPoiSelectMarkerView;
import com.didi.sdk.map.common.base.widget.CommonPoiSelectMarkerWrapperView;

public class HpCommonPoiMarker {

    private static final String TAG = HpCommonPoiMarker.class.getSimpleName();

    /**
     * 获取marker对象
     */
    public CommonPoiSelectMarkerWrapperView getMarker() {
        return mCommonPoiSelectMarkerWrapperView;
    }

    public void startJumpAnimation(CommonPoiSelectMarkerView.AnimationFinishListener listener) {
        if (mCommonPoiSelectMarkerWrapperView != null) {
            mCommonPoiSelectMarkerWrapperView.startJump(listener);
        }
    }

    public void startLoadingAnimation() {
        if (mCommonPoiSelectMarkerWrapperView != null) {
            mCommonPoiSelectMarkerWrapperView.startLoading();
        }
    }

    public void setNormal() {
        if (mCommonPoiSelectMarkerWrapperView != null) {
            mCommonPoiSelectMarkerWrapperView.setNormal();
        }
    }

    public enum MarkerType {
        /**
         * 可选类型
         */
        TYPE_NORMAL,
        TYPE_VERSION_60,
    }

    private CommonPoiSelectMarkerWrapperView mCommonPoiSelectMarkerWrapperView = null;

    private CommonSelectorParamConfig mConfig;

    public static HpCommonPoiMarker addMarker(CommonSelectorParamConfig config, LatLng latLng,
                                                MarkerType type) {
        // Returns null instead of a marker when there is no config or no context, so callers must
        // check the result.
        if (config == null || config.getContext() == null) {
            return null;
        }

        HpCommonPoiMarker carHpMarker = new HpCommonPoiMarker();

        carHpMarker.mConfig = config;

        carHpMarker.mCommonPoiSelectMarkerWrapperView =
                new CommonPoiSelectMarkerWrapperView(config.getPoiConfirmMode(), config.getContext());
        carHpMarker.mCommonPoiSelectMarkerWrapperView.initView(type);
        config.getMap().addView(carHpMarker.mCommonPoiSelectMarkerWrapperView, 0.5f, 1.0f);

        carHpMarker.mCommonPoiSelectMarkerWrapperView.animateBar();

        return carHpMarker;
    }

    public static void removeMarker(CommonSelectorParamConfig config) {
        if (config != null) {
            config.getMap().refreshMapView();
        }
    }

    /**
     * Returns the view's current height, or 0 when there is no view.
     */
    public int getMakerHeight() {
        if (mCommonPoiSelectMarkerWrapperView != null) {
            return mCommonPoiSelectMarkerWrapperView.getHeight();
        } else {
            return 0;
        }
    }

    /**
     * Private, so addMarker is the only way to get an instance, and it always assigns the view
     * before returning one; every instance handed out therefore has a non-null view.
     */
    private HpCommonPoiMarker() {
    }

    private boolean doingLoadingAnim = false;
}
