// Stand-in for the navigation SDK's passenger controller (its engine is not here): it keeps the
// routes, the car marker, the margins and the switches that the app sets, draws the routes as
// polylines and the car as a marker on the stand-in map, and moves the camera to them; nothing is
// animated or guided.
package com.didi.map.travel;

import android.content.Context;

import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.RoutePolyline;
import com.didi.navi.outer.navigation.i;
import com.didi.navi.outer.navigation.l;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class c {
    private final Context context;
    private MapView mapView;
    private DidiMap map;
    private l current;
    private List<l> others = new ArrayList<>();
    private final List<RoutePolyline> lines = new ArrayList<>();
    private CarMarker carMarker;
    private BitmapDescriptor carIcon;
    private DidiMap.PolylineClickListener lineClickListener;
    private String chosenLineId;
    private boolean overlayAdded;
    private boolean navigating;
    private boolean locationSet;
    private int marginLeft, marginRight, marginTop, marginBottom;
    private int lineWidth = 10;
    private boolean zoomEnabled, useDefaultRes, smoothCar, overlayVisible = true, markersVisible, autoZoom, threeD;

    public c(Context context) {
        this.context = context;
    }

    public void a(MapView view) {
        mapView = view;
        map = view == null ? null : view.getMap();
    }

    public l a(d route) {
        return new l(route.c, route.b);
    }

    public void a(l currentRoute, List<l> otherRoutes) {
        current = currentRoute;
        others = otherRoutes == null ? new ArrayList<l>() : otherRoutes;
    }

    /** 把当前路线和备选路线画到地图上。 */
    public void a(DidiMap didiMap, boolean add) {
        map = didiMap;
        removeLines();
        if (!overlayVisible || didiMap == null) {
            return;
        }
        if (current != null) {
            lines.add(addLine(current, true));
        }
        for (l route : others) {
            lines.add(addLine(route, false));
        }
    }

    private RoutePolyline addLine(l route, boolean isCurrent) {
        PolylineOptions options = new PolylineOptions().addAll(route.J()).width(lineWidth)
                .zIndex(isCurrent ? 2 : 1).clickable(true);
        if (route.getRouteId() != null) {
            options.routeId(Long.parseLong(route.getRouteId()));
        }
        return map.addPolyline(options);
    }

    private void removeLines() {
        for (RoutePolyline line : lines) {
            line.remove();
        }
        lines.clear();
    }

    public List<RoutePolyline> getLines() {
        return new ArrayList<>(lines);
    }

    public long i() {
        return current == null || current.getRouteId() == null ? 0 : Long.parseLong(current.getRouteId());
    }

    public void e() {
        navigating = true;
    }

    public void g() {
        navigating = false;
    }

    public boolean l() {
        return overlayAdded;
    }

    public void m() {
        overlayAdded = true;
    }

    /** 移除导航覆盖层：路线与车。 */
    public void t() {
        removeLines();
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
        overlayAdded = false;
    }

    public void k() {
        removeLines();
        current = null;
        others = new ArrayList<>();
    }

    /** 缩放到剩余路线与元素。 */
    public void a(List<LatLng> points, List<MapElement> elements) {
        if (map == null) {
            return;
        }
        List<LatLng> all = new ArrayList<>();
        if (points != null) {
            all.addAll(points);
        }
        if (current != null) {
            all.addAll(current.J());
        }
        if (carMarker != null) {
            all.add(carMarker.getPosition());
        }
        CameraPosition position = map.calculateZoomToSpanLevel(elements, all, marginLeft, marginRight, marginTop, marginBottom);
        if (position != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }

    public void b(List<LatLng> points) {
        if (map != null && carMarker != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(carMarker.getPosition()));
        }
    }

    /** 剩余路线的点有多少在可见范围之外（0 到 1）。 */
    public float b(List<LatLng> points, List<MapElement> elements) {
        List<LatLng> route = current == null ? points : current.J();
        if (map == null || route == null || route.isEmpty()) {
            return 0;
        }
        LatLngBounds visible = map.getProjection().getVisibleRegion();
        int outside = 0;
        for (LatLng point : route) {
            if (!visible.contains(point)) {
                outside++;
            }
        }
        return outside / (float) route.size();
    }

    /** 没有路线，只显示车。 */
    public boolean q() {
        return current == null;
    }

    /** 车不在可见范围内。 */
    public boolean a(LatLng carPosition) {
        return map != null && carPosition != null && !map.getProjection().getVisibleRegion().contains(carPosition);
    }

    /** 带着路线在导航中。 */
    public boolean x() {
        return navigating && current != null;
    }

    public LatLng v() {
        return carMarker == null ? null : carMarker.getPosition();
    }

    public boolean y() {
        return locationSet;
    }

    public void r() {
        locationSet = false;
    }

    public void onLocationChanged(i location, int errorCode, String errorInfo) {
        locationSet = true;
        LatLng position = new LatLng(location.m(), location.n());
        if (carMarker == null) {
            a(map, position, location.s());
        } else {
            a(position, location.s(), 0);
        }
        carMarker.setRotation(location.r);
    }

    public void a(DidiMap didiMap, LatLng position, float radius) {
        if (didiMap == null) {
            return;
        }
        map = didiMap;
        MarkerOptions options = new MarkerOptions(position).anchor(0.5f, 0.5f).zIndex(3);
        if (carIcon != null) {
            options.icon(carIcon);
        }
        carMarker = didiMap.addMarker(options);
    }

    public void a(LatLng position, float radius, int duration) {
        if (carMarker != null) {
            carMarker.setPosition(position);
        }
    }

    public CarMarker w() {
        return carMarker;
    }

    public void a(BitmapDescriptor icon) {
        carIcon = icon;
        if (carMarker != null) {
            carMarker.setIcon(icon);
        }
    }

    public void a(int left, int right, int top, int bottom) {
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
    }

    public void b(int width) {
        lineWidth = width;
        for (RoutePolyline line : lines) {
            line.setWidth(width);
        }
    }

    public void a(DidiMap.PolylineClickListener listener) {
        lineClickListener = listener;
    }

    /** 地图上点了一条路线。 */
    public void performLineClick(RoutePolyline line, LatLng point) {
        if (lineClickListener != null) {
            lineClickListener.onPolylineClick(line, point);
        }
    }

    /** 高亮一条路线。 */
    public void d(String lineId) {
        chosenLineId = lineId;
        for (RoutePolyline line : lines) {
            boolean chosen = String.valueOf(line.getOptions().getRouteId()).equals(lineId);
            line.setZIndex(chosen ? 2 : 1);
        }
    }

    public String getChosenLineId() {
        return chosenLineId;
    }

    /** 去掉这些路线。 */
    public void d(List<String> lineIds) {
        Iterator<RoutePolyline> it = lines.iterator();
        while (it.hasNext()) {
            RoutePolyline line = it.next();
            if (lineIds != null && lineIds.contains(String.valueOf(line.getOptions().getRouteId()))) {
                line.remove();
                it.remove();
            }
        }
    }

    public void n() {
    }

    public void h(boolean enable) {
        zoomEnabled = enable;
    }

    public void d(boolean value) {
        useDefaultRes = value;
    }

    public void e(boolean value) {
        smoothCar = value;
    }

    public void f(boolean value) {
        overlayVisible = value;
    }

    public void i(boolean value) {
        markersVisible = value;
    }

    public void c(boolean value) {
        autoZoom = value;
    }

    public void k(boolean value) {
        threeD = value;
    }
}
