/*
 * Handles taps on recommended-point markers on the destination map. After the base class has
 * handled a tap, it posts work to the UI thread that makes the tapped POI the destination through
 * DestinationLocationStore, with operation "click_poi" and absorb "frontend". That work then
 * animates the camera to the POI and, for a normal pin, plays the adsorb animation. getBestLevel
 * computes a zoom that fits all recommended markers around a position with the default destination
 * padding.
 */
package com.didi.sdk.map.common.destination;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds2;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.Padding2;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.model.HpCommonPoiMarker;
import com.didi.sdk.map.common.base.recommend.BaseDefaultRDMarkClickListener;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.PinActionUtil;
import com.didi.sdk.map.common.base.widget.CommonPoiSelectMarkerWrapperView;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.PoiBaseLog;

import java.util.ArrayList;
import java.util.List;

public class DestinationRDMarkClickListener extends BaseDefaultRDMarkClickListener {

    private CommonSelectorParamConfig mConfig;
    private DestinationController destinationController;

    public DestinationRDMarkClickListener(CommonSelectorParamConfig configInfoInput, HpCommonPoiMarker markerInput,DestinationController destinationController) {
        super(configInfoInput, markerInput);
        this.mConfig = configInfoInput;
        this.destinationController = destinationController;
    }

    /**
     * The base handling runs first. The destination update is posted, so it runs later on the UI
     * thread, not inside this call.
     */
    @Override
    public void onClick(final CommonRecommendPoiMarker bubbleRdMarker) {
        super.onClick(bubbleRdMarker);
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                handleMarkerClick(bubbleRdMarker);
            }
        });
    }

    /**
     *  点击推荐点后更新终点并移动地图
     */
    private void handleMarkerClick(CommonRecommendPoiMarker bubbleRdMarker) {
        // A null marker is ignored. The marker's address and its base_info must not be null,
        // because both are dereferenced.
        if ( bubbleRdMarker == null){
            return;
        }
        LatLng   position = new LatLng(bubbleRdMarker.getAddress().base_info.lat, bubbleRdMarker.getAddress().base_info.lng);
        // The store dispatches ACTION_MODIFY_DESTINATION_ADDRESS with the tapped POI as input,
        // before the camera moves.
        DestinationLocationStore.getInstance().notifyDestinationAddressChanged(bubbleRdMarker.getAddress(), true, position, mConfig.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang(),"click_poi", "frontend");
        RpcPoi startAddress = bubbleRdMarker.getAddress();
        PoiBaseLog.log("destinationtask", "rdmarkeronclick click_rec move to %s", null == startAddress ? "no_start" : startAddress.toString());
        PinActionUtil.animateCamera(mConfig.getMap(), position, true);
        if (mPinMarker != null) {
            CommonPoiSelectMarkerWrapperView markerView = mPinMarker.getMarker();
            if (markerView != null) {
                // Only a TYPE_NORMAL pin plays the 500 ms adsorb animation toward the tapped
                // marker.
                if (markerView.mDepartureType == HpCommonPoiMarker.MarkerType.TYPE_NORMAL) {
                    PinActionUtil.startAdsorbRecommendAnimation(mConfig.getMap(), mPinMarker, bubbleRdMarker, 500L);
                }
            }
        }
    }

    /**
     * Returns -1 when there is no recommend-marker controller, when no marker has a map wrapper,
     * or when the map returns no camera position. Markers without a wrapper are skipped.
     */
    public float getBestLevel(LatLng position) {
        float zoom = -1;
        if ( destinationController.getCommonRecommendMarkerController() != null){
            List<CommonRecommendPoiMarker> rdMarkers =  destinationController.getCommonRecommendMarkerController().getRecommendMarkers();
            List<MapElement> fitElements = new ArrayList<>();
            List<LatLng> fitLatlngs = new ArrayList<>();
            LatLngBounds2.LatLngBoundsBuilder builder = new LatLngBounds2.LatLngBoundsBuilder();
            if (!CollectionUtils.isEmpty(rdMarkers)) {
                for (CommonRecommendPoiMarker rdMarker : rdMarkers) {
                    MapMarker mapMaker = rdMarker.getMarkerWrapper();
                    if (null != mapMaker) {
                        builder.include(mapMaker.getPosition());
                        fitLatlngs.add(mapMaker.getPosition());
                        fitElements.add(mapMaker);
                    }
                }
            }
            if (!CollectionUtils.isEmpty(fitElements)) {
                Padding2 padding = CommonPoiSelectUtil.getDestinationDefaultPadding(mConfig.getContext());
                // The map computes the camera that fits every collected marker within the padding,
                // centred on the given position. Only its zoom is returned.
                CameraPosition2 bestCameraPosition = mConfig.getMap().calculateZoomToSpanLevelForElements(fitElements,
                        fitLatlngs, padding.left, padding.right, padding.top, padding.bottom, position);
                if ( null != bestCameraPosition){
                    zoom = (float)bestCameraPosition.zoom;
                }
            }
        }

         CommonPoiSelectUtil.getDestinationDefaultPadding(mConfig.getContext());
        return zoom;
    }
}
