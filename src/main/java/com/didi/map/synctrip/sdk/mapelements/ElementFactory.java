/*
 * Turns common-model map options into elements on a DidiMap and keeps, for each element it hands
 * back, the adapter that controls the underlying SDK object. Each add method converts its options
 * with MapDataConverter and adds the result to didiMap. It then wraps the SDK object in an
 * adapter, wraps that adapter in the returned element, and records the element-to-adapter pair in
 * adapters. removeElement later uses that pair to take the SDK object off the map, while camera,
 * padding and clear calls go straight to didiMap.
 */
package com.didi.map.synctrip.sdk.mapelements;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.CircleAdapter;
import com.didi.common.map.adapter.didiadapter.MarkerAdapter;
import com.didi.common.map.adapter.didiadapter.OverlayAdapter;
import com.didi.common.map.adapter.didiadapter.OverlayGroupAdapter;
import com.didi.common.map.adapter.didiadapter.PolylineAdapter;
import com.didi.common.map.adapter.didiadapter.PolylineAdapter2;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapElementDelegate;
import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.ElementOptions;
import com.didi.common.map.model.ElementProxy;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerCollectionProxy;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.PolygonProxy;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.MapOverlay;
import com.didi.map.outer.model.MaskLayerOptions;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MarkerGroup;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.RoutePolyline;

import java.util.concurrent.ConcurrentHashMap;

class ElementFactory {

    /**
     * Map that every element and camera call goes to; it is set once in the constructor and not
     * replaced in this class.
     */
    private DidiMap didiMap;

    /**
     * Links each element returned by an add method to its adapter, so removeElement can reach the
     * SDK object from the element alone. Being a ConcurrentHashMap, its puts, lookups and removals
     * can come from different threads, and an entry stays until removeElement drops it.
     */
    private ConcurrentHashMap<MapElement, MapElementDelegate> adapters;

    ElementFactory(Context context, DidiMap didiMap) {
        this.didiMap = didiMap;
        this.adapters = new ConcurrentHashMap();
    }

    /**
     * Null options return null without touching the map. Otherwise the adapter keeps the
     * CarMarker, the converted options and didiMap, and the MapMarker is keyed to that adapter. A
     * MapNotExistApiException is passed on to the caller, where MapElementManager handles it.
     */
    MapMarker addMarker(com.didi.common.map.model.MarkerOptions options) throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (adapters == null) {
            return null;
        }
        MarkerOptions finnalOptions = MapDataConverter.convert(options);
        CarMarker innerMarker = didiMap.addMarker(finnalOptions);

        MarkerAdapter adapter = new MarkerAdapter(innerMarker, finnalOptions, didiMap);
        MapMarker marker = new MapMarker(adapter);
        adapters.put(marker, adapter);
        return marker;
    }

    PolylineWrapper addPolyline(LineOptions options) throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (adapters == null) {
            return null;
        }
        // Both the line conversion and the adapter take the Context of the map's view, so the map
        // view must be available when a line is added. The wrapper also keeps the caller's
        // original LineOptions next to the adapter.
        PolylineOptions finnalOptions = MapDataConverter.convertLineOptions(options, didiMap.getMapView().getContext());
        RoutePolyline routePolyline = didiMap.addPolyline(finnalOptions);
        PolylineAdapter adapter = new PolylineAdapter(routePolyline,
                didiMap.getMapView().getContext());
        PolylineWrapper popLineWrapper = new PolylineWrapper(adapter, options);
        adapters.put(popLineWrapper, adapter);
        return popLineWrapper;
    }


    PolygonProxy addPolygon(PolygonOptions options) throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (adapters == null) {
            return null;
        }
        // Polygons are driven through a PolylineAdapter2, and the proxy is keyed to that adapter
        // like the other elements.
        com.didi.map.outer.model.PolygonOptions finalOptions = MapDataConverter.convert(options);
        Polygon routePolygon = didiMap.addPolygon(finalOptions);
        PolylineAdapter2 adapter = new PolylineAdapter2(routePolygon);
        PolygonProxy proxy = new PolygonProxy(adapter);
        adapters.put(proxy, adapter);
        return proxy;
    }

    CircleWrapper addCircle(CircleOptions options) throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (adapters == null) {
            return null;
        }
        com.didi.map.outer.model.CircleOptions finalOptions = MapDataConverter.convertCircleOptions(options);
        Circle routeCircle = didiMap.addCircle(finalOptions);
        CircleAdapter adapter = new CircleAdapter(routeCircle);
        CircleWrapper wrapper = new CircleWrapper(adapter);
        adapters.put(wrapper, adapter);
        return wrapper;
    }

    /**
     * Creates an empty marker group on the map and wraps it. Unlike the add methods, it takes no
     * options and does not put its proxy into adapters.
     */
    MarkerCollectionProxy createLocationLayer() throws MapNotExistApiException {
        MarkerGroup overlayGroup = didiMap.addMarkerGroup();
        OverlayGroupAdapter adapter = new OverlayGroupAdapter(overlayGroup);
        MarkerCollectionProxy proxy = new MarkerCollectionProxy(adapter);
        return proxy;
    }

    ElementProxy addGroundOverlay(ElementOptions options) throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (adapters == null) {
            return null;
        }
        // Ground overlays are added to the map as mask layers.
        MaskLayerOptions finalOptions = MapDataConverter.convert(options);
        MapOverlay overlay = didiMap.addMaskLayer(finalOptions);
        OverlayAdapter adapter = new OverlayAdapter(overlay);
        ElementProxy proxy = new ElementProxy(adapter);
        adapters.put(proxy, adapter);
        return proxy;
    }

    /**
     * Looks up the adapter recorded when the element was added and has it remove its SDK object; a
     * MapNotExistApiException there goes to MapErrorHandler instead of being thrown. The entry is
     * dropped whether or not an adapter was found, so a second call for the same element finds
     * nothing and does nothing.
     */
    void removeElement(MapElement element) {
        if (element != null && adapters != null) {
            MapElementDelegate adapter = adapters.get(element);
            if (adapter != null) {
                try {
                    adapter.remove();
                } catch (MapNotExistApiException e) {
                    MapErrorHandler.handle(e);
                }
            }
            this.adapters.remove(element);
        }
    }

    /**
     * The camera update and the callback are converted to the SDK's types; millisecond is passed
     * on unchanged as the animation duration.
     */
    void animateCamera(CameraUpdate update, int millisecond, Map.AnimationCallback callback) {
        if (didiMap != null) {
            didiMap.animateCamera(MapDataConverter.toSdkCameraUpdate(update) , millisecond, MapDataConverter.toSdkAnimationCallback(callback));
        }
    }

    void moveCamera(CameraUpdate update) {
        if (didiMap != null) {
            didiMap.moveCamera(MapDataConverter.toSdkCameraUpdate(update));
        }
    }

    /**
     * Only stops a running camera animation; elements on the map and entries in adapters stay as
     * they are.
     */
    void clear() {
        if (didiMap != null) {
            didiMap.stopAnimation();
        }
    }

    void setPadding(int left, int top, int right, int bottom) {
        if (didiMap != null) {
            didiMap.setMapPadding(left, top, right, bottom);
        }
    }

    /**
     * Clears everything on didiMap. A MapNotExistApiException is passed to the caller, and
     * MapElementManager.destroy handles it there.
     */
    void destroy() throws MapNotExistApiException {
        didiMap.clear();
    }
}
