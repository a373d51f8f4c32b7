/*
 * Lets the user pick a carpool start station. The route component is created disabled, and a
 * marker click, or a view click that updates a marker, runs selectStation. selectStation sets
 * chosen, picks a station, centers on it, moves the component's station icon, shows all station
 * bubbles, notifies params.stationListener, logs an event and refits. Map state changes clear
 * chosen, the bubbles and the sidebar so another selection can follow. attach reports readiness
 * through params.callback after its setup; release enables the component again and removes any
 * route curve.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.map.model.BezierCurve;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.RectOptions;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.travel.psnger.model.response.FlierPoolStationModel;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LocationUtils;
import com.didi.map.flow.utils.MapConstants;
import com.didi.map.flow.utils.MapUtils;
import com.didi.map.flow.widget.BubbleWidget;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择站点的会话组件
 */
public class StartPointSelectScene extends BaseConfirmScene {
    // 是否是刚选站点
    private boolean firstLoad;
    // 是否选中站点
    private boolean chosen;
    // 拼车路线
    private BezierCurve routeLine;

    /**
     * firstLoad starts true, so attach keeps the bubbles hidden and hides the sidebar; chosen
     * starts false so the first click selects.
     */
    StartPointSelectScene(MapView mapView, ConfirmParams params) {
        this.mapView = mapView;
        this.params = params;

        firstLoad = true;
        chosen = false;
    }

    /**
     * 初始化组件展示和区域
     *
     * @param factory 组件工厂
     */
    @Override
    void attach(ComponentFactory2 factory) {
        component = factory.create(params.routeInfo, mapView);
        // The component is disabled before init and re-enabled only in release, so it stays
        // disabled for as long as this scene holds it; rebind disables its new component the same
        // way.
        component.setEnabled(false);
        component.init();
        // Every marker click leads to selectStation, which ignores the click while a selection is
        // active.
        component.addMarkerClickListener(new Map.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker mapMarker) {
                selectStation();
                return false;
            }
        });

        bubbleWidget = new BubbleWidget(mapView.getContext(), mapView);
        bubbleWidget.clear();
        // On the first load the bubbles stay hidden and the sidebar is hidden. On a later load the
        // bubbles are shown and the map is centered.
        if (!firstLoad) {
            bubbleWidget.show(params.stations, true, getBubbleOffset());
        }

        if (!firstLoad) {
            centerOn(null);
        } else if (null != sidebar) {
            sidebar.hide();
        }

        // onReady fires only after the component and bubble widget are set up, so the caller can
        // use them from the callback on.
        if (null != params && null != params.callback) {
            params.callback.onReady();
        }
    }

    /**
     * 根据组件数据刷新展示和区域
     *
     * @param factory 组件工厂
     */
    @Override
    void rebind(ComponentFactory2 factory, ConfirmParams params) {
        // chosen, selectedStation and the bubble widget are kept. bubbleWidget is used below
        // without a null check, so attach must have run first.
        this.params = params;

        component = factory.create(params.routeInfo, mapView);
        component.setEnabled(false);
        component.init();
        component.addMarkerClickListener(new Map.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker mapMarker) {
                selectStation();
                return false;
            }
        });

        // Bubbles are redrawn from the new stations if this is not the first load or a station is
        // already chosen, so an active selection keeps its bubbles.
        if (!firstLoad || chosen) {
            bubbleWidget.clear();
            bubbleWidget.show(params.stations, true, getBubbleOffset());
        }
        centerOn(new LatLng(params.routeInfo.startPoi.lat, params.routeInfo.startPoi.lng));
    }

    /**
     * 释放地图资源
     */
    @Override
    protected void release() {
        // After the base release, the component is enabled again, undoing the setEnabled(false)
        // from attach and rebind, and the route curve is removed.
        super.release();

        if (null != component) {
            component.setEnabled(true);
        }
        // 清除轨迹
        clearRoute();
    }

    /**
     * 处理视图点击
     *
     * @param view 被点击的视图
     */
    @Override
    boolean onViewClick(View view) {
        boolean onClick = false;

        if (null != component) {
            // Unlike the confirm scene, a plain view click here can also select: a marker update
            // runs selectStation, and padding changes are ignored.
            onClick = component.dispatchViewClick(view, new Map.MarkerStateListener() {
                @Override
                public void onMarkerUpdated(MapMarker marker) {
                    selectStation();
                }

                @Override
                public void onPaddingChanged(int left, int top, int right, int bottom) {
                }
            });
        }
        return onClick;
    }

    /**
     * 处理视图点击并通知监听
     *
     * @param view          被点击的视图
     * @param stateListener 监听
     */
    @Override
    boolean handleViewClick(final View view, final Map.MarkerStateListener stateListener) {
        boolean onClick = false;

        if (null != component) {
            // Each callback goes to the caller first, then a marker update selects, so the caller
            // sees the marker before the bubbles and camera change.
            onClick = component.dispatchViewClick(view, new Map.MarkerStateListener() {
                @Override
                public void onMarkerUpdated(MapMarker marker) {
                    if (null != stateListener) {
                        stateListener.onMarkerUpdated(marker);
                    }

                    selectStation();
                }

                @Override
                public void onPaddingChanged(int left, int top, int right, int bottom) {
                    if (null != stateListener) {
                        stateListener.onPaddingChanged(left, top, right, bottom);
                    }
                }
            });
        }
        return onClick;
    }

    /**
     * 点击事件
     *
     * @param view     被点击的视图
     * @param listener 监听
     */
    @Override
    boolean dispatchMarkerClick(View view, Map.MarkerClickListener listener) {
        return super.dispatchMarkerClick(view, listener);
    }

    /**
     * 获取选中的站点
     *
     * @return true 是，false 否
     */
    @Override
    protected boolean isChosen() {
        return chosen;
    }

    /**
     * 地图状态改变
     *
     * @param padding 内边距
     */
    @Override
    void onMapStateChanged(Padding2 padding) {
        // Resetting chosen clears the bubbles, hides the sidebar and puts station markers back
        // into the fit. selectedStation is kept, so the next selection reuses it.
        if (chosen) {
            chosen = false;

            if (null != bubbleWidget) {
                bubbleWidget.clear();
            }

            if (null != sidebar) {
                sidebar.hide();
            }
        }
        updateOverlays(false, padding, MapUtils.normalizePadding(mapView.getContext(), padding));
    }

    /**
     * 重新拉伸内容区域
     *
     * @param padding 内边距
     */
    private void refreshOverlays(Padding2 padding) {
        // Lets selectStation refit with the padding stored in the base class, without animation.
        updateOverlays(false, padding, MapUtils.normalizePadding(mapView.getContext(), padding));
    }

    /**
     * 更新内容区域
     *
     * @param animate 是否需要动画
     * @param padding 地图展示区域
     * @param realPadding 真实可展示区域
     */
    @Override
    protected void updateOverlays(boolean animate, Padding2 padding, Padding2 realPadding) {
        // animate and realPadding reach only the base class, and the fit below normalizes padding
        // on its own. component is read unchecked, so attach or rebind must come first.
        super.updateOverlays(animate, padding, realPadding);
        List<MapElement> overlays = new ArrayList<>();

        overlays.addAll(component.getMarkers());
        // Station markers are fitted only until a station is chosen.
        if (!chosen) {
            overlays.addAll(component.getStationMarkers());
        }

        // 当前位置
        LatLng location = LocationUtils.getLastLocation(mapView.getContext().getApplicationContext());
        if (null != location) {
            // The location marker counts only within MapConstants.nearbyRadius() of the start
            // point; startPoi must be non-null whenever a location is known.
            double length = MapUtils.distanceMeters(location, new LatLng(params.routeInfo.startPoi.lat, params.routeInfo.startPoi.lng));
            if (length < MapConstants.nearbyRadius()) {
                if (null != mapView && null != mapView.getMap()) {
                    ArrayList<MapElement> elements = mapView.getMap()
                            .getElementsByTag("map_location_tag");

                    if (null != elements && !elements.isEmpty()) {
                        overlays.addAll(elements);
                    }
                }
            }
        }

        if (null != bubbleWidget) {
            // This list is empty until selectStation shows bubbles.
            overlays.addAll(bubbleWidget.getBubbles());
        }
        BestViewUtil.fitMarkers(mapView.getMap(), false, overlays, padding,
                MapUtils.normalizePadding(mapView.getContext(), padding));
    }

    /**
     * 选中站点
     */
    private void selectStation() {
        // The guard makes repeated clicks harmless until onMapStateChanged clears the flag.
        if (chosen) return;
        chosen = true;

        // With no stations, chosen is still set, so station markers drop out of the fit and
        // nothing else happens.
        if (CollectionUtils.isEmpty(params.stations)) {
            refreshOverlays(padding);
            return;
        }

        // 确定选中站点
        if (null == selectedStation) {
            // An existing selectedStation wins. Otherwise a station exactly at the start point is
            // used, and failing that the first station.
            selectedStation = findStationAtLocation();
            if (null == selectedStation) {
                selectedStation = params.stations.get(0);
            }
        }

        // 移动
        LatLng location = new LatLng(selectedStation.lat, selectedStation.lng);
        centerOn(location);

        // 更新图标
        RpcPoiBaseInfo target = new RpcPoiBaseInfo();
        target.address = selectedStation.address;
        target.displayname = selectedStation.name;
        target.lat = location.latitude;
        target.lng = location.longitude;
        component.updateStation(target, params.routeInfo.routeType);

        // 显示内容区
        if (null != bubbleWidget) {
            bubbleWidget.clear();
            // Bubbles are shown for all stations; findSelectedMarker then picks the selected one
            // by position.
            bubbleWidget.show(params.stations, true, getBubbleOffset());

            // Fire Callback
            if (!CollectionUtils.isEmpty(bubbleWidget.getBubbles()) && null != params.stationListener) {
                MapMarker selectStation = findSelectedMarker();
                params.stationListener.onStationSelected(selectStation, selectedStation);
            }
        }
        // The event carries the selected station's poiId as pid.
        java.util.Map<String, Object> props = new HashMap<>();
        props.put("pid", selectedStation.poiId);
        Omega.trackEvent("carpool_startpoint_bubble_ck", props);

        // The refit runs last so that it sees chosen and the new bubbles.
        refreshOverlays(padding);
    }

    /**
     * 查找在选中的站点
     *
     * @return 站点信息
     */
    public MapMarker findSelectedMarker() {

        // Requires a non-empty bubble list of MapMarkers, or get(0) or a cast fails. With no exact
        // coordinate match the first bubble is returned; with several, the last one.
        MapMarker selected = (MapMarker) bubbleWidget.getBubbles().get(0);
        for (MapElement element : bubbleWidget.getBubbles()) {
            MapMarker marker = (MapMarker) element;

            if (0 == Double.compare(marker.getPosition().latitude, selectedStation.lat)
                    && 0 == Double.compare(marker.getPosition().longitude, selectedStation.lng)) {

                selected = marker;
            }
        }

        return selected;
    }

    /**
     * 查找站点信息
     *
     * @return 站点信息
     */
    public FlierPoolStationModel findStationAtLocation() {
        FlierPoolStationModel findSelected = null;

        // Only exact coordinate equality matches, so a station 0.000001 degrees away is skipped.
        // The last match wins, and null means no station sits at the start point.
        for (FlierPoolStationModel station : params.stations) {
            if (0 == Double.compare(station.lat, params.routeInfo.startPoi.lat)
                    && 0 == Double.compare(station.lng, params.routeInfo.startPoi.lng)) {

                findSelected = station;
            }
        }

        return findSelected;
    }

    /**
     * 绘制路线
     */
    private void drawRoute() {
        // The old curve is cleared first, so repeated calls leave one route.
        clearRoute();

        float width = MapConstants.getRouteLineWidth();
        LatLng start = null;
        LatLng end = null;
        if (null != params && null != params.routeInfo) {

            RpcPoiBaseInfo origin = params.routeInfo.startPoi;
            RpcPoiBaseInfo destination = params.routeInfo.endPoi;

            if (null != origin) {
                start = new LatLng(origin.lat, origin.lng);
            }

            if (null != destination) {
                end = new LatLng(destination.lat, destination.lng);
            }
        }

        // 设置 Polyline
        if (null == start || null == end) {
            return;
        }

        // The curve spans start (south-west) to end (north-east), with height from the configured
        // line width and width 12.
        RectOptions op = new RectOptions()
                .setFillColor(Color.parseColor("#46C284"))
                .setHeight(width)
                .setSouthWest(start)
                .setNorthEast(end)
                .setWidth(12);

        if (null != mapView && null != mapView.getMap()) {
            routeLine = mapView.getMap().addBezierCurve(op);

            // Progress animates from 0 to 1 over 1200 ms. Each frame reads routeLine afresh, so
            // the animation follows whatever curve the field holds.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
            valueAnimator.setDuration(1200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (null != routeLine) {
                        routeLine.setProgress(((Float) animation.getAnimatedValue()).floatValue());
                    }
                }
            });
            valueAnimator.start();
        }

    }

    /**
     * 清理路线
     */
    private void clearRoute() {
        // With no curve, view or map, nothing is removed and the method returns.
        if (null == routeLine || null == mapView) {
            return;
        }

        Map map = mapView.getMap();
        if (null == map) {
            return;
        }

        map.remove(routeLine);
    }
}
