package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.core.NavigationFlag;
import com.didi.hawiinav.route.model.RouteData;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.constant.MapModeHelper;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.route.RouteDownloader;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NavigationManager;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade over NavigationWrapper_V2 that logs every public call with the "hw" tag; most calls also
 * require the main thread. Some calls pass straight through, while others also update
 * navigationFlag, the map overlay or the view state.
 */
public class NaviWrapper implements INaviWrapper {

    private final NavigationWrapper_V2 wrapperV2;

    private NaviSession navigationManager = null;
    private NaviMapController navigationOverlay = null;
    private NavigationFlag navigationFlag;
    private DidiMap didiMap;

    private NavigationManager.OnNavigationListener onNavigationListener;
    private NavigationListener navigationListener;

    private NavigationManager.OnNavigationPlanListener onNavigationPlanListener;
    private SearchRouteCallback navigationPlanListener;
    private CalculateRouteCallback calculateRouteListener;
    private NavigationRequestStateListener mNavigationRequestSateListener;

    private SearchStateListener mNavigationRequestState;

    private NaviOption option;

    private FirstVoiceSearchTask searchRouteTask;

    /**
     * Used once by switchToRoadType: case 50 applies it and clears it, and case 60 discards it.
     */
    private RouteData cacheRoute;

    @Override
    public void setNavigationRequestStateCallback(NavigationRequestStateListener callback) {

        HWLog.log("hw", "NaviWrapper: setNavigationRequestStateCallback (" + callback + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        mNavigationRequestSateListener = callback;
        // The caller's listener is only stored here; wrapperV2 is always handed the
        // mNavigationRequestState field, so replacing the callback doesn't change what wrapperV2
        // holds.
        wrapperV2.setNavigationRequestStateCallback(mNavigationRequestState);

    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        HWLog.log("hw", "NaviWrapper: setSearchRouteCallbck (" + callback + ")");

        MainThreadChecker.checkMainThread("nav_sdk");

        navigationPlanListener = callback;
        // As with the request-state callback, wrapperV2 receives onNavigationPlanListener, not the
        // caller's object, which is kept in navigationPlanListener.
        wrapperV2.setSearchRouteCallbck(onNavigationPlanListener);
    }

    @Override
    public void setCalculateRouteCallback(CalculateRouteCallback call) {
        HWLog.log("hw", "NaviWrapper: setCalculateRouteCallback (" + call + ")");
        calculateRouteListener = call;
    }

    @Override
    public boolean forcePassNext() {
        HWLog.log("hw", "NaviWrapper: forcePassNext ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        return navigationManager != null ? navigationManager.isArrived() : false;
    }

    @Override
    public int getRecentlyPassedIndex() {
        HWLog.log("hw", "NaviWrapper: getRecentlyPassedIndex ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        return wrapperV2.getRecentlyPassedIndex();
    }

    @Override
    public int getRemainingTime(int routeIndex) {
        HWLog.log("hw", "NaviWrapper: getRemainingTime (" + routeIndex + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        int time = wrapperV2.getRemainingTime(routeIndex);
        HWLog.logWithLevel(1, "NaviWrapper", "getRemainingTime = " + time);

        return time;
    }

    @Override
    public int getRemainingDistance(int left) {
        HWLog.log("hw", "NaviWrapper: getRemainingDistance (" + left + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        return wrapperV2.getRemainingDistance(left);
    }

    @Override
    public boolean setPassPointNavMode(int passPointNavMode) {
        HWLog.log("hw", "NaviWrapper: setPassPointNavMode (" + passPointNavMode + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        return wrapperV2.setPassPointNavMode(passPointNavMode);
    }

    @Override
    public void switchToRoadType(int roadType) {
        HWLog.log("hw", "NaviWrapper: switchToRoadType (" + roadType + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        HWLog.log("nv", "switchToRoadType" + roadType);

        // Road types 1 and 2 go to the engine with type 8, and 3 and 4 with type 6. Any other
        // value besides 50 and 60 is only logged.
        switch (roadType) {
            case 1:
            case 2:
                wrapperV2.SwitchToRoadType(8, roadType);
                break;

            case 3:
            case 4:
                wrapperV2.SwitchToRoadType(6, roadType);
                break;

            case 50:
                RouteData rd = cacheRoute;
                if (rd != null) {
                    wrapperV2.changeNavRoute(rd);
                    // The cache is cleared right after applying, so a second 50 without a new
                    // cached route logs an error instead of switching again.
                    cacheRoute = null;
                    wrapperV2.reportRouteChangedForParallelYaw();
                } else {
                    HWLog.log("nv", "choose new paralled error");
                }

                break;

            case 60:
                cacheRoute = null;
                break;

            default:
                HWLog.log("nv", "switchType err" + roadType);
                break;
        }
    }

    /**
     * Read only by fullScreen2D in mode 5, where true hides every bubble, including illegal
     * parking.
     */
    private boolean isSpecialLightMode = false;

    @Override
    public void setSpecialLightMode(boolean recoverNaviMode) {
        HWLog.log("hw", "NaviWrapper: setSpecialLightMode (" + recoverNaviMode + ")");

        isSpecialLightMode = recoverNaviMode;
    }

    @Override
    public void setMJOEnable(boolean enable) {
        HWLog.log("hw", "NaviWrapper: setMJOEnable (" + enable + ")");

        navigationOverlay.setBuildingEnabled(enable);
    }

    @Override
    public void setMp3PkgDirName(String mp3PkgDirName) {
        HWLog.log("hw", "NaviWrapper: setMp3PkgDirName (" + mp3PkgDirName + ")");

        // The flag keeps the value even when it is null; the engine is only updated with a
        // non-null directory.
        navigationFlag.setMp3PkgDirName(mp3PkgDirName);
        if (mp3PkgDirName != null) {
            wrapperV2.setMp3PkgDirName(mp3PkgDirName);
        }
    }

    @Override
    public void setNGVoicePlayMode(int mode) {
        HWLog.log("hw", "NaviWrapper: setNGVoicePlayMode (" + mode + ")");

        navigationFlag.setNGVoicePlayMode(mode);
        wrapperV2.setNGVoicePlayMode(mode);
    }

    @Override
    public void setMapVisibility(boolean v) {
        HWLog.log("hw", "NaviWrapper: setMapVisibility (" + v + ")");

        navigationOverlay.setIndoorEnabled(v);
    }

    @Override
    public void notifyTrafficDialogShow(long segment, boolean show) {
        HWLog.log("hw", "NaviWrapper: notifyTrafficDialogShow (" + segment + "," + show + ")");

        navigationOverlay.setSegmentVisible(segment, show);
    }

    @Override
    public void setNaviScene(int type) {
        HWLog.log("hw", "NaviWrapper: setNaviScene (" + type + ")");

        // Compared before the flag is overwritten, so the main route drawing is cleared only when
        // the scene actually changes.
        if (navigationFlag.getNaviScene() != type) {
            wrapperV2.clearMainRouteDraw();
        }
        navigationFlag.setNaviScene(type);
        // Rapid arrival is on only for scene 1, and it is switched off again for any other scene.
        wrapperV2.getRouteStrategy().setRapidArrival((type == 1));
        wrapperV2.setNaviScene();
    }

    @Override
    public void setRouteStrategy(boolean autoRecommend, boolean timeFirst, boolean highwayFirst,
                                 boolean avoidJam, boolean avoidCharge, boolean avoidRestrict) {
        HWLog.log("hw", "NaviWrapper: setRouteStrategy (" + autoRecommend + "," + timeFirst + ","
                + highwayFirst + "," + avoidJam + "," + avoidCharge + "," + avoidRestrict + ")");

        wrapperV2.getRouteStrategy().setAutoRecommend(autoRecommend);
        wrapperV2.getRouteStrategy().setTimeFirst(timeFirst);
        wrapperV2.getRouteStrategy().setHighwayFirst(highwayFirst);
        wrapperV2.getRouteStrategy().setAvoidJam(avoidJam);
        wrapperV2.getRouteStrategy().setAvoidCharge(avoidCharge);
        wrapperV2.getRouteStrategy().setAvoidRestrict(avoidRestrict);
    }

    @Override
    public void rejectChargeRoute() {
        HWLog.log("hw", "NaviWrapper: rejectChargeRoute ()");

        wrapperV2.getRouteStrategy().rejectCharge();
    }

    @Override
    public boolean changeBetterRoute() {
        HWLog.log("hw", "NaviWrapper: changeBetterRoute ()");

        return wrapperV2.changeBestRoute();
    }

    @Override
    public void refreshRoute(int dstCount) {
        HWLog.log("hw", "NaviWrapper: refreshRoute (" + dstCount + ")");

        refreshRoute(dstCount, null);
    }

    @Override
    public void refreshRoute(int dstCount, RefreshRouteListener refreshRouteListener) {
        HWLog.log("hw", "NaviWrapper: refreshRoute (" + dstCount + "," + refreshRouteListener + ")");

        long currentTime = HWSystem.currentTime();

        // The refresh time is stamped before the switch, so it is updated even for a dstCount that
        // triggers no refresh.
        navigationFlag.setRefreshTime(currentTime);
        List<NaviPoi> pass = getRemainPassPoiInCurrentRoute();
        int passPointCnt = getPassPointCnt();
        // Maps dstCount to the first argument. 0 and 4 give 5, tagged "manualrefresh". 1 gives 10,
        // 2 and 3 give 9, and 5 gives 5 with no tag. Any other value sends no request.
        switch (dstCount) {
            case 0:
            case 4:
                refreshRoute4Dolphin(5, dstCount, pass, passPointCnt,
                        "manualrefresh", true, currentTime, false,
                        refreshRouteListener);
                break;
            case 1:
                refreshRoute4Dolphin(10, dstCount, pass, passPointCnt, "", false, currentTime,
                        false, refreshRouteListener);
                break;
            case 2:
            case 3:
                refreshRoute4Dolphin(9, dstCount, pass, passPointCnt, "", false, currentTime, false,
                        refreshRouteListener);
                break;
            case 5:
                refreshRoute4Dolphin(5, dstCount, pass, passPointCnt, "", true, currentTime, false,
                        refreshRouteListener);
                break;
        }
    }

    /**
     * Returns null when there is no current route or it has no pass point list. Returns an empty
     * list when every pass point has been reached.
     */
    private List<NaviPoi> getRemainPassPoiInCurrentRoute() {
        if (wrapperV2.getCurrentRoute() != null) {
            List<NavigationNodeDescriptor> passDescriptors
                    = wrapperV2.getCurrentRoute().getPassPoints();
            List<NaviPoi> passList = new ArrayList<>();
            if (passDescriptors != null) {
                for (NavigationNodeDescriptor node : passDescriptors) {
                    HWLog.log("navpass", "route refresh pass=" + node);
                    // Reached pass points are dropped so the refreshed route only goes through the
                    // ones still ahead.
                    if (node.hasArrived) {
                        continue;
                    }
                    NaviPoi pass = new NaviPoi();
                    pass.point = node.poiLatLng;
                    pass.uid = node.poiUID;
                    pass.name = node.poiName;
                    pass.address = node.address;
                    passList.add(pass);
                }
                return passList;
            }
        }

        return null;
    }

    /**
     * Counts up to the last pass point index, including points already reached. For example, a
     * last index of 2 gives 3. With no current route the count is 0.
     */
    private int getPassPointCnt() {
        if (wrapperV2.getCurrentRoute() != null) {
            return wrapperV2.getCurrentRoute().getLastPassPointIndex() + 1;
        }
        return 0;
    }

    @Override
    public void fullScreen2D(int navMode) {
        HWLog.log("hw", "NaviWrapper: fullScreen2D (" + navMode + ")");

        MainThreadChecker.checkMainThread("nav_sdk");

        // Without an overlay nothing changes, not even the full-screen flag on the map.
        if (this.navigationOverlay == null) {
            return;
        }
        HWLog.log("nv", "nav mode = " + navMode);
        if (getDidiMap() != null) {
            ((DidiMapExt) getDidiMap()).setNaviFullScreen(true);
        }
        navigationOverlay.setNavMode(navMode);
        navigationOverlay.setScaleEnabled(true);
        navigationOverlay.setCompassEnabled(DeviceInfo.isCompassEnabled());
        navigationOverlay.setLaneVisible(navMode, false);

        wrapperV2.resetNavigation();

        wrapperV2.setAutoOperationModel(option.getAutoOperationModel());

        LableMarkerManager.BubblesSwitch bubblesSwitch = new LableMarkerManager.BubblesSwitch();

        // Mode 5 is the overview: view type 0, with rotation, the car marker, tilt and scrolling
        // all turned off. Every other mode goes through the following-view branch further down.
        if (navMode == 5) {
            DeviceInfo.setViewType(0);
            navigationFlag.setNavViewType(0);

            // New routes are pulled in overview only once a scene has been set, meaning it is not
            // -1.
            if (navigationFlag.getNaviScene() != -1) {
                wrapperV2.setPullNewRoute(true);
            } else {
                wrapperV2.setPullNewRoute(false);
            }

            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                didiMap.setNaviEnabled(true);
                didiMap.resetCamera();

                MapModeHelper.applyMapMode(didiMap, false);
            }

            wrapperV2.setNaviCallback(onNavigationListener);
            // NavConfig.mapMode is static, so this mode is visible process-wide and not just to
            // this instance.
            NavConfig.mapMode = 5;
            navigationFlag.setMapMode(5);

            if (navigationOverlay != null) {
                navigationOverlay.setRotateEnabled(false);
                navigationOverlay.setCarMarkerVisible(false);
                navigationOverlay.restoreView();
                navigationOverlay.setRouteFlag(false);
                navigationOverlay.setRestoreFlag(false);
                if (isSpecialLightMode) {
                    bubblesSwitch.all(false);
                    navigationOverlay.setBubblesSwitch2(false, bubblesSwitch);
                    navigationOverlay.setTrafficLayer(true);
                    navigationOverlay.setShowAll(false);
                } else {
                    if (HawaiiApolloConfig.isTrafficLayerOn()) {
                        bubblesSwitch.all(false);
                        bubblesSwitch.illegalParkVisible = true;
                        navigationOverlay.setBubblesSwitch2(true, bubblesSwitch);
                        navigationOverlay.setTrafficLayer(true);
                    } else {
                        bubblesSwitch.all(false);
                        bubblesSwitch.illegalParkVisible = true;
                        navigationOverlay.setBubblesSwitch2(true, bubblesSwitch);
                        navigationOverlay.setTrafficLayer(false);
                    }
                }

                navigationOverlay.setTiltMode(true);
                set3D(false);
                navigationOverlay.setPauseFlag(false);
                navigationOverlay.setCenterOffset(0.0F, 0.0F);
                navigationOverlay.setLayersFlag(true);
                navigationOverlay.setCompassEnabled(false);
                navigationOverlay.setViewFlag(false);
                navigationOverlay.setTiltEnabled(false);
                navigationOverlay.setFollowMode(false);
                navigationOverlay.setRestoreFlag(false);
                navigationOverlay.setScrollEnabled(false);
                navigationOverlay.setRefreshFlag(false);

                DidiMap dm = wrapperV2.getDidiMap();
                if (dm != null && dm.getMapEngine() != null) {
                    dm.getMapEngine()
                            .setNaviMapMode(navigationFlag.getNaviMapMode());
                }
            }

            // Only scene 1 passes the route overlays to the zoom. Other scenes zoom without them.
            if (navigationFlag.getNaviScene() == 1) {
                wrapperV2.zoomToLeftRoute(null, navigationOverlay.
                        getRouteOverlays(), getRecentlyPassedIndex());
            } else {
                wrapperV2.zoomToLeftRoute(null, null, getRecentlyPassedIndex());
            }

            // Clears the guidance panels shown during following and pushes fresh
            // remaining-distance numbers. Arrival is reported again so the listener still shows it
            // after the switch.
            if (navigationListener != null) {
                navigationListener.onUpdateNaviInfo(-1, -1, -1L);
                navigationListener.onHideLaneInfo();
                navigationListener.onHideEnlargeMap();
                navigationListener.onHideCamera();
                navigationListener.onHideServiceArea();
                navigationListener.onHideWarningTip();
                navigationListener.onUpdateRemainingDistance(getRemainingDistance(-1));
                if (navigationFlag.hasArrived()) {
                    navigationListener.onArriveDestination((NavArrivedEventBackInfo) null);
                }
            }

            navigationManager.startSimulation();

        } else {

            DidiMap didiMap = getDidiMap();
            if (didiMap != null) {
                didiMap.setNaviEnabled(true);
                didiMap.resetCamera();
            }

            // Simulation is started and the overlay reset only when the nav state is 0. Otherwise
            // the running session is left as is.
            if (navigationFlag.getNavState() == 0) {
                navigationManager.startSimulation();
                navigationOverlay.resetOverlay();
            }

            DeviceInfo.setViewType(1);
            navigationFlag.setNavViewType(1);

            wrapperV2.setPullNewRoute(true);
            navigationOverlay.setCompassEnabled(DeviceInfo.isCompassEnabled());
            navigationOverlay.setPauseFlag(true);
            navigationOverlay.setTrafficLayer(true);
            navigationOverlay.setViewFlag(false);
            navigationOverlay.setScrollEnabled(true);
            navigationOverlay.setRestoreFlag(true);
            navigationOverlay.setLocationEnabled(true);
            navigationOverlay.setRefreshFlag(true);

            wrapperV2.FullScreen2D(navMode);
        }
        if (navigationOverlay != null) {
            navigationOverlay.clearCameraCache();
            navigationOverlay.hideInfoWindow();
        }
        //更新设置scene
        wrapperV2.setNaviScene();
    }

    @Override
    public RouteDownloader getRouteDownloader() {
        HWLog.log("hw", "NaviWrapper: getRouteDownloader ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        return wrapperV2.getRouteDownloader();
    }

    @Override
    public boolean calculateRoute(int dstCount) {
        HWLog.log("NaviWrapper", this + "calculateRoute = " + dstCount);
        MainThreadChecker.checkMainThread("nav_sdk");

        // When the navi model is enabled it handles the request entirely, and the search-task and
        // first-route logic below is skipped.
        if (HawaiiApolloConfig.isNaviModelEnabled()) {
            wrapperV2.getNaviModel().calculateRoute(dstCount, navigationPlanListener);
            return true;
        }

        // If the first-voice search task is already running for the current search id, the
        // listener joins it instead of starting a second search.
        if (navigationFlag.getSearchId() != null && searchRouteTask != null
                && navigationFlag.getSearchId().equals(searchRouteTask.getSearchId())) {
            searchRouteTask.addCallback(navigationPlanListener);
            return true;
        }

        // dstCount 2, 3 and 4 are not first routes. This must be decided before 2 is remapped to
        // 0, because 0 itself counts as a first route.
        wrapperV2.setIsFirstRoute(dstCount != 2 && dstCount != 3 && dstCount != 4);

        if (dstCount == 2) {
            dstCount = 0;
        }
        boolean ret = wrapperV2.calculateRoute(dstCount);
        return ret;
    }

    @Override
    public void chooseNewRoute() {
        HWLog.log("hw", "NaviWrapper: chooseNewRoute ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.chooseNewRoute();
    }

    @Override
    public void chooseOldRoute() {
        HWLog.log("hw", "NaviWrapper: chooseOldRoute ()");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.chooseOldRoute();
    }

    @Override
    public void setGuidelineDest(LatLng dest) {
        HWLog.log("hw", "NaviWrapper: setGuidelineDest (" + dest + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.setGuidelineDest(dest);
    }

    @Override
    public void setGuideInfo(NaviPoi end, String token) {
        HWLog.log("hw", "NaviWrapper: setGuideInfo (" + end + "," + token + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.setGuideInfo(end, token);
    }

    @Override
    public void setDayNight(boolean isMapDay) {
        HWLog.log("hw", "NaviWrapper: setDayNight (" + isMapDay + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.setDayNight(isMapDay);
    }

    @Override
    public void setRealDayNight(boolean isRealDay) {
        HWLog.log("hw", "NaviWrapper: setRealDayNight (" + isRealDay + ")");
        MainThreadChecker.checkMainThread("nav_sdk");

        wrapperV2.setRealDayNight(isRealDay);
    }
}
