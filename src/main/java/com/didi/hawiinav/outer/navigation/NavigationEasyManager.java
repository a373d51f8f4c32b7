/*
 * Wraps a NaviEngine for one navigation session: callers set a route with setRoute, start it with
 * startNavi, and feed locations through setNavInfo, onLocationUpdate or matchLocation. Engine
 * callbacks arrive in the inner NaviEventListener, which copies engine types into outer model
 * objects and posts them to eventHandler as numbered messages. handleMessage then fans each
 * message out to the primary and secondary NaviListener and to the MapViewListener. currentRoute
 * is the shared key: several steps drop updates whose route id differs from it. Traffic items are
 * matched against that route by a TrafficRouteMatcher, and a result that carries points switches
 * later point indexes onto its mapping. Lane guidance is drawn into one bitmap by laying per-lane
 * images over left, middle and right backgrounds.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.base.BindCarInfo;
import com.didi.hawiinav.base.CameraInfo;
import com.didi.hawiinav.base.MapViewListener;
import com.didi.hawiinav.base.NaviEnv;
import com.didi.hawiinav.base.PathInfo;
import com.didi.hawiinav.base.ScreenUtil;
import com.didi.hawiinav.base.TrafficRouteMatcher;
import com.didi.hawiinav.common.utils.HawaiiOmegaTracker;
import com.didi.hawiinav.core.enlarge.EnlargeMapProvider;
import com.didi.hawiinav.core.match.MapMatcher;
import com.didi.hawiinav.core.match.engine.NaviEngine;
import com.didi.hawiinav.core.match.engine.NaviEventCallback;
import com.didi.hawiinav.core.match.engine.NaviEvents;
import com.didi.hawiinav.core.model.TurnIcon;
import com.didi.hawiinav.core.model.car.CarSpeed;
import com.didi.hawiinav.core.model.car.LaneInfo;
import com.didi.hawiinav.event.NoParkEvent;
import com.didi.hawiinav.outer.route.RouteDecoder;
import com.didi.hawiinav.outer.route.RouteRequest;
import com.didi.hawiinav.route.data.CarNaviInfo;
import com.didi.hawiinav.route.data.RouteData;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapElement;
import com.didi.map.location.LocationInfo;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.TrafficItem;
import com.didi.map.travel.TravelRoute;
import com.didi.navi.core.model.BroadcastEvent;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.traffic.TrafficItemData;
import com.didi.navi.core.model.traffic.TrafficSegment;
import com.didi.navi.outer.download.RouteDownloader;
import com.didi.navi.outer.geo.NaviGeoUtils;
import com.didi.navi.outer.navigation.ArrivalInfo;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.ExploreCameraInfo;
import com.didi.navi.outer.navigation.NavDetail;
import com.didi.navi.outer.navigation.NavPathParam;
import com.didi.navi.outer.navigation.NavRoute;
import com.didi.navi.outer.navigation.NavSetting;
import com.didi.navi.outer.navigation.NaviListener;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NaviTtsListener;
import com.didi.navi.outer.navigation.OrderInfo2;

import java.util.ArrayList;
import java.util.List;

public class NavigationEasyManager {

    /**
     * Set by setRoute only when isNeedRefresh is false, so a refreshing setRoute replaces
     * currentRoute but leaves this first-planned route; clearRoute nulls both.
     */
    protected RouteData mainRoute = null;
    /**
     * Route the session works on. Its id gates traffic results, map-view updates and pending
     * replays, and startNavi hands it to the engine.
     */
    protected RouteData currentRoute = null;
    protected List<Point> routePoints = new ArrayList<Point>();

    private NaviListener navListener = null;
    private MapViewListener mapViewListener = null;

    /**
     * Second receiver for most dispatched events. Unlike navListener it gets attach updates
     * through onAttachUpdate and traffic points, but it does not get the route traffic items of
     * message 1038.
     */
    private NaviListener secondaryNavListener = null;

    /**
     * Receives onOffRoute from offRouteCallback, after both nav listeners have been given the
     * route id.
     */
    private NavigationCallback offRouteListener = null;

    private RouteRequest naviMapAdapter = null;

    private NaviTtsListener broadcastListener = null;
    /**
     * When false, broadcastText replaces each "[p0]" token in spoken text. It starts true, so text
     * is then passed through unchanged.
     */
    private boolean keepPlaceholder = true;
    private final String placeholder = "[p0]";

    /**
     * Engine that takes the route and locations; init registers naviEventListener on it, which is
     * how its callbacks reach eventHandler.
     */
    private final NaviEngine naviCore;
    private final MapMatcher distanceCalc;

    /**
     * Point index of the last attach result handled in case 1001; setRoute and clearRoute reset it
     * to 0.
     */
    private int currentSectionIndex = 0;
    private int lastSectionIndex = 0;
    /**
     * Last zoom level reported through onMapZoom, stored on the engine's calling thread without
     * going through the handler.
     */
    private int mapZoom;
    /**
     * Uptime in milliseconds, taken from SystemClock.uptimeMillis when a route is set or simulated
     * or real navigation starts.
     */
    private long navStartTime = 0;
    private long lastUpdateTime = 0;
    private Context appContext;

    /**
     * Attached point from the latest 1001 update, or null when that update had no attach result or
     * was not attached.
     */
    private LatLng currentPosition = null;
    /**
     * Shallow copy of the list last matched in applyTrafficItems; getTrafficItems returns this
     * object itself.
     */
    private ArrayList<TrafficItemData> trafficItems = null;
    /**
     * Replaced wholesale by message 1026; setRoute and clearRoute clear the list in place rather
     * than nulling it.
     */
    private ArrayList<TrafficSegment> cameraEvents = null;
    /**
     * Created lazily by the first applyTrafficItems. Besides matching traffic, it remaps engine
     * point indexes once useScaledDistance is on.
     */
    private TrafficRouteMatcher laneProcessor = null;
    /**
     * Turned on when a traffic result for the current route carries points. From then on, point
     * indexes in attach results and path params go through laneProcessor.mapPointIndex; setRoute
     * and clearRoute turn it off.
     */
    private boolean useScaledDistance = false;
    private String naviVersion = "";
    private NavSetting mapCallback = null;
    /**
     * When true, onUpdateMapView skips its route-id filter and forwards every update, and
     * startNavi drops queued handler messages first.
     */
    private boolean simulateMode;

    private RouteDownloader routeDownloader = null;
    /**
     * Handler bound to the application's main looper, created in init.
     */
    private Handler mainHandler = null;

    // 增加车道需要的布局参数
    private Bitmap laneBgLeft;
    /**
     * Backgrounds pre-rendered once by initLaneImages at the lane pixel sizes. Any of them stays
     * null if its drawable fails to load, and mergeLaneBitmaps then skips drawing it.
     */
    private Bitmap laneBgMiddle;
    private Bitmap laneBgRight;
    private int sideLaneWidth; // 两侧车道背景宽度
    private int middleLaneWidth; // 中间车道背景宽度
    private int laneHeight; // 车道高度

    /**
     * Forwards the off-route route id to both nav listeners as a route message, then the full info
     * to offRouteListener. It is invoked directly rather than posted, so these listeners run on
     * the caller's thread.
     */
    private NavigationCallback offRouteCallback = new NavigationCallback() {

        @Override
        public void onOffRoute(NaviEvents.RouteNodeListener info) {
            HWLog.info("hw", "onOffRoute");
            if (navListener != null) {
                navListener.onRouteMessage(info.routeId);
            }

            if (secondaryNavListener != null) {
                secondaryNavListener.onRouteMessage(info.routeId);
            }

            if (offRouteListener != null) {
                offRouteListener.onOffRoute(info);
            }
        }

    };

    private RouteDecoder routeDecoder = new RouteDecoder(null);

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the manager. Every listener call below therefore runs on that thread, whichever
     * thread the engine calls back on. Each message code keeps its payload in a fixed slot: obj,
     * arg1, or a Bundle.
     */
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) {
                return;
            }

            // Most cases call navListener first and then secondaryNavListener. Where a listener
            // takes a route id they pass an empty string, because the posted messages do not carry
            // one.
            switch (msg.what) {
            case 1001:
                NaviUpdateEvent event = (NaviUpdateEvent) msg.obj;
                // An update posted without a BindCarInfo has a null attach result. The section
                // index is then kept and the position is cleared.
                if (event.attachResult != null)
                    currentSectionIndex = event.attachResult.pointIndex;
                if (event.attachResult != null && event.attachResult.attached
                        && event.attachResult.attachedPoint != null)
                    currentPosition = event.attachResult.attachedPoint;
                else
                    currentPosition = null;
                // The map view and the secondary listener get the same attach result, whose
                // pointIndex may already be remapped. The primary nav listener gets nothing for
                // 1001.
                if (mapViewListener != null) {
                    mapViewListener.onMapViewUpdate(event.attachResult, event.pathParam,
                            event.passed);
                }

                if (secondaryNavListener != null) {
                    secondaryNavListener.onAttachUpdate("", event.attachResult, event.pathParam);
                }
                break;
            case 1004:
                if (navListener != null) {
                    // The section id is read from arg1 and the index array from the "sections"
                    // key, as packed by onTrafficSections.
                    navListener.onTrafficSections("", msg.arg1, msg.getData().getLongArray("sections"));
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onTrafficSections("", msg.arg1, msg.getData().getLongArray("sections"));
                }
                break;
            case 1005:
                if (navListener != null) {
                    navListener.onRouteText("",(String) msg.obj);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onRouteText("", (String) msg.obj);
                }
                break;
            case 1006:
                if (navListener != null) {
                    navListener.onStatusUpdate("",msg.arg1);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onStatusUpdate("", msg.arg1);
                }
                break;
            case 1007:
                if (navListener != null) {
                    navListener.onIndexUpdate("", msg.arg1);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onIndexUpdate("", msg.arg1);
                }
                break;
            case 1008:
                if (navListener != null) {
                    navListener.onGpsSignalLost();
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onGpsSignalLost();
                }
                break;
            case 1009:
                if (navListener != null) {
                    navListener.onGpsSignalRecovered();
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onGpsSignalRecovered();
                }
                break;
            case 1010:
                // The background type travels in arg1 next to the drawable, as set by
                // onShowEnlargeMap.
                Drawable d = (Drawable) msg.obj;
                int backGroundType = msg.arg1;
                if (navListener != null) {
                    navListener.onShowEnlargeMap("", d, backGroundType);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onShowEnlargeMap("", d, backGroundType);
                }
                break;
            case 1011:
                if (navListener != null) {
                    navListener.onHideEnlargeMap();
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onHideEnlargeMap();
                }
                break;
            case 1012:
                NavDetail lane = (NavDetail) msg.obj;
                if (navListener != null) {
                    navListener.onShowLane("",lane);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onShowLane("",lane);
                }
                break;
            case 1013:
                // This NavDetail holds the lane count and id, plus, in laneFlag, how many lanes of
                // the last shown set fell back to the default image.
                NavDetail laneError = (NavDetail) msg.obj;
                if (navListener != null) {
                    navListener.onHideLane(laneError);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onHideLane(laneError);
                }
                break;
            case 1014:
                // A null obj is passed on to the listeners as a null camera list.
                ArrayList<ExploreCameraInfo> info = null;

                if (msg.obj != null) {
                    info = (ArrayList<ExploreCameraInfo>) msg.obj;
                }
                if (navListener != null) {
                    navListener.onShowCameras("",info);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onShowCameras("",info);
                }
                break;
            case 1015:
                ExploreCameraInfo cameraInfo = null;
                if (msg.obj != null) {
                    cameraInfo = (ExploreCameraInfo) msg.obj;
                }
                if (navListener != null) {
                    // Each listener hears about the passed camera first and then gets a general
                    // list-changed notice.
                    navListener.onPassCamera(cameraInfo);
                    navListener.onCameraListChanged();
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onPassCamera(cameraInfo);
                    secondaryNavListener.onCameraListChanged();
                }
                break;
            case 1018:
                Drawable drawable = (Drawable) msg.obj;
                if (navListener != null) {
                    navListener.onShowIcon("",drawable);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onShowIcon("", drawable);
                }
                break;
            case 1019:
                if (navListener != null) {
                    navListener.onHideIcon();
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onHideIcon();
                }
                break;
            case 1020:
                NavArrivedEventBackInfo nv = (NavArrivedEventBackInfo) msg.obj;
                if (navListener != null) {
                    navListener.onArrived(nv);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onArrived(nv);
                }
                break;
            case 1024:
                BroadcastEvent item = (BroadcastEvent) msg.obj;
                if (navListener != null) {
                    navListener.onBroadcast(item);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onBroadcast(item);
                }
                break;
            case 1025:
                // Result posted by applyTrafficItems. It is applied only while its route id still
                // equals the current route's, because the route can change between posting and
                // handling.
                TrafficRouteMatcher.TrafficMatchResult updater = (TrafficRouteMatcher.TrafficMatchResult) msg.obj;
                if (updater == null) {
                    break;
                }
                RouteData route = currentRoute;
                if (route == null || route.getRouteId() == null) {
                    break;
                }
                if (!route.getRouteId().equals(updater.routeId)) {
                    break;
                }
                // Points in the result turn on index remapping, and notifyPendingUpdate replays
                // the last update so map views redraw with the remapped index.
                if (updater.points != null) {
                    useScaledDistance = true;
                    naviEventListener.notifyPendingUpdate();
                }
                // The secondary listener gets fresh copies of the points with null entries
                // dropped; an empty point list reaches it as null.
                ArrayList<LatLng> points = copyLatLngs(updater.points);
                if (navListener != null) {
                    navListener.onTrafficUpdate(updater.sections, updater.sectionInfo);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onTrafficPoints(updater.sections, points);
                }
                break;
            case 1026:
                // Stores the posted list object itself, so the clears in setRoute and clearRoute
                // later act on that same object.
                cameraEvents = (ArrayList<TrafficSegment>) msg.obj;
                break;
            case 1033:
                String s3 = (String) msg.obj;
                if (navListener != null) {
                    navListener.onRouteMessage(s3);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onRouteMessage(s3);
                }
                break;
            case 2001:
                boolean flag = (Boolean) msg.obj;
                if (navListener != null) {
                    navListener.onSpeedExceed(flag);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onSpeedExceed(flag);
                }
                break;
            case 1035:
                // The route id for this callback comes from the info object, not from the engine's
                // routeId argument.
                NavArrivedEventBackInfo info22 = (NavArrivedEventBackInfo) msg.obj;
                if (navListener != null) {
                    navListener.onArrivedEvent(info22.getRouteId(),info22);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onArrivedEvent(info22.getRouteId(),info22);
                }
                break;
            case 1036:
                if (navListener != null) {
                    navListener.onNaviFinished();
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onNaviFinished();
                }
                break;
            case 1037:
                String  s4 = (String) msg.obj;
                if (navListener != null) {
                    navListener.onNaviMessage(s4);
                }
                if (secondaryNavListener != null) {
                    secondaryNavListener.onNaviMessage(s4);
                }
                break;
            case 1038:
                // Goes to the primary listener only, with the route id read from the Bundle key
                // "routeId" set by updateRouteTraffic.
                List<TrafficItemData> data = (List<TrafficItemData>) msg.obj;
                Bundle bundle = msg.getData();
                String id = (String) bundle.get("routeId");
                if (navListener != null) {
                    navListener.onRouteTrafficItems(id, data);
                }
                break;
            case 4001:
                // Posted only by notifyPendingUpdate, and delivered only to the map view listener.
                AttachResult attachResult = (AttachResult) msg.obj;
                if (mapViewListener != null) {
                    mapViewListener.onAttachResult(attachResult);
                }
            default:
                break;
            }
        }
    };

    /**
     * Engine callback that converts events into outer model objects and posts them to
     * eventHandler; many callbacks do nothing. It also keeps the last accepted update so that
     * notifyPendingUpdate can replay it.
     */
    private class NaviEventListener implements NaviEventCallback {
        /**
         * Route id of the last update accepted for the current route. notifyPendingUpdate replays
         * nothing while it is empty.
         */
        private String routeId;
        private BindCarInfo latestNavInfo;
        private PathInfo latestMapInfo;
        /**
         * Last attached car info, used as a fallback position. An update for another route clears
         * it.
         */
        private BindCarInfo lastGuideInfo;

        // Re-sends the last update of the current route, e.g. after the traffic data remapped its indexes.
        public void notifyPendingUpdate() {
            // Nothing is replayed when no update has been accepted yet or when the stored id no
            // longer names the current route.
            String id = routeId;
            if (StringUtil.isEmpty(id)) {
                return;
            }
            RouteData route = currentRoute;
            if (route == null) {
                return;
            }
            if (!id.equals(route.getRouteId())) {
                return;
            }
            // First replays the stored update through onUpdateMapView, which rebuilds the event
            // with the present remapping and posts 1001.
            BindCarInfo pending = latestNavInfo;
            if (pending != null) {
                PathInfo pendingMap = latestMapInfo;
                if (pendingMap != null) {
                    onUpdateMapView(id, pending, pendingMap, false);
                }
            }
            // If the latest update was attached, that replay is enough. Otherwise the last
            // attached car info is sent as a bare attach result, so the map view can still show a
            // matched position.
            BindCarInfo bind = latestNavInfo;
            if (bind != null && bind.attached) {
                return;
            }
            BindCarInfo guide = lastGuideInfo;
            if (guide == null) {
                return;
            }
            // Built the same way as in onUpdateMapView. The engine index goes into
            // originalPointIndex before any remapping, e.g. engine index 120 stays 120 there while
            // pointIndex gets whatever mapPointIndex returns for 120.
            AttachResult attach = new AttachResult();
            attach.attachedPoint = new LatLng(guide.attachedPoint);
            attach.direction = guide.direction;
            attach.attached = guide.attached;
            attach.rawPoint = new LatLng(guide.rawPoint);
            attach.pointIndex = guide.pointIndex;
            attach.speed = guide.speed;
            attach.originalPointIndex = attach.pointIndex;
            if (useScaledDistance && laneProcessor != null) {
                attach.pointIndex = laneProcessor.mapPointIndex(attach.pointIndex);
            }
            if (StringUtil.isEmpty(id)) {
                return;
            }
            RouteData current = currentRoute;
            if (current == null) {
                return;
            }
            if (!id.equals(current.getRouteId())) {
                return;
            }
            Message msg = eventHandler.obtainMessage();
            msg.obj = attach;
            msg.what = 4001;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onUpdateMapView(String routeId, BindCarInfo bindCarInfo, PathInfo pathInfo, boolean isPass) {
            HWLog.info("NavigationEasyManager", "onUpdateMapView");
            if (simulateMode) {
                forwardUpdate(routeId, bindCarInfo, pathInfo, isPass);
                return;
            }

            if (!StringUtil.isEmpty(routeId) && currentRoute != null && routeId.equals(currentRoute.getRouteId())) {
                this.routeId = routeId;
                latestNavInfo = bindCarInfo;
                latestMapInfo = pathInfo;
                // Only attached positions become the fallback that notifyPendingUpdate sends.
                if (bindCarInfo != null && bindCarInfo.attached) {
                    lastGuideInfo = bindCarInfo;
                }
            } else {
                lastGuideInfo = null;
                return;
            }

            // The event keeps a null attach result or path param when the engine passed null for
            // either.
            NaviUpdateEvent event = new NaviUpdateEvent();
            if (bindCarInfo != null) {
                AttachResult attachResult = new AttachResult();
                attachResult.attachedPoint = new LatLng(bindCarInfo.attachedPoint);
                attachResult.direction = bindCarInfo.direction;
                attachResult.attached = bindCarInfo.attached;
                attachResult.rawPoint = new LatLng(bindCarInfo.rawPoint);
                attachResult.pointIndex = bindCarInfo.pointIndex;
                attachResult.speed = bindCarInfo.speed;
                attachResult.matchStatus = bindCarInfo.matchStatus;
                attachResult.originalPointIndex = attachResult.pointIndex;
                // Remapping runs only after a traffic result with points has turned on
                // useScaledDistance. With no such result, engine index 57 is passed on as 57 in
                // both pointIndex and originalPointIndex.
                if (useScaledDistance && laneProcessor != null) {
                    attachResult.pointIndex = laneProcessor.mapPointIndex(attachResult.pointIndex);
                }
                event.attachResult = attachResult;
            }
            // The next-turn, distance and time figures are copied unchanged; only pointIndex is
            // remapped, the same way as the attach result.
            if (pathInfo != null) {
                NavPathParam param = new NavPathParam();
                param.nextTurn = pathInfo.nextTurn;
                param.nextDistance = pathInfo.nextDistance;
                param.pointIndex = pathInfo.pointIndex;
                param.remainTime = pathInfo.remainTime;
                param.remainDistance = pathInfo.remainDistance;
                if (useScaledDistance && laneProcessor != null) {
                    param.pointIndex = laneProcessor.mapPointIndex(param.pointIndex);
                }
                event.pathParam = param;
            }
            event.passed = isPass;

            if (!StringUtil.isEmpty(this.routeId) && currentRoute != null && this.routeId.equals(currentRoute.getRouteId())) {
                Message msg = eventHandler.obtainMessage();
                msg.obj = event;
                msg.what = 1001;
                eventHandler.sendMessage(msg);
            }
        }

        /**
         * Simulation path. It posts every update without checking route ids and does not store
         * latestNavInfo or routeId, so notifyPendingUpdate replays nothing from it. Unlike the
         * normal path, it tags the attach result with the route id and sends no path param.
         */
        private void forwardUpdate(String routeId, BindCarInfo bindCarInfo, PathInfo pathInfo, boolean isPass) {
            if (bindCarInfo != null && bindCarInfo.attached) {
                lastGuideInfo = bindCarInfo;
            }

            NaviUpdateEvent event = new NaviUpdateEvent();
            if (bindCarInfo != null) {
                AttachResult attachResult = new AttachResult();
                attachResult.routeId = routeId;
                attachResult.attachedPoint = new LatLng(bindCarInfo.attachedPoint);
                attachResult.direction = bindCarInfo.direction;
                attachResult.attached = bindCarInfo.attached;
                attachResult.rawPoint = new LatLng(bindCarInfo.rawPoint);
                attachResult.pointIndex = bindCarInfo.pointIndex;
                attachResult.speed = bindCarInfo.speed;
                attachResult.matchStatus = bindCarInfo.matchStatus;
                attachResult.originalPointIndex = attachResult.pointIndex;
                if (useScaledDistance && laneProcessor != null) {
                    attachResult.pointIndex = laneProcessor.mapPointIndex(attachResult.pointIndex);
                }
                event.attachResult = attachResult;
            }
            event.passed = isPass;
            Message msg = eventHandler.obtainMessage();
            msg.obj = event;
            msg.what = 1001;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onNaviStarted() {
        }

        @Override
        public void onGpsStatus(int type) {
        }

        @Override
        public void onTrafficSections(
                String routeId, int sectionId, long[] coordinateIndex) {
            // Section id 0 is sent on as 1, e.g. ids 0 and 1 both reach listeners as 1; other ids
            // pass through unchanged.
            if (sectionId == 0) {
                sectionId = 1;
            }
            Message msg = eventHandler.obtainMessage();
            msg.arg1 = sectionId;
            Bundle data = new Bundle();
            // Case 1004 reads the array back under this same key.
            data.putLongArray("sections", coordinateIndex);
            msg.setData(data);
            msg.what = 1004;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onRouteText(String routeId, String text) {
            Message msg = eventHandler.obtainMessage();
            msg.obj = text;
            msg.what = 1005;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onStatusUpdate(String routeId, int type) {
            Message msg = eventHandler.obtainMessage();
            msg.arg1 = type;
            msg.what = 1006;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onIndexUpdate(String routeId, int id) {
            Message msg = eventHandler.obtainMessage();
            msg.arg1 = id;
            msg.what = 1007;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onRouteIndex(String routeId, int i) {

        }

        @Override
        public void onShowEnlargeMap(String routeId, Drawable drawable, int type) {
            Message msg = eventHandler.obtainMessage();
            msg.obj = drawable;
            msg.arg1 = type;
            msg.what = 1010;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onHideEnlargeMap(String routeId) {
            Message msg = eventHandler.obtainMessage();
            msg.what = 1011;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onNightMode(boolean b) {

        }

        @Override
        public void onSimpleMode(boolean simple) {

        }

        @Override
        public void onServiceTip(String s) {

        }

        @Override
        public void onShowLane(String routeId, LaneInfo laneInfo) {
            // laneCount is the length of the lane-type string, one character per lane, e.g. a type
            // string of four characters gives four lanes.
            NavDetail laneNavDetailModle = new NavDetail();
            laneNavDetailModle.laneDistance = laneInfo.laneDistance;
            laneNavDetailModle.laneTypes = laneInfo.laneTypes;
            if (laneInfo.laneTypes != null) {
                laneNavDetailModle.laneCount = laneInfo.laneTypes.length();
            }
            laneNavDetailModle.laneFlag = laneInfo.laneFlag;
            laneNavDetailModle.laneId = laneInfo.laneId;
            laneNavDetailModle.position = new LatLng(laneInfo.position);
            laneNavDetailModle.segmentId = laneInfo.segmentId;

            // The counter is reset before rendering. After buildLaneBitmap it holds the number of
            // non-bus lanes in this set that fell back to the default image, and onHideLane later
            // reports that count.
            missingLaneImageCount = 0;
            // Null when the type or direction strings are missing, empty or of unequal length, or
            // when merging throws.
            laneNavDetailModle.laneBitmap = buildLaneBitmap(laneInfo);

            Message msg = eventHandler.obtainMessage();
            msg.obj = laneNavDetailModle;
            msg.what = 1012;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onHideLane(String routeId, LaneInfo laneInfo) {
            // laneFlag here carries the fallback image count from the last shown lane set, not the
            // engine's lane flag.
            NavDetail modle = new NavDetail();
            if (laneInfo.laneTypes != null) {
                modle.laneCount = laneInfo.laneTypes.length();
            }
            modle.laneId = laneInfo.laneId;
            modle.laneFlag = missingLaneImageCount;
            Message msg = eventHandler.obtainMessage();
            msg.what = 1013;
            msg.obj = modle;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onShowCameras(String routeId, ArrayList<CameraInfo> cameras) {
            // Null cameras and cameras without a position are left out, so the posted list can be
            // shorter than the input or empty, but it is never null.
            ArrayList<ExploreCameraInfo> res = new ArrayList<ExploreCameraInfo>();
            int len = cameras.size();
            for (int i = 0; i < len; i++) {
                CameraInfo iCamera = cameras.get(i);
                if (iCamera == null) {
                    continue;
                }
                ExploreCameraInfo info = new ExploreCameraInfo();
                info.kind = iCamera.kind;
                info.value = iCamera.value;
                if (iCamera.position != null) {
                    info.position = new LatLng(iCamera.position);
                    res.add(info);
                }
            }

            Message msg = eventHandler.obtainMessage();
            msg.obj = res;
            msg.what = 1014;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onNaviStopped() {
        }

        @Override
        public void onRecalculate() {
        }

        @Override
        public void onSpeedExceed(boolean isExceed) {
            Message msg = eventHandler.obtainMessage();
            // The flag is boxed into obj and unboxed again in case 2001.
            msg.obj = isExceed;
            msg.what = 2001;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onPassCamera(String routeId, CameraInfo camera) {
            Message msg = eventHandler.obtainMessage();
            ExploreCameraInfo info = new ExploreCameraInfo();
            info.kind = camera.kind;
            info.value = camera.value;
            // The position is copied into a new LatLng before posting, so the handler does not
            // share the engine's point object.
            info.position = new LatLng(camera.position);
            msg.obj = info;
            msg.what = 1015;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onLocationLost() {
        }

        @Override
        public void onLocationRecovered() {
        }

        @Override
        public void onOffRouteStart() {
        }

        @Override
        public void onOffRouteEnd() {

        }

        @Override
        public void onDestinationTip(String s) {

        }

        @Override
        public void onArrived(String routeId, NavArrivedEventBackInfo arrivedEventBackInfo) {
            Message msg = eventHandler.obtainMessage();
            msg.what = 1020;
            msg.obj = arrivedEventBackInfo;
            eventHandler.sendMessage(msg);
        }

        @Override
        public EnlargeMapProvider getEnlargeMapProvider() {
            // No enlarge map provider is offered to the engine.
            return null;
        }

        @Override
        public int onBroadcast(BroadcastEvent broadCastEvent) {
            Message msg = eventHandler.obtainMessage();
            msg.obj = broadCastEvent;
            msg.what = 1024;
            eventHandler.sendMessage(msg);
            // Returns 1 for every broadcast once it is queued, before any listener has seen it.
            return 1;
        }

        @Override
        public void onVoice(String s) {

        }

        @Override
        public void onRouteTip(String s) {

        }

        @Override
        public void onNaviMessage(String s) {
            Message msg = eventHandler.obtainMessage();
            msg.obj = s;
            msg.what = 1037;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onRouteEvent(String routeId, String info) {
            Message msg = eventHandler.obtainMessage();
            msg.what = 1033;
            msg.obj = info;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onFlowContent(long sectionIndex, String backTime) {

        }

        @Override
        public boolean onRouteData(String s, byte[] bytes, int i) {
            return false;
        }

        @Override
        public void onMapZoom(String routeId, int zoom) {
            mapZoom = zoom;
        }

        @Override
        public byte[] onRequest(byte[] bytes) {
            return null;
        }

        @Override
        public void onTrafficTip(String s) {

        }

        @Override
        public void onCopyright(String s) {

        }

        @Override
        public void onStatusMessage(int i, String s) {

        }

        @Override
        public void onSignalChanged(int type) {

        }

        @Override
        public void onModeChanged(int type) {

        }

        @Override
        public void onTrafficSection(int i, NavTrafficSection trafficSection) {

        }

        @Override
        public void onLaneChanged(int i, LaneInfo laneInfo) {

        }

        @Override
        public void onArrivedEvent(String routeId, NavArrivedEventBackInfo arrivedEventBackInfo) {
            Message msg = eventHandler.obtainMessage();
            msg.obj = arrivedEventBackInfo;
            msg.what = 1035;
            eventHandler.sendMessage(msg);
        }

        @Override
        public void onMapElementUpdate(MapElement mapElement, int i) {

        }

        @Override
        public void onShowHighwayFacilities(String s, ArrayList<NavHighwayFacility> list) {

        }

        @Override
        public void onMission(NaviMissionListener.MissionEvent missionEvent) {

        }

        @Override
        public void onSpeedInfo(NavSpeedInfo info) {

        }

        @Override
        public void onMapElementVisible(MapElement mapElement, boolean b) {

        }

        @Override
        public void onTrafficEventPoint(TrafficEventRoutePoint trafficEventRoutePoint) {

        }

        @Override
        public void onRejected(boolean isExist, String rejectReason) {

        }

        @Override
        public void onTypePoint(boolean isExist, MapElement typePoint) {

        }

        @Override
        public void onRoadClick(boolean isExist, int roadId, int clickType) {

        }

        @Override
        public void onBlockBubbleClick(ClickBlockBubbleParam clickBlockBubbleParam) {

        }

        @Override
        public void onMjoLinks(ArrayList<DidiMapExt.MJOLinkInfo> paramArrayList) {

        }

        @Override
        public void onExploreCameraEvent(ArrayList<CameraInfo> cameras) {

        }

        @Override
        public void onHideHighwayFacilities(String routeId, ArrayList<NavHighwayFacility> facilities) {

        }

        @Override
        public void onCameraState(boolean b, int i, CameraInfo info) {

        }

        @Override
        public void onTunnel(boolean b) {

        }

        @Override
        public void onTrafficSegments(NavTrafficSectionSegments sections) {

        }

        @Override
        public void onNoParkEvent(NoParkEvent noParkEvent) {

        }

        @Override
        public void onShowIcon(boolean b, Drawable drawable) {

        }

    }

    private final NaviEventListener naviEventListener = new NaviEventListener();

    /**
     * Must run on a thread with a Looper, because field initialization creates eventHandler with
     * the no-argument Handler constructor. The engine and matcher exist even if context is null.
     * In that case init returns at once, the engine gets no listener, and no context-dependent
     * setup runs.
     */
    public NavigationEasyManager(Context context) {
        naviCore = new NaviEngine();
        distanceCalc = new MapMatcher();
        init(context);
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }

        // Keeps the application context, which outlives any activity context that is passed in.
        appContext = context.getApplicationContext();
        mainHandler = new Handler(context.getApplicationContext().getMainLooper());

        naviCore.setListener(naviEventListener);

        ScreenUtil.init(context);
        NetUtil.initNet(context.getApplicationContext(), MapUtil.getUserAgent());
        // syncedTime stays 0 until syncTime sets it from HWSystem.currentTime.
        NaviEnv.syncedTime = 0;
        NaviEnv.networkType = HWSystem.getNetworkType();
        NaviEnv.packageName = HWSystem.getPackageName();

        if (naviMapAdapter == null) {
            naviMapAdapter = new RouteRequest(null,false);
        }
    }

    /**
     * isNeedRefresh true marks a replacement route (the log calls it isOffRoute): only
     * currentRoute changes and mainRoute keeps the original. In both cases per-route state is
     * reset and the timers restart. The route reaches the engine only through startNavi.
     */
    public void setRoute(NavigationPlanDescriptor naviRouteOrinal, boolean isNeedRefresh) {

        HWLog.info("hw", "setRoute route:" + (naviRouteOrinal == null) + " isOffRoute:" + isNeedRefresh);
        HWLog.info("navsdk", "setRoute naviRouteOrinal:" + naviRouteOrinal);

        if (naviRouteOrinal == null) {
            return;
        }

        if (isNeedRefresh == false) {
            mainRoute = naviRouteOrinal.route;
        }
        currentRoute = naviRouteOrinal.route;

        if (cameraEvents != null) {
            cameraEvents.clear();
        }
        currentSectionIndex = 0;
        currentPosition = null;
        lastSectionIndex = 0;
        // Remapping is turned off because laneProcessor's mapping was built from the previous
        // route's traffic match.
        useScaledDistance = false;
        navStartTime = currentUptime();
        lastUpdateTime = currentUptime();
    }

    /**
     * 兼容map sdk路线获取
     */
    public static NavRoute convertRoute(TravelRoute travelRoute) {
        // Returns null for a missing or empty point list; the traffic fallback below reads the
        // first and last points.
        if (travelRoute == null || travelRoute.points == null || travelRoute.points.size() <= 0) {
            return null;
        }
        // Each point is copied into a new LatLng, so the route does not share point objects with
        // travelRoute.
        RouteData route = new RouteData(travelRoute.routeId, 0);
        for (LatLng coord : travelRoute.points) {
            route.points.add(new LatLng(coord));
        }
        route.routeExtend = travelRoute.routeExtend;
        String enc_type = travelRoute.encodeType == null ? "" : travelRoute.encodeType;
        route.setEncodeType(enc_type);
        route.routeSource = 1;
        route.time = travelRoute.time;
        // Only the last destination and the last destination point are kept, e.g. three
        // destinations collapse to the third. If either list is null or empty, the route's own
        // lists stay as RouteData built them.
        if (travelRoute.destinations != null && travelRoute.destinationPoints != null && travelRoute.destinations.size() > 0
                && travelRoute.destinationPoints.size() > 0) {
            route.destinations.clear();
            route.destinationPoints.clear();
            route.destinations.add(travelRoute.destinations.get(travelRoute.destinations.size() - 1));
            route.destinationPoints.add(travelRoute.destinationPoints.get(travelRoute.destinationPoints.size() - 1));
        }
        route.distance = travelRoute.distance;
        route.routeLabel = travelRoute.routeLabel;
        route.routeTag = travelRoute.routeTag;
        route.highwayInfo = travelRoute.highwayInfo;
        route.highwayEntries = travelRoute.highwayEntries;
        route.naviData = travelRoute.naviData;
        route.naviExtra = travelRoute.naviExtra;
        route.naviConfig = travelRoute.naviConfig;
        // common empty trafficItem
        List<TrafficItem> trafficItems = travelRoute.trafficItems;
        // With no traffic items, a single item spanning the whole route with status 0 is made,
        // e.g. 200 points give startIndex 0 and endIndex 199.
        if (trafficItems == null || trafficItems.isEmpty()) {
            HWLog.info("ParseRoute", "trafficItems is empty");
            trafficItems = new ArrayList<>();
            TrafficItem trafficItem = new TrafficItem();
            trafficItem.startIndex = 0;
            trafficItem.endIndex = travelRoute.points.size() - 1;
            trafficItem.status = 0;
            trafficItem.startPoint = travelRoute.points.get(0);
            trafficItem.endPoint = travelRoute.points.get(travelRoute.points.size() - 1);
            trafficItem.speed = 0;
            trafficItem.passTime = 0;
            trafficItems.add(trafficItem);
        }

        // trafficIndexes is a flat list holding status, startIndex and endIndex per item, e.g. two
        // items give six entries. trafficItems holds matching TrafficItemData whose status,
        // original status and color type all come from the source status.
        if (trafficItems != null && trafficItems.size() > 0) {
            ArrayList<Integer> trafficItems2 = new ArrayList<>();
            ArrayList<TrafficItemData> list = new ArrayList<>();
            for (int i = 0, len = trafficItems.size(); i < len; i++) {
                TrafficItem trafficItem = trafficItems.get(i);

                trafficItems2.add(trafficItem.status);
                trafficItems2.add(trafficItem.startIndex);
                trafficItems2.add(trafficItem.endIndex);

                TrafficItemData data = new TrafficItemData();
                data.status = trafficItem.status;
                data.originalStatus = trafficItem.status;
                data.colorType = trafficItem.status;
                data.startIndex = trafficItem.startIndex;
                data.endIndex = trafficItem.endIndex;
                data.speed = trafficItem.speed;
                data.passTime = trafficItem.passTime;
                data.startPoint = new LatLng(trafficItem.startPoint);
                data.endPoint = new LatLng(trafficItem.endPoint);
                list.add(data);
            }
            route.trafficIndexes = trafficItems2;
            route.trafficItems = list;
        }

        CarNaviInfo carNaviInfo = new CarNaviInfo();
        int routeLength = travelRoute.points.size() - 1;
        carNaviInfo.setEndIndex(routeLength);
        CarSpeed carSpeedInfo = new CarSpeed();
        carSpeedInfo.speed = 60;
        carNaviInfo.setSpeed(carSpeedInfo);

        return new NavigationPlanDescriptor(route);
    }

    public void setSimulateMode(boolean bSimulate) {
        simulateMode = bSimulate;
    }

    /**
     * Resets the same per-route state as setRoute but leaves the timers and the engine untouched;
     * stopNavi is a separate call.
     */
    public void clearRoute() {
        HWLog.info("hw", "clearRoute");
        HWLog.info("navsdk", "clearRoute naviRouteOrinal=null");

        mainRoute = null;

        currentRoute = null;
        if (cameraEvents != null) {
            cameraEvents.clear();
        }
        currentSectionIndex = 0;
        currentPosition = null;
        lastSectionIndex = 0;
        useScaledDistance = false;
    }

    public void stopSimulateNavi() {
        HWLog.info("hw", "stopSimulateNavi");
    }

    public void simulateNavi() {
        HWLog.info("hw", "simulateNavi");

        // Without a current route nothing happens. With one, only the timers restart; the route is
        // not passed to the engine here.
        if (this.currentRoute == null) {
            return;
        }

        navStartTime = currentUptime();
        lastUpdateTime = currentUptime();
    }

    public void startNavi() {
        HWLog.info("hw", "startNavi");
        // setRoute must come first; without a current route this records a tracking event and
        // returns.
        if (currentRoute == null) {
            HawaiiOmegaTracker.trackEvent("NavigationEasyManager:this.naviRouteCurrent == null");
            return;
        }
        if (simulateMode) {
            // In simulation, every queued message is dropped before the route goes to the engine,
            // so updates from the previous run are not delivered after the restart.
            eventHandler.removeCallbacksAndMessages(null);
        }
        naviCore.setRoute(this.currentRoute);
        navStartTime = currentUptime();
        lastUpdateTime = currentUptime();
    }

    public NavRoute getNavRouteView() {
        // Reads the route from the engine rather than from currentRoute, which setRoute changes
        // without telling the engine.
        return new NavigationPlanDescriptor(naviCore.getRoute());
    }

    public RouteData getNaviRouteData() {
        return naviCore.getRoute();
    }

    public void stopNavi() {
        HWLog.info("hw", "stopNavi");
        // Stops only the engine; currentRoute and the cached state stay until clearRoute.
        naviCore.stop();
    }

    /**
     * Parses the current route id as a long, e.g. "12345" gives 12345. A missing route, a null id
     * or a non-numeric id such as "abc" gives 0, the last two with a log line.
     */
    public long getCurrentRouteId() {
        RouteData route2 = currentRoute;

        if (route2 == null) {
            HWLog.info("hw", "getCurrentRouteId null");
            return 0;
        }

        long routeId = 0;
        try {
            routeId = Long.valueOf(route2.getRouteId());
        } catch (Exception e) {
            HWLog.info("hw", "getCurrentRouteId exception routeId:" + route2.getRouteId());
        }

        return routeId;
    }

    public RouteData getCurrentRoute() {
        return this.currentRoute;
    }

    public void broadcastText(BroadcastEvent data) {
        // Skipped when no TTS listener is set or the event is null.
        if (broadcastListener == null || data == null) {
            return;
        }
        String text = data.text;
        // E.g. "A[p0]B" is spoken as "A，B" with a full-width comma when placeholders are not kept.
        if (keepPlaceholder == false) {
            text = text.replace("[p0]", "，");
        }
        // The icon name is looked up from the icon type; every other field is copied one to one
        // into ArrivalInfo.
        String icon = TurnIcon.getIconName(data.iconType);
        ArrivalInfo info = new ArrivalInfo();
        info.eventId = data.eventId;
        info.text = text;
        info.iconName = icon;
        info.iconType = data.iconType;
        info.priority = data.priority;
        info.distance = data.distance;
        info.segmentIndex = data.segmentIndex;
        info.playType = data.playType;
        info.voiceType = data.voiceType;
        info.routeId = data.routeId;
        info.sceneType = data.sceneType;
        info.extraInfo = data.extraInfo;
        info.timestamp = data.timestamp;
        broadcastListener.speak(info);
    }

    public void playVoice(String text) {
        // Null text is ignored, as is a call made before a TTS listener is set.
        if (broadcastListener != null && text != null) {
            broadcastListener.speakText(text);
        }
    }

    /**
     * Package-private, like setMapViewListener, so only classes in this package can set the
     * primary listener and the map view listener.
     */
    void setNavListener(NaviListener nav2Listener) {
        this.navListener = nav2Listener;
    }

    void setMapViewListener(MapViewListener listener) {
        this.mapViewListener = listener;
    }

    public void setSecondaryNavListener(NaviListener listener) {
        secondaryNavListener = listener;
    }

    public void setBroadcastListener(NaviTtsListener listener) {
        // init is called on each listener as it is set, so setting the same listener twice
        // initializes it twice. Passing null removes the listener, and broadcastText and playVoice
        // then do nothing.
        broadcastListener = listener;
        if (broadcastListener != null) {
            broadcastListener.init();
        }
    }

    public void setEngineListener(OrderInfo2 listener) {
        // Stored in a static field of NaviGeoUtils, so it is shared by every manager in the
        // process.
        NaviGeoUtils.listener = listener;
    }

    public void syncTime() {
        // Records the current time in the shared NaviEnv, replacing the 0 set by init.
        NaviEnv.syncedTime = HWSystem.currentTime();
    }

    public void setArrivedDestination() {
        HWLog.info("navsdk", "set boArrivedDestination=true");
        // Sets the static NaviGeoUtils.enabled flag, shared process-wide.
        NaviGeoUtils.enabled = true;
    }

    public String getVersion() {
        return "0.1.8";
    }

    public void onRouteBytes(byte[] sectionInfo) {
        // A null decode result stops here; otherwise the decoder's travelRoute is converted with
        // convertRoute.
        if (routeDecoder.decode(sectionInfo) == null) {
            return;
        }

        convertRoute(routeDecoder.travelRoute);
    }

    public void onEmptyNotice(String routeId) {

    }

    public void onEmptyEvent(
            String routeId, int sectionId, String byteEventData) {

    }

    public void setTrafficItems(List<TrafficItemData> items) {
        // Null is ignored. The items go into a new ArrayList, so later additions or removals on
        // the caller's list do not affect the stored items.
        if (items == null) {
            return;
        }
        ArrayList<TrafficItemData> itemObjs = new ArrayList<>();
        itemObjs.addAll(items);
        applyTrafficItems(itemObjs);
    }

    public void updateRouteTraffic(String routeId, List<TrafficItemData> items) {
        // With no current route nothing happens. Otherwise the items are matched only when routeId
        // equals the current route's id, but the raw items are always posted as 1038 with their
        // route id. The primary listener therefore hears about traffic for any route.
        RouteData route = currentRoute;
        if (route == null) {
            return;
        }
        if (route.getRouteId() != null && route.getRouteId().equals(routeId)) {
            setTrafficItems(items);
        }

        Message msg = eventHandler.obtainMessage();
        msg.obj = items;
        msg.what = 1038;
        Bundle data = new Bundle();
        data.putString("routeId", routeId);
        msg.setData(data);
        eventHandler.sendMessage(msg);
    }

    private void applyTrafficItems(ArrayList<TrafficItemData> list) {
        // Needs a current route with an id. Stores a copy, matches the items against that route,
        // and posts the result as 1025 only when it has sections; case 1025 checks the route id
        // again when it runs.
        if (currentRoute == null || currentRoute.getRouteId() == null) {
            return;
        }
        trafficItems = (ArrayList<TrafficItemData>) list.clone();
        if (laneProcessor == null)
            laneProcessor = new TrafficRouteMatcher();
        TrafficRouteMatcher.TrafficMatchResult res = laneProcessor.match(currentRoute, list);
        if (res == null || res.sections == null) {
            return;
        }

        if (currentRoute == null || currentRoute.getRouteId() == null) {
            return;
        }

        Message msg = eventHandler.obtainMessage();
        msg.obj = res;
        msg.what = 1025;
        eventHandler.sendMessage(msg);
    }

    private long currentUptime() {
        // Uptime excludes deep sleep and is not moved by wall-clock changes, so durations computed
        // from it stay consistent.
        return SystemClock.uptimeMillis();
    }

    public void setNavInfo(
            DriverLocation location, int offRouteDist, String destId) {
        // Copies the driver location into a LocationInfo and hands it to the engine.
        LocationInfo info = new LocationInfo();
        info.longitude = location.getLongitude();
        info.latitude = location.getLatitude();
        info.accuracy = location.accuracy;
        info.direction = location.direction;
        info.speed = location.speed;
        info.time = location.getTime();
        naviCore.updateLocation(info);
    }

    public void onLocationUpdate(
            LatLng location, int type, int gpsAccuracy, float bearingAccuracy) {
        // Builds a car info that is already attached at the raw point, since attachedPoint is the
        // same object as rawPoint. The type argument is stored as pointIndex, gpsAccuracy as
        // matchStatus, and bearingAccuracy as both the raw direction and the direction. Speed is
        // set to 0 and time to HWSystem.currentTime.
        BindCarInfo carBindInfo = new BindCarInfo();
        carBindInfo.rawPoint = new LatLng(location);
        carBindInfo.rawDirection = bearingAccuracy;
        carBindInfo.attached = true;
        carBindInfo.attachedPoint = carBindInfo.rawPoint;
        carBindInfo.speed = 0f;
        carBindInfo.pointIndex = type;
        carBindInfo.direction = bearingAccuracy;
        carBindInfo.time = HWSystem.currentTime();
        carBindInfo.matchStatus = gpsAccuracy;
        naviCore.updateBindCarInfo(carBindInfo);
    }

    public boolean matchLocation(
            DriverLocation location, AttachResult attachResult) {
        BindCarInfo carBindInfo = new BindCarInfo();
        LocationInfo info = new LocationInfo();
        info.longitude = location.getLongitude();
        info.latitude = location.getLatitude();
        info.accuracy = location.accuracy;
        info.direction = location.direction;
        info.speed = location.speed;
        info.time = location.getTime();
        // Synchronous match: the engine fills carBindInfo, its fields are copied into the caller's
        // attachResult, and the engine's boolean is returned. Here the point index is not remapped
        // and originalPointIndex is not set.
        boolean bRes = naviCore.matchLocation(info, carBindInfo);

        // attachResult must be non-null, and its fields are overwritten even when the match
        // returns false.
        attachResult.attachedPoint = new LatLng(carBindInfo.attachedPoint);
        attachResult.direction = carBindInfo.direction;
        attachResult.attached = carBindInfo.attached;
        attachResult.rawPoint = new LatLng(carBindInfo.rawPoint);
        attachResult.pointIndex = carBindInfo.pointIndex;
        attachResult.speed = carBindInfo.speed;
        attachResult.matchStatus = carBindInfo.matchStatus;
        return bRes;
    }

    // lane
    private int missingLaneImageCount = 0;

    private Bitmap buildLaneBitmap(LaneInfo info) {
        // Needs non-empty lane type and direction strings of equal length, one character per lane;
        // anything else yields null. Backgrounds are prepared once, each lane gets its own bitmap,
        // and the bitmaps are merged; an exception while merging also yields null.
        if (info == null || info.laneTypes == null
                || info.laneTypes.length() == 0
                || info.laneDirections == null
                || info.laneDirections.length() == 0) {
            return null;
        }

        int count = info.laneTypes.length();
        if (info.laneDirections.length() != count) {
            return null;
        }

        char[] laneTypes = info.laneTypes.toCharArray();
        char[] empty = "".toCharArray();
        char[] laneDirs =
                (info.laneDirections == null || info.laneDirections.length() <= 0) ? empty
                        : info.laneDirections.toCharArray();
        // busLanes may be shorter than the lane count; buildLaneBitmaps treats the missing entries
        // as normal lanes.
        char[] laneBuses = info.busLanes.toCharArray();
        initLaneImages(appContext);
        Bitmap[] bmpArr = buildLaneBitmaps(laneTypes, laneDirs, laneBuses);
        try {
            return mergeLaneBitmaps(bmpArr);
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap[] buildLaneBitmaps(
            char[] laneTypes, char[] laneDirs, char[] laneBuses) {
        // Returns one bitmap per lane, or null when either array is missing or their lengths
        // differ. An entry stays null if neither the lane image nor its fallback loads.
        if (laneTypes == null || laneDirs == null) {
            return null;
        }

        int nLane = laneTypes.length;
        if (laneDirs.length != nLane) {
            return null;
        }

        Bitmap[] ret = new Bitmap[nLane];
        for (int i = 0; i < nLane; ++i) {
            boolean isBus = false;

            // An index past the end of laneBuses, or a null array, throws inside the try and
            // leaves the lane as non-bus.
            try {
                isBus = (laneBuses[i] == '1');
            } catch (Exception e) {
                // a missing bus flag means a normal lane
            }

            String laneFileName =
                    laneImageName(laneTypes[i], laneDirs[i], isBus);
            ret[i] =
                    NaviEnv.loadBitmap(appContext, laneFileName, false);
            if (ret[i] != null) {
                ret[i] = ScreenUtil.scaleBitmap(ret[i]);
            } else {
                // A missing specific image falls back to a generic bus or normal lane image; only
                // normal-lane fallbacks count toward missingLaneImageCount.
                if(isBus){
                    ret[i] =
                            NaviEnv.loadBitmap(appContext, "lane_d_bus.png", false);
                }else{
                    ret[i] =
                            NaviEnv.loadBitmap(appContext, "lane_d.png", false);
                    missingLaneImageCount++;
                }
                if(ret[i] != null){
                    ret[i] = ScreenUtil.scaleBitmap(ret[i]);
                }
            }
        }

        return ret;
    }

    private String laneImageName(char type, char dir, boolean isBus) {
        // lane_a.png, lane_a_l.png
        StringBuffer buf = new StringBuffer();
        // Bus lanes ignore the direction, and direction '0' adds no suffix. E.g. type 'A' with
        // direction 'L' gives lane_a_l.png, type 'A' with '0' gives lane_a.png, and bus type 'B'
        // gives lane_b_bus.png.
        buf.append("lane_");
        buf.append(String.valueOf(type).toLowerCase());
        if (isBus) {
            buf.append("_bus.png");
        } else if (dir == '0') {
            buf.append(".png");
        } else {
            buf.append("_");
            buf.append(String.valueOf(dir).toLowerCase());
            buf.append(".png");
        }
        return buf.toString();
    }

    private void initLaneImages(Context context) {
        if (context == null) {
            return;
        }

        // Runs once per manager. A null context returns before the flag is set, so a later call
        // with a context can still initialize.
        if (lanesInitialized) {
            return;
        }

        // Sizes are converted from dp so the backgrounds and the merge offsets agree, e.g. at
        // density 2.0 these become 70, 64 and 88 pixels.
        sideLaneWidth = dpToPx(context, 35);
        middleLaneWidth = dpToPx(context, 32);
        laneHeight = dpToPx(context, 44);

        laneBgLeft =
                loadLaneImage(context, "lane_bg_left.9.png", sideLaneWidth,
                        laneHeight);
        laneBgRight =
                loadLaneImage(context, "lane_bg_right.9.png", sideLaneWidth,
                        laneHeight);
        laneBgMiddle =
                loadLaneImage(context, "lane_bg_middle.9.png", middleLaneWidth,
                        laneHeight);

        lanesInitialized = true;
    }

    private Bitmap loadLaneImage(
            Context context, String name, int solidWidth, int solidHeight) {
        if (null == name || null == context) {
            return null;
        }
        // Renders the drawable, here nine-patch assets, into a new ARGB_8888 bitmap of exactly the
        // given size, so it can later be drawn with plain drawBitmap. Returns null if the name or
        // context is null or the drawable does not load.
        Drawable drawable_9 = NaviEnv.loadDrawable(context, name);
        if (drawable_9 == null) {
            return null;
        }
        Bitmap dst =
                Bitmap.createBitmap(solidWidth, solidHeight,
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        drawable_9.setBounds(0, 0, solidWidth, solidHeight);
        drawable_9.draw(canvas);

        return dst;
    }

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 35 dp at density 1.5 is
        // 52.5 + 0.5 = 53 px.
        return (int) (dp * scale + 0.5f);
    }

    private boolean lanesInitialized = false;

    private Bitmap mergeLaneBitmaps(Bitmap[] lanes) {

        // Null or empty input gives null.
        if (lanes == null)
            return null;
        if (lanes.length < 1)
            return null;
        // 合并

        int dstWidth = 0;
        int count = lanes.length;
        int index = 0;
        // The first and last lanes take the side width and the rest the middle width, e.g. widths
        // of 70 and 64 px over four lanes give 70+64+64+70 = 268 px. A single lane gets one side
        // width. Both sizes come from initLaneImages; if they are still 0, createBitmap throws and
        // buildLaneBitmap returns null.
        for (index = 0; index < count; index++) {
            if (index == 0 || index == count - 1) {
                dstWidth += sideLaneWidth;
            } else {
                dstWidth += middleLaneWidth;
            }
        }
        Bitmap dst =
                Bitmap.createBitmap(dstWidth, laneHeight,
                        Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dst);

        int bottom = 4;
        int left = 0;
        for (index = 0; index < count; index++) {

            // A single lane takes the left background. Backgrounds are drawn at the top edge and
            // lane images 4 pixels lower; null images or backgrounds are skipped, leaving
            // transparent space.
            if (index == 0) {
                if (laneBgLeft != null)
                    canvas.drawBitmap(laneBgLeft, left, 0, null);
            } else if (index == count - 1) {
                if (laneBgRight != null)
                    canvas.drawBitmap(laneBgRight, left, 0, null);
            } else {
                if (laneBgMiddle != null)
                    canvas.drawBitmap(laneBgMiddle, left, 0, null);
            }
            if (lanes[index] != null)
                canvas.drawBitmap(lanes[index], left, bottom, null);
            if (index == 0 || index == count - 1) {
                left += sideLaneWidth;
            } else {
                left += middleLaneWidth;
            }

        }
        canvas.save();
        canvas.restore();
        return dst;
    }

    public boolean isSimulating() {
        return simulateMode;
    }

    public int calcDistance(LatLng p1, LatLng p2) {
        // Delegates to the static MapMatcher distance helper.
        return MapMatcher.distanceBetweenLatLng(p1, p2);
    }

    public Context getContext() {
        return appContext;
    }

    private ArrayList<LatLng> copyLatLngs(ArrayList<LatLng> data) {
        // Copies every point into a new LatLng and drops null entries, e.g. [a, null, b] gives two
        // new points. A null or empty list gives null.
        if (data == null) {
            return null;
        }
        int len = data.size();
        if (len <= 0) {
            return null;
        }
        ArrayList<LatLng> res = new ArrayList<LatLng>();
        for (int i = 0; i < len; i++) {
            LatLng coord = data.get(i);
            if (coord == null) {
                continue;
            }
            res.add(new LatLng(coord));
        }
        return res;
    }

    public ArrayList<TrafficItemData> getTrafficItems() {
        // Returns the stored list itself, not a copy. It is null until traffic items have been
        // applied while a route with an id was current.
        return trafficItems;
    }

}
