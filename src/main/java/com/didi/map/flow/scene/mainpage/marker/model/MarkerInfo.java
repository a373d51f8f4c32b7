package com.didi.map.flow.scene.mainpage.marker.model;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

/**
 * The point of interest that the main page's marker scene shows: where it is, its title, icon,
 * rotation (degrees) and the map tag its marker goes under.
 */
public class MarkerInfo {
    public LatLng latLng;
    public String title;
    public BitmapDescriptor icon;
    public double rotation;
    public String tag;

    public MarkerInfo() {
    }

    public MarkerInfo(MarkerInfo other) {
        if (other != null) {
            latLng = other.latLng;
            title = other.title;
            icon = other.icon;
            rotation = other.rotation;
            tag = other.tag;
        }
    }

    /** A marker can be drawn from it: it has a point, a title and an icon. */
    public boolean isValid() {
        return latLng != null && title != null && icon != null;
    }

    /** Drawn the same: the same icon at the same rotation. */
    public boolean isSameAs(MarkerInfo other) {
        return other != null && icon == other.icon && rotation == other.rotation;
    }

    /** The same point under the same tag (the marker stays, only its look may change). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MarkerInfo)) {
            return false;
        }
        MarkerInfo other = (MarkerInfo) o;
        return java.util.Objects.equals(latLng, other.latLng) && java.util.Objects.equals(tag, other.tag);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(latLng, tag);
    }
}
