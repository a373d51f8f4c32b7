/*
 * Keeps a single pin on one map. The first usable position creates the marker, later positions
 * move that same marker, and remove takes it off so that the next position creates a fresh one. A
 * null map or a null position is ignored.
 */
package com.didi.biz.map.marker;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.es.psngr.R;

/**
 * The pin of the point where the passenger gets in; it is put on the map at its first position.
 */
public class PickupMarker {

    private final Map map;
    private MapMarker marker;

    public PickupMarker(Map map) {
        this.map = map;
    }

    public void setPosition(LatLng position) {
        if (map == null || position == null) {
            return;
        }
        if (marker == null) {
            // The anchor 0.5, 1 puts the icon's bottom centre on the position, so the point sits
            // under the pin's lower edge.
            marker = map.addMarker(new MarkerOptions().position(position).anchor(0.5F, 1F)
                    .icon(BitmapDescriptorFactory.fromResource(map.getContext(), R.drawable.point1)));
        } else {
            marker.setPosition(position);
        }
    }

    public void remove() {
        if (map != null && marker != null) {
            map.removeElement(marker);
        }
        marker = null;
    }
}
