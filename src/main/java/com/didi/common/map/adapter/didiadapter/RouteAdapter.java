/*
 * Presents a map-engine Route through the HeatMapDelegate interface: weighted points are converted
 * and set as the route's points, clearing removes the route, and the route's name serves as the
 * id.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.HeatMapDelegate;
import com.didi.common.map.model.WeightedLatLng;
import com.didi.map.outer.model.Route;

import java.util.List;

public class RouteAdapter implements HeatMapDelegate {

    private Route target;

    public RouteAdapter(Route target) {
        this.target = target;
    }

    @Override
    public void setData(List<WeightedLatLng> targetList) {
        if (target == null) {
            return;
        }
        target.setPoints(MapDataConverter.convertWeightedLatLngs(targetList));

    }

    @Override
    public void clear() {
        if (target == null) {
            return;
        }
        target.remove();
    }

    @Override
    public String getId() {
        if (target == null) {
            // Without a route the id is an empty string rather than null, so callers comparing ids
            // still get a non-null value.
            return "";
        }
        return target.getName();
    }

}
