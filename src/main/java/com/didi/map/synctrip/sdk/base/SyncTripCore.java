/*
 * Abstract base that both sync trip implementations extend. It keeps the settings they share as
 * plain fields with setters and declares everything each one must do itself: start and stop, route
 * and push input, markers, margins, best view and route queries. Only two pieces carry logic here.
 * Running state comes from the abstract isPaused, through isRunning and getSyncState, so a
 * subclass controls it only through isPaused. The stage setter also records when the stage last
 * changed.
 */
package com.didi.map.synctrip.sdk.base;

import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel;
import com.didi.map.synctrip.sdk.bean.SyncMarkerDataModel;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.routedata.Callback;
import com.didi.map.synctrip.sdk.routedata.RouteStateCallback;
import com.didi.map.synctrip.sdk.routedata.ViewProvider;
import com.didi.map.synctrip.sdk.routedata.callback.NavRouteChangedListener;
import com.didi.map.synctrip.sdk.routedata.callback.OrderStageDelayedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRouteChangedCallback;
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRoutePassPointInfoCallback;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;
import com.didi.map.synctrip.sdk.startpoint.StartPointProvider;

import java.util.List;

/**
 * 同图的核心（单路线的 TravelController 或多路线的 SyncTripController）：SyncTripManager 通过它转发订单、
 * 路线数据、推送、图标、边距与生命周期；管理器自己的选项（行程 id、显示与动画开关、次要行程、路线状态监听）记在这里。
 */
public abstract class SyncTripCore implements SyncLifecycleListener {
    /**
     * Starts as an empty string rather than null, so getTripId returns null only after
     * setTripId(null).
     */
    private String tripId = "";
    private boolean mapVisible = true;
    private boolean routeVisible = true;
    private boolean animated = true;
    private boolean enabled = true;
    private boolean debugMode;
    /**
     * -1 means no stage has been set yet. The first setTripStage with any other value therefore
     * stamps the time, while setTripStage(-1) as the first call leaves the timestamp at 0.
     */
    private int tripStage = -1;
    /**
     * Wall-clock milliseconds of the last real stage change, read through getTimestamp.
     */
    private long stageTimestamp;
    private String bubbleText = "";
    private String textStyle;
    private int textStyleWidth;
    private SecondaryTripSync secondaryTrip;
    private RouteStateCallback routeStateCallback;
    private NavRouteChangedListener navRouteListener;

    /**
     * True once the core has been stopped (or never started); route data is then dropped.
     */
    public abstract boolean isPaused();

    public abstract int getRouteStatus();

    /**
     * The points and elements that the route's best view must also hold.
     */
    public abstract void setRoutePoints(List<LatLng> points, List<MapElement> elements);

    /**
     * Always the opposite of isPaused, so overriding isPaused changes this as well.
     */
    public boolean isRunning() {
        return !isPaused();
    }

    /**
     * Returns 0 while paused and 1 while running. For example, a core whose isPaused returns true
     * reports 0.
     */
    public int getSyncState() {
        return isPaused() ? 0 : 1;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setTripStage(int tripStage) {
        // The comparison happens before the assignment so that the time moves only on a real
        // change. Calling setTripStage(3) twice keeps the time from the first call.
        if (this.tripStage != tripStage) {
            // This reads the device clock, so a change to the system time also shifts later
            // readings.
            stageTimestamp = System.currentTimeMillis();
        }
        this.tripStage = tripStage;
    }

    /**
     * When the trip stage set last changed; 0 before any.
     */
    public long getTimestamp() {
        return stageTimestamp;
    }

    public void setMapVisible(boolean visible) {
        mapVisible = visible;
    }

    public boolean isMapVisible() {
        return mapVisible;
    }

    public void setRouteVisible(boolean visible) {
        routeVisible = visible;
    }

    public boolean isRouteVisible() {
        return routeVisible;
    }

    /**
     * No driven track is drawn, so there is no history line.
     */
    public MapMarker getHistoryLine() {
        // Subclasses may override this. Callers of the base version always get null and must
        // handle it.
        return null;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setBubbleText(String text) {
        bubbleText = text;
    }

    /**
     * Style and width are replaced together; a later call overwrites both.
     */
    public void setTextStyle(String style, int width) {
        textStyle = style;
        textStyleWidth = width;
    }

    public void setSecondaryTrip(SecondaryTripSync secondaryTrip) {
        this.secondaryTrip = secondaryTrip;
    }

    public void setRouteStateCallback(RouteStateCallback callback) {
        routeStateCallback = callback;
    }

    public void setNavRouteListener(NavRouteChangedListener listener) {
        navRouteListener = listener;
    }

    public abstract void setSyncMarkerDataModel(SyncMarkerDataModel syncMarkerDataModel);

    public abstract void setSyncTripOrderProperty(SyncTripOrderProperty orderProperty);

    public abstract void setRouteDataCallback(Callback callback);

    public abstract void setViewProvider(ViewProvider viewProvider);

    public abstract void setPushAbilityProvider(IPushAbilityProvider pushAbilityProvider);

    /**
     * Push input arrives in two forms: raw bytes here and an already parsed message below.
     */
    public abstract void onReceivePushData(byte[] data);

    public abstract void onReceivePushMessage(SyncTripPushMessage pushMessage);

    public abstract void setOrderStageDelayedCallback(OrderStageDelayedCallback callback);

    public abstract void setCarMarkerBitmap(BitmapDescriptor bitmap);

    public abstract MapMarker getCarMarker();

    public abstract MapMarker getStartMarker();

    /**
     * Left, right, top, bottom.
     */
    public abstract void setNavigationLineMargin(int left, int right, int top, int bottom);

    public abstract void modifyBestView();

    public abstract int getLeftEta();

    public abstract int getLeftDistance();

    public abstract long getCurrentRouteId();

    public abstract SyncDepartureBubbleModel getDepartureBubbleModel();

    public abstract void startSyncTrip();

    public abstract void stopSyncTrip();

    public abstract void addRouteChangedCallback(SyncTripRouteChangedCallback callback);

    public abstract void addPassPointInfoCallback(SyncTripRoutePassPointInfoCallback callback);

    public abstract void setStartPointProvider(StartPointProvider provider);
}
