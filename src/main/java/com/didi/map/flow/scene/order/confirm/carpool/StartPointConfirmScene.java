/*
 * Shows the carpool start point after a station is in play. The factory builds a route component,
 * and a marker click, or a view click that updates a marker, runs selectStation. selectStation
 * sets the chosen flag and picks a station. It then centers on that station, moves the component's
 * station icon, shows every station bubble, notifies params.stationListener, logs an event and
 * refits the map. Each map state change clears chosen, the bubbles and the sidebar, so a later
 * click can select again; updateOverlays builds the camera fit differently depending on chosen.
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
 * 已选站点的会话组件
 */
public class StartPointConfirmScene extends BaseConfirmScene {
    // 是否是刚选站点
    private boolean firstLoad;
    // 是否选中站点
    private boolean chosen;
    // 拼车路线
    private BezierCurve routeLine;

    /**
     * chosen starts false so the first marker click gets past the guard in selectStation.
     */
    StartPointConfirmScene(MapView mapView, ConfirmParams params) {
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
        component.init();
        // Every marker click on this component leads to selectStation, which ignores the click
        // while a selection is active.
        component.addMarkerClickListener(new Map.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker mapMarker) {
                selectStation();
                return false;
            }
        });

        // The widget starts empty and only selectStation fills it; rebind reuses this same widget,
        // so attach has to run before rebind.
        bubbleWidget = new BubbleWidget(mapView.getContext(), mapView);
        bubbleWidget.clear();
    }

    /**
     * 根据组件数据刷新展示和区域
     *
     * @param factory 组件工厂
     */
    @Override
    void rebind(ComponentFactory2 factory, ConfirmParams params) {
        // Only params and the component are replaced; chosen, selectedStation and the bubble
        // widget are kept, so a selection made before the rebind stays in effect.
        this.params = params;

        component = factory.create(params.routeInfo, mapView);
        component.init();
        // The new component needs its own listener, because the one added in attach belongs to the
        // component being replaced.
        component.addMarkerClickListener(new Map.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker mapMarker) {
                selectStation();
                return false;
            }
        });
    }

    /**
     * 释放地图资源
     */
    @Override
    protected void release() {
        super.release();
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
            // With no state listener, a click on this path only updates the component and does not
            // start a selection.
            onClick = component.dispatchViewClick(view, (Map.MarkerStateListener) null);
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
            // The wrapper forwards each callback to the caller first and then selects on a marker
            // update, so the caller sees the updated marker before the bubbles and camera change.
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
        // Leaving the chosen state undoes what a selection showed: bubbles are cleared, the
        // sidebar is hidden, and the refit below includes station markers again. selectedStation
        // is kept, so the next selection goes back to the same station.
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
        // Lets selectStation refit with the padding stored in the base class, always without
        // animation.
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
        // The base class gets all three arguments. The fit below normalizes padding again on its
        // own, so animate and realPadding reach only the base class.
        super.updateOverlays(animate, padding, realPadding);
        List<MapElement> overlays = new ArrayList<>();

        // component is read without a null check, so attach or rebind must have run before any
        // refit.
        overlays.addAll(component.getMarkers());
        // Station markers are fitted only while nothing is chosen; after a selection the fit
        // covers the bubbles instead.
        if (!chosen) {
            overlays.addAll(component.getStationMarkers());
        }

        // 当前位置
        LatLng location = LocationUtils.getLastLocation(mapView.getContext().getApplicationContext());
        if (null != location) {
            // The location marker joins the fit only when the last known location lies within
            // MapConstants.nearbyRadius() of the start point, so a distant user does not widen the
            // view; startPoi must be non-null whenever a location is known.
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
            // The bubble list stays empty until selectStation shows the bubbles, so before a
            // selection it adds nothing to the fit.
            overlays.addAll(bubbleWidget.getBubbles());
        }

        BestViewUtil.fitMarkers(mapView.getMap(), false, overlays, padding,
                MapUtils.normalizePadding(mapView.getContext(), padding));
    }

    /**
     * 选中站点
     */
    private void selectStation() {
        // Once a station is chosen, later clicks do nothing until onMapStateChanged resets the
        // flag.
        if (chosen) return;
        chosen = true;

        // With no stations, chosen still becomes true, so station markers leave the fit; no
        // bubbles, callback or event follow.
        if (CollectionUtils.isEmpty(params.stations)) {
            refreshOverlays(padding);
            return;
        }

        // 确定选中站点
        if (null == selectedStation) {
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
            // Bubbles are shown for all stations, not only the selected one; the selected bubble
            // is then found by position.
            bubbleWidget.show(params.stations, true, getBubbleOffset());

            // Fire Callback
            if (!CollectionUtils.isEmpty(bubbleWidget.getBubbles()) && null != params.stationListener) {
                MapMarker selectStation = findSelectedMarker();
                params.stationListener.onStationSelected(selectStation, selectedStation);
            }
        }
        // The event carries the selected station's poiId under the key pid.
        java.util.Map<String, Object> props = new HashMap<>();
        props.put("pid", selectedStation.poiId);
        Omega.trackEvent("carpool_startpoint_bubble_ck", props);

        // The refit comes last so that it sees chosen set and the new bubbles.
        refreshOverlays(padding);
    }

    /**
     * 查找在选中的站点
     *
     * @return 站点信息
     */
    public MapMarker findSelectedMarker() {

        // At least one bubble must exist, or get(0) throws, and each bubble must be a MapMarker
        // for the casts. When no bubble lies exactly at selectedStation's coordinates, the first
        // bubble is returned; with several exact matches, the last one wins.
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

        // Double.compare counts only exact equality, so a station 0.000001 degrees off the start
        // point does not match. The last matching station wins, and null is returned when none
        // match.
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
        // Any earlier curve is removed first, so repeated calls leave a single route on the map.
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

        // The curve runs from start as the south-west corner to end as the north-east corner. Its
        // height comes from the configured route line width, and its width is fixed at 12.
        RectOptions op = new RectOptions()
                .setFillColor(Color.parseColor("#46C284"))
                .setHeight(width)
                .setSouthWest(start)
                .setNorthEast(end)
                .setWidth(12);

        if (null != mapView && null != mapView.getMap()) {
            routeLine = mapView.getMap().addBezierCurve(op);

            // The curve grows from progress 0 to 1 over 1200 ms. The listener reads routeLine on
            // each frame, so it animates whatever curve the field holds at that moment.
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
        // With no curve, view or map there is nothing to remove, so the method returns without
        // acting.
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
