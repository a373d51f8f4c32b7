/*
 * Handles a tap on a recommended-destination marker. After the base handler runs, the rest of the
 * work is posted to the UI thread. There it records the marker's POI as the selected destination
 * in SearchLocationStore (operation "click_poi", absorb "frontend"), moves the camera to that
 * point, and for a normal-type pin plays a 500 ms animation drawing the pin to the marker.
 */
package com.didi.sdk.map.common.search;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.model.HpCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.BaseDefaultRDMarkClickListener;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.base.widget.CommonPoiSelectMarkerWrapperView;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.model.RpcPoi;

public class SearchRDMarkClickListener extends BaseDefaultRDMarkClickListener {
    private SearchController searchController;
    private CommonSelectorParamConfig mConfig;

    public SearchRDMarkClickListener(CommonSelectorParamConfig config, HpCommonPoiMarker pinMarker, SearchController searchController) {
        super(config, pinMarker);
        mConfig = config;
        this.searchController = searchController;
    }

    @Override
    public void onClick(final CommonRecommendPoiMarker rdMarker) {
        // handle marker click
        super.onClick(rdMarker);
        // Deferred through the UI thread handler instead of running inline, so the store update,
        // camera move and animation happen on that thread.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                handleMarkerClick(rdMarker);
            }
        });
    }

    private void handleMarkerClick(CommonRecommendPoiMarker rdMarker) {
        if (rdMarker == null) {
            return;
        }
        // Only the marker is checked for null; its address and base_info are assumed present when
        // the coordinates are read.
        LatLng latLng = new LatLng(rdMarker.getAddress().base_info.lat, rdMarker.getAddress().base_info.lng);
        SearchLocationStore.getInstance().notifyDestinationAddressChanged(rdMarker.getAddress(), true, latLng, LocaleCodeHolder.getInstance().getCurrentLang(), "click_poi", "frontend");
        RpcPoi startPoi = rdMarker.getAddress();
        Logger2.log("SearchRDMarkClickListener", "rdmarkeronclick click_rec move to %s", startPoi == null ? "no_start" : startPoi.toString());
        PinActionUtil.animateCamera(mConfig.getMap(), latLng, true);
        if (mPinMarker != null) {
            CommonPoiSelectMarkerWrapperView pinMarkerWrapView = mPinMarker.getMarker();
            // The adsorb animation runs only when the pin view exists and is of the normal type;
            // other pin types only get the camera move.
            if (pinMarkerWrapView != null && HpCommonPoiMarker.MarkerType.TYPE_NORMAL == pinMarkerWrapView.mDepartureType) {
                PinActionUtil.startAdsorbRecommendAnimation(mConfig.getMap(), mPinMarker, rdMarker, 500L);
            }
        }
    }

}
