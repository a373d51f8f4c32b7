/*
 * Manages elements on a DidiMap and groups them by string tag, so callers can look up or remove a
 * whole group at once. Each add checks its options, has ElementFactory create the element and its
 * adapter, and then files the element in ElementGroupCache under the given tag, or under
 * GROUP_DEFAULT for the tag-less overloads. Removal runs the other way: a marker's info window is
 * released first, then the factory removes the SDK object, then the cache entry is dropped. Each
 * public method except getContext returns null or does nothing when factory is absent, and a
 * MapNotExistApiException from the factory goes to MapErrorHandler instead of reaching the caller.
 */
package com.didi.map.synctrip.sdk.mapelements;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.ElementOptions;
import com.didi.common.map.model.ElementProxy;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerCollectionProxy;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.PolygonProxy;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.sdk.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class MapElementManager implements MapElementApi {

    /**
     * Creates elements and removes their SDK objects; it is set in the constructor.
     */
    private ElementFactory factory;

    /**
     * Tag-to-elements index read by getElements and removeGroup3. It only records elements; taking
     * them off the map always goes through factory.
     */
    private ElementGroupCache groupCache;

    private Context context;

    public MapElementManager(Context context, DidiMap didiMap) {
        this.context = context;
        this.factory = new ElementFactory(context, didiMap);
        this.groupCache = new ElementGroupCache();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public MapMarker addMarker(MarkerOptions options) {
        if (factory == null) {
            return null;
        }
        // A tag-less add lands in the default group, so the element can later be fetched or
        // removed with the tag GROUP_DEFAULT.
        return addMarker(ElementGroupCache.DEFAULT_GROUP, options);
    }

    @Override
    public MapMarker addMarker(String tag, MarkerOptions options) {
        if (factory == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        // A marker with no position is rejected before anything is added to the map.
        if (options.getPosition() == null) {
            return null;
        }
        MapMarker marker = null;
        try {
            marker = factory.addMarker(options);
            if (marker != null) {
                // Stores the caller's options on the returned marker, then files it under tag. The
                // tag must not be null, because the cache's ConcurrentHashMap rejects null keys.
                marker.setOptions(options);
                groupCache.addElement(tag, marker);
            }
            return marker;
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    @Override
    public void animateCamera(CameraUpdate update, int millisecond, Map.AnimationCallback callback) {
        if (factory != null) {
            factory.animateCamera(update, millisecond, callback);
        }
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        if (factory != null) {
            factory.moveCamera(update);
        }
    }

    /**
     * Only stops camera animation through the factory; elements and groups stay in place.
     */
    @Override
    public void clear() {
        if (factory == null) {
            return;
        }
        factory.clear();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (factory != null) {
            factory.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Each call creates a new marker group and files it under GROUP_DEFAULT. Nothing is cached, so
     * two calls yield two separate layers.
     */
    public MarkerCollectionProxy getLocationLayer() {
        if (factory == null) {
            return null;
        }
        return addLocationLayer(ElementGroupCache.DEFAULT_GROUP);
    }

    @Override
    public PolylineWrapper addPolyline(LineOptions options) {
        if (factory == null) {
            return null;
        }
        return addPolyline(ElementGroupCache.DEFAULT_GROUP, options);
    }

    @Override
    public PolylineWrapper addPolyline(String tag, LineOptions options) {
        if (factory == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        // A line with no points is rejected here, because the factory itself only checks options
        // for null.
        List<LatLng> points = options.getPoints();
        if (points == null || points.isEmpty()) {
            return null;
        }
        PolylineWrapper polylineWrapper = null;
        try {
            polylineWrapper = factory.addPolyline(options);
            if (polylineWrapper != null) {
                groupCache.addElement(tag, polylineWrapper);
            }
            return polylineWrapper;
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    @Override
    public PolygonProxy addPolygon(PolygonOptions options) {
        if (factory == null) {
            return null;
        }
        return addPolygon(ElementGroupCache.DEFAULT_GROUP, options);
    }

    @Override
    public PolygonProxy addPolygon(String tag, PolygonOptions options) {
        if (factory == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        List<LatLng> points = options.getPoints();
        if (points == null || points.isEmpty()) {
            return null;
        }
        PolygonProxy proxy = null;
        try {
            proxy = factory.addPolygon(options);
            if (proxy != null) {
                // Polygon and circle proxies receive the caller's options at this point. Lines get
                // theirs inside the factory, and ground overlays get none.
                proxy.setOptions(options);
                groupCache.addElement(tag, proxy);
            }
            return proxy;
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;

    }

    @Override
    public CircleWrapper addCircle(CircleOptions options) {
        if (factory == null) {
            return null;
        }
        return addCircle(ElementGroupCache.DEFAULT_GROUP, options);
    }

    @Override
    public CircleWrapper addCircle(String tag, CircleOptions options) {
        if (factory == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        CircleWrapper circleWrapper = null;
        try {
            circleWrapper = factory.addCircle(options);
            if (circleWrapper != null) {
                circleWrapper.setOptions(options);
                groupCache.addElement(tag, circleWrapper);
            }
            return circleWrapper;
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    @Override
    public ElementProxy addGroundOverlay(ElementOptions options) {
        if (factory == null) {
            return null;
        }
        return addGroundOverlay(ElementGroupCache.DEFAULT_GROUP, options);
    }

    @Override
    public ElementProxy addGroundOverlay(String tag, ElementOptions options) {
        if (factory == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        ElementProxy proxy = null;
        try {
            proxy = factory.addGroundOverlay(options);
            if (proxy != null) {
                groupCache.addElement(tag, proxy);
            }
            return proxy;
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    /**
     * The order is: info-window release and its group entry first, then the SDK object through the
     * factory, then the element's entry in every group, with any group left empty dropped.
     */
    @Override
    public void removeElement(MapElement element) {
        if (factory == null) {
            return;
        }
        if (element == null) {
            return;
        }
        unregisterInfoWindow(element);
        factory.removeElement(element);
        groupCache.removeElementFromAllGroups(element);

    }

    @Override
    public void removeGroup3(String tag) {
        if (factory == null) {
            return;
        }
        // group is the cached list itself, not a copy, and a tag with no group returns at once.
        ArrayList<MapElement> group = groupCache.getGroup(tag);
        if (group == null) {
            return;
        }

        // An empty group is simply dropped from the cache.
        if (group.isEmpty()) {
            groupCache.removeGroup4(tag);
            return;
        }
        // The loop runs over a copy, so changes made to the cached list during removal cannot
        // break it. Afterwards only this tag's entry is dropped, so an element also filed under
        // another tag stays listed there.
        Iterator<MapElement> iterator = new ArrayList<>(group).iterator();
        while (iterator.hasNext()) {
            MapElement element = iterator.next();
            unregisterInfoWindow(element);
            factory.removeElement(element);
        }
        groupCache.removeGroup4(tag);
    }

    /**
     * For a marker, this releases the info window and removes the marker from the group named by
     * the marker's own tag plus the suffix infoWindow_tag. For example, a marker tagged driver is
     * removed from driverinfoWindow_tag. Other element types are left untouched.
     */
    private void unregisterInfoWindow(MapElement element) {
        if (factory == null) {
            return;
        }
        if (element instanceof MapMarker) {
            MapMarker marker = (MapMarker) element;
            marker.releaseInfoWindow();
            if (!TextUtils.isEmpty(marker.getTag())) {
                groupCache.removeElement3(marker.getTag() + "infoWindow_tag", element);
            }
        }
    }

    @Override
    public ArrayList<MapElement> getElements(String tag) {
        if (factory == null) {
            return null;
        }
         // Returns the live cached list, not a copy, so changes to it change the cache; a tag with
         // no group gives null, and a null tag makes ConcurrentHashMap throw.
         return groupCache.getGroup(tag);
    }

    /**
     * Follows the same flow as the add methods, but has no options to check.
     */
    public MarkerCollectionProxy addLocationLayer(String tag) {
        if (factory == null) {
            return null;
        }
        MarkerCollectionProxy layer = null;
        try {
            layer = factory.createLocationLayer();
            if (layer != null) {
                groupCache.addElement(tag, layer);
            }
            return layer;
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
        return null;
    }

    /**
     * The map is cleared first; if that throws, the group cache keeps its contents.
     */
    @Override
    public void destroy() {
        if (factory == null) {
            return;
        }
        try {
            factory.destroy();
            groupCache.clear();
        } catch (MapNotExistApiException e) {
            MapErrorHandler.handle(e);
        }
    }

    /**
     * Maps each tag to its list of elements. Creating, fetching, adding to and dropping groups
     * lock on groups. A group left empty by a removal is
     * dropped, and getOrCreateGroup creates it again on the next add.
     */
    private class ElementGroupCache {
        /**
         * Tag used by every tag-less add and by getLocationLayer.
         */
        private static final String DEFAULT_GROUP = "GROUP_DEFAULT";

        /**
         * The lists are plain ArrayLists. Every read or change of this map or its lists inside
         * this class runs under synchronized (groups).
         */
        private final ConcurrentHashMap<String, ArrayList<MapElement>> groups = new ConcurrentHashMap<>();

        private void addElement(String tag, MapElement element) {
            Logger.d("xq map addElement tag = " + tag + " ,element = " + element);
            // The list is fetched and the add is done under the groups lock, so a removal cannot
            // drop the group in between.
            synchronized (groups) {
                ArrayList<MapElement> group = getOrCreateGroup(tag);
                group.add(element);
            }
        }

        /**
         * Removes the element from one tag's list and drops the tag if the list ends up empty,
         * including a list that was already empty. An unknown tag does nothing.
         */
        private void removeElement3(String tag, MapElement element) {
            synchronized (groups) {
                ArrayList<MapElement> elements = groups.get(tag);
                if (elements != null) {
                    if (elements.contains(element)) {
                        elements.remove(element);
                        Logger.d("DiMapIml xq map removeElement(tag,element) e=" + element
                                + ",tag = " + tag + ", mElementsGroup.size()  = " + groups.size() + " , " + groups.toString());
                    }
                }

                if (elements != null && elements.isEmpty()) {
                    groups.remove(tag);
                    Logger.d("DiMapIml xq map removeElement(tag,element) removeGroup= " + tag +
                            ", mElementsGroup.size()  = " + groups.size() + " , " + groups.toString());
                }
            }
        }

        /**
         * Walks every group, removes the first occurrence of the element from each, and drops
         * groups left empty through the entry iterator, which ConcurrentHashMap permits during
         * iteration. Because addElement does not check for duplicates, an element added twice
         * under one tag leaves one copy behind.
         */
        private void removeElementFromAllGroups(MapElement element) {
            synchronized (groups) {
                Iterator<java.util.Map.Entry<String, ArrayList<MapElement>>> iterator = groups.entrySet().iterator();
                while (iterator.hasNext()) {
                    java.util.Map.Entry<String, ArrayList<MapElement>> entry = iterator.next();
                    ArrayList<MapElement> elementsGroup = entry.getValue();
                    if (elementsGroup != null) {
                        if (elementsGroup.contains(element)) {
                            elementsGroup.remove(element);
                            Logger.d("DiMapIml xq map removeElement(1) = " + element
                                    + ",tag = " + entry.getKey() + ", Group.size()  = " + groups.size() + " , " + groups.toString());
                        }
                    }
                    if (elementsGroup.isEmpty()) {

                        String key = entry.getKey();
                        if (key != null) {
                            iterator.remove();
                            Logger.d("DiMapIml xq map removeElement(1)  removeGroup= " + key +
                                    ", mElementsGroup.size()  = " + groups.size() + " , " + groups.toString());

                        }
                    }
                }
            }

        }

        /**
         * The null check matters because ConcurrentHashMap.containsKey throws on a null key.
         */
        private void removeGroup4(String tag) {
            synchronized (groups) {
                if (tag != null) {
                    if (groups.containsKey(tag)) {
                        groups.remove(tag);
                        Logger.d("DiMapIml xq map removeGroup(1)= " + tag + ", mElementsGroup.size()  = " + groups.size() + " , " + groups.toString());
                    }
                }
            }
        }

        /**
         * Called from addElement while that method already holds the same lock; Java monitors are
         * reentrant, so the nested synchronized block does not block.
         */
        private ArrayList<MapElement> getOrCreateGroup(String tag) {
            ArrayList result;
            synchronized (groups) {
                ArrayList group = groups.get(tag);
                if (group == null) {
                    group = new ArrayList();
                    groups.put(tag, group);
                }
                result = group;
            }
            return result;
        }

        private ArrayList<MapElement> getGroup(String tag) {
            synchronized (groups) {
                ArrayList<MapElement> group = groups.get(tag);
                return group;
            }
        }

        private void clear() {
            synchronized (groups) {
                if (!groups.isEmpty()) {
                    groups.clear();
                }
            }
        }
    }
}
