/*
 * Wraps a swappable MapDelegate backend behind one map API: camera control, layers, overlays,
 * listener registration and Activity-style lifecycle calls are all forwarded to it. Almost every
 * method first checks that a delegate is bound; with none it returns early with null, false or a
 * sentinel number. A MapNotExistApiException from the delegate is passed to MapErrorHandler
 * instead of reaching the caller. Lines, markers, polygons, circles and similar elements are
 * recorded under a string tag in an ElementManager, which is what lets removeElementsByTag,
 * getElementsByTag and setElementsVisible act on them later. Padding, camera-center fractions, map
 * mode, line layer and vendor listeners are kept here rather than in the delegate, and
 * bindDelegate swaps the backend while resetting only the delegate-bound caches.
 */
package com.didi.common.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.element.ElementClickInfo;
import com.didi.common.map.internal.MapDelegate;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapErrorHandler;
import com.didi.common.map.internal.MarkerDelegateOptions;
import com.didi.common.map.internal.ProjectionDelegate;
import com.didi.common.map.model.BezierCurve;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.ElementInfoU;
import com.didi.common.map.model.ElementInfoV;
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
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.PolygonProxy;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.model.RectOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationInfo;
import com.didi.common.map.model.collision.CollisionGroup2;
import com.didi.common.map.model.collision.CollisionGroupOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.common.compat.CompatChecker;
import com.didi.sdk.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class Map {
    /**
     * Returned unchanged by getContext, and used by calculateCameraPosition for its compatibility
     * check.
     */
    private Context context;
    /**
     * The backend that does the real work. It may be null, and each method that checks it then
     * does nothing or returns a fallback value. It is replaced through bindDelegate.
     */
    private MapDelegate mapDelegate;
    /**
     * Hosts info-window views and touch listeners, and stores the current vendor. setPadding also
     * reads its width and height to turn a pixel center into fractions.
     */
    private MapView mapView;
    /**
     * Lazily built by getUiSettings2 around the delegate's settings object. bindDelegate clears it
     * so the next call wraps the new delegate.
     */
    private UiSettings uiSettings;
    /**
     * Lazily built by getProjection2. It is cleared in bindDelegate for the same reason as
     * uiSettings.
     */
    private Projection projection;
    /**
     * Stays null until setPadding first reaches its assignment. Until then getPadding returns null
     * and getCenterPoint treats every side as zero.
     */
    private PaddingValues padding = null;
    /**
     * Camera center as a fraction of the view width and height, so 0.5 is the middle. The values
     * change only after the delegate has accepted a new center.
     */
    private float cameraCenterX = 0.5f;
    private float cameraCenterY = 0.5f;
    /**
     * Created on the first addVendorChangeListener call. All access goes through this instance's
     * monitor.
     */
    private ArrayList<VendorChangeListener> vendorListeners;
    /**
     * Tag-to-elements bookkeeping for everything added through the tagged add methods. The
     * constructor and bindDelegate each install a new, empty manager.
     */
    private ElementManager elementManager;
    /**
     * Starts at -1, so isReady stays false until some caller sets the mode to 0.
     */
    private int mapMode = -1;
    /** The layer that lines added from now on are drawn in (-1: each line's own). */
    private int lineLayer = -1;

    public static final class ElementType2 {
        public static final int ELEMENT_TYPE_A = 0x65;
        public static final int ELEMENT_TYPE_B = 0x66;
        public static final int ELEMENT_TYPE_C = 0x67;
    }

    /**
     * Builds only the element manager eagerly. UiSettings and Projection are created on first use,
     * and a null delegate is allowed here and handled by each method.
     */
    public Map(Context context, MapDelegate mapDelegate, MapView mapView) {
        this.context = context;
        this.mapDelegate = mapDelegate;
        this.mapView = mapView;
        elementManager = new ElementManager();
    }

    /**
     * Swapping the delegate drops the cached UiSettings and Projection and starts an empty element
     * manager, so old tags no longer find anything. Elements are not removed from the previous
     * delegate here. Padding, camera-center fractions, map mode, line layer and vendor listeners
     * carry over unchanged.
     */
    void bindDelegate(final MapDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
        uiSettings = null;
        projection = null;
        elementManager = new ElementManager();
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        if (mapDelegate != null) {
            mapDelegate.setFrameCallback(frameCallback);
        }
    }

    public int getMapMode() {
        return mapMode;
    }

    public void setMapMode(final int mapMode) {
        this.mapMode = mapMode;
    }

    /**
     * Both a bound delegate and a mode of exactly 0 are needed. Any other mode value, including
     * the initial -1, reports not ready.
     */
    public boolean isReady() {
        return mapDelegate != null && mapMode == 0;
    }
    public void clearRouteSegments(){
        if(mapDelegate!=null){
            mapDelegate.clearRouteNameSegments();
        }
    }
    MapDelegate getDelegate() {
        return mapDelegate;
    }

    /**
     * On the first call the delegate's settings are wrapped and cached. If the delegate throws
     * MapNotExistApiException, the cache stays null and null is returned, so the next call tries
     * again.
     */
    public UiSettings getUiSettings2() {
        if (mapDelegate == null) {
            MapLog.logInfo("geo-map", "getUiSettings()--mMapDelegate == null--return-null--StackTrace=" + Log.getStackTraceString(new Throwable()));
            return null;
        }
        if (uiSettings == null) {
            try {
                uiSettings = new UiSettings(mapDelegate.getUiSettingsDelegate());
                if (uiSettings == null) {
                    MapLog.logInfo("geo-map", "getUiSettings()--mUiSettings==null--StackTrace=" + Log.getStackTraceString(new Throwable()));
                }
            }catch (MapNotExistApiException e1){
                MapLog.logInfo("geo-map", "getUiSettings()--catch MapNotExistApiException --StackTrace=" + Log.getStackTraceString(new Throwable()));
                MapErrorHandler.handleException(e1);
            }
        }
        return uiSettings;
    }

    /**
     * Same lazy pattern as getUiSettings2: a failed attempt leaves the cache null, returns null
     * and is retried on the next call.
     */
    public Projection getProjection2() {
        if (mapDelegate == null) {
            MapLog.logInfo("geo-map", "getProjection()--mMapDelegate == null--return-null--StackTrace=" + Log.getStackTraceString(new Throwable()));
            return null;
        }
        if (projection == null) {
            try {
                projection = new Projection(mapDelegate.getProjectionDelegate());
            }catch (MapNotExistApiException e1){
                MapLog.logInfo("geo-map", "getProjection()--catch MapNotExistApiException --StackTrace=" + Log.getStackTraceString(new Throwable()));
                MapErrorHandler.handleException(e1);
            }
        }
        return projection;
    }

    public DiDiMapLanguage getLanguage() {
        if (null != mapDelegate) {
            return mapDelegate.getLanguage();
        }
        return null;
    }

    public void setRotateAngle(float degree){
        if(null!=mapDelegate){
            mapDelegate.setRotateAngle(degree);
        }
    }
    public void setLanguage(final DiDiMapLanguage diDiMapLanguage) {
        // A null language is ignored rather than forwarded, so the current language stays as it
        // was.
        if (null != mapDelegate && null != diDiMapLanguage) {
            mapDelegate.setLanguage(diDiMapLanguage);
        }
    }

    public Context getContext() {
        return this.context;
    }

    public View getView() {
        if (mapDelegate == null) {
            return null;
        }
        View view = null;
        try{
            view = mapDelegate.getView();
        }catch(MapNotExistApiException e1){
            MapErrorHandler.handleException(e1);
        }
        return view;
    }

    /**
     * The vendor is stored on mapView, and getMapVendor reads it back from there rather than from
     * the delegate.
     */
    public void setMapVendor(MapVendor vendor) {
        mapView.setMapVendor(vendor);
    }

    /**
     * Unlike onDestroy, this calls the delegate's destroy without catching
     * MapNotExistApiException. It also leaves the delegate reference and element groups in place.
     */
    void destroy() {
        if (mapDelegate == null) {
            return;
        }
        mapDelegate.destroy();
    }

    /**
     * Listeners are notified only while a delegate is bound. Each registered listener receives the
     * same vendor value, in registration order.
     */
    void notifyVendorChanged(MapVendor vendor) {
        if (mapDelegate == null) {
            return;
        }
        // This is the same monitor that the synchronized add and remove methods take. A listener
        // that adds or removes a vendor listener from inside onVendorChanged would change the list
        // during iteration, and the iterator would then throw ConcurrentModificationException.
        synchronized (this) {
            if (vendorListeners != null) {
                Iterator<VendorChangeListener> it = vendorListeners.iterator();
                while (it.hasNext()) {
                    it.next().onVendorChanged(vendor);
                }
            }
        }
    }

    public MapVendor getMapVendor() {
        return mapView.getMapVendor();
    }

    /**
     * Registration is ignored while no delegate is bound. A null listener is not stored, and a
     * listener already present (by equals) is not added twice.
     */
    public synchronized void addVendorChangeListener(VendorChangeListener listener) {
        if (mapDelegate == null) {
            return;
        }
        if (vendorListeners == null) {
            // The list is created before the null-listener check, so even a call with null leaves
            // an empty list behind.
            vendorListeners = new ArrayList();
        }
        if (listener == null) {
            return;
        }
        if (!vendorListeners.contains(listener)) {
            vendorListeners.add(listener);
        }
    }

    /**
     * Does nothing when no delegate is bound or no listener was ever added. Removing a listener
     * that is not registered has no effect.
     */
    public synchronized void removeVendorChangeListener(VendorChangeListener listener) {
        if (mapDelegate == null) {
            return;
        }
        if (vendorListeners == null) {
            return;
        }
        if (vendorListeners.contains(listener)) {
            vendorListeners.remove(listener);
        }
    }

    /**
     * Shows the view as an info window through mapView at the given x and y. It is skipped when
     * either the delegate or mapView is missing.
     */
    public void addView(View view, float x, float y) {
        if (mapDelegate == null) {
            return;
        }
        if (mapView != null) {
            mapView.showInfoWindow(view, x, y);
        }
    }

    /**
     * Same as addView, but also passes an index through to mapView's offset variant.
     */
    public void addViewWithIndex(View view, float x, float y, int index) {
        if (mapDelegate == null) {
            return;
        }
        if (mapView != null) {
            mapView.showInfoWindowWithOffset(view, x, y, index);
        }
    }

    /**
     * Only removes the info window currently shown through mapView. The delegate is not called.
     */
    public void refreshMapView() {
        if (mapDelegate == null) {
            return;
        }
        if (mapView != null) {
            mapView.removeInfoWindow();
        }
    }

    public void addTouchListener(MapView.OnTouchEventListener listener) {
        if (mapDelegate == null) {
            return;
        }
        if (mapView != null) {
            mapView.addTouchListener(listener);
        }
    }

    public void removeTouchListener(MapView.OnTouchEventListener listener) {
        if (mapDelegate == null) {
            return;
        }
        if (mapView != null) {
            mapView.removeTouchListener(listener);
        }
    }

    /**
     * Falls back to type 1 both when no delegate is bound and when the delegate throws.
     */
    public int getMapType() {
        if (mapDelegate == null) {
            return 1;
        }
        int mapType=1;
        try{
            mapType = mapDelegate.getMapType();
        }catch(MapNotExistApiException e1){
            MapErrorHandler.handleException(e1);
        }
        return mapType;
    }

    public void setMapType(int type) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.setMapType(type);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void setLineColorTexture(final int colorTextureId) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.setLineColorTexture(colorTextureId);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * Returns null without a delegate or on a delegate exception. calculateCameraPosition relies
     * on that null to fall back to zero tilt and bearing.
     */
    public CameraPosition2 getCameraPosition() {
        if (mapDelegate == null) {
            return null;
        }
        CameraPosition2 cameraPosition = null;
        try{
            cameraPosition = mapDelegate.getCameraPosition();
        }catch(MapNotExistApiException e1){
            MapErrorHandler.handleException(e1);
        }
        return cameraPosition;
    }

    /**
     * Returns -1.0 as a sentinel when there is no delegate or when the delegate throws.
     * getMinZoomLevel uses the same sentinel.
     */
    public double getMaxZoomLevel() {
        if (mapDelegate == null) {
            return -1.0d;
        }
        double maxZoomLevel=-1;
        try {
            double maxZoomLevel1 = mapDelegate.getMaxZoomLevel();
            maxZoomLevel = maxZoomLevel1;
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return maxZoomLevel;
    }

    public double getMinZoomLevel() {
        if (mapDelegate == null) {
            return -1.0d;
        }
        double minZoomLevel=-1.0d;
        try {
            double minZoomLevel1 = mapDelegate.getMinZoomLevel();
            minZoomLevel = minZoomLevel1;
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return minZoomLevel;
    }

    /**
     * The bitmap comes back through the callback, not as a return value. Nothing is delivered here
     * if the delegate is missing or throws.
     */
    public void captureMapView(CaptureCallback callback, Bitmap.Config config) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.captureMapView(callback, config);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * On the exception path this returns true, while the other boolean getters here return false
     * in that case. Without a delegate it returns false.
     */
    public boolean isBuildingsEnabled() {
        if (mapDelegate == null) {
            return false;
        }
        boolean isBuildingsEnabled = false;
        try {
            boolean isBuildingsEnabled1 = mapDelegate.isBuildingsEnabled();
            isBuildingsEnabled = isBuildingsEnabled1;
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
            isBuildingsEnabled = true;
        }
        return isBuildingsEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.setBuildingsEnabled(enabled);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public boolean isTrafficEnabled() {
        if (mapDelegate == null) {
            return false;
        }
        boolean isTrafficEnabled = false;
        try {
            boolean isTrafficEnabled1 = mapDelegate.isTrafficEnabled();
            isTrafficEnabled = isTrafficEnabled1;
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return isTrafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.setTrafficEnabled(enabled);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public boolean isIndoorEnabled() {
        if (mapDelegate == null) {
            return false;
        }
        boolean isIndoorEnabled = false;
        try {
            boolean isIndoorEnabled1 = mapDelegate.isIndoorEnabled();
            isIndoorEnabled = isIndoorEnabled1;
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return isIndoorEnabled;
    }

    /**
     * Returns whatever the delegate reports after the change. It returns false with no delegate or
     * when the delegate throws.
     */
    public boolean setIndoorEnabled(boolean enabled) {
        if (mapDelegate == null) {
            return false;
        }
        boolean isIndoorEnabled = false;
        try {
            boolean isIndoorEnabled1 = mapDelegate.setIndoorEnabled(enabled);
            isIndoorEnabled = isIndoorEnabled1;
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return isIndoorEnabled;
    }

    /**
     * Jumps the camera to the update without animating. The animate variants below differ only in
     * the animation, callback and duration they pass on.
     */
    public void moveCamera(CameraUpdate update) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.moveCamera(update);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void animateCamera(CameraUpdate update) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.animateCamera(update);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void animateCameraWithCallback(CameraUpdate update, AnimationCallback ac) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.animateCameraWithCallback(update, ac);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * The duration is passed through unchecked, and ac is handed to the delegate's
     * duration-and-callback variant.
     */
    public void animateCameraWithDuration(CameraUpdate update, int duration, AnimationCallback ac) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.animateCameraWithDurationAndCallback(update, duration, ac);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * The delegate computes a zoom level that fits the two corners. The result is -1.0 when there
     * is no delegate or when the delegate throws.
     */
    public float calculateZoomToSpanLevel(LatLng leftBottom, LatLng rightTop) {
        if (mapDelegate == null) {
            return -1.0f;
        }
        float level = -1.0f;
        try {
            float level1 = mapDelegate.calculateZoomToSpanLevel(leftBottom, rightTop);
            level = level1;
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return level;
    }

    /**
     * The four paddings are passed in the caller's order, and the last argument is null because no
     * center is wanted back.
     */
    public float calculateZoomToSpanLevel(int padding1, int padding2, int padding3, int padding4, LatLng leftBottom, LatLng rightTop) {
        if (mapDelegate == null) {
            return -1.0f;
        }
        float level = -1.0f;
        try {
            float level1 = mapDelegate.calculateZoomToSpanLevel(padding1, padding2, padding3, padding4, leftBottom, rightTop, null);
            level = level1;
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return level;
    }

    /**
     * Builds a camera position that fits the box: the zoom comes from the delegate, and tilt and
     * bearing are kept from the current camera. Returns null with no delegate or if any delegate
     * call throws.
     */
    public CameraPosition2 calculateCameraPosition(int padding1, int padding2, int padding3, int padding4, LatLng leftBottom, LatLng rightTop) {
        if (mapDelegate == null) {
            return null;
        }
        CameraPosition2 cameraPosition = null;
        try {
            // The target handed to the new CameraPosition2. In the branch below that passes null
            // instead of this object, the target stays at latitude 0, longitude 0.
            LatLng latLng = new LatLng(0, 0);
            float level;
            // For the vendor tested here, when CompatChecker reports the context unsupported, the
            // delegate gets null instead of latLng. Every other case passes latLng.
            if (getMapVendor() == MapVendor.GOOGLE && !CompatChecker.isSupported(getContext())) {
                level = mapDelegate.calculateZoomToSpanLevel(padding1, padding2, padding3, padding4, leftBottom, rightTop, null);
            }else{
                level = mapDelegate.calculateZoomToSpanLevel(padding1, padding2, padding3, padding4, leftBottom, rightTop, latLng);
            }
            // A null current camera gives tilt 0 and bearing 0. Otherwise the present tilt and
            // bearing are kept, so only the target and zoom change.
            CameraPosition2 curCameraPosition = getCameraPosition();
            if(curCameraPosition!=null){
                cameraPosition = new CameraPosition2(latLng, level, curCameraPosition.tilt, curCameraPosition.bearing);
            }else{
                cameraPosition = new CameraPosition2(latLng, level, 0, 0);
            }
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return cameraPosition;
    }

    /**
     * x and y are fractions of the view size, as in setPadding, where 0.5, 0.5 is the middle.
     */
    public void setCameraCenter(float x, float y) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.setCameraCenter(x, y);
            // These fields are written only after the delegate call returns. If it throws,
            // getCameraCenter keeps reporting the previous center.
            this.cameraCenterX = x;
            this.cameraCenterY = y;
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * Same as setCameraCenter, but withAnimation is forwarded. setPadding uses this form with
     * false so the center moves instantly.
     */
    public void setCameraCenterWithAnimation(float x, float y, boolean withAnimation) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.setCameraCenter(x, y, withAnimation);
            this.cameraCenterX = x;
            this.cameraCenterY = y;
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * Returns a new two-element array on every call, so callers may change it freely. It reads
     * {0.5, 0.5} until a center is set.
     */
    public float[] getCameraCenter() {
        return new float[]{cameraCenterX, cameraCenterY};
    }

    public void setInfoWindowStillVisible(boolean infoWindowStillVisible) {
        if (mapDelegate == null) {
            return;
        }
        mapDelegate.setInfoWindowStillVisible(infoWindowStillVisible);
    }

    public void setScaleCenter(float scaleCenterX, float scaleCenterY) {
        if (mapDelegate == null) {
            return;
        }
        mapDelegate.setScaleCenter(scaleCenterX, scaleCenterY);
    }

    public void setMapCenterAndScale(float mapCenterX, float mapCenterY, float scaleCenter) {
        if (mapDelegate == null) {
            return;
        }
        mapDelegate.setMapCenterAndScale(mapCenterX, mapCenterY, scaleCenter);
    }

    /**
     * Reports false when there is no delegate or when the delegate throws.
     */
    public boolean isMyLocationEnabled() {
        if (mapDelegate == null) {
            return false;
        }
        boolean isMyLocationEnabled = false;
        try {
            boolean isMyLocationEnabled1 = mapDelegate.isMyLocationEnabled();
            isMyLocationEnabled = isMyLocationEnabled1;
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return isMyLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.setMyLocationEnabled(enabled);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * Returns null with no delegate or on a delegate exception, and otherwise the delegate's
     * Location as it is.
     */
    public Location getMyLocation() {
        if (mapDelegate == null) {
            return null;
        }
        Location myLocation = null;
        try {
            Location myLocation1 = mapDelegate.getMyLocation();
            myLocation = myLocation1;
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return myLocation;
    }

    public void stopAnimation() {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.stopAnimation();
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * Rejects null options and options without a bitmap before touching the delegate. The overlay
     * is not recorded in any tag group, so tag-based removal does not reach it.
     */
    public OverlayProxy addBitmapTileOverlay(IconOptions options) {
        if (options == null) {
            return null;
        }
        if (options.getBitmap() == null) {
            return null;
        }
        if (mapDelegate == null) {
            return null;
        }
        OverlayProxy overlayProxy = null;
        try {
            overlayProxy = mapDelegate.addBitmapTileOverlay(options);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return overlayProxy;
    }

    /**
     * Requires options with non-null data. Like tile overlays, heat maps are not tracked in tag
     * groups.
     */
    public HeatMapWrapper addHeatOverlay(HeatMapOptions options) {
        if (options == null) {
            return null;
        }
        if (options.getData() == null) {
            return null;
        }
        if (mapDelegate == null) {
            return null;
        }
        HeatMapWrapper heatMapProxy = null;
        try {
            heatMapProxy = mapDelegate.addHeatOverlay(options);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return heatMapProxy;
    }

    /**
     * Markers added without a tag go into the "GROUP_DEFAULT" group, the same literal the other
     * untagged add methods use.
     */
    public MapMarker addMarker(MarkerOptions options) {
        if (mapDelegate == null) {
            return null;
        }
        return addMarkerWithTag("GROUP_DEFAULT", options);
    }

    /**
     * A missing position or null options returns null before the delegate is called. The tag must
     * not be null: ConcurrentHashMap rejects null keys, and the resulting NullPointerException is
     * not caught here.
     */
    public MapMarker addMarkerWithTag(String tag, MarkerOptions options) {
        if (mapDelegate == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        if (options.getPosition() == null) {
            return null;
        }
        MapMarker mapMarkerProxy = null;
        try {
            // The options are stored on the returned marker before it is grouped. Only a non-null
            // marker is recorded under the tag.
            mapMarkerProxy = mapDelegate.addMarker(options);
            if (mapMarkerProxy != null) {
                mapMarkerProxy.setOptions(options);
                elementManager.addElement(tag, mapMarkerProxy);
            }
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return mapMarkerProxy;
    }

    public MapMarker addMarkerWithOptions(MarkerDelegateOptions markerDelegateOptions, MarkerOptions options) {
        if (mapDelegate == null) {
            return null;
        }
        return addMarkerWithTagAndOptions("GROUP_DEFAULT", markerDelegateOptions, options);
    }

    /**
     * Unlike addMarkerWithTag, this variant rejects a null or empty tag up front and returns null.
     */
    public MapMarker addMarkerWithTagAndOptions(String tag, MarkerDelegateOptions markerDelegateOptions, MarkerOptions options) {
        if (mapDelegate == null) {
            return null;
        }
        if (markerDelegateOptions == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        MapMarker mapMarkerProxy = null;
        try {
            mapMarkerProxy = mapDelegate.addMarker(markerDelegateOptions, options);
            if (mapMarkerProxy != null) {
                mapMarkerProxy.setOptions(options);
                elementManager.addElement(tag, mapMarkerProxy);
            }
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return mapMarkerProxy;
    }

    /**
     * An empty marker collection is added and filed under "GROUP_DEFAULT".
     */
    public MarkerCollectionProxy addMarkerGroup() {
        if (mapDelegate == null) {
            return null;
        }
        return addMarkerGroupWithTag("GROUP_DEFAULT");
    }

    /**
     * The collection itself is grouped under the tag, so removeElementsByTag removes it as one
     * element.
     */
    public MarkerCollectionProxy addMarkerGroupWithTag(String tag) {
        if (mapDelegate == null) {
            return null;
        }
        MarkerCollectionProxy markerCollectionProxy = null;
        try {
            markerCollectionProxy = mapDelegate.addMarkerGroup();
            if (markerCollectionProxy != null) {
                elementManager.addElement(tag, markerCollectionProxy);
            }
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return markerCollectionProxy;
    }

    /**
     * Forwarded straight to the delegate, with no exception handling and no tag group.
     */
    public BezierCurve addBezierCurve(RectOptions options) {
        return mapDelegate != null ? mapDelegate.addBezierCurve(options) : null;
    }

    /**
     * Lines without a tag are filed under "GROUP_DEFAULT" and still follow any override set by
     * elevateLayer.
     */
    public PolylineWrapper addLine(LineOptions options) {
        if (mapDelegate == null) {
            return null;
        }
        return addLineWithTag("GROUP_DEFAULT", options);
    }

    /** Lines added from now on are drawn in the given layer. */
    public void elevateLayer(int layer) {
        // Any negative value turns the override off again, because addLineWithTag applies the
        // layer only when it is 0 or more. The value carries across bindDelegate.
        lineLayer = layer;
    }

    /**
     * Rejects null options and a null or empty point list. Otherwise the line is drawn and grouped
     * under the tag.
     */
    public PolylineWrapper addLineWithTag(String tag, LineOptions options) {
        if (mapDelegate == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        if (options.getPoints() == null || options.getPoints().isEmpty()) {
            return null;
        }
        // The override is written into the caller's own LineOptions. For example, after
        // elevateLayer(3) the options passed in leave with layer index 3, and that stays even if
        // the same object is reused after elevateLayer(-1).
        if (lineLayer >= 0) {
            options.setLayerIndex(lineLayer);
        }
        PolylineWrapper polylineProxy = null;
        try {
            polylineProxy = mapDelegate.addLine(options);
            if (polylineProxy != null) {
                elementManager.addElement(tag, polylineProxy);
            }
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return polylineProxy;
    }

    /**
     * Polygons without a tag go into "GROUP_DEFAULT".
     */
    public PolygonProxy addPolygon(PolygonOptions options) {
        if (mapDelegate == null) {
            return null;
        }
        return addPolygonWithTag("GROUP_DEFAULT", options);
    }

    /**
     * Needs at least one point. The options are stored on the returned proxy, then the proxy is
     * grouped under the tag.
     */
    public PolygonProxy addPolygonWithTag(String tag, PolygonOptions options) {
        if (mapDelegate == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        if (options.getPoints() == null || options.getPoints().isEmpty()) {
            return null;
        }
        PolygonProxy polygonProxy = null;
        try {
            polygonProxy = mapDelegate.addPolygon(options);
            if (polygonProxy != null) {
                polygonProxy.setOptions(options);
                elementManager.addElement(tag, polygonProxy);
            }
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return polygonProxy;
    }

    public CircleWrapper addCircle(CircleOptions options) {
        if (mapDelegate == null) {
            return null;
        }
        return addCircleWithTag("GROUP_DEFAULT", options);
    }

    /**
     * There is no check on the circle's contents here, only on null options. A non-null result
     * gets its options and a group entry.
     */
    public CircleWrapper addCircleWithTag(String tag, CircleOptions options) {
        if (mapDelegate == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        CircleWrapper circleProxy = null;
        try {
            circleProxy = mapDelegate.addCircle(options);
            if (circleProxy != null) {
                circleProxy.setOptions(options);
                elementManager.addElement(tag, circleProxy);
            }
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return circleProxy;
    }

    /**
     * Has no delegate check of its own; the tagged variant returns null when none is bound.
     */
    public ExtendedCircleWrapper addLocationCircle(CircleOptions circleOptions) {
        return addLocationCircleWithTag("GROUP_DEFAULT", circleOptions);
    }

    public ExtendedCircleWrapper addLocationCircleWithTag(String tag, CircleOptions circleOptions) {
        if (mapDelegate == null) {
            return null;
        }
        if (circleOptions == null) {
            return null;
        }
        ExtendedCircleWrapper mapElementProxy = null;
        try {
            mapElementProxy = mapDelegate.addLocationCircle(circleOptions);
            if (mapElementProxy != null) {
                mapElementProxy.setOptions(circleOptions);
                elementManager.addElement(tag, mapElementProxy);
            }
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return mapElementProxy;
    }

    public ElementProxy addMaskLayer(ElementOptions options) {
        if (mapDelegate == null) {
            return null;
        }
        return addMaskLayerWithTag("GROUP_DEFAULT", options);
    }

    /**
     * A mask layer is grouped under the tag like the other elements, so tag removal and visibility
     * calls reach it.
     */
    public ElementProxy addMaskLayerWithTag(String tag, ElementOptions options) {
        if (mapDelegate == null) {
            return null;
        }
        if (options == null) {
            return null;
        }
        ElementProxy maskLayerProxy = null;
        try {
            maskLayerProxy = mapDelegate.addMaskLayer(options);
            if (maskLayerProxy != null) {
                elementManager.addElement(tag, maskLayerProxy);
            }
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
        return maskLayerProxy;
    }

    /**
     * Removes one element from the map and from every tag group that holds it. Null elements and a
     * missing delegate are ignored.
     */
    public void removeElement(MapElement element) {
        if (mapDelegate == null) {
            return;
        }
        if (element == null) {
            return;
        }
        // The marker's info window is released before the delegate drops the element, and the
        // group bookkeeping is cleared last.
        removeElementResources(element);
        mapDelegate.remove(element);
        elementManager.removeElementFromAllGroups(element);
    }

    /**
     * Same as removeElement.
     */
    public void remove(MapElement element) {
        removeElement(element);
    }

    /**
     * Same as removeElement; markers also get their info-window cleanup there.
     */
    public void removeMarker(MapMarker marker) {
        removeElement(marker);
    }

    /**
     * Removes every element of one tag from the map, then drops the group. An unknown tag does
     * nothing, and an empty group is simply discarded. Elements that also sit in other groups stay
     * listed there, because this path does not call removeElementFromAllGroups.
     */
    public void removeElementsByTag(String tag) {
        if (mapDelegate == null) {
            return;
        }
        ArrayList<MapElement> elements = elementManager.getGroup(tag);
        if (elements == null) {
            return;
        }
        if (elements.isEmpty()) {
            elementManager.removeGroup2(tag);
            return;
        }
        // The loop walks the live group list outside the manager's lock. Nothing in the loop edits
        // the list; removeElementResources touches only the separate info-window group.
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            MapElement element = (MapElement) it.next();
            removeElementResources(element);
            mapDelegate.remove(element);
        }
        elementManager.removeGroup2(tag);
    }

    /**
     * For markers, releases the info window and takes the marker out of its companion info-window
     * group. Other element types need no extra cleanup.
     */
    private void removeElementResources(MapElement mapElement){
        if(mapDelegate==null){
            return;
        }
        if(mapElement instanceof MapMarker){
            MapMarker mapMarker = (MapMarker) mapElement;
            mapMarker.releaseInfoWindow();
            if(!TextUtils.isEmpty(mapMarker.getTag())){
                // The group key is the marker's tag plus "infoWindow_tag", so a marker tagged
                // "car" is looked up under "carinfoWindow_tag". Markers with no tag skip this
                // step.
                elementManager.removeElement2(mapMarker.getTag()+"infoWindow_tag", mapElement);
            }
        }
    }

    /**
     * Returns the manager's own list, not a copy. Changing it changes the group, and it is null
     * for an unknown tag or when no delegate is bound.
     */
    public ArrayList<MapElement> getElementsByTag(String tag) {
        if (mapDelegate == null) {
            return null;
        }
        return elementManager.getGroup(tag);
    }

    /**
     * Sets visibility on each element in the group. As a side effect, an existing but empty group
     * is removed.
     */
    public void setElementsVisible(String tag, boolean visible) {
        if (mapDelegate == null) {
            return;
        }
        ArrayList<MapElement> elements = elementManager.getGroup(tag);
        if (elements == null) {
            return;
        }
        if (elements.isEmpty()) {
            elementManager.removeGroup2(tag);
            return;
        }
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ((MapElement) it.next()).setVisible(visible);
        }
    }

    /**
     * The element groups are cleared only after the delegate clear succeeds. If that call throws,
     * the tag bookkeeping is left intact.
     */
    public void clear() {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.clear();
            elementManager.clearAll();
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void setZOrderMediaOverlay(boolean onTop) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.setZOrderMediaOverlay(onTop);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void setZOrderOnTop(boolean onTop) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.setZOrderOnTop(onTop);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void setVioParkingRegionData(byte[] data, int dataLength) {
        if (mapDelegate != null) {
            mapDelegate.setVioParkingRegionData(data, dataLength);
        }
    }

    /**
     * The delegate fits the elements and points into the padded view around the given center.
     * Returns null without a delegate.
     */
    public CameraPosition2 calculateZoomToSpanLevelForElements(List<MapElement> elements, List<LatLng> points,
            int padding1, int padding2, int padding3, int padding4, LatLng center) {
        return mapDelegate != null ? mapDelegate.calculateZoomToSpanLevel(elements, points, padding1, padding2, padding3, padding4, center) : null;
    }

    /**
     * Same calculation, but with no center argument.
     */
    public CameraPosition2 calculateZoomToSpanLevelForElements(List<MapElement> elements, List<LatLng> points,
            int padding1, int padding2, int padding3, int padding4) {
        return mapDelegate != null ? mapDelegate.calculateZoomToSpanLevel(elements, points, padding1, padding2, padding3, padding4) : null;
    }

    public void setZoomInTapCenterSwitch(boolean enable) {
        mapDelegate.setZoomInTapCenterSwitch(enable);
    }

    public void setZoomOutTapCenterSwitch(boolean enable) {
        mapDelegate.setZoomOutTapCenterSwitch(enable);
    }

    /**
     * This and the other lifecycle forwards report delegate failures through
     * MapErrorHandler.handleError rather than handleException, the path most other calls use.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.onCreate(savedInstanceState);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleError(e1);
        }
    }

    public void onStart() {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.onStart();
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleError(e1);
        }
    }

    public void onResume() {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.onResume();
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleError(e1);
        }
    }

    public void onPause() {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.onPause();
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleError(e1);
        }
    }

    public void onStop() {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.onStop();
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleError(e1);
        }
    }

    public void onDestroy() {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.onDestroy();
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleError(e1);
        }
    }

    public void onLowMemory() {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.onLowMemory();
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleError(e1);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.onSaveInstanceState(outState);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleError(e1);
        }
    }

    public void setContentDescription(String contentDes) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.setContentDescription(contentDes);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleError(e1);
        }
    }

    /**
     * Camera, zoom, gesture, click, scroll and fling listeners are stored by the delegate, not
     * here. After bindDelegate, listeners registered earlier are not moved onto the new delegate
     * by this class.
     */
    public void addCameraChangeListener(CameraChangeListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.addOnCameraChangeListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void removeCameraChangeListener(CameraChangeListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.removeOnCameraChangeListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void addZoomChangeListener(ZoomChangeListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.addOnZoomChangeListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void removeZoomChangeListener(ZoomChangeListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.removeOnZoomChangeListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void addMapGestureListener(MapGestureListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.addOnMapGestureListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void removeMapGestureListener(MapGestureListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.removeOnMapGestureListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * Unlike the neighbouring listener methods, this does not check for a bound delegate before
     * forwarding.
     */
    public void addPolygonClickListener(PolygonClickListener listener) {
        try {
            mapDelegate.addOnPolygonClickListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void removePolygonClickListener(PolygonClickListener listener) {
        try {
            mapDelegate.removeOnPolygonClickListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void clearRealTrafficIcon() {
        try {
            // The delegate check sits inside the try, so a missing delegate is a no-op and only
            // delegate failures reach the handler.
            if(mapDelegate!=null){
                mapDelegate.clearRealTrafficIcon();
            }
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * Registration failures for the all-gesture listener go through handleError, like the
     * lifecycle calls.
     */
    public void addMapAllGestureListener(MapAllGestureListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.addOnMapAllGestureListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleError(e1);
        }
    }

    public void removeMapAllGestureListener(MapAllGestureListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.removeOnMapAllGestureListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleError(e1);
        }
    }

    public void addMapClickListener(ClickListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.addOnMapClickListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void removeMapClickListener(ClickListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.removeOnMapClickListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void addMapDoubleClickListener(DoubleClickListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.addOnMapDoubleClickListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void removeMapDoubleClickListener(DoubleClickListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.removeOnMapDoubleClickListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void addMapLongClickListener(LongClickListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.addOnMapLongClickListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void removeMapLongClickListener(LongClickListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.removeOnMapLongClickListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void addScrollListener(ScrollListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.addOnScrollListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void removeScrollListener(ScrollListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.removeOnScrollListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void addFlingListener(FlingListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.addOnFlingListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void removeFlingListener(FlingListener listener) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.removeOnFlingListener(listener);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * Stores the padding, tells the delegate, and re-lays out info windows. For most vendors it
     * also moves the camera center to the middle of the padded area. With no delegate nothing is
     * stored.
     */
    public void setPadding(int paddingL, int paddingT, int paddingR, int paddingB) {
        if (mapDelegate == null) {
            return;
        }
        try {
            // Turns the padded center into fractions. With a 1080 by 1920 view and padding 100,
            // 200, 60, 400, the center point is (560, 860), which gives about 0.5185 and 0.4479.
            PointF centerPoint = calculateCenterPoint(paddingL, paddingT, paddingR, paddingB);
            float cameraCenterX = (centerPoint.x / ((float) mapView.getWidth()));
            float cameraCenterY = (centerPoint.y / ((float) mapView.getHeight()));
            // For the two vendors named here the fractions are not applied, and only the padding
            // reaches the delegate. A zero width or height also skips this step, since the
            // division above would not give a usable fraction.
            if (!(getMapVendor() == MapVendor.TENCENT || getMapVendor() == MapVendor.DIDI)
                    && mapView.getWidth() > 0 && mapView.getHeight() > 0) {
                setCameraCenterWithAnimation(cameraCenterX, cameraCenterY, false);
            }
            // The holder object is created once and then updated in place on later calls.
            if (padding == null) {
                padding = new PaddingValues();
            }
            // The fields are written before delegate.setPadding. If that call throws, getPadding
            // and getCenterPoint already report the new values.
            padding.paddingLeft = paddingL;
            padding.paddingTop = paddingT;
            padding.paddingRight = paddingR;
            padding.paddingBottom = paddingB;
            mapDelegate.setPadding(paddingL, paddingT, paddingR, paddingB);
            // Runs after the delegate has the new padding, so info windows are laid out against
            // the updated area.
            mapView.refreshInfoWindowLayout(false);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * Returns a new Padding2 built from the stored values, or null if setPadding has never stored
     * any.
     */
    public Padding2 getPadding() {
        if (padding == null) {
            return null;
        }
        return new Padding2(this.padding.paddingLeft, this.padding.paddingTop,
                this.padding.paddingRight, this.padding.paddingBottom);
    }

    /**
     * Converts the center of the padded view area into a coordinate using the delegate's
     * projection directly, not the cached Projection wrapper. Returns null if the delegate or its
     * projection is missing.
     */
    public LatLng getCenterLatLng() {
        if (mapDelegate == null) {
            return null;
        }
        PointF centerPoint = getCenterPoint();
        if (centerPoint == null) {
            return null;
        }
        ProjectionDelegate projection = mapDelegate.getProjectionDelegate();
        if (projection == null) {
            return null;
        }

        return projection.fromScreenLocation(centerPoint);
    }

    /**
     * Uses the stored padding, or zero on every side when none is set, and the delegate view's
     * current size. The result is the middle of the area inside the padding.
     */
    public PointF getCenterPoint() {
        if (mapDelegate == null) {
            return null;
        }
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        if (padding != null) {
            paddingLeft = padding.paddingLeft;
            paddingTop = padding.paddingTop;
            paddingRight = padding.paddingRight;
            paddingBottom = padding.paddingBottom;
        }
        int mapViewWidth = getViewWidth();
        int mapViewHeight = getViewHeight();
        int divisor = 2;
        // Integer division rounds down. For example, a remaining width of 921 gives 921 / 2 = 460
        // before paddingLeft is added. An unlaid-out view gives a width and height of 0.
        return new PointF((float) (paddingLeft + ((mapViewWidth - paddingLeft) - paddingRight) / divisor), (float) (paddingTop + ((mapViewHeight - paddingTop) - paddingBottom) / divisor));
    }

    /**
     * Same formula as getCenterPoint, but with padding passed in. This lets setPadding compute the
     * new center before the padding field is updated.
     */
    PointF calculateCenterPoint(int paddingL, int paddingT, int paddingR, int paddingB) {
        if (mapDelegate == null) {
            return null;
        }
        int divisor = 2;
        int mapViewWidth = getViewWidth();
        int mapViewHeight = getViewHeight();
        int centerX = paddingL + ((mapViewWidth - paddingL) - paddingR) / divisor;
        return new PointF((float) centerX, (float) (paddingT + ((mapViewHeight - paddingT) - paddingB) / divisor));
    }

    public String getRouterEventId(){
        if(mapDelegate!=null){
            return mapDelegate.getRouterEventId();
        }
        return "";
    }

    /**
     * Load callbacks are kept by the delegate and are skipped entirely when no delegate is bound.
     */
    public void addMapLoadedCallback(MapLoadedCallback cb) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.addOnMapLoadedCallback(cb);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    public void removeMapLoadedCallback(MapLoadedCallback cb) {
        if (mapDelegate == null) {
            return;
        }
        try {
            mapDelegate.removeOnMapLoadedCallback(cb);
        } catch (MapNotExistApiException e1) {
            MapErrorHandler.handleException(e1);
        }
    }

    /**
     * Copies a collection into an array under the collection's own monitor. It returns null for a
     * null or empty collection, or when no delegate is bound.
     */
    private Object[] toArraySafe(Collection collection) {
        if (mapDelegate == null) {
            return null;
        }
        if (collection == null) {
            return null;
        }
        Object[] array = null;
        synchronized (collection) {
            if (collection.size() > 0) {
                array = collection.toArray();
            }
        }
        return array;
    }

    public void setUserPhoneNum(String phoneNum) {
        if(mapDelegate != null) {
            mapDelegate.setUserPhoneNum(phoneNum);
        }
    }

    public void setShowTrafficEvent (boolean isShow) {
        if(mapDelegate != null) {
            mapDelegate.setShowTrafficEvent(isShow);
        }
    }

    public void setShowFakeTrafficEvent (boolean isShow) {
        if(mapDelegate != null) {
            mapDelegate.setShowFakeTrafficEvent(isShow);
        }
    }

    public void setTrafficIconPosition (int iconType, String text, LatLng latLng) {
        if(mapDelegate != null) {
            mapDelegate.setTrafficIconPosition(iconType, text, latLng);
        }
    }

    public LatLng getReportCarPosition(){
        if(mapDelegate!=null){
            return mapDelegate.getReportCarPosition();
        }
        return null;
    }

    public void setAboardPointJson(String pointInfoStr) {
        if(mapDelegate != null) {
            mapDelegate.setAboardPointJson(pointInfoStr);
        }
    }

    public void setMapElementClickListener(MapElementClickListener mapElementClickListener) {
        if(mapDelegate != null) {
            mapDelegate.setMapElementClickListener(mapElementClickListener);
        }
    }

    public void setMapElementsRect(Rect[] interestingRects) {
        if(mapDelegate != null) {
            mapDelegate.setMapElementsRect(interestingRects);
        }
    }

    public interface SurfaceChangeListener2 {
        void onSurfaceChanged();
    }

    public void setSurfaceChangeListener(SurfaceChangeListener2 callback) {
        if(mapDelegate != null) {
            mapDelegate.setSurfaceChangeListener(callback);
        }
    }

    public void setMapTheme(int themeType) {
        if(mapDelegate != null) {
            mapDelegate.setMapTheme(themeType);
        }
    }

    /**
     * Returns the delegate's underlying view object as Object, or null with no delegate. Callers
     * must cast it themselves.
     */
    public Object getRealMapView(){
        if(mapDelegate != null) {
            return mapDelegate.getRealMapView();
        }
        return null;
    }

    public void setPoiHidden(int type, LatLng latLng, boolean hide) {
        if(mapDelegate != null) {
            mapDelegate.setPoiHidden(type, latLng, hide);
        }
    }

    public void setInfoWindowUnique(boolean unique) {
        if(mapDelegate != null) {
            mapDelegate.setInfoWindowUnique(unique);
        }
    }

    public void setMaxSkew(float maxSkewVal) {
        if(mapDelegate != null) {
            mapDelegate.setMaxSkew(maxSkewVal);
        }
    }

    public void setSkewAngle(float skewAngleVal) {
        if(mapDelegate != null) {
            mapDelegate.setSkewAngle(skewAngleVal);
        }
    }

    /**
     * Both skew getters return 0 when no delegate is bound.
     */
    public float getSkewAngle() {
        if(mapDelegate != null) {
            return mapDelegate.getSkewAngle();
        }
        return 0F;
    }

    public float getMaxSkew() {
        if(mapDelegate != null) {
            return mapDelegate.getMaxSkew();
        }
        return 0F;
    }

    /**
     * Reads the delegate's view, not mapView. Returns 0 when there is no view, or when the view
     * has not been laid out yet.
     */
    public int getViewWidth(){
        View view = getView();
        if(view==null){
            return 0;
        }
        if(view.getWidth()>0){
            return view.getWidth();
        }
        return 0;
    }

    /**
     * Same rule as getViewWidth: 0 unless the delegate view has a positive height.
     */
    public int getViewHeight(){
        View view = getView();
        if(view==null){
            return 0;
        }
        if(view.getHeight()>0){
            return view.getHeight();
        }
        return 0;
    }

    /**
     * Receives the captured bitmap from captureMapView.
     */
    public interface CaptureCallback {
        void onCaptureFinish(Bitmap bitmap);
    }

    public interface MapLoadedCallback {
        void onMapLoaded();
    }
    public interface FlingListener{
        void onFling2();
    }
    public interface ScrollListener{
        void onScroll2();
    }
    public void setGreyRender(boolean grayRender){
        if(mapDelegate != null){
            mapDelegate.setGreyRender(grayRender);
        }
    }

    /**
     * Registered through setFrameCallback and passed on to the delegate.
     */
    public interface FrameCallback {
        void onFrame();
    }

    public interface PolygonClickListener {
        void onPolygonClick(PolygonProxy polygonProxy);
    }

    /**
     * Called from notifyVendorChanged while this Map's monitor is held.
     */
    public interface VendorChangeListener {
        void onVendorChanged(MapVendor mapVendor);
    }

    public interface ClickListener {
        void onClick(LatLng latLng);
    }
    public interface DoubleClickListener {
        void onDoubleClick(LatLng latLng);
    }
    public interface LongClickListener {
        void onLongClick(LatLng latLng);
    }
    /**
     * 获取当前地图级别
     */
    public interface ZoomChangeListener {
        void onZoomChange(double zoom);
    }

    /**
     * A camera animation ends in one of these two callbacks: finish or cancel.
     */
    public interface AnimationCallback {
        void onAnimationFinish();
        void onAnimationCancel();
    }

    public interface CameraChangeListener {
        void onCameraChange(CameraPosition2 cameraPosition);
    }

    /**
     * Returns a boolean, unlike MarkerTapListener, so an implementer can report whether it handled
     * the click.
     */
    public interface MarkerClickListener {
        boolean onMarkerClick(MapMarker marker);
    }

    public interface MarkerTapListener {
        void onMarkerTap(MapMarker marker);
    }

    public interface InfoWindowAdapter {
		/**
		 * 用来显示InfoWindow
		 * @param marker
		 */
        View[] getInfoWindow(MapMarker marker, Position position);

        View getInfoContents(MapMarker marker, Position position);

        /**
         * Placement of an info window relative to its marker, passed to both adapter methods.
         */
        enum Position {
            TOP,
            BOTTOM,
            LEFT,
            RIGHT,
            LEFT_TOP,
            RIGHT_TOP,
            RIGHT_BOTTOM,
            LEFT_BOTTOM
        }
		
	}

    public interface InfoWindowClickListener {
        void onInfoWindowClick(MapMarker marker);

        /**
         * Has an empty default, so implementers that only need onInfoWindowClick can ignore it.
         */
        default void onInfoWindowClickLocation(int left, int top, int right, int bottom) {
        }
    }

    public interface MarkerDragListener{
        void onMarkerDragStart(MapMarker marker);
        void onMarkerDrag(MapMarker marker);
        void onMarkerDragEnd(MapMarker marker);
    }

    public interface MarkerStateListener {

        void onMarkerUpdated(MapMarker marker);

        /**
         * Carries the same four padding values, in the same order, that setPadding takes.
         */
        void onPaddingChanged(int paddingL, int paddingT, int paddingR, int paddingB);
    }

    public interface MapGestureListener {

        boolean onDown(float x, float y);

        boolean onUp(float x, float y);

        boolean onSingleTap(float x, float y);

        boolean onDoubleTap(float x, float y);

        boolean onLongPress(float x, float y);

        boolean onFling(float velocityX, float velocityY);

        boolean onScroll(float distanceX, float distanceY);
        
        /**
         * Besides the boolean gesture callbacks, this is also told when the map has come to rest.
         */
        void onMapStable();
    }


    public interface MapAllGestureListener {
        boolean onMove(float distanceX, float distanceY);

        boolean onDown(float x, float y);

        boolean onUp(float x, float y);

        boolean onSingleTap(float x, float y);

        boolean onDoubleTapDown(float x, float y);
        
        boolean onDoubleTapUp(float x, float y);

        boolean onDoubleTapMove(float distanceX, float distanceY);
        
		boolean onDoubleTap(float x, float y);

		boolean onLongPress(float x, float y);
        
        boolean onFling(float velocityX, float velocityY);
        
        boolean onScroll(float distanceX, float distanceY);

        boolean onTwoFingerSingleTap();

        boolean onTwoFingerDown();

        boolean onTwoFingerRotate(PointF firstFinger, PointF secondFinger, float angle);

        boolean onTwoFingerMoveVertical(float weight);

        boolean onTwoFingerMoveHorizontal(float weight);

        boolean onTwoFingerUp();

        /**
         * Receives both finger points and two distances, s1 and s2, passed through as the delegate
         * supplies them.
         */
        boolean onTwoFingerMoveAgainst(final PointF pointF1, final PointF pointF2, double s1, double s2);

        void onMapStable();
	}

	/**
     * 动画类
     */
    public interface AnimationProvider {
        Animation getShowAnimation(MapMarker mapMarkerProxy);
        Animation getHideAnimation(MapMarker mapMarkerProxy);
        Animation getUpdateAnimation(MapMarker mapMarkerProxy);
        Animation getRemoveAnimation(MapMarker mapMarkerProxy);
        AnimationInfo getAnimationInfo(MapMarker mapMarkerProxy);
    }

    public interface LineClickListener {
        void onLineClick(PolylineWrapper polyline);
    }

    public interface MapElementClickListener {
        /**
         * Four overloads, one per kind of element info, including a plain tag string. An
         * implementer must provide all four.
         */
        void onElementClick(ElementClickInfo mapElementInfo);
        void onElementClick(ElementInfoU elementInfoU);
        void onElementClick(ElementInfoV mapElementInfoV);
        void onElementClick(String tag);
    }


    public interface InfoWindowViewProvider {
        View[] getInfoWindowViews();
        View[] getInfoContentViews();
        View getInfoContentView();
    }

    /**
     * Keeps elements grouped by tag. Structural changes to the map and additions to a group happen
     * under the elementGroups lock. Groups that become empty are removed.
     */
    private class ElementManager {
        private static final String DEFAULT_GROUP = "GROUP_DEFAULT";
        /**
         * ConcurrentHashMap rejects null keys, so every tag that reaches this map must be
         * non-null. The ArrayList values are plain lists; writes to them are made under this map's
         * monitor.
         */
        private final ConcurrentHashMap<String, ArrayList<MapElement>> elementGroups = new ConcurrentHashMap<>();
        /**
         * Adds the element to the group for the tag, creating the group if needed. The same
         * element added twice is stored twice.
         */
        private void addElement(String tag, MapElement mapElement) {
            Logger.d("xy map addElement tag = " + tag + " ,element = " + mapElement);
            synchronized (elementGroups) {
                // getOrCreateGroup takes the same monitor again, which Java allows because
                // monitors are re-entrant.
                getOrCreateGroup(tag).add(mapElement);
            }
            
        }
        
        /**
         * Removes one occurrence of the element from one group. The group is dropped as soon as it
         * is empty, even if it was already empty before this call.
         */
        private void removeElement2(String tag, MapElement mapElement) {
            synchronized (elementGroups) {
                ArrayList<MapElement> group = elementGroups.get(tag);
                if (group != null && group.contains(mapElement)) {
                    group.remove(mapElement);
                    Logger.d("Map xy map removeElement(tag,element) e=" + mapElement 
                            + ",tag = " + tag + ", mElementsGroup.size()  = " + elementGroups.size() 
                            + " , " + elementGroups.toString());
                }
                if (group!=null&&group.isEmpty()) {
                    elementGroups.remove(tag);
                    Logger.d("Map xy map removeElement(tag,element) removeGroup= " + tag + ", mElementsGroup.size()  = " + elementGroups.size() 
                            + " , " + elementGroups.toString());
                }
            }
        }

        /**
         * Scans every group, because an element may be listed under several tags. Each group left
         * empty, including one that was empty before, is removed through the iterator.
         */
        private void removeElementFromAllGroups(MapElement mapElement) {
            synchronized (elementGroups) {
                Iterator<java.util.Map.Entry<String, ArrayList<MapElement>>> it = elementGroups.entrySet().iterator();
                while (it.hasNext()) {
                    java.util.Map.Entry<String, ArrayList<MapElement>> entry = it.next();
                    ArrayList<MapElement> e = entry.getValue();
                    if (e != null && e.contains(mapElement)) {
                        e.remove(mapElement);
                    }
                    // Removing through the iterator, rather than the map, keeps the ongoing scan
                    // valid.
                    if (e.isEmpty() && entry.getKey() != null) {
                        it.remove();
                    }
                    
                }
            }           
        }

        /**
         * Drops a whole group without touching its elements on the map. Callers remove those from
         * the delegate first.
         */
        private void removeGroup2(String tag) {
            synchronized (elementGroups) {
                // The null check runs first because containsKey on a ConcurrentHashMap throws for
                // a null key.
                if (tag != null && elementGroups.containsKey(tag)) {
                    elementGroups.remove(tag);
                    Logger.d("Map xy map removeGroup(1)= " + tag + ", mElementsGroup.size()  = " + elementGroups.size() 
                            + " , " + elementGroups.toString());
                }
            }
        }

        /**
         * Only addElement calls this, always while already holding the lock.
         */
        private ArrayList<MapElement> getOrCreateGroup(String tag) {
            synchronized (elementGroups) {
                ArrayList<MapElement> group = elementGroups.get(tag);
                if (group == null) {
                    group = new ArrayList<>();
                    elementGroups.put(tag, group);
                }
                return group;
            }
        }
        
        /**
         * Only the lookup is locked. The returned list is the live group, and callers iterate it
         * after the lock is released.
         */
        private ArrayList<MapElement> getGroup(String tag) {
            synchronized (elementGroups) {
                return elementGroups.get(tag);
            }
        }

        /**
         * Empties every group at once, leaving the map ready for new tags.
         */
        private void clearAll() {
            synchronized (elementGroups) {
                if (!elementGroups.isEmpty()) {
                    elementGroups.clear();
                }
            }
        }
    }

    /**
     * A mutable holder kept in the padding field and updated in place by setPadding. getPadding
     * copies it into a Padding2 before handing it out.
     */
    private static class PaddingValues {

        public int paddingLeft = 0;
        public int paddingTop = 0;
        public int paddingRight = 0;
        public int paddingBottom = 0;
    }

    /**
     * Forwarded to the delegate; the result is not recorded in any tag group and is null without a
     * delegate.
     */
    public CollisionGroup2 addCollisionGroup(CollisionGroupOptions options) {
        if(mapDelegate!=null){
            return mapDelegate.addCollisionGroup(options);
        }
        return null;
    }

    /**
     * Unlike setMapElementClickListener, this adds a listener instead of setting one, and
     * removeMapElementClickListener undoes it.
     */
    public void addMapElementClickListener(MapElementClickListener listener){
        if(mapDelegate!=null){
            mapDelegate.addMapElementClickListener(listener);
        }
    }

    public void removeMapElementClickListener(MapElementClickListener listener){
        if(mapDelegate!=null){
            mapDelegate.removeMapElementClickListener(listener);
        }
    }
}
