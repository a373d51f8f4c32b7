package com.didi.map.flow.component.carroute;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * One route of the car route bubbles: its id, trace, label, driving time (s) and distance (m).
 */
public class CarRouteData {
    private long routeId;
    private String traceId;
    private String routeLabel;
    private int eta;
    private int eda;

    public long getRouteId() {
        return routeId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getRouteLabel() {
        return routeLabel;
    }

    public int getEta() {
        return eta;
    }

    public int getEda() {
        return eda;
    }

    private List<LatLng> points;
    private String extra;

    /**
     * The route's points on the map, start to end.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    /**
     * The third line of the route's bubble (e.g. the price difference), null when none.
     */
    public String getExtra() {
        return extra;
    }
}
