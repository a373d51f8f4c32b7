/*
 * Adapts the passenger-side share-track API to a PassengerSctx engine by forwarding each call to
 * mPassenger. Coordinates, bitmaps and element lists pass through MapDataConverter, into the
 * engine's types going in and back to common-map types coming out. Engine callbacks are wrapped so
 * that RoutePoint objects are copied into RoutePassPointInfo before they reach the caller. The
 * only state kept here is the car marker: getCarMarker wraps the engine marker, adds it to the
 * common Map under a fixed tag and caches the wrapper, and destroy shuts the engine down, then
 * removes that marker and drops the cache. Getters return fixed defaults when mPassenger is null.
 */
package com.didi.map.sdk.sharetrack.soso;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.GLMarker;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.data.RoutePassPointInfo;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.map.sdk.sharetrack.base.DDShareTrack;
import com.didi.map.sdk.sharetrack.callback.CarLocationCallback;
import com.didi.map.sdk.sharetrack.callback.RouteChangeListener;
import com.didi.map.sdk.sharetrack.callback.RoutePassPointInfoCallback;
import com.didi.map.sdk.sharetrack.callback.RoutePersonalCallback;
import com.didi.map.sdk.sharetrack.entity.OrderProperty;
import com.didi.map.sdk.sharetrack.entity.PsgBusinessMsgType;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripType;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.NaviMsgCallback;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.PassengerSctx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Passenger implementation of DDShareTrack that holds the engine, the map and the car-marker
 * wrapper state.
 */
public class DDShareTrackPassengerImpl extends DDShareTrack {



    /**
     * Engine that does the route and drawing work, created once in the constructor; every
     * forwarding method null-checks it before use.
     */
    private PassengerSctx mPassenger;

    /**
     * Native view taken from the common Map; getCarMarker uses it for the underlying map and for
     * the context used to convert the icon.
     */
    private MapView mMapView;
    private Map mMap;
    /**
     * Last car-marker wrapper handed out by getCarMarker; destroy removes it from mMap and sets it
     * back to null.
     */
    private Marker marker;

    /**
     * Cache from engine marker to its wrapper, created lazily in getCarMarker, so repeated calls
     * for the same engine marker return the same wrapper; destroy clears it and sets it to null,
     * so the next getCarMarker call starts a fresh cache.
     */
    private HashMap<MapMarker, Marker> mMarkerMap;

    public DDShareTrackPassengerImpl(Context context, Map map, String bundle){
        // The cast requires map.getView() to be a MapView, otherwise a ClassCastException is
        // thrown here; it is assigned before the engine is built because the engine takes the
        // view.
        mMapView =(MapView) map.getView();
        mMap = map;
        mPassenger = new PassengerSctx(context, mMapView, bundle);
    }

    @Override
    public void setRoutePassPointInfoCallback(final RoutePassPointInfoCallback callback) {
        if(mPassenger != null) {
            mPassenger.setRouteListCallback(new PassengerSctx.RouteListCallback() {
                @Override
                public void onRoutePassPointsReceived(List<RoutePoint> routePointListFromICT) {
                    List<RoutePassPointInfo> list = new ArrayList<>();
                    if(routePointListFromICT != null && routePointListFromICT.size() > 0) {
                        for(RoutePoint routePoint : routePointListFromICT) {
                            if(routePoint != null) {
                                RoutePassPointInfo test = new RoutePassPointInfo();
                                test.setName(routePoint.getName());
                                test.setType(routePoint.getType());
                                test.setLocation(routePoint.getLocation());
                                test.setPointIndex(routePoint.getPointIndex());
                                test.setDistance(routePoint.getDistance());
                                test.setEta(routePoint.getEta());
                                test.setPointId(routePoint.getPointId());
                                test.setExtraInfo(routePoint.getExtraInfo());
                                list.add(test);
                            }
                        }
                    }
                    // The null check sits inside the listener, so passing a null callback still
                    // installs a listener that converts each list and then discards it.
                    if(callback != null) {
                        callback.onRoutePassPointInfo(list);
                    }
                }
            });
        }
     }

    @Override
    public void setNavigationLineMargin(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        if(mPassenger != null) {
            mPassenger.setNavigationLineMargin(leftPadding, topPadding, rightPadding, bottomPadding);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor carBitmap) {
        if(mPassenger != null) {
            // The common BitmapDescriptor is turned into the engine's bitmap type before it is
            // handed over.
            mPassenger.setCarMarkerBitmap(MapDataConverter.toBitmap(carBitmap));
        }
    }

    @Override
    public void setCarAnimateDuration(int time) {
        if(mPassenger != null) {
            mPassenger.setCarAnimateDuration(time);
        }
    }

    @Override
    public void setRouteChangeCallback(final RouteChangeListener callback) {
        if(mPassenger != null) {
            mPassenger.setRouteChangeCallback(new PassengerSctx.RouteChangeCallback() {
                @Override
                public void onRouteChanged(LatLng oriPoint, LatLng detPoint, LatLng bestViewPoint, RoutePoint routePoint) {
                    // Stays null when the engine passes no route point, so the caller's last
                    // argument is null in that case; unlike the pass-point list, routeId is copied
                    // here.
                    RoutePassPointInfo test = null;
                    if(routePoint != null) {
                        test = new RoutePassPointInfo();
                        test.setName(routePoint.getName());
                        test.setType(routePoint.getType());
                        test.setLocation(routePoint.getLocation());
                        test.setPointIndex(routePoint.getPointIndex());
                        test.setDistance(routePoint.getDistance());
                        test.setEta(routePoint.getEta());
                        test.setPointId(routePoint.getPointId());
                        test.setExtraInfo(routePoint.getExtraInfo());
                        test.setRouteId(routePoint.getRouteId());
                    }
                    if(callback != null) {
                        // All three engine coordinates are converted to common-map LatLngs before
                        // the caller sees them.
                        callback.onRouteChanged(MapDataConverter.toCommonLatLng(oriPoint), MapDataConverter.toCommonLatLng(detPoint), MapDataConverter.toCommonLatLng(bestViewPoint), test);
                    }
                }
            });
        }
    }

    @Override
    public void setOrderProperty(String orderId, int stage, int cityId, com.didi.common.map.model.LatLng startP, com.didi.common.map.model.LatLng toP,
                                 com.didi.common.map.model.LatLng endP, String sId, long timestamp) {
        if(mPassenger != null) {
            // The three common-map points are converted to engine LatLngs in the same start,
            // pickup, destination order.
            mPassenger.setOrderProperty(orderId, stage, cityId, MapDataConverter.toOuterLatLng(startP), MapDataConverter.toOuterLatLng(toP),
                    MapDataConverter.toOuterLatLng(endP), sId, timestamp);
        }
    }

    @Override
    public void setOrderProperty(String orderId,
                                 int stage, int cityId,
                                 com.didi.common.map.model.LatLng startP,
                                 com.didi.common.map.model.LatLng toP,
                                 com.didi.common.map.model.LatLng endP,
                                 String sId,
                                 long timestamp, String phone, String version, PsgSyncTripType type) {
        if(mPassenger != null) {
            // The trip-type overload and the ten-argument overload below both end in
            // setOrderPropertyEx3; only this one passes a real trip type.
            mPassenger.setOrderPropertyEx3(orderId, stage, cityId, MapDataConverter.toOuterLatLng(startP),
                    MapDataConverter.toOuterLatLng(toP), MapDataConverter.toOuterLatLng(endP), sId, timestamp, phone, version, type);
        }
    }

    @Override
    public void setOrderProperty(OrderProperty orderProperty) {
        // A null OrderProperty is ignored entirely; otherwise its fields are unpacked and the
        // object itself is also passed as the last argument.
        if(mPassenger != null && orderProperty != null) {
            mPassenger.setOrderPropertyWithDetail(orderProperty.getOrderId(), orderProperty.getStage(), orderProperty.getCityId(), MapDataConverter.toOuterLatLng(orderProperty.getStartPoint()),
                    MapDataConverter.toOuterLatLng(orderProperty.getPickupPoint()), MapDataConverter.toOuterLatLng(orderProperty.getDestPoint()),
                    orderProperty.getSessionId(), orderProperty.getTimestamp(), orderProperty.getPhone(), orderProperty.getVersion(), orderProperty.getTripType(), orderProperty);
        }
    }

    @Override
    public void setOrderProperty(String orderId, int stage,
                                 int cityId, com.didi.common.map.model.LatLng startP,
                                 com.didi.common.map.model.LatLng toP, com.didi.common.map.model.LatLng endP,
                                 String sId, long timestamp, String phone, String version) {
        if(mPassenger != null) {
            // Same as the trip-type overload, with the trip type passed as null.
            mPassenger.setOrderPropertyEx3(orderId, stage, cityId, MapDataConverter.toOuterLatLng(startP),
                    MapDataConverter.toOuterLatLng(toP), MapDataConverter.toOuterLatLng(endP), sId, timestamp, phone, version, null);
        }
    }

    @Override
    public void handleBusinessMsg(PsgBusinessMsgType type) {
        if(mPassenger != null) {
            mPassenger.handleBusinessMsg(type);
        }
    }

    @Override
    public void show() {
        if(mPassenger != null) {
            // show is routed to the engine's show3.
            mPassenger.show3();
        }
    }

    @Override
    public void hide() {
        if(mPassenger != null) {
            mPassenger.hide();
        }
    }

    @Override
    public boolean isShown() {
        if(mPassenger != null) {
            return mPassenger.isShown();
        }
        // Without an engine the track is reported as hidden.
        return false;
    }

    @Override
    public void setGlobal(boolean isGlobal) {
        if(mPassenger != null) {
            // The global flag is forwarded as the engine's Google-map setting.
            mPassenger.setGoogleMap(isGlobal);
        }
    }

    @Override
    public byte[] getOrderRouteRequest() {
        // Null when there is no engine; otherwise the engine's getOrderRouteRequest3 bytes.
        byte[] byArr = null;
        if(mPassenger != null) {
            byArr = mPassenger.getOrderRouteRequest3();
        }
        return byArr;
    }

    @Override
    public void setOrderRouteResponse(byte[] routeRes) {
        if(mPassenger != null) {
            // Response bytes are handed to the engine as given; getOrderRouteParseRet then reads
            // the engine's return code.
            mPassenger.setOrderRouteResponse(routeRes);
        }
    }

    @Override
    public int getOrderRouteParseRet() {
        // -1 is returned only when there is no engine; any other value comes from getRetCode.
        int ret = -1;
        if(mPassenger != null) {
            ret = mPassenger.getRetCode();
        }
        return ret;
    }

    @Override
    public long getCurrentRouteId() {
        // 0 when there is no engine; otherwise the engine's current route id.
        long routeId = 0;
        if(mPassenger != null) {
            routeId = mPassenger.getCurrentRouteId();
        }
        return routeId;
    }

    @Override
    public int getOrderStage() {
        int orderStage = 0;
        if(mPassenger != null) {
            // The order stage is read from the engine's scene value, 0 without an engine.
            orderStage = mPassenger.getScene();
        }
        return orderStage;
    }

    @Override
    public com.didi.common.map.model.LatLng getCurrentDriverPosition() {
        com.didi.common.map.model.LatLng latLngTmp = null;
        if(mPassenger != null) {
            // The engine position is converted to a common-map LatLng; without an engine the
            // method returns null.
            LatLng latLngDidi = mPassenger.getCurrentDriverPosition();
            latLngTmp = MapDataConverter.toCommonLatLng(latLngDidi);
        }
        return latLngTmp;
    }

    @Override
    public void onDriverArrived() {
    }

    @Override
    public void destroy() {
        // The engine is destroyed first, then the car marker is removed from the map only if
        // getCarMarker created one, and the wrapper cache is dropped.
        if(mPassenger != null) {
            mPassenger.destroy3();
        }
        if(mMap != null && marker != null) {
            mMap.removeMarker(marker);
            marker = null;
        }
        if(mMarkerMap != null) {
            mMarkerMap.clear();
            mMarkerMap = null;
        }
    }

    @Override
    public int getLeftEta() {
        int leftEta = 0;
        if(mPassenger != null) {
            // Remaining ETA from the engine, 0 without an engine.
            leftEta = mPassenger.getEta();
        }
        return leftEta;
    }

    @Override
    public int getLeftDistance() {
        int leftEta = 0;
        if(mPassenger != null) {
            // Remaining distance from the engine's getDistance, 0 without an engine.
            leftEta = mPassenger.getDistance();
        }
        return leftEta;
    }

    @Override
    public Marker getCarMarker() {
        // Returns null when there is no engine, no view or no engine marker yet, so callers must
        // handle a null marker.
        if(mPassenger == null || mMapView == null || mPassenger.getMarker() == null) {
            return null;
        }
        MapMarker carMarker = mPassenger.getMarker();
        if(carMarker != null) {
            if(mMarkerMap == null) {
                mMarkerMap = new HashMap<>();
            }
            // The car marker is wrapped only once and the wrapper is cached per marker
            marker = mMarkerMap.get(carMarker);
            if(marker == null) {
                // A new wrapper ties the engine marker and its icon to the underlying native map.
                GLMarker glMarker = new GLMarker(carMarker, carMarker.getIcon(), mMapView.getMap());
                // Removing every element with the tag before adding keeps a single car marker on
                // the map: if the engine later returns marker B instead of A, A's element is
                // removed and B's added, while the cache keeps entries for both.
                mMap.removeElementsByTag("CAR_SLIDING_MARKER_TAG");
                // The engine icon is converted to a common BitmapDescriptor using the view's
                // context, and the added marker becomes the cached wrapper.
                marker = mMap.addMarkerWithTagAndOptions("CAR_SLIDING_MARKER_TAG", glMarker, MapDataConverter.toBitmapDescriptor(carMarker.getIcon(), mMapView.getContext()));
                mMarkerMap.put(carMarker, marker);
            }
            return marker;
        }
        return null;
    }

    @Override
    public void setPsgBizType(int type) {
        if(mPassenger != null) {
            mPassenger.setPsgBizType(type);
        }
    }

    @Override
    public void setAutoZoomToNaviRoute(boolean enable) {
        if(mPassenger != null) {
            // The flag is forwarded to setNavigationLayerVisible; isAutoZoomToNaviRoute below
            // reports the engine's isNavigationReady rather than reading this flag back.
            mPassenger.setNavigationLayerVisible(enable);
        }
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        if(mPassenger != null) {
            return mPassenger.isNavigationReady();
        }
        return false;
    }

    @Override
    public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> latLngs, List<MapElement> elements) {
        if(mPassenger != null) {
            // Both the points and the map elements are converted to engine types before the zoom.
            mPassenger.zoomToPointsWithElements(MapDataConverter.toLatLngList(latLngs), MapDataConverter.toMapElements(elements));
        }
    }

    @Override
    public void setZoomPointsElements(List<com.didi.common.map.model.LatLng> latLngs, List<MapElement> elements) {
        if(mPassenger != null) {
            // Same conversions as zoomToNaviRoute, but the points and elements are only stored by
            // the engine through setZoomPointsElements.
            mPassenger.setZoomPointsElements(MapDataConverter.toLatLngList(latLngs), MapDataConverter.toMapElements(elements));
        }
    }

    @Override
    public void setRoutePersonalCallback(final RoutePersonalCallback callback) {
        if(mPassenger != null) {
            // Navigation messages pass through with type and text unchanged; a null callback
            // leaves a listener that drops them.
            mPassenger.setNaviMsgCallback(new NaviMsgCallback() {
                @Override
                public void onNaviMessage(int type, String msg) {
                    if(callback != null) {
                        callback.onNaviMessage(type, msg);
                    }
                }
            });
        }
    }

    @Override
    public void setClientVersion(String version) {
        if(mPassenger != null) {
            // The client version is forwarded through setDidiVersion.
            mPassenger.setDidiVersion(version);
        }
    }

    @Override
    public void onResume() {
        if(mPassenger != null) {
            // Lifecycle calls map directly to the engine's resume and pause.
            mPassenger.resume();
        }
    }

    @Override
    public void onPause() {
        if(mPassenger != null) {
            mPassenger.pause();
        }
    }

    @Override
    public String getSubBubbleInfo() {
        if(mPassenger != null) {
            return mPassenger.getGuidePointCopywriting();
        }
        // An empty string rather than null is returned when there is no engine.
        return "";
    }

    @Override
    public void setDebug(boolean isDebug) {
        if(mPassenger != null) {
            // The debug flag is forwarded to setSctxEnabled.
            mPassenger.setSctxEnabled(isDebug);
        }
    }

    @Override
    public void setCarLocationCallback(CarLocationCallback callback) {
        if(mPassenger != null) {
            // The callback is handed over as is, without wrapping or conversion.
            mPassenger.setCarLocationCallback(callback);
        }
    }

    @Override
    public void showRouteName(boolean isShow) {
        if(mPassenger != null) {
            // Route-name display is controlled through the engine's map-element visibility.
            mPassenger.setMapElementsVisible(isShow);
        }
    }

    @Override
    public SyncDepartureBubbleModel getDepartureBubble() {
        if(mPassenger != null) {
            return mPassenger.getDepartureBubble();
        }
        // Null without an engine; otherwise the engine's departure bubble model.
        return null;
    }

    @Override
    public void setRouteTexture(String url, int lineMargin) {
        if(mPassenger != null) {
            // The texture URL and line margin are forwarded together through setRouteInfo.
            mPassenger.setRouteInfo(url, lineMargin);
        }
    }

    @Override
    public void setAllowAutoBestView(boolean enable) {
        if(mPassenger != null) {
            // Auto best view is driven by the engine's guide-point visibility setting.
            mPassenger.setGuidePointVisible(enable);
        }
    }
}
