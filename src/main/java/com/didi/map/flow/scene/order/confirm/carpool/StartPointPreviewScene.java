/*
 * Previews every carpool station without a selection step. attach and rebind build the route
 * component, show all station bubbles at once and center the map. Clicks are only handed to the
 * component. Each map state change refits the camera over the route markers, a nearby location
 * marker, the sidebar elements and the bubbles; the component's station markers are not part of
 * this fit.
 */
package com.didi.map.flow.scene.order.confirm.carpool;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding2;
import com.didi.map.flow.component.ComponentFactory2;
import com.didi.map.flow.utils.BestViewUtil;
import com.didi.map.flow.utils.LocationUtils;
import com.didi.map.flow.utils.MapConstants;
import com.didi.map.flow.utils.MapUtils;
import com.didi.map.flow.widget.BubbleWidget;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览站点的会话组件
 */
public class StartPointPreviewScene extends BaseConfirmScene {

    StartPointPreviewScene(MapView mapView, ConfirmParams params) {
        this.mapView = mapView;
        this.params = params;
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

        bubbleWidget = new BubbleWidget(mapView.getContext(), mapView);
        bubbleWidget.clear();
        // Bubbles are shown immediately here, unlike in the selection scenes. attach passes null
        // to centerOn, while rebind passes the start point.
        bubbleWidget.show(params.stations, true, getBubbleOffset());

        centerOn(null);
    }

    /**
     * 根据组件数据刷新展示和区域
     *
     * @param factory 组件工厂
     */
    @Override
    void rebind(ComponentFactory2 factory, ConfirmParams params) {
        this.params = params;

        component = factory.create(params.routeInfo, mapView);
        component.init();

        // rebind reuses the widget created in attach, so attach has to run first.
        bubbleWidget.clear();
        bubbleWidget.show(params.stations, true, getBubbleOffset());
        centerOn(new LatLng(params.routeInfo.startPoi.lat, params.routeInfo.startPoi.lng));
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
            // The caller's listener reaches the component unchanged; this scene adds no reaction
            // of its own to marker updates.
            onClick = component.dispatchViewClick(view, stateListener);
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
     * 地图状态改变
     *
     * @param padding 内边距
     */
    @Override
    void onMapStateChanged(Padding2 padding) {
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
        super.updateOverlays(animate, padding, realPadding);
        List<MapElement> overlays = new ArrayList<>();

        overlays.addAll(component.getMarkers());

        // startPoi must be non-null here, because it is read whenever the map exists.
        if (null != mapView && null != mapView.getMap()) {
            // 当前位置
            LatLng location = LocationUtils.getLastLocation(mapView.getContext().getApplicationContext());
            LatLng point = new LatLng(params.routeInfo.startPoi.lat, params.routeInfo.startPoi.lng);
            if (null != location) {
                double length = MapUtils.distanceMeters(location, point);
                // Only a location within MapConstants.nearbyRadius() of the start point joins the
                // fit, so a distant user does not stretch the view.
                if (length < MapConstants.nearbyRadius()) {
                    ArrayList<MapElement> elements = mapView.getMap()
                            .getElementsByTag("map_location_tag");

                    if (null != elements && !elements.isEmpty()) {
                        overlays.addAll(elements);
                    }
                }
            }
        }

        if (null != sidebar) {
            // Sidebar elements are fitted together with the markers in this scene only.
            List<MapElement> sidebarOverlay = sidebar.getElements();
            if (null != sidebarOverlay && !CollectionUtil.isEmpty(sidebarOverlay)) {
                overlays.addAll(sidebarOverlay);
            }
        }

        if (null != bubbleWidget) {
            overlays.addAll(bubbleWidget.getBubbles());
        }
        // animate and realPadding reach only the base class; this fit uses padding normalized
        // again here and no animation.
        BestViewUtil.fitMarkers(mapView.getMap(), false, overlays, padding,
                MapUtils.normalizePadding(mapView.getContext(), padding));
    }
}
