/*
 * Declares the map operations a navigation view needs: binding a DidiMap, moving, zooming, tilting
 * and rotating the camera, drawing, colouring, highlighting and removing routes and segments,
 * adding markers and overlays, toggling gestures, layers and map UI, and reading zoom, bounds and
 * positions. An interface holds no state and fixes no call order, so every effect and any required
 * sequence depends on the implementing class. bindMap and bindMapAnimated are the only methods
 * here that take a DidiMap.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.MapMarker;
import com.didi.map.outer.model.MapStatus;
import com.didi.map.outer.model.Overlay;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.NaviMissionListener;

import java.util.List;

public interface NaviMapController {
    DidiMap getMap();

    void restoreView();

    void setPathVisible(boolean visible);

    void setOverviewFlag(boolean enabled);

    void setLabelVisible(boolean visible);

    boolean isInNavigation();

    void setScrollEnabled(boolean enabled);

    boolean isStyleLoaded();

    void setLocationEnabled(boolean enabled);

    boolean isGestureEnabled();

    int getZoomLevel();

    void setIndoorEnabled(boolean enabled);

    int getMaxZoom();

    void setBuildingEnabled(boolean enabled);

    void setCompassEnabled(boolean enabled);

    void unlockMap();

    void setRotateEnabled(boolean enabled);

    void showMyLocation();

    void setZoomEnabled(boolean enabled);

    void hideInfoWindow();

    void setGestureEnabled(boolean enabled);

    void clearMarkers();

    void setTrafficLayer(boolean enabled);

    void clearRouteLayer();

    void setMyLocationEnabled(boolean enabled);

    void hideRoute();

    void setMarkersEnabled(boolean enabled);

    void showCarMarker();

    void setScaleEnabled(boolean enabled);

    void hideTraffic();

    boolean isRotateEnabled();

    /**
     * Returns Rect values, while setViewBoundsList takes DidiMap.ViewBounds plus a Rect, so
     * results from here are not directly accepted there.
     */
    List<Rect> getViewBounds();

    List<MapElement> getRouteOverlays();

    void resetRoute();

    void clearRoutes();

    CarMarker getCameraPosition();

    MapStatus getMapStatus();

    LatLng getCarPosition();

    /**
     * Takes a double angle and duration with two screen PointF values. The signature does not fix
     * the units.
     */
    void animateRotate(double angle, PointF from, PointF to, double duration);

    void setZoom(float zoom);

    void setScrollOffset(float x, float y);

    void setPriority(int priority);

    void setViewSize(int width, int height);

    /**
     * setPaddingRect, setRectMargin, setWidthMargin and fitRouteToBounds all take four int edges
     * named left, top, right and bottom.
     */
    void setPaddingRect(int left, int top, int right, int bottom);

    void setLaneVisible(int index, boolean visible);

    /**
     * Routes are addressed by long id here and in removeRoute, removeRouteById and highlightRoute.
     * Lanes use int indexes in setLaneVisible and isIndexVisible.
     */
    void setRouteColor(long routeId, int color);

    void setSegmentRange(long start, long end);

    void setSegmentVisible(long id, boolean visible);

    /**
     * Takes the same NavigationPlanDescriptor type that NaviSession returns from getRouteSegments
     * and getSegmentById.
     */
    void updateRouteSegment(NavigationPlanDescriptor navigationPlanDescriptor, boolean first, boolean second);

    void showPoiMarker(NaviPoi naviPoi, String name);

    void setOnMapListener(DidiMap.OnMapListener listener);

    void bindMap(DidiMap didiMap);

    void bindMapAnimated(DidiMap didiMap, boolean animated);

    void moveCameraTo(LatLng latLng);

    void moveCameraToZoom(LatLng latLng, float zoom);

    void addOverlay(Overlay overlay);

    void addMarker(MapMarker marker);

    void setMissionListener(NaviMissionListener naviMissionListener);

    void setAttachResult(AttachResult attachResult);

    void setRouteCallback(DriverLocation driverLocation);

    void fitRouteToBounds(List<MapElement> elements, int left, int top, int right, int bottom);

    void setViewBoundsList(List<DidiMap.ViewBounds> viewBounds, Rect rect);

    /**
     * drawPath and updatePath share one signature, a point list plus a MapElement list;
     * drawPathWithWidth adds an int width.
     */
    void drawPath(List<LatLng> points, List<MapElement> elements);

    void drawPathWithWidth(List<LatLng> points, List<MapElement> elements, int width);

    void setOverlookEnabled(boolean enabled);

    void setAlphaBlend(boolean enabled, float alpha);

    /**
     * Has the same parameters as setBubblesSwitch: a flag plus a LableMarkerManager.BubblesSwitch.
     */
    void updateBubbles(boolean enabled, LableMarkerManager.BubblesSwitch bubblesSwitch);

    void setElementVisible(boolean first, boolean second);

    void recenter();

    /**
     * Returns an array, whereas computeBounds turns any point list into a LatLngBounds.
     */
    LatLng[] getCornerPoints();

    void pauseMap();

    LatLng getCenter();

    LatLngBounds computeBounds(List<LatLng> points);

    void setTilt(float tilt);

    void setAngles(float first, float second);

    void setMarginFlags(int flags);

    void setRectMargin(int left, int top, int right, int bottom);

    void setTargetPoint(LatLng latLng);

    void updatePath(List<LatLng> points, List<MapElement> elements);

    void setTiltEnabled(boolean enabled);

    void setBubblesSwitch(boolean enabled, LableMarkerManager.BubblesSwitch bubblesSwitch);

    /**
     * Takes raw bytes; the expected format is not fixed by the signature.
     */
    void loadStyleData(byte[] data);

    void setCenterOffset(float x, float y);

    void setWidthMargin(int left, int top, int right, int bottom);

    void removeRoute(long routeId);

    /**
     * setCarSegments and setRouteSegments take the RouteMarker lists that
     * NaviSession.getRouteMarkers returns for a route id.
     */
    void setCarSegments(List<RouteGuidanceJniWrapper.RouteMarker> markers);

    void setRouteVisible(boolean visible);

    boolean isIndexVisible(int index);

    int getMinZoom();

    void removeRouteById(long routeId);

    void setRouteSegments(List<RouteGuidanceJniWrapper.RouteMarker> markers);

    void setMapVisible(boolean visible);

    void refreshMap();

    void setMapStyle(int style);

    void removeSegment(long id);

    void setFollowMode(int mode);

    void highlightRoute(long routeId);

    void setShowAll(boolean enabled);

    LatLng getTargetPoint();

    void setCompassVisible(boolean visible);

    void setRouteFlag(boolean enabled);

    void showAll();

    void setLabelFlag(boolean enabled);

    void clearCameraCache();

    void setTrafficFlag(boolean enabled);

    void hideMap();

    void setLayerFlag(boolean enabled);

    void hideAllLanes();

    void setCarVisible(boolean visible);

    void setTiltMode(boolean enabled);

    boolean isZoomEnabled();

    void clearOverlays();

    void setRotateMode(boolean enabled);

    void setOverviewMode(boolean enabled);

    void hideLayers();

    void setViewFlag(boolean enabled);

    void restoreViewIfNeeded();

    void setScaleMode(boolean enabled);

    void clearLayers();

    void setRenderFlag(boolean enabled);

    void setNightMode(boolean enabled);

    void setRefreshFlag(boolean enabled);

    void setCarFlag(boolean enabled);

    /**
     * Pairs by name with unlockMap, as pauseMap does with resumeMap; the interface itself does not
     * enforce the pairing.
     */
    void lockMap();

    void setReloadFlag(boolean enabled);

    void resetCamera();

    void setStyleFlag(boolean enabled);

    void resumeMap();

    void setNaviPathFlag(boolean enabled);

    void clearAll();

    void setOverlayVisible(boolean visible);

    void updateMap();

    void setTrafficVisible(boolean visible);
}
