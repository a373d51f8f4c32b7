/*
 * Draws the passenger's wait-for-response map scene. Both address markers are published as
 * "event_show_map_marker" events for other components to draw. The map is then either tilted, or a
 * radar animation and a title marker are started around the pickup point. The two list-returning
 * methods first publish "event_remove_all_marker" and read optional overrides from a
 * HeatCellResult.BroadcastConfig. They return the pickup point plus a circle of points around it,
 * and the normal variant adds the destination.
 */
package com.didi.es.v6.waitrsp.map;

import android.text.TextUtils;

import com.didi.common.map.MapView;
import com.didi.common.map.adapter.didiadapter.PolygonAdapter;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.order.model.result.HeatCellResult;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class WaitRspMapInteractionAnimUtil {

    private static Logger logger = LoggerFactory.getLogger("WaitRspMapInteractionAnimUtil");

    /**
     * Places both address markers at once, then hands the tilt call to ThreadUtil2.post so it runs
     * as a separate task rather than inside this call.
     */
    public static void showWaitRspMapAnim(final MapView mapView, LatLng from, LatLng to, String fromName, String toName, int padding, int bottomMargin) {
        showFromAddrMarker(fromName, from, false);
        showToAddrMarker(toName, to, false);
        // 添加倾斜效果
        ThreadUtil2.post(new Runnable() {
            @Override
            public void run() {
                WaitRspMapHelper.tiltMap(mapView.getMap(), 0f, null, null, true);
            }
        });

    }


    /**
     * Builds the pickup marker with the green icon and the heat info-window tag as its title, then
     * publishes it for whatever subscribes to "event_show_map_marker".
     */
    private static void showFromAddrMarker(String displayName, LatLng latLng, boolean isFromEndService) {
        MarkerOptionsModel markerModel = new MarkerOptionsModel();
        markerModel.setMarkerType(MarkerOptionsModel.MarkerType.FROM_ADDR_NAME);
        markerModel.setTitle(BubbleStyle.INFO_WINDOW_TYPE_HEAT.getTagStr());
        markerModel.setIcon(R.drawable.map_icon_green);
        markerModel.setName(displayName);
        markerModel.setPosition(latLng);
        markerModel.setFromEndService(isFromEndService);
        BaseEventPublisher.getPublisher().publish("event_show_map_marker", markerModel);
    }


    /**
     * Built like the pickup marker; only the TO_ADDR_NAME type, the red icon and the wait-response
     * address bubble tag differ.
     */
    private static void showToAddrMarker(String displayName, LatLng latLng, boolean isFromEndService) {
        com.didi.es.comp.mapmarker.model.MarkerOptionsModel markerModel = new com.didi.es.comp.mapmarker.model.MarkerOptionsModel();
        markerModel.setMarkerType(MarkerOptionsModel.MarkerType.TO_ADDR_NAME);
        markerModel.setIcon(R.drawable.map_icon_red);
        markerModel.setTitle(BubbleStyle.WAIT_RES_ADDR_BUBBLE_VIEW.getTagStr());
        markerModel.setPosition(latLng);
        markerModel.setName(displayName);
        markerModel.setFromEndService(isFromEndService);
        BaseEventPublisher.getPublisher().publish("event_show_map_marker", markerModel);
    }

    /**
     * 乘客等待应答地图连续展示转场动画
     */
    public static List<LatLng> waitRspMapContinous(MapView mapView, String fromName, LatLng from, String toName, LatLng to, int padding, int bottomMargin, HeatCellResult.BroadcastConfig broadcastMap) {

        logger.debug("wait rsp waitRspMapContinous broadcastMap=%s", broadcastMap);

        // Clears every marker first, so each call starts from an empty marker set before the two
        // address markers are added again.
        BaseEventPublisher.getPublisher().publish("event_remove_all_marker");
        showFromAddrMarker(fromName, from, false);
        showToAddrMarker(toName, to, false);

        // Defaults used when broadcastMap is null: title display on, range 3000, no title, radar
        // mode 1 and radar shown; a null show-title value from the config also counts as on.
        Boolean tiltFlag = true;
        int tiltAngle = 3000;
        String title = ""; // 标题, 为空的话即不展示标题
        int radar = 1;
        Boolean radarFlag = true; // 是否展示雷达
        if (broadcastMap != null) {
            tiltAngle = broadcastMap.getRange();
            radar = broadcastMap.getRadar();
            tiltFlag = broadcastMap.getShowTitle();
            tiltFlag = tiltFlag == null ? true : tiltFlag;
            title = broadcastMap.getTitle();
            // Radar visibility is the inverse of getRadarHidden, and a null value keeps the radar
            // shown in this variant.
            radarFlag = broadcastMap.getRadarHidden() == null ? true : !broadcastMap.getRadarHidden();
        }

        List<LatLng> polygonPoints = new ArrayList<>();
        polygonPoints.add(from);
        // The circle radius is the range divided by 4.27, so the default 3000 gives about 702.6;
        // the result is the pickup point followed by the generated circle points.
        polygonPoints.addAll(PolygonAdapter.generateCirclePoints(from, (float) (tiltAngle / 4.27)));

        boolean hasHeatCellMarker = WaitRspMapHelper.hasHeatCellMarker();
        // The radar starts only when WaitRspMapHelper reports no heat cell marker.
        if (!hasHeatCellMarker) {
            WaitRspMapHelper.startRadarAnimation(mapView, from, radar, radarFlag);
        }

        // The title marker needs both the show-title flag and a non-empty title; TextUtils.isEmpty
        // also treats a null title from the config as empty.
        if (tiltFlag && !TextUtils.isEmpty(title)) {
            WaitRspMapHelper.showTitleMarker(mapView, from, title);
        }
        return polygonPoints;
    }


    /**
     * 正常地图动画
     */
    public static List<LatLng> waitRspMapAnimNormal(MapView mapView, String fromName, LatLng from, String toName, LatLng to, int padding, int bottomMargin, HeatCellResult.BroadcastConfig broadcastMap, float polygonRadiusInMapSpace) {

        logger.debug("waitRspMapAnimNormal margin=%s, broadcastMap=%s", bottomMargin, broadcastMap);
        BaseEventPublisher.getPublisher().publish("event_remove_all_marker");
        showFromAddrMarker(fromName, from, false);
        showToAddrMarker(toName, to, false);

        // Unlike the continuous variant, the defaults here are radar mode 0 and radar hidden, and
        // a null getRadarHidden keeps the radar hidden.
        Boolean tiltFlag = true;
        int tiltAngle = 3000;
        String title = ""; // 标题, 为空的话即不展示标题
        int radar = 0;
        Boolean radarFlag = false; // 是否展示雷达
        if (broadcastMap != null) {
            tiltAngle = broadcastMap.getRange();
            radar = broadcastMap.getRadar();
            tiltFlag = broadcastMap.getShowTitle();
            tiltFlag = tiltFlag == null ? true : tiltFlag;
            title = broadcastMap.getTitle();
            radarFlag = broadcastMap.getRadarHidden() == null ? false : !broadcastMap.getRadarHidden();
        }

        List<LatLng> polygonPoints = new ArrayList<>();
        polygonPoints.add(from);
        // The destination sits between the pickup point and the circle points, so the returned
        // list covers both addresses.
        polygonPoints.add(to);
        polygonPoints.addAll(PolygonAdapter.generateCirclePoints(from, (float) (tiltAngle / 4.27)));

        boolean hasHeatCellMarker = WaitRspMapHelper.hasHeatCellMarker();
        if (!hasHeatCellMarker) {
            WaitRspMapHelper.startRadarAnimation(mapView, from, radar, radarFlag);
        }

        if (tiltFlag && !TextUtils.isEmpty(title)) {
            WaitRspMapHelper.showTitleMarker(mapView, from, title);
        }
        return polygonPoints;
    }
}
