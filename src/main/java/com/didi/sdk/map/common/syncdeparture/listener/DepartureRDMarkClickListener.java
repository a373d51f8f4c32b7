/*
 * Handles a tap on a recommended pickup-point marker. The base listener handles the click first,
 * then the rest of the work is posted to the UI thread. There, the marker's address is pushed to
 * the shared departure store as the new departure, and the map camera moves to the marker's
 * coordinates. The pin plays an adsorb animation toward the marker only when its view is of the
 * normal type.
 */
package com.didi.sdk.map.common.syncdeparture.listener;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.model.HpCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.BaseDefaultRDMarkClickListener;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.base.widget.CommonPoiSelectMarkerWrapperView;
import com.didi.sdk.map.common.syncdeparture.SyncDepartureLocationStore;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureConstant;
import com.didi.sdk.util.UiThreadHandler;

public class DepartureRDMarkClickListener extends BaseDefaultRDMarkClickListener {


    /**
     * Kept alongside the config handed to the superclass; only its map is read here.
     */
    private CommonSelectorParamConfig mConfig;

    public DepartureRDMarkClickListener(CommonSelectorParamConfig config, HpCommonPoiMarker pinMarker) {
        super(config, pinMarker);
        this.mConfig = config;
    }

    @Override
    public void onClick(final CommonRecommendPoiMarker rdMarker) {
        // The base handling runs right away, while the departure update is posted and so runs only
        // after this method has returned.
        super.onClick(rdMarker);
        // 在主线程处理点击
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                handleMarkerClick(rdMarker);
            }
        });

    }

    //处理标注物的点击事件
    private void handleMarkerClick(CommonRecommendPoiMarker rdMarker) {
        // A null marker skips the departure update, the camera move and the animation alike.
        if (null == rdMarker) {
            return;
        }
        LatLng rdLatLng = new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
        String currentLang = LocaleCodeHolder.getInstance().getCurrentLang();
        // The second argument is true here, while start-marker taps pass false; both tag the
        // change as a recommended-point click coming from the frontend.
        SyncDepartureLocationStore.getInstance().notifyDepartureAddressChanged(rdMarker.getAddress(), true, rdLatLng, currentLang, DepartureConstant.CLICK_REC_POINT, "frontend");

        rdMarker.getAddress();
        // 地图动画到点击的marker位置
        PinActionUtil.animateCamera(mConfig.getMap(), rdLatLng);

        if(mPinMarker != null) {
            CommonPoiSelectMarkerWrapperView markerWrapperView = mPinMarker.getMarker();
            // The pin animates only when it has a view and that view is of the normal type; 500L
            // is handed to the helper unchanged.
            if (markerWrapperView != null && markerWrapperView.mDepartureType == HpCommonPoiMarker.MarkerType.TYPE_NORMAL) {
                PinActionUtil.startAdsorbRecommendAnimation(mConfig.getMap(), mPinMarker, rdMarker, 500L);
            }
        }
    }

}
