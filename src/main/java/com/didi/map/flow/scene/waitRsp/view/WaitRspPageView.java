/*
 * Each framing call records the elements and points it fitted before it asks AnimationControl to
 * move the camera: the markers chosen by view type, the route with its ends, or the heat cells.
 * updatePadding stores the new padding and replays that record, so the camera re-fits whatever was
 * last framed. The radar frames its circle through the control directly and is not recorded, so a
 * padding change after it re-fits the framing before it. The single heat-cell marker is owned here
 * and replaced on each show.
 */
package com.didi.map.flow.scene.waitRsp.view;

import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.map.flow.component.carroute.CarRouteComponent;
import com.didi.map.flow.component.endpoint.EndpointComponent;
import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum;
import com.didi.map.flow.scene.waitRsp.view.enums.ViewTypeEnum;
import com.didi.map.flow.scene.waitRsp.view.heatCell.HeatCellBitmapHelper;
import com.didi.map.flow.scene.waitRsp.view.heatCell.MapQueueHeatInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the waiting-for-driver scene shows on the map: the camera on the start and end, the radar,
 * the route kept from the confirm page and the queue's heat cells. The last framing is kept, so a
 * new padding frames it again.
 */
public class WaitRspPageView {
    /**
     * The tag the heat-cell marker is added to the map under.
     */
    static final String HEAT_CELL_TAG = "tag_wait_rsp_heat_cell";

    private final AnimationControl control;
    private CarRouteComponent<?> carRouteComponent;
    private MapMarker heatCellMarker;
    /**
     * Both lists start empty, so an updatePadding before any framing reaches moveToFit's empty
     * check and leaves the camera alone.
     */
    private List<MapElement> framedElements = Collections.emptyList();
    private List<LatLng> framedPoints = Collections.emptyList();

    public WaitRspPageView(AnimationControl control) {
        this.control = control;
    }

    public void setCarRouteComponent(CarRouteComponent<?> carRouteComponent) {
        this.carRouteComponent = carRouteComponent;
    }

    public void setStartEndComponent(EndpointComponent component) {
        control.setComponent(component);
    }

    /**
     * Only stores the padding; the next framing or updatePadding uses it.
     */
    public void applyPadding(Padding2 padding) {
        control.setPadding(padding);
    }

    public void updatePadding(Padding2 padding) {
        applyPadding(padding);
        control.moveToFit(framedElements, framedPoints);
    }

    /**
     * Frames the start, the end or both, as the view type says.
     */
    public void startMoveToPositionAnimation(MapMarker start, MapMarker end, ViewTypeEnum type) {
        // START_NORMAL keeps only the start and END_NORMAL keeps only the end. Every other type,
        // including the radar and route types, keeps both present markers. With neither marker
        // present, the recorded framing becomes empty and the camera stays put.
        List<MapElement> elements = new ArrayList<>();
        if (start != null && type != ViewTypeEnum.END_NORMAL) {
            elements.add(start);
        }
        if (end != null && type != ViewTypeEnum.START_NORMAL) {
            elements.add(end);
        }
        frame(elements, Collections.<LatLng>emptyList());
    }

    public void startRadarAnimation(AnimationTypeEnum type, float radius, String titleMarkerContent) {
        control.startRadar(type, radius, titleMarkerContent);
    }

    /**
     * Shows the kept route and frames it with the start and end.
     */
    public void startRouteAnimation(List<LatLng> routePoints) {
        // The route is shown before the camera is fitted, so it is on the map as the camera
        // arrives.
        if (carRouteComponent != null) {
            carRouteComponent.onShow();
        }
        List<MapElement> elements = new ArrayList<>();
        EndpointComponent component = control.getComponent();
        if (component != null) {
            if (component.getStartMarker() != null) {
                elements.add(component.getStartMarker());
            }
            if (component.getEndMarker() != null) {
                elements.add(component.getEndMarker());
            }
        }
        // A null route is framed as an empty list, so only the end markers are fitted.
        frame(elements, routePoints == null ? Collections.<LatLng>emptyList() : routePoints);
    }

    public void stopAnimation() {
        control.stopRadar();
    }

    /**
     * Draws the heat cells as one picture over their area and frames them within the padding;
     * cells with no area draw nothing.
     */
    public void showHeatCell(List<MapQueueHeatInfo.HeatCell> heatCells, Padding2 padding) {
        MapView mapView = control.getMapView();
        if (mapView == null || mapView.getMap() == null || heatCells == null || heatCells.isEmpty()) {
            return;
        }
        // A null bitmap returns before the old marker is removed, so the previous heat cells stay
        // on the map.
        HeatCellBitmapHelper.HeatCellBitmapResult result = HeatCellBitmapHelper.createHeatCellResult(heatCells, mapView.getContext());
        if (result.bitmap == null) {
            return;
        }
        // The old marker is removed first, which keeps at most one heat-cell marker on the map.
        removeHeatCell();
        // The picture is centred on the cells and stretched over their bounds. A z-index of -101
        // keeps it below map elements with a higher z-index.
        MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f);
        options.setUseBounds(true);
        options.setBounds(result.bounds);
        options.icon(BitmapDescriptorFactory.fromBitmap(result.bitmap)).position(result.center).zIndex(-101);
        heatCellMarker = mapView.getMap().addMarkerWithTag(HEAT_CELL_TAG, options);
        // A null padding keeps the one already stored.
        if (padding != null) {
            control.setPadding(padding);
        }
        // This is recorded like any framing, so a later updatePadding re-fits the cells.
        frame(Collections.<MapElement>emptyList(), result.points);
    }

    public void removeHeatCell() {
        MapView mapView = control.getMapView();
        if (heatCellMarker != null && mapView != null && mapView.getMap() != null) {
            mapView.getMap().removeMarker(heatCellMarker);
        }
        // The reference is cleared even when there is no map, so later calls do not try to remove
        // it again.
        heatCellMarker = null;
    }

    private void frame(List<MapElement> elements, List<LatLng> points) {
        framedElements = elements;
        framedPoints = points == null ? Collections.<LatLng>emptyList() : points;
        control.moveToFit(framedElements, framedPoints);
    }
}
