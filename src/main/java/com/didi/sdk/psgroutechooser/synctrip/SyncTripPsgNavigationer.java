/*
 * Drives the passenger route overlay. It turns MRoute data and driver locations into the types
 * passengerController accepts, and decides when to draw, place the car and zoom. setRouteData
 * converts the routes into one current route plus alternates; showNaviOverlay then draws them, or
 * only the car when there is no current route. Display settings, margins and the car bitmap are
 * cached in fields so addNaviOverlay can push them again whenever l() reports false.
 * onLocationChanged either shows a fallback car position or forwards the fix, then calls
 * zoomToRouteOrCenter. A gesture listener switches automatic zooming off on touch, and only forced
 * zooms ignore that flag.
 */
package com.didi.sdk.psgroutechooser.synctrip;

import android.content.Context;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.hawaii.k;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.travel.d;
import com.didi.map.travel.f;
import com.didi.navi.outer.b_2;
import com.didi.navi.outer.navigation.e;
import com.didi.navi.outer.navigation.h;
import com.didi.navi.outer.navigation.i;
import com.didi.navi.outer.navigation.l;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.MRouteNameItem;
import com.didi.sdk.psgroutechooser.bean.route.MRouteTrafficItem;
import com.didi.sdk.psgroutechooser.bean.route.MTollGateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘客地图相关的功能，只要在乘客端才用到
 */
public class SyncTripPsgNavigationer {

    private Context mContext;

    /**
     * Receives every drawing, route and location call this class makes.
     */
    private com.didi.map.travel.c passengerController;

    private MapView mapView = null;

    /**
     * The first converted route from the last setRouteData call; null when that call converted
     * none.
     */
    private l routeCurrrent = null;

    private boolean boSmoothCar = false;

    private boolean boUseDefaultRes = true;

    /**
     * Cached so addNaviOverlay can reapply it; setNavOverlayVisible forwards only real changes.
     */
    private boolean boShowNaviOverlay = true;// 默认显示

    /**
     * Kept so addNaviOverlay can reapply them. boHasSetMargin records whether they were ever set,
     * so the default zeros are never pushed.
     */
    private int iMarginLeft = 0;
    private int iMarginRight = 0;
    private int iMarginTop = 0;
    private int iMarginBom = 0;
    private boolean boAddStartEndPoint = false;// 默认不显示

    private boolean boHasSetMargin = false;

    /**
     * Screen-center proportions used by startNavi and stopNavi when e.i is not 2. fDefaultRate
     * also serves as the threshold in isNeedZoomToLeftRoute.
     */
    private static final float fNaviRate_x = 0.5f;
    private static final float fNaviRate_y = 0.75f;
    private static final float fNaviRate2D_x = 0.5f;
    private static final float fNaviRate2D_y = 0.5f;
    private static final float fDefaultRate = 0.5f;

    /**
     * Evaluated once at construction, so later changes to the static e.i do not change it.
     */
    private boolean boIs3D = (e.i == 1);
    /**
     * On by default. When off, showNaviOverlay only hands the routes to passengerController.
     */
    private boolean boShowNavigationOverlay = true;
    /**
     * Kept so showNaviOverlay can reapply it after adding the overlay.
     */
    private BitmapDescriptor mBitmapVehicle = null;

    /**
     * Zoom targets saved by setPointsElementsForZoom or zoomToLeftNaviRoute. Later automatic zooms
     * reuse them, and moveToCarPosition reuses the points.
     */
    private List<LatLng> mOutPoints = null;
    private List<MapElement> mOutElements = null;
    /**
     * Volatile because the gesture callback writes it while the zoom logic reads it. Non-forced
     * zooms run only while it is true.
     */
    private volatile boolean isAutoZoom2LeftRoute = true;

    /**
     * Every converted route after the first; an empty list, not null, once setRouteData has run
     * with no routes.
     */
    private List<l> mHawaiiSDKRoutes = null;

    /**
     * Package-private, so only classes in this package can build it.
     */
    SyncTripPsgNavigationer(Context context) {
        mContext = context;
        // 设置初始化
        k.a(mContext.getApplicationContext());
        h.p = mContext.getApplicationContext();
        passengerController = b_2.a(mContext);
        passengerController.h(true);
    }

    /**
     * 设置地图
     */
    public void setMapView(MapView view) {
        passengerController.a(view);
        mapView = view;
    }

    /**
     * 开始导航
     */
    public boolean startNavi() {
        // The screen center moves only when e.i is not 2. The 3D flag then picks 0.5/0.75 or
        // 0.5/0.5 of the screen.
        if (mapView != null && mapView.getMap() != null) {
            if (e.i != 2) {
                if (boIs3D) {
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y, false);
                } else {
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y, false);
                }
            }
        }
        passengerController.e();
        // Always returns true.
        return true;
    }

    /**
     * 停止导航
     */
    public void stopNavi() {
        // Puts the screen center back to the middle, again only when e.i is not 2.
        if (null != mapView && e.i != 2) {
            DidiMap map = mapView.getMap();
            if (null != map) {
                map.setMapScreenCenterProportion(fDefaultRate, fDefaultRate, false);
            }
        }
        passengerController.g();
    }

    public void addMapGestureForZoom() {
        // mapView must already be set. Adding and removing the same listener instance lets
        // removeMapGestureForZoom undo this call.
        DidiMap didiMap = mapView.getMap();
        if (null != didiMap) {
            didiMap.addMapGestureListener(mGestureListener);
        }
    }

    public void removeMapGestureForZoom() {
        DidiMap didiMap = mapView.getMap();
        if (null != didiMap) {
            didiMap.removeMapGestureListener(mGestureListener);
        }
    }

    // 路线信息，必须设置
    public boolean setRouteData(List<MRoute> mRoutes, boolean boShowNaviOverlay) {
        // Null entries in mRoutes are skipped, so the first non-null route becomes the current
        // one. A null or empty list leaves no current route and an empty alternate list.
        List<l> list = new ArrayList<>();
        if (mRoutes != null && mRoutes.size() > 0) {
            for (MRoute mRoute : mRoutes) {
                if (mRoute != null) {
                    d route = new d();// 每条线路的数据
                    ArrayList<LatLng> listRoutePointsSimple = new ArrayList<>();
                    // Null points are dropped; a route without points still gets an empty list.
                    if (null != mRoute.routePoints) {
                        for (com.didi.common.map.model.LatLng item : mRoute.routePoints) {
                            if (item != null) {
                                LatLng routePointsSimple = new LatLng(item.latitude, item.longitude);
                                listRoutePointsSimple.add(routePointsSimple);
                            }
                        }
                    }

                    ArrayList<f> listTrafficItems = new ArrayList<>();
                    List<MRouteTrafficItem> mRouteTrafficItems = mRoute.routeTrafficItems;
                    if (mRouteTrafficItems != null && !mRouteTrafficItems.isEmpty()) {
                        for (MRouteTrafficItem item : mRouteTrafficItems) {
                            f trafficItem = new f();
                            if (item != null) {
                                trafficItem.a = item.sourceStatus;
                                trafficItem.b = item.startIndex;
                                trafficItem.c = item.endIndex;
                                // A non-null traffic item must have non-null start and end points,
                                // or this throws. Null items are discarded.
                                trafficItem.d = new LatLng(item.startPoint.latitude, item.startPoint.longitude);
                                trafficItem.e = new LatLng(item.endPoint.latitude, item.endPoint.longitude);
                                listTrafficItems.add(trafficItem);
                            }
                        }
                    }

                    ArrayList<RouteSectionWithName> listRouteNameItems = new ArrayList<>();
                    List<MRouteNameItem> mRouteNameItems = mRoute.routeNameItems;
                    if (mRouteNameItems != null && !mRouteNameItems.isEmpty()) {
                        for (MRouteNameItem item : mRouteNameItems) {
                            RouteSectionWithName routeNameItem = new RouteSectionWithName();
                            if (null != item) {
                                // routeName must be non-null; the name is stored as bytes in the
                                // platform default charset.
                                routeNameItem.roadName = item.routeName.getBytes();
                                routeNameItem.startNum = item.startIndex;
                                routeNameItem.endNum = item.endIndex;
                                listRouteNameItems.add(routeNameItem);
                            }
                        }
                    }

                    ArrayList<LatLng> listTollGateInfos = new ArrayList<>();
                    ArrayList<Long> listMotorwayCharges = new ArrayList<Long>();
                    if (mRoute.routeFeature != null) {
                        // The charge list has exactly one element when routeFeature exists, and is
                        // empty otherwise.
                        listMotorwayCharges.add(mRoute.routeFeature.motorwayCharge);
                        List<MTollGateInfo> listMTollGateInfos = mRoute.routeFeature.tollGateInfos;
                        if (null != listMTollGateInfos && !listMTollGateInfos.isEmpty()) {
                            for (MTollGateInfo item : listMTollGateInfos) {
                                if (null != item) {
                                    // Toll gates without a position are skipped.
                                    if (null != item.tollGatePosition) {
                                        LatLng tollGate = new LatLng(item.tollGatePosition.latitude, item.tollGatePosition.longitude);
                                        listTollGateInfos.add(tollGate);
                                    }
                                }
                            }
                        }
                    }

                    route.b = listRoutePointsSimple;
                    // The numeric route ID is stored as its decimal string; for example, 42
                    // becomes "42".
                    route.c = Long.toString(mRoute.routeId);
                    route.d = mRoute.sourceEta;
                    route.e = listTrafficItems;
                    route.i = listMotorwayCharges;
                    route.f = listRouteNameItems;
                    route.g = listTollGateInfos;

                    // Each built d is handed to passengerController.a, and the resulting l objects
                    // keep the input order.
                    list.add(passengerController.a(route));
                }
            }
        }

        // 第一条为当前路线，其余为备选路线
        routeCurrrent = list.isEmpty() ? null : list.remove(0);
        // For example, three non-null routes make the first one current and leave a two-element
        // alternate list.
        mHawaiiSDKRoutes = list;
        // This parameter hides the field of the same name. It only decides whether this method
        // draws and starts navigation itself.
        if (boShowNaviOverlay) {
            showNaviOverlay(false);
            startNavi();
        }
        // Returns true on every path, including empty input.
        return true;
    }

    public LatLng getRouteDestPoint() {
        if (routeCurrrent != null && routeCurrrent.J() != null && routeCurrrent.J().size() > 0) {
            // The last point of the current route's J() list, or null when there is no route or
            // the list is empty.
            return routeCurrrent.J().get(routeCurrrent.J().size() - 1);
        }
        return null;
    }

    // 气泡，用户，其他端车辆
    public void setUseDefaultRes(boolean value) {
        // Unchanged values are not forwarded.
        if (value == boUseDefaultRes) {
            return;
        }
        boUseDefaultRes = value;
        passengerController.d(boUseDefaultRes);
    }

    public void setCarSmoothEnable(boolean enable) {
        boSmoothCar = enable;
        // Forwarded every time, even when unchanged.
        passengerController.e(boSmoothCar);
    }

    public void setNavOverlayVisible(boolean value) {
        if (boShowNaviOverlay == value) {
            return;
        }
        boShowNaviOverlay = value;
        passengerController.f(boShowNaviOverlay);
    }

    /**
     * 地图上显示的默认车辆的坐标
     */
    private LatLng carDefaultPosition;

    /**
     * 设置初始的车辆默认坐标，在showNaviOverlay之前，设置不居中
     */
    public void setOrderStartPosition(LatLng position) {
        // Stored for showNaviOverlay. It is drawn at once, with radius 0, only if l() is true,
        // there is no current route and mapView is set.
        carDefaultPosition = position;
        if (passengerController.l() && routeCurrrent == null && mapView != null && carDefaultPosition != null) {
            showDefaultPosition(carDefaultPosition, 0.0f);
        }
    }

    // 显示，隐藏
    public void showNaviOverlay(boolean add) {
        // With the overlay disabled, the routes still reach passengerController, but nothing is
        // added, placed or zoomed.
        if (!boShowNavigationOverlay) {
            passengerController.a(routeCurrrent, mHawaiiSDKRoutes);
            return;
        }

        // Adds the overlay when l() reports false and reapplies the saved car bitmap to it.
        if (!passengerController.l()) {
            addNaviOverlay();
            if (mBitmapVehicle != null) {
                passengerController.a(mBitmapVehicle);
            }
        }
        if (mapView == null) {
            return;
        }
        // 当没有路线时,显示在当前位置,否则缩放到全局
        if (routeCurrrent == null) {
            // Without a current route, the car goes to the default position if one is set,
            // otherwise to the last stored location with its s() value as radius. No zoom follows.
            if (carDefaultPosition != null) {
                showDefaultPosition(carDefaultPosition, 0.0f);
            } else if (location != null) {
                showDefaultPosition(new LatLng(location.m(), location.n()), location.s());
            }
            return;
        }

        passengerController.a(routeCurrrent, mHawaiiSDKRoutes);

        try {
            // Exceptions from this call are printed and ignored, so the zoom and h(true) below
            // still run.
            passengerController.a(mapView.getMap(), add);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 更新路线,缩放到路线
        zoomToLeftNaviRoute(mOutPoints, mOutElements);
        passengerController.h(true);

    }

    /**
     * 得到当前路线的ID
     */
    public long getCurrentRouteId() {
        return passengerController.i();
    }

    public void zoomToLeftNaviRoute(List<LatLng> routes, List<MapElement> elements) {
        // Saves the targets before zooming so later automatic zooms reuse them.
        mOutPoints = routes;
        mOutElements = elements;
        passengerController.a(routes, elements);
    }

    public void setPointsElementsForZoom(List<LatLng> routes, List<MapElement> elements) {
        mOutPoints = routes;
        // Only saves them; the next zoomToRouteOrCenter or showNaviOverlay uses them.
        mOutElements = elements;
    }

    public void moveToCarPosition() {
        // Uses only the saved points, which are null after the controller's zoomToNaviRoute.
        passengerController.b(mOutPoints);
    }

    public void removeNavigationOverlay() {
        passengerController.t();
    }

    public void setMarkerOverlayVisible(boolean value) {
        boAddStartEndPoint = value;
        passengerController.i(boAddStartEndPoint);
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        iMarginLeft = left;
        iMarginRight = right;
        iMarginTop = top;
        iMarginBom = bottom;
        boHasSetMargin = true;
        // Forwarded now and also kept for addNaviOverlay.
        passengerController.a(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
    }

    public void setNavigationLineWidth(int width) {
        passengerController.b(width);
    }

    public LatLng getCarPosition() {
        return passengerController.v();
    }

    // 设置位置，路线，设置前设置位置
    /**
     * 保存最近一次的位置
     */
    private i location;

    public void onLocationChanged(i location, int errorCode, String errorInfo) {
        // Null updates are ignored.
        if (null == location) {
            return;
        }

        // Only when both y() and the location's w() are true is the fix forwarded and the stored
        // location cleared. In the other two cases it is stored and shown as the car position
        // instead.
        if (!passengerController.y()) {// 如果坐标没有设置，需要自己设置坐标
            addNaviOverlay();
            if (mapView != null) {
                this.location = location;
                showDefaultPosition(new LatLng(location.m(), location.n()), location.s());
                // Non-forced, so it respects the auto-zoom flag.
                handleZoomToRoute();
            }
        } else {
            if (location.w()) {
                // 需要将设置的坐标进行回收
                if (null != passengerController) {
                    passengerController.r();
                    // 设置真实的坐标
                    passengerController.onLocationChanged(location, errorCode, errorInfo);
                }
                handleZoomToRoute();
                // Cleared so showNaviOverlay stops falling back to this fix.
                this.location = null;
            } else {
                // 如果还没有，没有定位成功
                addNaviOverlay();

                if (mapView != null) {
                    this.location = location;
                    showDefaultPosition(new LatLng(location.m(), location.n()), location.s());
                }
                handleZoomToRoute();
            }
        }
    }

    private void showDefaultPosition(LatLng loc, float radius) {
        // Picks between two passengerController.a overloads depending on whether a car marker
        // exists yet: without one the map is passed in, with one the value 500 is passed instead.
        // mapView must be non-null.
        if (null == passengerController.w()) {
            passengerController.a(mapView.getMap(), loc, radius);
        } else {
            passengerController.a(loc, radius, 500);
        }
    }

    private void handleZoomToRoute() {
        zoomToRouteOrCenter(false);
    }

    public void zoomToRouteOrCenter(boolean forceZoom) {
        // Nothing happens unless the map exists and l() is true. forceZoom bypasses
        // isAutoZoom2LeftRoute, while a non-forced call needs both a trigger and the flag.
        if (null != mapView.getMap() && passengerController.l()) {

            // When q() is true, the camera follows the car through moveToCarPosition; otherwise it
            // zooms to the saved route points and elements.
            if (passengerController.q()) {

                // The triggers are: forced, a(getCarPosition()) returning true, or x() returning
                // true.
                if (forceZoom || passengerController.a(getCarPosition()) ||
                        // 或者去终点导航
                        passengerController.x()) {
                    if (forceZoom) {// 如果是强制就调用
                        moveToCarPosition();
                    } else if (isAutoZoom2LeftRoute) {
                        // 还是只显示坐标
                        moveToCarPosition();
                    }
                }
            } else {
                if (forceZoom || isNeedZoomToLeftRoute()) {
                    if (forceZoom) {
                        zoomToLeftNaviRoute(mOutPoints, mOutElements);
                    } else if (isAutoZoom2LeftRoute) {
                        zoomToLeftNaviRoute(mOutPoints, mOutElements);
                    }
                }
            }
        }
    }

    private boolean isNeedZoomToLeftRoute() {
        // x() being true wins before the l() check; l() being false returns false.
        if (passengerController.x()) {// 去终点导航的情况
            return true;
        }

        if (!passengerController.l()) {
            return false;
        }

        // For example, b returning 0.6 exceeds fDefaultRate of 0.5 and zooms; exactly 0.5 does
        // not.
        if (passengerController.b(mOutPoints, mOutElements) > fDefaultRate) {
            return true;
        }
        return false;
    }

    // 添加覆盖层
    private void addNaviOverlay() {
        // While l() is true, the cached settings are not pushed again.
        if (passengerController.l()) {
            return;
        }

        passengerController.m();

        // Each cached setting is pushed after m(), so values set before this point still take
        // effect now.
        passengerController.f(boShowNaviOverlay);
        passengerController.e(boSmoothCar);
        passengerController.d(boUseDefaultRes);
        passengerController.i(boAddStartEndPoint);
        passengerController.c(true);
        passengerController.k(boIs3D);
        // Margins are sent only if setNavigationLineMargin was ever called, so unset margins never
        // override passengerController's own.
        if (boHasSetMargin) {
            passengerController.a(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
        }
    }

    // 退出
    public void onDestroy() {
        // Removes the overlay, resets the screen center, then clears the routes. The controller's
        // destroy calls hide before this.
        removeNavigationOverlay();
        stopNavi();
        clearRoute();
    }

    /**
     * 清楚路线
     */
    public void clearRoute() {
        if (null != passengerController) {
            passengerController.k();
        }
    }

    /**
     * 是否显示导航覆盖层
     */
    public void setNavigationOverlayEnable(boolean boShow) {
        // Only a flag; it takes effect on the next showNaviOverlay call.
        boShowNavigationOverlay = boShow;
    }

    /**
     * 获取车辆的标注
     */
    public CarMarker getCarMarker() {
        return passengerController != null ? passengerController.w() : null;
    }

    /**
     * 设置车辆的标注
     */
    public void setCarMarkerBitmap(BitmapDescriptor b) {
        // Applied now and kept so showNaviOverlay can reapply it after adding the overlay.
        mBitmapVehicle = b;
        passengerController.a(b);
    }

    /**
     * onResume
     */
    public void onResume() {
        if (null != passengerController) {
            passengerController.n();
        }
    }

    /**
     * 手势
     */
    private MapGestureListener mGestureListener = new MapGestureListener() {

        @Override
        public void onMapStable() {
            // 地图稳定
        }

        // Any touch-down switches automatic zooming off until setAutoZoomToLeftRoute(true) runs,
        // for example through the controller's zoomToNaviRoute.
        @Override
        public boolean onDown(float arg0, float arg1) {
            // 用户手动滑动地图的回调
            updateAutoZoom();
            // Every callback returns false, so the map still handles the gesture itself.
            return false;
        }

        private void updateAutoZoom() {
            // Writes only while the flag is on.
            if (isAutoZoomToLeftRoute()) {
                setAutoZoomToLeftRoute(false);
            }
        }

        @Override
        public boolean onFling(float arg0, float arg1) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float arg0, float arg1) {
            return false;
        }

        @Override
        public boolean onLongPress(float arg0, float arg1) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float arg0, float arg1) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }
    };

    /**
     * set line click
     */
    public void setLineClickListener(DidiMap.PolylineClickListener listener) {
        if (null != passengerController) {
            passengerController.a(listener);
        }
    }


    /**
     * 高亮显示线路
     */
    public void chooseMultiRoute(String lineId) {
        if (null != passengerController) {
            passengerController.d(lineId);
        }
    }

    /**
     * 清除多路线
     */
    public void clearMultiRoute(List<String> lineIds) {
        if (null != passengerController) {
            passengerController.d(lineIds);
        }
    }

    public void setAutoZoomToLeftRoute(boolean autoZoomToLeftRoute) {
        // Read by zoomToRouteOrCenter to gate non-forced zooms.
        isAutoZoom2LeftRoute = autoZoomToLeftRoute;
    }

    public boolean isAutoZoomToLeftRoute() {
        return isAutoZoom2LeftRoute;
    }
}
