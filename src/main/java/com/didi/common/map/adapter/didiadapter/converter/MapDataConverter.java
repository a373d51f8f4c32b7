/*
 * Converts between the vendor-neutral map model and the SDK model under com.didi.map.outer, in
 * both directions. It uses static methods only and keeps no shared state, so calls can come in any
 * order. Small leaf conversions for points, bounds and bitmaps are reused by the larger option and
 * camera builders, which keeps null handling and coordinate copying in one place. Many public
 * methods are alternate names that just forward to one of these implementations. Listener adapters
 * wrap a neutral callback in an SDK interface, forward each event and convert any point it
 * carries. The collision group conversion differs from the null-in, null-out pattern: it returns
 * an option with defaults.
 */
package com.didi.common.map.adapter.didiadapter.converter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.ElementOptions;
import com.didi.common.map.model.ElementProxy;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.HeatMapOptions;
import com.didi.common.map.model.IconOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds2;
import com.didi.common.map.model.LatLngQuad;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerSettings;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.PolygonProxy;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.model.RectOptions;
import com.didi.common.map.model.WeightedLatLng;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.collision.AnchorBitmap;
import com.didi.common.map.model.collision.CollisionGroupOptions;
import com.didi.common.map.model.collision.CollisionOption;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.MapCallbacks;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.HeatOverlayOptions;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MarkerInfoWindowOption;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MaskLayerOptions;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.ScaleOptions;
import com.didi.map.outer.model.animation.MarkerAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用地图模型（com.didi.common.map.model）与滴滴地图 SDK 模型（com.didi.map.outer）之间的转换。
 * 输入为 null 时返回 null（列表转换返回 null）。
 */
public final class MapDataConverter {

    /**
     * Only static helpers live here, so the private constructor blocks instances.
     */
    private MapDataConverter() {
    }

    // ---- points ----

    public static com.didi.map.outer.model.LatLng convert(LatLng latLng) {
        // Copies latitude and longitude into a new SDK point, and a null point maps to null; the
        // list and option builders below inherit this behaviour.
        return latLng == null ? null : new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * These alternate names all forward to convert, so a change to the point mapping belongs in
     * convert alone.
     */
    public static com.didi.map.outer.model.LatLng convertLatLng(LatLng latLng) {
        return convert(latLng);
    }

    public static com.didi.map.outer.model.LatLng toSdkLatLng(LatLng latLng) {
        return convert(latLng);
    }

    public static com.didi.map.outer.model.LatLng toDidiLatLng(LatLng latLng) {
        return convert(latLng);
    }

    public static com.didi.map.outer.model.LatLng toOuterLatLng(LatLng latLng) {
        return convert(latLng);
    }

    public static com.didi.map.outer.model.LatLng toMapLatLng(LatLng latLng) {
        return convert(latLng);
    }

    public static com.didi.map.outer.model.LatLng toNativeLatLng(LatLng latLng) {
        return convert(latLng);
    }

    /**
     * Reverse of convert: builds a neutral LatLng from the SDK point's latitude and longitude, and
     * null stays null.
     */
    public static LatLng fromSdkLatLng(com.didi.map.outer.model.LatLng latLng) {
        return latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
    }

    public static LatLng fromDidiLatLng(com.didi.map.outer.model.LatLng latLng) {
        return fromSdkLatLng(latLng);
    }

    public static LatLng toCommonLatLng(com.didi.map.outer.model.LatLng latLng) {
        return fromSdkLatLng(latLng);
    }

    public static LatLng toLatLng(com.didi.map.outer.model.LatLng latLng) {
        return fromSdkLatLng(latLng);
    }

    /**
     * Converts entry by entry, keeping size and order; a null entry becomes a null entry rather
     * than being dropped, e.g. [A, null, B] gives [A', null, B'].
     */
    public static List<com.didi.map.outer.model.LatLng> convert(List<LatLng> points) {
        if (points == null) {
            return null;
        }
        List<com.didi.map.outer.model.LatLng> result = new ArrayList<>(points.size());
        for (LatLng p : points) {
            result.add(convert(p));
        }
        return result;
    }

    public static List<com.didi.map.outer.model.LatLng> toSdkLatLngList(List<LatLng> points) {
        return convert(points);
    }

    public static List<com.didi.map.outer.model.LatLng> toDidiLatLngs(List<LatLng> points) {
        return convert(points);
    }

    public static List<com.didi.map.outer.model.LatLng> toDidiLatLngList(List<LatLng> points) {
        return convert(points);
    }

    public static List<com.didi.map.outer.model.LatLng> toOuterLatLngs(List<LatLng> points) {
        return convert(points);
    }

    /**
     * Mirror of the list convert in the SDK-to-neutral direction, with the same size, order and
     * null-entry behaviour.
     */
    public static List<LatLng> toCommonLatLngList(List<com.didi.map.outer.model.LatLng> points) {
        if (points == null) {
            return null;
        }
        List<LatLng> result = new ArrayList<>(points.size());
        for (com.didi.map.outer.model.LatLng p : points) {
            result.add(fromSdkLatLng(p));
        }
        return result;
    }

    public static List<LatLng> toLatLngList(List<com.didi.map.outer.model.LatLng> points) {
        return toCommonLatLngList(points);
    }

    /**
     * Carries the E6 integer latitude and longitude across unchanged, so the values never pass
     * through doubles.
     */
    public static GeoPoint convertGeoPoint(com.didi.map.core.point.GeoPoint point) {
        return point == null ? null : new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
    }

    /**
     * Widens integer pixel coordinates to floats, e.g. (3, 4) becomes (3.0, 4.0).
     */
    public static PointF toPointF(Point point) {
        return point == null ? null : new PointF(point.x, point.y);
    }

    public static Point toDidiPoint(PointF point) {
        // Math.round rounds halves upward, e.g. (2.5, -2.5) becomes (3, -2) and (1.4, 1.6) becomes
        // (1, 2).
        return point == null ? null : new Point(Math.round(point.x), Math.round(point.y));
    }

    public static LatLngBounds convert(LatLngBounds2 bounds) {
        // Both corners go through convert, so a null corner inside non-null bounds reaches the SDK
        // constructor as null.
        return bounds == null ? null : new LatLngBounds(convert(bounds.southwest), convert(bounds.northeast));
    }

    public static LatLngBounds convertAnchor(LatLngBounds2 bounds) {
        return convert(bounds);
    }

    /**
     * 可见范围的四个角：上边两角、下边两角。
     */
    public static LatLngQuad toLatLngQuad(LatLngBounds bounds) {
        if (bounds == null) {
            return null;
        }
        // Both corners must be set, because their fields are read directly on the next line.
        LatLng sw = fromSdkLatLng(bounds.southwest);
        LatLng ne = fromSdkLatLng(bounds.northeast);
        // The two missing corners mix the given ones: with sw (30, 120) and ne (31, 121), the four
        // arguments are (31, 120), (30, 120), (31, 121), (30, 121).
        return new LatLngQuad(new LatLng(ne.latitude, sw.longitude), sw, ne, new LatLng(sw.latitude, ne.longitude));
    }

    // ---- camera ----

    public static CameraPosition2 fromSdkCameraPosition(CameraPosition position) {
        // Only the target needs converting; zoom, tilt and bearing pass through as numbers.
        return position == null ? null : new CameraPosition2(fromSdkLatLng(position.target), position.zoom, position.tilt, position.bearing);
    }

    public static com.didi.map.outer.map.CameraUpdate toSdkCameraUpdate(CameraUpdate update) {
        // An update without params has nothing to describe, so it maps to null, the same as a null
        // update.
        if (update == null || update.getParams() == null) {
            return null;
        }
        CameraUpdate.CameraUpdateParams p = update.getParams();
        // Each neutral update type picks the matching CameraUpdateFactory call, and zoom is
        // narrowed from double to float where the factory takes a float.
        switch (p.type) {
            case ZOOM_TO:
                return CameraUpdateFactory.zoomTo((float) p.zoom);
            case ZOOM_IN:
                return CameraUpdateFactory.zoomIn();
            case ZOOM_OUT:
                return CameraUpdateFactory.zoomOut();
            case ZOOM_BY:
                return CameraUpdateFactory.zoomBy((float) p.zoom);
            case CAMERA_POSITION:
                // A full position reuses center, zoom, tilt and bearing from the same params.
                return CameraUpdateFactory.newCameraPosition(new CameraPosition(convert(p.center), (float) p.zoom, p.tilt, p.bearing));
            case CENTER:
                return CameraUpdateFactory.newLatLng(convert(p.center));
            case CENTER_ZOOM:
                return CameraUpdateFactory.newLatLngZoom(convert(p.center), (float) p.zoom);
            case SCROLL_BY:
                return CameraUpdateFactory.scrollBy(p.scrollX, p.scrollY);
            case ELEMENTS_BOUNDS_RECT:
                // Elements are first unwrapped to their SDK objects, and any that can't be
                // unwrapped are left out of the fit.
                return CameraUpdateFactory.newElementsBounds(toSdkElementList(p.elements),
                        p.paddingLeft, p.paddingRight, p.paddingTop, p.paddingBottom);
            case BOUNDS:
            case BOUNDS_RECT:
            case BOUNDS_RECT_CENTER:
            // The three bounds types, and any type not listed, end in a bounds fit where fitOffset
            // is added to the right padding only, e.g. paddingRight 40 with fitOffset 12 gives 52
            // on the right and leaves left, top and bottom unchanged.
            default:
                return CameraUpdateFactory.newLatLngBounds(convert(p.bounds),
                        p.paddingLeft, p.paddingRight + p.fitOffset, p.paddingTop, p.paddingBottom);
        }
    }

    public static MapCallbacks.CancelableCallback toSdkAnimationCallback(final Map.AnimationCallback callback) {
        if (callback == null) {
            return null;
        }
        // SDK finish and cancel events reach onAnimationFinish and onAnimationCancel one to one.
        return new MapCallbacks.CancelableCallback() {
            @Override
            public void onFinish() {
                callback.onAnimationFinish();
            }

            @Override
            public void onCancel() {
                callback.onAnimationCancel();
            }
        };
    }

    /**
     * Forwards each SDK surface change to the neutral listener; a null listener gives null instead
     * of an empty adapter.
     */
    public static MapCallbacks.SurfaceChangeListener toSdkSurfaceChangeListener(final Map.SurfaceChangeListener2 listener) {
        if (listener == null) {
            return null;
        }
        return new MapCallbacks.SurfaceChangeListener() {
            @Override
            public void onSurfaceChanged() {
                listener.onSurfaceChanged();
            }
        };
    }

    /**
     * 通用元素对应的 SDK 覆盖物（按包装类型取出它底层的 SDK 对象）。
     */
    public static List<com.didi.map.outer.model.MapElement> toSdkElementList(List<MapElement> elements) {
        if (elements == null) {
            return null;
        }
        // No size hint, because entries that can't be unwrapped are skipped and the result may be
        // shorter than the input.
        List<com.didi.map.outer.model.MapElement> result = new ArrayList<>();
        for (MapElement element : elements) {
            // The first matching wrapper type picks the getter, so if a class matches several
            // checks, their order decides which getter is used.
            Object sdk = null;
            if (element instanceof MapMarker) {
                sdk = ((MapMarker) element).getElement();
            } else if (element instanceof PolylineWrapper) {
                sdk = ((PolylineWrapper) element).getDelegate();
            } else if (element instanceof CircleWrapper) {
                sdk = ((CircleWrapper) element).getDelegate();
            } else if (element instanceof PolygonProxy) {
                sdk = ((PolygonProxy) element).getElement();
            } else if (element instanceof ElementProxy) {
                sdk = ((ElementProxy) element).getElement();
            }
            // Only real SDK elements are kept: a null element, an unknown wrapper or a wrapper
            // holding some other object is skipped silently.
            if (sdk instanceof com.didi.map.outer.model.MapElement) {
                result.add((com.didi.map.outer.model.MapElement) sdk);
            }
        }
        return result;
    }

    public static OnMapElementClickListener toSdkElementClickListener(final Map.MapElementClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new OnMapElementClickListener() {
            @Override
            public void onMapElementClick(String id, String name, com.didi.map.outer.model.LatLng position) {
                // A fresh info object is built for each click, with the position converted to the
                // neutral LatLng, so the listener never sees SDK types.
                com.didi.common.map.element.ElementClickInfo info = new com.didi.common.map.element.ElementClickInfo();
                info.id = id;
                info.name = name;
                info.position = fromSdkLatLng(position);
                listener.onElementClick(info);
            }
        };
    }

    // ---- bitmaps and animations ----

    public static com.didi.map.outer.model.BitmapDescriptor convert(BitmapDescriptor descriptor) {
        // Only the bitmap carries over, re-wrapped by the SDK factory; nothing else from the
        // neutral descriptor is copied.
        return descriptor == null ? null : BitmapDescriptorFactory.fromBitmap(descriptor.getBitmap());
    }

    public static List<AnchorBitmapDescriptor> toDidiAnchorBitmaps(List<AnchorBitmap> bitmaps) {
        if (bitmaps == null) {
            return null;
        }
        List<AnchorBitmapDescriptor> result = new ArrayList<>(bitmaps.size());
        for (AnchorBitmap b : bitmaps) {
            // Entries that are null or have no bitmap are skipped, so the result can be shorter
            // than the input; each kept entry keeps its anchor x and y.
            if (b != null && b.getBitmap() != null) {
                result.add(new AnchorBitmapDescriptor(b.getBitmap().getBitmap(), b.getAnchorX(), b.getAnchorY()));
            }
        }
        return result;
    }

    public static MarkerAnimation convert(Animation animation) {
        // Only the duration carries over into the SDK marker animation.
        return animation == null ? null : new MarkerAnimation(animation.getDuration());
    }

    // ---- options ----

    public static MarkerOptions toSdkMarkerOptions(com.didi.common.map.model.MarkerOptions options) {
        if (options == null) {
            return null;
        }
        // Position and icon go through the same null-tolerant converters, and every other setting
        // is copied as it is in one builder chain.
        return new MarkerOptions(convert(options.getPosition()))
                .icon(convert(options.getIcon()))
                .anchor(options.getAnchorU(), options.getAnchorV())
                .zIndex(options.getZIndex())
                .rotation(options.getRotation())
                .alpha(options.getAlpha())
                .flat(options.isFlat())
                .visible(options.isVisible())
                .clickable(options.isClickable())
                .draggable(options.isDraggable())
                .infoWindowEnable(options.isInfoWindowEnabled())
                .avoidAnnotation(options.isAvoidAnnotation())
                .priority(options.getPriority())
                .title(options.getTitle())
                .snippet(options.getSnippet());
    }

    public static MarkerOptions convert(com.didi.common.map.model.MarkerOptions options) {
        return toSdkMarkerOptions(options);
    }

    public static MarkerInfoWindowOption convert(MarkerSettings settings) {
        if (settings == null) {
            return null;
        }
        // Copies just visibility, distance limit and levels into a fresh info window option.
        MarkerInfoWindowOption option = new MarkerInfoWindowOption();
        option.visible = settings.isVisible();
        option.distanceLimit = settings.getDistanceLimit();
        option.levels = settings.getLevels();
        return option;
    }

    public static int convert(Map.InfoWindowAdapter.Position position) {
        // Only BOTTOM selects the bottom constant; TOP, any other value and null all give the top
        // one.
        return position == Map.InfoWindowAdapter.Position.BOTTOM ? CarMarker.INFO_WINDOW_BOTTOM : CarMarker.INFO_WINDOW_TOP;
    }

    public static PolylineOptions convertLineOptions(LineOptions options, Context context) {
        if (options == null) {
            return null;
        }
        // Width narrows from double to float, while zIndex, visibility and clickability come from
        // the overlay getters.
        PolylineOptions result = new PolylineOptions()
                .width((float) options.getWidth())
                .color(options.getColor())
                .zIndex(options.getOverlayZIndex())
                .visible(options.isOverlayVisible())
                .clickable(options.isOverlayClickable());
        // Points are appended only when present, so a missing list leaves the line without points
        // instead of passing null to addAll.
        if (options.getPoints() != null) {
            result.addAll(convert(options.getPoints()));
        }
        return result;
    }

    public static PolylineOptions toSdkPolylineOptions(LineOptions options, Context context) {
        return convertLineOptions(options, context);
    }

    public static com.didi.map.outer.model.CircleOptions convertCircleOptions(CircleOptions options) {
        if (options == null) {
            return null;
        }
        return new com.didi.map.outer.model.CircleOptions()
                .center(convert(options.getCenter()))
                .radius(options.getRadius())
                .fillColor(options.getFillColor())
                .strokeColor(options.getStrokeColor())
                .strokeWidth(options.getStrokeWidth())
                .zIndex(options.getZIndex())
                .visible(options.isVisible());
    }

    public static com.didi.map.outer.model.CircleOptions toSdkCircleOptions(CircleOptions options) {
        return convertCircleOptions(options);
    }

    public static com.didi.map.outer.model.PolygonOptions convert(PolygonOptions options) {
        if (options == null) {
            return null;
        }
        // Same shape as the line conversion: style is set first, then points are added only when
        // the list exists.
        com.didi.map.outer.model.PolygonOptions result = new com.didi.map.outer.model.PolygonOptions()
                .fillColor(options.getFillColor())
                .strokeColor(options.getStrokeColor())
                .strokeWidth(options.getStrokeWidth())
                .zIndex(options.getZIndex())
                .visible(options.isVisible());
        if (options.getPoints() != null) {
            result.addAll(convert(options.getPoints()));
        }
        return result;
    }

    public static com.didi.map.outer.model.PolygonOptions toSdkPolygonOptions(PolygonOptions options) {
        return convert(options);
    }

    public static MaskLayerOptions convert(ElementOptions options) {
        if (options == null) {
            return null;
        }
        // Level becomes the mask's zIndex and isDisplayed becomes its visibility; duration and
        // clickability copy across.
        return new MaskLayerOptions()
                .zIndex(options.getLevel())
                .duration(options.getDuration())
                .visible(options.isDisplayed())
                .clickable(options.isClickable());
    }

    public static MaskLayerOptions toSdkMaskLayerOptions(ElementOptions options) {
        return convert(options);
    }

    public static HeatOverlayOptions toSdkHeatOverlayOptions(HeatMapOptions options) {
        if (options == null) {
            return null;
        }
        // A null data list is passed on as null, since convertWeightedLatLngs returns null for it.
        return new HeatOverlayOptions().data(convertWeightedLatLngs(options.getData())).radius(options.getRadius());
    }

    public static List<com.didi.map.outer.model.WeightedLatLng> convertWeightedLatLngs(List<WeightedLatLng> points) {
        if (points == null) {
            return null;
        }
        List<com.didi.map.outer.model.WeightedLatLng> result = new ArrayList<>(points.size());
        for (WeightedLatLng p : points) {
            // Each weight is kept and its position converted, preserving list order.
            result.add(new com.didi.map.outer.model.WeightedLatLng(convert(p.getPosition()), p.getWeight()));
        }
        return result;
    }

    public static com.didi.map.outer.model.IconOptions toSdkTileOverlayOptions(IconOptions options) {
        if (options == null) {
            return null;
        }
        // Passes the bitmap through unchanged and converts the LatLngBounds2 bounds with convert.
        return new com.didi.map.outer.model.IconOptions().bitmap(options.getBitmap()).bounds(convert(options.getBounds()));
    }

    public static ScaleOptions toSdkBezierCurveOptions(RectOptions options) {
        if (options == null) {
            return null;
        }
        // The rectangle's south-west and north-east corners become the from and to points, with
        // width and fill color copied.
        return new ScaleOptions().from(convert(options.getSouthWest())).to(convert(options.getNorthEast()))
                .width(options.getWidth()).color(options.getFillColor());
    }

    public static CollisionGroupOption toSdkCollisionGroupOptions(CollisionGroupOptions options) {
        // Built before the null check, so a null input yields an option with the class's default
        // paddings instead of null.
        CollisionGroupOption option = new CollisionGroupOption();
        if (options != null) {
            option.paddingLeft = options.getPaddingLeft();
            option.paddingTop = options.getPaddingTop();
            option.paddingRight = options.getPaddingRight();
            option.paddingBottom = options.getPaddingBottom();
        }
        return option;
    }

    public static CollisionMarkerOption toDidiCollisionOption(CollisionOption option) {
        if (option == null) {
            return null;
        }
        // Position and zIndex go into the builder, while type and priority are set through the
        // setters that follow.
        CollisionMarkerOption result = new CollisionMarkerOption(convert(option.getPosition())).zIndex(option.getZIndex());
        result.setType(option.getType());
        result.setPriority(option.getPriority());
        if (option.getBitmaps() != null) {
            // The bitmaps are copied into a new ArrayList before conversion; toDidiAnchorBitmaps
            // drops those without a bitmap, and the rest are added in order.
            for (AnchorBitmapDescriptor b : toDidiAnchorBitmaps(new ArrayList<AnchorBitmap>(option.getBitmaps()))) {
                result.addAnchorBitmap(b);
            }
        }
        return result;
    }
}
