/*
 * Provider-side polyline contract. Its setters mirror the LineOptions fields: points, width,
 * color, texture, stroke and arrow styles, layer index and segments. It adds animation, a click
 * callback and edits to single points.
 */
package com.didi.common.map.internal;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationInfo;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * 地图服务商对折线的实现，由 PolylineWrapper 包装。
 */
public interface PolylineDelegate extends MapElementDelegate {

    /**
     * Applies a whole LineOptions at once, while the setters below change one property each.
     */
    void setOptions(LineOptions options) throws MapNotExistApiException;

    void setPoints(List<LatLng> points) throws MapNotExistApiException;

    void setWidth(double width) throws MapNotExistApiException;

    void setColor(int color) throws MapNotExistApiException;

    void setTexture(Bitmap texture) throws MapNotExistApiException;

    void setStrokeStyle(int style) throws MapNotExistApiException;

    void setArrowStyle(int style) throws MapNotExistApiException;

    void setLayerIndex(int layerIndex) throws MapNotExistApiException;

    /**
     * Takes LineOptions.Segment pairs, where first is a color and second is the index of the
     * starting point.
     */
    void setSegments(LineOptions.Segment[] segments) throws MapNotExistApiException;

    void setAnimationListener(AnimationInfo animationInfo) throws MapNotExistApiException;

    void startAnimation(Animation animation) throws MapNotExistApiException;

    /**
     * The wrapping PolylineWrapper is passed in together with the click listener.
     */
    void setMapCallback(Map.LineClickListener listener, PolylineWrapper wrapper) throws MapNotExistApiException;

    /**
     * From getRawObject onward, none of the methods declares MapNotExistApiException.
     */
    Object getRawObject();

    void setAlpha(float alpha);

    void setScale(float scale);

    /**
     * Replaces the vertex at the given index; setPointWithOffset takes a width and a height as
     * well.
     */
    void setPointAt(int index, LatLng latLng);

    void setPointWithOffset(int index, LatLng latLng, int width, int height);

    /**
     * The position is returned as an integer GeoPoint in millionths of a degree, not as a LatLng.
     */
    GeoPoint getPosition();

    void setDashed(boolean dashed);
}
