/*
 * Adapts the common map and navigation API to one SctxDriver built from the map's native view.
 * Most methods check that the driver exists, convert common types to native ones with
 * NaviDataConverter, MapDataConverter or RouteDataConverter, and forward the call. A few settings
 * write process-wide DeviceInfo state instead of driver state, and getReportCarPosition reads its
 * location from there. The instance keeps its own copy of the pass-navigation flag to choose how
 * remaining time is computed, and it caches one map marker per driver car marker.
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
import com.didi.common.navigation.adapter.didiadapter.DiDiNavigation;
import com.didi.common.navigation.adapter.didiadapter.converter.NaviDataConverter;
import com.didi.common.navigation.api.callback.LatestLocationListener;
import com.didi.common.navigation.api.callback.NaviCallback;
import com.didi.common.navigation.api.callback.SearchOffRouteCallback;
import com.didi.common.navigation.api.callback.SearchRouteCallback;
import com.didi.common.navigation.api.callback.TtsListener;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.NaviPosition;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.PassPointNavMode;
import com.didi.common.navigation.data.TtsMessage;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.sdk.sharetrack.base.ShareTrackDriver;
import com.didi.map.sdk.sharetrack.callback.AutoChooseRouteCallback;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.logger.SdkLogger;
import com.didi.map.sdk.sharetrack.soso.inner.RouteDataConverter;
import com.didi.map.sdk.sharetrack.soso.inner.driver.SctxDriver;
import com.didi.navi.outer.navigation.ArrivalInfo;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NaviTtsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DDShareTrackDriverImpl extends ShareTrackDriver {
    private Map mMap;
    private Context mContext;
    /**
     * Assigned only in the constructor; navigation, car-marker and route-line work is delegated to
     * it.
     */
    private SctxDriver mSctxDriver;
    private OrderInfo mPlatInfo;
    /**
     * Created on the first getCarMarker call. It maps each driver car marker to the map marker
     * added for it, so that marker is added to the map only once.
     */
    private HashMap<CarMarker, MapMarker> mMarkerMap;
    /**
     * Mirrors the value passed to setIsPassNavi, so getRemainTime can choose between per-point and
     * total time.
     */
    private boolean mIsPassNavi = false;

    public DDShareTrackDriverImpl(Context context, Map map) {
        mMap = map;
        mContext = context;
        // map.getView() must be the native MapView; any other view type makes this cast throw
        // ClassCastException.
        mSctxDriver = new com.didi.map.sdk.sharetrack.soso.inner.driver.SctxDriver(
                context, (MapView) map.getView());
    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        if (mSctxDriver != null) {
            mSctxDriver.setSearchRouteCallback(NaviDataConverter.toSearchRouteCallback(callback));
        }
    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        if (mSctxDriver != null) {
            mSctxDriver.setSearchOffRouteCallback(NaviDataConverter.toSearchOffRouteCallback(callback));
        }
    }

    @Override
    public void setDriverConfig(boolean isOrder, DriverNavType navType) {
        if(mSctxDriver != null){
            mSctxDriver.setDriverConfig(isOrder, navType);
        }
    }

    @Override
    public boolean isSctxStarted() {
        // Returns false when there is no driver, instead of throwing.
        return mSctxDriver != null && mSctxDriver.isStarted();
    }

    @Override
    public void setOrderPoints(List<RoutePoint> orderPoints) {
        if (mSctxDriver != null) {
            mSctxDriver.setOrderPoints(RouteDataConverter.toNaviPoints(orderPoints));
        }
    }

    @Override
    public void setPassengerTraceId(String traceId) {
        if (mSctxDriver != null) {
            mSctxDriver.setPassengerTraceId(traceId);
        }
    }

    @Override
    public void start() {
        if (mSctxDriver != null) {
            mSctxDriver.start();
        }
    }

    @Override
    public void setStartDestinationPosition(NaviPosition startPosition, LatLng destPoint) {
        if (mSctxDriver != null) {
            mSctxDriver.setStartDestination(NaviDataConverter.toNaviPosition(startPosition), MapDataConverter.toNativeLatLng(destPoint));
        }
    }

    @Override
    public void passengerMultiRoutes() {
        if (mSctxDriver != null) {
            mSctxDriver.passengerMultiRoutes();
        }
    }

    @Override
    public void stop() {
        if (mSctxDriver != null) {
            mSctxDriver.stop();
        }
    }

    @Override
    public void destroy() {
        if (mSctxDriver != null) {
            mSctxDriver.destroy();
        }
        // The shared logger is released even when no driver exists.
        SdkLogger.release();
    }

    @Override
    public void setGetLatestLocationListener(LatestLocationListener listener) {
        if (mSctxDriver != null) {
            mSctxDriver.setGetLatestLocationListener(NaviDataConverter.toLatestLocationListener(listener));
        }
    }

    @Override
    public void pause4Navigation(NavLogger navigation) {
        if (mSctxDriver == null || navigation == null) {
            return;
        }
        // navigation.getNavigation() must be a DiDiNavigation, or the cast throws
        // ClassCastException; the driver pauses against its underlying NavigationManager.
        DiDiNavigation naviapi = (DiDiNavigation) navigation.getNavigation();
        NavigationManager navi = naviapi.getManager();
        mSctxDriver.pauseForNavigation(navi);
    }

    @Override
    public ArrayList<NaviRoute> startSctxNavi(NavLogger options) {
        if (mSctxDriver == null || options == null) {
            return null;
        }

        DiDiNavigation naviapi = (DiDiNavigation) options.getNavigation();
        NavigationManager naviManager = naviapi.getManager();

        // The driver starts navigation on the given manager and returns native routes, which are
        // converted here to the common NaviRoute list.
        ArrayList<NavRoute> routes = mSctxDriver.startNavi(naviManager);
        ArrayList<NaviRoute> res = NaviDataConverter.toNaviRoutes(routes);
        return res;
    }

    @Override
    public void setOrderInfo(OrderInfo info) {
        if (mSctxDriver != null) {
            mSctxDriver.setOrderInfo(info);
        }
    }

    @Override
    public void setNaviCallback(NaviCallback callback) {
        if (mSctxDriver != null) {
            mSctxDriver.setNaviCallback(NaviDataConverter.toNaviCallback(callback));
        }
    }

    @Override
    public void setTrafficDataForPush(byte[] data) {
        if (mSctxDriver != null) {
            mSctxDriver.setTrafficDataForPush(data);
        }
    }

    @Override
    public void resumeAfterNavigation(NavLogger navigation) {
        if (mSctxDriver == null || navigation == null) {
            return;
        }

        DiDiNavigation naviapi = (DiDiNavigation) navigation.getNavigation();
        NavigationManager navi = naviapi.getManager();
        mSctxDriver.resumeAfterNavigation(navi);
    }

    @Override
    public void setAutoChooseRouteCallback(AutoChooseRouteCallback callback) {
        if (mSctxDriver != null) {
            mSctxDriver.setAutoChooseRouteCallback(RouteDataConverter.toNaviListener(callback));
        }
    }

    @Override
    public MapMarker getCarMarker() {
        MapMarker model = null;

        // Returns null until the driver has a car marker model.
        if (mSctxDriver == null || mMap == null || mSctxDriver.getCarMarkerModel() == null) {
            return null;
        }

        final MapView mapView = (MapView) mMap.getView();

        CarMarker carMarker = mSctxDriver.getCarMarkerModel();
        if (null != carMarker) {
            if (null == mMarkerMap) {
                mMarkerMap = new HashMap<CarMarker, MapMarker>();
            }

            // The cache is keyed by the CarMarker object, so the same model yields the same
            // MapMarker on every call. A different model from the driver adds another marker
            // tagged CAR_SLIDING_MARKER_TAG.
            model = mMarkerMap.get(carMarker);
            if (model == null) {
                // The adapter wraps the native car marker and its icon for the native map, and the
                // marker options are built from that icon using the view's context.
                MarkerAdapter markerAdapter =
                        new MarkerAdapter(carMarker,
                                carMarker.getIcon(), mapView.getMap());

                model = mMap.addMarkerWithTagAndOptions("CAR_SLIDING_MARKER_TAG", markerAdapter,
                                MapDataConverter.toNativeMarkerOptions(carMarker.getIcon(), mapView.getContext()));
                mMarkerMap.put(carMarker, model);
            }
        }
        return model;
    }

    @Override
    public PolylineWrapper getLine(int lineId) {
        return null;
    }

    @Override
    public void setCarMarkerZindex(float z) {
        if (mSctxDriver != null) {
            if (null != mSctxDriver) {
                mSctxDriver.setCarMarkerZIndex(z);
            }
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        if (mSctxDriver != null) {
            mSctxDriver.setCarMarkerBitmap(MapDataConverter.toNativeBitmap(bitmap));
        }
    }

    @Override
    public void setCarMarkerEnabled(boolean enable) {

    }

    @Override
    public void onStatusUpdate(String provider, int status, String msg) {
        if (mSctxDriver != null) {
            mSctxDriver.onStatusUpdate(provider, status, msg);
        }
    }

    @Override
    public void onLocationChanged(NaviPosition position, int type, String provider) {
        if (mSctxDriver != null) {
            mSctxDriver.onLocationChanged(NaviDataConverter.toNaviPosition(position), type, provider);
        }
    }

    @Override
    public void setSctxRouteRefreshInterval(int second) {
    }

    @Override
    public void setRetryCount(int count) {
        if (mSctxDriver != null) {
            mSctxDriver.setRetryCount(count);
        }
    }

    @Override
    public boolean isArriveDest() {
        if (mSctxDriver != null) {
            return mSctxDriver.isArriveDest();
        }
        return false;
    }

    @Override
    public void modifyStartDestination(NaviPosition start, LatLng dest) {
        if (mSctxDriver != null) {
            mSctxDriver.modifyStartDestination(NaviDataConverter.toNaviPosition(start), MapDataConverter.toNativeLatLng(dest));
        }
    }

    @Override
    public int getRemainTime(int pointIndex) {
        if (mSctxDriver != null) {
            int remainTime = 0;
            // Per-point time is used only in pass-point navigation when a point is given. For
            // example, with pass navigation on, getRemainTime(2) asks for the time to point 2,
            // while getRemainTime(-1), or any index with pass navigation off, gives the total
            // remaining time.
            if (mIsPassNavi && pointIndex != -1) {
                remainTime = mSctxDriver.getRemainTimeToPoint(pointIndex);
            } else{
                remainTime = mSctxDriver.getTotalRemainTime();
            }
            return remainTime;
        }
        return 0;
    }

    @Override
    public int getRemainDistance(int pointIndex) {
        if (mSctxDriver != null) {
            // Unlike getRemainTime, the index is passed through unchanged, whatever the
            // pass-navigation flag is.
            return mSctxDriver.getRemainDistance(pointIndex);
        }
        return 0;
    }

    @Override
    public void zoomToLeftRoute(List<MapElement> elements, List<LatLng> pedingPoints, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int animation) {
        if (mSctxDriver != null) {
            // Padding is set first, so the zoom that follows uses it.
            mSctxDriver.setZoomPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            mSctxDriver.zoomToRoute(MapDataConverter.toNativeLatLngs(pedingPoints), MapDataConverter.toNativeElements(elements), animation);
        }
    }

    @Override
    public LatLng getCarPosition() {
        if (mSctxDriver != null) {
            // Position reported by the driver, converted to the common LatLng type;
            // getReportCarPosition reads DeviceInfo instead.
            return MapDataConverter.toLatLng(mSctxDriver.getCarPosition());
        }
        return null;
    }

    @Override
    public LatLng getReportCarPosition() {
            // Reads process-wide DeviceInfo rather than the driver, so it gives a result even
            // without a driver.
            return MapDataConverter.toLatLng(DeviceInfo.getLocation());
    }

    @Override
    public void setTrafficIconPosition(int id, String dynamicString, LatLng point) {
        // Throws NumberFormatException when dynamicString is null or is not a decimal number.
        TrafficEventManager.getInstance().reportTrafficEvent(id, Long.valueOf(dynamicString), MapDataConverter.toNativeLatLng(point));
    }

    @Override
    public List<RoutePoint> getPassPoints() {
        if (mSctxDriver != null) {
            return mSctxDriver.getPassPoints();
        }
        return null;
    }

    @Override
    public void forcePassNext() {
        if (mSctxDriver != null) {
            mSctxDriver.forcePassNext();
        }
    }

    @Override
    public void setCurrentPasspointIndex(int index) {

    }

    @Override
    public boolean setPassPointNavMode(PassPointNavMode mode) {
        if (mSctxDriver != null) {
            // The enum is reduced to its raw mode value before it reaches the driver; the method
            // also returns false when there is no driver.
            return mSctxDriver.setPassPointNavMode(mode.getMode());
        }
        return false;
    }

    @Override
    public void setIsPassNavi(boolean isPass) {
        // Stored before delegating, so getRemainTime sees the flag even when there is no driver.
        mIsPassNavi = isPass;
        if (null != mSctxDriver) {
            mSctxDriver.setIsPassNavi(isPass);
        }
    }

    @Override
    public void setDynamicRouteOpen(boolean open) {
        // DeviceInfo is static, so this setting, like setIsGangAoTai, applies to the whole process
        // rather than to this instance.
        DeviceInfo.setDynamicRoute(open);
    }

    @Override
    public void setIsGangAoTai(boolean isGangAoTai) {
        DeviceInfo.setGangAoTai(isGangAoTai);
    }

    @Override
    public void setIsVREnabled(boolean isEnable) {

    }

    @Override
    public void setLineOptions(LineOptions o) {

    }

    @Override
    public void setSyncToPsg(boolean sync) {

    }

    @Override
    public void setRouteLineVisible(boolean visible) {
        if (null != mSctxDriver) {
            mSctxDriver.setRouteLineVisible(visible);
        }
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        if (null != mSctxDriver) {
            return mSctxDriver.isMandatoryLocalNav();
        }
        return false;
    }

    @Override
    public void setTtsListener(final TtsListener ttsListener) {
        if (ttsListener == null) {
            // A null listener clears the driver's listener instead of installing a wrapper.
            mSctxDriver.setTtsListener(null);
            return;
        }

        // Adapts the engine's TTS callbacks to the common TtsListener: the start is forwarded,
        // text callbacks are dropped, and arrivals become messages.
        mSctxDriver.setTtsListener(new NaviTtsListener() {
            @Override
            public void onStartTts() {
                ttsListener.onStart();
            }

            @Override
            public void onTtsText(String text) {
            }

            @Override
            public void onArrival(ArrivalInfo arrivalInfo) {
                // A null arrival produces no message.
                if (arrivalInfo == null) {
                    return;
                }
                // Arrival info is copied into a TtsMessage with type 0; ttsType, text and id are
                // taken straight from the arrival.
                TtsMessage msg = new TtsMessage();
                msg.type = 0;
                msg.ttsType = arrivalInfo.ttsType;
                msg.text = arrivalInfo.text;
                msg.id = arrivalInfo.id;
                ttsListener.onMessage(msg);
            }

        });
    }
}
