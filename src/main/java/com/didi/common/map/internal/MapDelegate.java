/*
 * Declares the full surface a vendor map must implement: view and sub-delegate access, map type
 * and language, camera moves and zoom-fit calculations, factories for markers, lines, shapes,
 * layers and collision groups, listener registration, Android lifecycle calls, and assorted
 * rendering and traffic switches. Factories return the neutral wrapper types, and the raw map view
 * comes back only as Object. Some methods declare MapNotExistApiException and others don't, so
 * what a caller must catch depends on the exact method.
 */
package com.didi.common.map.internal;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.model.BezierCurve;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.ElementOptions;
import com.didi.common.map.model.ElementProxy;
import com.didi.common.map.model.ExtendedCircleWrapper;
import com.didi.common.map.model.HeatMapOptions;
import com.didi.common.map.model.HeatMapWrapper;
import com.didi.common.map.model.IconOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerCollectionProxy;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.OverlayProxy;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.PolygonProxy;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.model.RectOptions;
import com.didi.common.map.model.collision.CollisionGroup2;
import com.didi.common.map.model.collision.CollisionGroupOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * 地图服务商对一张地图的实现：相机、元素、图层、监听和生命周期。Map 和 MapView 把调用转给它。
 */
public interface MapDelegate {

    /**
     * The frame callback and rotation are set directly, not through add/remove pairs like the
     * listener methods further down.
     */
    void setFrameCallback(Map.FrameCallback callback);

    void setRotateAngle(float rotate);

    void clearRouteNameSegments();

    void setLineColorTexture(int textType);

    /**
     * getView is the Android View to place in a layout; the two sub-delegates expose UI settings
     * and projection for the same map.
     */
    View getView();

    UiSettingsDelegate getUiSettingsDelegate();

    ProjectionDelegate getProjectionDelegate();

    void destroy();

    /**
     * The map type travels as a plain int code, and language as a DiDiMapLanguage value.
     */
    int getMapType();

    void setMapType(int type);

    void setLanguage(DiDiMapLanguage language);

    DiDiMapLanguage getLanguage();

    CameraPosition2 getCameraPosition();

    double getMaxZoomLevel();

    double getMinZoomLevel();

    void captureMapView(Map.CaptureCallback callback, Bitmap.Config config);

    /**
     * These four declare MapNotExistApiException, so callers must handle it even when only reading
     * the buildings or traffic flag.
     */
    void setBuildingsEnabled(boolean buildingsEnabled) throws MapNotExistApiException;

    void setTrafficEnabled(boolean trafficEnabled) throws MapNotExistApiException;

    boolean isBuildingsEnabled() throws MapNotExistApiException;

    boolean isTrafficEnabled() throws MapNotExistApiException;

    /**
     * moveCamera takes no callback; the animate variants add an AnimationCallback, and the last
     * one also adds an int duration.
     */
    void moveCamera(CameraUpdate update);

    void animateCamera(CameraUpdate update);

    void animateCameraWithCallback(CameraUpdate update, Map.AnimationCallback animationCallback);

    void animateCameraWithDurationAndCallback(CameraUpdate update, int duration, Map.AnimationCallback animationCallback);

    /**
     * The first two overloads return only a zoom level for a south-west/north-east box, and the
     * second also fits the box into a width and height with bottom and right offsets around a
     * center. The last two return a whole CameraPosition2 fitted to a list of elements, with
     * padding given as points.
     */
    float calculateZoomToSpanLevel(LatLng southwest, LatLng northeast);

    float calculateZoomToSpanLevel(int width, int height, int bottomOffset, int rightOffset, LatLng southwest, LatLng northeast, LatLng latLngCenter);

    CameraPosition2 calculateZoomToSpanLevel(List<MapElement> points, List<LatLng> padding, int width, int height, int bottomOffset, int rightOffset, LatLng latLngCenter);

    CameraPosition2 calculateZoomToSpanLevel(List<MapElement> points, List<LatLng> padding, int width, int height, int bottomOffset, int rightOffset);

    void setZoomInTapCenterSwitch(boolean open);

    void setZoomOutTapCenterSwitch(boolean open);

    /**
     * The center is given as float x and y; the three-argument form chooses whether to animate.
     */
    void setCameraCenter(float x, float y);

    void setCameraCenter(float x, float y, boolean animation);

    void stopAnimation();

    /**
     * Each factory returns the neutral wrapper for what it added, and remove takes any MapElement;
     * the second addMarker overload also takes a MarkerDelegateOptions.
     */
    MapMarker addMarker(MarkerOptions options);

    MapMarker addMarker(MarkerDelegateOptions delegate, MarkerOptions markerOption);

    OverlayProxy addBitmapTileOverlay(IconOptions options);

    /**
     * Among the factories, only addHeatOverlay and addLocationCircle declare
     * MapNotExistApiException.
     */
    HeatMapWrapper addHeatOverlay(HeatMapOptions options) throws MapNotExistApiException;

    PolylineWrapper addLine(LineOptions lineOptions);

    BezierCurve addBezierCurve(RectOptions options);

    PolygonProxy addPolygon(PolygonOptions polygonOptions);

    CircleWrapper addCircle(CircleOptions options);

    MarkerCollectionProxy addMarkerGroup();

    ElementProxy addMaskLayer(ElementOptions options);

    void remove(MapElement mapElement);

    void setInfoWindowStillVisible(boolean visible);

    void setScaleCenter(float x, float y);

    void setMapCenterAndScale(float x, float y, float i);

    void clear();

    void setZOrderMediaOverlay(boolean isMediaOverlay);

    void setZOrderOnTop(boolean onTop);

    boolean isIndoorEnabled();

    boolean isMyLocationEnabled();

    boolean setIndoorEnabled(boolean enabled);

    void setMyLocationEnabled(boolean enabled);

    Location getMyLocation();

    /**
     * Lifecycle methods named after the Android callbacks: onCreate takes the saved state Bundle
     * and onSaveInstanceState the outgoing one.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    /**
     * Listeners come in add/remove pairs that take the listener as argument; for gestures both
     * sides declare MapNotExistApiException, but for scrolling only the add side does.
     */
    void addOnCameraChangeListener(Map.CameraChangeListener listener);

    void removeOnCameraChangeListener(Map.CameraChangeListener listener);

    void addOnMapGestureListener(Map.MapGestureListener listener) throws MapNotExistApiException;

    void removeOnMapGestureListener(Map.MapGestureListener listener) throws MapNotExistApiException;

    void addOnMapAllGestureListener(Map.MapAllGestureListener listener);

    void removeOnMapAllGestureListener(Map.MapAllGestureListener listener);

    void addOnPolygonClickListener(Map.PolygonClickListener listener);

    void removeOnPolygonClickListener(Map.PolygonClickListener listener);

    void addOnZoomChangeListener(Map.ZoomChangeListener listener);

    void removeOnZoomChangeListener(Map.ZoomChangeListener listener);

    void addOnScrollListener(Map.ScrollListener listener) throws MapNotExistApiException;

    void removeOnScrollListener(Map.ScrollListener listener);

    void addOnFlingListener(Map.FlingListener listener);

    void setVioParkingRegionData(byte[] data, int dataLength);

    void removeOnFlingListener(Map.FlingListener listener);

    void addOnMapDoubleClickListener(Map.DoubleClickListener listener);

    void removeOnMapDoubleClickListener(Map.DoubleClickListener listener);

    void addOnMapClickListener(Map.ClickListener listener);

    void removeOnMapClickListener(Map.ClickListener listener);

    void addOnMapLongClickListener(Map.LongClickListener listener);

    void removeOnMapLongClickListener(Map.LongClickListener listener);

    /**
     * Arguments run left, top, right, bottom, unlike the converter's camera padding order of left,
     * right, top, bottom, and the call may throw MapNotExistApiException.
     */
    void setPadding(int left, int top, int right, int bottom) throws MapNotExistApiException;

    void addOnMapLoadedCallback(Map.MapLoadedCallback callback);

    void removeOnMapLoadedCallback(Map.MapLoadedCallback callback);

    /**
     * Hands the ready map to MapReadyCallback rather than returning it.
     */
    void getMapAsync(com.didi.common.map.MapView.MapReadyCallback callback);

    void setUserPhoneNum(String phoneNum);

    void setShowTrafficEvent(boolean isShowTrafficEvent);

    void setShowFakeTrafficEvent(boolean isShow);

    void clearRealTrafficIcon();

    void setTrafficIconPosition(int type, String eventId, LatLng point);

    LatLng getReportCarPosition();

    String getRouterEventId();

    boolean setIsInternationalWMS(boolean inter);

    void setAboardPointJson(String json);

    /**
     * Element clicks have both a single setter and an add/remove pair, all taking
     * Map.MapElementClickListener.
     */
    void setMapElementClickListener(Map.MapElementClickListener listener);

    void addMapElementClickListener(Map.MapElementClickListener listener);

    void removeMapElementClickListener(Map.MapElementClickListener listener);

    void setMapElementsRect(Rect[] rects);

    void setSurfaceChangeListener(Map.SurfaceChangeListener2 listener);

    void setMapTheme(int theme);

    /**
     * Returns Object, so the interface names no vendor type and callers must cast.
     */
    Object getRealMapView();

    void setPoiHidden(int poiMapType, LatLng firstPoint, boolean isTogether2Lines);

    void setInfoWindowUnique(boolean isUnique);

    /**
     * Builds a CollisionGroup2 from group options, whose paddings the converter copies into the
     * SDK option.
     */
    CollisionGroup2 addCollisionGroup(CollisionGroupOptions options);

    /**
     * The skew limit and the current skew angle are floats, each read back through its own getter.
     */
    void setMaxSkew(float rotation);

    void setSkewAngle(float rotation);

    float getSkewAngle();

    float getMaxSkew();

    void setGreyRender(boolean isGreyRender);

    ExtendedCircleWrapper addLocationCircle(CircleOptions options) throws MapNotExistApiException;

    void setContentDescription(String description);
}
