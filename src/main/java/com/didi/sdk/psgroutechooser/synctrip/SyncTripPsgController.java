/*
 * Wraps a SyncTripPsgNavigationer bound to the map's MapView and gives the passenger map show,
 * hide, route, location and zoom calls. The constructor configures the navigationer and sets
 * static flags on e, so those flags affect every reader of that class, not just this instance.
 * Routes go through setOrderRouteResponse into the navigationer. Driver locations go through
 * handleLocation, which repackages them as an i object. destroy hides everything before telling
 * the navigationer to release its resources.
 */
package com.didi.sdk.psgroutechooser.synctrip;

import android.content.Context;
import android.location.LocationManager;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.MapElement;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CarMarker;
import com.didi.navi.outer.navigation.e;
import com.didi.navi.outer.navigation.i;
import com.didi.sdk.psgroutechooser.bean.route.MDriverLocation;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;

import java.util.List;

/**
 * 乘客地图相关的controller
 */
public class SyncTripPsgController {

    /**
     * Created only when the constructor gets a non-null context and map. The null-checked methods
     * below do nothing without it; the unchecked ones need it to exist.
     */
    private SyncTripPsgNavigationer navigationer;

    /**
     * Volatile so isShown sees the latest value written by show or hide from any thread.
     */
    private volatile boolean mIsShown = false;

    /**
     * 默认的车辆标注
     */
    private LatLng mDefaultCarPostion = null;

    public SyncTripPsgController(Context context, Map map) {
        super();
        if (context != null && null != map) {
            // The cast requires the map's view to be a MapView; any other view type throws
            // ClassCastException here.
            MapView view = (MapView) map.getView();
            navigationer = new SyncTripPsgNavigationer(context);
            navigationer.setMapView(view);
            // 设置地图显示模式[乘客地图中父类功能不显示]
            navigationer.setNavOverlayVisible(false);
            navigationer.setMarkerOverlayVisible(false);
            // 设置车辆移动是否需要平滑移动
            navigationer.setCarSmoothEnable(true);
            // 是否使用默认的资源[我们自己的资源]
            navigationer.setUseDefaultRes(true);
            // 设置默认的是2D模式
            e.i = 2;

            // 设置不缩放，不移动
            e.g = false;
            // These are static assignments, so they outlive this instance and apply to any code
            // reading e.g and e.h.
            e.h = false;
        }
    }

    /**
     * 设置默认的标注
     */
    public void setDefaultCarPosition(com.didi.common.map.model.LatLng latng) {
        // A null argument keeps any earlier position. The coordinates are copied into the
        // navigation map's LatLng type.
        if (null != latng) {
            mDefaultCarPostion = new LatLng(latng.latitude, latng.longitude);
        }
    }

    /**
     * 设置地图padding
     */
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // The navigationer also stores these margins so it can reapply them when it adds its
        // overlay again.
        navigationer.setNavigationLineMargin(left, right, top, bottom);
    }

    /**
     * 设置导航车辆的bitmap
     */
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        navigationer.setCarMarkerBitmap(bitmap);
    }

    /**
     * 显示路线
     */
    public void show() {
        mIsShown = true;

        // The flag must be on before showNaviOverlay. Otherwise that call only hands the routes
        // over and returns without drawing or zooming.
        navigationer.setNavigationOverlayEnable(true);
        // Set before showNaviOverlay so that, while there is no current route, the car is drawn
        // here rather than at the last stored location.
        if (null != mDefaultCarPostion) {
            // 初始化默认的车辆位置
            navigationer.setOrderStartPosition(mDefaultCarPostion);
        }
        navigationer.showNaviOverlay(false);
        navigationer.setNavigationLineWidth(10);
        // Registers the listener that switches auto zoom off as soon as the user touches the map.
        navigationer.addMapGestureForZoom();
    }

    /**
     * 隐藏路线
     */
    public void hide() {
        mIsShown = false;

        // The null checks let hide run even when the constructor skipped creating the
        // navigationer; mIsShown is cleared either way.
        if (null != navigationer && null != navigationer.getCarMarker()) {
            navigationer.getCarMarker().remove();
        }
        if (null != navigationer) {
            navigationer.removeMapGestureForZoom();
            navigationer.setNavigationOverlayEnable(false);
            navigationer.removeNavigationOverlay();
        }
    }

    /**
     * 是否显示
     */
    public boolean isShown() {
        return mIsShown;
    }

    /**
     * 设置线路需要
     */
    public void setOrderRouteResponse(List<MRoute> routes) {
        // 设置路线,显示覆盖物
        if (navigationer.setRouteData(routes, false)) {
            // setRouteData returns true on every path, so the overlay is always refreshed here.
            // Passing false stops setRouteData from showing and starting navigation itself,
            // leaving that to this method.
            navigationer.showNaviOverlay(false);
        }
        // 开始导航
        if (navigationer.getCurrentRouteId() != 0) {
            // Navigation is not started while the current route ID is 0.
            navigationer.startNavi();
        }
    }

    /**
     * 位置回调，可以主动调用
     */
    public void handleLocation(MDriverLocation location) {
        i dl = new i();
        // A null location or one without coordinates leaves the navigationer untouched.
        if (null != location && location.location != null) {
            dl.o = location.location.latitude;
            dl.p = location.location.longitude;
            dl.r = location.direction;
            // The timestamp is the time of this call, not of the fix. s and q always get the same
            // constants, and the provider is always GPS.
            dl.t = System.currentTimeMillis();
            dl.s = 3.0f;
            dl.q = 10.0f;
            dl.v = LocationManager.GPS_PROVIDER;
            // Passed with error code 0 and empty error info.
            navigationer.onLocationChanged(dl, 0, "");
        }
    }

    /**
     * call onDestory before exit;
     */
    public void destroy() {
        // hide runs first, removing the marker, gesture listener and overlay. onDestroy then
        // removes the overlay again, stops navigation and clears the routes.
        hide();
        navigationer.onDestroy();
    }

    /**
     * 车辆的标注
     */
    public CarMarker getCarMarker() {
        return navigationer.getCarMarker();
    }

    /**
     * 缩放到线路
     */
    public void zoomToNaviRoute(List<MapElement> elements) {
        // Points are set to null, so the zoom uses only the converted elements, and
        // moveToCarPosition gets null points afterwards.
        navigationer.setPointsElementsForZoom(null, MapDataConverter.toSdkElementList(elements));
        // true forces the zoom even while auto zoom is off.
        navigationer.zoomToRouteOrCenter(true);
        // Auto zoom is switched back on so later location updates can zoom again after a user
        // gesture turned it off.
        if (!isAutoZoomToLeftRoute()) {
            setAutoZoomToLeftRoute(true);
        }
    }

    /**
     * onResume
     */
    public void onResume() {
        if (null != navigationer) {
            navigationer.onResume();
        }
    }

    /**
     * set line click
     */
    public void setLineClickListener(DidiMap.PolylineClickListener listener) {
        if (null != navigationer) {
            navigationer.setLineClickListener(listener);
        }
    }

    /**
     * 高亮显示线路
     */
    public void chooseMultiRoute(String lineId) {
        if (null != navigationer) {
            navigationer.chooseMultiRoute(lineId);
        }
    }

    /**
     * 清除多路线
     */
    public void clearMultiRoute(List<String> lineIds) {
        if (null != navigationer) {
            navigationer.clearMultiRoute(lineIds);
        }
    }

    /**
     * 设置地图自动移动给路线
     */
    public void setAutoZoomToLeftRoute(boolean autoZoomToLeftRoute) {
        if (null != navigationer) {
            navigationer.setAutoZoomToLeftRoute(autoZoomToLeftRoute);
        }
    }

    /**
     * 是否地图自动移动到路线
     */
    public boolean isAutoZoomToLeftRoute() {
        if (null != navigationer) {
            return navigationer.isAutoZoomToLeftRoute();
        }
        // Without a navigationer, auto zoom is reported as on.
        return true;
    }
}
