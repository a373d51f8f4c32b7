/*
 * Forwards the passenger route's work to one object made by a_2.a from the activity, the map and
 * the passenger phone number. The constructor registers three relays that pass pass points, route
 * changes and car positions on to the listener fields. setRouteData feeds in a route answer and
 * reports a successful parse to the route select callback. setBestViewElements stores the lists
 * that each later doBestView zooms to. BestViewController drives the padding and best view through
 * setPadding and modifyBestView.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import android.app.Activity;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.navigation.data.PassPointInfo;
import com.didi.map.sdk.sharetrack.c.a_2;
import com.didi.map.sdk.sharetrack.c.e;
import com.didi.map.sdk.sharetrack.callback.DriverLocationListener;
import com.didi.map.sdk.sharetrack.entity.PsgBusinessMsgType;
import com.didi.map.sdk.sharetrack.entity.PsgOrderProperty;
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.routedata.Callback;
import com.didi.map.synctrip.sdk.syncv2.PassPointListener;
import com.didi.map.synctrip.sdk.syncv2.RouteComingListener;
import com.didi.map.synctrip.sdk.syncv2.base.callback.SyncV2CommonCallback;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.TrafficEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多路线同图的乘客路线：通过同图 SDK 的乘客端拼出订单路线请求、读入路线应答，画出路线与车，并把新路线、途经点和司机位置交给
 * SyncTripController；路线的最佳视野也由它调整。
 */
public class PassengerRouteController {
    /**
     * Null when a_2.a returns null; every method that uses it checks first, so calls do nothing or
     * return -1, 0, null, "" or false instead.
     */
    private final e passenger;
    private PassPointListener routeListCallback;
    private RouteComingListener routeComingListener;
    private DriverLocationListener driverLocationListener;
    private TrafficEventListener trafficListener;
    private Callback routeDataCallback;
    private RouteSelectCallback routeSelectCallback;
    private SyncV2CommonCallback syncV2Callback;
    /**
     * These start empty and never become null, because setBestViewElements swaps a null argument
     * for a new empty list.
     */
    private List<LatLng> bestViewPoints = new ArrayList<>();
    private List<MapElement> bestViewElements = new ArrayList<>();
    private boolean trafficEventEnabled;
    private boolean routeBubbleVisible = true;
    private String bubbleMessage = "";

    /**
     * processName is set as the client version at once; setClientVersion can replace it later.
     */
    public PassengerRouteController(Activity activity, Map map, SyncTripCommonInitInfo initInfo, String processName,
                                    String accKey) {
        // A null initInfo passes a null phone number rather than failing here.
        passenger = a_2.a(activity, map, initInfo != null ? initInfo.getPassengerPhoneNum() : null, false);
        if (passenger != null) {
            passenger.setClientVersion(processName);
            // Each relay reads its listener field when it fires, so a listener set or cleared
            // later takes effect without registering again.
            passenger.setRoutePassPointInfoCallback(new com.didi.map.sdk.sharetrack.a.c() {
                @Override
                public void a(List<PassPointInfo> routePassPoints) {
                    if (routeListCallback != null) {
                        routeListCallback.onPassPointInfo(routePassPoints);
                    }
                }
            });
            passenger.setRouteChangeCallback(new com.didi.map.sdk.sharetrack.a.d() {
                @Override
                public void a(LatLng driver, LatLng dest, LatLng passed, PassPointInfo endPassPoint) {
                    if (routeComingListener != null) {
                        // The argument order changes: the passed point goes first as the
                        // listener's receiver, then the driver and the destination.
                        routeComingListener.onRouteComing(passed, driver, dest, endPassPoint);
                    }
                }
            });
            passenger.setCarLocationCallback(new com.didi.map.sdk.sharetrack.a.b_2() {
                @Override
                public void a(LatLng driver) {
                    // Each car position is passed on as received, with no filtering here.
                    if (driverLocationListener != null) {
                        driverLocationListener.onDriverLocationChanged(driver);
                    }
                }
            });
        }
    }

    public void setClientVersion(String version) {
        if (passenger != null) {
            passenger.setClientVersion(version);
        }
    }

    public void setRouteListCallback(PassPointListener callback) {
        routeListCallback = callback;
    }

    public void setRouteComingListener(RouteComingListener listener) {
        routeComingListener = listener;
    }

    public void setDriverLocationListener(DriverLocationListener listener) {
        driverLocationListener = listener;
    }

    public void setTrafficListener(TrafficEventListener listener) {
        trafficListener = listener;
    }

    public void setRouteDataCallback(Callback callback) {
        routeDataCallback = callback;
    }

    public void setSyncV2Callback(SyncV2CommonCallback callback) {
        syncV2Callback = callback;
    }

    public void setRouteSelectCallback(RouteSelectCallback callback) {
        routeSelectCallback = callback;
    }

    public void setNavigatorMode(boolean chinese) {
        if (passenger != null) {
            passenger.showRouteName(chinese);
        }
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    /**
     * No traffic event dialog is shown here, so the map never gives way to one.
     */
    public void setTrafficEventEnabled(boolean enabled) {
        trafficEventEnabled = enabled;
    }

    public boolean hasTrafficEvent() {
        return false;
    }

    public boolean isTrafficDialogShowing() {
        return false;
    }

    public void forceCloseRouteSelectDialog() {
    }

    public void setOrderProperty(PsgOrderProperty orderProperty) {
        if (passenger != null) {
            passenger.setOrderProperty(orderProperty);
        }
    }

    public byte[] buildOrderRouteRequest(boolean multiRoute) {
        return passenger != null ? passenger.getOrderRouteRequest() : null;
    }

    /**
     * The route service's answer: drawn, handed to the listeners, then the route data callback.
     */
    public void setRouteData(byte[] data) {
        if (passenger == null || data == null) {
            return;
        }
        // The answer goes in first because the parse result is read just after it.
        passenger.setOrderRouteResponse(data);
        // Only a parse result of 0 calls the route select callback, with true; other results
        // report nothing, and no call here passes false.
        if (routeSelectCallback != null && passenger.getOrderRouteParseRet() == 0) {
            routeSelectCallback.onSelectResult(true);
        }
    }

    public int getRetCode() {
        // -1 when there is no passenger; getRouteStatus returns this same value.
        return passenger != null ? passenger.getOrderRouteParseRet() : -1;
    }

    public int getRouteStatus() {
        return getRetCode();
    }

    public String getRouteSummary() {
        // Empty when the left distance is 0 or less; otherwise the distance and ETA are joined by
        // a comma, so 1200 and 300 give "1200,300".
        if (passenger == null || passenger.getLeftDistance() <= 0) {
            return "";
        }
        return passenger.getLeftDistance() + "," + passenger.getLeftEta();
    }

    public long getCurrentRouteId() {
        return passenger != null ? passenger.getCurrentRouteId() : 0;
    }

    public int getLeftEta() {
        return passenger != null ? passenger.getLeftEta() : 0;
    }

    public int getLeftDistance() {
        return passenger != null ? passenger.getLeftDistance() : 0;
    }

    public MapMarker getCarMarker() {
        return passenger != null ? passenger.getCarMarker() : null;
    }

    public SyncDepartureBubbleModel getDepartureBubbleModel() {
        return passenger != null ? passenger.getDepartureBubble() : null;
    }

    public void setCarIcon(BitmapDescriptor icon) {
        if (passenger != null) {
            passenger.setCarMarkerBitmap(icon);
        }
    }

    /**
     * Arguments arrive as left, right, top, bottom and go on as the navigation line margin;
     * BestViewController sends its widened bottom here.
     */
    public void setPadding(int left, int right, int top, int bottom) {
        if (passenger != null) {
            passenger.setNavigationLineMargin(left, right, top, bottom);
        }
    }

    public void setRouteBubbleVisible(boolean visible) {
        routeBubbleVisible = visible;
    }

    public void setBubbleMessage(String message, int type) {
        bubbleMessage = message;
    }

    public void onBusinessMessage(PsgBusinessMsgType type) {
        if (passenger != null) {
            passenger.handleBusinessMsg(type);
        }
    }

    public void onDriverArrived() {
        if (passenger != null) {
            passenger.onDriverArrived();
        }
    }

    public void setBestViewElements(List<LatLng> points, List<MapElement> elements) {
        // Null lists become new empty ones and are kept, so doBestView later zooms with these same
        // lists.
        bestViewPoints = points != null ? points : new ArrayList<LatLng>();
        bestViewElements = elements != null ? elements : new ArrayList<MapElement>();
        if (passenger != null) {
            passenger.setZoomPointsElements(bestViewPoints, bestViewElements);
        }
    }

    public void modifyBestView(List<LatLng> points, List<MapElement> elements) {
        // Stores the lists first so that the zoom below uses them.
        setBestViewElements(points, elements);
        doBestView(false);
    }

    public void doBestView(boolean animate) {
        if (passenger != null) {
            // Zooms with the lists stored by the last setBestViewElements, not with any argument.
            passenger.zoomToNaviRoute(bestViewPoints, bestViewElements);
        }
    }

    public void start() {
        if (passenger != null) {
            passenger.show();
        }
    }

    public void stop() {
        if (passenger != null) {
            passenger.hide();
        }
    }

    public boolean isRunning() {
        // False when there is no passenger; otherwise whatever isShown reports after start or
        // stop.
        return passenger != null && passenger.isShown();
    }

    public void clearRoute() {
        // Only hides the route, like stop; the stored best-view lists stay.
        stop();
    }

    public void onResume() {
        if (passenger != null) {
            passenger.onResume();
        }
    }

    public void release() {
        if (passenger != null) {
            // Only pauses the passenger through onPause; destroy is what calls its destroy.
            passenger.onPause();
        }
    }

    public void destroy() {
        if (passenger != null) {
            passenger.destroy();
        }
    }

    /**
     * The route the passenger picked in the route chooser, and the result of sending it.
     */
    public interface RouteSelectCallback {
        void onSelectResult(boolean success);

        int getSelectedRouteId();
    }
}
