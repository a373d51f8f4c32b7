/*
 * Wraps a map-engine RoutePolyline behind the common PolylineDelegate interface: points, width,
 * color, dashes, segments, opacity, z-index, visibility and clicks are forwarded after converting
 * common model types through MapDataConverter. Nearly every method first checks the wrapped
 * polyline and quietly does nothing, or returns null, false or 0, when it is absent. Texture,
 * dash, cap, stroke style, arrow style and layer index are not supported and throw
 * MapNotExistApiException instead, so callers must be ready for it. The constructor's context is
 * used only to convert line options, and the click listener is wrapped so clicks report the
 * caller's PolylineWrapper.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.PolylineDelegate;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationInfo;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.RoutePolyline;

import java.util.ArrayList;
import java.util.List;

public class PolylineAdapter implements PolylineDelegate {
    /**
     * The engine polyline that forwarding calls go to; it may be null, and isValid reports exactly
     * that.
     */
    private RoutePolyline target;
    /**
     * The last listener given to setMapCallback, kept even when there is no polyline to attach it
     * to.
     */
    private Map.LineClickListener listener;
    /**
     * Needed by MapDataConverter.convertLineOptions when line options are converted.
     */
    private Context context;

    public PolylineAdapter(RoutePolyline target, Context context) {
        this.target = target;
        this.context = context;
    }

    @Override
    public void setOptions(LineOptions options) throws MapNotExistApiException {
        if (target == null) {
            return;
        }

        target.setOptions(MapDataConverter.convertLineOptions(options, context));
    }

    @Override
    public void setPoints(List<LatLng> targetList) throws MapNotExistApiException {
        if (target == null) {
            return;
        }
        // A null or empty list is ignored rather than sent, so the polyline keeps its current
        // points.
        if (null == targetList || targetList.isEmpty()) {
            return;
        }

        // The engine list is presized to the input size, and each point is converted in order so
        // indexes stay aligned with the caller's list.
        List<com.didi.map.outer.model.LatLng> targets = new ArrayList<com.didi.map.outer.model.LatLng>(targetList.size());
        for (LatLng t : targetList) {
            targets.add(MapDataConverter.convertLatLng(t));
        }
        target.setPoints(targets);
    }

    @Override
    public void setWidth(double width) throws MapNotExistApiException {
        if (target == null) {
            return;
        }
        // Width is narrowed to float, so 3.0 stays 3.0f but fractions finer than float precision
        // are rounded.
        target.setWidth((float) width);
    }

    @Override
    public void setColor(int color) throws MapNotExistApiException {
        if (target == null) {
            return;
        }
        target.setColor(color);
    }

    @Override
    public void setTexture(Bitmap texture) throws MapNotExistApiException {
        // This setter and the five after it that throw do so on every call, so any caller must
        // catch MapNotExistApiException.
        throw new MapNotExistApiException("No such method!");
    }

    public void setDash(int dash) throws MapNotExistApiException {
        throw new MapNotExistApiException("No such method!");
    }

    public void setCap(int cap) throws MapNotExistApiException {
        throw new MapNotExistApiException("No such method!");
    }

    @Override
    public void setStrokeStyle(int style) throws MapNotExistApiException {
        throw new MapNotExistApiException("No such method!");
    }

    @Override
    public void setArrowStyle(int style) throws MapNotExistApiException {
        throw new MapNotExistApiException("No such method!");
    }

    @Override
    public void setLayerIndex(int layerIndex) throws MapNotExistApiException {
        throw new MapNotExistApiException("No such method!");
    }

    @Override
    public void setDashed(boolean dashed) {
        if (target == null) {
            return;
        }
        target.setDashed(dashed);
    }

    @Override
    public void setScale(float scale) {
        if (target == null) {
            return;
        }
        target.setScale(scale);
    }

    @Override
    public void setPointAt(int index, LatLng latLng) {
        if (target == null) {
            return;
        }
        // The index goes to the engine unchecked; this adapter does no range test against the
        // point count.
        target.setPoint(index, MapDataConverter.convertLatLng(latLng));
    }

    @Override
    public void setPointWithOffset(int index, LatLng latLng, int width, int height) {
        if (target == null) {
            return;
        }
        target.setPointWithOffset(index, MapDataConverter.convertLatLng(latLng), width, height);
    }

    @Override
    public void setSegments(LineOptions.Segment[] segments) throws MapNotExistApiException {
        if (null == segments || null == target) {
            return;
        }
        // Each segment is split into two parallel arrays: second gives the step and first gives
        // the color. For example, segments (red, 5) and (blue, 12) yield steps [5, 12] and colors
        // [red, blue].
        int[] steps = new int[segments.length];
        int[] colors = new int[segments.length];
        for (int i = 0; i < segments.length; i++) {
            steps[i] = segments[i].second;
            colors[i] = segments[i].first;
        }
        target.setSegments(steps, colors);
    }

    public void setDashed(int type) throws MapNotExistApiException {
        if (target == null) {
            return;
        }
        // only type 1 draws a dashed line
        target.setDashed(type == 0 ? false : (type == 1));
    }


    @Override
    public void setMapCallback(final Map.LineClickListener listener, final PolylineWrapper wrapper)
            throws MapNotExistApiException {
        this.listener = listener;
        if (target == null) {
            return;
        }
        if (null == listener) {
            // A null listener detaches any click handler from the polyline.
            target.setClickListener(null);
        } else {
            target.setClickListener(new DidiMap.PolylineClickListener() {
                @Override
                public void onPolylineClick(RoutePolyline routePolyline, com.didi.map.outer.model.LatLng latLng) {
                    // The clicked polyline and point are ignored; the caller only receives the
                    // wrapper given here.
                    listener.onLineClick(wrapper);
                }
            });
        }
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (target == null) {
            return null;
        }
        return target.getId();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (target == null) {
            return;
        }
        target.remove();

    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (target == null) {
            return;
        }
        target.setZIndex((float) zIndex);
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (target == null) {
            return 0;
        }
        // Casting truncates toward zero, so an engine z-index of 3.9 reads back as 3.
        return (int) target.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (target == null) {
            return;
        }
        target.setVisible(visible);
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (target == null) {
            return false;
        }
        return target.isVisible();
    }

    public boolean isValid() throws MapNotExistApiException {
        // Valid means only that a polyline was wrapped; the engine object's own state is not
        // consulted.
        return null != target;
    }

    @Override
    public Object getRawObject() {
        // Returns the wrapped engine polyline itself, which is null when none was given.
        return target;
    }

    @Override
    public void setAlpha(float v) {
        if (target == null) {
            return;
        }

        target.setOpacity(v);
    }

    public void setBorderWidth(float v) {
        if (target == null) {
            return;
        }

        target.setBorderWidth(v);
    }

    public void insertPoint(int i, LatLng targetLLn) {
        if (target == null) {
            return;
        }
        target.insertPoint(i, MapDataConverter.convertLatLng(targetLLn));
    }

    public void insertPointWithStyle(int i, LatLng targetLLn, int opacity, int color) {
        if (target == null) {
            return;
        }
        // Opacity and color are passed as ints with the converted point, with no range checks
        // here.
        target.insertPointWithStyle(i, MapDataConverter.convertLatLng(targetLLn), opacity, color);
    }

    @Override
    public void startAnimation(Animation animation) throws MapNotExistApiException {

    }

    @Override
    public void setAnimationListener(AnimationInfo animationListener) throws MapNotExistApiException {

    }

    @Override
    public GeoPoint getPosition() {
        if (target == null) {
            return null;
        }
        // The engine returns its own GeoPoint type, which may be null, so it is checked before
        // conversion.
        com.didi.map.core.point.GeoPoint targetGeo = target.getPosition();

        if (targetGeo != null) {
            return MapDataConverter.convertGeoPoint(targetGeo);
        } else {
            return null;
        }
    }

    public void setTouchable(boolean b) {
        if (target != null) {
            // Touchability is forwarded only when a polyline exists; otherwise the flag is
            // dropped.
            target.setTouchable(b);
        }
    }


}
