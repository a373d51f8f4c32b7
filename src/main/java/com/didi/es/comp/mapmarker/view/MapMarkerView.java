/*
 * Declares the map operations a presenter can call on the marker component: placing and updating
 * from, to, estimate, location and station markers and labels, drawing or clearing a simple route,
 * and showing navigation node markers in delayed batches.
 */
package com.didi.es.comp.mapmarker.view;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.navigation.data.NavigationNode;
import com.didi.component.core.IView;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel;
import com.didi.es.comp.mapmarker.presenter.MapMarkerPresenter;

import java.util.List;

public interface MapMarkerView extends IView<MapMarkerPresenter> {

    MapMarker getFromMarker();

    void clearAll();
    void clearLocation();
    void clearStations();

    void clearSensingCircles();

    void setFromLabel(MarkerOptionsModel mapMarkerOptionsModel);
    void setToLabel(MarkerOptionsModel mapMarkerOptionsModel);

    void setFromMarker(MarkerOptionsModel mapMarkerOptionsModel);
    void setToMarker(MarkerOptionsModel mapMarkerOptionsModel);
    void setEstimateMarker(MarkerOptionsModel mapMarkerOptionsModel);
    void showLocation(LatLng latLng);

    void showRoute(LatLng start, LatLng end);
    void clearRoute();

    void showBubble(String tag);

    void showNavigationNodes(List<NavigationNode> nodeList);

    void addStationMarker(MarkerOptionsModel options);

    /**
     * flushPending and removePendingMarkers both work on navigation node batches: the first drops
     * the batch still waiting, the second drops the batch currently shown.
     */
    void flushPending();

    void removePendingMarkers();
}
