/*
 * Adapts an engine MarkerGroup to MarkerCollection and tracks markers by their string ids. Each
 * MapMarker overload reads marker.getId() and then makes the same group call as its id overload.
 * With a null group, queries return null or false and mutations do nothing. Per-marker info-window
 * options and boolean flags both go through addMarkerById overloads. remove clears the group, the
 * group-wide z-index, visibility, tag and level methods throw MapNotExistApiException, and
 * isEnabled always reports false.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.MarkerCollection;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.MarkerGroup;

import java.util.List;

public class OverlayGroupAdapter implements MarkerCollection {

    private MarkerGroup group;

    public OverlayGroupAdapter(MarkerGroup group) {
        this.group = group;
    }

    public void addId(String id) throws MapNotExistApiException {
        if (null != group) {
            // The id is handed to the group as is; no null or duplicate check happens here.
            group.addMarkerById(id);
        }
    }

    @Override
    public void addMarker(MapMarker marker) {
        if (null != group) {
            // The marker must be non-null, since only its id is read and stored.
            group.addMarkerById(marker.getId());
        }
    }

    @Override
    public void addMarkers(List<MapMarker> markers) {
        if (null == group)
            return;
        // The list must be non-null; markers are added one id at a time in list order.
        for (MapMarker marker : markers) {
            group.addMarkerById(marker.getId());
        }
    }

    @Override
    public boolean removeMarker(MapMarker marker) {
        if (null != group) {
            // Returns the group's own result for the id, or false when there is no group.
            return group.removeMarkerById(marker.getId());
        }
        return false;
    }

    @Override
    public boolean removeMarker(String id) {
        if (null != group) {
            return group.removeMarkerById(id);
        }
        return false;
    }

    @Override
    public List<String> getMarkerIds() {
        if (null != group)
            return group.getMarkerIds();
        // Returns null rather than an empty list when there is no group, so callers must check.
        return null;
    }

    @Override
    public boolean containsMarker(MapMarker marker) {
        if (null != group)
            return group.containsMarkerById(marker.getId());
        return false;
    }

    @Override
    public boolean containsMarker(String id) {
        if (null != group)
            return group.containsMarkerById(id);
        return false;
    }

    @Override
    public boolean setInfoWindow(final MapMarker marker, MarkerOptions markerOption) {
        // The options are converted and attached through the addMarkerById overload that takes
        // options, keyed by the marker's id.
        if (null != group)
            return group.addMarkerById(marker.getId(), MapDataConverter.convert(markerOption));
        return false;
    }

    @Override
    public boolean setInfoWindow(String id, MarkerOptions markerOption) {
        if (null != group)
            return group.addMarkerById(id, MapDataConverter.convert(markerOption));
        return false;
    }

    public void setMarkersVisible(boolean visible) {
        // This is the visibility path that works: setVisible below always throws.
        if (null != group)
            group.setVisible(visible);
    }

    @Override
    public void setClickable(boolean clickable) {
        if (null != group)
            group.setClickable(clickable);
    }

    @Override
    public boolean setMarkerFlag(final MapMarker marker, boolean flag) {
        // The flag is attached through the boolean addMarkerById overload, keyed by the marker's
        // id.
        if (null != group)
            return group.addMarkerById(marker.getId(), flag);
        return false;
    }

    @Override
    public boolean setMarkerFlag(String id, boolean flag) {
        if (null != group)
            return group.addMarkerById(id, flag);
        return false;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (null != group)
            return group.getId();
        return null;
    }

    @Override
    public void remove() throws MapNotExistApiException {
        // Clears the group's contents through clear(); with no group nothing happens.
        if (null != group)
            group.clear();
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        // Group-wide z-index is not available here, and reading it throws as well.
        throw new MapNotExistApiException();
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public boolean isEnabled() throws MapNotExistApiException {
        // Always false, regardless of the group's state.
        return false;
    }

    @Override
    public void setMarkerTag(String tag) throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public void setLevel(int level) throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    @Override
    public int getLevel() throws MapNotExistApiException {
        throw new MapNotExistApiException();
    }

    /**
     * Returns null whether or not a group is wrapped.
     */
    public Object getElement() {
        return null;
    }
}
