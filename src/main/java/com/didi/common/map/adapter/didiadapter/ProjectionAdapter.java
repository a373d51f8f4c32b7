/*
 * Converts between geographic coordinates and screen pixels for the common map API by forwarding
 * to the native map's projection. Points and regions pass through MapDataConverter in both
 * directions. The projection is fetched once when the adapter is built, and every method works
 * from that single captured object.
 */
package com.didi.common.map.adapter.didiadapter;

import android.graphics.PointF;

import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.ProjectionDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngQuad;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapProjection;

public class ProjectionAdapter implements ProjectionDelegate {
    /**
     * Stays null when the adapter is built with a null map; each method then returns null, or 0
     * for the scale.
     */
    private MapProjection projection;

    public ProjectionAdapter(DidiMap didiMap) {
        if (didiMap != null) {
            projection = didiMap.getProjection();
        }
    }

    @Override
    public PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException {
        if (projection == null) {
            return null;
        }
        return MapDataConverter.toPointF(projection.toScreenLocation(MapDataConverter.toDidiLatLng(latLng)));
    }

    @Override
    public LatLng fromScreenLocation(PointF point) throws MapNotExistApiException {
        if (projection == null) {
            return null;
        }
        return MapDataConverter.fromDidiLatLng(projection.fromScreenLocation(MapDataConverter.toDidiPoint(point)));
    }

    @Override
    public double getMetersPerPixel(double latitude) {
        // The 0 returned here is a fallback for a missing projection, not a measured
        // meters-per-pixel value.
        if (projection == null) {
            return 0;
        }
        return projection.getMetersPerPixel(latitude);
    }

    @Override
    public LatLngQuad getVisibleRegion() {
        if (projection == null) {
            return null;
        }
        return MapDataConverter.toLatLngQuad(projection.getVisibleRegion());
    }
}
