/*
 * Implements MapElementApi by forwarding each call to a com.didi.common.map.Map, so callers can
 * use one interface whether they go through this class or MapElementManager. Grouping by tag,
 * lookup and removal by tag are left to the Map's own WithTag and ByTag methods. No state is kept
 * here beyond the map reference.
 */
package com.didi.map.synctrip.sdk.mapelements;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.ElementOptions;
import com.didi.common.map.model.ElementProxy;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.PolygonProxy;
import com.didi.common.map.model.PolylineWrapper;

import java.util.ArrayList;

public final class MapDelegate implements MapElementApi {

    /**
     * Target of every call; only the camera, clear and padding methods check it for null first.
     */
    private Map map;

    public MapDelegate(Map map) {
        this.map = map;
    }

    /**
     * Returns whatever list the Map keeps for the tag; the result for an unknown tag depends on
     * the Map.
     */
    @Override
    public ArrayList<MapElement> getElements(String tag) {
        return map.getElementsByTag(tag);
    }

    @Override
    public void removeGroup3(String tag) {
        map.removeElementsByTag(tag);
    }

    @Override
    public void removeElement(MapElement element) {
        map.removeElement(element);
    }

    /**
     * Tag-less adds call the Map's untagged variants instead of supplying a default tag, whereas
     * MapElementManager files such elements under GROUP_DEFAULT.
     */
    @Override
    public PolylineWrapper addPolyline(LineOptions options) {
        return map.addLine(options);
    }

    @Override
    public PolylineWrapper addPolyline(String tag, LineOptions options) {
        return map.addLineWithTag(tag, options);
    }

    @Override
    public CircleWrapper addCircle(CircleOptions options) {
        return map.addCircle(options);
    }

    @Override
    public CircleWrapper addCircle(String tag, CircleOptions options) {
        return map.addCircleWithTag(tag, options);
    }

    @Override
    public PolygonProxy addPolygon(PolygonOptions options) {
        return map.addPolygon(options);
    }

    @Override
    public PolygonProxy addPolygon(String tag, PolygonOptions options) {
        return map.addPolygonWithTag(tag, options);
    }

    @Override
    public ElementProxy addGroundOverlay(ElementOptions options) {
        return map.addMaskLayer(options);
    }

    @Override
    public ElementProxy addGroundOverlay(String tag, ElementOptions options) {
        return map.addMaskLayerWithTag(tag, options);
    }

    @Override
    public MapMarker addMarker(MarkerOptions options) {
        return map.addMarker(options);
    }

    @Override
    public MapMarker addMarker(String tag, MarkerOptions options) {
        return map.addMarkerWithTag(tag, options);
    }

    /**
     * millisecond is handed to the Map as the animation duration.
     */
    @Override
    public void animateCamera(CameraUpdate update, int millisecond, Map.AnimationCallback callback) {
        if (map != null) {
            map.animateCameraWithDuration(update, millisecond, callback);
        }
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        if (map != null) {
            map.moveCamera(update);
        }
    }

    /**
     * Only stops camera animation; taking elements off the map is done by destroy, which calls
     * map.clear().
     */
    @Override
    public void clear() {
        if (map != null) {
            map.stopAnimation();
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (map != null) {
            map.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void destroy() {
        map.clear();
    }
}
