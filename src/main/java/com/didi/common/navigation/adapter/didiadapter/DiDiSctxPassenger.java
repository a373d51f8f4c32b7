/*
 * Adapts the common passenger-side navigation interface to a SctxRoutePassenger that draws the
 * route on the map view. Model types, callbacks and the logger are converted in both directions
 * through MapDataConverter and NaviDataConverter. Nearly every method first checks mSctxPassenger
 * and, if it is null, returns a neutral default instead of forwarding. The one piece of local
 * state is the car marker: getCarMarker wraps the passenger's CarMarker into a common MapMarker on
 * the shared Map and caches the wrapper. destroy tears down the passenger and then removes that
 * wrapper and empties the cache.
 */
package com.didi.common.navigation.adapter.didiadapter;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.MarkerAdapter;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.navigation.adapter.didiadapter.converter.NaviDataConverter;
import com.didi.common.navigation.api.NavLogger;
import com.didi.common.navigation.api.callback.AttachRouteCallback;
import com.didi.common.navigation.api.callback.RouteChangeCallback;
import com.didi.common.navigation.api.callback.RoutePassPointCallback;
import com.didi.common.navigation.api.callback.RoutePersonalCallback;
import com.didi.common.navigation.core.sctx.NavigationBase;
import com.didi.common.navigation.data.RoutePassPoint;
import com.didi.map.hawaii.PassPointInfo;
import com.didi.map.hawaii.SctxRoutePassenger;
import com.didi.map.hawaii.ZoomConfig;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.CarMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiDiSctxPassenger extends NavigationBase {
    /**
     * Common map that receives the car marker wrapper and is searched by tag when the wrapper is
     * replaced.
     */
    private Map                        mMap;
    /**
     * Object that receives the forwarded calls; every method except getSubBubbleInfo checks it for
     * null before use.
     */
    private SctxRoutePassenger         mSctxPassenger;
    /**
     * Native view taken from mMap; its map and context are needed to build the car marker wrapper
     * and its options.
     */
    private MapView                    mMapView;
    /**
     * Most recent car marker wrapper returned by getCarMarker; destroy removes it from mMap.
     */
    MapMarker                          marker;
    /**
     * Cache keyed by the passenger's CarMarker, so repeated getCarMarker calls reuse one wrapper
     * instead of adding a new marker each time; created lazily and set back to null by destroy.
     */
    private HashMap<CarMarker,MapMarker> mMarkerMap;

    /**
     * The view of map must be a MapView, or the cast throws ClassCastException. The passenger is
     * given the application context rather than the caller's context, together with fromTag.
     */
    public DiDiSctxPassenger(Context context, Map map, String fromTag) {
        mMap = map;
        mMapView = (MapView) map.getView();
        mSctxPassenger = new SctxRoutePassenger(context.getApplicationContext(), mMapView, fromTag);
    }

    @Override
    public void setNavigationLineMargin(int i, int j, int k, int l) {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setNavigationLineMargin(i, j, k, l);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setCarMarkerBitmap(MapDataConverter.toDidiBitmapDescriptor(bitmap));
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setCarAnimateDuration(duration);
    }

    @Override
    public void setRouteChangeCallback(RouteChangeCallback callback) {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setRouteChangeCallback(NaviDataConverter.toDidiRouteChangeCallback(callback));
    }

    /**
     * The setOrderProperty overloads differ only in the optional trailing strings (phone, reverse,
     * extra); each converts the start, target and current points to the native LatLng and passes
     * the rest through unchanged.
     */
    @Override
    public void setOrderProperty(String orderId, int bizId, int tripState, LatLng startP, LatLng targetP, LatLng currentP, String cityId,
                                 long time) {

        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setOrderProperty(orderId, bizId, tripState, MapDataConverter.toDidiLatLng(startP), MapDataConverter.toDidiLatLng(targetP), MapDataConverter.toDidiLatLng(currentP),
                          cityId, time);
    }

    @Override
    public void setOrderProperty(String orderId, int bizId, int tripState, LatLng startP, LatLng targetP, LatLng currentP, String cityId,
                                 long time, String phone, String reverse) {

        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setOrderProperty(orderId, bizId, tripState, MapDataConverter.toDidiLatLng(startP), MapDataConverter.toDidiLatLng(targetP), MapDataConverter.toDidiLatLng(currentP),
                          cityId, time, phone, reverse);
    }

    @Override
    public void setOrderProperty(String orderId, int bizId, int tripState, LatLng startP, LatLng targetP, LatLng currentP, String cityId,
                                 long time, String phone) {

        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setOrderProperty(orderId, bizId, tripState, MapDataConverter.toDidiLatLng(startP), MapDataConverter.toDidiLatLng(targetP), MapDataConverter.toDidiLatLng(currentP),
                          cityId, time, phone);
    }

    @Override
    public void setOrderProperty(String orderId, int bizId, int tripState, LatLng startP, LatLng targetP, LatLng currentP, String cityId,
                                 long time, String phone, String reverse, String extra) {

        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setOrderProperty(orderId, bizId, tripState, MapDataConverter.toDidiLatLng(startP), MapDataConverter.toDidiLatLng(targetP), MapDataConverter.toDidiLatLng(currentP),
                          cityId, time, phone, reverse, extra);
    }

    @Override
    public void show() {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.show();
    }

    @Override
    public void hide() {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.hide();
    }

    @Override
    public boolean isShown() {
        if (mSctxPassenger == null)
            return false;
        return mSctxPassenger.isShown();
    }

    @Override
    public void setGlobal(boolean flag) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setGlobal(flag);
    }

    @Override
    public void setGlobalOmegaHashMapParams(java.util.Map<String, Object> params) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setGlobalOmegaHashMapParams(params);
    }

    @Override
    public void setProductId(String s) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setProductId(s);
    }

    @Override
    public void setCountryId(String countryId) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setCountryId(countryId);
    }

    /**
     * Returns an empty array rather than null when there is no passenger, so callers can always
     * read its length.
     */
    @Override
    public byte[] getOrderRouteRequest() {
        if (mSctxPassenger == null)
            return new byte[] {};
        return mSctxPassenger.getOrderRouteRequest();
    }

    @Override
    public void setOrderRouteResponse(byte[] responseData) {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setOrderRouteResponse(responseData);
    }

    @Override
    public void setOrderRouteResponse(byte[] responseData, boolean hasZip) {
        if (mSctxPassenger == null)
            return;
    }

    @Override
    public int getOrderRouteParseRet() {
        // -1 marks "no parse result" when there is no passenger; otherwise the passenger's own
        // parse code is returned.
        if (mSctxPassenger == null)
            return -1;
        return mSctxPassenger.getOrderRouteParseRet();
    }

    @Override
    public long getCurrentRouteId() {
        if (mSctxPassenger == null)
            return 0l;
        return mSctxPassenger.getCurrentRouteId();
    }

    @Override
    public int getOrderStage() {
        if (mSctxPassenger == null)
            return 0;
        return mSctxPassenger.getOrderStage();
    }

    @Override
    public LatLng getCurrentDriverPosition() {
        if (mSctxPassenger == null) {
            return null;
        }
        // The native driver position is converted to the common LatLng type before it is returned.
        return MapDataConverter.toCommonLatLng(mSctxPassenger.getCurrentDriverPosition());
    }

    /**
     * Order matters: the passenger is destroyed first, then the wrapper it fed is removed from the
     * common map and the cache is dropped; getCarMarker will create a fresh cache if it runs
     * again.
     */
    @Override
    public void destroy() {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.destroy();
        if (mMap != null) {
            mMap.removeMarker(marker);
            marker = null;
        }
        if (mMarkerMap != null) {
            mMarkerMap.clear();
            mMarkerMap = null;
        }
    }

    @Override
    public int getLeftEta() {
        if (mSctxPassenger == null)
            return 0;
        return mSctxPassenger.getLeftEta();
    }

    @Override
    public int getLeftDistance() {
        if (mSctxPassenger == null)
            return 0;
        return mSctxPassenger.getLeftDistance();
    }

    /**
     * Returns the common wrapper for the passenger's car marker, or null when there is no
     * passenger, no map view, or no car marker yet.
     */
    @Override
    public MapMarker getCarMarker() {
        CarMarker carMarker;
        if (mSctxPassenger == null)
            return null;
        if (mMapView == null || mSctxPassenger.getCarMarker() == null)
            return null;
        carMarker = mSctxPassenger.getCarMarker();
        if (carMarker == null) {
            return null;
        } else {
            // Created on first use, and again after destroy has set it to null.
            if (mMarkerMap == null)
                mMarkerMap = new HashMap<CarMarker, MapMarker>();
            marker = mMarkerMap.get(carMarker);
            if (marker == null) {
                // Wrap the SDK car marker once and cache the wrapper per marker instance
                MarkerAdapter markerAdapter = new MarkerAdapter(carMarker, carMarker.getMarkerOptions(), mMapView.getMap());
                // Any marker already holding the car tag is removed before the new one is added,
                // so the map has at most one wrapper with that tag even when the passenger hands
                // out a different CarMarker.
                mMap.removeMarkersByTag("CAR_SLIDING_MARKER_TAG");
                marker = mMap.addMarker("CAR_SLIDING_MARKER_TAG", markerAdapter,
                                          MapDataConverter.toCommonMarkerOptions(carMarker.getMarkerOptions(), mMapView.getContext()));
                // Caching the wrapper means a second call with the same CarMarker returns it
                // straight from the map, with no remove or add.
                mMarkerMap.put(carMarker, marker);
            }
            return marker;
        }

    }

    @Override
    public void zoomToNaviRoute() {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.zoomToNaviRoute();
    }

    @Override
    public void setNavLogger(NavLogger navLogger) {
        if (mSctxPassenger == null)
            return;
        // The common logger is wrapped by NaviDataConverter so that the passenger can call it with
        // its own interface.
        mSctxPassenger.setNavLogger(NaviDataConverter.toDidiNavLogger(navLogger));
    }

    @Override
    public void setEraseHistoryTrack(boolean b) {
        ZoomConfig.autoZoomEnabled = b;
    }

    /**
     * Both lists are converted to native types before the passenger uses them to fit the camera.
     */
    @Override
    public void setZoomPointsElements(List<LatLng> lst, List<MapElement> list) {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setZoomPointsElements(MapDataConverter.toDidiLatLngList(lst), MapDataConverter.toDidiMapElements(list));
    }

    @Override
    public void setZoomPoints(List<LatLng> lst) {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setZoomPoints(MapDataConverter.toDidiLatLngList(lst));
    }

    @Override
    public void setTrafficDownloaderEnabled(boolean b) {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setTrafficDownloaderEnabled(b);
    }

    @Override
    public void setRoutePersonalCallback(RoutePersonalCallback callback) {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.setRoutePersonalCallback(NaviDataConverter.toDidiRoutePersonalCallback(callback));
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> list, List<MapElement> list1) {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.zoomToNaviRoute(MapDataConverter.toDidiLatLngList(list), MapDataConverter.toDidiMapElements(list1));
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> list) {
        if (mSctxPassenger == null)
            return;
        mSctxPassenger.zoomToNaviRoute(MapDataConverter.toDidiLatLngList(list));
    }

    @Override
    public void setClientVersion(String s) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setClientVersion(s);
    }

    @Override
    public void setPsgBizType(int bizId) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setPsgBizType(bizId);
    }

    @Override
    public void setDebugUrls(boolean b) {
        if (mSctxPassenger == null) {
            return;
        }
    }

    @Override
    public void setAutoZoomToNaviRoute(boolean auto) {
        if (mSctxPassenger == null) {
            return;
        }
        mSctxPassenger.setAutoZoomToNaviRoute(auto);
    }

    @Override
    public boolean isAutoZoomToNaviRoute() {
        // Defaults to true when there is no passenger.
        if (mSctxPassenger != null) {
            return mSctxPassenger.isAutoZoomToNaviRoute();
        }
        return true;
    }

    @Override
    public void onResume() {
        // Lifecycle events are forwarded only when a passenger exists; they should follow the
        // hosting screen's resume and pause.
        if (mSctxPassenger != null) {
            mSctxPassenger.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mSctxPassenger != null) {
            mSctxPassenger.onPause();
        }
    }

    @Override
    public void setAttachRouteCallback(AttachRouteCallback listener) {
    }

    @Override
    public String getSubBubbleInfo() {
        return mSctxPassenger.getSubBubbleInfo();
    }

    /**
     * Installs an adapter that turns each pass point update from the passenger into RoutePassPoint
     * objects and hands them to callback, which must not be null because it is called on every
     * update.
     */
    @Override
    public void setRoutePassPointInfoCallback(final RoutePassPointCallback callback) {
        if (mSctxPassenger != null) {
            mSctxPassenger.setRoutePassPointInfoCallback(new SctxRoutePassenger.OdPointCallback() {
                @Override
                public void onPassPointsUpdated(List<PassPointInfo> list) {
                    // The result is never null: a null or empty input list still produces an empty
                    // list for callback.
                    List<RoutePassPoint> passPoints = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        for (PassPointInfo info : list) {
                            // Null entries are skipped, so for an input of [a, null, b] callback
                            // receives two points.
                            if (info != null) {
                                // Latitude, longitude, type, index and name are copied field by
                                // field into the common type.
                                RoutePassPoint point = new RoutePassPoint();
                                point.setLatitude(info.getLatitude());
                                point.setLongitude(info.getLongitude());
                                point.setPointType(info.getPointType());
                                point.setPointIndex(info.getPointIndex());
                                point.setPointName(info.getPointName());
                                passPoints.add(point);
                            }
                        }
                    }
                    callback.onRoutePassPoints(passPoints);
                }
            });
        }
    }
}
