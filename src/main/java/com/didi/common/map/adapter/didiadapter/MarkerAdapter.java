/*
 * Wraps one engine CarMarker behind the map-neutral MarkerDelegateOptions interface, so callers
 * work with common LatLng, BitmapDescriptor, animation and listener types while MapDataConverter
 * turns each into the engine's form. Most methods first check the wrapped marker for null and then
 * return null, false, -1 or nothing instead of failing. A few unsupported operations throw
 * MapNotExistApiException instead. The listener and adapter setters wrap the caller's callbacks in
 * engine listeners that capture the MapMarker passed in, so engine events report that MapMarker
 * rather than the raw CarMarker. The z-index is cached locally: it is seeded from the creation
 * options and updated on each successful setZIndex.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.MarkerDelegateOptions;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds2;
import com.didi.common.map.model.MapConstants;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerSettings;
import com.didi.common.map.model.animation.AnimationInfo;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.InfoWindowAnimationManager;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.animation.MarkerAnimation;

import java.util.ArrayList;
import java.util.List;

public class MarkerAdapter implements MarkerDelegateOptions {

    /**
     * The wrapped engine marker, fixed at construction and possibly null; most methods guard
     * against null before touching it.
     */
    private CarMarker marker;
    /**
     * Used only to reach the info-window animation manager and to ask for a marker's bound points.
     */
    private DidiMap map;

    /**
     * Cached z-index that getZIndex and getIndex return without asking the marker, so it only
     * changes through the constructor or setZIndex.
     */
    private int zIndex = 0; //默认为0

    /**
     * Both listeners are stored even when there is no marker, so their getters return whatever was
     * last set.
     */
    private Map.MarkerClickListener markerClickListener;
    private Map.MarkerDragListener markerDragListener;


    public  MarkerAdapter(CarMarker marker, MarkerOptions options, DidiMap map) {
        this.map = map;
        this.marker = marker;
        // The options must not be null because their z-index is read here; the int cast drops any
        // fraction, so 2.7 becomes 2.
        this.zIndex = (int)(options.getZIndex());
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (null == marker)
            return;
        // A visible info window is closed before the marker itself is removed.
        if (marker.isInfoWindowShown())
            marker.hideInfoWindow();
        marker.remove();
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (null == marker)
            return null;
        return marker.getId();
    }

    @Override
    public void setPosition(LatLng latLng) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setPosition(MapDataConverter.convert(latLng));
    }

    @Override
    public void setTitle(String title) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setTitle(title);
    }

    @Override
    public void setSnippet(String snippet) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setSnippet(snippet);
    }

    public void setInfoWindowFixed(boolean fixed) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setInfoWindowFixed(fixed);
    }

    public boolean isInfoWindowEnabled() throws MapNotExistApiException {
        // Reports false when there is no marker, the same default used by the other boolean
        // queries.
        return null == marker ? false : marker.isInfoWindowEnable();
    }

    @Override
    public void setFlat(boolean flat) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setFlat(flat);
    }

    public boolean isInfoWindowFixed() throws MapNotExistApiException {
        return null == marker ? false : marker.isInfoWindowFixed();
    }

    @Override
    public MapConstants showInfoWindow() throws MapNotExistApiException {
        if (null == marker)
            return null;
        // The window is shown, but both branches return null, so callers never get a MapConstants
        // value from this method.
        marker.showInfoWindow();
        return null;
    }

    public MapConstants setInfoWindowPosition(Map.InfoWindowAdapter.Position position) throws MapNotExistApiException {
        if (null == marker)
            return null;
        // The common Position enum is converted to the engine's position type before it is
        // applied.
        marker.setInfoWindowPosition(MapDataConverter.convert(position));
        return null;
    }

    public void hideInfoWindow() throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.hideInfoWindow();
    }

    @Override
    public boolean isInfoWindowShown() throws MapNotExistApiException {
        return null == marker ? false : marker.isInfoWindowShown();
    }

    @Override
    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, final MapMarker mapMarker) throws MapNotExistApiException {
        // A missing adapter or MapMarker returns before setInfoWindowAdapter is called, so any
        // previously installed engine adapter stays in place rather than being cleared.
        if (null == adapter || null == mapMarker)
            return;
        if (null == marker)
            return;
        final Map.InfoWindowAdapter infoWindowAdapter = adapter;
        // The generic DMarker callbacks cast to CarMarker and forward to the car-specific ones; a
        // non-CarMarker argument would throw ClassCastException. The car-specific callbacks ignore
        // their marker argument and ask the caller's adapter about the captured mapMarker: the
        // normal window uses Position.TOP, the overturned window uses BOTTOM, and the contents use
        // TOP.
        marker.setInfoWindowAdapter(new DidiMap.MarkerInfoWindowAdapter() {
            @Override
            public View getInfoContents(DMarker dMarker) {
                return getMarkerInfoContents((CarMarker) dMarker);
            }

            @Override
            public View[] getInfoWindow(DMarker dMarker) {
                return getMarkerInfoWindow((CarMarker) dMarker);
            }

            @Override
            public View[] getOverturnInfoWindow(DMarker dMarker) {
                return getMarkerOverturnInfoWindow((CarMarker) dMarker);
            }

            @Override
            public View[] getMarkerInfoWindow(CarMarker marker) {
                View[] views = infoWindowAdapter.getInfoWindow(mapMarker, Map.InfoWindowAdapter.Position.TOP);
                return views;
            }

            @Override
            public View[] getMarkerOverturnInfoWindow(CarMarker marker) {
                View[] views = infoWindowAdapter.getInfoWindow(mapMarker, Map.InfoWindowAdapter.Position.BOTTOM);
                return views;
            }

            @Override
            public View getMarkerInfoContents(CarMarker marker) {
                View view = infoWindowAdapter.getInfoContents(mapMarker, Map.InfoWindowAdapter.Position.TOP);
                return view;
            }
        });
    }

    @Override
    public void setAnimationProvider(Map.AnimationProvider animationProvider, MapMarker mapMarker) throws MapNotExistApiException {
        if (null == animationProvider || null == mapMarker)
            return;
        // The manager comes from the map, not from this marker, and a null manager leaves every
        // animation unset.
        InfoWindowAnimationManager manager = map.getInfoWindowAnimationManager();
        if (null == manager)
            return;
        // Each animation the provider supplies for this mapMarker is converted and installed in
        // turn: show, hide, update, and finally remove.
        manager.setShowAnimation(MapDataConverter.convert(animationProvider.getShowAnimation(mapMarker)));
        manager.setHideAnimation(MapDataConverter.convert(animationProvider.getHideAnimation(mapMarker)));
        manager.setUpdateAnimation(MapDataConverter.convert(animationProvider.getUpdateAnimation(mapMarker)));
        final AnimationInfo animationInfo = animationProvider.getAnimationInfo(mapMarker);
        // The remove animation gets a listener only when the provider returned AnimationInfo, and
        // its start and end callbacks are forwarded to it.
        manager.setRemoveAnimation(MapDataConverter.convert(animationProvider.getRemoveAnimation(mapMarker)), null == animationInfo ? null : new MarkerAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                animationInfo.onAnimationStart();
            }

            @Override
            public void onAnimationEnd() {
                animationInfo.onAnimationEnd();
            }
        });
    }

    @Override
    public void setInfoWindowClickListener(final Map.InfoWindowClickListener infoWindowClickListener, final MapMarker mapMarker) throws MapNotExistApiException {
        if (null == marker)
            return;
        if (null == infoWindowClickListener) {
            // The cast selects the listener overload of setOnInfoWindowClickListener for the null
            // literal, so a null listener clears the engine's listener.
            marker.setOnInfoWindowClickListener((DidiMap.OnInfoWindowClickListener) null);
            return;
        }
        // The engine listener forwards a DMarker click through the CarMarker callback and passes
        // the clicked window's screen bounds through unchanged.
        marker.setOnInfoWindowClickListener(new DidiMap.OnInfoWindowClickListener() {
            @Override
            public void onMarkerInfoWindowClick(CarMarker marker) {
                if (null != infoWindowClickListener || null != marker || null != mapMarker)
                    infoWindowClickListener.onInfoWindowClick(mapMarker);
            }

            @Override
            public void onInfoWindowClick(DMarker dMarker) {
                onMarkerInfoWindowClick((CarMarker) dMarker);
            }

            @Override
            public void onInfoWindowClickLocation(int left, int top, int right, int bottom) {
                if (null != infoWindowClickListener) {
                    infoWindowClickListener.onInfoWindowClickLocation(left, top, right, bottom);
                }
            }
        });
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setVisible(visible);
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return null == marker ? false : marker.isVisible();
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setAnchor(anchorU, anchorV);
    }

    public void setRotateEnabled(boolean rotateEnabled) throws MapNotExistApiException {
        // Always throws, so callers must be ready to catch MapNotExistApiException.
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setIcon(Context context, BitmapDescriptor icon) throws MapNotExistApiException {
        if (null == marker)
            return;
        // The icon is converted to the engine's descriptor; the Context argument is not used.
        marker.setIcon(MapDataConverter.convert(icon));
    }

    public void setInfoWindowOffset(float offsetX, float offsetY) throws MapNotExistApiException {
        throw new MapNotExistApiException("not support");
    }

    @Override
    public void setRotation(float rotation) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setRotation(rotation);
    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setAlpha(alpha);
    }

    public void setAnimationListener(final AnimationInfo animationInfo) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setAnimationListener(null == animationInfo ? null : new MarkerAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                animationInfo.onAnimationStart();
            }

            @Override
            public void onAnimationEnd() {
                animationInfo.onAnimationEnd();
            }
        });
    }

    @Override
    public void startAnimation(Animation animation) throws MapNotExistApiException {
        if (null == marker)
            return;
        // The engine's startAnimation takes no argument, so the converted animation must be set on
        // the marker before it is started.
        marker.setAnimation(MapDataConverter.convert(animation));
        marker.startAnimation();
    }

    public void setTouchable(boolean touchable) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setTouchable(touchable);
    }

    public boolean isAnimating() throws MapNotExistApiException {
        return null == marker ? false : marker.isAnimating();
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setZIndex(zIndex);
        // The cache is updated only after the marker accepts the value; with no marker the old
        // cached z-index remains.
        this.zIndex = zIndex;
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        return zIndex;
    }

    public boolean isClickable() throws MapNotExistApiException {
        return null == marker ? false : marker.isClickable();
    }

    @Override
    public Object getElement() {
        // Exposes the raw CarMarker, which may be null, for callers that need engine-specific
        // access.
        return marker;
    }

    @Override
    public void setOptions(com.didi.common.map.model.MarkerOptions markerOption) throws MapNotExistApiException {
        if (null == marker)
            return;
        // The whole common options object is converted and applied through setIconStyle.
        marker.setIconStyle(MapDataConverter.convert(markerOption));

    }

    public void setInfoWindowStyle(MarkerSettings markerSettings) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setInfoWindowStyle(MapDataConverter.convert(markerSettings));
    }

    public void setLayer(int layer) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setLayer(layer);
    }

    public int getInfoWindowType() throws MapNotExistApiException {
        // Returns -1 when there is no marker, so callers can tell that case apart from any
        // info-window type the engine reports.
        return null == marker ? -1 : marker.getInfoWindowType();
    }

    @Override
    public void setMarkerClickListener(final Map.MarkerClickListener markerClickListener, final MapMarker mapMarker) throws MapNotExistApiException {
        // Stored before the null check so that getMarkerClickListener reflects the latest request
        // even without a marker.
        this.markerClickListener = markerClickListener;
        if (null == marker)
            return;
        if (null == markerClickListener) {
            // As with the info-window listener, the cast picks the engine overload for a null
            // argument and clears the click listener.
            marker.setOnMarkerClickListener((DidiMap.OnMarkerClickListener) null);
            return;
        }
        marker.setOnMarkerClickListener(new DidiMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(DMarker dMarker) {
                // DMarker clicks are cast and routed to the CarMarker handler, so both engine
                // entry points notify the caller once.
                return onCarMarkerClick((CarMarker) dMarker);
            }

            @Override
            public boolean onCarMarkerClick(CarMarker marker) {
                markerClickListener.onMarkerClick(mapMarker);
                // Returns false to the engine on every click, after the caller has been notified
                // with the captured MapMarker.
                return false;
            }

        });
    }

    @Override
    public Map.MarkerClickListener getMarkerClickListener(MapMarker mapMarker) throws MapNotExistApiException {
        return markerClickListener;
    }

    @Override
    public void setMarkerDragListener(final Map.MarkerDragListener markerDragListener, final MapMarker mapMarker) throws MapNotExistApiException {
        this.markerDragListener = markerDragListener;
        if (null == marker)
            return;
        if (null == markerDragListener) {
            // The cast selects the drag-listener overload, so a null listener clears the engine's
            // listener.
            marker.setOnMarkerDragListener((DidiMap.OnMarkerDragListener) null);
            return;
        }
        // Each drag phase (start, move and end) is reported with the captured MapMarker; the
        // CarMarker argument is ignored.
        marker.setOnMarkerDragListener(new DidiMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(CarMarker marker) {
                markerDragListener.onMarkerDragStart(mapMarker);
            }

            @Override
            public void onMarkerDrag(CarMarker marker) {
                markerDragListener.onMarkerDrag(mapMarker);
            }

            @Override
            public void onMarkerDragEnd(CarMarker marker) {
                markerDragListener.onMarkerDragEnd(mapMarker);
            }
        });

    }

    @Override
    public Map.MarkerDragListener getMarkerDragListener(MapMarker mapMarker) throws MapNotExistApiException {
        return this.markerDragListener;
    }

    public void setDraggable(boolean draggable) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setDraggable(draggable);
    }

    public void setInfoWindowWidth(int width) throws MapNotExistApiException {
        throw new MapNotExistApiException("not support");
    }

    public void setInfoWindowHeight(int height) throws MapNotExistApiException {
        throw new MapNotExistApiException("not support");
    }

    public void setAnchorPixels(int x, int y) throws MapNotExistApiException {
        if (null == marker)
            return;
        marker.setAnchorPixels(x, y);
    }

    public void setInfoWindowClickable(boolean enable) {
        if (null == marker)
            return;
        marker.setInfoWindowClickable(enable);
    }

    @Override
    public void setInfoWindowEnabled(boolean enable) {
        if (null == marker)
            return;
        marker.setInfoWindowEnable(enable);
    }


    @Override
    public List<LatLng> getBoundPoints() throws MapNotExistApiException {
        // The engine computes the points for this marker. A null list yields null rather than an
        // empty list, and null entries are skipped, so four engine points with one null give three
        // LatLng values.
        List<com.didi.map.outer.model.LatLng> list = map.getMarkerPoints(marker);
        if (null != list) {
            List<LatLng> latLngList = new ArrayList<LatLng>();
            for (com.didi.map.outer.model.LatLng point : list) {
                if (null != point)
                    latLngList.add(new LatLng(point.latitude, point.longitude));
            }
            return latLngList;
        }
        return null;
    }

    /**
     * 设置锚点
     */
    @Override
    public void setAnchorPoint(PointF p) {
        if (null != marker) {
            // The PointF is passed to the engine unchanged; with no marker the call does nothing.
            marker.setAnchorPoint(p);
        }
    }

    /**
     * 获取锚点像素点
     */
    @Override
    public PointF getAnchor() throws MapNotExistApiException {
        if (null != marker) {
            // Returns null when there is no marker.
            return marker.getAnchorPoint();
        }
        return null;
    }

    /**
     * 设置InfoWindow锚点
     */
    public void setInfoWindowAnchor(PointF p) {
        if (null != marker) {
            marker.setInfoWindowAnchor(p);
        }
    }

    /**
     * 设置Icon，通过icon的URL
     */
    public void setIconUrl(String iconUrl) {
        if (null != marker) {
            marker.setIconUrl(iconUrl);
        }
    }

    /**
     * 获取屏幕区域
     */
    @Override
    public Rect getBound() throws MapNotExistApiException {
        if (null != marker) {
            // The engine's own screen rectangle for the marker is returned as given, or null when
            // there is no marker.
            return marker.getScreenRect();
        }
        return null;
    }

    /**
     * @return 气泡位置和大小
     */
    public Rect getInfoWindowScreenRect() throws MapNotExistApiException {
        Rect rect = null;
        if (null != marker) {
            RectF rectf = marker.getInfoWindowScreenRect();
            if (null != rectf) {
                // Each float edge is truncated toward zero by the int cast, so RectF(10.7, 20.2,
                // 110.9, 60.5) becomes Rect(10, 20, 110, 60).
                rect = new Rect((int) rectf.left, (int) rectf.top,
                        (int) rectf.right, (int) rectf.bottom);
            }
        }
        return rect;
    }

    @Override
    public void setIconBounds(LatLngBounds2 arrivalArea, BitmapDescriptor driveIcon) {
        if (null != marker) {
            // Both the area and the icon are converted before they are handed to setIconForState
            // together.
            marker.setIconForState(MapDataConverter.convert(arrivalArea), MapDataConverter.convert(driveIcon));
        }
    }

    @Override
    public int getIndex() {
        // Returns the same cached z-index as getZIndex.
        return zIndex;
    }

    @Override
    public MapConstants getInfoWindow() throws MapNotExistApiException {
        // Despite being a getter, this shows the info window as a side effect and returns
        // showInfoWindow's null.
        return showInfoWindow();
    }

    @Override
    public MapConstants getInfoWindow(Map.InfoWindowAdapter.Position position) throws MapNotExistApiException {
        // The position is applied before the window is shown, so it opens on the requested side.
        setInfoWindowPosition(position);
        return showInfoWindow();
    }

    @Override
    public Rect getViewBound() throws MapNotExistApiException {
        // Same screen rectangle as getBound, including null when there is no marker.
        return getBound();
    }

    @Override
    public void setAnimEnabled(boolean enabled) throws MapNotExistApiException {
    }

    @Override
    public void setClickable(boolean clickable) throws MapNotExistApiException {
        if (null != marker) {
            marker.setClickable(clickable);
        }
    }

    @Override
    public void setClipEnabled(boolean clip) throws MapNotExistApiException {
        if (null != marker) {
            marker.setClipEnabled(clip);
        }
    }

    @Override
    public void setCollisionPriority(int priority) throws MapNotExistApiException {
        if (null != marker) {
            marker.setCollisionPriority(priority);
        }
    }

    @Override
    public void setConfig(MarkerSettings config) throws MapNotExistApiException {
        // MarkerSettings passed as config only set the info-window style, through
        // setInfoWindowStyle.
        setInfoWindowStyle(config);
    }

    @Override
    public void setGone(boolean gone) throws MapNotExistApiException {
        if (null != marker) {
            marker.setGone(gone);
        }
    }

    @Override
    public void setIconSize(int width, int height) throws MapNotExistApiException {
        if (null != marker) {
            marker.setIconSize(width, height);
        }
    }

    @Override
    public void setIndoor(boolean indoor) throws MapNotExistApiException {
        if (null != marker) {
            marker.setIndoor(indoor);
        }
    }

    @Override
    public void setLevel(int level) throws MapNotExistApiException {
        if (null != marker) {
            marker.setLevel(level);
        }
    }

    @Override
    public void setOffset(PointF offset) throws MapNotExistApiException {
        // A null offset is ignored, not treated as (0, 0).
        if (null != marker && null != offset) {
            marker.setOffset(offset.x, offset.y);
        }
    }

    @Override
    public void setOffset(float x, float y) throws MapNotExistApiException {
        if (null != marker) {
            marker.setOffset(x, y);
        }
    }

    @Override
    public void setOrder(int order) throws MapNotExistApiException {
        if (null != marker) {
            marker.setOrder(order);
        }
    }

    @Override
    public void setTag(String tag) throws MapNotExistApiException {
        if (null != marker) {
            marker.setTag(tag);
        }
    }

    @Override
    public void startAnimation(AnimationInfo animationInfo) throws MapNotExistApiException {
        // The listener is installed before starting, so the start and end callbacks reach
        // animationInfo; a null animationInfo clears the listener. No new Animation is set here,
        // so the marker runs whatever animation it already holds.
        setAnimationListener(animationInfo);
        if (null != marker) {
            marker.startAnimation();
        }
    }
}
