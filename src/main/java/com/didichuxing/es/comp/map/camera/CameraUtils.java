/*
 * Provides static helpers that animate a map view's camera: centering on a point, changing zoom,
 * fitting a list of points inside padding, and scrolling. Each of these camera helpers does
 * nothing for a null view, and some also skip a null map. Instance methods convert between screen
 * points and coordinates and between meters and pixels, and read the visible region. They all go
 * through getProjection, which yields null when the view or map is missing, so they return null or
 * 0 instead of failing. calculateDistance wraps Location.distanceBetween, and no state is kept
 * between calls.
 */
package com.didichuxing.es.comp.map.camera;

import android.graphics.PointF;
import android.location.Location;

import com.didi.common.map.MapView;
import com.didi.common.map.Projection;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLngQuad;

import java.util.List;

/**
 *  地图视图调整工具类
 */
public class CameraUtils {

    /**
     * 地图调整到某一点，有层级倾斜效果
     */
    public static void animateToPoint(MapView mapView, double lat, double lng, boolean isShowShadow, float zoom) {
        // Only the view is tested, so the map must already be available.
        if(null != mapView) {
            // 通过 Builder 设置相机属性
            // The shadow flag only picks the tilt: true gives 90, false gives 0.
            CameraPosition2 position = new CameraPosition2(new LatLng(lat, lng), zoom, isShowShadow ? 90.0F : 0.0F, 0);   // 倾斜度
            mapView.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }

    /**
     * 地图调整到某一个点
     */
    public static void moveToPoint(MapView mapView, double lat, double lng) {
        if(null != mapView) {
            // Copies the current tilt, rotation and zoom so only the center changes. When the
            // camera position is null, only the center is set.
            CameraPosition2 cameraPosition = mapView.getMap().getCameraPosition();
            if(cameraPosition != null) {
                mapView.getMap().animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition2(new LatLng(lat, lng),
                        cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing)));    // 缩放级别, 倾斜度, 偏转角
            } else {
                mapView.getMap().animateCamera(CameraUpdateFactory.newCenter(new LatLng(lat, lng)));
            }
        }
    }

    /**
     * 地图调整到某一点，可以带有padding
     */
    public static void moveToPointWithOffset(MapView mapView, double lat, double lng,
                                             float leftPadding, float topPadding) {
        if (null != mapView) {
            CameraUpdate update = CameraUpdateFactory.newCenter(new LatLng(lat, lng));
            // Padding is applied only when either value is positive and is truncated to whole
            // pixels, e.g. 12.7f becomes 12; zero or negative values leave the update's params
            // untouched.
            if(leftPadding > 0.0 || topPadding > 0.0) {
                update.getParams().paddingLeft = (int) leftPadding;
                update.getParams().paddingTop = (int) topPadding;
            }
            mapView.getMap().animateCamera(update);
        }
    }

    /**
     * 直接设置地图缩放级别
     */
    public static void setZoom(MapView mapView, float zoom) {
        // Unlike the point helpers above, this also skips a null map.
        if(null != mapView   && null != mapView.getMap()) {
            mapView.getMap().animateCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    /***
     * 地图级别增加或减小某一个值
     */
    public static void zoomBy(MapView mapView, float vale) {
        if(null != mapView){
            mapView.getMap().animateCamera(CameraUpdateFactory.zoomBy(vale));
        }
    }

    /***
     * 地图级别增加1
     */
    public static void zoomIn(MapView mapView) {
        if(null != mapView){
            mapView.getMap().animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    /***
     * 地图级别减小1
     */
    public static void zoomOut(MapView mapView) {
        if(null != mapView){
            mapView.getMap().animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    /**
     * 根据GeoPoint数组设置地图可视区域
     */
    public static void fitBounds(MapView mapView, List<LatLng> geoPoints, int left, int top, int right, int bottom) {
        // A null or empty list, or a missing map, makes this a no-op instead of asking the factory
        // for bounds of no points.
        if(null != mapView && null != geoPoints && !geoPoints.isEmpty() && mapView.getMap() != null ){
                mapView.getMap().animateCamera(CameraUpdateFactory.newBoundsOfPoints(geoPoints,left, top, right, bottom));
        }
    }

    /**
     * 根据GeoPoint数组带有方向设置地图可视区域
     */
    public static void fitBoundsWithTilt(MapView mapView, List<LatLng> geoPoints, boolean isShowShadow, int left, int top, int right, int bottom) {
        if(null != mapView   && null != geoPoints && !geoPoints.isEmpty() && mapView.getMap() != null ){
            CameraUpdate cameraUpdate = CameraUpdateFactory.newBoundsOfPoints(geoPoints, left, top, right, bottom);
           // The tilt is written into the built update's params before animating: 90 with shadow,
           // 0 without.
           cameraUpdate.getParams().tilt = isShowShadow ? 90 : 0;   // 倾斜度
           mapView.getMap().animateCamera(cameraUpdate);
        }
    }

    /**
     * 以某一点为中心地图可视区域
     */
    public static void fitBoundsWithCenter(MapView mapView,List<LatLng> geoPoints, LatLng center, int left, int top, int right, int bottom) {
        if(null != mapView   && null != geoPoints && !geoPoints.isEmpty() && mapView.getMap() != null ){
            mapView.getMap().animateCamera(CameraUpdateFactory.newBoundsOrCenter(geoPoints, center,left, top, right, bottom));
        }
    }

    /**
     * Works like fitBoundsWithCenter, with the tilt forced to 90 or 0 as in fitBoundsWithTilt.
     */
    public static void fitBoundsWithCenterAndTilt(MapView mapView, List<LatLng> geoPoints, boolean isShowShadow, LatLng center, int left, int top, int right, int bottom) {
        if(null != mapView   && null != geoPoints && !geoPoints.isEmpty() && mapView.getMap() != null ){
            CameraUpdate cameraUpdate = CameraUpdateFactory.newBoundsOrCenter(geoPoints, center, left, top, right, bottom);
            cameraUpdate.getParams().tilt = isShowShadow ? 90 : 0;   // 倾斜度
            mapView.getMap().animateCamera(cameraUpdate);
        }
    }

    /**
     * 地图按某一个偏移量移动
     */
    public static  void setZoomRange(MapView mapView, float newScrollX, float newScrollY) {
        // Scrolls the camera by the given x and y amounts through scrollBy; the zoom level is not
        // changed.
        if(null != mapView && mapView.getMap() != null){
            CameraUpdate cameraUpdate = CameraUpdateFactory.scrollBy(newScrollX, newScrollY);
            mapView.getMap().animateCamera(cameraUpdate);
        }
    }

    /**
     * 计算两个点经纬度之间的距离，单位米。
     */
    public static float calculateDistance(LatLng fromPoint, LatLng geoPoint) {
        // Returns 0 when either point is null, the same value two identical points give.
        float result = 0;
        if(null != fromPoint  && null  != geoPoint) {
            // Location.distanceBetween writes the distance in meters to res[0] and, when the array
            // has room, the initial and final bearings to res[1] and res[2], which are ignored
            // here.
            float[] res = new float[5];
            Location.distanceBetween(fromPoint.latitude, fromPoint.longitude,
                    geoPoint.latitude, geoPoint.longitude, res);
            result = res[0];
        }
        return result;
    }

    /**
     * This is an instance method, so it needs a CameraUtils object; it returns null when the view,
     * its map or its projection is missing.
     */
    public LatLng toLatLng(MapView mapView, PointF point) {
        if(mapView == null) {
            return null;
        }
        Projection projection = getProjection(mapView);
        if (projection == null) {
            return null;
        }
        return projection.fromScreenLocation(point);
    }

    /**
     * Returns null when no projection is available, through getProjection's checks.
     */
    public PointF toScreenPoint(MapView mapView, LatLng latLng) {
        Projection projection = getProjection(mapView);
        if (projection == null) {
            return null;
        }
        return projection.toScreenLocation(latLng);
    }

    /**
     * Divides by the meters-per-pixel scale at the camera target's latitude, e.g. 100 m at 2 m per
     * pixel gives 50 pixels. Without a camera position, latitude 0 is used, and a missing
     * projection or a non-positive scale gives 0.
     */
    public double metersToPixels(MapView mapView, double meters) {
        Projection projection = getProjection(mapView);
        if (projection == null) {
            return 0d;
        }
        CameraPosition2 position = mapView.getMap().getCameraPosition();
        double metersPerPixel = projection.getMetersPerPixel(position == null ? 0 : position.target.latitude);
        return metersPerPixel > 0 ? meters / metersPerPixel : 0d;
    }

    /**
     * Returns null when the view or its map is absent.
     */
    public LatLngQuad getVisibleRegion(MapView mapView) {
        Projection projection = getProjection(mapView);
        if (projection == null) {
            return null;
        }
        return projection.getVisibleRegion();
    }

    /**
     * Shared guard for the instance methods: null for a null view or map, otherwise the map's
     * getProjection2().
     */
    private static Projection getProjection(MapView mapView) {
        return (null == mapView || mapView.getMap() == null) ? null : mapView.getMap().getProjection2();
    }
}
