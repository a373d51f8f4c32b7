/*
 * Adapts the generic share-track driver API to a DriverNaviController built over the map's
 * MapView. Nearly every override converts common-API positions, callbacks or bitmaps through
 * NaviDataConverter, MapDataConverter or RouteDataConverter, then forwards them to that
 * controller. A few settings go to static DeviceInfo or TrafficEventManager instead. The car
 * marker is wrapped once per CarMarker as a common MapMarker and cached in mMarkerMap. A caller
 * typically sets callbacks, order info and points before start(), then feeds location updates, and
 * finally calls stop() and destroy().
 */
package com.didi.map.sdk.sharetrack.soso;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.MarkerAdapter;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.navigation.NavLogger;
import com.didi.common.navigation.adapter.didiadapter.converter.NaviDataConverter;
import com.didi.common.navigation.api.callback.LatestLocationListener;
import com.didi.common.navigation.api.callback.NaviCallback;
import com.didi.common.navigation.api.callback.OffRouteSearchCallback;
import com.didi.common.navigation.api.callback.RouteSearchCallback;
import com.didi.common.navigation.api.callback.TtsListener;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.NaviPosition;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.PassPointNaviMode;
import com.didi.common.navigation.data.TtsMessage;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.sdk.sharetrack.base.ShareTrackDriverBase;
import com.didi.map.sdk.sharetrack.callback.AutoChooseRouteCallback;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.log.SdkLogger;
import com.didi.map.sdk.sharetrack.soso.inner.RouteDataConverter;
import com.didi.map.sdk.sharetrack.soso.inner.driver.DriverNaviController;
import com.didi.navi.outer.navigation.ArrivalInfo;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.NaviTtsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most methods guard on mSctxDriver being null and then return early with null, false or 0, so
 * calls after construction failure do nothing rather than throw.
 */
public class DDShareTrackDriverImplNewApi extends ShareTrackDriverBase {

    /**
     * Maps each controller-side CarMarker to the MapMarker added to the common map, so repeated
     * getCarMarker calls return the same wrapper instead of adding a new marker each time; created
     * on first use.
     */
    private HashMap<CarMarker, MapMarker> mMarkerMap;

    private OrderInfo mPlatInfo;

    private Map mMap;

    private Context mContext;

    /**
     * Receives every forwarded navigation call; it owns routing, the car marker and the navigation
     * line.
     */
    private DriverNaviController mSctxDriver;

    /**
     * The map's view must be a MapView, since the cast here would otherwise throw
     * ClassCastException.
     */
    public DDShareTrackDriverImplNewApi(Context context, Map map) {
        this.mMap = map;
        this.mContext = context;
        mSctxDriver = new DriverNaviController(context, (MapView) map.getView());
    }

    @Override
    public void setSearchRouteCallbck(RouteSearchCallback routeSearchCallback) {
        if (mSctxDriver == null) {
            return;
        }
        // The converter wraps the common callback in the controller's own callback type, so route
        // search results reach the caller in common-API types.
        mSctxDriver.setRouteSearchCallback(NaviDataConverter.convertRouteSearchCallback(routeSearchCallback));
    }

    @Override
    public void setSearchOffRouteCallback(OffRouteSearchCallback offRouteSearchCallback) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.setOffRouteSearchCallback(NaviDataConverter.convertOffRouteSearchCallback(offRouteSearchCallback));
    }

    @Override
    public void setDriverConfig(boolean isEnableSctx, DriverNavType axisNavi) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.setDriverConfig(isEnableSctx, axisNavi);
    }

    @Override
    public boolean isSctxStarted() {
        if (mSctxDriver == null) {
            return false;
        }
        return mSctxDriver.isSctxStarted();
    }

    @Override
    public void setOrderPoints(List<RoutePoint> pointList) {
        if (mSctxDriver == null) {
            return;
        }

        // RoutePoints are converted to the controller's point type in list order, and the whole
        // list goes to setWayPoints2.
        mSctxDriver.setWayPoints2(RouteDataConverter.toNaviPoints(pointList));
    }

    @Override
    public void setPassengerTraceId(String passengerBid) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.setUserData(passengerBid);
    }

    @Override
    public void start() {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.startNavigation();
    }

    @Override
    public void setStartDestinationPosition(NaviPosition from, LatLng to) {
        if (mSctxDriver == null) {
            return;
        }
        // The start is a NaviPosition and the destination a common LatLng, and each is converted
        // separately into its controller-side type.
        mSctxDriver.setStartDestinationPosition(NaviDataConverter.convertPosition(from), MapDataConverter.toOuterLatLng(to));
    }

    @Override
    public void stop() {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.stop();
    }

    @Override
    public void destroy() {
        if (mSctxDriver != null) {
            mSctxDriver.release();
        }
        // The logger is released even when there is no controller, so destroy always tears down
        // logging.
        SdkLogger.release();
    }

    @Override
    public void setGetLatestLocationListener(LatestLocationListener callback) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.setLatestLocationListener(NaviDataConverter.convertLatestLocationListener(callback));
    }

    @Override
    public void pause4Navigation(NavLogger ddNavLog) {
        if (mSctxDriver == null) {
            return;
        }

        mSctxDriver.pauseForNavigation();
    }

    @Override
    public ArrayList<NaviRoute> startSctxNavi(NavLogger ddNavLog) {
        if (null == mSctxDriver) {
            return null;
        }
        // Returns the controller's current routes for normal navigation in common NaviRoute form;
        // null only when there is no controller.
        ArrayList<NaviRoute> ds = NaviDataConverter.convertRoutes(mSctxDriver.getCurrentRoutesForNormalNavi());
        return ds;
    }

    @Override
    public void setOrderInfo(OrderInfo orderInfo) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.setOrderInfo(orderInfo);
    }

    @Override
    public void setNaviCallback(NaviCallback naviCallback) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.setNaviCallback(NaviDataConverter.convertNaviCallback(naviCallback));
    }

    @Override
    public void resumeAfterNavigation(NavLogger ddNavLog) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.resumeAfterNavigation();
    }

    @Override
    public void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseRouteCallback) {
        if (mSctxDriver == null) {
            return;
        }
        // The auto-choose callback is adapted into a navigation listener, so route choices are
        // reported through the controller's listener channel.
        mSctxDriver.setNaviListener(RouteDataConverter.toNaviListener(autoChooseRouteCallback));
    }

    /**
     * Returns the common-map wrapper for the controller's car marker, building and caching it on
     * first request for that CarMarker.
     */
    @Override
    public MapMarker getCarMarker() {
        if (mSctxDriver == null || mMap == null) {
            return null;
        }
        if (mSctxDriver.getCarMarker() == null) {
            return null;
        }
        MapView mapView = (MapView) mMap.getView();
        CarMarker carMarker = mSctxDriver.getCarMarker();
        if (carMarker == null) {
            return null;
        }
        MapMarker marker = null;
        // On the first call the cache is created empty, so the lookup is skipped and a new wrapper
        // is always built.
        if (mMarkerMap == null) {
            mMarkerMap = new HashMap<>();
        } else {
            marker = mMarkerMap.get(carMarker);
        }
        if (marker == null) {
            // The adapter binds the controller's CarMarker to the inner map, and the marker is
            // added to the common map under a fixed tag with options converted from the car
            // marker's own options.
            MarkerAdapter markerAdapter = new MarkerAdapter(carMarker,
                    carMarker.getOptions(), mapView.getMap());
            marker = mMap.addMarkerWithTagAndOptions("CAR_SLIDING_MARKER_TAG", markerAdapter,
                    MapDataConverter.toMarkerOptions(carMarker.getOptions(), mapView.getContext()));
            // Keyed by the CarMarker instance, so if the controller later supplies a different car
            // marker a fresh wrapper is created for it.
            mMarkerMap.put(carMarker, marker);
        }

        return marker;
    }

    @Override
    public void setCarMarkerEnabled(boolean b) {

    }

    @Override
    public void setCarMarkerZindex(float zindex) {
        if (mSctxDriver == null) {
            return;
        }

    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor img) {
        if (mSctxDriver == null) {
            return;
        }

        // The common BitmapDescriptor is converted to the controller's descriptor type before it
        // is applied to the car marker.
        mSctxDriver.setCarMarkerBitmap(MapDataConverter.toOuterBitmapDescriptor(img));
    }

    @Override
    public void onStatusUpdate(String provider, int status, String extras) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.onStatusUpdate(provider, status, extras);
    }

    @Override
    public void onLocationChanged(NaviPosition location, int type, String desc) {
        if (mSctxDriver == null) {
            return;
        }
        // Each incoming location is converted to the controller's position type; type and desc
        // pass through unchanged.
        mSctxDriver.onLocationChanged(NaviDataConverter.convertPosition(location), type, desc);
    }

    @Override
    public void setRetryCount(int count) {
        if (mSctxDriver == null) {
            return;
        }
        // The retry count is passed to the controller as its route strategy value.
        mSctxDriver.setRouteStrategy(count);
    }

    @Override
    public boolean isArriveDest() {
        if (mSctxDriver == null) {
            return false;
        }
        return mSctxDriver.isArrived();
    }

    @Override
    public void modifyStartDestination(NaviPosition from, LatLng to) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.modifyDestination(NaviDataConverter.convertPosition(from), MapDataConverter.toOuterLatLng(to));
    }

    @Override
    public void passengerMultiRoutes() {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.recalculateRoute();
    }

    @Override
    public void setSyncToPsg(boolean isSyncToPsg) {

    }

    @Override
    public int getRemainTime(int type) {
        if (mSctxDriver == null) {
            return 0;
        }
        // The type argument passes straight through to select which remaining-time value the
        // controller reports; 0 without a controller.
        return mSctxDriver.getRemainingTimeAt(type);
    }

    @Override
    public int getRemainDistance(int type) {
        if (mSctxDriver == null) {
            return 0;
        }
        return mSctxDriver.getRemainingDistanceAt(type);
    }

    @Override
    public void zoomToLeftRoute(List<MapElement> excludeElements, List<LatLng> excludePoints,
                                int left, int top, int right, int bottom, int bottomHeight) {
        if (mSctxDriver == null) {
            return;
        }
        // Margins are set before zooming so that the zoom fits the route inside the padded area.
        mSctxDriver.setNavigationLineMargin(left, top, right, bottom);
        // Excluded points and elements are converted to inner-map types and passed with
        // bottomHeight to the controller's zoom.
        mSctxDriver.zoomToRoute(MapDataConverter.toOuterLatLngs(excludePoints), MapDataConverter.toOuterElements(excludeElements)
        ,bottomHeight);
    }

    @Override
    public List<RoutePoint> getPassPoints() {
        if (mSctxDriver == null) {
            return null;
        }
        return mSctxDriver.getOdPoints();
    }

    @Override
    public void forcePassNext() {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.forcePassNext();
    }

    @Override
    public void setLineOptions(LineOptions options) {
    }

    @Override
    public boolean setPassPointNavMode(PassPointNaviMode passPointNaviMode) {
        if (mSctxDriver == null) {
            return false;
        }
        // passPointNaviMode must not be null, since its getValue result is what the controller
        // receives; the return reports whether the mode was enabled.
        return mSctxDriver.enablePassPointMode(passPointNaviMode.getValue());
    }

    @Override
    public void setIsPassNavi(boolean isPass) {
        if (mSctxDriver == null) {
            return;
        }
        mSctxDriver.setPassNavi(isPass);
    }

    @Override
    public void setDynamicRouteOpen(boolean isOpen) {
        // Written to static DeviceInfo, so it applies regardless of whether a controller exists.
        DeviceInfo.setDynamicRouteOpen(isOpen);
    }

    @Override
    public void setIsGangAoTai(boolean isGangAoTai) {
        DeviceInfo.setGangAoTai(isGangAoTai);
    }

    @Override
    public void setRouteLineVisible(boolean isVisible) {
    }

    @Override
    public LatLng getCarPosition() {
        if (mSctxDriver == null) {
            return null;
        }
        return MapDataConverter.toLatLng(mSctxDriver.getCarPosition());
    }

    @Override
    public LatLng getReportCarPosition() {
        // Taken from DeviceInfo's last recorded position, not from the controller, so it works
        // without a controller.
        LatLng latLng = MapDataConverter.toCommonLatLng(DeviceInfo.getLastPosition());
        return latLng;
    }

    @Override
    public PolylineWrapper getLine(int type) {
        return null;
    }

    @Override
    public void setTrafficIconPosition(int iconType, String iconId, LatLng pos) {
        // iconId must be a decimal long, because Long.valueOf throws NumberFormatException
        // otherwise.
        TrafficEventManager.getInstance().reportTrafficEvent(iconType, Long.valueOf(iconId),
                MapDataConverter.toOuterLatLng(pos));
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        if (mSctxDriver == null) {
            return false;
        }
        return mSctxDriver.isMandatoryLocalNav();
    }

    @Override
    public void setIsVREnabled(boolean isVREnabled) {
    }

    @Override
    public void setTrafficDataForPush(byte[] buf) {
    }

    @Override
    public void setTtsListener(final TtsListener ttsListener) {
        // A null listener clears the controller's TTS listener instead of installing a wrapper.
        if (ttsListener == null) {
            mSctxDriver.setTtsListener((NaviTtsListener) null);
        } else {
            // Adapts controller TTS events to the common listener: arrival announcements become
            // TtsMessages and stop events pass through.
            mSctxDriver.setTtsListener(new NaviTtsListener() {
                @Override
                public void onSpeakText(String bId) {

                }

                @Override
                public void onSpeak(ArrivalInfo arrivalInfo) {
                    // Announcements without arrival info are dropped, so the common listener never
                    // receives an empty message.
                    if (arrivalInfo == null)
                        return;
                    TtsMessage ttsMessage = new TtsMessage();
                    // Every forwarded message uses type 0 and copies text, distance and duration
                    // from the arrival info.
                    ttsMessage.type = 0;
                    ttsMessage.text = arrivalInfo.text;
                    ttsMessage.distance = arrivalInfo.distance;
                    ttsMessage.duration = arrivalInfo.duration;
                    ttsListener.onSpeak(ttsMessage);
                }

                @Override
                public void onStop() {
                    // Stop events are forwarded unchanged to the caller's listener.
                    ttsListener.onStop();
                }
            });
        }
    }

    @Override
    public void setCurrentPasspointIndex(int currentPasspointIndex) {
    }

    @Override
    public void setSctxRouteRefreshInterval(int interval) {
    }
}
