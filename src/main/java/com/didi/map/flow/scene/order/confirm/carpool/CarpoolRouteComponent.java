package com.didi.map.flow.scene.order.confirm.carpool;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.R;
import com.didi.travel.psnger.model.response.FlierPoolStationModel;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The carpool route's markers: its start (moved to the station the passenger picks), its end, and
 * a dot at each station it can start from. A tap on a marker goes to the listeners; while enabled,
 * a tap on a station's dot also moves the start there (a disabled component leaves the pick to the
 * scene).
 */
public class CarpoolRouteComponent {
    private final ConfirmParams.RouteInfo routeInfo;
    private final MapView mapView;
    private final List<Map.MarkerClickListener> clickListeners = new ArrayList<>();
    private final List<MapMarker> stationMarkers = new ArrayList<>();
    private MapMarker startMarker;
    private MapMarker endMarker;
    private boolean enabled = true;

    public CarpoolRouteComponent(ConfirmParams.RouteInfo routeInfo, MapView mapView) {
        this.routeInfo = routeInfo;
        this.mapView = mapView;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Draws the start, the end and the station dots.
     */
    public void init() {
        release();
        if (routeInfo == null || mapView == null || mapView.getMap() == null) {
            return;
        }
        startMarker = addMarker(routeInfo.startPoi, R.drawable.map_icon_start_pin, 0.5f, 1f);
        endMarker = addMarker(routeInfo.endPoi, R.drawable.map_icon_end_pin, 0.5f, 1f);
        if (routeInfo.stations != null) {
            for (FlierPoolStationModel station : routeInfo.stations) {
                RpcPoiBaseInfo poi = new RpcPoiBaseInfo();
                poi.lat = station.lat;
                poi.lng = station.lng;
                MapMarker marker = addMarker(poi, R.drawable.carpool_station_dot, 0.5f, 0.5f);
                if (marker != null) {
                    stationMarkers.add(marker);
                }
            }
        }
    }

    private MapMarker addMarker(RpcPoiBaseInfo poi, int icon, float anchorU, float anchorV) {
        if (poi == null) {
            return null;
        }
        MarkerOptions options = new MarkerOptions().position(new LatLng(poi.lat, poi.lng)).anchor(anchorU, anchorV)
                .icon(BitmapDescriptorFactory.fromResource(mapView.getContext(), icon));
        MapMarker marker = mapView.getMap().addMarker(options);
        if (marker != null) {
            marker.setMarkerClickListener(new Map.MarkerClickListener() {
                @Override
                public boolean onMarkerClick(MapMarker mapMarker) {
                    int station = stationMarkers.indexOf(mapMarker);
                    if (enabled && station >= 0) {
                        RpcPoiBaseInfo picked = new RpcPoiBaseInfo();
                        picked.lat = routeInfo.stations.get(station).lat;
                        picked.lng = routeInfo.stations.get(station).lng;
                        picked.displayname = routeInfo.stations.get(station).name;
                        updateStation(picked, routeInfo.routeType);
                    }
                    boolean handled = false;
                    for (Map.MarkerClickListener listener : new ArrayList<>(clickListeners)) {
                        handled |= listener.onMarkerClick(mapMarker);
                    }
                    return handled;
                }
            });
        }
        return marker;
    }

    public void addMarkerClickListener(Map.MarkerClickListener listener) {
        if (listener != null) {
            clickListeners.add(listener);
        }
    }

    /**
     * A click on a view that stands for one of the markers (the start's label or its info window,
     * tagged with the marker): the listener hears that the marker was picked.
     *
     * @return whether the view belongs to this component
     */
    public boolean dispatchViewClick(View view, Map.MarkerStateListener listener) {
        if (view == null || !(view.getTag() instanceof MapMarker) || !getAllMarkers().contains(view.getTag())) {
            return false;
        }
        if (listener != null) {
            listener.onMarkerUpdated((MapMarker) view.getTag());
        }
        return true;
    }

    /**
     * The start and end markers.
     */
    public List<MapElement> getMarkers() {
        List<MapElement> markers = new ArrayList<>();
        if (startMarker != null) {
            markers.add(startMarker);
        }
        if (endMarker != null) {
            markers.add(endMarker);
        }
        return markers;
    }

    public List<MapElement> getStationMarkers() {
        return new ArrayList<MapElement>(stationMarkers);
    }

    /**
     * Moves the start to the picked station.
     */
    public void updateStation(RpcPoiBaseInfo station, int routeType) {
        if (station == null || routeInfo == null) {
            return;
        }
        routeInfo.startPoi = station;
        routeInfo.routeType = routeType;
        if (startMarker != null) {
            startMarker.setPosition(new LatLng(station.lat, station.lng));
        }
    }

    /**
     * Takes the markers off the map.
     */
    public void release() {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }
        for (MapMarker marker : getAllMarkers()) {
            mapView.getMap().removeMarker(marker);
        }
        startMarker = null;
        endMarker = null;
        stationMarkers.clear();
    }

    private List<MapMarker> getAllMarkers() {
        List<MapMarker> markers = new ArrayList<>(stationMarkers);
        if (startMarker != null) {
            markers.add(startMarker);
        }
        if (endMarker != null) {
            markers.add(endMarker);
        }
        return markers;
    }
}
