// Part of the stand-in for the map renderer (the renderer is not here).
package com.didi.map.outer.map;

import android.graphics.Point;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

/**
 * 屏幕像素与经纬度之间的换算，按地图当前相机（Web 墨卡托，256 像素的瓦片）计算。
 */
public class MapProjection {

    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final DidiMap map;

    MapProjection(DidiMap map) {
        this.map = map;
    }

    private static double worldSize(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double toWorldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    private static double toWorldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    private static double toLongitude(double x, double size) {
        return x / size * 360 - 180;
    }

    private static double toLatitude(double y, double size) {
        double n = Math.PI - 2 * Math.PI * y / size;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        // This stub places points from the camera's zoom and centre only and ignores its tilt and
        // bearing, so on a rotated or tilted map its pixel and coordinate results differ from the
        // real renderer's projection.
        double dx = toWorldX(latLng.longitude, size) - toWorldX(camera.target.longitude, size);
        double dy = toWorldY(latLng.latitude, size) - toWorldY(camera.target.latitude, size);
        return new Point((int) Math.round(map.getScreenCenterX() + dx), (int) Math.round(map.getScreenCenterY() + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double x = toWorldX(camera.target.longitude, size) + (point.x - map.getScreenCenterX());
        double y = toWorldY(camera.target.latitude, size) + (point.y - map.getScreenCenterY());
        return new LatLng(toLatitude(y, size), toLongitude(x, size));
    }

    public double getMetersPerPixel(double latitude) {
        return EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(latitude)) / worldSize(map.getCameraPosition().zoom);
    }

    /**
     * 当前可见的经纬度范围。
     */
    public LatLngBounds getVisibleRegion() {
        LatLng topLeft = fromScreenLocation(new Point(0, 0));
        LatLng bottomRight = fromScreenLocation(new Point(map.getWidth(), map.getHeight()));
        return new LatLngBounds(new LatLng(bottomRight.latitude, topLeft.longitude), new LatLng(topLeft.latitude, bottomRight.longitude));
    }

    /**
     * 让 bounds 在 width×height 像素内（四边各留边距）完整显示的最大级别。
     */
    static float zoomToFit(LatLngBounds bounds, int width, int height) {
        double spanX = toWorldX(bounds.northeast.longitude, 256) - toWorldX(bounds.southwest.longitude, 256);
        double spanY = toWorldY(bounds.southwest.latitude, 256) - toWorldY(bounds.northeast.latitude, 256);
        double zx = spanX <= 0 ? Double.MAX_VALUE : Math.log(width / spanX) / Math.log(2);
        double zy = spanY <= 0 ? Double.MAX_VALUE : Math.log(height / spanY) / Math.log(2);
        return (float) Math.min(zx, zy);
    }
}
