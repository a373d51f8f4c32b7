package com.didi.map.flow.component.carroute;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.map.sdk.proto.passenger.DrawingType;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.UniqueRoute;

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

    private boolean selected;
    private boolean selectable;
    private boolean explainable;
    private DrawingType drawingType;
    private List<LabelItem> labels;
    private List<TrafficItem> traffic;
    private String appointedDetail;
    private List<UniqueRoute> uniqueRoutes;
    private PolylineWrapper line;

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setRouteLabel(String routeLabel) {
        this.routeLabel = routeLabel;
    }

    public void setEta(int eta) {
        this.eta = eta;
    }

    /**
     * The route's driving distance in metres (its eda).
     */
    public void setDistance(int distance) {
        this.eda = distance;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Whether a tap on the route makes it the chosen one.
     */
    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Whether the route carries an explanation (e.g. traffic that will clear) instead of being chosen.
     */
    public boolean isExplainable() {
        return explainable;
    }

    public void setExplainable(boolean explainable) {
        this.explainable = explainable;
    }

    public DrawingType getDrawingType() {
        return drawingType;
    }

    public void setDrawingType(DrawingType drawingType) {
        this.drawingType = drawingType;
    }

    /**
     * The icons on the route (jam, restriction, ...) with their bubble texts.
     */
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

    public void setAppointedDetail(String appointedDetail) {
        this.appointedDetail = appointedDetail;
    }

    public void setUniqueRoutes(List<UniqueRoute> uniqueRoutes) {
        this.uniqueRoutes = uniqueRoutes;
    }

    /**
     * The line drawn for the route on the map, null until it is drawn.
     */
    public PolylineWrapper getLine() {
        return line;
    }

    public void setLine(PolylineWrapper line) {
        this.line = line;
    }
}
