/*
 * Adapts the SDK's MapView and DidiMap to the MapDelegate interface. Most calls are converted
 * through MapDataConverter and forwarded to the SDK map, and many do nothing when the map is not
 * ready yet. The constructor builds the view and asks for the map asynchronously. Only when that
 * callback runs are mMap, the main listener lists and the element table set up, so registrations
 * and element additions made earlier return early or yield null. Added elements are wrapped in
 * adapters and recorded in mElementMap, which remove() uses to find what to tear down. For each
 * listener kind, one SDK callback is installed when the first listener arrives and fans out to a
 * list; gesture events come through one gesture listener that feeds the fling, scroll,
 * double-click and gesture lists.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.compat.CompatChecker;
import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.collision.CollisionGroupAdapter;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.internal.MapDelegate;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapElementDelegate;
import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.internal.MarkerDelegateOptions;
import com.didi.common.map.internal.ProjectionDelegate;
import com.didi.common.map.internal.UiSettingsDelegate;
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
import com.didi.common.map.util.CollectionUtils;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapCallbacks;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.RoutePolyline;
import com.didi.map.outer.model.Route;
import com.didi.map.outer.model.HeatOverlayOptions;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.MarkerGroup;
import com.didi.map.outer.model.MapOverlay;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds two SDK handles. mMapView is created in the constructor and assigned nowhere else. mMap
 * stays null until one of the getMapAsync callbacks stores it. Nearly every method checks mMap
 * first, and the element and listener tables only exist once the map is ready.
 */
public class DDMap implements MapDelegate {

    /**
     * Static, so every DDMap instance shares it. setLineColorTexture overwrites it, and 101 is the
     * value seen before any call, even though initDidiMap already installs the dark texture.
     */
    public static int CURRENT_COLOR_TEXTURE_TYPE = 101;
    private static final String DRIVER_PACKAGE_NAME = "com.garvidor.didi.gsui";

    private static final String PASSENGER_PACKAGE_NAME = "com.garvidor.didi.psnger";

    /**
     * Created once in the constructor. getView, getRealMapView and the lifecycle methods use it
     * directly without a null check.
     */
    private MapView mMapView;
    /**
     * Null until a ready callback assigns it. The constructor, setPadding,
     * addOnMapAllGestureListener and getMapAsync all store the map from their callbacks, so
     * whichever runs first makes the map available to the rest.
     */
    private DidiMap mMap;
    private ProjectionDelegate mProjectionDelegate;
    private UiSettingsDelegate mUiSettingsDelegate;
    /**
     * This list and the zoom, click, long-click, info-window and map-loaded lists are created
     * together in initListenerList once the map is ready. While a list is null, the matching add
     * method returns without keeping the listener, and destroy sets some of them back to null.
     */
    private List<Map.CameraChangeListener> mOnCameraChangeListenerList;
    private List<Map.ZoomChangeListener> mOnZoomChangeListenerList;
    private List<Map.ClickListener> mOnMapClickListenerList;
    private List<Map.LongClickListener> mOnMapLongClickListenerList;
    private List<Map.MarkerStateListener> mOnInfoWindowClickListenerList;
    /**
     * Internal camera listener that turns camera changes into zoom callbacks. It is created when
     * the first zoom listener arrives and sits in the camera listener list like any other camera
     * listener.
     */
    private Map.CameraChangeListener mCameraChangeListenerForZoom;
    private List<Map.MapLoadedCallback> mOnMapLoadedCallbackList;
    /**
     * The fling, scroll, double-click and gesture lists are created lazily on first add rather
     * than in initListenerList. They are read only by the gesture listener built near the end of
     * the class, which initListenerList hooks into the SDK map.
     */
    private List<Map.FlingListener> mOnFlingListeners;
    private List<Map.ScrollListener> mOnScrollListeners;
    private List<Map.DoubleClickListener> mOnMapDoubleClickListeners;
    private Map.CameraChangeListener getmCameraChangeListenerForTilt;
    /**
     * Maps each public wrapper handed to callers to the adapter owning its SDK object, so remove()
     * can find that adapter from the wrapper alone. A ConcurrentHashMap, so puts from the add
     * methods and removes from remove() need no outer lock.
     */
    private ConcurrentHashMap<MapElement, MapElementDelegate> mElementMap;
    private List<Map.MapGestureListener> mMapGestureListeners;
    /**
     * Both maps remember which SDK-side object was registered for each public listener. Removal
     * has to hand the SDK that same object, not a freshly converted one.
     */
    private HashMap<Map.MapElementClickListener, com.didi.map.core.element.OnMapElementClickListener> mMapElementClickListenerHashMaps;
    private HashMap<Map.MapAllGestureListener, GestureListenerAdapter> mMapAllGestureListenerHashMaps;
    /**
     * Cached flag returned by isBuildingsEnabled without asking the SDK. It starts true and
     * changes only when setBuildingsEnabled runs with a ready map.
     */
    private boolean mIsBuildingEnabled = true;

    @Override
    public void setFrameCallback(Map.FrameCallback callback) {
        // With no map yet the call is dropped. The wrapper checks callback on every frame, so a
        // null callback installs a frame hook that does nothing.
        if (mMap != null) {
            mMap.setFrameCallback(new com.didi.map.core.FrameCallback() {
                @Override
                public void onFrame() {
                    if (callback != null) {
                        callback.onFrame();
                    }
                }
            });
        }
    }

    @Override
    public void setRotateAngle(float rotate) {
        if (mMap != null) {
            mMap.setRotateAngle(rotate);
        }
    }

    @Override
    public void clearRouteNameSegments() {
        if (mMap != null) {
            mMap.clearRouteNameSegments();
        }
    }

    @Override
    public void setLineColorTexture(int textType)
            throws MapNotExistApiException {
        // The value is kept in a static field, and the texture is set through a static
        // PolylineOptions method. The choice is therefore shared by all instances rather than held
        // per map.
        CURRENT_COLOR_TEXTURE_TYPE = textType;
        // 102 selects the light texture, any other type falls back to the dark one
        if (textType == 102) {
            PolylineOptions.setColorTexture("color_texture_driver_light_didi.png");
        } else {
            PolylineOptions.setColorTexture("color_texture_driver_dark_didi.png");
        }
    }

    @Override
    public View getView()
            throws MapNotExistApiException {
        return mMapView;
    }

    @Override
    public UiSettingsDelegate getUiSettingsDelegate()
            throws MapNotExistApiException {
        // Built once and cached with whatever mMap holds at that moment. Call this after the map
        // is ready so the adapter wraps a non-null map; the same holds for getProjectionDelegate
        // below.
        if (mUiSettingsDelegate == null) {
            mUiSettingsDelegate = new UiSettingsAdapter(mMap);
        }
        return mUiSettingsDelegate;
    }

    @Override
    public ProjectionDelegate getProjectionDelegate()
            throws MapNotExistApiException {
        if (mProjectionDelegate == null) {
            mProjectionDelegate = new ProjectionAdapter(mMap);
        }
        return mProjectionDelegate;
    }

    @Override
    public void destroy() {

        // Each SDK callback is detached before its list is cleared and set to null. A null list
        // makes the later add methods return early, just as before the map was ready. The SDK map
        // is used here without a null check, so destroy expects a ready map whenever these lists
        // exist.
        if (mOnMapClickListenerList != null) {
            this.mMap.setOnMapClickListener((MapCallbacks.MapClickListener) null);
            mOnMapClickListenerList.clear();
            mOnMapClickListenerList = null;
        }

        if (mOnInfoWindowClickListenerList != null) {
            mOnInfoWindowClickListenerList.clear();
            mOnInfoWindowClickListenerList = null;
        }

        if (mOnMapLoadedCallbackList != null) {
            this.mMap.setOnMapLoadedCallback((MapCallbacks.MapLoadedCallback) null);
            mOnMapLoadedCallbackList.clear();
            mOnMapLoadedCallbackList = null;
        }

        if (mOnMapLongClickListenerList != null) {
            this.mMap.setOnMapLongClickListener((MapCallbacks.MapLongClickListener) null);
            mOnMapLongClickListenerList.clear();
            mOnMapLongClickListenerList = null;
        }

        // The view is taken through pause, stop and destroy in that order, the same sequence the
        // separate lifecycle methods onPause, onStop and onDestroy follow.
        mMapView.onPause();
        mMapView.onStop();
        mMapView.onDestroy();
    }

    @Override
    public int getMapType()
            throws MapNotExistApiException {
        // No null check, unlike most methods here, so this needs a ready map. getMaxZoomLevel and
        // getMinZoomLevel below share the same precondition.
        return mMap.getMapType();
    }

    @Override
    public void setMapType(int type)
            throws MapNotExistApiException {
        //do nothing
    }

    @Override
    public void setLanguage(DiDiMapLanguage language)
            throws MapNotExistApiException {
        // Maps the enum to the SDK's numeric code. LAN_ENGLISH gives 1, LAN_CHINESE_FON gives 2,
        // and every other constant gives 0. A null language throws NullPointerException from the
        // switch before the map is consulted.
        int lan = 0;
        switch (language) {
            case LAN_ENGLISH:
                lan = 1;
                break;
            case LAN_CHINESE_FON:
                lan = 2;
                break;
            default:
                break;
        }
        if (mMap != null) {
            mMap.setLanguage(lan);
        }
    }

    @Override
    public DiDiMapLanguage getLanguage()
            throws MapNotExistApiException {
        // Always null. The code passed to the SDK by setLanguage is not stored anywhere, so it
        // cannot be read back here.
        return null;
    }

    @Override
    public CameraPosition2 getCameraPosition()
            throws MapNotExistApiException {
        if (mMap == null) {
            return null;
        }
        // Returns null before the map is ready; otherwise the SDK camera position is converted to
        // the public CameraPosition2 type.
        return MapDataConverter.fromSdkCameraPosition(mMap.getCameraPosition());
    }

    @Override
    public double getMaxZoomLevel()
            throws MapNotExistApiException {
        return mMap.getMaxZoomLevel();
    }

    @Override
    public double getMinZoomLevel()
            throws MapNotExistApiException {
        return mMap.getMinZoomLevel();
    }

    @Override
    public void captureMapView(final Map.CaptureCallback callback, Bitmap.Config config)
            throws MapNotExistApiException {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, and the callback then runs on that thread. The cast assumes the SDK puts the
        // screenshot Bitmap in msg.obj.
        mMap.getScreenShot(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (callback != null) {
                    callback.onCaptureFinish((Bitmap) msg.obj);
                }
            }
        }, config);
    }

    @Override
    public void setBuildingsEnabled(boolean buildingsEnabled) throws MapNotExistApiException {
        // The flag is stored only when the map exists, so a call before the map is ready leaves
        // isBuildingsEnabled reporting the previous value. The SDK call is phrased as hiding,
        // which is why the value is negated: enabling buildings passes false.
        if(mMap != null) {
            this.mIsBuildingEnabled = buildingsEnabled;
            mMap.setBuildingHidden(!buildingsEnabled);
        }
    }

    /**
     * Cached flag returned by isTrafficEnabled. It starts false and, like the buildings flag, is
     * updated only when a map is present.
     */
    private boolean mIsTraficEnabled = false;

    @Override
    public void setTrafficEnabled(boolean trafficEnabled) throws MapNotExistApiException {
        if(mMap != null) {
            this.mIsTraficEnabled = trafficEnabled;
            mMap.setTrafficEnabled(trafficEnabled);
        }
    }

    @Override
    public boolean isBuildingsEnabled() throws MapNotExistApiException {
        return this.mIsBuildingEnabled;
    }

    @Override
    public boolean isTrafficEnabled() throws MapNotExistApiException {
        return this.mIsTraficEnabled;
    }

    @Override
    public void moveCamera(CameraUpdate update)
            throws MapNotExistApiException {
        // A null update is ignored before any conversion, and so is any call made before the map
        // is ready. The three animate variants below follow the same two checks.
        if (update == null) {
            return;
        }
        if (mMap != null) {
            mMap.moveCamera(MapDataConverter.toSdkCameraUpdate(update));
        }
    }

    @Override
    public void animateCamera(CameraUpdate update)
            throws MapNotExistApiException {
        if (update == null) {
            return;
        }
        if (mMap != null) {
            mMap.animateCamera(MapDataConverter.toSdkCameraUpdate(update));
        }
    }

    @Override
    public void animateCameraWithCallback(CameraUpdate update, final Map.AnimationCallback animationCallback)
            throws MapNotExistApiException {
        if (update == null) {
            return;
        }
        if (mMap != null) {
            // The public animation callback is converted into an SDK callback so the SDK can
            // report when the animation ends.
            mMap.animateCamera(MapDataConverter.toSdkCameraUpdate(update), MapDataConverter.toSdkAnimationCallback(animationCallback));
        }
    }

    @Override
    public void animateCameraWithDurationAndCallback(CameraUpdate update, int duration, final Map.AnimationCallback animationCallback)
            throws MapNotExistApiException {
        if (update == null) {
            return;
        }
        if (mMap != null) {
            // Same as the previous overload, but duration is passed through unchanged to the SDK.
            mMap.animateCamera(MapDataConverter.toSdkCameraUpdate(update), duration, MapDataConverter.toSdkAnimationCallback(animationCallback));
        }
    }

    @Override
    public float calculateZoomToSpanLevel(LatLng southwest, LatLng northeast)
            throws MapNotExistApiException {
        // Passes zero for width, height and both offsets, plus a null center object. This overload
        // therefore yields only the zoom level and reports no center. It uses mMap without a null
        // check.
        com.didi.map.outer.model.LatLng latLngCenter = null;
        return mMap.calcuteZoomToSpanLevel(0, 0, 0, 0,
                MapDataConverter.toSdkLatLng(southwest), MapDataConverter.toSdkLatLng(northeast), latLngCenter);
    }

    @Override
    public float calculateZoomToSpanLevel(int width, int height, int bottomOffset, int rightOffset, LatLng southwest, LatLng northeast, LatLng latLngCenter)
            throws MapNotExistApiException {
        // outLatLng is a scratch output handed to the SDK call. Its fields are then copied into
        // latLngCenter, so the caller's object is updated in place. Without a map the result stays
        // 0 and latLngCenter is left untouched.
        com.didi.map.outer.model.LatLng outLatLng = new com.didi.map.outer.model.LatLng(0, 0);
        float result = 0;
        if (mMap != null) {
            result = mMap.calcuteZoomToSpanLevel(width, height, bottomOffset, rightOffset,
                    MapDataConverter.toSdkLatLng(southwest),
                    MapDataConverter.toSdkLatLng(northeast), outLatLng);
            if (latLngCenter != null) {
                latLngCenter.latitude = outLatLng.latitude;
                latLngCenter.longitude = outLatLng.longitude;
            }
        }
        return result;
    }

    @Override
    public CameraPosition2 calculateZoomToSpanLevel(List<MapElement> points, List<LatLng> padding, int width, int height, int bottomOffset, int rightOffset, LatLng latLngCenter) {
        if (mMap != null) {
            // Elements and padding corners are converted to SDK lists, the SDK computes a fitting
            // camera position from them and the view size, and that position is converted back.
            // Returns null when the map is not ready.
            return MapDataConverter.fromSdkCameraPosition(mMap.calculateZoomToSpanLevel(MapDataConverter.toSdkElementList(points), MapDataConverter.toSdkLatLngList(padding),
                    width, height, bottomOffset, rightOffset,
                    MapDataConverter.toSdkLatLng(latLngCenter)));
        } else {
            return null;
        }
    }

    @Override
    public CameraPosition2 calculateZoomToSpanLevel(List<MapElement> points, List<LatLng> padding, int width, int height, int bottomOffset, int rightOffset) {
        if (mMap != null) {
            // Same as the overload above, but without a center argument.
            return MapDataConverter.fromSdkCameraPosition(mMap.calculateZoomToSpanLevel(MapDataConverter.toSdkElementList(points), MapDataConverter.toSdkLatLngList(padding), width, height, bottomOffset, rightOffset));
        } else {
            return null;
        }
    }

    @Override
    public void setZoomInTapCenterSwitch(boolean open) {
        if (mMap != null) {
            mMap.setZoomInTapCenterSwitch(open);
        }
    }

    @Override
    public void setZoomOutTapCenterSwitch(boolean open) {
        if (mMap != null) {
            mMap.setZoomOutTapCenterSwitch(open);
        }
    }

    @Override
    public void setCameraCenter(float x, float y) {

        // This two-argument form always animates the move. Use the three-argument form to choose
        // between an animated move and a jump.
        if (mMap != null) {
            mMap.setMapScreenCenterProportion(x, y, true);
        }
    }

    @Override
    public void setCameraCenter(float x, float y, boolean animation) {
        if (mMap != null) {
            mMap.setMapScreenCenterProportion(x, y, animation);
        }
    }

    @Override
    public void stopAnimation()
            throws MapNotExistApiException {
        if (mMap != null) {
            mMap.stopAnimation();
        }
    }

    @Override
    public MapMarker addMarker(MarkerOptions options)
            throws MapNotExistApiException {
        // Returns null for null options, and also while mElementMap is null, which is the state
        // until the map is ready.
        if (options == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        // The adapter keeps the SDK marker, the converted SDK options and the map. Recording the
        // wrapper-to-adapter pair lets remove() later reach the SDK marker through that adapter.
        com.didi.map.outer.model.MarkerOptions markerOption = MapDataConverter.toSdkMarkerOptions(options);
        CarMarker adapteeMarker = mMap.addMarker(markerOption);
        MarkerAdapter markerAdapter = new MarkerAdapter(adapteeMarker, markerOption, mMap);
        MapMarker mapMarker = new MapMarker(markerAdapter);
        mElementMap.put(mapMarker, markerAdapter);
        return mapMarker;
    }

    @Override
    public MapMarker addMarker(MarkerDelegateOptions delegate, MarkerOptions markerOption)
            throws MapNotExistApiException {
        // Adds nothing to the SDK map here. The caller-supplied delegate is wrapped and recorded
        // as the tracked adapter, so removing this marker later calls that delegate's remove.
        if (mElementMap == null) {
            return null;
        }
        MapMarker mapMarker = new MapMarker(delegate);
        mElementMap.put(mapMarker, delegate);
        return mapMarker;
    }

    @Override
    public OverlayProxy addBitmapTileOverlay(IconOptions options)
            throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        // The options are converted to SDK icon options and added to the map. The resulting SDK
        // icon is wrapped in IconAdapter, and that adapter in the OverlayProxy handed back.
        com.didi.map.outer.model.IconOptions options2 = MapDataConverter.toSdkTileOverlayOptions(options);
        com.didi.map.outer.model.Icon iconOverlay = mMap.addIcon(options2);
        IconAdapter iconAdapter = new IconAdapter(iconOverlay);
        return new OverlayProxy(iconAdapter);
    }

    @Override
    public HeatMapWrapper addHeatOverlay(HeatMapOptions options) throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        // The SDK returns the heat layer as a Route, so it is wrapped in RouteAdapter before being
        // given to HeatMapWrapper.
        HeatOverlayOptions options2 = MapDataConverter.toSdkHeatOverlayOptions(options);
        Route heatOverlay = mMap.addHeatOverlay(options2);
        RouteAdapter routeAdapter = new RouteAdapter(heatOverlay);
        return new HeatMapWrapper(routeAdapter);
    }

    @Override
    public PolylineWrapper addLine(LineOptions lineOptions)
            throws MapNotExistApiException {
        if (lineOptions == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        // Both the options conversion and the adapter take the map view's Context, which is read
        // through mMap, so this needs a ready map. The wrapper keeps the original LineOptions
        // alongside the adapter.
        PolylineOptions options = MapDataConverter.toSdkPolylineOptions(lineOptions, mMap.getMapView().getContext());
        RoutePolyline routePolyline = mMap.addPolyline(options);
        PolylineAdapter polylineAdapter = new PolylineAdapter(routePolyline, mMap.getMapView().getContext());
        PolylineWrapper wrapper = new PolylineWrapper(polylineAdapter, lineOptions);
        mElementMap.put(wrapper, polylineAdapter);
        return wrapper;
    }

    @Override
    public BezierCurve addBezierCurve(RectOptions options) {
        if (options == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        // RectOptions become SDK scale options, and the SDK's Scale object backs the curve.
        // ScaleAdapter is the delegate recorded for remove(), and the wrapper keeps the original
        // options.
        com.didi.map.outer.model.ScaleOptions overlayOptions = MapDataConverter.toSdkBezierCurveOptions(options);
        com.didi.map.outer.model.Scale bezierCurve = mMap.addBezierCurve(overlayOptions);
        ScaleAdapter curveAdapter = new ScaleAdapter(bezierCurve);
        BezierCurve wrapper = new BezierCurve(curveAdapter, options);
        mElementMap.put(wrapper, curveAdapter);
        return wrapper;
    }

    @Override
    public PolygonProxy addPolygon(PolygonOptions polygonOptions)
            throws MapNotExistApiException {
        if (polygonOptions == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        com.didi.map.outer.model.PolygonOptions options = MapDataConverter.toSdkPolygonOptions(polygonOptions);

        // The SDK polygon is wrapped in PolylineAdapter2, and that adapter is the delegate
        // remove() will call for the returned PolygonProxy.
        Polygon polygon = mMap.addPolygon(options);
        PolylineAdapter2 polylineAdapter2 = new PolylineAdapter2(polygon);
        PolygonProxy polygonProxy = new PolygonProxy(polylineAdapter2);
        mElementMap.put(polygonProxy, polylineAdapter2);
        return polygonProxy;
    }

    @Override
    public CircleWrapper addCircle(CircleOptions options)
            throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        com.didi.map.outer.model.CircleOptions options2 = MapDataConverter.toSdkCircleOptions(options);
        com.didi.map.outer.model.Circle circle = mMap.addCircle(options2);
        CircleAdapter circleAdapter = new CircleAdapter(circle);
        CircleWrapper circleWrapper = new CircleWrapper(circleAdapter);
        mElementMap.put(circleWrapper, circleAdapter);
        return circleWrapper;
    }

    @Override
    public MarkerCollectionProxy addMarkerGroup()
            throws MapNotExistApiException {
        // There is no null or readiness check here, so this needs a ready map. The SDK group is
        // wrapped in OverlayGroupAdapter, which backs the returned MarkerCollectionProxy.
        MarkerGroup overlayGroup = mMap.addMarkerGroup();

        OverlayGroupAdapter overlayGroupAdapter = new OverlayGroupAdapter(overlayGroup);
        return new MarkerCollectionProxy(overlayGroupAdapter);
    }

    @Override
    public ElementProxy addMaskLayer(ElementOptions options)
            throws MapNotExistApiException {
        if (options == null) {
            return null;
        }
        if (mElementMap == null) {
            return null;
        }
        // The element options become SDK mask-layer options. The returned overlay is wrapped in
        // OverlayAdapter and recorded under the ElementProxy so remove() can find it.
        com.didi.map.outer.model.MaskLayerOptions elementOptions = MapDataConverter.toSdkMaskLayerOptions(options);
        MapOverlay overlay = mMap.addMaskLayer(elementOptions);
        OverlayAdapter adapter = new OverlayAdapter(overlay);
        ElementProxy elementProxy = new ElementProxy(adapter);
        mElementMap.put(elementProxy, adapter);
        return elementProxy;
    }

    @Override
    public void remove(MapElement mapElement) {
        // Looks up the adapter for the wrapper and asks it to remove its SDK object. A
        // MapNotExistApiException is passed to MapErrorHandler instead of being thrown. The entry
        // is dropped in every case, even when no adapter was found or removal failed.
        if (mapElement != null && mElementMap != null) {
            MapElementDelegate elementEx = mElementMap.get(mapElement);
            if (elementEx != null) {
                try {
                    elementEx.remove();
                } catch (MapNotExistApiException e) {
                    MapErrorHandler.handle(e);
                }
            }
            mElementMap.remove(mapElement);
        }
    }

    @Override
    public void setInfoWindowStillVisible(boolean visible) {
        if (mMap != null) {
            mMap.setInfoWindowStillVisible(visible);
        }
    }

    @Override
    public void setScaleCenter(float x, float y) {
        if (mMap != null) {
            mMap.setScaleCenter(x, y);
        }
    }

    @Override
    public void setMapCenterAndScale(float x, float y, float i) {
        if (mMap != null) {
            mMap.setMapCenterAndScale(x, y, i);
        }
    }

    @Override
    public void clear()
            throws MapNotExistApiException {
        // Clears on the SDK side only; mElementMap is not changed by this call.
        if (mMap != null) {
            mMap.clear();
        }
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay)
            throws MapNotExistApiException {
        // Always throws, as does setZOrderOnTop below, so callers must be ready to catch
        // MapNotExistApiException.
        throw new MapNotExistApiException("No such api");
    }

    @Override
    public void setZOrderOnTop(boolean onTop)
            throws MapNotExistApiException {
        throw new MapNotExistApiException("No such api");
    }

    @Override
    public boolean isIndoorEnabled()
            throws MapNotExistApiException {
        return false;
    }

    @Override
    public boolean isMyLocationEnabled()
            throws MapNotExistApiException {
        // Uses mMap without a null check, so this needs a ready map, as does getMyLocation below.
        return mMap.isMyLocationEnabled();
    }

    @Override
    public boolean setIndoorEnabled(boolean enabled)
            throws MapNotExistApiException {
        // Returns false and makes no call to the SDK, whatever value is passed.
        return false;
    }

    @Override
    public void setMyLocationEnabled(boolean enabled)
            throws MapNotExistApiException {
        if (mMap != null) {
            mMap.setMyLocationEnabled(enabled);
        }
    }

    @Override
    public Location getMyLocation()
            throws MapNotExistApiException {
        return mMap.getMyLocation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
            throws MapNotExistApiException {

    }

    @Override
    public void onStart()
            throws MapNotExistApiException {
        // The view's lifecycle methods are forwarded directly; the host must call these in the
        // usual start, resume, pause, stop, destroy order.
        mMapView.onStart();
    }

    @Override
    public void onResume()
            throws MapNotExistApiException {
        mMapView.onResume();
    }

    @Override
    public void onPause()
            throws MapNotExistApiException {
        mMapView.onPause();
    }

    @Override
    public void onStop()
            throws MapNotExistApiException {
        mMapView.onStop();
    }

    @Override
    public void onDestroy()
            throws MapNotExistApiException {
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory()
            throws MapNotExistApiException {

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
            throws MapNotExistApiException {

    }

    @Override
    public void addOnCameraChangeListener(Map.CameraChangeListener listener)
            throws MapNotExistApiException {
        // Null listeners are ignored. A null list means the map is not ready yet (or destroy has
        // run), so the listener is not kept.
        if (listener == null) {
            return;
        }
        if (mOnCameraChangeListenerList == null) {
            return;
        }
        // Locks on the list object itself. Adds and removes are serialized, but the SDK callback
        // below iterates the list without taking this lock.
        synchronized (mOnCameraChangeListenerList) {
            // Only the first listener installs the SDK callback. Later listeners just join the
            // list that callback reads on every camera change.
            if (mOnCameraChangeListenerList.isEmpty()) {
                mMap.setOnCameraChangeListener(new MapCallbacks.CameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {
                            // The SDK camera position is converted inside the loop, once per
                            // listener, and delivered in registration order.
                            Iterator<Map.CameraChangeListener> ite = mOnCameraChangeListenerList.iterator();
                            while (ite.hasNext()) {
                                Map.CameraChangeListener listener = ite.next();
                                listener.onCameraChange(MapDataConverter.fromSdkCameraPosition(cameraPosition));
                            }
                        }
                    });
            }
            // Duplicates by equals are dropped, so each listener receives each change once.
            if (mOnCameraChangeListenerList.contains(listener)) {
                return;
            }
            mOnCameraChangeListenerList.add(listener);
        }
    }

    @Override
    public void removeOnCameraChangeListener(Map.CameraChangeListener listener)
            throws MapNotExistApiException {
        if (mOnCameraChangeListenerList == null) {
            return;
        }
        synchronized (mOnCameraChangeListenerList) {
            // Removing the last listener detaches the SDK callback, and a later add installs a new
            // one. Removing a listener that was never added leaves the list as it was, but still
            // clears the SDK callback if the list is empty.
            mOnCameraChangeListenerList.remove(listener);
            if (mOnCameraChangeListenerList.isEmpty()) {
                mMap.setOnCameraChangeListener((MapCallbacks.CameraChangeListener) null);
            }
        }
    }

    @Override
    public void addOnMapGestureListener(Map.MapGestureListener listener) throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        // Created on first use. Unlike the camera list there is no duplicate check, so adding the
        // same listener twice delivers each gesture to it twice.
        if (mMapGestureListeners == null) {
            mMapGestureListeners = new ArrayList<>();
        }
        mMapGestureListeners.add(listener);
    }

    @Override
    public void removeOnMapGestureListener(Map.MapGestureListener listener) throws MapNotExistApiException {
        if (listener == null || mMapGestureListeners == null) {
            return;
        }
        mMapGestureListeners.remove(listener);
    }

    @Override
    public void addOnMapAllGestureListener(Map.MapAllGestureListener listener)
            throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        // With no map yet, the request waits for it. The ready callback stores the map and calls
        // this method again, which then takes the direct branch.
        if (this.mMap != null) {
            addMapAllGestureListener(listener);
        } else {
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(DidiMap map) {
                    mMap = map;
                    addOnMapAllGestureListener(listener);
                }
            });
        }
    }

    private void addMapAllGestureListener(Map.MapAllGestureListener listener) {
        // Each call wraps the listener in a new adapter, registers that adapter with the SDK, and
        // keys it by the public listener so removal can pass that exact adapter back.
        if (this.mMap == null || listener == null) {
            return;
        }
        if (mMapAllGestureListenerHashMaps == null) {
            mMapAllGestureListenerHashMaps = new HashMap<>();
        }
        GestureListenerAdapter adapter = new GestureListenerAdapter(listener);
        this.mMap.addMapAllGestureListener(adapter);
        mMapAllGestureListenerHashMaps.put(listener,adapter);
    }

    @Override
    public void removeOnMapAllGestureListener(Map.MapAllGestureListener listener)
            throws MapNotExistApiException {
        // Only listeners recorded by addMapAllGestureListener can be removed. An unknown listener,
        // a null listener or a missing map leaves everything unchanged.
        if (listener == null || mMap == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(mMapAllGestureListenerHashMaps)) {
            GestureListenerAdapter gestureListenerAdapter = mMapAllGestureListenerHashMaps.get(listener);
            if (gestureListenerAdapter != null) {
                mMap.removeMapGestureListener(gestureListenerAdapter);
                mMapAllGestureListenerHashMaps.remove(listener);
            }
        }
    }

    @Override
    public void addOnPolygonClickListener(Map.PolygonClickListener listener) {

    }

    @Override
    public void removeOnPolygonClickListener(Map.PolygonClickListener listener) {

    }

    /**
     * Forwards each SDK all-gesture event to one public listener, unchanged. It returns false from
     * every boolean callback whatever the public listener does, and a null listener turns each
     * callback into a no-op.
     */
    private static class GestureListenerAdapter implements com.didi.map.outer.model.MapAllGestureListener {

        Map.MapAllGestureListener listener;

        public GestureListenerAdapter(Map.MapAllGestureListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            if (listener != null) {
                listener.onDoubleTap(x,y);
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            if (listener != null) {
                listener.onSingleTap(x,y);
            }
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            if (listener != null) {
                listener.onFling(x,y);
            }
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            if (listener != null) {
                listener.onScroll(x,y);
            }
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            if (listener != null) {
                listener.onLongPress(x,y);
            }
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            if (listener != null) {
                listener.onDown(x,y);
            }
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            if (listener != null) {
                listener.onUp(x,y);
            }
            return false;
        }

        @Override
        public boolean onMove(float x, float y) {
            if (listener != null) {
                listener.onMove(x,y);
            }
            return false;
        }

        /**
         * Forwarded as onDoubleTapDown, separate from the named double-tap callback.
         */
        @Override
        public boolean onDoubleTapDown(float x, float y) {
            if (listener != null) {
                listener.onDoubleTapDown(x,y);
            }
            return false;
        }

        @Override
        public boolean onDoubleTapMove(float x, float y) {
            if (listener != null) {
                listener.onDoubleTapMove(x,y);
            }
            return false;
        }

        @Override
        public boolean onDoubleTapUp(float x, float y) {
            if (listener != null) {
                listener.onDoubleTapUp(x,y);
            }
            return false;
        }

        @Override
        public boolean onTwoFingerSingleTap(float x, float y) {
            if (listener != null) {
                // The SDK supplies a position, but the public callback takes none, so x and y are
                // not passed on.
                listener.onTwoFingerSingleTap();
            }
            return false;
        }

        @Override
        public boolean onTwoFingerDown() {
            if (listener != null) {
                listener.onTwoFingerDown();
            }
            return false;
        }

        @Override
        public boolean onTwoFingerMoveVertical(float delta) {
            if (listener != null) {
                listener.onTwoFingerMoveVertical(delta);
            }
            return false;
        }

        @Override
        public boolean onTwoFingerMoveHorizontal(float degree) {
            if (listener != null) {
                listener.onTwoFingerMoveHorizontal(degree);
            }
            return false;
        }

        @Override
        public boolean onTwoFingerUp() {
            if (listener != null) {
                listener.onTwoFingerUp();
            }
            return false;
        }

        @Override
        public boolean onTwoFingerRotate(PointF fistPoint, PointF secondPoint, float degree) {
            if (listener != null) {
                listener.onTwoFingerRotate(fistPoint,secondPoint,degree);
            }
            return false;
        }

        @Override
        public boolean onTwoFingerMoveAgainst(PointF fistPoint, PointF secondPoint, double fistDistance, double secondDistance) {
            if (listener != null) {
                listener.onTwoFingerMoveAgainst(fistPoint,secondPoint,fistDistance,secondDistance);
            }
            return false;
        }

        @Override
        public void onMapStable() {
            if (listener != null) {
                listener.onMapStable();
            }
        }
    }


    @Override
    public void addOnZoomChangeListener(Map.ZoomChangeListener listener)
            throws MapNotExistApiException {
        // Zoom listeners ride on the camera listener list. The first one creates
        // mCameraChangeListenerForZoom and adds it through addOnCameraChangeListener, which takes
        // the camera-list lock while this zoom-list lock is held. Removal takes the two locks in
        // the same order.
        if (listener == null) {
            return;
        }
        if (mOnZoomChangeListenerList == null) {
            return;
        }
        synchronized (mOnZoomChangeListenerList) {
            if (mOnZoomChangeListenerList.isEmpty()) {
                mCameraChangeListenerForZoom = new Map.CameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition2 cameraPosition) {
                        Iterator<Map.ZoomChangeListener> ite = mOnZoomChangeListenerList.iterator();
                        while (ite.hasNext()) {
                            Map.ZoomChangeListener zoomChangeListener = ite.next();
                            // Every camera change is forwarded as its zoom value, with no
                            // comparison against the previous one. For example, a pure pan at zoom
                            // 15 calls onZoomChange(15) again.
                            zoomChangeListener.onZoomChange(cameraPosition.zoom);
                        }
                    }
                };
                addOnCameraChangeListener(mCameraChangeListenerForZoom);
            }

            if (mOnZoomChangeListenerList.contains(listener)) {
                return;
            }

            mOnZoomChangeListenerList.add(listener);
        }
    }

    @Override
    public void removeOnZoomChangeListener(Map.ZoomChangeListener listener)
            throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        if (mOnZoomChangeListenerList == null) {
            return;
        }
        synchronized (mOnZoomChangeListenerList) {
            // Returns early when nothing is registered, so the bridge listener is not removed from
            // the camera list when it was never added.
            if (mOnZoomChangeListenerList.isEmpty()) {
                return;
            }
            mOnZoomChangeListenerList.remove(listener);
            if (mOnZoomChangeListenerList.isEmpty()) {
                // Once the last zoom listener is gone, the bridge leaves the camera list. If no
                // other camera listener remains, that also detaches the SDK camera callback.
                removeOnCameraChangeListener(mCameraChangeListenerForZoom);
            }
        }
    }

    @Override
    public void addOnScrollListener(Map.ScrollListener listener) throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        // Created lazily and deduplicated by equals. The list is read only by the gesture
        // listener's onScroll, which calls each entry without coordinates.
        if (mOnScrollListeners == null) {
            mOnScrollListeners = new ArrayList<>();
        }
        if (mOnScrollListeners.contains(listener)) {
            return;
        }
        mOnScrollListeners.add(listener);
    }

    @Override
    public void removeOnScrollListener(Map.ScrollListener listener)
            throws MapNotExistApiException {
        if (mOnScrollListeners == null || listener == null) {
            return;
        }
        mOnScrollListeners.remove(listener);
    }

    @Override
    public void addOnFlingListener(Map.FlingListener listener)
            throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        // Same lazy, deduplicated pattern as the scroll list. Entries are called from the gesture
        // listener's onFling.
        if (mOnFlingListeners == null) {
            mOnFlingListeners = new ArrayList<>();
        }
        if (mOnFlingListeners.contains(listener)) {
            return;
        }
        mOnFlingListeners.add(listener);
    }

    @Override
    public void setVioParkingRegionData(byte[] data, int dataLength) {
        if (mMap != null) {
            // The byte array and its length are passed through unchanged; without a map they are
            // dropped.
            mMap.setVioParkingRegionData(data, dataLength);
        }
    }

    @Override
    public void removeOnFlingListener(Map.FlingListener listener)
            throws MapNotExistApiException {
        if (listener == null || mOnFlingListeners == null) {
            return;
        }
        mOnFlingListeners.remove(listener);
    }

    @Override
    public void addOnMapDoubleClickListener(Map.DoubleClickListener listener)
            throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        // Created lazily and deduplicated by equals. The gesture listener's onDoubleTap projects
        // the tap to a map coordinate for these listeners.
        if (mOnMapDoubleClickListeners == null) {
            mOnMapDoubleClickListeners = new ArrayList<>();
        }
        if (mOnMapDoubleClickListeners.contains(listener)) {
            return;
        }
        mOnMapDoubleClickListeners.add(listener);
    }

    @Override
    public void removeOnMapDoubleClickListener(Map.DoubleClickListener listener)
            throws MapNotExistApiException {
        if (listener == null || mOnMapDoubleClickListeners == null) {
            return;
        }
        mOnMapDoubleClickListeners.remove(listener);
    }

    @Override
    public void addOnMapClickListener(Map.ClickListener listener)
            throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        // Follows the camera-listener pattern. A null list means no ready map, the first listener
        // installs the single SDK click callback, and duplicates are ignored.
        if (mOnMapClickListenerList == null) {
            return;
        }
        synchronized (mOnMapClickListenerList) {
            if (mOnMapClickListenerList.isEmpty()) {
                mMap.setOnMapClickListener(new MapCallbacks.MapClickListener() {
                    @Override
                    public void onMapClick(com.didi.map.outer.model.LatLng latLng) {
                        Iterator<Map.ClickListener> ite = mOnMapClickListenerList.iterator();
                        while (ite.hasNext()) {
                            Map.ClickListener listener = ite.next();
                            // The tapped SDK LatLng is converted inside the loop, once per
                            // listener, before each listener's onClick.
                            listener.onClick(MapDataConverter.fromSdkLatLng(latLng));
                        }
                    }
                });
            }
            if (mOnMapClickListenerList.contains(listener)) {
                return;
            }
            mOnMapClickListenerList.add(listener);
        }
    }

    @Override
    public void removeOnMapClickListener(Map.ClickListener listener)
            throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        if (mOnMapClickListenerList == null) {
            return;
        }
        synchronized (mOnMapClickListenerList) {
            // Returns early when the list is empty. Removing the last listener sets the SDK click
            // callback to null, and the next add installs a fresh one.
            if (mOnMapClickListenerList.isEmpty()) {
                return;
            }
            mOnMapClickListenerList.remove(listener);
            if (mOnMapClickListenerList.isEmpty()) {
                mMap.setOnMapClickListener((MapCallbacks.MapClickListener) null);
            }
        }
    }

    @Override
    public void addOnMapLongClickListener(Map.LongClickListener listener)
            throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        if (mOnMapLongClickListenerList == null) {
            return;
        }
        synchronized (mOnMapLongClickListenerList) {
            // The first long-click listener installs the one SDK callback that fans each long
            // press out to the list with a converted LatLng.
            if (mOnMapLongClickListenerList.isEmpty()) {
                mMap.setOnMapLongClickListener(new MapCallbacks.MapLongClickListener() {
                    @Override
                    public void onMapLongClick(com.didi.map.outer.model.LatLng latLng) {
                        Iterator<Map.LongClickListener> ite = mOnMapLongClickListenerList.iterator();
                        while (ite.hasNext()) {
                            Map.LongClickListener longClickListener = ite.next();
                            longClickListener.onLongClick(MapDataConverter.fromSdkLatLng(latLng));
                        }
                    }
                });
            }
            if (mOnMapLongClickListenerList.contains(listener)) {
                return;
            }
            mOnMapLongClickListenerList.add(listener);
        }

    }

    @Override
    public void removeOnMapLongClickListener(Map.LongClickListener listener)
            throws MapNotExistApiException {
        if (listener == null) {
            return;
        }
        if (mOnMapLongClickListenerList == null) {
            return;
        }
        synchronized (mOnMapLongClickListenerList) {
            // Unlike the click variant there is no empty-list shortcut, so a remove on an empty
            // list still sets the SDK long-click callback to null.
            mOnMapLongClickListenerList.remove(listener);
            if (mOnMapLongClickListenerList.isEmpty()) {
                mMap.setOnMapLongClickListener((MapCallbacks.MapLongClickListener) null);
            }
        }
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) throws MapNotExistApiException {
        // With no map yet, the padding is applied in the ready callback, which also stores the
        // map. The four values are captured as final for that deferred call.
        if (this.mMap != null) {
            this.mMap.setMapPadding(left, top, right, bottom);
        } else {
            this.mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(DidiMap map) {
                    mMap = map;
                    map.setMapPadding(left, top, right, bottom);
                }
            });
        }
    }

    @Override
    public void addOnMapLoadedCallback(Map.MapLoadedCallback callback)
            throws MapNotExistApiException {
        if (callback == null) {
            return;
        }
        if (mOnMapLoadedCallbackList == null) {
            return;
        }
        synchronized (mOnMapLoadedCallbackList) {
            // The first callback installs the single SDK map-loaded callback, which runs every
            // registered callback in order. Duplicates are ignored, and a null list means no ready
            // map.
            if (mOnMapLoadedCallbackList.isEmpty()) {
                mMap.setOnMapLoadedCallback(new MapCallbacks.MapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        Iterator<Map.MapLoadedCallback> ite = mOnMapLoadedCallbackList.iterator();
                        while (ite.hasNext()) {
                            Map.MapLoadedCallback mapLoadedCallback = ite.next();
                            mapLoadedCallback.onMapLoaded();
                        }
                    }
                });
            }
            if (this.mOnMapLoadedCallbackList.contains(callback)) {
                return;
            }
            this.mOnMapLoadedCallbackList.add(callback);
        }
    }

    @Override
    public void removeOnMapLoadedCallback(Map.MapLoadedCallback callback)
            throws MapNotExistApiException {
        if (callback == null) {
            return;
        }
        if (mOnMapLoadedCallbackList == null) {
            return;
        }
        synchronized (mOnMapLoadedCallbackList) {
            // Removing the last callback detaches the SDK map-loaded callback, and a later add
            // installs a new one.
            mOnMapLoadedCallbackList.remove(callback);
            if (mOnMapLoadedCallbackList.isEmpty()) {
                mMap.setOnMapLoadedCallback((MapCallbacks.MapLoadedCallback) null);
            }
        }
    }

    @Override
    public void getMapAsync(final com.didi.common.map.MapView.MapReadyCallback callback) {
        // When the map already exists, callback runs at once on the caller's thread and must not
        // be null. Otherwise it runs from the SDK ready callback, where a null callback is
        // tolerated.
        if (mMap != null) {
            callback.onSuccess();
        } else {
            this.mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(DidiMap map) {
                    mMap = map;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    @Override
    public void setUserPhoneNum(String phoneNum) {
        // Sets the number through a static setter, so it is not tied to this map instance.
        com.didi.navi.outer.navigation.DeviceInfo.setPhoneNumber(phoneNum);
    }

    @Override
    public void setShowTrafficEvent(boolean isShowTrafficEvent) {
        if (this.mMap != null) {
            mMap.setShowTrafficEvent(isShowTrafficEvent);
        }
    }

    @Override
    public void setShowFakeTrafficEvent(boolean isShow) {
        if (this.mMap != null) {
            mMap.setShowFakeTrafficEvent(isShow);
        }
    }

    @Override
    public void clearRealTrafficIcon() {
        if (this.mMap != null) {
            mMap.clearRealTrafficIcon();
        }
    }

    @Override
    public void setTrafficIconPosition(int type, String eventId, LatLng point) {
        // eventId must be decimal text that fits a long. For example, "42" becomes 42L, while
        // "abc" or null makes Long.valueOf throw NumberFormatException before anything is
        // reported.
        TrafficEventManager.getInstance().reportTrafficEvent(type, Long.valueOf(eventId), MapDataConverter.toSdkLatLng(point));
    }

    @Override
    public LatLng getReportCarPosition() {
        // Reads the car position from the static DeviceInfo rather than from this map, then
        // converts it to the public LatLng type.
        return MapDataConverter.fromSdkLatLng(com.didi.navi.outer.navigation.DeviceInfo.getReportCarPosition());
    }

    @Override
    public String getRouterEventId() {
        return com.didi.navi.outer.navigation.DeviceInfo.getEventId();
    }

    /**
     * Called from the constructor's ready callback after mMap is set. Creates the listener lists
     * and the element table, and hooks the gesture listener below into the SDK map. That hook is
     * the only route by which the fling, scroll, double-click and gesture lists receive events.
     */
    private void initListenerList() {
        mOnMapLoadedCallbackList = new ArrayList<>();
        mOnCameraChangeListenerList = new ArrayList<>();
        mOnZoomChangeListenerList = new ArrayList<>();
        mOnMapClickListenerList = new ArrayList<>();
        mOnMapLongClickListenerList = new ArrayList<>();
        mOnInfoWindowClickListenerList = new ArrayList<Map.MarkerStateListener>();
        mElementMap = new ConcurrentHashMap<MapElement, MapElementDelegate>();
        if (mMap != null) {
            mMap.addMapGestureListener(mTencentListener);
        }
    }

    /**
     * The single SDK gesture listener, fanning events out to the lazily created lists. The lists
     * are read without locking, and every boolean callback returns false.
     */
    MapGestureListener mTencentListener = new MapGestureListener() {

        @Override
        public boolean onDoubleTap(float x, float y) {
            Map.DoubleClickListener doubleClickListener;
            if (mOnMapDoubleClickListeners != null) {
                Iterator<Map.DoubleClickListener> iterator = mOnMapDoubleClickListeners.iterator();
                while (iterator.hasNext()) {
                    doubleClickListener = iterator.next();
                    // Double-click listeners get a map coordinate: the float screen point is cast
                    // to int pixels and projected. For example, x = 120.7 becomes pixel 120 before
                    // fromScreenLocation. Gesture listeners then receive the raw float x and y.
                    doubleClickListener.onDoubleClick(MapDataConverter.fromSdkLatLng(mMap.getProjection().fromScreenLocation(new Point((int) x, (int) y))));
                }
            }
            if (mMapGestureListeners != null) {
                Iterator<Map.MapGestureListener> iterator = mMapGestureListeners.iterator();
                Map.MapGestureListener next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    next.onDoubleTap(x,y);
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            if (mMapGestureListeners != null) {
                Iterator<Map.MapGestureListener> iterator = mMapGestureListeners.iterator();
                Map.MapGestureListener next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    next.onSingleTap(x,y);
                }
            }
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            if (mOnFlingListeners != null) {
                Iterator<Map.FlingListener> iterator = mOnFlingListeners.iterator();
                while (iterator.hasNext()) {
                    Map.FlingListener flingListener= iterator.next();
                    // Fling listeners are called without arguments; the coordinates go only to the
                    // gesture listeners below.
                    flingListener.onFling2();
                }
            }

            if (mMapGestureListeners != null) {
                Iterator<Map.MapGestureListener> iterator = mMapGestureListeners.iterator();
                Map.MapGestureListener next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    next.onFling(x,y);
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            if (mOnScrollListeners != null) {
                Iterator<Map.ScrollListener> iterator = mOnScrollListeners.iterator();
                while (iterator.hasNext()) {
                    Map.ScrollListener scrollListener = iterator.next();
                    // Scroll listeners are likewise called without arguments, before the gesture
                    // listeners receive x and y.
                    scrollListener.onScroll2();
                }
            }

            if (mMapGestureListeners != null) {
                Iterator<Map.MapGestureListener> iterator = mMapGestureListeners.iterator();
                Map.MapGestureListener next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    next.onScroll(x,y);
                }
            }

            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            if (mMapGestureListeners != null) {
                Iterator<Map.MapGestureListener> iterator = mMapGestureListeners.iterator();
                Map.MapGestureListener next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    next.onLongPress(x,y);
                }
            }
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            if (mMapGestureListeners != null) {
                Iterator<Map.MapGestureListener> iterator = mMapGestureListeners.iterator();
                Map.MapGestureListener next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    next.onDown(x,y);
                }
            }
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            if (mMapGestureListeners != null) {
                Iterator<Map.MapGestureListener> iterator = mMapGestureListeners.iterator();
                Map.MapGestureListener next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    next.onUp(x,y);
                }
            }
            return false;
        }

        @Override
        public void onMapStable() {
            if (mMapGestureListeners != null) {
                Iterator<Map.MapGestureListener> iterator = mMapGestureListeners.iterator();
                Map.MapGestureListener next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    next.onMapStable();
                }
            }
        }
    };

    /**
     * Routes SDK log lines into the app logger named "Hawaii", tagging each line with HWI_P. The
     * constructor installs it through the static DeviceInfo.
     */
    private static class HawaiiLogDelegate implements com.didi.hawaii.log.LogListener {

        private Logger logger = LoggerFactory.getLogger("Hawaii");

        /**
         * 输出调试信息。
         *
         * @param msg 打印的msg
         */
        @Override
        public void onLog(String msg) {
            // TextUtils.isEmpty is true for both null and "", so neither is logged.
            if (TextUtils.isEmpty(msg)) {
                return;
            }

            logger.info("[%s]: %s", "HWI_P", msg);
        }
    }

    /**
     * Sets static SDK state before the view exists. The view type flag becomes 1 when
     * CompatChecker reports compatibility and 0 otherwise, and default line and arrow textures are
     * installed; setLineColorTexture may later replace the line texture.
     */
    private void initDidiMap(Context context) {


        com.didi.navi.outer.navigation.DeviceInfo.setViewType(CompatChecker.isCompatible() ? 1 : 0);

        // This is the same texture setLineColorTexture chooses for any type other than 102, while
        // CURRENT_COLOR_TEXTURE_TYPE still reads 101.
        PolylineOptions.setColorTexture("color_texture_driver_dark_didi.png");
        PolylineOptions.setArrowTexture("color_arrow_texture_didi.png");

    }

    public DDMap(Context context) {
        // Delegates with isInternational set to false.
        this(context, false);
    }

    public DDMap(Context context, final boolean isInternational) {
        // Order matters here. Static SDK setup runs before the MapView is built, and the listener
        // lists are created only inside the ready callback, after mMap is stored and the
        // international flag is applied. The log listener is set through a static call, so it is
        // not tied to this instance.
        initDidiMap(context.getApplicationContext());
        this.mMapView = new MapView(context);
        this.mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(DidiMap map) {
                mMap = map;
                if (mMap != null) {
                    mMap.setIsInternationalWMS(isInternational);
                }
                initListenerList();
            }
        });
        com.didi.navi.outer.navigation.DeviceInfo.setLogListener(new HawaiiLogDelegate());
    }

    @Override
    public boolean setIsInternationalWMS(boolean inter) {
        // Returns true whether or not a map exists. Without a map the flag is not stored, and the
        // constructor's ready callback applies only the value given at construction.
        if (mMap != null) {
            mMap.setIsInternationalWMS(inter);
        }

        return true;
    }

    @Override
    public void setAboardPointJson(String json) {
        if (mMap != null) {
            mMap.setAboardPointJson(json);
        }
    }

    @Override
    public void setMapElementClickListener(Map.MapElementClickListener listener) {
        if (mMap == null) {
            return;
        }
        // Sets one SDK listener directly and keeps no record of it, so
        // removeMapElementClickListener cannot find it. Listeners added through
        // addMapElementClickListener are the ones that can be removed.
        mMap.setMapElementClickListener(MapDataConverter.toSdkElementClickListener(listener));
    }

    @Override
    public void addMapElementClickListener(Map.MapElementClickListener listener) {
        if (mMap == null) {
            return;
        }
        if (this.mMapElementClickListenerHashMaps == null) {
            mMapElementClickListenerHashMaps = new HashMap<>();
        }
        // Each add converts the listener afresh and stores the result under the public listener,
        // replacing any earlier entry for it. Removal then hands that stored SDK object back to
        // the map.
        com.didi.map.core.element.OnMapElementClickListener elementClickListener = MapDataConverter.toSdkElementClickListener(listener);
        mMap.addMapElementClickListener(elementClickListener);
        mMapElementClickListenerHashMaps.put(listener, elementClickListener);
    }

    @Override
    public void removeMapElementClickListener(Map.MapElementClickListener listener) {
        if (mMap == null || listener == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(mMapElementClickListenerHashMaps)) {
            // Looks up the converted listener recorded at add time. A listener added through
            // setMapElementClickListener, or never added, is not in the map and nothing happens.
            com.didi.map.core.element.OnMapElementClickListener mapElementClickListener = mMapElementClickListenerHashMaps.get(listener);
            if (mapElementClickListener != null) {
                mMap.removeMapElementClickListener(mapElementClickListener);
                mMapElementClickListenerHashMaps.remove(listener);
            }
        }
    }

    @Override
    public void setMapElementsRect(Rect[] rects) {
        if (mMap == null) {
            return;
        }
        // The rectangles are passed to the SDK unchanged; the call is ignored before the map is
        // ready.
        this.mMap.setMapElementsRect(rects);
    }

    @Override
    public void setSurfaceChangeListener(Map.SurfaceChangeListener2 listener) {
        if (mMap == null) {
            return;
        }
        // The public surface listener is converted to the SDK listener type; without a map it is
        // dropped.
        this.mMap.setSurfaceChangeListener(MapDataConverter.toSdkSurfaceChangeListener(listener));
    }

    @Override
    public void setMapTheme(int theme) {
        if (mMap == null) {
            return;
        }
        mMap.setMapTheme(theme);
    }

    @Override
    public void setContentDescription(String description) {
        // Sets the description on the SDK view itself, which works even before the map is ready.
        mMapView.setContentDescription(description);
    }

    @Override
    public Object getRealMapView() {
        return mMapView;
    }

    @Override
    public void setPoiHidden(int poiMapType, LatLng firstPoint, boolean isTogether2Lines) {
        if (this.mMap == null) {
            return;
        }
        // firstPoint is converted to the SDK LatLng; the type code and the two-lines flag pass
        // through unchanged.
        this.mMap.setPoiHidden(poiMapType,MapDataConverter.toSdkLatLng(firstPoint),isTogether2Lines);
    }

    @Override
    public void setInfoWindowUnique(boolean isUnique) {
        if (this.mMap == null) {
            return;
        }
        mMap.setInfoWindowUnique(isUnique);
    }

    @Override
    public CollisionGroup2 addCollisionGroup(CollisionGroupOptions options) {
        if (this.mMap == null) {
            return null;
        }
        // The converted options create an SDK collision group, which is wrapped in
        // CollisionGroupAdapter and then CollisionGroup2. Returns null without a map.
        CollisionGroup collisionGroup = this.mMap.addCollisionGroup(MapDataConverter.toSdkCollisionGroupOptions(options));
        CollisionGroupAdapter adapter = new CollisionGroupAdapter(collisionGroup);
        return new CollisionGroup2(adapter);
    }

    @Override
    public void setMaxSkew(float rotation) {
        if (this.mMap == null) {
            return;
        }
        // Passed straight to the SDK; ignored before the map is ready, as are the skew angle and
        // grey render setters below.
        mMap.setMaxSkew(rotation);
    }

    @Override
    public void setSkewAngle(float rotation) {
        if (this.mMap == null) {
            return;
        }
        mMap.setSkewAngle(rotation);
    }

    @Override
    public float getSkewAngle() {
        if (this.mMap == null) {
            // Returns 0 before the map is ready, so a result of 0 can also mean there is no map
            // yet; getMaxSkew behaves the same way.
            return 0;
        }
        return mMap.getMapSkew();
    }

    @Override
    public float getMaxSkew() {
        if (this.mMap == null) {
            return 0;
        }
        return mMap.getMaxSkew();
    }

    @Override
    public void setGreyRender(boolean isGreyRender) {
        if (this.mMap == null) {
            return;
        }
        mMap.setGreyRender(isGreyRender);
    }

    @Override
    public ExtendedCircleWrapper addLocationCircle(CircleOptions options) throws MapNotExistApiException {
        // Always returns null; no location circle is created and nothing is recorded in
        // mElementMap.
        return null;
    }
}
