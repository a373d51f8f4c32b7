/*
 * Provider-side contract for a single marker. It pushes marker properties such as position, icon,
 * anchor, offset, rotation, alpha, ordering and animation down to the provider, and reads back
 * screen rectangles and info-window state. Each listener setter takes the MapMarker along with the
 * listener, and each listener getter takes that same MapMarker. Almost every method declares
 * MapNotExistApiException; getIndex and getElement do not.
 */
package com.didi.common.map.internal;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds2;
import com.didi.common.map.model.MapConstants;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.MarkerSettings;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationInfo;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * 地图服务商对 Marker 的实现，由 MapMarker 包装。
 */
public interface MarkerDelegateOptions extends MapElementDelegate {

    /**
     * Applies a whole MarkerOptions at once, while the setters that follow each change one
     * property.
     */
    void setOptions(MarkerOptions options) throws MapNotExistApiException;

    void setPosition(LatLng latLng) throws MapNotExistApiException;

    void setTitle(String title) throws MapNotExistApiException;

    void setSnippet(String snippet) throws MapNotExistApiException;

    void setTag(String tag) throws MapNotExistApiException;

    void setIcon(Context context, BitmapDescriptor icon) throws MapNotExistApiException;

    /**
     * Places the icon by a LatLngBounds2 rather than by a single position and pixel size.
     */
    void setIconBounds(LatLngBounds2 bounds, BitmapDescriptor icon) throws MapNotExistApiException;

    void setIconSize(int width, int height) throws MapNotExistApiException;

    /**
     * The anchor has two setter forms, two separate floats or a PointF, and getAnchor returns it
     * as a PointF.
     */
    void setAnchor(float anchorU, float anchorV) throws MapNotExistApiException;

    void setAnchorPoint(PointF point) throws MapNotExistApiException;

    PointF getAnchor() throws MapNotExistApiException;

    /**
     * The offset also has two forms, a PointF or separate x and y floats.
     */
    void setOffset(PointF offset) throws MapNotExistApiException;

    void setOffset(float x, float y) throws MapNotExistApiException;

    void setRotation(float rotation) throws MapNotExistApiException;

    void setAlpha(float alpha) throws MapNotExistApiException;

    void setFlat(boolean flat) throws MapNotExistApiException;

    void setClickable(boolean clickable) throws MapNotExistApiException;

    void setClipEnabled(boolean clip) throws MapNotExistApiException;

    void setIndoor(boolean indoor) throws MapNotExistApiException;

    /**
     * Gone is set apart from the inherited setVisible, so the two flags are passed to the provider
     * separately.
     */
    void setGone(boolean gone) throws MapNotExistApiException;

    void setCollisionPriority(int priority) throws MapNotExistApiException;

    void setOrder(int order) throws MapNotExistApiException;

    void setLevel(int level) throws MapNotExistApiException;

    /**
     * Unlike the getters around it, getIndex declares no MapNotExistApiException, so callers need
     * no try block.
     */
    int getIndex();

    void setConfig(MarkerSettings config) throws MapNotExistApiException;

    void setAnimEnabled(boolean enabled) throws MapNotExistApiException;

    /**
     * Animation has two overloads, one taking an Animation and one taking an AnimationInfo;
     * setAnimEnabled is a separate switch.
     */
    void startAnimation(Animation animation) throws MapNotExistApiException;

    void startAnimation(AnimationInfo animationInfo) throws MapNotExistApiException;

    /**
     * Three screen rectangles are available: the marker bound, its view bound and its info window;
     * getBoundPoints returns a list of LatLng instead of a Rect.
     */
    Rect getBound() throws MapNotExistApiException;

    Rect getViewBound() throws MapNotExistApiException;

    Rect getInfoWindowScreenRect() throws MapNotExistApiException;

    List<LatLng> getBoundPoints() throws MapNotExistApiException;

    /**
     * Returns the provider's own marker object typed as Object, so callers have to cast it to the
     * provider's type.
     */
    Object getElement();

    void setInfoWindowEnabled(boolean enabled) throws MapNotExistApiException;

    void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, MapMarker marker) throws MapNotExistApiException;

    void setInfoWindowClickListener(Map.InfoWindowClickListener listener, MapMarker marker) throws MapNotExistApiException;

    void setAnimationProvider(Map.AnimationProvider provider, MapMarker marker) throws MapNotExistApiException;

    /**
     * Reports the result as a MapConstants value, and getInfoWindow returns the same type.
     */
    MapConstants showInfoWindow() throws MapNotExistApiException;

    void hideInfoWindow() throws MapNotExistApiException;

    boolean isInfoWindowShown() throws MapNotExistApiException;

    MapConstants getInfoWindow() throws MapNotExistApiException;

    /**
     * The Position overload selects which info window to read, using
     * Map.InfoWindowAdapter.Position.
     */
    MapConstants getInfoWindow(Map.InfoWindowAdapter.Position position) throws MapNotExistApiException;

    /**
     * The click and drag listeners are each set with the MapMarker and read back by passing that
     * same marker to the matching getter.
     */
    void setMarkerClickListener(Map.MarkerClickListener listener, MapMarker marker) throws MapNotExistApiException;

    Map.MarkerClickListener getMarkerClickListener(MapMarker marker) throws MapNotExistApiException;

    void setMarkerDragListener(Map.MarkerDragListener listener, MapMarker marker) throws MapNotExistApiException;

    Map.MarkerDragListener getMarkerDragListener(MapMarker marker) throws MapNotExistApiException;
}
