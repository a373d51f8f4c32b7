/*
 * Provider-side contract for a group of markers that is treated as one map element. Markers can be
 * added singly or as a list, and most per-marker operations come in two overloads, one taking the
 * MapMarker and one taking its id string. Every method declares MapNotExistApiException.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * 地图服务商对一组 Marker 的实现，由 MarkerCollectionProxy 包装。
 */
public interface MarkerCollection extends MapElementDelegate {

    void setMarkerTag(String tag) throws MapNotExistApiException;

    /**
     * Adds one marker, and addMarkers adds a whole list; the group is then removed or hidden
     * through the inherited MapElementDelegate calls.
     */
    void addMarker(MapMarker marker) throws MapNotExistApiException;

    void addMarkers(List<MapMarker> markers) throws MapNotExistApiException;

    boolean removeMarker(MapMarker marker) throws MapNotExistApiException;

    boolean removeMarker(String markerId) throws MapNotExistApiException;

    /**
     * These ids match the String overloads below, which take a marker id instead of a MapMarker.
     */
    List<String> getMarkerIds() throws MapNotExistApiException;

    boolean containsMarker(MapMarker marker) throws MapNotExistApiException;

    boolean containsMarker(String markerId) throws MapNotExistApiException;

    /**
     * Sets the info window from a MarkerOptions and reports a boolean result, like the other
     * per-marker calls in this group.
     */
    boolean setInfoWindow(MapMarker marker, MarkerOptions infoWindowOption) throws MapNotExistApiException;

    boolean setInfoWindow(String markerId, MarkerOptions infoWindowOption) throws MapNotExistApiException;

    void setClickable(boolean clickable) throws MapNotExistApiException;

    boolean setMarkerFlag(MapMarker marker, boolean flag) throws MapNotExistApiException;

    boolean setMarkerFlag(String markerId, boolean flag) throws MapNotExistApiException;

    /**
     * Level is a separate value from the z-index inherited from MapElementDelegate, and both are
     * on this interface.
     */
    void setLevel(int level) throws MapNotExistApiException;

    int getLevel() throws MapNotExistApiException;

    boolean isEnabled() throws MapNotExistApiException;
}
