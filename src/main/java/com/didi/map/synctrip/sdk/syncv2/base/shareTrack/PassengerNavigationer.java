/*
 * Turns passenger route responses into route objects built by a controller, draws them with a car
 * marker on a map view, and keeps the camera on the route or the car. Route data enters through
 * setRouteData, which decodes delta-encoded points, traffic, lights, road names and sections into
 * one route parameter per route, then lets showNaviOverlay draw the current one. Car positions
 * arrive through onLocationChanged and either go to the controller or place a default marker
 * directly. After a touch, a handler-posted runnable and lastTouchTime decide when the view snaps
 * back. Setters cache their values so addNaviOverlay can replay them whenever the overlay is
 * rebuilt.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.q;
import com.didi.map.outer.model.t;
import com.didi.map.outer.model.u;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.Interpretation;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.RoadNameItem;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.sdk.proto.passenger.RouteFeature;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficLighInfo;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripType;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.d;
import com.didi.map.synctrip.sdk.log.SyncTripLogger;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.enums.BubbleTypeEnum;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.omega.OmegaTrafficItem;
import com.didi.map.synctrip.sdk.syncv2.base.shareTrack.traffic.omega.OmegaTrafficManager;
import com.didi.map.synctrip.sdk.util.SyncTripConfig;
import com.didi.map.synctrip.sdk.util.SyncTripMapUtils;
import com.didi.map.travel.c;
import com.didi.map.travel.callback.BubbleClickListener;
import com.didi.map.travel.f;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.e;
import com.didi.navi.outer.navigation.g;
import com.didi.navi.outer.navigation.h;
import com.didi.navi.outer.navigation.i;
import com.didi.navi.outer.navigation.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most work is delegated to passengerController; this class keeps the state needed to replay
 * settings, pick the current route and time automatic zooms.
 */
public class PassengerNavigationer {
  private Context context;
  /**
   * Built in the constructor with a source that pulls points and route params on demand; startNavi
   * calls its a() and stopNavi its b().
   */
  private com.didi.map.sdk.sharetrack.soso.inner.passenger.a.a_2 routeTracker;

  private MapView mapView = null;
  private OrderProvider orderProvider;

  /**
   * Set by setRouteData; it stays null until a response yields a route. While it is null,
   * showNaviOverlay only places the car marker. A multi-route response with no matching id leaves
   * the previous value in place.
   */
  private l currentRoute = null;
  private l backupRoute = null;
  /**
   * Replaced only when setRouteData builds at least one route, so a failed call keeps the last
   * good list.
   */
  private List<l> routes = null;
  /**
   * Also replaced by updateTrafficBubbles; refreshRouteBubbles and getCurrentRouteDetail read it.
   */
  private List<RouteDetail> routeDetails = null;

  /**
   * Cached settings that are forwarded on change and replayed by addNaviOverlay, so an overlay
   * created later gets the same values.
   */
  private boolean smoothCarEnabled = false;
  private boolean useDefaultRes = true;
  private boolean navOverlayVisible = true;

  /**
   * new Handler() binds to the looper of the constructing thread, so zoomToLeftRouteRunnable runs
   * on that thread.
   */
  private Handler handler = new Handler();
  private int paddingLeft = 0;
  private int paddingTop = 0;
  private int paddingRight = 0;
  private int paddingBottom = 0;

  private boolean realtimeEnabled = false;
  /**
   * Becomes true on the first setPadding; addNaviOverlay replays padding only then, so the zero
   * defaults are never sent on their own.
   */
  private boolean paddingSet = false;

  private volatile boolean roadNameEnabled = true;

  private int routeStyle = 0;
  private int trafficStyle = 0;

  /**
   * Read once at construction; later changes to e.i do not update it.
   */
  private boolean is3DMode = e.i == 1;

  private boolean overlayDisplayEnabled = true;
  private com.didi.map.outer.model.c carMarkerBitmap = null;
  private com.didi.hawaii.log.b_2 logSink = null;

  /**
   * Last points and lines passed to zoomToLeftNaviRoute or setRouteOverlays, reused by
   * showNaviOverlay, handleZoomToRoute, moveToCarPosition and shouldZoomToRoute.
   */
  private List<LatLng> routePoints = null;
  private List<q> routeOverlays = null;

  private boolean autoZoomToRoute = true;
  private OmegaTrafficManager trafficListener;
  /**
   * Set by the onLocationChanged branches that place the marker themselves and cleared after the
   * controller takes a location; showNaviOverlay uses it as a fallback position.
   */
  private i lastLocation;

  private g naviConfig;
  private PsgSyncTripType tripType;

  private int displayMode;
  private LatLng orderStartPosition;
  /**
   * Field initializers run before the constructor body, so this is non-null when passed to the
   * controller at construction.
   */
  private OrderParams orderParams = new OrderParams();

  private c passengerController;

  /**
   * Volatile because setRouteData reads these two flags and the setters may run on another thread.
   */
  private volatile boolean carpoolRouteEnabled = true;
  private volatile boolean carpoolPositionOverride = false;

  /**
   * Bound to the main looper so toasts are shown on the main thread whatever thread delivers a
   * location.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private boolean autoBestViewAllowed = true;

  /**
   * Screen center proportions passed to the map: horizontal is always 0.5; vertical is 0.75 in 3D
   * during navigation and 0.5 otherwise and after stopNavi.
   */
  private static final float CENTER_X_PROPORTION = 0.5f;
  private static final float CENTER_Y_PROPORTION_3D = 0.75f;
  private static final float CENTER_X_PROPORTION_2D = 0.5f;
  private static final float CENTER_Y_PROPORTION_2D = 0.5f;
  private static final float CENTER_X_PROPORTION_ALT = 0.5f;
  private static final float DEFAULT_ZOOM_LEVEL = 16.0f;
  private boolean followCarEnabled = false;
  /**
   * Wall-clock milliseconds of the last finger lift. Its initial 0 makes the first
   * zoomToRouteIfNeeded check see a large gap.
   */
  private long lastTouchTime = 0;

  /**
   * Subtracted from the bottom padding in moveToCarPosition when the padding is at least this
   * large.
   */
  private static final int ROUTE_OFFSET_BASE = 100;

  /**
   * Wires the application context into the static holders, obtains the controller, hands it the
   * order params and builds the tracker. Listener registration comes last, after the controller
   * exists.
   */
  public PassengerNavigationer(Context context) {
    this.context = context;
    com.didi.map.sdk.sharetrack.b.c.a(context.getApplicationContext());
    h.p = context.getApplicationContext();
    this.passengerController = com.didi.navi.outer.b_2.a(context);
    passengerController.m(true);
    passengerController.a(orderParams);
    routeTracker = new com.didi.map.sdk.sharetrack.soso.inner.passenger.a.a_2(context);
    // Both methods read the fields at call time, so an orderProvider set after construction is
    // picked up. They return null while it is unset.
    com.didi.map.sdk.sharetrack.soso.inner.passenger.a.a_2.a_3 trackSource = new com.didi.map.sdk.sharetrack.soso.inner.passenger.a.a_2.a_3() {
      @Override
      public List<DoublePoint> a() {
        return passengerController != null ? passengerController.j() : null;
      }

      @Override
      public com.didi.map.sdk.sharetrack.soso.inner.passenger.a.a_2.b_2 b() {
        return orderProvider != null ? orderProvider.getRouteParams() : null;
      }
    };
    routeTracker.a(trackSource);
    registerNaviListeners();
  }

  void setNaviConfig(g naviConfig) {
    this.naviConfig = naviConfig;
  }

  public void setCarpoolRouteEnabled(boolean carpoolRouteEnabled) {
    this.carpoolRouteEnabled = carpoolRouteEnabled;
  }

  /**
   * Passes the controller's current route id, as text, to its c() call.
   */
  public void removeCurrentRouteBubble() {
    if (passengerController != null) {
      long currentRouteId = passengerController.i();
      passengerController.c(String.valueOf(currentRouteId));
    }
  }

  public void setTripType(PsgSyncTripType tripType) {
    this.tripType = tripType;
  }

  public void setOrderId(String orderId) {
    if (orderParams != null) {
      orderParams.setOrderId(orderId);
    }
  }

  public void setAutoZoomToRoute(boolean autoZoomToRoute) {
    this.autoZoomToRoute = autoZoomToRoute;
  }

  public boolean isAutoZoomToRoute() {
    return autoZoomToRoute;
  }

  public void setRoadNameEnabled(boolean roadNameEnabled) {
    this.roadNameEnabled = roadNameEnabled;
  }

  /**
   * Forwards the raw bytes unchanged; no parsing happens here.
   */
  public void pushRouteBytes(byte[] data) {
    if (passengerController != null) {
      passengerController.a(data);
    }
  }

  public void clearOverlay(){
    if(passengerController != null){
      passengerController.o();
    }
  }

  /**
   * The view is passed first, then its map when the view is non-null. The stored view is what
   * later overlay and zoom calls test.
   */
  public void setMapView(MapView mapView) {
    passengerController.a(mapView);
    this.mapView = mapView;
    if (mapView != null) {
      passengerController.a(mapView.getMap());
    }
  }

  public void attachMap(DidiMap map, boolean gl){
    if(passengerController != null){
      passengerController.b(map, gl);
    }
  }

  public void setDisplayMode(int displayMode) {
    this.displayMode = displayMode;
    passengerController.a(displayMode);
  }

  /**
   * Sets the screen center only when a map exists and e.i is not 2. It then starts the controller
   * via e() and the tracker, and always returns true.
   */
  public boolean startNavi() {
    SyncTripLogger.logInfo("navigationer startNavi--CurrentLightRouteId=" +getCurrentRouteId());
    if ((mapView != null && mapView.getMap() != null) && e.i != 2) {
      if (is3DMode) {
        SyncTripLogger.logInfo("navigationer startNavi setMapScreenCenterProportion 3d");
        mapView.getMap().c(CENTER_X_PROPORTION, CENTER_Y_PROPORTION_3D);
      } else {
        SyncTripLogger.logInfo("navigationer startNavi setMapScreenCenterProportion 2d");
        mapView.getMap().c(CENTER_X_PROPORTION, CENTER_Y_PROPORTION_2D);
      }
    }

    passengerController.e();
    if (routeTracker != null) {
      routeTracker.a();
    }

    return true;
  }

  /**
   * Mirrors startNavi: it resets the center to 0.5/0.5 under the same e.i check, stops the
   * tracker, then calls the controller's g().
   */
  public void stopNavi() {
    SyncTripLogger.logInfo("navigationer stopNavi");
    if (mapView != null && e.i != 2) {
      DidiMap mapControl = mapView.getMap();
      if (mapControl != null) {
        mapControl.c(CENTER_X_PROPORTION_ALT, CENTER_Y_PROPORTION_2D);
      }
    }

    if (routeTracker != null) {
      routeTracker.b();
    }

    passengerController.g();
  }

  /**
   * Requires mapView to be set, since getMap() is called on it without a check. Adding and
   * removing use the same listener field, so the pair matches.
   */
  public void addMapTouchListener() {
    DidiMap mapControl = mapView.getMap();
    if (mapControl != null) {
      mapControl.b(mapTouchListener);
    }
  }

  public void removeMapTouchListener() {
    DidiMap mapControl = mapView.getMap();
    if (mapControl != null) {
      mapControl.c(mapTouchListener);
    }
  }

  /**
   * Only onUp has an effect; every other callback returns false with no side effects.
   */
  private t mapTouchListener = new t() {
    @Override
    public boolean onSingleTap(float px, float py) {
      return false;
    }

    @Override
    public boolean onDoubleTap(float px, float py) {
      return false;
    }

    @Override
    public boolean onDown(float px, float py) {
      return false;
    }

    @Override
    public boolean onUp(float px, float py) {
      scheduleAutoZoom();
      return false;
    }

    @Override
    public boolean onFling(float px, float py) {
      return false;
    }

    @Override
    public boolean onScroll(float px, float py) {
      return false;
    }

    @Override
    public boolean onLongPress(float px, float py) {
      return false;
    }

    @Override
    public void onMapStable() {}

    // After the user lets go of the map, zoom back to the route once the delay has passed
    private void scheduleAutoZoom() {
      // Removing before posting keeps only the latest lift pending. With d.a = 3000, lifts at 0 ms
      // and 2000 ms give a single zoom at 5000 ms. When d.a is not positive or d.b is false, any
      // pending zoom is cancelled and nothing is posted.
      lastTouchTime = System.currentTimeMillis();
      if (d.a > 0 && d.b) {
        if (handler != null) {
          handler.removeCallbacks(zoomToLeftRouteRunnable);
          handler.postDelayed(zoomToLeftRouteRunnable, d.a);
        }
      } else {
        if (handler != null) {
          handler.removeCallbacks(zoomToLeftRouteRunnable);
        }
      }
    }
  };

  /**
   * Same as the three-argument form with no origin/destination point.
   */
  public boolean setRouteData(MapPassengeOrderRouteResV2 res, boolean needShowRoute) {
    return setRouteData(res, needShowRoute, null);
  }

  /**
   * Returns true when at least one route was built; with needShowRoute it also draws right away.
   * Each non-null detail in res is turned into one route parameter, and each parameter into one
   * route by the controller.
   */
  public boolean setRouteData(MapPassengeOrderRouteResV2 res, boolean needShowRoute, com.didi.map.sdk.sharetrack.entity.c routeOdPoint) {
    List<l> tempRoutes = new ArrayList<l>();
    if (res != null && !com.didi.common.map.util.CollectionUtils.isEmpty(res.RouteDetailList)) {
      for (RouteDetail routeDetail : res.RouteDetailList) {
        if (routeDetail == null) {
          continue;
        }

        DiffGeoPoints pointsData = routeDetail.routePoints;
        SyncTripLogger.logInfo("navigationer pointsData:" + (pointsData == null));
        // Any detail with missing points, zero deltas or unequal lat/lng delta counts aborts the
        // whole call with false. In that case routes and routeDetails keep their old values.
        if (pointsData == null || pointsData.dlats.size() <= 0 || pointsData.dlats.size() != pointsData.dlngs.size()) {
          return false;
        }
        ArrayList<LatLng> tempPoints = new ArrayList<LatLng>();
        // Points are cumulative deltas. Example: base lat 3990000 gives 39.9 as the first point; a
        // delta of 50 adds 0.5, so the next is 3990000.5 / 100000 = 39.900005.
        double latWithBase = 0;
        double lngWithBase = 0;
        double MapPointFactor = 100000.0;

        // Without a base the sum starts at 0 and no base point is added, so the first point comes
        // from the first delta.
        if (pointsData.base != null) {
          latWithBase = pointsData.base.lat;
          lngWithBase = pointsData.base.lng;
          tempPoints.add(new LatLng(latWithBase / MapPointFactor, lngWithBase / MapPointFactor));
        }

        if (pointsData.dlats != null && pointsData.dlngs != null && pointsData.dlats.size() == pointsData.dlngs.size()) {
          for (int i = 0; i < pointsData.dlats.size(); i++) {
            latWithBase += pointsData.dlats.get(i) / 100.0;
            lngWithBase += pointsData.dlngs.get(i) / 100.0;
            tempPoints.add(new LatLng(latWithBase / MapPointFactor, lngWithBase / MapPointFactor));
          }
        }

        List<TrafficItem> lightInfo = routeDetail.traffic;
        // Null traffic entries are skipped. The ratios keep their defaults when the response
        // leaves them null.
        ArrayList<f> tempLightList = new ArrayList<f>();
        if (lightInfo != null && !lightInfo.isEmpty()) {
          for (TrafficItem trafficItem : lightInfo) {
            f tempLightItem = new f();
            if (trafficItem != null) {
              tempLightItem.a = trafficItem.status;
              tempLightItem.b = trafficItem.startIndex;
              tempLightItem.c = trafficItem.endIndex;
              tempLightItem.d = new LatLng(trafficItem.startPoint.lat, trafficItem.startPoint.lng);
              tempLightItem.e = new LatLng(trafficItem.endPoint.lat, trafficItem.endPoint.lng);
              if (trafficItem.startRatio != null) {
                tempLightItem.f = trafficItem.startRatio;
              }
              if (trafficItem.endRatio != null) {
                tempLightItem.g = trafficItem.endRatio;
              }
              tempLightList.add(tempLightItem);
            }
          }
        }

        RouteFeature rfrouteFeature = routeDetail.rf;
        // Only lights that carry a point are kept; the list stays empty when the detail has no
        // route feature.
        ArrayList<LatLng> signList = new ArrayList<LatLng>();
        if (null != rfrouteFeature) {
          List<TrafficLighInfo> traffic_lights = rfrouteFeature.trafficLights;
          if (traffic_lights != null && !traffic_lights.isEmpty()) {
            for (TrafficLighInfo traffic_light : traffic_lights) {
              if (null != traffic_light && null != traffic_light.point) {
                signList.add(new LatLng(traffic_light.point.lat, traffic_light.point.lng));
              }
            }
          }
        }

        // Null items are skipped. getBytes() with no argument encodes with the platform default
        // charset.
        ArrayList<RouteSectionWithName> roadNames = new ArrayList<RouteSectionWithName>();
        List<RoadNameItem> pbRoadName = routeDetail.roadName;
        if (pbRoadName != null && !pbRoadName.isEmpty()) {
          for (RoadNameItem pb : pbRoadName) {
            RouteSectionWithName roadName = new RouteSectionWithName();
            if (pb != null) {
              roadName.startNum = pb.startIndex;
              roadName.endNum = pb.endIndex;
              roadName.roadName = pb.roadName.getBytes();
              roadNames.add(roadName);
            }
          }
        }

        com.didi.map.travel.d routeParam = new com.didi.map.travel.d();
        routeParam.b = tempPoints; // 路线坐标信息
        if(null != routeDetail.routeId){
          routeParam.c = Long.toString(routeDetail.routeId);
        }
        if(null != routeDetail.eta){
          routeParam.d = routeDetail.eta;
        }

        routeParam.e = tempLightList; // 路况信息

        // Anchor bitmaps are built only for routes other than the current one, and only when both
        // ids are present.
        if (null != routeDetail.routeId && res.curRouteId != null
          && routeDetail.routeId.longValue() != res.curRouteId.longValue()) {
          List<AnchorBitmapDescriptor> bitmaps = SyncTripMapUtils.buildAnchorBitmaps(
            context, routeDetail, res.curRouteId, res.RouteDetailList);
          if (!com.didi.common.map.util.CollectionUtils.isEmpty(bitmaps)) {
            routeParam.o = bitmaps;
          }
        }

        if (!com.didi.common.map.util.CollectionUtils.isEmpty(routeDetail.uniqueRoutes)) {
          // The two arrays are parallel, one slot per section. For sections (3,10) and (20,25)
          // they become [3,20] and [10,25].
          int[] startNums = new int[routeDetail.uniqueRoutes.size()];
          int[] endNums = new int[routeDetail.uniqueRoutes.size()];
          for(int i = 0; i < routeDetail.uniqueRoutes.size(); i ++){
            startNums[i] = routeDetail.uniqueRoutes.get(i).startIdx;
            endNums[i] = routeDetail.uniqueRoutes.get(i).endIdx;
          }
          CollisionMarkerOption.Section section = new CollisionMarkerOption.Section();
          section.routeID = routeDetail.routeId;
          section.routePoints = tempPoints;
          section.startNums = startNums;
          section.endNums = endNums;
          routeParam.p = section;
        } else {
          SyncTripLogger.logInfo("isEmpty(routeDetail.uniqueRoutes--routeDetail.routeId"
            + routeDetail.routeId);
        }

        /****** roadname ui *******/
        if (roadNameEnabled && !roadNames.isEmpty()) {
          if (com.didi.map.sdk.sharetrack.soso.inner.passenger.g.g()) {
            routeParam.f = roadNames;
          }
        }

        /***** traffic light icon ui ******/
        if (com.didi.map.sdk.sharetrack.soso.inner.passenger.g.e()) {
          routeParam.h = signList;
          routeParam.j = true;
        }

        // The special styling and position apply only to a single-route response for this trip
        // type with carpool routes enabled and naviConfig.c equal to 4. Every other case sets k to
        // -1.
        if (tripType == PsgSyncTripType.CHEAPER_CARPOOL_SYNC_TRIP && carpoolRouteEnabled && naviConfig != null && naviConfig.c == 4 && res.RouteDetailList.size() == 1) {
          // Both colors share one RGB value; the first adds an alpha byte of 0x28, so it is a
          // translucent version of the second.
          routeParam.m = Color.parseColor("#28FD9152");
          routeParam.n = Color.parseColor("#FD9152");
          // A given od point wins. Next comes the override, which places l 0.001 degrees
          // north-east of the last route point and k at four fifths of the point count. With 23
          // points, 23 / 5 * 4 = 16 by integer division.
          if (routeOdPoint != null) {
            com.didi.common.map.model.LatLng point = routeOdPoint.a();
            if (point != null) {
              routeParam.l = com.didi.common.map.adapter.didiadapter.b.a_2.a(point);
            }
            routeParam.k = routeOdPoint.c();
          } else if (carpoolPositionOverride) {
            routeParam.l = new LatLng(tempPoints.get(tempPoints.size() - 1).latitude + 0.001, tempPoints.get(tempPoints.size() - 1).longitude + 0.001);
            routeParam.k = tempPoints.size() / 5 * 4;
          } else {
            routeParam.k = -1;
          }
        } else {
          routeParam.k = -1;
        }

        // Every built route is collected, whether or not it becomes current.
        l navRoute = passengerController.a(routeParam);
        tempRoutes.add(navRoute);
        // A single route is always current. Otherwise only the route whose id equals curRouteId is
        // chosen; if none matches, currentRoute keeps its earlier value.
        if (res.RouteDetailList.size() == 1) {
          currentRoute = navRoute;
        } else {
          if(!TextUtils.isEmpty(navRoute.D())){
            if (res.curRouteId != null && Long.parseLong(navRoute.D()) == res.curRouteId) {
              currentRoute = navRoute;
            }
          }
        }
      }
    }

    // An empty result, including a null res, returns false and leaves routes untouched.
    if (com.didi.common.map.util.CollectionUtils.isEmpty(tempRoutes)) {
      SyncTripLogger.logInfoFormat("navigationer setRouteData error return", true);
      return false;
    } else {
      routes = tempRoutes;
      routeDetails = res.RouteDetailList;
      // Drawn as not off-route.
      if (needShowRoute) {
        showNaviOverlay(false);
      }
    }

    return true;
  }

  /**
   * Replaces routeDetails and pushes traffic items for each route that has traffic and an id. It
   * then redraws the bubbles against the new details.
   */
  public void updateTrafficBubbles(MapPassengeOrderRouteResV2 res) {
    if (res != null && !com.didi.common.map.util.CollectionUtils.isEmpty(res.RouteDetailList)) {
      routeDetails = res.RouteDetailList;
      for (RouteDetail routeDetail : res.RouteDetailList) {
        if (routeDetail != null && !com.didi.common.map.util.CollectionUtils.isEmpty(routeDetail.traffic)) {
          List<com.didi.navi.core.model.a.a_2> trafficItems = SyncTripMapUtils.buildTrafficItems(routeDetail);
          if (routeDetail.routeId != null && !com.didi.common.map.util.CollectionUtils.isEmpty(trafficItems)) {
            setRouteTrafficItems(routeDetail.routeId, trafficItems);
          }
        }
      }
      refreshRouteBubbles();
    }
  }

  /**
   * Works only when the current route id is positive and details exist. The current route's id is
   * passed to a(String) first, the same call used for routes that get no bubble. Every other route
   * then gets bitmaps with section indexes, or that same call when either list is empty.
   */
  public void refreshRouteBubbles() {
    long lightRouteId = getCurrentRouteId();
    if (lightRouteId > 0 && !com.didi.common.map.util.CollectionUtils.isEmpty(routeDetails)) {
      passengerController.a(String.valueOf(lightRouteId));
      SyncTripLogger.logInfo("updateRouteBubble-" +
        "routeDetail.uniqueRoutes removeRouteBubble-" + lightRouteId);
      for (RouteDetail routeDetail : routeDetails) {
        if (routeDetail != null && routeDetail.routeId != null && lightRouteId != routeDetail.routeId) {
          List<AnchorBitmapDescriptor> bitmaps = SyncTripMapUtils.buildAnchorBitmaps(
            context, routeDetail, lightRouteId, routeDetails);
          if (!com.didi.common.map.util.CollectionUtils.isEmpty(routeDetail.uniqueRoutes) && !com.didi.common.map.util.CollectionUtils.isEmpty(bitmaps)) {
            int[] startNums = new int[routeDetail.uniqueRoutes.size()];
            int[] endNums = new int[routeDetail.uniqueRoutes.size()];
            for(int i = 0; i < routeDetail.uniqueRoutes.size(); i ++){
              startNums[i] = routeDetail.uniqueRoutes.get(i).startIdx;
              endNums[i] = routeDetail.uniqueRoutes.get(i).endIdx;
            }
            SyncTripLogger.logInfo("updateRouteBubble-routeDetail.uniqueRoutes--updateRouteBubble=" + routeDetail.routeId);
            passengerController.a(String.valueOf(routeDetail.routeId), bitmaps,
              startNums, endNums);
          } else {
            passengerController.a(String.valueOf(routeDetail.routeId));
            SyncTripLogger.logInfo("updateRouteBubble-routeDetail.uniqueRoutes isEmpty--removeRouteBubble-=" + routeDetail.routeId +
              "---isEmpty(routeDetail.uniqueRoutes)=" + com.didi.common.map.util.CollectionUtils.isEmpty(routeDetail.uniqueRoutes));
          }
        }
      }
    } else {
      SyncTripLogger.logInfo("updateRouteBubble-updateRouteBubblee-lightRouteId=" +
        lightRouteId + "--CollectionUtil.isEmpty(currenRouteDetailList)=" + com.didi.common.map.util.CollectionUtils.isEmpty(routeDetails));
    }
  }

  public void setRouteSearchInfo(com.didi.navi.outer.a.c info) {
    if(null != passengerController){
      passengerController.a(info);
    }
  }

  /**
   * The numeric id is sent as its decimal string, matching the ids used elsewhere in this class.
   */
  public void setRouteTrafficItems(long routeId, List<com.didi.navi.core.model.a.a_2> trafficItems) {
    if (null != passengerController) {
      passengerController.b(String.valueOf(routeId), trafficItems);
    }
  }

  /**
   * Returns the first point of currentRoute.J(), or null when there is no route or no points.
   */
  public LatLng getRouteStartPoint() {
    if(null != currentRoute
            && null != currentRoute.J()
            && currentRoute.J().size() > 0){
      return (LatLng) currentRoute.J().get(0);
    }else{
      SyncTripLogger.logInfo("navigationer getRouteStartPoint error");
      return null;
    }
  }

  /**
   * Same checks as getRouteStartPoint, but returns the last point.
   */
  public LatLng getRouteDestPoint() {
    if(null != currentRoute
            && null != currentRoute.J()
            && currentRoute.J().size() > 0){
      return (LatLng) currentRoute.J().get(currentRoute.J().size() - 1);
    }else{
      SyncTripLogger.logInfo("navigationer getRouteDestPoint error");
      return null;
    }
  }

  /**
   * Unchanged values are ignored. Because the default is true, calling with true before any change
   * does nothing.
   */
  public void setUseDefaultRes(boolean bodefault) {
    SyncTripLogger.logInfo("navigationer setUseDefaultRes bodefault :" + bodefault);

    if (bodefault == useDefaultRes) {
      return;
    }
    useDefaultRes = bodefault;
    passengerController.d(useDefaultRes);
  }

  /**
   * Always forwarded, even when the value is unchanged.
   */
  public void setCarSmoothEnabled(boolean boSmoothCar) {
    SyncTripLogger.logInfo("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);

    smoothCarEnabled = boSmoothCar;
    passengerController.e(smoothCarEnabled);
  }

  public void setBubbleTag(String tag) {
    passengerController.b(tag);
  }

  public void applyNaviConfig(g naviConfig) {
    passengerController.a(naviConfig);
  }

  /**
   * Skips unchanged values; the initial value is true.
   */
  public void setNavOverlayVisible(boolean visible) {
    SyncTripLogger.logInfo("navigationer setNavOverlayVisible visible:" + visible);

    if (visible == navOverlayVisible) {
      return;
    }
    navOverlayVisible = visible;
    passengerController.f(navOverlayVisible);
  }

  /**
   * The position is always stored. It is shown right away only when the controller reports true
   * from l() and no route exists yet, and the marker is then hidden by the two-argument
   * showDefaultPosition.
   */
  public void setOrderStartPosition(LatLng startPosition) {
    SyncTripLogger.logInfoFormat( "navigationer setOrderStartPosition, position ="
      + ((startPosition != null) ? startPosition.toString() : "point = null"), true);
    orderStartPosition = startPosition;

    if (passengerController.l() && currentRoute == null) {
      if (mapView != null && orderStartPosition != null) {
        showDefaultPosition(startPosition, 0);
      }
    }
  }

  /**
   * Draws the current route and its alternatives, or only a marker when there is no route.
   */
  public void showNaviOverlay(boolean isoffroute) {
    // With display disabled, the routes are still handed to the controller but nothing is drawn or
    // zoomed.
    if (!overlayDisplayEnabled) {
      passengerController.a(currentRoute, routes);
      return;
    }

    // The overlay is built when absent. The car bitmap is reapplied here because addNaviOverlay
    // does not replay it.
    if (!passengerController.l()) {
      SyncTripLogger.logInfoFormat("2passengerController.hasOverlay() is true", true);

      addNaviOverlay();
      if (carMarkerBitmap != null) {
        SyncTripLogger.logInfoFormat("passengerController.setCarMarkerBitmap(mBitmapVehicle)", true);
        passengerController.a(carMarkerBitmap);
      }
    }

    if (mapView == null) {
      SyncTripLogger.logInfoFormat("2mapview == null ,return", true);

      return;
    }

    l routeCurrrent = currentRoute;
    // Fallback order: the order start position first, then the last raw location. The marker stays
    // hidden because needLocation is false in this overload.
    if (routeCurrrent == null) {
      SyncTripLogger.logInfoFormat("2navigationer showNaviOverlay special", true);
      if (orderStartPosition != null) {
        showDefaultPosition(orderStartPosition, 0);
      } else {
        if (lastLocation != null) {
          showDefaultPosition(new LatLng(lastLocation.m(), lastLocation.n()), lastLocation.s());
        }
      }
      return;
    }

    // The routes are handed over before the current id is selected and before adding to the map.
    passengerController.a(routeCurrrent, routes);
    chooseMultiRoute(currentRoute.D(), "select_line_with_overlay");

    // Failures while adding to the map are logged and swallowed, so the zoom below still runs.
    try {
      passengerController.a(mapView.getMap(), isoffroute);
    } catch (Exception e) {
      SyncTripLogger.logInfoFormat("2navigationer addToMap exception e:" + e.getMessage(), true);
    }

    SyncTripLogger.logInfoFormat("2navigationer showNaviOverlay isoffroute=" + isoffroute
      + "--routeCurrrent.getRouteId=" + currentRoute.D(), true);

    // Uses the cached points and lines, which are null until zoomToLeftNaviRoute or
    // setRouteOverlays has run.
    zoomToLeftNaviRoute(routePoints, routeOverlays);
    passengerController.h(d.b);
  }

  /**
   * Read from the controller, not from currentRoute.
   */
  public long getCurrentRouteId() {
    return passengerController.i();
  }

  /**
   * Returns 0 when the controller has no active route or the route id is blank. A non-numeric id
   * would throw NumberFormatException.
   */
  public long getSelectedRouteId() {
    l activeRoute = passengerController.f();
    if (passengerController != null && activeRoute != null && !TextUtils.isEmpty(activeRoute.D())) {
      return Long.parseLong(activeRoute.D());
    }
    return 0;
  }

  public l getActiveRoute() {
    if (passengerController != null) {
      return passengerController.f();
    }
    return null;
  }

  /**
   * Matches a detail whose positive id equals the controller's current id; returns null when none
   * matches or no details are stored.
   */
  public RouteDetail getCurrentRouteDetail() {
    if (passengerController != null && !com.didi.common.map.util.CollectionUtils.isEmpty(routeDetails)) {
      for (RouteDetail routeDetail : routeDetails) {
        if (routeDetail != null && routeDetail.routeId != null && routeDetail.routeId > 0 && routeDetail.routeId.longValue() == getCurrentRouteId()) {
          return routeDetail;
        }
      }
    }

    return null;
  }

  public l getCurrentRoute() {
    return currentRoute;
  }

  public void resetZoom() {
    passengerController.s();
  }

  /**
   * Does nothing, and caches nothing, while auto best view is disallowed. Otherwise it cancels any
   * pending delayed zoom, because this zoom supersedes it.
   */
  public void zoomToLeftNaviRoute(List<LatLng> points, List<q> colorLines) {
    if (!autoBestViewAllowed) {
      SyncTripLogger.logInfo("navigationer zoomToLeftNaviRoute--isAllowAutoBestView==false");
      return;
    }

    if (handler != null) {
      handler.removeCallbacks(zoomToLeftRouteRunnable);
    }

    SyncTripLogger.logInfo("DidiPassengerNavigationerV2 zoomToLeftNaviRoute");

    routePoints = points;
    routeOverlays = colorLines;

    passengerController.a(points, colorLines);
  }

  /**
   * Only caches the values; the camera does not move.
   */
  public void setRouteOverlays(List<LatLng> points, List<q> colorLines){
    routePoints = points;
    routeOverlays = colorLines;
  }

  /**
   * With follow-car on, centers the car at zoom 16 using the stored padding. Otherwise it passes
   * the cached route points to the controller's b().
   */
  public void moveToCarPosition() {
    if (!autoBestViewAllowed) {
      return;
    }

    if (handler != null) {
      handler.removeCallbacks(zoomToLeftRouteRunnable);
    }

    if (followCarEnabled) {
      if (mapView != null) {
        DidiMap mapControl = mapView.getMap();
        LatLng latLng = getCarPosition();
        if (mapControl != null && latLng != null) {
          // Example: a bottom padding of 250 becomes 150, while 80 stays 80, so the value never
          // goes negative.
          int bottom = paddingBottom;
          if (bottom >= ROUTE_OFFSET_BASE) {
            bottom -= ROUTE_OFFSET_BASE;
          }

          mapControl.b(com.didi.map.outer.map.b_2.a(latLng, paddingLeft, paddingTop, paddingRight, bottom, DEFAULT_ZOOM_LEVEL));
        } else {
          SyncTripLogger.logInfo("DidiPassengerNavigationerV2 moveToCarPosition map or carPosition is null...");
        }
      } else {
        SyncTripLogger.logInfo("DidiPassengerNavigationerV2 moveToCarPosition mapView is null...");
      }
    } else {
      passengerController.b(routePoints);
    }
  }

  /**
   * Passes true, so a zoom scheduled after a touch bypasses both the movement checks and
   * autoZoomToRoute.
   */
  private Runnable zoomToLeftRouteRunnable = new Runnable() {
    @Override
    public void run() {
      SyncTripLogger.logInfo("DidiPassengerNavigationerV2 zoomToLeftRouteRunnable zoomToLeftNaviRoute");
      handleZoomToRoute(true);
    }
  };

  public void resetNaviState() {
    passengerController.t();
  }

  public void setRealtimeEnabled(boolean realtimeEnabled) {
    this.realtimeEnabled = realtimeEnabled;
    passengerController.i(realtimeEnabled);
  }

  /**
   * Stored and flagged so addNaviOverlay can resend the same padding to a newly built overlay.
   */
  public void setPadding(int left, int top, int right, int bottom) {
    this.paddingLeft=left;
    this.paddingTop=top;
    this.paddingRight=right;
    this.paddingBottom=bottom;
    paddingSet = true;
    passengerController.a(left, top, right, bottom);
  }

  /**
   * Returns -1 when there is no current route.
   */
  public int getCurrentRouteType() {
    if (currentRoute == null) {
      return -1;
    }
    return currentRoute.K();
  }

  public void setRouteStyle(int style) {
    routeStyle = style;
    passengerController.c(style);
  }

  public void setTrafficStyle(int style) {
    trafficStyle = style;
    passengerController.b(style);
  }

  public LatLng getCarPosition() {
    return passengerController.v();
  }

  /**
   * A null location is ignored. When y() is false, or the location's w() is false, the marker is
   * placed directly at the location and made visible. Otherwise the location goes to the
   * controller.
   */
  public void onLocationChanged(i driverLocation, int trackingStatus, String reason, int index, final int roadId) {
    if (null == driverLocation) {
      SyncTripLogger.logInfoFormat(
        "DidiPassengerNavigationer-onLocationChanged1--location == null,just return", true);
      return;
    }

    // Builds the overlay if needed before placing the marker. The location is remembered only when
    // a map view exists.
    if (!passengerController.y()) {
      addNaviOverlay();
      if (mapView != null) {
        SyncTripLogger.logInfo("DidiPassengerNavigationer-onLocationChanged2-isNavigation() location=="
          + driverLocation);
        lastLocation = driverLocation;
        showDefaultPosition(new LatLng(lastLocation.m(), lastLocation.n()), lastLocation.s(), true);
        zoomToRouteIfNeeded();
      }
    } else {
      if (driverLocation.w()) {
        if (passengerController != null) {
          passengerController.r();

          SyncTripLogger.logInfo("DidiPassengerNavigationer-onLocationChanged3--location.isFromGps() location=="
            + driverLocation);
          // Takes the matched-road path when an index is given and b.a_2.e() is true. Otherwise
          // the raw location, status and reason are forwarded.
          if (index != -1 && com.didi.map.sdk.sharetrack.b.a_2.e()) {
            final LatLng latLng = new LatLng(driverLocation.o, driverLocation.p);
            if (com.didi.map.sdk.sharetrack.b.a_2.f()) {
              // Posted to mainHandler so the toast is created on the main thread. It only appears
              // when b.a_2.f() is true.
              mainHandler.post(new Runnable() {
                @Override
                public void run() {
                  if (context != null) {
                    Toast.makeText(context, "自车点数据", Toast.LENGTH_SHORT).show();
                  }
                }
              });
            }
            passengerController.a(latLng, index, roadId, driverLocation.r);
          } else {
            if (com.didi.map.sdk.sharetrack.b.a_2.f()) {
              mainHandler.post(new Runnable() {
                @Override
                public void run() {
                  if (context != null) {
                    Toast.makeText(context, "原始数据", Toast.LENGTH_SHORT).show();
                  }
                }
              });
            }
            passengerController.onLocationChanged(driverLocation, trackingStatus, reason);
          }
        }

        zoomToRouteIfNeeded();
        // Cleared so showNaviOverlay will not fall back to a position the controller has already
        // taken over.
        lastLocation = null;
      } else {
        addNaviOverlay();

        if (mapView != null) {
          lastLocation = driverLocation;
          SyncTripLogger.logInfoFormat("DidiPassengerNavigationer-onLocationChanged4 ", true);

          showDefaultPosition(new LatLng(lastLocation.m(), lastLocation.n()), driverLocation.s(), true);
        }

        zoomToRouteIfNeeded();
      }
    }
  }

  /**
   * Shortcut that leaves the marker hidden.
   */
  private void showDefaultPosition(LatLng position, float direction) {
    showDefaultPosition(position, direction, false);
  }

  /**
   * Creates the marker on the map when the controller has none, otherwise passes the new position
   * and direction with 500.
   */
  private void showDefaultPosition(LatLng position, float direction, boolean needLocation) {
    u carMarker = passengerController.w();
    if (carMarker == null) {
      SyncTripLogger.logInfoFormat("DidiPassengerNavigationerV2 showDefaultPosition1,position ="
        + ((position != null) ? position.toString() : " null "), true);

      passengerController.a(mapView.getMap(), position, direction);
    } else {
      SyncTripLogger.logInfoFormat("DidiPassengerNavigationerV2 updateDefaultPosition2,position ="
        + ((position != null) ? position.toString() : " null "), true);

      passengerController.a(position, direction, 500);
    }
    // Read again because the creation path above may have just produced the marker. Visibility is
    // then set to needLocation either way.
    carMarker = passengerController.w();
    if (carMarker != null) {
      carMarker.setVisible(needLocation);
    }
  }

  /**
   * Skips the zoom while a touch is recent. Example: with d.a = 5000, a location 5500 ms after a
   * lift gives 5500 <= 6000, so it is skipped; at 6500 ms it zooms.
   */
  private void zoomToRouteIfNeeded() {
    if (!d.b) {
      return;
    }

    long delayTime = System.currentTimeMillis() - lastTouchTime;
    if (delayTime <= d.a + 1000) {
      SyncTripLogger.logInfo("DidiPassengerNavigationerV2 handleZoomToRoute2");
    } else {
      handleZoomToRoute(false);
    }
  }

  /**
   * Acts only when a map exists and the controller's l() is true. When q() is true it moves to the
   * car; otherwise it fits the route. With ignoreInterval false, a move also needs autoZoomToRoute
   * and one of the controller's checks to pass.
   */
  public void handleZoomToRoute(boolean ignoreInterval) {
    if (mapView != null && mapView.getMap() != null && passengerController.l()) {
      if (passengerController.q()) {
        if (ignoreInterval || passengerController.a(getCarPosition()) || passengerController.x()) {
          SyncTripLogger.logInfo("DidiPassengerNavigationerV2 handleZoomToRoute zoomToCar");
          if (ignoreInterval) {
            moveToCarPosition();
          } else if (autoZoomToRoute) {
            moveToCarPosition();
          }
        }
      } else {
        if (ignoreInterval || shouldZoomToRoute()) {
          SyncTripLogger.logInfo("DidiPassengerNavigationerV2 handleZoomToRoute will zoomToRoute");
          if (ignoreInterval) {
            zoomToLeftNaviRoute(routePoints, routeOverlays);
          } else if (autoZoomToRoute) {
            zoomToLeftNaviRoute(routePoints, routeOverlays);
          }

        }
      }
    } else {
      SyncTripLogger.logInfo("DidiPassengerNavigationerV2 handleZoomToRoute");
    }
  }

  /**
   * Returns true when x() is true and false when l() is false. Otherwise it fits the route only
   * when the controller's ratio is above 0.5, so 0.6 zooms and exactly 0.5 does not.
   */
  private boolean shouldZoomToRoute() {
    if (passengerController.x()) {
      return true;
    }

    if (!passengerController.l()) {
      return false;
    }

    double ratio = passengerController.b(routePoints, routeOverlays);
    return ratio > 0.5;
  }

  /**
   * No-op when l() already reports true. Otherwise it calls m() and replays every cached setting
   * in a fixed order.
   */
  private void addNaviOverlay() {
    if (passengerController.l()) {
      SyncTripLogger.logInfoFormat("DidiPassengerNavigationerV2--addNaviOverlay1--hasOverlay is true,just return", true);
      return;
    }

    SyncTripLogger.logInfoFormat("DidiPassengerNavigationerV2-addNaviOverlay2--", true);

    passengerController.m();
    if (followCarEnabled && SyncTripConfig.isOntripInfoWindowAnimEnabled()) {
      passengerController.g(true);
    }

    passengerController.f(navOverlayVisible);
    passengerController.e(smoothCarEnabled);
    passengerController.d(useDefaultRes);
    passengerController.i(realtimeEnabled);
    passengerController.c(true);

    // A display mode of 0 is not replayed.
    if (displayMode != 0) {
      passengerController.a(displayMode);
    }

    passengerController.k(is3DMode);

    // Padding is replayed only after setPadding has run at least once.
    if (paddingSet) {
      passengerController.a(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
  }

  /**
   * Cancels the pending zoom first so it cannot fire on a torn-down map. It then resets, stops,
   * releases and finally calls h() on the controller.
   */
  public void destroyNavi() {
    if (handler != null) {
      handler.removeCallbacks(zoomToLeftRouteRunnable);
    }
    resetNaviState();
    stopNavi();
    releaseController();

    if (passengerController != null) {
      if (followCarEnabled && SyncTripConfig.isOntripInfoWindowAnimEnabled()) {
        passengerController.g(false);
      }

      passengerController.h();
    }
  }

  /**
   * Calls the controller's k(); destroyNavi also calls this.
   */
  public void releaseController() {
    if (passengerController != null) {
      passengerController.k();
    }
  }

  /**
   * When false, showNaviOverlay only hands the routes to the controller.
   */
  public void setOverlayDisplayEnabled(boolean overlayDisplayEnabled) {
    this.overlayDisplayEnabled = overlayDisplayEnabled;
  }

  public u getDefaultPositionMarker() {
    if (passengerController != null) {
      return passengerController.w();
    }
    return null;
  }

  /**
   * Cached so showNaviOverlay can reapply it after building a new overlay.
   */
  public void setCarMarkerBitmap(com.didi.map.outer.model.c carMarkerBitmap) {
    this.carMarkerBitmap = carMarkerBitmap;
    passengerController.a(carMarkerBitmap);
  }

  public void setLogger(com.didi.hawaii.log.b_2 logSink) {
    this.logSink = logSink;
  }

  public void clearNaviOverlays() {
    if (passengerController != null) {
      passengerController.n();
    }
  }

  public void setMapChangeListener(DidiMap.p mapChnagListener) {
    if (passengerController != null) {
      passengerController.a(mapChnagListener);
    }
  }

  public void setBubbleClickListener(BubbleClickListener bubbleClickListener) {
    if (passengerController != null) {
      passengerController.a(bubbleClickListener);
    }
  }

  /**
   * Ignores a null id or one that parses to 0 or less. A non-numeric id throws
   * NumberFormatException.
   */
  public void chooseMultiRoute(String routeId, String source) {
    SyncTripLogger.logInfo("DidiPassengerNavigationerV2-chooseMultiRoute---routeId=" + routeId + " ,clickSource="
      + source + " ,isMainThread=" + (Looper.myLooper() == Looper.getMainLooper()));

    if (passengerController != null && (null != routeId) && (Long.parseLong(routeId) > 0)) {
      passengerController.d(routeId);
    }
  }

  /**
   * With a driver point in res, it builds a location from it and selects the route together with
   * that location. Without one, it falls back to chooseMultiRoute.
   */
  public void chooseMultiRouteWithDriverLocation(String routeId, String source, MapPassengeOrderRouteResV2 res, boolean useAnim) {
    SyncTripLogger.logInfo("DidiPassengerNavigationerV2-chooseMultiRouteWithDriVerLocation---routeId=" + routeId + " ,clickSource="
      + source + " ,isMainThread=" + (Looper.myLooper() == Looper.getMainLooper()) + "---res.driverPoint!=null=" + (res != null && res.driverPoint != null));

    if (passengerController != null && (null != routeId) && (Long.parseLong(routeId) > 0)) {
      if (res != null && res.driverPoint != null) {
        // Coordinates and direction come from the response. The time is the current clock, s and q
        // are fixed at 3.0 and 10.0, and the source is set to "gps".
        i location = new i();
        location.o = (res.driverPoint.lat).floatValue();
        location.p = (res.driverPoint.lng).floatValue();

        if (null != res.direction) {
          location.r = (res.direction).intValue();
        }

        location.t = System.currentTimeMillis();
        location.s = 3.0f;
        location.q = 10.0f;
        location.v = "gps";

        passengerController.a(routeId, location, useAnim);
      } else {
        chooseMultiRoute(routeId, source);
      }
    }
  }

  public void setBubbleRouteIds(List<String> routeIds) {
    if (null != passengerController) {
      passengerController.d(routeIds);
    }
  }

  void setNaviStateListener(com.didi.navi.outer.navigation.a_2 naviStateListener) {
    if (null != passengerController) {
      passengerController.a(naviStateListener);
    }
  }

  /**
   * Read by setRouteData only when no od point is passed.
   */
  void setCarpoolPositionOverride(boolean carpoolPositionOverride) {
    this.carpoolPositionOverride = carpoolPositionOverride;
  }

  /**
   * Supplies route params on demand to the tracker's source; it may be set at any time after
   * construction.
   */
  public interface OrderProvider {
    com.didi.map.sdk.sharetrack.soso.inner.passenger.a.a_2.b_2 getRouteParams();
  }

  public void setOrderProvider(OrderProvider orderProvider){
    this.orderProvider = orderProvider;
  }

  /**
   * Passed to the controller at construction; each call to a() builds a new map holding the
   * current order id.
   */
  private static class OrderParams implements com.didi.navi.outer.a_2 {
    /**
     * Volatile so an id written by setOrderId is visible to whichever thread calls a().
     */
    private volatile String orderId = "";

    void setOrderId(String orderId) {
      this.orderId = orderId;
    }

    @Override
    public HashMap<String, Object> a() {
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("order_id", orderId);
      return map;
    }
  }

  void setRouteBubbleStyle(String routeId, int style) {
    if (null != passengerController) {
      passengerController.a(routeId, style);
    }
  }

  void setLightRouteVisible(boolean visible) {
    if (null != passengerController) {
      passengerController.a(visible);
    }
  }

  public void setAutoBestViewAllowed(boolean isAllow) {
    this.autoBestViewAllowed = isAllow;
  }

  public List<RouteDetail> getRouteDetails() {
    return routeDetails;
  }

  /**
   * Called once from the constructor. The wrapper forwards traffic lists and clicks to
   * trafficListener, which may be set later because it is read on each callback.
   */
  private void registerNaviListeners() {
    if (null != passengerController) {
      passengerController.a(new INaviWrapper.d() {
        @Override
        public void b(List<com.didi.map.core.element.b_2> arrayList) {
          // The super call runs first, so the default handling is kept before the traffic data is
          // forwarded.
          super.b(arrayList);
          if (trafficListener != null && !com.didi.common.map.util.CollectionUtils.isEmpty(arrayList)) {
            // Each element becomes one item holding its j() value as status and its l() value as
            // distance, in the same order.
            List<OmegaTrafficItem> items = new ArrayList<OmegaTrafficItem>();
            for (com.didi.map.core.element.b_2 element : arrayList) {
              OmegaTrafficItem item = new OmegaTrafficItem();
              item.status = element.j();
              item.distance = element.l();
              items.add(item);
            }
            trafficListener.updateTrafficItems(items);
          }
        }

        @Override
        public void a(com.didi.map.core.element.b_2 element) {
          super.a(element);
          if (trafficListener != null && element != null) {
            trafficListener.onTrafficClick(element.j(), element.l());
          }
        }
      });
    }
  }

  public void setTrafficListener(OmegaTrafficManager listener) {
    trafficListener = listener;
  }

  /**
   * Calls the map directly, bypassing the controller; nothing happens without a map.
   */
  public void focusRoute(long routeId, int padding, boolean useAnim) {
    if (null != mapView && null != mapView.getMap()) {
      mapView.getMap().a(routeId, padding, useAnim);
    }
  }

  public void setBubbleType(BubbleTypeEnum bubbleType) {
    if (null != passengerController) {
      passengerController.d(bubbleType.value);
    }
  }

  /**
   * Builds one parameter list per route id. Details without an id are skipped, and a later
   * duplicate id replaces the earlier entry. The whole map is sent in one call.
   */
  public void setRouteBlocks(MapPassengeOrderRouteResV2 res) {
    if (res != null && !com.didi.common.map.util.CollectionUtils.isEmpty(res.RouteDetailList)) {
      HashMap<String, List<ClickBlockBubbleParam>> map = new HashMap<String, List<ClickBlockBubbleParam>>();
      for (RouteDetail routeDetail : res.RouteDetailList) {
        if (routeDetail != null) {
          SyncTripLogger.logInfo("DiDiPassengerNavigationerV2 - setRouteBlock routeDetail.interpretation: " + routeDetail.interpretation);
          if (null != routeDetail.routeId) {
            map.put(routeDetail.routeId.toString(), buildClickBlockParams(String.valueOf(routeDetail.routeId), routeDetail.interpretation));
          }
        }
      }

      if (null != passengerController) {
        passengerController.a(map);
      }
    }
  }

  /**
   * Returns an empty list for a null or empty input; otherwise it returns one parameter per
   * interpretation.
   */
  private ArrayList<ClickBlockBubbleParam> buildClickBlockParams(String routeId, List<Interpretation> interpretations) {
    ArrayList<ClickBlockBubbleParam> result = new ArrayList<ClickBlockBubbleParam>();
    if (com.didi.common.map.util.CollectionUtils.isEmpty(interpretations)) {
      return result;
    }
    for (Interpretation interpretation : interpretations) {
      ClickBlockBubbleParam param = new ClickBlockBubbleParam();
      // An event id that fails to parse is logged and leaves eventId at its default, so one bad
      // entry does not drop the rest.
      try {
        param.eventId = Long.valueOf(interpretation.event_id);
      } catch (Exception e) {
        SyncTripLogger.logInfo("DiDiPassengerNavigationerV2 - covertToClickBlockBubbleParam long.valueOf exception: "
          + (e != null ? e.getMessage() : ""));
      }

      // Each URL list gets exactly one entry per interpretation. Interval and length are copied
      // only when present.
      if (interpretation.interInfo != null) {
        param.blockImgUrl.add(interpretation.interInfo.jamIMGURL);
        param.thumbUrl.add(interpretation.interInfo.jamThumbURL);
        if (interpretation.interInfo.imgInterval != null) {
          param.updateInterval = interpretation.interInfo.imgInterval;
        }
        if (interpretation.interInfo.bubbleLength != null) {
          param.blockLength = interpretation.interInfo.bubbleLength;
        }
        param.blockVideoUrls.add(interpretation.interInfo.jamVideoURL);
        param.blockVideoThumbUrls.add(interpretation.interInfo.jamThumbVideoURL);
      }

      if (interpretation.interpretationSite != null) {
        if (interpretation.interpretationSite.idx != null) {
          param.index = interpretation.interpretationSite.idx;
        }
        if (interpretation.interpretationSite.point != null) {
          param.latLng = new LatLng(interpretation.interpretationSite.point.lat, interpretation.interpretationSite.point.lng);
        }
        param.blockRoadName = interpretation.interpretationSite.roadName;
      }

      param.routeId = routeId;
      result.add(param);
    }
    return result;
  }

  /**
   * Stored only; moveToCarPosition, addNaviOverlay and destroyNavi read it at their next call.
   */
  public void setFollowCarEnabled(boolean followCarEnabled) {
    this.followCarEnabled = followCarEnabled;
  }
}
