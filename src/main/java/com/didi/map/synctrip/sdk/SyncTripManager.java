/*
 * Wraps one trip-sync core and an optional secondary sync helper behind a single facade for map
 * pages. The constructor picks the core type from the product id, a multi-route config check and
 * the init info. It builds the helper only when an application context exists, links the helper's
 * secondary trip into the core and puts both into the lifecycle listener list. Most public methods
 * forward to the core and return a fallback (empty string, -1, 0, false or null) when it is
 * absent; a few also reach the helper. setUseSyncV2 can later swap the core, and the saved
 * callbacks are then replayed onto the new one.
 */
package com.didi.map.synctrip.sdk;

import android.app.Activity;
import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel;
import com.didi.map.synctrip.sdk.bean.SyncMarkerDataModel;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.bean.WalkLineInfo;
import com.didi.map.synctrip.sdk.controller.TravelController;
import com.didi.map.synctrip.sdk.log.SyncTripLogger;
import com.didi.map.synctrip.sdk.routedata.callback.SyncTripRoutePassPointInfoCallback;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage;
import com.didi.map.synctrip.sdk.syncv2.SyncTripController;
import com.didi.map.synctrip.sdk.syncv2.base.callback.SyncV2CommonCallback;
import com.didi.map.synctrip.sdk.track.TrackConfig;
import com.didi.map.synctrip.sdk.track.TripSyncHelper;
import com.didi.map.synctrip.sdk.util.SyncTripConfig;
import com.didi.map.synctrip.sdk.util.SyncTripMapUtils;

import java.util.ArrayList;
import java.util.List;

public class SyncTripManager {
    private Activity activity;
    private Context context;
    private Map map;

    /**
     * The active core. Both constructor branches assign it, and setUseSyncV2 may replace it with
     * the other implementation after calling onDestroy on the old one.
     */
    private com.didi.map.synctrip.sdk.base.SyncTripCore tripCore;

    private SyncTripType tripType;
    private SyncTripCommonInitInfo initInfo;
    private String tripId;
    /**
     * Built only when an application context was obtained from the activity, so it stays null for
     * a null activity; every use of it is null-checked.
     */
    private com.didi.map.synctrip.sdk.base.SecondaryTripSync secondaryTrip;
    /**
     * Targets of the dispatch methods, in order: the core first, then the helper if present.
     */
    private List<com.didi.map.synctrip.sdk.base.SyncLifecycleListener> listeners = new ArrayList<>();

    // 保存已设置的listener, 切换实现时重新设置
    private com.didi.map.synctrip.sdk.routedata.Callback routeDataCallback;
    private com.didi.map.synctrip.sdk.routedata.RouteStateCallback routeStateCallback;
    private IPushAbilityProvider pushAbilityProvider;
    private SyncTripRoutePassPointInfoCallback syncRouteListener;
    private com.didi.map.synctrip.sdk.routedata.ViewProvider mapRouteListener;
    private com.didi.map.synctrip.sdk.routedata.callback.NavRouteChangedListener navRouteListener;

    public SyncTripManager(Activity activity, Map map, SyncTripType tripType,
                              SyncTripCommonInitInfo syncTripCommonInitInfo
            , boolean isUseSyncV2) {
        this.tripType = tripType;
        this.initInfo = syncTripCommonInitInfo;
        this.map = map;
        this.activity = activity;
        // With a null activity the context stays null, which keeps the helper from being built and
        // hands TravelController a null context.
        if (this.activity != null) {
            this.context = this.activity.getApplicationContext();
        }
        // syncTripCommonInitInfo is dereferenced here and below, so it must not be null.
        boolean isUseSyncV2_1 = SyncTripConfig.isMultiRouteSyncAllowed(syncTripCommonInitInfo.getProductId());

        SyncTripLogger.logInfo("new DidiSyncTripManager--syncTripCommonInitInfo" +
                initInfo + "--isUseSyncV2="+isUseSyncV2_1);

        // Example: productId 0 always yields a TravelController; productId 5 yields a
        // SyncTripController only when the config allows multi-route sync for 5 and
        // isUseMultiSync() is true, otherwise a TravelController.
        if (this.initInfo.getProductId() > 0) {
            if (isUseSyncV2_1 && syncTripCommonInitInfo.isUseMultiSync()) {
                // SyncTripController receives the activity itself, while TravelController receives
                // the application context.
                tripCore = new SyncTripController(activity, map, tripType,
                        syncTripCommonInitInfo);
            } else {
                tripCore = new TravelController(context, map, tripType,
                        syncTripCommonInitInfo);
            }
        } else {
            tripCore = new TravelController(context, map, tripType,
                    syncTripCommonInitInfo);
        }

        if (context != null) {
            secondaryTrip = new TripSyncHelper(context, map, tripType,
                    syncTripCommonInitInfo);
        }
        // Links the helper's secondary trip into the core; reapplyListeners repeats this for any
        // replacement core.
        if (tripCore != null && secondaryTrip != null) {
            tripCore.setSecondaryTrip(secondaryTrip.getSecondaryTrip());
        }
        // The listeners list is filled here, so the dispatch methods reach the core created
        // in the constructor. A core created later by setUseSyncV2 takes the old core's place in it.
        listeners.add(tripCore);
        if (secondaryTrip != null) {
            listeners.add(secondaryTrip);
        }
    }

    /**
     * Replays onto the current core what was handed to the earlier one: the helper's secondary
     * trip and the six callbacks and providers that the setters saved. A saved field that was
     * never set stays null and is skipped. Only the last pass-point callback is kept, so a
     * replacement core receives just that one even if several were added before.
     */
    private void reapplyListeners() {
        if (tripCore != null && secondaryTrip != null) {
            tripCore.setSecondaryTrip(secondaryTrip.getSecondaryTrip());
        }
        if (tripCore != null && routeDataCallback != null) {
            tripCore.setRouteDataCallback(routeDataCallback);
        }
        if (tripCore != null && routeStateCallback != null) {
            tripCore.setRouteStateCallback(routeStateCallback);
        }
        if (tripCore != null && pushAbilityProvider != null) {
            tripCore.setPushAbilityProvider(pushAbilityProvider);
        }
        if (tripCore != null && syncRouteListener != null) {
            tripCore.addPassPointInfoCallback(syncRouteListener);
        }
        if (tripCore != null && mapRouteListener != null) {
            tripCore.setViewProvider(mapRouteListener);
        }
        if (tripCore != null && navRouteListener != null) {
            tripCore.setNavRouteListener(navRouteListener);
        }
    }


    public SyncTripManager(Activity activity, Map map, SyncTripType tripType,
                              SyncTripCommonInitInfo syncTripCommonInitInfo) {
       this(activity,map,tripType,syncTripCommonInitInfo,false);
    }

    /**
     * 切换算法
     */
    public void setUseSyncV2(boolean useSyncV2, int productId) {
        // The productId passed here, not the one in initInfo, decides the check, and unlike the
        // constructor there is no productId > 0 test and no isUseMultiSync check.
        boolean isAllowSyncV2 = SyncTripConfig.isMultiRouteSyncAllowed(productId);
        SyncTripLogger.logInfo("setUseSyncV2 --useSyncV2" + useSyncV2+
                "--isAllowSyncV2()=" + isAllowSyncV2+ "--productId="+productId);
        // Switches only when the wanted kind differs from the current one. Example: allowed and
        // useSyncV2 both true with a TravelController core gives a SyncTripController; either one
        // false with a SyncTripController core gives a TravelController; a core that already
        // matches is left as is.
        if (isAllowSyncV2 && useSyncV2 && !(tripCore instanceof SyncTripController)) {

            if (tripCore != null) {
                // The old core gets onDestroy before it leaves the listener list, so no later
                // dispatch reaches it again.
                tripCore.onDestroy();
            }
            listeners.remove(tripCore);
            tripCore = new SyncTripController(activity, map, tripType,
                    initInfo);
            // Index 0 keeps the core ahead of the helper in dispatch order, matching the order the
            // constructor set.
            listeners.add(0, tripCore);
            // Without this, callbacks set earlier would stay on the destroyed core. Values the
            // setters do not save, such as the route-changed and order-stage callbacks, marker
            // data, order property, marker icon, trip id and view padding, are not carried over.
            reapplyListeners();
        } else if (!(isAllowSyncV2 && useSyncV2) && !(tripCore instanceof TravelController)) {
            if (tripCore != null) {
                tripCore.onDestroy();
            }
            listeners.remove(tripCore);
            // Here TravelController receives the activity, whereas the constructor passes the
            // application context.
            tripCore = new TravelController(activity, map, tripType,
                    initInfo);
            listeners.add(0, tripCore);
            reapplyListeners();
        }

    }

    /**
     * The delegate is saved only when a core exists, so that reapplyListeners can replay it after
     * a switch.
     */
    public void setRouteDataCallback(com.didi.map.synctrip.sdk.routedata.Callback delegate) {
        if (tripCore != null) {
            tripCore.setRouteDataCallback(delegate);
            routeDataCallback = delegate;
        }
    }

    /**
     * Not saved, so a core built later by setUseSyncV2 does not receive this callback.
     */
    public void setRouteChangedCallback(com.didi.map.synctrip.sdk.routedata.callback.SyncTripRouteChangedCallback callback) {
        if (tripCore != null) {
            tripCore.addRouteChangedCallback(callback);
        }
    }

    public void setOrderStageDelayedCallback(com.didi.map.synctrip.sdk.routedata.callback.OrderStageDelayedCallback callback) {
        if (tripCore != null) {
            tripCore.setOrderStageDelayedCallback(callback);
        }
    }

    public void setMarkerData(final SyncMarkerDataModel syncMarKerDataModel) {
        if (tripCore != null) {
            tripCore.setSyncMarkerDataModel(syncMarKerDataModel);
        }

    }

    /**
     * Goes to both the core and the helper, each only if present.
     */
    public void setOrderProperty(SyncTripOrderProperty orderProperty) {
        if (tripCore != null) {
            tripCore.setSyncTripOrderProperty(orderProperty);
        }
        if (secondaryTrip != null) {
            secondaryTrip.setOrderProperty(orderProperty, true);
        }
    }

    public void setRouteStateCallback(com.didi.map.synctrip.sdk.routedata.RouteStateCallback onRouteStateCallback) {
        if (tripCore != null) {
            tripCore.setRouteStateCallback(onRouteStateCallback);
            routeStateCallback = onRouteStateCallback;
        }
    }

    public void setPushAbilityProvider(IPushAbilityProvider pushAbilityProvider) {
        if (tripCore != null) {
            tripCore.setPushAbilityProvider(pushAbilityProvider);
            this.pushAbilityProvider = pushAbilityProvider;
        }
    }

    /**
     * Reads the id from the core rather than the tripId field; yields an empty string when there
     * is no core.
     */
    public String getTripId() {
        if (tripCore != null) {
            return tripCore.getTripId();
        }
        return "";
    }

    public void sendRawBytes(byte[] datas) {
        if (tripCore != null) {
            tripCore.onReceivePushData(datas);
        }
    }

    public void sendPushMessage(SyncTripPushMessage pushDataMessage) {
        if (tripCore != null) {
            tripCore.onReceivePushMessage(pushDataMessage);
        }
    }

    public void setWalkLineInfo(WalkLineType type, WalkLineInfo walkLineInfo) {
    }

    public void setMarkerIcon(BitmapDescriptor markerIcon) {
        if (tripCore != null) {
            tripCore.setCarMarkerBitmap(markerIcon);
        }
    }

    /**
     * Reaches only the helper, so nothing happens when no application context was available at
     * construction.
     */
    @Deprecated
    public void setTrackConfig(TrackConfig config) {
        if (secondaryTrip != null) {
            secondaryTrip.setTrackConfig(config);
        }
    }

    /**
     * The core's method takes left, right, top, bottom in that order, so the arguments are passed
     * reordered; the helper takes them as given.
     */
    public void setViewPadding(int left, int top, int right, int bottom) {
        if (tripCore != null) {
            tripCore.setNavigationLineMargin(left, right, top, bottom);
        }
        if (secondaryTrip != null) {
            secondaryTrip.setViewPadding(left, top, right, bottom);
        }
    }

    public void setMapVisible(boolean isMapVisible) {
        if (tripCore != null) {
            tripCore.setMapVisible(isMapVisible);
        }
    }

    public void stopSync() {
        if (tripCore != null) {
            tripCore.stopSyncTrip();
        }
    }

    public void setRouteVisible(boolean visible) {
        if (tripCore != null) {
            tripCore.setRouteVisible(visible);
        }
    }

    public boolean isRunning() {
        if (tripCore != null) {
            return tripCore.isRunning();
        }
        return false;
    }

    public boolean isSyncEnabled() {

        return false;
    }

    public MapMarker getRouteLine() {
        if (tripCore != null) {
            return tripCore.getCarMarker();
        }
        return null;
    }

    public MapMarker getHistoryLine() {
        if (tripCore != null) {
            return tripCore.getHistoryLine();
        }
        return null;
    }

    public void setTripStage(int tripStage) {
        if (tripCore != null) {
            tripCore.setTripStage(tripStage);
        }
    }

    public void onReset() {
    }

    /**
     * Returns -1 when there is no core.
     */
    public int getRouteStatus() {
        if (tripCore != null) {
            return tripCore.getRouteStatus();
        }
        return -1;
    }

    public SyncDepartureBubbleModel getDepartureBubble() {
        if (tripCore != null) {
            return tripCore.getDepartureBubbleModel();
        }
        return null;
    }

    public SyncTripType getTripType() {
        return tripType;
    }

    public SyncTripCommonInitInfo getInitInfo() {
        return initInfo;
    }

    public int getLatestIndex() {
        if (tripCore != null) {
            return tripCore.getLeftEta();
        }
        return 0;
    }

    public int getProgress() {
        if (tripCore != null) {
            return tripCore.getLeftDistance();
        }
        return 0;
    }

    public long getTimestamp() {
        if (tripCore != null) {
            return tripCore.getTimestamp();
        }
        return 0;
    }

    public void clearRoutes() {
        if (tripCore != null) {
            tripCore.startSyncTrip();
        }
    }

    public boolean isPaused() {
        if (tripCore != null) {
            return tripCore.isPaused();
        }
        return false;
    }

    public void pause() {
        if (tripCore != null) {
            tripCore.stopSyncTrip();
        }
    }

    /**
     * Both lists pass through SyncTripMapUtils filters before the core gets them; without a core
     * nothing happens.
     */
    public void setRoutePoints(List<LatLng> originalPoints, List<MapElement> originalMarkers) {
        if (tripCore != null) {
            tripCore.setRoutePoints(SyncTripMapUtils.filterValidLatLngs(originalPoints),
                    SyncTripMapUtils.filterValidMarkers(originalMarkers));
        }
    }

    public void setNavRouteListener(com.didi.map.synctrip.sdk.routedata.callback.NavRouteChangedListener  navRouteChangedListener) {
        if (tripCore != null) {
            tripCore.setNavRouteListener(navRouteChangedListener);
            navRouteListener = navRouteChangedListener;
        }
    }

    public void setMapRouteListener(com.didi.map.synctrip.sdk.routedata.ViewProvider mapRouteChangeListener) {
        if (tripCore != null) {
            tripCore.setViewProvider(mapRouteChangeListener);
            mapRouteListener = mapRouteChangeListener;
        }
    }

    /**
     * Added, not set, on the core, while only the latest one is kept for replay.
     */
    public void setSyncRouteListener(SyncTripRoutePassPointInfoCallback syncRoutePassPointListener) {
        if (tripCore != null) {
            tripCore.addPassPointInfoCallback(syncRoutePassPointListener);
            syncRouteListener = syncRoutePassPointListener;
        }
    }

    /**
     * Returns -1 when there is no core.
     */
    public int getSyncState() {
        if (tripCore != null) {
            return tripCore.getSyncState();
        }
        return -1;
    }

    public void setAnimated(boolean animated) {
        if (tripCore != null) {
            tripCore.setAnimated(animated);
        }
    }

    /**
     * The field is stored even without a core, but getTripId does not read it and reapplyListeners
     * does not pass it to a new core.
     */
    public void setTripId(String tripId) {
        if (tripCore != null) {
            tripCore.setTripId(tripId);
        }
        this.tripId = tripId;
    }

    public void setBubbleText(String text) {
        if (tripCore != null) {
            tripCore.setBubbleText(text);
        }
    }

    public void setDebugMode(boolean isDebugMode) {
        if (tripCore != null) {
            tripCore.setDebugMode(isDebugMode);
        }
    }

    public void setTextStyle(String text, int type) {
        if (tripCore != null) {
            tripCore.setTextStyle(text, type);
        }
    }

    public void setEnabled(boolean isEnabled) {
        if (tripCore != null) {
            tripCore.setEnabled(isEnabled);
        }
    }

    /**
     * Applies only while the core is a SyncTripController and is not saved. Options set while a
     * TravelController is active are therefore dropped, and a SyncTripController made later starts
     * without them.
     */
    public void setSyncV2Options(int interval, int distanceE6, int angle) {
        if (tripCore != null && tripCore instanceof SyncTripController) {
            SyncTripController syncTripController = (SyncTripController)tripCore;
            syncTripController.setSyncV2Options(interval, distanceE6,angle);
        }

    }


    public void setSyncV2Callback(SyncV2CommonCallback syncV2CommonCallback) {
        // Like setSyncV2Options, this is ignored for a TravelController core and is not replayed
        // after a switch.
        if (tripCore != null && tripCore instanceof SyncTripController) {
            SyncTripController syncTripController = (SyncTripController)tripCore;
            syncTripController.setSyncV2Callback(syncV2CommonCallback);
        }
    }


    //----Common Callback Begin----------------------------------------------
    // The pages call dispatchStart from their onPause, dispatchPause from their onResume and
    // dispatchResume from their onDestroy, so each hands on that page event.
    public void dispatchStart() {
        // Walks the list in order, core first, and skips null entries; dispatchPause and
        // dispatchResume use the same order.
        for (com.didi.map.synctrip.sdk.base.SyncLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    public void dispatchPause() {
        for (com.didi.map.synctrip.sdk.base.SyncLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onResume();
            }
        }
    }

    /**
     * This destroys the current core and the secondary helper, but it does not clear the list. A
     * later dispatch reaches the same objects again.
     */
    public void dispatchResume() {
        for (com.didi.map.synctrip.sdk.base.SyncLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onDestroy();
            }
        }
    }
    //----Common Callback End----------------------------------------------

}
