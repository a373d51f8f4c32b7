package com.didi.map.flow.component.carroute;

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
}
