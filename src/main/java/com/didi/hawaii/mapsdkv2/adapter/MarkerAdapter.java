/*
 * Backs marker overlays for the IMapMarkerDelegate calls. addMarker converts MapMarkerOptions into
 * a MarkerOverlay option through the static MarkerFactory, builds the overlay, wraps it in a
 * MapMarker carrying the overlay's id, and registers the pair in the inherited overlay map.
 * setAlpha finds the overlay again by id, and removal is left to OverlayManager.
 */
package com.didi.hawaii.mapsdkv2.adapter;

import android.util.Pair;

import com.didi.hawaii.mapsdkv2.adapter.factory.MarkerFactory;
import com.didi.hawaii.mapsdkv2.core.MapContext2;
import com.didi.hawaii.mapsdkv2.core.MapOverlay;
import com.didi.hawaii.mapsdkv2.core.overlay.MarkerOverlay;
import com.didi.map.alpha.maps.internal.IMapMarkerDelegate;
import com.didi.map.alpha.maps.internal.MapMarkerControl;
import com.didi.map.outer.model.MapMarker;
import com.didi.map.outer.model.MapMarkerOptions;

import java.util.Map;

/**
 * Implementation of the interface: IMapMarkerDelegate
 */
public class MarkerAdapter extends OverlayManager implements IMapMarkerDelegate {


    /**
     * Public and static, so this one factory instance is reachable from other classes as well as
     * used here.
     */
    public static final MarkerFactory markerFactory = new MarkerFactory();

    public MarkerAdapter(MapContext2 mapContext,
                         Map<String, Pair<?, MapOverlay>> overlayMap) {
        super(mapContext, overlayMap);
    }

    @Override
    public MapMarker addMarker(MapMarkerOptions markerOptions, MapMarkerControl markerControl) {
        MarkerOverlay.Option markerOverlayOption = markerFactory.create(markerOptions,
                mapContext);
        MarkerOverlay markerOverlay = new MarkerOverlay(mapContext,
                markerOverlayOption);
        MapMarker marker = new MapMarker(markerOptions, markerControl,
                markerOverlay.getId());

        // The marker was constructed with the overlay's id, and its getId() supplies the map key.
        addOverlay(marker.getId(), marker, markerOverlay);
        return marker;
    }

    @Override
    public void clearMarkers() {

    }

    @Override
    public void setAlpha(String id, float alpha) {
        Pair<?, MapOverlay> overlayPair = this.getOverlayPair(id);
        // An unknown id or an entry holding another overlay type is ignored without error.
        if (overlayPair != null
                && overlayPair.second instanceof MarkerOverlay) {
            MarkerOverlay markerOverlay = (MarkerOverlay) overlayPair.second;
            markerOverlay.setAlpha(alpha);
        }
    }

    @Override
    public void remove(String uniqueId) {
        super.remove(uniqueId);
    }
}
