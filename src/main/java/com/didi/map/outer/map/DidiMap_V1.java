/*
 * Serves as the public map facade: each call checks whether the instance has been torn down,
 * builds the layer or control it needs on first use, and forwards the request to that object or
 * straight to the shared MapCore. Overlays follow a layer-then-control pattern, where a layer is
 * bound to the map view holder's view and a control wraps that layer. Camera, gesture, listener
 * and lifecycle calls all go through one lazily created CameraController. The two-argument
 * constructor creates the view holder and the UI-setting chain that later overlay methods read
 * directly. onDestroy exits the controls, releases the layers and MapCore, unregisters from the
 * traffic-event singleton and sets the destroyed flag that most methods check first.
 */
package com.didi.map.outer.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import com.didi.hotpatch.Hack;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.BubblesControl;
import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.alpha.maps.internal.HeatOverlayControl;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v1;
import com.didi.map.alpha.maps.internal.LocationControl;
import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.alpha.maps.internal.MarkerGroupControl;
import com.didi.map.alpha.maps.internal.MaskLayerControl;
import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.alpha.maps.internal.PolylineControl;
import com.didi.map.alpha.maps.internal.UiSettingControl;
import com.didi.map.alpha.maps.internal.MarkerGroupLayer;
import com.didi.map.alpha.maps.internal.MarkerLayer;
import com.didi.map.alpha.maps.internal.MarkerRegistry;
import com.didi.map.alpha.maps.internal.MaskLayer;
import com.didi.map.alpha.maps.internal.PolygonLayer;
import com.didi.map.alpha.maps.internal.PolylineLayer;
import com.didi.map.alpha.maps.internal.BubbleLayer;
import com.didi.map.alpha.maps.internal.CircleLayer;
import com.didi.map.alpha.maps.internal.CameraController;
import com.didi.map.alpha.maps.internal.HeatOverlayLayer;
import com.didi.map.alpha.maps.internal.LocatorProvider;
import com.didi.map.alpha.maps.internal.MapCore;
import com.didi.map.alpha.maps.internal.MapViewHolder;
import com.didi.map.alpha.maps.internal.OverlayManager;
import com.didi.map.alpha.maps.internal.LocatorHelper;
import com.didi.map.alpha.maps.internal.UiSettingManager;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.common.DayNight;
import com.didi.map.common.StatisticsManager;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.common.TrafficEventObserver;
import com.didi.map.core.FrameCallback;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.impl.OnMapGestureListener;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.BubbleGroup;
import com.didi.map.outer.model.BubbleOptions;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.HeatOverlay;
import com.didi.map.outer.model.HeatOverlayOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.MapMaskLayer;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerGroup;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MaskLayerOptions;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.TiltMapInfo;
import com.didi.map.outer.model.ZoomSpanPoint;
import com.didi.map.render.MapRenderView;
import com.didi.navi.core.auto.NavAutoMapActionExecutor;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The instance is registered with the TrafficEventManager singleton as an observer in the
 * two-argument constructor and removed again in onDestroy. Between those two points, traffic-event
 * icon updates for this map pass through that manager.
 */
public final class DidiMap_V1 implements TrafficEventObserver, DidiMapApi {

    /**
     * This field is static, so one style value is shared by every instance in the process. It is
     * read and written only through getMapConfigStyle and setMapConfig, and it starts at 1, the
     * same value as MAP_CONFIG_NORMAL.
     */
    private static int mapConfigStyle = 1;
    /**
     * This is the engine handle that most methods delegate to. releaseManagers sets it to null
     * during onDestroy. After that, getters guarded by a null check return their defaults, such as
     * 0, null or an empty Rect.
     */
    private MapCore mapCore = null;
    /**
     * heatLayer is created together with heatOverlayControl on the first successful addHeatOverlay
     * call, and only when mapViewHolder already exists.
     */
    private HeatOverlayLayer heatLayer = null;
    private CircleLayer circleLayer = null;
    private PolylineLayer polylineLayer = null;
    private PolygonLayer polygonLayer = null;
    private MarkerLayer markerLayer = null;
    private MarkerGroupLayer markerGroupLayer = null;
    /**
     * initControls builds overlayManager from markerControl, circleControl and MapCore's map
     * context. The location control and the my-location change listener both work through it, so
     * it must exist before either is used.
     */
    private OverlayManager overlayManager = null;
    /**
     * uiSettingManager is created in the two-argument constructor, or by getUiSettings if it is
     * missing, from the map view and the holder's view. addMapGestureListener2 and updateScaleView
     * use it directly, and releaseManagers destroys it and sets it to null.
     */
    private UiSettingManager uiSettingManager = null;
    public static final int MAP_CONFIG_NORMAL = 1;
    /**
     * These are map mode codes. getMapMode returns MAP_MODE_NORMAL when MapCore is gone and
     * otherwise returns whatever MapCore.getMapType reports.
     */
    public static final int MAP_MODE_NORMAL = 1;
    public static final int MAP_MODE_NAV = 3;
    public static final int MAP_MODE_NORMAL_TRAFFIC = 6;
    public static final int MAP_MODE_NAV_TRAFFIC = 8;
    public static final int MAP_MODE_DARK = 9;
    public static final int MASK_LAYER_NONE = -1;
    public static final int MASK_LAYER_UNDER_MARKER = 0;
    public static final int MASK_LAYER_UNDER_LINE = 1;
    /**
     * These are language codes for setLanguage and getLanguage, which pass the int to MapCore and
     * back unchanged.
     */
    public static int MAP_LANGUAGE_CHINESE = 0;
    public static int MAP_LANGUAGE_CHINESE_FON = 2;
    public static int MAP_LANGUAGE_ENGLISH = 1;
    /**
     * mapViewHolder owns the rendering view. Every layer constructor takes the holder's view, so
     * overlay methods that read the field directly need the holder created before their first
     * call. getMapViewHolder creates it on demand, and exitControls destroys it last.
     */
    private MapViewHolder mapViewHolder = null;
    /**
     * getProjection caches the projection here on first use, and exitControls destroys it during
     * teardown.
     */
    private MapProjection projection = null;
    /**
     * cameraController is the single object behind camera, gesture, listener, screenshot and
     * lifecycle calls. Many methods create it on first need, including the constructor through
     * setOnlableMarkerCallback. onDestroy calls its onDestroy, and exitControls then calls exit
     * and sets the field to null.
     */
    private CameraController cameraController = null;
    private CircleControl circleControl = null;
    private PolylineControl polylineControl = null;
    private PolygonControl polygonControl = null;
    private MarkerControl markerControl = null;
    private MarkerGroupControl markerGroupControl = null;
    private LocationControl locationControl = null;
    private UiSettingControl uiSettingControl = null;
    private HeatOverlayControl heatOverlayControl = null;
    /**
     * The destroyed flag is set only by onDestroy and is never reset. Guarded methods then return
     * sentinels such as null, -1, 0, 0f or an empty string instead of recreating controls over a
     * released MapCore.
     */
    private boolean destroyed = false;
    private BubblesControl bubblesControl;
    /**
     * Both traffic flags start true. showTrafficEvent is pushed to MapCore and gates
     * showLocalTrafficIcon. showFakeTrafficEvent decides whether setShowFakeTrafficEvent shows or
     * clears local icons through TrafficEventManager.
     */
    private boolean showTrafficEvent = true;
    private boolean showFakeTrafficEvent = true;

    private MapView mapView = null;

    /**
     * This constructor builds MapCore with no view and no context, so mapView, mapViewHolder and
     * the UI-setting chain stay null. Methods that read mapViewHolder directly need the holder
     * created first, for example through getMapViewHolder.
     */
    protected DidiMap_V1() {
        mapCore = new MapCore(null, null);
        // labelMarkerCallback is never assigned on this path, so only MapCore receives the day or
        // night state here.
        setModDark(DayNight.isNight());// load map mode
    }

    /**
     * This is the full setup path. The static map utilities receive the context first, and then
     * MapCore is built over the given view, before anything asks MapCore for a surface or view.
     */
    protected DidiMap_V1(MapView view, Context context) {
        MapUtil.getScreenType(context);
        MapUtil.initBasicInfo(context);
        mapView = view;
        mapCore = new MapCore(mapView, context);
        // uiSettingControl is still null at this point because of its field initializer, so this
        // branch always runs. Its call to getMapViewHolder also creates mapViewHolder, which later
        // overlay methods rely on.
        if (uiSettingControl == null) {
            if (uiSettingManager == null) {
                View view1 = getMapViewHolder().getView();
                uiSettingManager = new UiSettingManager(mapView, view1);
                // myLocationCallback is declared with a field initializer. Java runs field
                // initializers before the constructor body, so the callback already exists here
                // even though it is declared at the bottom of the class.
                uiSettingManager.setLocationCallback(myLocationCallback);
            }
            uiSettingControl = new UiSettingControl(uiSettingManager);
        }

        // This call runs before labelMarkerCallback is assigned two lines below, so only MapCore
        // receives the day or night flag here. Later setModDark calls also reach the label marker
        // callback.
        setModDark(DayNight.isNight());// load map mode
        initDefaults();
        // The label marker manager is given this map and is then registered through
        // setOnlableMarkerCallback. That call creates cameraController, so cameraController is
        // always set once this constructor finishes.
        labelMarkerCallback = new LableMarkerManager_v1(this);
        setOnlableMarkerCallback(labelMarkerCallback);
        // The map registers as an observer before asking the manager to show local icons for it.
        // onDestroy removes the registration again with delObserver.
        TrafficEventManager.getInstance().addObserver(this);
        TrafficEventManager.getInstance().showTrafficLocalIcon(this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e1) {
            }
        }
    }

    /**
     * initControls builds the location chain on demand: the marker layer and control, the circle
     * layer and control, an overlay manager over both, and a location control over the overlay
     * manager. Each piece is created only when its field is null, so repeated calls reuse existing
     * objects. mapViewHolder must exist whenever a layer still has to be built.
     */
    private void initControls() {
        // A new marker layer is built only when the marker control is also missing. An existing
        // markerControl keeps the layer it was created with, even if markerLayer is null.
        if (markerControl == null) {
            if (markerLayer == null) {
                markerLayer = new MarkerLayer(mapView, mapViewHolder.getView());
            }
            markerControl = new MarkerControl(markerLayer);
        }
        if (circleLayer == null) {
            circleLayer = new CircleLayer(mapViewHolder.getView());
        }
        if (circleControl == null) {
            circleControl = new CircleControl(circleLayer);
        }
        if (overlayManager == null) {
            overlayManager = new OverlayManager(markerControl, circleControl, mapCore.getMapContext());
        }
        if (locationControl == null) {
            locationControl = new LocationControl(overlayManager);
        }
    }

    /**
     * releaseManagers is the second half of teardown and runs from onDestroy after exitControls.
     * It destroys the UI-setting manager, the overlay manager, the layers and MapCore, and sets
     * most of those fields to null. Each step checks for null, so parts that were never created
     * are skipped.
     */
    private void releaseManagers() {
        if (uiSettingManager != null) {
            uiSettingManager.destroy();
            uiSettingManager = null;
        }
        if (overlayManager != null) {
            overlayManager.destroy();
            overlayManager = null;
        }
        if (markerLayer != null) {
            markerLayer.destroy();
            markerLayer = null;
        }

        if (polygonLayer != null) {
            polygonLayer.destroy();
            polygonLayer = null;
        }
        if (polylineLayer != null) {
            polylineLayer.destroy();
            polylineLayer = null;
        }
        if (circleLayer != null) {
            circleLayer.destroy();
            circleLayer = null;
        }
        // From here on mapCore is null. Methods that guard on a MapCore null check become no-ops
        // or return defaults, such as 0 from getWidth.
        if (mapCore != null) {
            mapCore.destroy();
            mapCore = null;
        }
        if (bubbleLayer != null) {
            bubbleLayer.destroy();
            bubbleLayer = null;
        }

        if (markerGroupLayer != null) {
            markerGroupLayer.destroy();
            markerGroupLayer = null;
        }
        if (maskLayer != null) {
            maskLayer.destroy();
        }

        if (labelMarkerCallback != null) {
            labelMarkerCallback.destroy();
        }
    }

    /**
     * exitControls is the first half of teardown. Each control is shut down with exit or destroy,
     * whichever its type offers, and its field is set to null. Then the cached projection is
     * destroyed, and finally the map view holder whose view the layers were built on.
     */
    private void exitControls() {
        if (uiSettingControl != null) {
            uiSettingControl.exit();
            uiSettingControl = null;
        }

        if (locationControl != null) {
            locationControl.exit();
            locationControl = null;
        }
        if (markerControl != null) {
            markerControl.exit();
            markerControl = null;
        }
        if (polygonControl != null) {
            polygonControl.exit();
            polygonControl = null;
        }
        if (polylineControl != null) {
            polylineControl.exit();
            polylineControl = null;
        }
        if (circleControl != null) {
            circleControl.exit();
            circleControl = null;
        }
        if (bubblesControl != null) {
            bubblesControl.destroy();
            bubblesControl = null;
        }

        if (markerGroupControl != null) {
            markerGroupControl.destroy();
            markerGroupControl = null;
        }
        if (maskLayerControl != null) {
            maskLayerControl.destroy();
            maskLayerControl = null;
        }

        if (cameraController != null) {
            cameraController.exit();
            cameraController = null;
        }

        if (projection != null) {
            projection.destroy();
            projection = null;
        }

        // The holder is released after every control built over a layer on its view has already
        // been shut down above.
        if (mapViewHolder != null) {
            mapViewHolder.destroy();
            mapViewHolder = null;
        }
    }

    /**
     * initDefaults has an empty body, so the call from the two-argument constructor changes no
     * state.
     */
    private void initDefaults() {
    }

    /**
     * Gets map config style.
     *
     * @return the map config style
     */
    public static int getMapConfigStyle() {
        // This is a static read, so it returns the last value set by setMapConfig from any
        // instance, or 1 if setMapConfig has never been called.
        return mapConfigStyle;
    }

    /**
     * Sets map config.
     *
     * @param style the style
     */
    public static void setMapConfig(int style) {
        // This static write affects every instance in the process. The value is stored without any
        // range check.
        DidiMap_V1.mapConfigStyle = style;
    }

    /**
     * Sets map data cach folder name.
     *
     * @param folderName the folder name
     */
    public static void setMapDataCachFolderName(String folderName) {
    }

    /**
     * This accessor always returns a holder: it builds one over the current MapCore when the field
     * is null, then caches it for the layer constructors.
     */
    MapViewHolder getMapViewHolder() {
        if (mapViewHolder == null) {
            mapViewHolder = new MapViewHolder(mapCore);
        }
        return mapViewHolder;
    }

    /**
     * Add bubble int.
     *
     * @param bubbleOptions the bubble options
     * @return the int
     */
    @Override
    public final int addBubble(BubbleOptions bubbleOptions) {
        // addBubble returns -1 both after onDestroy and for null options. Otherwise the id comes
        // from BubblesControl.
        if (destroyed) {
            return -1;
        }
        if(bubbleOptions == null){
            return -1;
        }
        // bubbleLayer and bubblesControl are created here on first use and shared with
        // addBubbleGroup and addBubbles. mapViewHolder must already exist.
        if (bubbleLayer == null) {
            bubbleLayer = new BubbleLayer(mapViewHolder.getView());
        }
        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubbleLayer);
        }

        return bubblesControl.addBubble(bubbleOptions);
    }

    /**
     * Add bubble group.
     *
     * @param bubbleOptions the bubble options
     * @return the bubble group
     */
    @Override
    public final BubbleGroup addBubbleGroup(List<BubbleOptions> bubbleOptions) {
        // A null or empty list returns null before any layer is created, so an empty request
        // leaves no bubble layer behind.
        if (destroyed) {
            return null;
        }
        if (bubbleOptions == null || bubbleOptions.isEmpty()) {
            return null;
        }
        if (bubbleLayer == null) {
            bubbleLayer = new BubbleLayer(mapViewHolder.getView());
        }
        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubbleLayer);
        }
        return bubblesControl.addBubbleGroup(bubbleOptions);
    }

    /**
     * Add bubbles list.
     *
     * @param bubbleOptions the bubble options
     * @return the list
     */
    @Override
    public final List<Integer> addBubbles(List<BubbleOptions> bubbleOptions) {
        // addBubbles uses the same guards and lazy setup as addBubbleGroup. It returns the list of
        // ids produced by BubblesControl, or null after onDestroy or for a null or empty list.
        if (destroyed) {
            return null;
        }
        if (bubbleOptions == null || bubbleOptions.isEmpty()) {
            return null;
        }
        if (bubbleLayer == null) {
            bubbleLayer = new BubbleLayer(mapViewHolder.getView());
        }
        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubbleLayer);
        }
        return bubblesControl.addBubbles(bubbleOptions);
    }

    /**
     * Add circle.
     *
     * @param options the options
     * @return the circle
     */
    @Override
    public final Circle addCircle(CircleOptions options) {
        // The thread check comes before the destroyed check, so it applies even to calls made
        // after onDestroy.
        MainThreadChecker.checkMainThread();
        if (destroyed) {
            return null;
        }
        // circleLayer and circleControl are the same fields that initControls uses. Circles added
        // here and the location chain therefore share one circle control.
        if (circleLayer == null) {
            circleLayer = new CircleLayer(mapViewHolder.getView());
        }
        if (circleControl == null) {
            circleControl = new CircleControl(circleLayer);
        }
        return circleControl.addCircle(options);
    }

    /**
     * Add heat overlay.
     *
     * @param options the options
     * @return the heat overlay
     */
    @Override
    public final HeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        if (destroyed) {
            return null;
        }
        if (heatLayer == null) {
            // Unlike addCircle, a missing mapViewHolder on first use returns null instead of
            // building a layer. A later call can still succeed once the holder exists.
            if (mapViewHolder == null) {
                return null;
            }
            heatLayer = new HeatOverlayLayer(mapViewHolder.getView());
        }

        if (heatOverlayControl == null) {
            heatOverlayControl = new HeatOverlayControl(heatLayer);
        }
        return heatOverlayControl.addHeatOverlay(options);
    }

    /**
     * Add map all gesture listener.
     *
     * @param allGestureListener the all gesture listener
     */
    @Override
    public final void addMapAllGestureListener(MapAllGestureListener allGestureListener) {
        // All-gesture listeners are kept by CameraController and are removed through
        // removeMapGestureListener(MapAllGestureListener).
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.addMapAllGestureListener(allGestureListener);
    }

    /**
     * Add map click listener.
     *
     * @param clickListener the click listener
     */
    @Override
    @Deprecated
    public void addMapClickListener(MapCallbacks.MapClickListener clickListener) {
        // This method skips the destroyed flag and CameraController and registers directly on the
        // surface's map. It therefore needs MapCore and its surface to be present.
        mapCore.getMapSurface().getMap().addMapClickListener(clickListener);
    }

    /**
     * Add map gesture listener.
     *
     * @param gestureListener the gesture listener
     */
    @Override
    public final void addMapGestureListener(MapGestureListener gestureListener) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.addMapGestureListener(gestureListener);
    }

    @Override
    public void addMapGestureListener2(OnMapGestureListener gestureListener) {
        // The same listener is registered in two places: the map surface and the UI-setting
        // manager. Each registration is skipped independently when its target is missing. After
        // onDestroy both targets are null, so nothing is registered.
        if (mapCore != null && mapCore.getMapSurface() != null) {
            mapCore.getMapSurface().addGestureListener(gestureListener);
        }
        if (getUiSettingManager() != null) {
            getUiSettingManager().addMapGestureListener(gestureListener);
        }
    }

    /**
     * Add marker.
     *
     * @param options the options
     * @return the marker
     */
    @Override
    public final Marker addMarker(MarkerOptions options) {
        // The main-thread check runs before every other guard, as it does in addCircle, addPolygon
        // and addPolyline.
        MainThreadChecker.checkMainThread();
        if (destroyed) {
            return null;
        }
        // On first use, a missing mapView or mapViewHolder returns null before any layer is built,
        // so no partly built marker chain is left in the fields.
        if (markerLayer == null) {
            if (mapView == null || mapViewHolder == null) {
                return null;
            }
            markerLayer = new MarkerLayer(mapView, mapViewHolder.getView());
        }
        if (markerControl == null) {
            markerControl = new MarkerControl(markerLayer);
        }
        // The control itself is passed along with the options. The resulting marker is then
        // recorded with MarkerRegistry before it is returned to the caller.
        Marker marker =  markerControl.addMarker(options, markerControl);
        MarkerRegistry.addOtherMarker(marker);
        return marker;
    }

    /**
     * Add marker group.
     *
     * @return the marker group
     */
    @Override
    public final MarkerGroup addMarkerGroup() {
        // addMarkerGroup requires both mapView and mapViewHolder on first use, although only the
        // holder's view goes into MarkerGroupLayer. The control is passed to its own
        // addMarkerGroup call.
        if (destroyed) {
            return null;
        }
        if (markerGroupLayer == null) {
            if (mapView == null || mapViewHolder == null) {
                return null;
            }
            markerGroupLayer = new MarkerGroupLayer(mapViewHolder.getView());
        }
        if (markerGroupControl == null) {
            markerGroupControl = new MarkerGroupControl(markerGroupLayer);
        }
        return markerGroupControl.addMarkerGroup(markerGroupControl);
    }

    /**
     * Add mask layer.
     *
     * @param maskLayerOption the mask layer option
     * @return the mask layer
     */
    @Override
    public MapMaskLayer addMaskLayer(MaskLayerOptions maskLayerOption) {
        // The holder's view is cast to MapRenderView, so a view of any other type throws
        // ClassCastException. The mask layer also receives uiSettingControl, which the
        // two-argument constructor has already set.
        if (destroyed) {
            return null;
        }
        if (maskLayer == null) {
            maskLayer = new MaskLayer((MapRenderView) mapViewHolder.getView(), uiSettingControl);
        }
        if (maskLayerControl == null) {
            maskLayerControl = new MaskLayerControl(maskLayer);
        }
        return maskLayerControl.addMaskLayer(maskLayerOption);
    }

    /**
     * Add mode listener.
     *
     * @param listener the listener
     */
    @Override
    public void addModeListener(OnMapModeListener listener) {
        // A null listener is ignored before cameraController is created, so it adds no state.
        if (destroyed) {
            return;
        }
        if (listener != null) {
            if (cameraController == null) {
                cameraController = new CameraController(mapCore);
            }
            cameraController.addModeListener(listener);
        }
    }

    /**
     * Add polygon.
     *
     * @param options the options
     * @return the polygon
     */
    @Override
    public final Polygon addPolygon(PolygonOptions options) {
        // Like the other add methods, addPolygon lazily pairs a PolygonLayer on the holder's view
        // with a PolygonControl, and reuses both afterwards.
        MainThreadChecker.checkMainThread();
        if (destroyed) {
            return null;
        }
        if (polygonLayer == null) {
            polygonLayer = new PolygonLayer(mapViewHolder.getView());
        }
        if (polygonControl == null) {
            polygonControl = new PolygonControl(polygonLayer);
        }
        return polygonControl.addPolygon(options);
    }

    /**
     * Add polyline.
     *
     * @param options the options
     * @return the polyline
     */
    @Override
    public final Polyline addPolyline(PolylineOptions options) {
        MainThreadChecker.checkMainThread();
        if (destroyed) {
            return null;
        }
        // As in addHeatOverlay, a missing holder on first use returns null rather than building
        // the layer.
        if (polylineLayer == null) {
            if (mapViewHolder == null) {
                return null;
            }
            polylineLayer = new PolylineLayer(mapViewHolder.getView());
        }
        if (polylineControl == null) {
            polylineControl = new PolylineControl(polylineLayer);
        }
        // 判断是否需要对路线头部进行设置
        if (options.getImageMode() == 4) {
            // Only image mode 4 gets a line head, and its name is built from the color's string
            // form. For example, a color that prints as 255 gives CUSTOM_COLOR_LINE_HEAD255,
            // passed with an empty second argument and 1. The setter is called on the caller's
            // options object before the control receives it.
            String colorKey = options.getColor() + "";
            String fileName = "CUSTOM_COLOR_LINE_HEAD" + colorKey;
            options.setLineHead(fileName, "", 1);
        }
        return polylineControl.addPolyline(options);
    }

    /**
     * Add route name segments for multi route bubble.
     *
     * @param routeRouteNameSectionMap the route route name section map
     * @param focusRouteId             the focus route id
     * @param focusRoutePoints         the focus route points
     * @param focusRouteWidth          the focus route width
     * @param mapPaddingBottom         the map padding bottom
     * @param currentCityId            the current city id
     */
    @Override
    public void addRouteNameSegmentsForMultiRouteBubble(List<RouteSectionWithName> routeRouteNameSectionMap,
            long focusRouteId, List<GeoPoint> focusRoutePoints, int focusRouteWidth, int mapPaddingBottom,
            String currentCityId) {
        // This call is silently skipped after onDestroy or without MapCore. Otherwise every
        // argument goes to MapCore unchanged.
        if (!destroyed && mapCore != null) {
            mapCore.addRouteNameSegments(routeRouteNameSectionMap, focusRouteId, focusRoutePoints, focusRouteWidth,
                    mapPaddingBottom, currentCityId);
        }
    }

    /**
     * 添加地图scale缩放等级监听
     *
     * @param scaleChangedListener the scale changed listener
     */
    @Override
    public void addScaleChangeListener(OnMapScaleChangedListener scaleChangedListener) {
        // The render view is cast to MapRenderView to reach its scale listener list.
        // removeScaleChangeListener uses the same cast, so a listener can be added and removed
        // through one view.
        if (!destroyed && mapCore != null) {
            ((MapRenderView) mapCore.getRenderView()).addScaleChangeListener(scaleChangedListener);
        }
    }

    /**
     * Animate camera.
     *
     * @param update the update
     */
    @Override
    public final void animateCamera(CameraUpdate update) {
        // This overload uses a duration of 500 and no callback. The callback-only overload uses
        // the same value 500.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.animateCamera(update, 500, null);
    }

    /**
     * Animate camera.
     *
     * @param update   the update
     * @param duration the duration
     * @param callback the callback
     */
    @Override
    public void animateCamera(CameraUpdate update, long duration, MapCallbacks.CancelableCallback callback) {
        // The duration and callback are forwarded as given. After onDestroy the method returns
        // before the controller is reached, so the callback is never handed on.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.animateCamera(update, duration, callback);
    }

    /**
     * Animate camera.
     *
     * @param update   the update
     * @param callback the callback
     */
    @Override
    public void animateCamera(CameraUpdate update, MapCallbacks.CancelableCallback callback) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.animateCamera(update, 500, callback);
    }

    /**
     * Animate to navi position.
     *
     * @param center  the center
     * @param zoom    the zoom
     * @param bearing the bearing
     */
    @Override
    public final void animateToNaviPosition(LatLng center, float zoom, float bearing) {
        // This overload passes true as the final flag. The overload that also takes tilt passes
        // the same true after the tilt value.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.animateToNaviPosition(center, zoom, bearing, true);
    }

    /**
     * Animate to navi position.
     *
     * @param center  the center
     * @param zoom    the zoom
     * @param bearing the bearing
     * @param tilt    the tilt
     */
    @Override
    public final void animateToNaviPosition(LatLng center, float zoom, float bearing, float tilt) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.animateToNaviPosition(center, zoom, bearing, tilt, true);
    }

    /**
     * All seven values, including the float duration and both flags, are forwarded unchanged.
     */
    @Override
    public final void animateToNaviPosition(LatLng center, float zoom, float bearing, float tilt,
                                            float durationMs, boolean maintainTilt, boolean animateOverview) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.animateToNaviPosition(center, zoom, bearing, tilt, durationMs, maintainTilt, animateOverview);
    }

    @Override
    public final void animateToNaviPosition(LatLng center, float zoom, float bearing, float tilt, boolean shortestRotate) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.animateToNaviPosition(center, zoom, bearing, tilt, shortestRotate);
    }

    /**
     * animateToNaviPosition2 forwards to the controller's method of the same name, with force
     * passed through unchanged.
     */
    @Override
    public final void animateToNaviPosition2(LatLng geoPoint, float zoom, float bearing, float tilt, boolean force) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.animateToNaviPosition2(geoPoint, zoom, bearing, tilt, force);
    }

    /**
     * After onDestroy this returns 0.0f. Otherwise the level is computed entirely by
     * CameraController from the tilt info, base, surface width and 3D flag.
     */
    @Override
    public float calNaviLevel(TiltMapInfo tiltMapInfo, float xBase, int gl_surface_width, boolean is3D) {
        if (destroyed) {
            return 0.0f;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.calNaviLevel(tiltMapInfo, xBase, gl_surface_width, is3D);
    }

    /**
     * calNaviLevel2 follows the same guard as calNaviLevel: 0.0f after onDestroy, otherwise the
     * controller's result for the two points.
     */
    @Override
    public float calNaviLevel2(LatLng geoPoint1, LatLng geoPoint2, float yBase, float zoomLevel, int yShift, int width, boolean is3D) {
        if (destroyed) {
            return 0.0f;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.calNaviLevel2(geoPoint1, geoPoint2, yBase, zoomLevel, yShift, width, is3D);
    }

    /**
     * calNaviLevel3 adds levelScale to the calNaviLevel2 inputs. All of them are passed through
     * unchanged.
     */
    @Override
    public float calNaviLevel3(LatLng geoPoint1, LatLng geoPoint2, float yBase, float zoomLevel, int yShift,
                               int width, boolean is3D, float levelScale) {
        if (destroyed) {
            return 0.0f;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.calNaviLevel3(geoPoint1, geoPoint2, yBase, zoomLevel, yShift, width, is3D,
                levelScale);
    }

    /**
     * Calculate zoom to span level.
     *
     * @param points
     * @param location
     * @param _zoomLevelSpan
     * @param _leftSpanPadding
     * @param _navHeadPadding
     * @param _navRouteWidthDouble
     * @return camera position
     */
    @Override
    public CameraPosition calculateZoomToSpanLevel(List<ZoomSpanPoint> points,
            List<LatLng> location, int _zoomLevelSpan, int _leftSpanPadding, int _navHeadPadding,
            int _navRouteWidthDouble) {
        // After onDestroy this returns null. Otherwise the camera position is computed by
        // CameraController from the points and paddings.
        if (destroyed) {
            return null;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.calculateZoomToSpanLevel(points, location, _zoomLevelSpan, _leftSpanPadding,
                _navHeadPadding, _navRouteWidthDouble);
    }

    /**
     * After onDestroy this returns 0.0f. Otherwise the four bounds and three positions go to
     * CameraController unchanged.
     */
    @Override
    public float calcuteZoomToSpanLevel(int left, int right, int top, int bottom,
                LatLng current_point, LatLng _leftCarMarker_, LatLng _rightCarMarker_) {
        if (destroyed) {
            return 0.0f;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.calcuteZoomToSpanLevel(left, right, top, bottom,
                current_point, _leftCarMarker_, _rightCarMarker_);
    }

    /**
     * Clear.
     */
    @Override
    public final void clear() {
        // clear has no destroyed check, but after onDestroy every control is null, so nothing
        // runs. Only polylines, polygons, circles, markers and bubbles are cleared. Marker groups,
        // heat overlays and mask layers stay as they are.
        if (polylineControl != null) {
            polylineControl.clearPolylines();
        }
        if (polygonControl != null) {
            polygonControl.clearPolygons();
        }
        if (circleControl != null) {
            circleControl.clearCircles();
        }
        if (markerControl != null) {
            markerControl.clearMarkers();
        }
        if (bubblesControl != null) {
            bubblesControl.clearBubbles();
        }
    }

    /**
     * 清除所有动作
     */
    @Override
    public void clearActions() {
        // Actions are cleared only when MapCore and its surface both exist.
        if (mapCore != null && mapCore.getMapSurface() != null) {
            mapCore.clearActions();
        }
    }

    /**
     * Clear bubbles.
     */
    @Override
    public void clearBubbles() {
        if (destroyed) {
            return;
        }
        if (bubblesControl == null) {
            return;
        }
        bubblesControl.clearBubbles();
    }

    /**
     * 清楚实时路况图标
     */
    @Override
    public void clearRealTrafficIcon() {
        // Clearing works by handing MapCore null traffic data, the same entry point
        // setTrafficEventData uses for new bytes.
        if (mapCore != null) {
            NavLog.log("clearRealTrafficIcon called");
            mapCore.setTrafficEventData(null);
        }
    }

    @Override
    public void clearRouteNameSegments() {
        // Unlike addRouteNameSegmentsForMultiRouteBubble, neither this method nor
        // deleteRouteNameSegments checks the destroyed flag, only MapCore.
        if (mapCore == null) {
            return;
        }
        mapCore.clearRouteNameSegments();
    }

    @Override
    public void deleteRouteNameSegments(long routeId) {
        if (mapCore == null) {
            return;
        }
        mapCore.deleteRouteNameSegments(routeId);
    }

    @Override
    public List<LatLng> getBounderPoints(Marker marker) {
        List<LatLng> boundsPoints = new ArrayList<LatLng>();
        // This returns null while no marker layer exists, that is, before addMarker, initControls,
        // setInfoWindowUnique or getInfoWindowAnimationManager has created one.
        if (marker == null || markerLayer == null) {
            return null;
        }
        // The marker is looked up by its id in this map's marker layer.
        return markerLayer.getBounderPoints(marker.getId());
    }

    /**
     * 获取相机当前位置和状态(目标，缩放等参数)
     *
     * @return camera position
     */
    @Override
    public final CameraPosition getCameraPosition() {
        // After onDestroy this returns null. Otherwise the position comes from CameraController,
        // which is created if needed.
        if (destroyed) {
            return null;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.getCameraPosition();
    }

    @Override
    public GeoPoint getCenter() {
        // Every link from MapCore to the surface's map is checked, and null is returned if any is
        // missing.
        if (mapCore == null || mapCore.getMapSurface() == null || mapCore.getMapSurface().getMap() == null) {
            return null;
        }
        GeoPoint geo = mapCore.getMapSurface().getMap().getCenter();
        return geo;
    }

    /**
     * @param latLng
     * @return CityName
     */
    @Override
    public final String getCityName(LatLng latLng) {
        // After onDestroy this returns an empty string. Otherwise the city name comes from
        // CameraController for the given point.
        if (destroyed) {
            return "";
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.getCityName(latLng);
    }

    /**
     * Gets cur scale level.
     *
     * @return the cur scale level
     */
    @Override
    public int getCurScaleLevel() {
        // This checks MapCore and its surface, and returns 0 when either is missing.
        if (mapCore == null || mapCore.getMapSurface() == null) {
            return 0;
        }
        return mapCore.getMapSurface().getMap().getCurScaleLevel();
    }

    /**
     * 根据key 得到需要的ELEMENT在 MAP上面的实际位置
     *
     * @param layerIds
     * @return
     */
    @Override
    public List<Rect> getElementScreenBound(List<String> layerIds) {
        // After onDestroy this returns null. Otherwise CameraController returns one screen
        // rectangle per requested layer id.
        if (destroyed) {
            return null;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.getElementScreenBound(layerIds);
    }

    @Override
    public int getHeight() {
        // The surface's height field is read directly. Without a surface the result is 0, which
        // also makes getScreenCenterY return 0.
        if (mapCore == null || mapCore.getMapSurface() == null) {
            return 0;
        }
        return mapCore.getMapSurface().height;
    }

    /**
     * Gets info window animation manager.
     *
     * @return the info window animation manager
     */
    @Override
    public final InfoWindowAnimationManager getInfoWindowAnimationManager() {
        // This builds the marker layer and control the same way addMarker does, but without
        // checking mapView or mapViewHolder first.
        if (destroyed) {
            return null;
        }
        if (markerLayer == null) {
            markerLayer = new MarkerLayer(mapView, mapViewHolder.getView());
        }
        if (markerControl == null) {
            markerControl = new MarkerControl(markerLayer);
        }
        return markerControl.getInfoWindowAnimationManager();
    }

    @Override
    public List<LatLng> getInfoWindowBoderPoints(Marker marker) {
        // MapCore and the marker must both be present. Otherwise the result is null without
        // calling MapCore.
        if (mapCore == null) {
            return null;
        }
        if (marker == null) {
            return null;
        }
        return mapCore.getInfoWindowBorderPoints(marker);
    }

    /**
     * labelMarkerCallback is assigned only by the two-argument constructor. setModDark forwards
     * day or night changes to it, and releaseManagers calls its destroy.
     */
    private MapCallbacks.LabelMarkerCallback labelMarkerCallback;

    @Override
    public MapCallbacks.LabelMarkerCallback getLableMarkerCallback() {
        return labelMarkerCallback;
    }

    @Override
    public int getLanguage() {
        // The language code is read straight from MapCore.
        return mapCore.getLanguage();
    }

    /**
     * @param accuracy         the location`s accuracy
     * @param currentPos       current map position
     * @return location Radius float
     */
    @Override
    public float getLocationRadius(double accuracy, LatLng currentPos) {
        // A null position returns 0 without touching MapCore. Otherwise MapCore computes the
        // radius from the accuracy and the position.
        if (currentPos == null) {
            return 0;
        }
        return mapCore.getLocationRadius(accuracy, currentPos);
    }

    @Override
    public Locator getLocator() {
        // The main thread is asserted before anything else, as in the overlay add methods.
        MainThreadChecker.checkMainThread();
        if (destroyed) {
            return null;
        }
        // The provider and helper are created together on the first call, so locatorHelper is
        // always set whenever locatorProvider is. Null is returned while mapView or mapViewHolder
        // is missing.
        if (locatorProvider == null) {
            if (mapView == null || mapViewHolder == null) {
                return null;
            }
            locatorProvider = new LocatorProvider(this);
            locatorHelper = new LocatorHelper(locatorProvider);
        }
        return locatorHelper.getLocator();
    }

    /**
     * Gets logo margin rate.
     *
     * @param edge the edge
     * @return the logo margin rate
     */
    @Override
    public float getLogoMarginRate(int edge) {
        // The edge argument is ignored, and the result is always -1.
        return -1F;
    }

    /**
     * default NORMAL_MAP
     *
     * @return
     */
    @Override
    public int getMapMode() {
        // getMapMode reads the type from MapCore directly and returns MAP_MODE_NORMAL (1) without
        // it. getMapType, by contrast, goes through CameraController.
        if (mapCore == null) {
            return MAP_MODE_NORMAL;
        }
        return mapCore.getMapType();

    }

    @Override
    public Rect getMapPadding() {
        // Without MapCore, a new Rect with all four edges set to zero is returned. Otherwise the
        // surface map's own padding rectangle is returned.
        if (mapCore == null) {
            return new Rect(0, 0, 0, 0);
        }
        Rect rect = new Rect();
        rect = mapCore.getMapSurface().getMap().getMapPadding();
        return rect;
    }

    @Override
    public float getMapRotate() {
        // Rotation, scale level and skew all return 0f after onDestroy or without MapCore, and
        // otherwise read MapCore directly.
        if (destroyed || mapCore == null) {
            return 0f;
        }
        return mapCore.getMapRotate();
    }

    /**
     * Gets map scale level.
     *
     * @return the map scale level
     */
    @Override
    public float getMapScaleLevel() {
        if (destroyed || mapCore == null) {
            return 0f;
        }
        return mapCore.getMapScaleLevel();
    }

    /**
     * Gets map skew.
     *
     * @return the map skew
     */
    @Override
    public float getMapSkew() {
        if (destroyed || mapCore == null) {
            return 0f;
        }
        return mapCore.getMapSkew();
    }

    /**
     * Gets map type.
     *
     * @return the map type
     */
    @Override
    public final int getMapType() {
        // After onDestroy this returns -1, which differs from getMapMode's fallback of 1.
        if (destroyed) {
            return -1;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.getMapType();
    }

    /**
     * Gets map view.
     *
     * @return the map view
     */
    @Override
    public MapView getMapView() {
        return mapView;
    }

    /**
     * Gets marker bound.
     *
     * @param marker the marker
     * @return the marker bound
     */
    @Override
    public Rect getMarkerBound(Marker marker) {
        // A bound is computed only when the marker, MapCore and the static MapUtil.m_Context are
        // all set. The marker measures itself against the map's current projection.
        if (marker != null && mapCore != null && MapUtil.m_Context != null) {
            return marker.getBound(mapCore.getMapSurface().getMap().getProjection(),
                    MapUtil.m_Context);
        }
        return null;
    }

    /**
     * Gets marker geo point.
     *
     * @param marker the marker
     * @return the marker geo point
     */
    @Override
    public GeoPoint getMarkerGeoPoint(Marker marker) {
        // The marker and MapCore must both be present. Otherwise the result is null without
        // calling MapCore.
        if (mapCore == null) {
            return null;
        }
        if (marker == null) {
            return null;
        }
        return mapCore.getMarkerGeoPoint(marker);
    }

    /**
     * 根据镜头坐标得到屏幕坐标
     *
     * @param marker marker实例
     * @return 屏幕坐标点信息
     */
    public DoublePoint getMarkerScreenPoint(Marker marker) {

        // getMarkerScreenPoint uses the same null guards as getMarkerGeoPoint and returns
        // MapCore's screen-space point for the marker.
        if (mapCore == null) {
            return null;
        }
        if (marker == null) {
            return null;
        }
        return mapCore.getMarkerScreenPoint(marker);
    }

    /**
     * 获取相机最大长级别(最大zoom等级)
     *
     * @return max zoom level
     */
    @Override
    public final float getMaxZoomLevel() {
        // The zoom limits come from CameraController. Both getMaxZoomLevel and getMinZoomLevel
        // return 0 after onDestroy.
        if (destroyed) {
            return 0;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.getMaxZoomLevel();
    }

    /**
     * 获取相机最小长级别(最小zoom等级)
     *
     * @return min zoom level
     */
    @Override
    public final float getMinZoomLevel() {
        if (destroyed) {
            return 0;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.getMinZoomLevel();
    }

    /**
     * Gets my location.
     *
     * @return the current location
     */
    @Override
    public final Location getMyLocation() {
        // initControls guarantees that locationControl exists before it is asked for a location.
        // As a side effect it may build the marker and circle layers.
        if (destroyed) {
            return null;
        }
        initControls();
        return locationControl.getMyLocation();
    }

    @Override
    public final NavAutoMapActionExecutor getNavAutoMapActionExecutor() {
        // A new executor is built on every call, wrapping the render view's map. Callers that need
        // one instance should keep the returned object.
        if (destroyed || mapCore == null) {
            return null;
        }
        MapRenderView mapAction = (MapRenderView) mapCore.getRenderView();
        NavAutoMapActionExecutor executor = new NavAutoMapActionExecutor(mapAction.getMap());
        return executor;

    }

    /**
     * Gets projection.
     *
     * @return the projection
     */
    @Override
    public final MapProjection getProjection() {
        // The projection is cached after first creation. exitControls destroys it, and after
        // onDestroy this returns null instead of building a new one.
        if (destroyed) {
            return null;
        }
        if (projection == null) {
            projection = new MapProjection(mapCore);
        }
        return projection;
    }

    /**
     * Gets route arrow furthest point.
     *
     * @return the route arrow furthest point
     */
    @Override
    public LatLng getRouteArrowFurthestPoint() {
        // LatLng(-1, -1) is returned when MapCore, its surface or the surface's map is missing.
        if (mapCore == null || mapCore.getMapSurface() == null || mapCore.getMapSurface().getMap() == null) {
            return new LatLng(-1, -1);
        }
        return mapCore.getMapSurface().getMap().getRouteArrowFurthestPoint();
    }

    /**
     * The X offset is added to one half and then scaled by the width. For example, width 1080 with
     * offset 0.1 gives 0.6 × 1080 = 648. Without MapCore or a surface, getWidth is also 0, so the
     * fallback branch yields 0.
     */
    @Override
    public float getScreenCenterX() {
        float screenCenterX;
        if (mapCore == null || mapCore.getMapSurface() == null) {
            screenCenterX = 0.5f * getWidth();
        } else {
            screenCenterX = (0.5f + mapCore.getMapSurface().getMap().getMapParam().getScreenCenterOffset().getX())
                    * getWidth();
        }
        return screenCenterX;
    }

    /**
     * The same formula applies along Y. For example, height 1920 with offset -0.25 gives 0.25 ×
     * 1920 = 480. The local variable keeps the name screenCenterX.
     */
    @Override
    public float getScreenCenterY() {
        float screenCenterX;
        if (mapCore == null || mapCore.getMapSurface() == null) {
            screenCenterX = 0.5f * getHeight();
        } else {
            screenCenterX = (0.5f + mapCore.getMapSurface().getMap().getMapParam().getScreenCenterOffset().getY())
                    * getHeight();
        }
        return screenCenterX;
    }

    /**
     * Gets screen shot.
     *
     * @param callback the callback
     * @param config   the config
     */
    @Override
    public void getScreenShot(Handler callback, Bitmap.Config config) {
        // This method has no destroyed check. It creates the controller if needed and forwards the
        // handler and bitmap config, and the screenshot result is delivered through the handler.
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.getScreenShot(callback, config);
    }

    /**
     * The field is returned as it is, so it is null after onDestroy. addMapGestureListener2 checks
     * for that.
     */
    public UiSettingManager getUiSettingManager() {
        return uiSettingManager;
    }

    /**
     * Gets ui settings.
     *
     * @return the ui settings
     */
    @Override
    public final UiSettingsHolder getUiSettings() {
        // The holder is cached in uiSettings. When the control is missing, it is rebuilt from the
        // manager, and the manager and map view holder are created too if needed.
        if (destroyed) {
            return null;
        }
        if (uiSettings == null) {

            if (uiSettingControl == null) {
                if (uiSettingManager == null) {
                    View view = getMapViewHolder().getView();
                    uiSettingManager = new UiSettingManager(mapView, view);
                }
                uiSettingControl = new UiSettingControl(uiSettingManager);
            }
            uiSettings = new UiSettingsHolder(uiSettingControl);
        }

        return uiSettings;
    }

    /**
     * Gets vehicle marker location.
     *
     * @return the vehicle marker location
     */
    @Override
    public LatLng getVehicleMarkerLocation() {
        // Every link from MapCore to the surface's map is checked, and null is returned if any is
        // missing.
        if (mapCore == null || mapCore.getMapSurface() == null || mapCore.getMapSurface().getMap() == null) {
            return null;
        }
        return mapCore.getMapSurface().getMap().getVehicleMarkerLocation();
    }

    /**
     * @return String
     */
    @Override
    public String getVersion() {
        // After onDestroy this returns an empty string. Otherwise the version text comes from
        // CameraController.
        if (destroyed) {
            return "";
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.getVersion();
    }

    @Override
    public int getWidth() {
        if (mapCore == null || mapCore.getMapSurface() == null) {
            return 0;
        }
        return mapCore.getMapSurface().width;
    }

    /**
     * Gets zoom to span level.
     *
     * @param point1 the point 1
     * @param point2 the point 2
     * @return the zoom to span level
     */
    @Override
    public final float getZoomToSpanLevel(LatLng point1, LatLng point2) {
        // After onDestroy this returns 0, but it returns -1 when either point is null, so the two
        // cases stay distinct.
        if (destroyed) {
            return 0;
        }
        if (point1 == null || point2 == null) {
            return -1;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        return cameraController.getZoomToSpanLevel(point1, point2);
    }

    @Override
    public int getmPaddingBottom() {
        // Each of the four padding getters returns 0 without MapCore and otherwise reads the
        // matching edge from it.
        if (mapCore == null) {
            return 0;
        }
        return mapCore.getPaddingBottom();
    }

    @Override
    public int getmPaddingLeft() {
        if (mapCore == null) {
            return 0;
        }
        return mapCore.getPaddingLeft();
    }

    @Override
    public int getmPaddingRight() {
        if (mapCore == null) {
            return 0;
        }
        return mapCore.getPaddingRight();
    }

    @Override
    public int getmPaddingTop() {
        if (mapCore == null) {
            return 0;
        }
        return mapCore.getPaddingTop();
    }

    /**
     * Is destroyed boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean isDestroyed() {
        return destroyed;

    }

    /**
     * Is my location enabled boolean.
     *
     * @return the boolean
     */

    @Override
    public final boolean isMyLocationEnabled() {
        // This reports whether the location control's provider is enabled, building the location
        // chain first if needed. It returns false after onDestroy.
        if (destroyed) {
            return false;
        }
        initControls();
        return locationControl.isProviderEnable();
    }

    @Override
    public boolean isShowFakeTrafficEvent() {
        return showFakeTrafficEvent;
    }

    @Override
    public boolean isShowTrafficEvent() {
        return showTrafficEvent;
    }

    /**
     * Move camera.
     *
     * @param update the update
     */
    @Override
    public final void moveCamera(CameraUpdate update) {
        // The update is forwarded as given. Unlike animateCamera, no duration or callback is
        // involved.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.moveCamera(update);
    }

    /**
     * On destroy.
     */
    @Override
    public void onDestroy() {
        // onDestroy is idempotent, so a second call returns at once. The order matters:
        // CameraController is notified first, exitControls then shuts down every control, and
        // releaseManagers afterwards destroys the layers and MapCore those controls were built on.
        if (destroyed) {
            return;
        }
        if (cameraController != null) {
            cameraController.onDestroy();
        }
        exitControls();
        releaseManagers();
        if (mapCore != null) {
            mapCore.clearTrafficEventIcons();
        }
        // This removes the map from the singleton's observer list, which the constructor added it
        // to. The destroyed flag is set last.
        TrafficEventManager.getInstance().delObserver(this);
        destroyed = true;
    }

    /**
     * On pause.
     */
    @Override
    public void onPause() {
        // Each lifecycle call creates the controller if needed, so it is forwarded even when no
        // camera call came first. All lifecycle calls are ignored after onDestroy.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.onPause();

    }

    @Override
    public void onRestart() {
        // onRestart follows the same pattern as the other lifecycle calls: ignored after
        // onDestroy, otherwise forwarded to a lazily created CameraController.
        if (destroyed) {
            return;
        }

        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }

        cameraController.onRestart();
    }

    /**
     * On resume.
     */
    @Override
    public void onResume() {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.onResume();

    }

    @Override
    public void onStart() {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.onStart();
    }

    @Override
    public void onStop() {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.onStop();
    }

    /**
     * Remove bubble boolean.
     *
     * @param id the id
     * @return the boolean
     */
    @Override
    public final boolean removeBubble(int id) {
        // removeBubble returns false when no bubble was ever added, because bubblesControl is then
        // still null.
        if (destroyed) {
            return false;
        }
        if (bubblesControl == null) {
            return false;
        }
        return bubblesControl.removeBubble(id);
    }

    /**
     * Remove map gesture listener.
     *
     * @param allGestureListener the all gesture listener
     */
    @Override
    public final void removeMapGestureListener(MapAllGestureListener allGestureListener) {
        // If no controller exists yet, one is created before the removal is forwarded.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.removeMapAllGestureListener(allGestureListener);
    }

    /**
     * Remove map gesture listener.
     *
     * @param gestureListener the gesture listener
     */
    @Override
    public final void removeMapGestureListener(MapGestureListener gestureListener) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.removeMapGestureListener(gestureListener);
    }

    /**
     * Remove 添加的地图scale缩放等级监听
     *
     * @param scaleChangedListener the scale changed listener
     */
    @Override
    public void removeScaleChangeListener(OnMapScaleChangedListener scaleChangedListener) {
        // The same MapRenderView cast as addScaleChangeListener is used, so the listener is
        // removed from the list it was added to.
        if (!destroyed && mapCore != null) {
            ((MapRenderView) mapCore.getRenderView()).removeScaleChangeListener(scaleChangedListener);
        }
    }

    /**
     * Sets annotation show light.
     *
     * @param isLight the is light
     */
    @Override
    public void setAnnotationShowLight(boolean isLight) {
        // This requires the full map chain and mapView, although only MapCore is called with the
        // flag.
        if (mapCore == null || mapCore.getMapSurface() == null || mapCore.getMapSurface().getMap() == null
                || mapView == null) {
            return;
        }
        mapCore.setAnnotationShowLight(isLight);
    }

    @Override
    public void setCenter(GeoPoint point) {
        // The centre is set on the surface's map only when MapCore, the surface and the map all
        // exist.
        if(mapCore != null && mapCore.getMapSurface() != null
                && mapCore.getMapSurface().getMap() != null){
            mapCore.getMapSurface().getMap().setCenter(point);
        }
    }

    /**
     * Sets compass extra padding.
     *
     * @param padding the padding
     */
    @Override
    public void setCompassExtraPadding(int padding) {
        // Compass padding goes to CameraController. The two-argument overload lets the caller set
        // x and y separately.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setCompassExtraPadding(padding);
    }

    /**
     * Sets compass extra padding.
     *
     * @param xpadding the x padding
     * @param ypadding the y padding
     */
    @Override
    public void setCompassExtraPadding(int xpadding, int ypadding) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setCompassExtraPadding(xpadding, ypadding);
    }

    /**
     * Sets compass marker.
     *
     * @param visible the visible
     */
    @Override
    public void setCompassMarkerHidden(boolean visible) {
        // The flag, named visible here, is passed unchanged to MapCore's hidden setter.
        if (mapCore == null) {
            return;
        }
        mapCore.setCompassMarkerHidden(visible);
    }

    /**
     * Sets display fish bone gray bubble only.
     *
     * @param display the display
     */
    @Override
    public void setDisplayFishBoneGrayBubbleOnly(boolean display) {
        // The flag is forwarded to MapCore, and the call is skipped without MapCore.
        if (mapCore == null) {
            return;
        }
        mapCore.setDisplayFishBoneGrayBubbleOnly(display);
    }

    /**
     * Sets draw pillar with 2 d style.
     *
     * @param draw the draw
     */
    @Override
    public void setDrawPillarWith2DStyle(boolean draw) {
        // Both true and false reach mapCore, so setPillarVisible can switch the style either way.
        if (!destroyed && mapCore != null) {
            mapCore.setDrawPillarWith2DStyle(draw);
        }
    }

    /**
     * setFPS has an empty body, so the frame rate value is ignored.
     */
    @Override
    public void setFPS(int iFPS) {
    }

    @Override
    public void setFrameCallback(FrameCallback callback) {
        // MapCore and its surface are checked, then the callback is set on the surface's map.
        if (mapCore != null) {
            if(mapCore.getMapSurface() != null){
                mapCore.getMapSurface().getMap().setFrameCallback(callback);
            }
        }
    }

    /**
     * Sets info window still visible.
     *
     * @param visible the visible
     */
    @Override
    public final void setInfoWindowStillVisible(boolean visible) {
        // The flag is forwarded to CameraController, and the call is ignored after onDestroy.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setInfoWindowStillVisible(visible);
    }

    /**
     * Sets info window unique.
     *
     * @param isOnlyOne the is only one
     */
    @Override
    public void setInfoWindowUnique(boolean isOnlyOne) {
        // This uses the same guarded marker setup as addMarker and returns silently when mapView
        // or mapViewHolder is missing on first use.
        if (destroyed) {
            return;
        }
        if (markerLayer == null) {
            if (mapView == null || mapViewHolder == null) {
                return;
            }
            markerLayer = new MarkerLayer(mapView, mapViewHolder.getView());
        }
        if (markerControl == null) {
            markerControl = new MarkerControl(markerLayer);
        }
        markerControl.setInfoWindowUnique(isOnlyOne);
    }

    /**
     * Sets is iwms.
     *
     * @param isWMS the is wms
     */
    @Override
    public void setIsInternationalWMS(boolean isWMS) {
        // MapCore's int result is handed to the view as its WMS error code, so mapView must be
        // non-null, which the guard checks along with the map chain.
        if (mapCore == null || mapCore.getMapSurface() == null || mapCore.getMapSurface().getMap() == null
                || mapView == null) {
            return;
        }
        int errorCode = mapCore.setInternationalWMS(isWMS);
        mapView.setWmsErrorCode(errorCode);
    }

    /**
     * Sets language.
     *
     */
    @Override
    public void setLanguage(int language) {
        // The language code is passed straight to MapCore.
        mapCore.setLanguage(language);
    }

    /**
     * Sets location info.
     *
     * @param mapPos               the map pos
     * @param latitudeDegree       the latitude degree
     * @param mapParamStringBuffer the map param string buffer
     * @param mapRotate            the map rotate
     */
    @Override
    public void setLocationInfo(GeoPoint mapPos, float latitudeDegree,
            float mapParamStringBuffer, boolean mapRotate) {
        // All four values go to MapCore unchanged, and the call is skipped without MapCore.
        if (mapCore == null) {
            return;
        }
        mapCore.setLocationInfo(mapPos, latitudeDegree, mapParamStringBuffer, mapRotate);
    }

    /**
     * Sets location source.
     *
     * @param source onLocationChangeListener call back
     */

    @Override
    public final void setLocationSource(LocationSource source) {
        // initControls builds the location chain before the source is attached to the location
        // control.
        if (destroyed) {
            return;
        }
        initControls();
        locationControl.setLocationSource(source);
    }

    /**
     * Sets logo anchor.
     *
     * @param anchor the anchor
     */
    @Override
    public final void setLogoAnchor(int anchor) {
        // Logo and scale anchor calls reach uiSettingControl only when it exists, which the
        // two-argument constructor or getUiSettings ensures.
        if (!destroyed && uiSettingControl != null) {
            uiSettingControl.setLogoAnchor(anchor);
        }
    }

    /**
     * Sets logo anchor with margin.
     *
     * @param anchor the anchor
     * @param hidden the hidden
     * @param top    the top
     * @param right  the right
     * @param bottom the bottom
     */
    @Override
    public final void setLogoAnchorWithMargin(int anchor, int hidden, int top, int right, int bottom) {
        if (!destroyed && uiSettingControl != null) {
            uiSettingControl.setLogoAnchorWithMargin(anchor, hidden, top, right, bottom);
        }
    }

    /**
     * Sets logo bottom margin.
     *
     * @param hidden the hidden
     */
    @Override
    public final void setLogoBottomMargin(int hidden) {
    }

    /**
     * Sets logo left margin.
     *
     * @param hidden the hidden
     */
    @Override
    public final void setLogoLeftMargin(int hidden) {
    }

    /**
     * Sets logo margin rate.
     *
     * @param anchor the anchor
     * @param hide   the hide
     */
    @Override
    public final void setLogoMarginRate(int anchor, float hide) {
    }

    /**
     * Sets logo visible.
     *
     * @param anchor the anchor
     */
    @Override
    public final void setLogoVisible(boolean anchor) {
    }

    /**
     * Sets map center and scale.
     *
     * @param level the level
     * @param lat   the lat
     * @param lon   the lon
     */
    @Override
    public void setMapCenterAndScale(float level, float lat, float lon) {
        // The level, latitude and longitude go to MapCore in that order, and the call is ignored
        // after onDestroy.
        if (destroyed || mapCore == null) {
            return;
        }
        mapCore.setMapCenterAndScale(level, lat, lon);
    }

    @Override
    public void setMapElementClickListener(OnMapElementClickListener mapElementsListener) {
        if (mapCore != null) {
            if(mapCore.getMapSurface() != null){
                mapCore.getMapSurface().getMap().setMapElementClickListener(mapElementsListener);
            }
        }
    }

    @Override
    public void setMapEventApollo(boolean isOpen) {
        // This writes a static flag on StatisticsManager, so it changes the setting for every map
        // in the process, even after onDestroy.
        StatisticsManager.isOpen = isOpen;
    }

    /**
     * Sets map gesture listener.
     *
     * @param gestureListener the gesture listener
     */
    @Override
    @Deprecated
    public final void setMapGestureListener(MapGestureListener gestureListener) {
        // setMapGestureListener adds rather than replaces, so listeners registered earlier stay
        // registered.
        addMapGestureListener(gestureListener);
    }

    /**
     * Sets map mode.
     */

    @Override
    public void setMapMode() {
        if (mapCore == null) {
            return;
        }
        mapCore.setMapType();
    }

    /**
     * Sets map padding.
     *
     * @param left   the left
     * @param top    the top
     * @param right  the right
     * @param bottom the bottom
     */
    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        // The padding is logged, then applied without animation. The five-argument overload lets
        // the caller choose whether to animate.
        if (mapCore != null) {
            NavLog.log("navsdk", "setMapPadding() called with: left = [" + left + "], top = [" + top
                    + "], right = [" + right + "], bottom = [" + bottom + "]");
            mapCore.setMapPadding(left, top, right, bottom, false);
        }
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom, boolean animate) {
        if (mapCore != null) {
            NavLog.log("navsdk", "setMapPadding() called with: left = [" + left + "], top = [" + top
                    + "], right = [" + right + "], bottom = [" + bottom + "]");
            mapCore.setMapPadding(left, top, right, bottom, animate);
        }
    }

    /**
     * 设定地图中心点在屏幕中的位置（比例）
     *
     * @param mapScreenCenterProportioX x
     * @param mapScreenCenterProportioY y
     */
    @Override
    public void setMapScreenCenterProportion(float mapScreenCenterProportioX,
            float mapScreenCenterProportioY) {
        // This overload behaves like the three-argument form with focus fixed to true.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setMapScreenCenterProportion(mapScreenCenterProportioX, mapScreenCenterProportioY,
                true);
    }

    @Override
    public void setMapScreenCenterProportion(float mapScreenCenterProportioX,
            float mapScreenCenterProportioY, boolean focus) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setMapScreenCenterProportion(mapScreenCenterProportioX, mapScreenCenterProportioY,
                focus);
    }

    /**
     * Sets mod dark.
     *
     * @param modDark the mod dark
     */
    @Override
    public void setModDark(boolean modDark) {
        // MapCore is updated first, then the label marker callback when it exists, so both follow
        // the same day or night state.
        if (mapCore == null) {
            return;
        }
        mapCore.setModDark(modDark);
        if (labelMarkerCallback != null){
            labelMarkerCallback.setDayNight(modDark);
         }
    }

    /**
     * Sets mod nav.
     *
     * @param modNav the mod nav
     */
    @Override
    public void setModNav(boolean modNav) {
        // The flag is forwarded to MapCore, and the call is skipped without MapCore.
        if (mapCore == null) {
            return;
        }
        mapCore.setModNav(modNav);
    }

    /**
     * Sets my location enabled.
     *
     * @param enabled the enabled
     */
    @Override
    public final void setMyLocationEnabled(boolean enabled) {
        // Disabling always calls disableMylocation. Enabling returns early when
        // isMyLocationEnabled already reports the provider as enabled, so a second
        // setMyLocationEnabled(true) does nothing. Both paths build the location chain first.
        if (destroyed) {
            return;
        }
        initControls();
        if (!enabled) {
            locationControl.disableMylocation();
            return;
        }
        if (isMyLocationEnabled()) {
            return;
        }
        locationControl.enableMylocation();

    }

    @Override
    public void setNaviCenter(int x, int y) {
        // The full map chain is checked, but the centre is set on the surface itself, not on its
        // map.
        if(mapCore != null && mapCore.getMapSurface() != null
                && mapCore.getMapSurface().getMap() != null){
            mapCore.getMapSurface().setNaviCenter(x, y);
        }
    }

    /**
     * Sets navi proportion.
     *
     * @param naviProportionx the navi proportionx
     * @param naviProportiony the navi proportiony
     */
    @Override
    public void setNaviFixingProportion(float naviProportionx,
            float naviProportiony) {
        // Both proportions go to CameraController. The 2D variant below uses a separate controller
        // method.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setNaviFixingProportion(naviProportionx, naviProportiony);
    }

    /**
     * This is the same guard and lazy controller as setNaviFixingProportion, with the values sent
     * to the 2D setter.
     */
    @Override
    public void setNaviFixingProportion2D(float naviProportionx, float naviProportiony) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setNaviFixingProportion2D(naviProportionx, naviProportiony);
    }

    /**
     * Sets navi on polyline click listener.
     *
     * @param listener the listener
     */
    @Override
    public void setNaviOnPolylineClickListener(MapCallbacks.PolylineClickListener listener) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setNaviOnPolylineClickListener(listener);
    }

    /**
     * Sets navigation line margin.
     *
     * @param marginTop     the margin top
     * @param marginBottom  the margin bottom
     * @param marginLeft    the margin left
     * @param marginRight   the margin right
     */
    @Override
    public void setNavigationLineMargin(float marginTop, float marginBottom,
            float marginLeft, float marginRight) {
        // The margins are passed as top, bottom, left, right. That order differs from
        // setMapPadding, which takes left, top, right, bottom.
        if (mapCore == null) {
            return;
        }
        mapCore.setNavigationLineMargin(marginTop, marginBottom, marginLeft, marginRight);
    }

    /**
     * Sets on camera change listener.
     *
     * @param listener the listener
     */
    @Override
    public void setOnCameraChangeListener(final MapCallbacks.CameraChangeListener listener) {
        // Camera, compass, click, long-click and map-loaded listeners are all stored on
        // CameraController and are ignored after onDestroy.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setOnCameraChangeListener(listener);
    }

    @Override
    public void setOnCompassClickedListener(MapCallbacks.CompassClickedListener listener) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setOnCompassClickedListener(listener);
    }

    @Override
    public void setOnMapChangeCallback(DidiMapApi.OnMapChangeCallback callback) {
        // This method has no destroyed check. The callback goes straight to the surface's map when
        // MapCore and its surface exist.
        if(mapCore != null && mapCore.getMapSurface() != null){
            mapCore.getMapSurface().getMap().setOnMapChangeCallback(callback);
        }
    }

    /**
     * Sets on map click listener.
     *
     * @param listener the listener
     */
    @Override
    public void setOnMapClickListener(MapCallbacks.MapClickListener listener) {
        // The click listener is set on CameraController, which differs from addMapClickListener
        // registering on the surface's map.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setOnMapClickListener(listener);
    }

    /**
     * Sets on map loaded call back.
     *
     * @param callback the callback
     */
    @Override
    public void setOnMapLoadedCallback(MapCallbacks.MapLoadedCallback callback) {
        // The loaded callback is stored on CameraController, which is created here if no earlier
        // call built it.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setOnMapLoadedCallback(callback);
    }

    /**
     * Sets on map long click listener.
     *
     * @param listener the listener
     */
    @Override
    public void setOnMapLongClickListener(MapCallbacks.MapLongClickListener listener) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setOnMapLongClickListener(listener);
    }

    /**
     * Sets on my location change listener.
     *
     * @param listener the listener
     */
    @Override
    public void setOnMyLocationChangeListener(MapCallbacks.MyLocationChangeListener listener) {
        // The location chain is built only when overlayManager is missing, and then the listener
        // is set on the overlay manager rather than on CameraController.
        if (destroyed) {
            return;
        }
        if (overlayManager == null) {
            initControls();
        }
        overlayManager.setOnMyLocationChangeListener(listener);
    }

    /**
     * Sets on tap map view info window hidden.
     *
     * @param isInfoWindowHidden the is info window hidden
     */
    @Override
    public final void setOnTapMapViewInfoWindowHidden(boolean isInfoWindowHidden) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        // The flag goes to the holder's view, cast to MapRenderView, so mapViewHolder must exist
        // and hold that view type.
        MapRenderView renderView = (MapRenderView) mapViewHolder.getView();
        renderView.setOnTapMapViewInfoWindowHidden(isInfoWindowHidden);
    }

    /**
     * Sets on top.
     *
     * @param onTop the on top
     */
    @Override
    public void setOnTop(boolean onTop) {
        if (!destroyed && mapCore != null) {
            mapCore.setOnTop(onTop);
        }
    }

    /**
     * Sets onlable marker callback.
     * @param callback
     */
    public final void setOnlableMarkerCallback(MapCallbacks.LabelMarkerCallback callback) {
        // The two-argument constructor calls this method, which therefore always leaves
        // cameraController created after construction.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setOnLabelMarkerCallback(callback);
    }

    @Override
    public void setPillarVisible(boolean visible) {
        // The flag is inverted: visible true asks for no 2D pillar style, and false asks for it.
        setDrawPillarWith2DStyle(!visible);
    }

    /**
     * Sets rotate angle.
     *
     * @param angle the angle
     */
    @Override
    public void setRotateAngle(float angle) {
        // The rotation is set on the surface's map only when MapCore, the surface and the map all
        // exist.
        if(mapCore != null && mapCore.getMapSurface() != null
                && mapCore.getMapSurface().getMap() != null){
            mapCore.getMapSurface().getMap().setRotateAngle(angle);
        }
    }

    /**
     * Sets route name visible.
     *
     * @param nameVisible the name visible
     */
    @Override
    public void setRouteNameVisible(boolean nameVisible) {
        if (mapCore == null) {
            return;
        }
        mapCore.setRouteNameVisible(nameVisible);
    }

    /**
     * 切换混合地图
     *
     * @param enable boolean
     */
    @Override
    public final void setSatelliteEnabled(boolean enable) {
        // The flag is forwarded to CameraController, and the call is ignored after onDestroy.
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setSatelliteEnabled(enable);
    }

    /**
     * Sets scale anchor.
     *
     * @param anchor the anchor
     */
    @Override
    public final void setScaleAnchor(int anchor) {
        // As with the logo calls, the scale anchor reaches uiSettingControl only when it exists
        // and the map is not destroyed.
        if (!destroyed && uiSettingControl != null) {
            uiSettingControl.setScaleAnchor(anchor);
        }
    }

    /**
     * Sets scale anchor with margin.
     *
     * @param anchor the anchor
     * @param top    the top
     * @param right  the right
     * @param bottom the bottom
     * @param left   the left
     */
    @Override
    public final void setScaleAnchorWithMargin(int anchor, int top, int right, int bottom, int left) {
        if (!destroyed && uiSettingControl != null) {
            uiSettingControl.setScaleAnchorWithMargin(anchor, top, right, bottom, left);
        }
    }

    /**
     * 设置地图缩放中心点
     *
     * @param lat latitude
     * @param lon longitude
     */
    @Override
    public void setScaleCenter(float lat, float lon) {
        // The latitude and longitude go to MapCore unchanged.
        if (!destroyed && mapCore != null) {
            mapCore.setScaleCenter(lat, lon);
        }
    }

    /**
     * Sets show fake traffic event.
     * @param isShowFakeTrafficEvent
     */
    @Override
    public void setShowFakeTrafficEvent(boolean isShowFakeTrafficEvent) {
        // The flag is stored first, even after onDestroy. Then the manager either shows or clears
        // this map's local icons according to it.
        this.showFakeTrafficEvent = isShowFakeTrafficEvent;
        if (showFakeTrafficEvent) {
            TrafficEventManager.getInstance().showTrafficLocalIcon(this);
        } else {
            TrafficEventManager.getInstance().clearLocalTrafficIcon(this);
        }
    }

    /**
     * Sets ishowTrafficEvent.
     *
     * @param isShowTrafficEvent the is show traffic event
     */
    @Override
    public void setShowTrafficEvent(boolean isShowTrafficEvent) {
        // The flag is kept even without MapCore. With MapCore it is pushed down, and turning it
        // off also clears the icons already shown.
        showTrafficEvent = isShowTrafficEvent;
        if (mapCore != null) {
            mapCore.setShowTrafficEvent(isShowTrafficEvent);
            if (!showTrafficEvent) {
                mapCore.clearTrafficEventIcons();
            }
        }
    }

    /**
     * Sets skew angle.
     *
     * @param angle the angle
     */
    @Override
    public void setSkewAngle(float angle) {
        if(mapCore != null && mapCore.getMapSurface() != null
                && mapCore.getMapSurface().getMap() != null){
            mapCore.getMapSurface().getMap().setSkewAngle(angle);
        }
    }

    @Override
    public void setSuid(String suid) {
        // This is a static write shared by every instance in the process.
        MapUtil.suid = suid;
    }

    /**
     * chaneg traffic color
     *
     * @param color1
     * @param color2
     * @param color3
     * @param color4
     */
    @Override
    public void setTrafficColor(int color1, int color2, int color3, int color4) {
        if (destroyed || mapCore == null) {
            return;
        }
        mapCore.setTrafficColor(color1, color2, color3, color4);
    }

    /**
     * Sets traffic enabled.
     *
     * @param enabled the enabled
     */

    @Override
    public final void setTrafficEnabled(boolean enabled) {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.setTrafficEnabled(enabled);
    }

    /**
     * Sets traffic event data.
     *
     * @param bytes the bytes
     */
    @Override
    public void setTrafficEventData(byte[] bytes) {
        // The raw bytes go to MapCore without parsing here. A null argument is what
        // clearRealTrafficIcon uses to clear.
        if (mapCore == null) {
            return;
        }
        mapCore.setTrafficEventData(bytes);
    }

    /**
     * Sets zoom in tap center switch.
     *
     * @param isZoomInTapCenter the is zoom in tap center
     */
    @Override
    public void setZoomInTapCenterSwitch(boolean isZoomInTapCenter) {
        mapCore.getMapSurface().getMap().setZoomInTapCenter(isZoomInTapCenter);
    }

    /**
     * Sets zoom out tap center switch.
     *
     * @param isZoomOutTapCenter the is zoom out tap center
     */
    @Override
    public void setZoomOutTapCenterSwitch(boolean isZoomOutTapCenter) {
        mapCore.getMapSurface().getMap().setZoomOutTapCenter(isZoomOutTapCenter);
    }

    /**
     * Show local traffic icon.
     */
    @Override
    public void showLocalTrafficIcon() {
        // The call is gated by showTrafficEvent, not by showFakeTrafficEvent, and the map passes
        // itself to the manager.
        if (showTrafficEvent) {
            NavLog.log("showLocalTrafficIcon() called from DidiMap_V1");
            TrafficEventManager.getInstance().showTrafficLocalIcon(this);
        }
    }

    /**
     * Stop animation.
     */
    @Override
    public final void stopAnimation() {
        if (destroyed) {
            return;
        }
        if (cameraController == null) {
            cameraController = new CameraController(mapCore);
        }
        cameraController.stopAnimation();
    }

    /**
     * To screent location point 2 d.
     *
     * @param geoPoint the geo point
     * @return the point 2 d
     */
    @Override
    public DoublePoint toScreentLocation(GeoPoint geoPoint) {
        // After onDestroy or without MapCore, this returns (0, 0) rather than null.
        if (destroyed || mapCore == null) {
            return new DoublePoint(0, 0);
        }
        return mapCore.toScreentLocation(geoPoint);
    }

    @Override
    public void updateLocalTrafficIcon(TrafficEventModel[] list) {
        // The call is ignored after onDestroy or without MapCore. Otherwise the array goes to
        // MapCore unchanged.
        if (destroyed || mapCore == null) {
            return;
        }
        mapCore.updateLocalTrafficIcon(list);
    }

    /**
     * 对不同层级进行scaleView更新宽度
     */
    @Override
    public void updateScaleView() {
        // Scale info is read from MapCore at call time and applied to the manager's scale view.
        // Both objects must still exist.
        if (null != uiSettingManager && null != mapCore) {
            uiSettingManager.updateScaleView(mapCore.getScaleInfo());
        }
    }

    @Override
    public void updateTrafficItemShowState(long segmentId, int fromIndex, boolean isBlock) {
        if (mapCore == null || mapCore.getMapSurface() == null) {
            return;
        }
        mapCore.getMapSurface().getMap().updateTrafficItemShowState(segmentId, fromIndex, isBlock);
    }

    /**
     * These fields are lazily created caches: uiSettings by getUiSettings, bubbleLayer by the
     * bubble methods, maskLayer and maskLayerControl by addMaskLayer, and the locator provider and
     * helper by getLocator.
     */
    private UiSettingsHolder uiSettings;
    private BubbleLayer bubbleLayer;
    private MaskLayer maskLayer;
    private MaskLayerControl maskLayerControl;
    private LocatorProvider locatorProvider;
    private LocatorHelper locatorHelper;

    // Enables my-location and moves the camera to the current position.
    private final UiSettingManager.LocationCallback myLocationCallback = new UiSettingManager.LocationCallback() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e1) {
                }
            }
        }

        @Override
        public void onMyLocationClick() {
            // Enabling comes first so that the location chain and provider are active before
            // getMyLocation is asked. When no location is available, the camera stays where it is.
            setMyLocationEnabled(true);
            Location location = getMyLocation();
            if (location != null) {
                LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                animateCamera(CameraUpdateFactory.newLatLng(point));
            }
        }
    };

}
