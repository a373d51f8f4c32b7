/*
 * Declares what BaseSctxPresenter may ask of the sync-trip map view: map padding and info windows,
 * the car icon and order properties, route input as points or raw bytes, reading back the route
 * marker and progress figures, and lifecycle hooks for the sync. The listener type taken by
 * setRouteListener is nested in SctxViewImpl, so this interface depends on that class.
 */
package com.didi.es.comp.sctx.view;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.component.core.IView;
import com.didi.es.comp.sctx.model.SctxProperties;
import com.didi.es.comp.sctx.presenter.BaseSctxPresenter;

import java.util.List;

public interface SctxView extends IView<BaseSctxPresenter> {

    void hideInfoWindow();

    void setMapPadding(int left, int top, int right, int bottom);

    void setInfoWindowAdapter(Map.InfoWindowAdapter adapt);

    void setCarIcon(BitmapDescriptor icon);

    void setOrderInfo(SctxProperties properties);

    /**
     * 设置路线规划结束监听器
     */
    void setRouteListener(SctxViewImpl.RouteComingListener listener);

    void setRoutePoints(List<LatLng> points);

    void setRouteData(byte[] data);

    byte[] getRouteData();

    void clearRoute();

    /**
     * 获取路线对应的map marker
     */
    MapMarker getRoute();

    long getStartTime();

    int getRouteDistance();

    int getRouteDuration();

    void startSyncTrip();

    void stopSyncTrip();

    void pauseSyncTrip();

    void resumeSyncTrip();

    /**
     * 页面销毁
     */
    void destroySyncTrip();
}
