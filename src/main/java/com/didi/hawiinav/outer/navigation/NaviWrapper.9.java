package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.text.TextUtils;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.task.MapTask;
import com.didi.hawiinav.base.NavigationFlag;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.core.enlarge.EnlargeCache;
import com.didi.hawiinav.outer.route.RouteRequest;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.planner.INaviPlanner;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AoiPolygon;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapElement;
import com.didi.navi.outer.download.RouteDownloader;
import com.didi.navi.outer.download.RouteParam;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.navigation.VoicePlayFinishInfo;
import com.didi.util.LogUtil2;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocationClient;
import com.didichuxing.bigdata.dp.locsdk.LocationSource;
import com.didichuxing.omega.sdk.Omega;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NaviWrapper implements INaviWrapper {
    private final NavigationWrapper_V2 wrapperV2;
    private NaviMapController navigationOverlay = null;

    private String cacheVecLinkId = "";

    private RouteDownloader navigationDataDownloaderJson;

    private FirstVoiceSearchTask searchRouteTask;

    private LatLng end;
    private INaviPlanner innerNaviPlaner;

    private Context context;
    private NavigationFlag navigationFlag;

    /**
     * Route search task whose callbacks fire on the main thread around a background search. Before
     * searching, it feeds recent fixes into DeviceInfo. If no route comes back, it can trigger a
     * fresh calculateRoute(0).
     */
    class FirstVoiceSearchTask extends MapTask<Void, Void, ArrayList<NavRoute>> {
        private boolean aborted = false;

        protected ArrayList<NavRoute> searchRoute(Void... ps) {
            RouteBundle result = null;
            try {
                RouteRequest da = new RouteRequest(null, navigationFlag.getRouteFlag());
                da.setDownloader(this.downloader);
                // hand the most recent locations over before the search starts
                List<DIDILocation> listDIDILocation = LocationSource.getInstance().getRecentLocations(20);
                // A null list or null entries are skipped, and the search still runs with whatever
                // was added.
                if(listDIDILocation != null) {
                    for(final DIDILocation loc: listDIDILocation) {
                        if(loc != null) {
                            // Each fix is copied field by field, because DeviceInfo takes
                            // DriverLocation rather than DIDILocation.
                            DriverLocation uinInfo = new DriverLocation();
                            uinInfo.latitude = loc.getLatitude();
                            uinInfo.longitude = loc.getLongitude();
                            uinInfo.time = loc.getTime();
                            uinInfo.localTime = loc.getLocalTime();
                            uinInfo.accuracy = loc.getAccuracy();
                            uinInfo.altitude = loc.getAltitude();
                            uinInfo.bearing = loc.getBearing();
                            DeviceInfo.addLocation(uinInfo);
                        }
                    }
                }
                result = da.search(context, this.start, this.end, this.bearing, this.useTraffic, this.avoidToll, this.avoidHighway, this.useHistory, this.passPoints, this.strategy, this.threshold,
                        this.vehicleType, this.startMode, this.routeStrategy, "", 0L, false, 0);
            } catch (Exception e) {
                LogUtil2.logException(e);
            }
            // Only a non-empty route list counts as success. resultCode is set only here, so after
            // a failure the callbacks get its previous value, which is "0" on a fresh task.
            if (result != null && result.routes != null && result.routes.size() > 0) {
                this.resultCode = result.count;
                return new ArrayList<NavRoute>(result.routes);
            }
            return null;
        }

        LatLng start, end;
        float bearing;
        boolean useTraffic, avoidToll, avoidHighway, useHistory;
        List<LatLng> passPoints;
        int searchFlag, strategy;
        float threshold;
        String vehicleType;
        int startMode;
        int routeStrategy;

        public FirstVoiceSearchTask(LatLng s, LatLng e, float b, boolean t, boolean toll, boolean highway, boolean history, List<LatLng> pp,
                                    int sf, int str, float th, String type, int sm, int routeStrategy) {
            this.start = s;
            this.end = e;
            this.bearing = b;
            this.useTraffic = t;
            this.avoidToll = toll;
            this.avoidHighway = highway;
            this.useHistory = history;
            this.passPoints = pp;
            this.searchFlag = sf;
            this.strategy = str;
            this.threshold = th;
            this.vehicleType = type;
            this.startMode = sm;
            this.routeStrategy = routeStrategy;
        }

        public String getSearchId() {
            return searchId;
        }

        public void setSearchId(String searchId) {
            this.searchId = searchId;
        }

        /**
         * Reset to "" whenever the task finishes, including when it was aborted.
         */
        private String searchId;

        /**
         * This cancels the task held in the outer searchRouteTask field, which is not necessarily
         * this instance, and then clears that field.
         */
        public void abortSearch(boolean a) {
            this.aborted = a;
            FirstVoiceSearchTask task = NaviWrapper.this.searchRouteTask;
            task.cancel(true);
            NaviWrapper.this.searchRouteTask = null;
        }

        public boolean isAborted() {
            return aborted;
        }

        private ArrayList<INaviWrapper.RouteSearchCallback> callbacks = new ArrayList<INaviWrapper.RouteSearchCallback>();

        public void addCallback(INaviWrapper.RouteSearchCallback cb) {
            if (cb != null) {
                callbacks.add(cb);
            }
        }

        private RouteDownloader downloader;

        public void setDownloader(RouteDownloader _downloader) {
            this.downloader = _downloader;
        }

        @Override
        protected ArrayList<NavRoute> doInBackground(Void... values) {
            return searchRoute(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            HWLog.log("hw", "SearchRouteTask for FirstVoice start");
            for (INaviWrapper.RouteSearchCallback cb : callbacks) {
                if (cb != null) {
                    cb.onSearchStart();
                }
            }
        }

        /**
         * Reported to callbacks as the error message text, for example 3 becomes "3".
         */
        private int resultCode;

        @Override
        protected void onPostExecute(ArrayList<NavRoute> result) {
            super.onPostExecute(result);
            HWLog.log("hw", "SearchRouteTask for FirstVoice end");
            // searchId is cleared before the abort check, so an aborted task also drops its id.
            searchId = "";
            // An aborted task notifies no callbacks, keeps its callback list, and never retries.
            if (aborted)
                return;
            for (INaviWrapper.RouteSearchCallback cb : callbacks) {
                if (cb != null) {
                    // Every callback receives a wrapper around the same route list, which may be
                    // null.
                    cb.onSearchResult(new SearchRouteResultWrapper.Builder().setRoutes(result).setErrMessage(String.valueOf(resultCode)).build());
                    if (result != null && result.size() > 0) {
                        HWLog.log("hw", "route size = " + result.size() + " ,RouteStartNaviSentence = "
                                + result.get(0).getStartNaviSentence());
                    }
                }
            }
            // Clearing the list ensures each callback fires at most once per task.
            callbacks.clear();
            // The field is released before the retry, so calculateRoute starts from a state with
            // no pending first-voice task.
            NaviWrapper.this.searchRouteTask = null;
            // A retry happens only on a null result, meaning an exception or no routes, and only
            // when remote config does not disable it.
            if (result == null && !HawaiiApolloConfig.isRequestRetryDisabled()) {
                NaviWrapper.this.calculateRoute(0);
            }
        }

    }

    /**
     * Secondary route search. Unlike the first-voice task, it does not feed recent locations, does
     * not touch searchRouteTask, and never retries on failure.
     */
    class ExtraRouteSearchTask extends MapTask<Void, Void, ArrayList<NavRoute>> {
        private boolean aborted = false;

        protected ArrayList<NavRoute> searchRoute(Void... ps) {
            RouteBundle result = null;
            try {

                RouteRequest da = new RouteRequest(null, navigationFlag.getRouteFlag());
                da.setDownloader(this.downloader);
                // searchFlag is mapped onto the start-mode argument. 0 stays 0, and any other
                // value, for example 1 or 7, becomes 20001.
                result = da.search(context, this.start, this.end, this.bearing, this.useTraffic, this.avoidToll, this.avoidHighway, this.useHistory, this.passPoints, this.strategy, this.threshold,
                        this.vehicleType, this.searchFlag == 0 ? 0 : 20001, this.routeStrategy, "",
                        0L, false, 0);
            } catch (Exception e) {
                LogUtil2.logException(e);
            }
            // As in the first-voice task, searchResultCode changes only on a non-empty result, so
            // a failure reports the previous value.
            if (result != null && result.routes != null && result.routes.size() > 0) {
                this.searchResultCode = result.count;
                return new ArrayList<NavRoute>(result.routes);
            }
            return null;
        }

        LatLng start, end;
        float bearing;
        boolean useTraffic, avoidToll, avoidHighway, useHistory;
        List<LatLng> passPoints;
        int searchFlag, strategy;
        float threshold;
        String vehicleType;
        int startMode;
        int routeStrategy;

        public ExtraRouteSearchTask(LatLng s, LatLng e, float b, boolean t, boolean toll, boolean highway, boolean history, List<LatLng> pp,
                                    int sf, int str, float th, String type, int sm, int routeStrategy) {
            this.start = s;
            this.end = e;
            this.bearing = b;
            this.useTraffic = t;
            this.avoidToll = toll;
            this.avoidHighway = highway;
            this.useHistory = history;
            this.passPoints = pp;
            this.searchFlag = sf;
            this.strategy = str;
            this.threshold = th;
            this.vehicleType = type;
            this.startMode = sm;
            this.routeStrategy = routeStrategy;
        }

        private ArrayList<INaviWrapper.RouteSearchCallback> callbacks = new ArrayList<INaviWrapper.RouteSearchCallback>();

        public void addCallback(INaviWrapper.RouteSearchCallback cb) {
            if (cb != null) {
                callbacks.add(cb);
            }
        }

        private RouteDownloader downloader;

        public void setDownloader(RouteDownloader _downloader) {
            this.downloader = _downloader;
        }

        @Override
        protected ArrayList<NavRoute> doInBackground(Void... values) {
            return searchRoute(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            HWLog.log("hw", "SearchRouteSubTask start");
            for (INaviWrapper.RouteSearchCallback cb : callbacks) {
                if (cb != null) {
                    cb.onSearchStart();
                }
            }
        }

        private int searchResultCode;

        @Override
        protected void onPostExecute(ArrayList<NavRoute> result) {
            super.onPostExecute(result);
            HWLog.log("hw",
                    "SearchRouteSubTask end " + (result == null ? "route null" : "route size ： " + result.size()));
            // When aborted, callbacks are neither notified nor cleared.
            if (aborted) {
                return;
            }
            for (INaviWrapper.RouteSearchCallback cb : callbacks) {
                if (cb != null) {
                    cb.onSearchResult(new SearchRouteResultWrapper.Builder().setRoutes(result).setErrMessage(String.valueOf(
                            searchResultCode)).build());
                }
            }
            callbacks.clear();
        }

    }

    /**
     * Loads the cached vector enlarge map for cacheVecLinkId and makes it visible. The visibility
     * call runs even when no cached data was found, and its failure is only logged.
     */
    @Override
    public void showNewVecEnlargeMap() {
        HWLog.log("hw", "NaviWrapper: showNewVecEnlargeMap ()");
        if (getDidiMap() == null) {
            return;
        }

        // The map returned by getDidiMap must be a DidiMapExt, or this cast throws.
        DidiMapExt mapView = (DidiMapExt) getDidiMap();
        HWLog.log("nav", "showNewVecEnlargeMap cacheVecLinkId = " + cacheVecLinkId);

        EnlargeCache.EnlargeData cachedData = wrapperV2.getNaviManager().getEnlargeData(cacheVecLinkId, true);
        if (cachedData != null && cachedData.data != null) {
            // The last argument is true only when the cached type equals 2.
            mapView.loadVecEnlargeMap(cacheVecLinkId, cachedData.data, cachedData.data.length,
                    cachedData.type == 2);
        } else {
            HWLog.log("showNewVecEnlargeMap", "cache enlarge data == null");
            // A missing cache entry is reported as a tracked event rather than thrown.
            Map<String, Object> extras = new HashMap<>();
            extras.put("case_type", 6);
            Omega.trackEvent("tech_hawaii_sdk_bad_case", extras);
        }
        boolean result = mapView.setVecEnlargeMapVisible(cacheVecLinkId, true);
        if (!result) {
            HWLog.log("showNewVecEnlargeMap", "failed");
        }
    }

    /**
     * Hides the enlarge map for cacheVecLinkId and destroys it only when flag is true. Both
     * failures are logged, not thrown.
     */
    @Override
    public void hideNewVecEnlargeMap(boolean flag) {
        HWLog.log("hw", "NaviWrapper: hideNewVecEnlargeMap (" + flag + ")");
        if (getDidiMap() == null) {
            return;
        }

        DidiMapExt mapView = (DidiMapExt) getDidiMap();
        HWLog.log("nav", "hideNewVecEnlargeMap cacheVecLinkId = " + cacheVecLinkId + ", destroy = " + flag);
        boolean result = mapView.setVecEnlargeMapVisible(cacheVecLinkId, false);
        if (!result) {
            HWLog.log("hideNewVecEnlargeMap", "failed");
        }

        if (flag) {
            result = mapView.destroyVecEnlargeMap(cacheVecLinkId);
            if (!result) {
                HWLog.log("hideNewVecEnlargeMap", "destroy failed");
            }
        }
    }

    @Override
    public void setAutoSetNaviMode(boolean flag) {
        HWLog.log("hw", "NaviWrapper: setAutoSetNaviMode (" + flag + ")");
        wrapperV2.setAutoSetNaviMode(flag);
    }

    @Override
    public void setCurRoadNameVisible(boolean visible) {
        HWLog.log("hw", "NaviWrapper: setCurRoadNameVisible (" + visible + ")");
        wrapperV2.setCurRouteNameVisibleOut(visible);
    }

    /**
     * Switches into overview. Mode 5 is written to the navigation flag, the lane views,
     * NavConfig.currentMapMode and the navi layer, so they all agree. Bubbles, rotation, the car
     * marker, follow mode and 3D are turned off before the route is fitted.
     */
    @Override
    public void zoomAndOverview(List<MapElement> e, int p1L, int p1T, int p1R,
                                int p1B) {
        HWLog.log("hw", "NaviWrapper: zoomAndOverview (" + e + "," + p1L + "," + p1T + "," + p1R + "," + p1B + ")");
        // The mode is set again after prepareOverview and setAutoOperationModel. Any reordering
        // must keep it at 5 once both calls have run.
        this.navigationFlag.setNaviMode(5);
        LableMarkerManager.BubblesSwitch switcher = new LableMarkerManager.BubblesSwitch();
        switcher.all(false);
        navigationOverlay.setBubblesSwitch2(true, switcher);
        navigationOverlay.setLaneIndexVisible(5);
        navigationOverlay.setLaneVisible(5, false);
        NavConfig.currentMapMode = 5;
        wrapperV2.prepareOverview();
        wrapperV2.setAutoOperationModel(0);
        this.navigationFlag.setNaviMode(5);
        navigationOverlay.setRotateEnabled(false);
        navigationOverlay.setCarMarkerVisible(false);
        navigationOverlay.restoreView();
        navigationOverlay.setRouteFlag(false);
        navigationOverlay.setRestoreFlag(false);
        navigationOverlay.setPauseFlag(false);
        navigationOverlay.setLayersFlag(true);
        navigationOverlay.setFollowMode(false);
        set3D(false);
        DidiMap didiMap = wrapperV2.getDidiMap();
        // The map is switched out of navi state only when it exists and has a navi layer. In that
        // case it must also be a DidiMapExt.
        if (didiMap != null && didiMap.getNaviLayer() != null) {
            ((DidiMapExt) didiMap).setNaviState(false);
            didiMap.getNaviLayer().setNaviMapMode(5);
        }
        // Runs after restoreView and with follow mode off, so the fitted bounds are the last
        // camera change made here.
        navigationOverlay.fitRouteToBounds(e, p1L, p1T, p1R, p1B);
    }

    /**
     * Requests a route to a new destination from the current position. A null destination returns
     * early without calling the listener.
     */
    @Override
    public void changeDestination(final NaviPoi newDestination,
                                  final RouteSearchCallback changeDestinationListener) {
        HWLog.log("hw", "NaviWrapper: changeDestination (" + newDestination + "," + changeDestinationListener + ")");
        if (newDestination == null) {
            HWLog.log("nv","changeDestination dest is null");
            return;
        }
        RouteParam navigationData = this.navigationDataDownloaderJson.getRouteParam();
        DriverLocation currentDriverLocation = wrapperV2.getLastGpsForNavi();
        DIDILocation cl = LocationClient.getInstance(context).getLastKnownLocation();
        LatLng currentLatLng = new LatLng(currentDriverLocation.getLatitude(), currentDriverLocation.getLongitude());
        // The last fix from LocationClient, when present, replaces the navigation GPS point as the
        // start. The navigation GPS point is still passed as the driver location.
        if (cl != null) {
            currentLatLng = new LatLng(cl.getLatitude(), cl.getLongitude());
        }

        // Any planner request already in flight is cancelled before the new one is issued.
        if (this.innerNaviPlaner != null) {
            this.innerNaviPlaner.cancel();
        }
        // The current route id must be a decimal number that fits in a long, or Long.parseLong
        // throws before any request is sent.
        wrapperV2.getNaviModel().requestChangeDestination(navigationData,
                currentLatLng,
                newDestination,
                getRemainPassPoiInCurrentRoute(),
                currentDriverLocation,
                Long.parseLong(getCurrentRoute().getRouteId()),
                getPassPointCnt(),
                wrapperV2.getRouteStrategy(),
                new RouteSearchCallback() {

                    @Override
                    public void onSearchStart() {
                        if (changeDestinationListener != null) {
                            changeDestinationListener.onSearchStart();
                        }
                    }

                    @Override
                    public void onSearchResult(SearchRouteResultWrapper route) {
                        // The new route is applied only when the error message is non-empty and is
                        // not "90000", and at least one route came back. The listener is told in
                        // every case.
                        if (!TextUtils.isEmpty(route.getErrMessage()) && !route.getErrMessage().equals(String.valueOf(90000))) {
                            if (route.getRoutes() != null && route.getRoutes().size() > 0) {
                                setDestinationPosition(newDestination.point);
                                changeRoute(route.getRoutes());
                                navigationOverlay.moveCameraTo(end);
                                navigationOverlay.showPoiMarker(newDestination, route.getRecommendInfo());
                            }
                        }
                        if (changeDestinationListener != null) {
                            changeDestinationListener.onSearchResult(route);
                        }
                    }

                    @Override
                    public void onSearchStop() {
                        if (changeDestinationListener != null) {
                            changeDestinationListener.onSearchStop();
                        }
                    }
                });
    }

    @Override
    public void voicePlayFinish(VoicePlayFinishInfo info) {
        HWLog.log("hw","NaviWrapper: voicePlayFinish (" + info + ")");
        // A null info is ignored without logging its content or forwarding it.
        if (info == null) {
            return;
        }
        HWLog.log("VPF","NaviWrapper--voicePlayFinish:" + info.toString());
        this.wrapperV2.voicePlayFinish(info);
    }

    @Override
    public void setDestinationAOI(AoiPolygon polygon) {
        HWLog.log("hw","NaviWrapper: setDestinationAOI (" + polygon + ")");
        // If the overlay does not exist yet, the polygon is dropped.
        if (navigationOverlay != null) {
            navigationOverlay.addOverlay(polygon);
        }
    }

    @Override
    @Deprecated
    public void setTestData(byte[] data) {
        HWLog.log("hw", "NaviWrapper: setTestData (" + data + ")");
    }

    /**
     * Forwards each search-state event from NavigationManager to the matching post method on the
     * outer wrapper.
     */
    class SearchStateListener implements NavigationManager.OnSearchStateListener {
        @Override
        public void onSearchBegin(NavigationStateWrapper stateWrapper) {
            NaviWrapper.this.postOnBeginToSearch(stateWrapper);
        }

        @Override
        public void onSearchFinish(NavigationStateWrapper stateWrapper) {
            NaviWrapper.this.postOnFinishToSearch(stateWrapper);
        }

        @Override
        public void onSearchCancel(NavigationStateWrapper stateWrapper) {
            NaviWrapper.this.postOnCancel(stateWrapper);
        }

        @Override
        public void onSearchTimeout(NavigationStateWrapper stateWrapper) {
            NaviWrapper.this.postOnTimeout(stateWrapper);
        }
    }
}
