/*
 * Handles a tap on the start-point marker by posting the work to the UI thread. There, the tapped
 * POI becomes the new departure in the shared location store, and the camera animates to the POI's
 * coordinates.
 */
package com.didi.sdk.map.common.syncdeparture.listener;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.syncdeparture.SyncDepartureLocationStore;
import com.didi.sdk.map.common.syncdeparture.element.DepartureMapElementController;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureConstant;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.model.RpcPoi;

/**
 * 起点标注物Maker的点击事件
 */
public class DepartureStartMarkClickListener implements DepartureMapElementController.OnSMarkClickListener {

    /**
     * Supplies the map that the camera animation targets.
     */
    private CommonSelectorParamConfig mConfig;

    public DepartureStartMarkClickListener(CommonSelectorParamConfig config) {
        this.mConfig = config;
    }

    @Override
    public void onClick(final RpcPoi poi) {
        // 在主线程处理点击
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                handleMarkerClick(poi);
            }
        });
    }

    //处理标注物的点击事件
    private void handleMarkerClick(RpcPoi poi) {
        // The coordinates come from base_info, so a null POI or a POI without base_info leaves
        // both the departure and the camera unchanged.
        if (null == poi || null == poi.base_info) {
            return;
        }

        LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
        String currentLang = LocaleCodeHolder.getInstance().getCurrentLang();
        // Unlike the recommended-marker listener, this call passes false as the second argument,
        // while the operation tag is the same click_poi value.
        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(poi, false, latLng, currentLang, DepartureConstant.CLICK_REC_POINT, "frontend");

        // 地图动画到点击的marker位置
        PinActionUtil.animateCamera(mConfig.getMap(), latLng);
    }

}
