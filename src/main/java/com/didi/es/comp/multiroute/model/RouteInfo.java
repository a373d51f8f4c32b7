/*
 * Holds one fetched route's data and, once set, the line drawn for it. getRouteId is the value the
 * presenter's callback stores in the estimate store's offered list.
 */
package com.didi.es.comp.multiroute.model;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.TrafficItem;

import java.util.List;

/**
 * 一条路线：id、点串、时间（秒）、距离（米）、标签、是否可选、是否高亮、沿途标记、路况与画出的线。
 */
public class RouteInfo {
    /**
     * A primitive id, so it reads 0 when no id was given.
     */
    private long routeId;
    private List<LatLng> geo;
    /**
     * Boxed, so a null time stays distinct from 0 seconds; the same holds for the distance below.
     */
    private Integer etaSeconds;
    private Integer distanceMeters;
    private String routeLabel;
    private String traceId;
    private boolean selectable;
    private boolean highlight;
    private List<LabelItem> labels;
    private List<TrafficItem> traffic;
    /**
     * The drawn polyline for this route; it is null until setLine is called.
     */
    private PolylineWrapper line;

    public long getRouteId() {
        return routeId;
    }

    /**
     * Accepts a boxed id and stores null as 0, so getRouteId never unboxes a null. E.g.
     * setRouteId(null) makes getRouteId() return 0, and setRouteId(42L) makes it return 42.
     */
    public void setRouteId(Long routeId) {
        this.routeId = routeId == null ? 0 : routeId;
    }

    public List<LatLng> getGeo() {
        return geo;
    }

    public void setGeo(List<LatLng> geo) {
        this.geo = geo;
    }

    /**
     * May return null, so callers must check before unboxing to an int or it throws.
     */
    public Integer getEtaSeconds() {
        return etaSeconds;
    }

    public void setEtaSeconds(Integer etaSeconds) {
        this.etaSeconds = etaSeconds;
    }

    /**
     * Metres as a boxed value; null when never set.
     */
    public Integer getDistanceMeters() {
        return distanceMeters;
    }

    public void setDistanceMeters(Integer distanceMeters) {
        this.distanceMeters = distanceMeters;
    }

    public String getRouteLabel() {
        return routeLabel;
    }

    public void setRouteLabel(String routeLabel) {
        this.routeLabel = routeLabel;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public List<LabelItem> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelItem> labels) {
        this.labels = labels;
    }

    public List<TrafficItem> getTraffic() {
        return traffic;
    }

    public void setTraffic(List<TrafficItem> traffic) {
        this.traffic = traffic;
    }

    public PolylineWrapper getLine() {
        return line;
    }

    public void setLine(PolylineWrapper line) {
        this.line = line;
    }
}
