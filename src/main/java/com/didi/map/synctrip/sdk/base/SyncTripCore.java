package com.didi.map.synctrip.sdk.base;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.MapMarker;
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel;
import com.didi.map.synctrip.sdk.bean.SyncMarkerDataModel;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.routedata.Callback;
import com.didi.map.synctrip.sdk.routedata.ViewProvider;
import com.didi.map.synctrip.sdk.routedata.callback.OrderStageDelayedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRouteChangedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRoutePassPointInfoCallback;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;
import com.didi.map.synctrip.sdk.startpoint.StartPointProvider;

/**
 * 同图的核心（单路线的 TravelController 或多路线的 SyncTripController）：SyncTripManager 通过它转发订单、
 * 路线数据、推送、图标、边距与生命周期。
 */
public interface SyncTripCore extends SyncLifecycleListener {

    void setSyncMarkerDataModel(SyncMarkerDataModel syncMarkerDataModel);

    void setSyncTripOrderProperty(SyncTripOrderProperty orderProperty);

    void setRouteDataCallback(Callback callback);

    void setViewProvider(ViewProvider viewProvider);

    void setPushAbilityProvider(IPushAbilityProvider pushAbilityProvider);

    void onReceivePushData(byte[] data);

    void onReceivePushMessage(SyncTripPushMessage pushMessage);

    void setOrderStageDelayedCallback(OrderStageDelayedCallback callback);

    void setCarMarkerBitmap(BitmapDescriptor bitmap);

    MapMarker getCarMarker();

    MapMarker getStartMarker();

    /**
     * Left, right, top, bottom.
     */
    void setNavigationLineMargin(int left, int right, int top, int bottom);

    void modifyBestView();

    int getLeftEta();

    int getLeftDistance();

    long getCurrentRouteId();

    SyncDepartureBubbleModel getDepartureBubbleModel();

    void startSyncTrip();

    void stopSyncTrip();

    void addRouteChangedCallback(SyncTripRouteChangedCallback callback);

    void addPassPointInfoCallback(SyncTripRoutePassPointInfoCallback callback);

    void setStartPointProvider(StartPointProvider provider);
}
