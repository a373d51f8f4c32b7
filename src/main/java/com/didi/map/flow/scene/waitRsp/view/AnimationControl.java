package com.didi.map.flow.scene.waitRsp.view;

import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.es.v6.waitrsp.map.WaitRspMapHelper;
import com.didi.map.flow.component.endpoint.EndpointComponent;
import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The waiting-for-driver map's camera and radar: the map view, the order's start and end markers
 * and the padding the page leaves free. The camera moves to fit what it is given within the padding.
 */
public class AnimationControl {
    static final int CAMERA_DURATION = 500;
    private static final double METERS_PER_DEGREE = 111320d;

    private MapView mapView;
    private EndpointComponent component;
    private Padding2 padding;

    public AnimationControl setMapView(MapView mapView) {
        this.mapView = mapView;
        return this;
    }

    public AnimationControl setComponent(EndpointComponent component) {
        this.component = component;
        return this;
    }

    public AnimationControl setPadding(Padding2 padding) {
        this.padding = padding;
        return this;
    }

    MapView getMapView() {
        return mapView;
    }

    EndpointComponent getComponent() {
        return component;
    }

    /**
     * Moves the camera so that the elements and points stand within the padding; nothing to fit,
     * or no map, leaves the camera where it is.
     */
    void moveToFit(List<MapElement> elements, List<LatLng> points) {
        Map map = mapView == null ? null : mapView.getMap();
        if (map == null || (elements.isEmpty() && points.isEmpty())) {
            return;
        }
        Padding2 p = padding == null ? new Padding2(0, 0, 0, 0) : padding;
        CameraPosition2 position = map.calculateZoomToSpanLevelForElements(elements, points, p.left, p.right, p.top, p.bottom);
        if (position != null) {
            map.animateCameraWithDuration(CameraUpdateFactory.newCameraPosition(position), CAMERA_DURATION, null);
        }
    }

    /**
     * Ripples the radar around the start, frames the circle of the radius (metres) and shows the
     * title above the start when there is one.
     */
    void startRadar(AnimationTypeEnum type, float radius, String title) {
        if (mapView == null || component == null || component.getStartMarker() == null) {
            return;
        }
        LatLng start = component.getStartMarker().getPosition();
        WaitRspMapHelper.startRadarAnimation(mapView, start, type.getRippleStyle(), false);
        double dLat = radius / METERS_PER_DEGREE;
        double dLng = radius / (METERS_PER_DEGREE * Math.cos(Math.toRadians(start.latitude)));
        List<LatLng> circle = new ArrayList<>();
        circle.add(new LatLng(start.latitude - dLat, start.longitude - dLng));
        circle.add(new LatLng(start.latitude + dLat, start.longitude + dLng));
        moveToFit(Collections.<MapElement>emptyList(), circle);
        if (!TextUtils.isEmpty(title)) {
            WaitRspMapHelper.showTitleMarker(mapView, start, title);
        }
    }

    void stopRadar() {
        WaitRspMapHelper.destroyRadarAnimation(mapView);
    }
}
