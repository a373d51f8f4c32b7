package com.didi.map.flow.scene.mainpage.marker.listener;

import com.didi.common.map.model.MapMarker;
import com.didi.map.flow.scene.mainpage.marker.model.MarkerInfo;

/**
 * Told of taps and updates on the marker scene's car marker, with the point of interest shown
 * (null when none is).
 */
public interface MarkerEventListener {
    /** @return whether the tap was handled */
    boolean onMarkerClicked(MapMarker marker, MarkerInfo info);

    void onMarkerUpdated(MapMarker marker, MarkerInfo info);
}
