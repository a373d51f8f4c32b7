/*
 * Declares the marker operations a map-marker presenter can drive on a map view. They cover pickup
 * and drop-off pins and their labels, the estimate label and carpool station markers. They also
 * cover the compass marker, route-node icons and a straight route line. The implementation in this
 * document draws these directly on the map and returns no Android view.
 */
package com.didi.es.comp.mapmarker.view;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.navigation.data.RouteNode;
import com.didi.component.core.IView;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel;
import com.didi.es.comp.mapmarker.presenter.MapMarkerPresenter2;

import java.util.List;

public interface MapMarkerView2 extends IView<MapMarkerPresenter2> {
    void setFromMarker(MarkerOptionsModel markerOptionsModel);

    void setFromLocationMarker(MarkerOptionsModel markerOptionsModel);

    void setToMarker(MarkerOptionsModel markerOptionsModel);

    void setToLocationMarker(MarkerOptionsModel markerOptionsModel);

    void setEstimateInfo(MarkerOptionsModel markerOptionsModel);

    void addSensingMarker(MarkerOptionsModel markerOptionsModel);

    void clearAll();

    void clearMarkers();

    void setCompassPosition(LatLng latLng);

    void hideCompass();

    void showRouteNodes(List<RouteNode> list);

    void clearRouteMarkers();

    void clearPendingMarkers();

    void showBubble(String tag);

    /**
     * The implementation returns its stored pickup marker, which is null until setFromMarker has
     * created one or after clearAll has removed it.
     */
    MapMarker getFromMarker();

    void showFromCarpoolRoute(LatLng pickupLatLng, LatLng currentLatLng);

    void clearTimers();

    void clearRoute();
}
