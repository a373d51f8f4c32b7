/*
 * Holds one order's trip state and fills it from setOrderProperty. buildRouteRequest turns that
 * state into a JSON request, and onRouteResponse or onRentCarRouteResponse update it from the JSON
 * answers. Each answer overwrites only the fields it carries and replaces the route points when it
 * has any. While started, the state is redrawn on the map as a line and a car marker, and the
 * RouteChangeCallback is told when the end point moves. destroy removes what was drawn.
 */
package com.didi.biz.sctx;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.sctx.route.callback.RouteChangeCallback;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared trip view of an order: the route the driver takes, the car on it, and the time and
 * distance left. Route requests and answers are JSON: the request names the order and its points,
 * the answer gives route_id, eta (minutes), eda (metres), the route's points as [lat, lng] pairs,
 * and the car's and the end's positions.
 */
public class RouteController {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int ROUTE_COLOR = 0xFF2F80ED;
    private static final float DEFAULT_ZOOM = 16F;

    private final Context context;
    private final Map map;
    private final int bizType;
    private RouteChangeCallback routeChangeCallback;
    private boolean autoZoom;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private int businessFlags;
    /**
     * While false, answers still update the state but nothing is drawn or zoomed.
     */
    private boolean started;

    private String orderId;
    private int orderBizType;
    private int orderStatus;
    private LatLng startLatLng, carLatLng, endLatLng;
    private String token;
    private long driverId;

    /**
     * The last route_id answered, sent back in the next request; 0 until an answer carries one.
     */
    private long routeId;
    private int eta;
    private int eda;
    /**
     * Only ever replaced with a new list, never edited in place, by parse and dropDriven.
     */
    private List<LatLng> routePoints = new ArrayList<>();
    private PolylineWrapper routeLine;
    private MapMarker driverMarker;

    public RouteController(Context context, Map map, int bizType) {
        this.context = context;
        this.map = map;
        this.bizType = bizType;
    }

    public void setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setRouteChangeCallback(RouteChangeCallback callback) {
        this.routeChangeCallback = callback;
    }

    public void setBusinessFlags(int flags) {
        this.businessFlags = flags;
    }

    public void setOrderProperty(String orderId, int bizType, int orderStatus, LatLng start, LatLng car, LatLng end,
                                 String token, long driverId) {
        this.orderId = orderId;
        this.orderBizType = bizType;
        this.orderStatus = orderStatus;
        this.startLatLng = start;
        this.carLatLng = car;
        this.endLatLng = end;
        this.token = token;
        this.driverId = driverId;
    }

    /** The route is shown from now on; answers that arrive while stopped are only kept. */
    public void start() {
        started = true;
        // Draws at once whatever earlier answers left, without zooming.
        draw();
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        // Removes the drawn line and marker. A later start() would draw them again from the kept
        // state.
        stop();
        if (map != null) {
            if (routeLine != null) {
                map.removeElement(routeLine);
            }
            if (driverMarker != null) {
                map.removeElement(driverMarker);
            }
        }
        routeLine = null;
        driverMarker = null;
    }

    /** null until the order's property is set */
    public byte[] buildRouteRequest() {
        if (orderId == null) {
            return null;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("order_id", orderId);
            // The order's own biz type wins; 0 falls back to the one given to the constructor.
            request.put("biz_type", orderBizType == 0 ? bizType : orderBizType);
            request.put("order_status", orderStatus);
            // A null point makes put remove the key, so an unknown position is left out of the
            // request instead of being sent as null.
            request.put("start", point(startLatLng));
            request.put("car", point(carLatLng));
            request.put("end", point(endLatLng));
            request.put("token", token);
            request.put("driver_id", driverId);
            request.put("route_id", routeId);
            request.put("flags", businessFlags);
            // The same UTF-8 charset reads the answers in parse.
            return request.toString().getBytes(UTF_8);
        } catch (JSONException e) {
            Logger.error("sctx request " + e);
            // A JSONException also yields null, the same as an unset order.
            return null;
        }
    }

    public void onRouteResponse(byte[] data) {
        parse(data, false);
    }

    /**
     * A rent-car order has no fixed end; with eraseHistory the part of the route already driven
     * is dropped.
     */
    public void onRentCarRouteResponse(byte[] data, boolean eraseHistory) {
        parse(data, eraseHistory);
    }

    private void parse(byte[] data, boolean eraseHistory) {
        if (data == null || data.length == 0) {
            return;
        }
        try {
            JSONObject answer = new JSONObject(new String(data, UTF_8));
            // The opt calls fall back to the current values, so an answer that omits route_id, eta
            // or eda keeps the old ones.
            routeId = answer.optLong("route_id", routeId);
            eta = answer.optInt("eta", eta);
            eda = answer.optInt("eda", eda);
            JSONArray points = answer.optJSONArray("points");
            if (points != null) {
                List<LatLng> parsed = new ArrayList<>();
                for (int i = 0; i < points.length(); i++) {
                    // getJSONArray and getDouble throw on a malformed point. The fields read above
                    // are then already updated, but the points, car, end and drawing of this
                    // answer are skipped.
                    JSONArray p = points.getJSONArray(i);
                    parsed.add(new LatLng(p.getDouble(0), p.getDouble(1)));
                }
                routePoints = parsed;
            }
            LatLng car = latLng(answer.optJSONObject("car"));
            if (car != null) {
                carLatLng = car;
                // The trim uses this answer's points if it had any, otherwise the ones kept from
                // before.
                if (eraseHistory) {
                    dropDriven(car);
                }
            }
            LatLng end = latLng(answer.optJSONObject("end"));
            // The end counts as changed when there was none before or when either coordinate
            // differs. An answer without an end never counts as a change.
            boolean endChanged = end != null && (endLatLng == null
                    || end.latitude != endLatLng.latitude || end.longitude != endLatLng.longitude);
            if (end != null) {
                endLatLng = end;
            }
            if (started) {
                draw();
                if (autoZoom) {
                    zoomToPoints(routePoints);
                }
            }
            if (endChanged && routeChangeCallback != null) {
                routeChangeCallback.onRouteChanged(startLatLng, carLatLng, endLatLng);
            }
        } catch (JSONException e) {
            Logger.error("sctx answer " + e);
        }
    }

    /** Drops the route points before the one nearest the car. */
    private void dropDriven(LatLng car) {
        // Uses squared degree differences. For points (0,0), (0,1), (0,2) and the car at (0,1.1),
        // index 1 is nearest and the list becomes (0,1), (0,2).
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < routePoints.size(); i++) {
            LatLng p = routePoints.get(i);
            double d = (p.latitude - car.latitude) * (p.latitude - car.latitude)
                    + (p.longitude - car.longitude) * (p.longitude - car.longitude);
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        routePoints = new ArrayList<>(routePoints.subList(nearest, routePoints.size()));
    }

    private void draw() {
        if (map == null) {
            return;
        }
        // The line is rebuilt on every draw. A route of one point or none draws no line.
        if (routeLine != null) {
            map.removeElement(routeLine);
            routeLine = null;
        }
        if (routePoints.size() > 1) {
            routeLine = map.addLine(new LineOptions().points(routePoints).width(12D).color(ROUTE_COLOR));
        }
        // A car at exactly (0, 0) is taken as unplaced and gets no marker. The marker is created
        // once and only moved afterwards.
        if (carLatLng != null && (carLatLng.latitude != 0 || carLatLng.longitude != 0)) {
            if (driverMarker == null) {
                driverMarker = map.addMarker(new MarkerOptions().position(carLatLng).anchor(0.5F, 0.5F)
                        .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.car_icon)));
            } else {
                driverMarker.setPosition(carLatLng);
            }
        }
    }

    /** Minutes left to the next point of the trip. */
    public int getEta() {
        return eta;
    }

    /** Metres left to the next point of the trip. */
    public int getEda() {
        return eda;
    }

    public long getCurrentRouteId() {
        return routeId;
    }

    /** null until an answer placed the car */
    public MapMarker getDriverMarker() {
        return driverMarker;
    }

    public void zoomToPoints(List<LatLng> points) {
        if (map == null || points == null || points.isEmpty()) {
            return;
        }
        // One point cannot give bounds, so it is centred at DEFAULT_ZOOM. Two or more points are
        // fitted inside the padding set by setPadding.
        if (points.size() == 1) {
            map.animateCamera(CameraUpdateFactory.newCenterZoom(points.get(0), DEFAULT_ZOOM));
        } else {
            map.animateCamera(CameraUpdateFactory.newBoundsOfPoints(points, paddingLeft, paddingTop, paddingRight, paddingBottom));
        }
    }

    /** Centres on the start at the default zoom. */
    public void zoomToDefault() {
        if (map != null && startLatLng != null) {
            map.animateCamera(CameraUpdateFactory.newCenterZoom(startLatLng, DEFAULT_ZOOM));
        }
    }

    private static JSONObject point(LatLng latLng) throws JSONException {
        if (latLng == null) {
            return null;
        }
        JSONObject point = new JSONObject();
        point.put("lat", latLng.latitude);
        point.put("lng", latLng.longitude);
        return point;
    }

    private static LatLng latLng(JSONObject point) {
        // A point without "lat" counts as absent. A missing "lng" reads as NaN, since that is what
        // optDouble returns.
        return point == null || !point.has("lat") ? null : new LatLng(point.optDouble("lat"), point.optDouble("lng"));
    }
}
