// Stand-in for the DiDi map SDK's map (its renderer is not here): it keeps the camera, padding,
// overlays, listeners and switches as state and draws nothing. Camera changes apply at once and
// tell the camera listener; animations finish at once.
package com.didi.map.outer.map;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import com.didi.map.core.FrameCallback;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.HeatOverlayOptions;
import com.didi.map.outer.model.Icon;
import com.didi.map.outer.model.IconOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.MapOverlay;
import com.didi.map.outer.model.MarkerGroup;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MaskLayerOptions;
import com.didi.map.outer.model.Overlay;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.Route;
import com.didi.map.outer.model.RoutePolyline;
import com.didi.map.outer.model.Scale;
import com.didi.map.outer.model.ScaleOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一张地图：相机、覆盖物、监听和各种开关。
 */
public class DidiMap implements MapCallbacks {

    public static final float MIN_ZOOM_LEVEL = 3f;
    public static final float MAX_ZOOM_LEVEL = 22f;
    /** 没有尺寸（还没布局）时按这个大小计算视野。 */
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1920;

    private final MapView mapView;
    private final MapUiSettings uiSettings = new MapUiSettings();
    private final MapProjection projection = new MapProjection(this);
    private final InfoWindowAnimationManager infoWindowAnimationManager = new InfoWindowAnimationManager();
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private final List<MapGestureListener> gestureListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapElementClickListener> elementClickListeners = new CopyOnWriteArrayList<>();

    private CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.397470), 16f, 0f, 0f);
    private final Rect padding = new Rect();
    private float centerProportionX = 0.5f;
    private float centerProportionY = 0.5f;
    private float maxSkew = 40f;

    private FrameCallback frameCallback;
    private MapClickListener clickListener;
    private MapLongClickListener longClickListener;
    private MapLoadedCallback loadedCallback;
    private CameraChangeListener cameraChangeListener;
    private SurfaceChangeListener surfaceChangeListener;
    private OnMapElementClickListener elementClickListener;

    private int mapType = 1;
    private int language;
    private int theme;
    private boolean buildingHidden;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private boolean showTrafficEvent = true;
    private boolean showFakeTrafficEvent = true;
    private boolean internationalWMS;
    private boolean greyRender;
    private boolean infoWindowStillVisible;
    private boolean infoWindowUnique;
    private boolean zoomInTapCenter;
    private boolean zoomOutTapCenter;
    private String aboardPointJson;
    private byte[] vioParkingRegionData;
    private Rect[] mapElementsRect;

    DidiMap(MapView mapView) {
        this.mapView = mapView;
    }

    public MapView getMapView() {
        return mapView;
    }

    public MapUiSettings getUiSettings() {
        return uiSettings;
    }

    public MapProjection getProjection() {
        return projection;
    }

    public InfoWindowAnimationManager getInfoWindowAnimationManager() {
        return infoWindowAnimationManager;
    }

    public int getWidth() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : DEFAULT_WIDTH;
    }

    public int getHeight() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : DEFAULT_HEIGHT;
    }

    public float getScreenCenterX() {
        return getWidth() * centerProportionX;
    }

    public float getScreenCenterY() {
        return getHeight() * centerProportionY;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM_LEVEL;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM_LEVEL;
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM_LEVEL, Math.min(MAX_ZOOM_LEVEL, position.zoom));
        LatLng target = position.target != null ? position.target : camera.target;
        camera = new CameraPosition(target, zoom, Math.min(position.tilt, maxSkew), position.bearing);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        // Nothing animates here, so the camera is settled as soon as it is set.
        for (MapGestureListener listener : gestureListeners) {
            listener.onMapStable();
        }
        // Here onFrame fires once, synchronously, for each camera set; in the real map the frame
        // callback follows each frame the renderer draws, independent of camera calls.
        if (frameCallback != null) {
            frameCallback.onFrame();
        }
    }

    /**
     * 按一次相机变化算出新的相机位置。
     */
    private CameraPosition resolve(CameraUpdate update) {
        switch (update.type) {
            case POSITION:
                return update.position;
            case TARGET:
                return new CameraPosition(update.target, camera.zoom, camera.tilt, camera.bearing);
            case TARGET_ZOOM:
                return new CameraPosition(update.target, update.zoom, camera.tilt, camera.bearing);
            case ZOOM_IN:
                return new CameraPosition(camera.target, camera.zoom + 1, camera.tilt, camera.bearing);
            case ZOOM_OUT:
                return new CameraPosition(camera.target, camera.zoom - 1, camera.tilt, camera.bearing);
            case ZOOM_TO:
                return new CameraPosition(camera.target, update.zoom, camera.tilt, camera.bearing);
            case ZOOM_BY:
                return new CameraPosition(camera.target, camera.zoom + update.zoom, camera.tilt, camera.bearing);
            case SCROLL_BY: {
                android.graphics.Point center = new android.graphics.Point(
                        Math.round(getScreenCenterX() + update.scrollX), Math.round(getScreenCenterY() + update.scrollY));
                return new CameraPosition(projection.fromScreenLocation(center), camera.zoom, camera.tilt, camera.bearing);
            }
            case ELEMENTS:
                return fit(boundsOf(update.elements, null), update.paddingLeft, update.paddingRight, update.paddingTop, update.paddingBottom);
            case BOUNDS:
            default:
                return fit(update.bounds, update.paddingLeft, update.paddingRight, update.paddingTop, update.paddingBottom);
        }
    }

    private CameraPosition fit(LatLngBounds bounds, int left, int right, int top, int bottom) {
        if (bounds == null) {
            return camera;
        }
        int width = Math.max(1, getWidth() - left - right - padding.left - padding.right);
        int height = Math.max(1, getHeight() - top - bottom - padding.top - padding.bottom);
        float zoom = Math.min(MAX_ZOOM_LEVEL, MapProjection.zoomToFit(bounds, width, height));
        return new CameraPosition(bounds.getCenter(), zoom, camera.tilt, camera.bearing);
    }

    public void moveCamera(CameraUpdate update) {
        if (update != null) {
            setCamera(resolve(update));
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public void stopAnimation() {
    }

    /**
     * 让 southwest 到 northeast 的范围在去掉四边边距的视图中完整显示的级别；center 不为 null 时写回范围中心。
     */
    public float calcuteZoomToSpanLevel(int left, int right, int top, int bottom, LatLng southwest, LatLng northeast, LatLng center) {
        if (southwest == null || northeast == null) {
            return camera.zoom;
        }
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        CameraPosition fitted = fit(bounds, left, right, top, bottom);
        if (center != null) {
            center.latitude = fitted.target.latitude;
            center.longitude = fitted.target.longitude;
        }
        return fitted.zoom;
    }

    public CameraPosition calculateZoomToSpanLevel(List<MapElement> elements, List<LatLng> points, int left, int right, int top, int bottom) {
        return calculateZoomToSpanLevel(elements, points, left, right, top, bottom, null);
    }

    /**
     * 让这些元素和点都完整显示的相机位置；center 不为 null 时以它为中心。
     */
    public CameraPosition calculateZoomToSpanLevel(List<MapElement> elements, List<LatLng> points, int left, int right, int top, int bottom, LatLng center) {
        LatLngBounds bounds = boundsOf(elements, points);
        if (bounds == null) {
            return null;
        }
        if (center != null) {
            double dLat = Math.max(Math.abs(bounds.northeast.latitude - center.latitude), Math.abs(center.latitude - bounds.southwest.latitude));
            double dLng = Math.max(Math.abs(bounds.northeast.longitude - center.longitude), Math.abs(center.longitude - bounds.southwest.longitude));
            bounds = new LatLngBounds(new LatLng(center.latitude - dLat, center.longitude - dLng), new LatLng(center.latitude + dLat, center.longitude + dLng));
        }
        return fit(bounds, left, right, top, bottom);
    }

    private static LatLngBounds boundsOf(List<MapElement> elements, List<LatLng> points) {
        List<LatLng> all = new ArrayList<>();
        if (points != null) {
            all.addAll(points);
        }
        if (elements != null) {
            for (MapElement element : elements) {
                all.addAll(pointsOf(element));
            }
        }
        return LatLngBounds.of(all);
    }

    private static List<LatLng> pointsOf(MapElement element) {
        List<LatLng> points = new ArrayList<>();
        if (element instanceof CarMarker && ((CarMarker) element).getPosition() != null) {
            points.add(((CarMarker) element).getPosition());
        } else if (element instanceof CollisionMarker && ((CollisionMarker) element).getPosition() != null) {
            points.add(((CollisionMarker) element).getPosition());
        } else if (element instanceof RoutePolyline) {
            points.addAll(((RoutePolyline) element).getPoints());
        } else if (element instanceof Polygon) {
            points.addAll(((Polygon) element).getPoints());
        } else if (element instanceof Circle && ((Circle) element).getBounds() != null) {
            points.add(((Circle) element).getBounds().southwest);
            points.add(((Circle) element).getBounds().northeast);
        }
        return points;
    }

    /**
     * Marker 所占的点（用于最佳视野）。
     */
    public List<LatLng> getMarkerPoints(CarMarker marker) {
        return marker == null ? null : pointsOf(marker);
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
    }

    public Rect getMapPadding() {
        return new Rect(padding);
    }

    /**
     * 相机中心在屏幕上的位置，以宽高的比例表示。
     */
    public void setMapScreenCenterProportion(float x, float y, boolean animate) {
        this.centerProportionX = x;
        this.centerProportionY = y;
    }

    public void setScaleCenter(float x, float y) {
        setMapScreenCenterProportion(x, y, false);
    }

    /**
     * 以 (x, y) 比例位置为中心、按 scale 级别显示。
     */
    public void setMapCenterAndScale(float x, float y, float scale) {
        setMapScreenCenterProportion(x, y, false);
        setCamera(new CameraPosition(camera.target, scale, camera.tilt, camera.bearing));
    }

    public void setRotateAngle(float angle) {
        setCamera(new CameraPosition(camera.target, camera.zoom, camera.tilt, angle));
    }

    public void setSkewAngle(float angle) {
        setCamera(new CameraPosition(camera.target, camera.zoom, angle, camera.bearing));
    }

    public float getMapSkew() {
        return camera.tilt;
    }

    public void setMaxSkew(float maxSkew) {
        this.maxSkew = maxSkew;
    }

    public float getMaxSkew() {
        return maxSkew;
    }

    public void setZoomInTapCenterSwitch(boolean open) {
        this.zoomInTapCenter = open;
    }

    public void setZoomOutTapCenterSwitch(boolean open) {
        this.zoomOutTapCenter = open;
    }

    // ---- overlays ----

    private <T extends Overlay> T add(T overlay) {
        overlay.attach(this);
        overlays.add(overlay);
        return overlay;
    }

    /**
     * 覆盖物 remove 时调用。
     */
    public void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public CarMarker addMarker(MarkerOptions options) {
        return options == null ? null : add(new CarMarker(options));
    }

    public RoutePolyline addPolyline(PolylineOptions options) {
        return options == null ? null : add(new RoutePolyline(options));
    }

    public Circle addCircle(CircleOptions options) {
        return options == null ? null : add(new Circle(options));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return options == null ? null : add(new Polygon(options));
    }

    public MapOverlay addMaskLayer(MaskLayerOptions options) {
        return options == null ? null : add(new MapOverlay(options));
    }

    public Route addHeatOverlay(HeatOverlayOptions options) {
        return options == null ? null : add(new Route(options));
    }

    public Icon addIcon(IconOptions options) {
        return options == null ? null : add(new Icon(options));
    }

    public Scale addBezierCurve(ScaleOptions options) {
        return options == null ? null : add(new Scale(options));
    }

    public MarkerGroup addMarkerGroup() {
        return add(new MarkerGroup());
    }

    public CollisionGroup addCollisionGroup(CollisionGroupOption option) {
        return add(new CollisionGroup(option));
    }

    /**
     * 去掉全部覆盖物。
     */
    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.remove();
        }
        overlays.clear();
    }

    public void clearRouteNameSegments() {
    }

    public void setInfoWindowStillVisible(boolean visible) {
        this.infoWindowStillVisible = visible;
    }

    public void setInfoWindowUnique(boolean unique) {
        this.infoWindowUnique = unique;
    }

    // ---- listeners ----

    public void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    public void setOnMapClickListener(MapClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnMapLongClickListener(MapLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnCameraChangeListener(CameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    /**
     * 地图已加载完（替身一设置就加载完），所以立即回调。
     */
    public void setOnMapLoadedCallback(MapLoadedCallback callback) {
        this.loadedCallback = callback;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    public void setSurfaceChangeListener(SurfaceChangeListener listener) {
        this.surfaceChangeListener = listener;
    }

    void onSurfaceChanged() {
        if (surfaceChangeListener != null) {
            surfaceChangeListener.onSurfaceChanged();
        }
    }

    public void addMapGestureListener(MapGestureListener listener) {
        if (listener != null && !gestureListeners.contains(listener)) {
            gestureListeners.add(listener);
        }
    }

    public void addMapAllGestureListener(MapAllGestureListener listener) {
        addMapGestureListener(listener);
    }

    public void removeMapGestureListener(MapGestureListener listener) {
        gestureListeners.remove(listener);
    }

    public void setMapElementClickListener(OnMapElementClickListener listener) {
        this.elementClickListener = listener;
    }

    public void addMapElementClickListener(OnMapElementClickListener listener) {
        if (listener != null) {
            elementClickListeners.add(listener);
        }
    }

    public void removeMapElementClickListener(OnMapElementClickListener listener) {
        elementClickListeners.remove(listener);
    }

    /**
     * 屏幕上一次单击：先交给手势监听，再看是否点中 Marker，都没有时作为地图点击交给点击监听。
     */
    public void performClick(float x, float y) {
        for (MapGestureListener listener : gestureListeners) {
            listener.onSingleTap(x, y);
        }
        LatLng latLng = projection.fromScreenLocation(new android.graphics.Point(Math.round(x), Math.round(y)));
        if (clickListener != null) {
            clickListener.onMapClick(latLng);
        }
    }

    public void performLongClick(float x, float y) {
        for (MapGestureListener listener : gestureListeners) {
            listener.onLongPress(x, y);
        }
        if (longClickListener != null) {
            longClickListener.onMapLongClick(projection.fromScreenLocation(new android.graphics.Point(Math.round(x), Math.round(y))));
        }
    }

    // ---- switches ----

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getLanguage() {
        return language;
    }

    public void setMapTheme(int theme) {
        this.theme = theme;
    }

    public void setBuildingHidden(boolean hidden) {
        this.buildingHidden = hidden;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    /**
     * 地图自身的定位点：替身不定位。
     */
    public Location getMyLocation() {
        return null;
    }

    public void setShowTrafficEvent(boolean show) {
        this.showTrafficEvent = show;
    }

    public boolean isShowTrafficEvent() {
        return showTrafficEvent;
    }

    public void setShowFakeTrafficEvent(boolean show) {
        this.showFakeTrafficEvent = show;
    }

    public boolean isShowFakeTrafficEvent() {
        return showFakeTrafficEvent;
    }

    public void clearRealTrafficIcon() {
    }

    public void setIsInternationalWMS(boolean international) {
        this.internationalWMS = international;
    }

    public void setGreyRender(boolean grey) {
        this.greyRender = grey;
    }

    public void setAboardPointJson(String json) {
        this.aboardPointJson = json;
    }

    public void setVioParkingRegionData(byte[] data, int length) {
        this.vioParkingRegionData = data;
    }

    public void setMapElementsRect(Rect[] rects) {
        this.mapElementsRect = rects;
    }

    public void setPoiHidden(int poiMapType, LatLng firstPoint, boolean together) {
    }

    /**
     * This and the other logo and scale placement calls do nothing in this stub, which draws no
     * logo or scale bar; the real map moves those on-screen controls.
     */
    public void setLogoMargin(int gravity, int left, int top, int right, int bottom) {
    }

    public void setLogoOffset(int leftOffset, int bottomOffset) {
    }

    public void setLogoPosition(int gravity) {
    }

    public void setScaleMargin(int gravity, int left, int top, int right, int bottom) {
    }

    public void setScalePosition(int gravity) {
    }

    /**
     * 截图：把地图视图画进一张位图，经 handler 的 Message.obj 送回。
     */
    public void getScreenShot(Handler handler, Bitmap.Config config) {
        View view = mapView;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), config == null ? Bitmap.Config.ARGB_8888 : config);
        view.draw(new android.graphics.Canvas(bitmap));
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, bitmap));
        }
    }

    // ---- listener types of markers, lines and collision markers ----

    public interface MarkerInfoWindowAdapter {
        View[] getInfoWindow(DMarker marker);

        View getInfoContents(DMarker marker);

        View[] getOverturnInfoWindow(DMarker marker);

        View[] getMarkerInfoWindow(CarMarker marker);

        View[] getMarkerOverturnInfoWindow(CarMarker marker);

        View getMarkerInfoContents(CarMarker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(DMarker marker);

        void onMarkerInfoWindowClick(CarMarker marker);

        void onInfoWindowClickLocation(int left, int top, int right, int bottom);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(DMarker marker);

        boolean onCarMarkerClick(CarMarker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(CarMarker marker);

        void onMarkerDrag(CarMarker marker);

        void onMarkerDragEnd(CarMarker marker);
    }

    public interface PolylineClickListener {
        void onPolylineClick(RoutePolyline polyline, LatLng latLng);
    }

    public interface OnCollisionMarkerClickListener {
        boolean onMarkerClick(DMarker marker);

        boolean onCollisionMarkerClick(CollisionMarker marker);

        boolean onCollisionMarkerClickAt(CollisionMarker marker, float x, float y);
    }

    public interface CollisionInfoWindowAdapter {
        View[] getInfoWindow(DMarker marker);

        View getInfoContents(DMarker marker);

        View[] getOverturnInfoWindow(DMarker marker);

        View[] getCollisionInfoWindow(CollisionMarker marker);

        View[] getCollisionOverturnInfoWindow(CollisionMarker marker);

        View getCollisionInfoContents(CollisionMarker marker);
    }
}
