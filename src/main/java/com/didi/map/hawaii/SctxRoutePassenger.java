/*
 * Shows a driver's route and car on a passenger's map by wrapping a PassengerNavigationer. The
 * host first sets order data through one of the setOrderProperty variants and calls show. It then
 * repeatedly takes protobuf bytes from getOrderRouteRequest2, sends them itself and passes the
 * reply bytes to setOrderRouteResponse. Each reply can replace the drawn route or trajectory, move
 * the car through the navigator (or, on a downgraded carpool trip, through a sliding renderer),
 * and update the ETA, distance and callbacks. Separately, a TrafficUpdater runs trafficRunnable,
 * which posts its own traffic request and applies the result to the current route; hide and
 * destroy2 undo this setup.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.hawaii.log.NavLogger;
import com.didi.map.hawaii.traffic.TrafficUpdater;
import com.didi.map.hawaii.slidingdowngrade.render.SlidingDowngradeRenderer;
import com.didi.map.hawaii.slidingdowngrade.render.SlidingDowngradeRendererFactory;
import com.didi.map.hawaii.slidingdowngrade.model.DriverCollection;
import com.didi.map.hawaii.slidingdowngrade.model.DriverTrack;
import com.didi.map.hawaii.slidingdowngrade.model.RenderParams;
import com.didi.map.hawaii.slidingdowngrade.model.RenderStrategy;
import com.didi.map.hawaii.slidingdowngrade.model.TrackPoint;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinateList;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor2;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.RoutePolyline;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.NaviTrafficSegment;
import com.didi.map.sdk.proto.passenger.OdPoint;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReq;
import com.didi.map.sdk.proto.passenger.RouteMsg;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficStatusReq;
import com.didi.map.sdk.proto.passenger.TrafficStatusRes;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.navi.core.model.traffic.TrafficItemData;
import com.didi.navi.core.model.traffic.TrafficSegment;
import com.didi.navi.outer.route.RouteSearchInfo;
import com.didi.navi.outer.geo.NaviGeoUtils;
import com.didi.navi.outer.navigation.AttachListener;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NavErrorCallback;
import com.didi.navi.outer.navigation.NavParams;
import com.didi.navi.outer.navigation.OrderInfo2;
import com.didichuxing.omega.sdk.Omega;
import com.google.protobuf.InvalidProtocolBufferException;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SctxRoutePassenger {
    private Context context = null;
    private MapView mapView = null;
    private PassengerNavigationer navigator = null;
    private OrderInfo2 order = null;
    /**
     * Volatile because the delayed thread started in setOrderRouteResponse reads it off the
     * caller's thread. show sets it, hide clears it, and trajectory drawing and driver-location
     * drawing are skipped while it is false.
     */
    private volatile boolean isShown = false;
    private String didiVersion = null;
    /**
     * Starts as "-1" and goes through Long.parseLong in both the route request and the traffic
     * request. Any value set here must therefore be a decimal long string, or those builders throw
     * NumberFormatException.
     */
    private volatile String passengerId = "-1";
    private String passengerPhone;
    /**
     * A non-empty travelId marks a carpool order. It switches the route request to version "4"
     * with travelId and routeDbId, and the traffic request to version "7". Only with it set can
     * isDowngrade become true.
     */
    private String travelId = null;
    private String lastOrderId = null;
    /**
     * Dotted polyline drawn from trajPoints. Every path that draws a new trajectory or hides the
     * view removes the old one first, so this class keeps at most one on the map.
     */
    private RoutePolyline trajPolyline = null;
    private LatLng startPoint = null;
    private LatLng getOnPoint = null;
    private LatLng endPoint = null;
    /**
     * Rebuilt by decodeTrajPoints and read by drawTrajectory, so a trajectory decoded while hidden
     * is still drawn by a later show.
     */
    private List<LatLng> trajPoints = null;

    /**
     * Last driver location built from a route response, stored even while hidden;
     * getDriverPosition returns null until the first response carrying a driver point.
     */
    private DriverLocation driverLocation = null;
    private RouteChangeCallback routeChangeCallback = null;
    private OdPointCallback odPointCallback = null;
    private NaviEventListener naviMsgCallback = null;
    private TrafficUpdater trafficUpdater = null;
    /**
     * Together with appPaused, gates trafficRunnable: if updates are disabled or the app is
     * paused, each run only logs and returns.
     */
    private boolean trafficUpdateEnabled = true;

    private NavErrorCallback naviListener = null;
    private NavErrorCallback logListener = null;

    private boolean appPaused = false;
    private String guidePointCopywriting = "";
    /**
     * Reset to -1 at the start of every setOrderRouteResponse and set from res.ret only after a
     * successful parse. A value of -1 afterwards therefore means a parse failure, a missing ret,
     * or a call that returned before the reset.
     */
    private int retCode = -1;
    /**
     * -1 means unset. getOrderRouteRequest2 copies the order's bizType into it on the first
     * request, and setPsgBizType can override it at any time.
     */
    private int psgBizType = -1;

    /**
     * Taken from each response's routeDbId and sent back in carpool requests only when non-zero.
     * setOrderPropertyEx2 zeroes it when the order stage changes to 3 or 4.
     */
    private long routeDbId = 0;
    /**
     * True only when the last parsed response had a non-zero routeDbId and travelId is non-empty.
     * handleDriverLocation uses it to route locations to the sliding renderer instead of the
     * navigator.
     */
    private boolean isDowngrade = false;
    private SlidingDowngradeRenderer slidingRenderer = null;

    private String productId;
    private String countryId;


    /**
     * Each of these flags reports first_time 1 for its first event and 0 afterwards. Nothing
     * resets them, so "first" is counted once per instance, across orders.
     */
    private boolean firstRouteRequest = true;
    private boolean firstRouteResponse = true;
    private boolean firstDrawFlag = true;

    /**
     * eta and distance keep the last non-negative values from a successful response and stay 0
     * until one arrives.
     */
    private int eta;
    private int distance;
    private volatile long driverId;
    private volatile String token;
    private boolean isGoogleMap = false;
    /**
     * Lets the downgrade path hand exactly one location to the navigator before switching to the
     * renderer. The normal shown path also clears it.
     */
    private boolean firstDriverLocation = true;

    /**
     * Read once from the toggle in the constructor. It gates traffic-event data, which is applied
     * only at order stage 4, in both route responses and traffic replies.
     */
    private volatile boolean showTrafficEvent;

    public SctxRoutePassenger(Context context, MapView mapView, String passengerPhone) {
        // A null context or mapView is only logged and reported; construction goes on with the
        // same values.
        if (context == null || mapView == null) {
            Log.e("passenger_sctx", "Passenger init context or mapView = null");
            NavUserDataManager.getInstance().reportSctxPassengerParam(NavUserDataManager.SctxPassengerParam.init, "Passenger init context or mapView = null");
        }
        this.context = context;

        NetUtil.init(context);
        initLogger(passengerPhone);

        this.mapView = mapView;
        this.passengerPhone = passengerPhone;
        // NavParams.appContext is a static, so the last constructed instance sets it for every
        // navigator in the process.
        NavParams.appContext = this.context.getApplicationContext();
        navigator = new PassengerNavigationer(context);
        navigator.setPassengerPhone(passengerPhone);
        // Field initializers run before the constructor body, so trafficRunnable is already
        // assigned when it is handed to the updater here.
        trafficUpdater = new TrafficUpdater(trafficRunnable);

        navigator.setMapView(mapView);
        navigator.setCompassEnabled(false);
        navigator.setVoiceEnabled(false);
        navigator.setCarMarkerEnabled(true);
        navigator.setTrafficEnabled(true);
        navigator.setRouteWidth(10);

        // Started immediately. Until the navigator has a navi route with a non-empty id, each run
        // returns without a request.
        trafficUpdater.start();

        // These NavConfig values are static, so they change the configuration seen by every
        // navigator, not only this one.
        NavConfig.role = 2;
        NavConfig.voiceEnabled = false;
        NavConfig.autoZoomEnabled = false;

        showTrafficEvent = HawaiiToggles.isTrafficEventEnabled();
        navigator.writeLog("DidiSCTXRoutePassenger init called\uff0dHawaii, passengerPhoneNumber(" + passengerPhone + ")", true);
    }

    private void initLogger(String passengerPhone) {
        NavLogger.setPhoneNumber(passengerPhone);
        NavLogger.init(this.context);

        // naviListener forwards geo-utility errors into NavLogger. It is distinct from
        // logListener, which the host sets through setNaviListener.
        naviListener = new NavErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                NavLogger.error(msg);
            }
        };
        NaviGeoUtils.setErrorCallback(naviListener);
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // The navigator gets 100 extra units of bottom margin, so a bottom of 20 becomes 120. The
        // log line still reports the caller's values.
        navigator.setNavigationLineMargin(left, right, top, bottom + 100);
        notifyLog("setNavigationLineMargin called, left,right,top,bottom(" + left + "," + right + "," + top + "," + bottom + ")");
    }

    public void setCarMarkerBitmap(BitmapDescriptor2 bitmapDescriptor) {
        navigator.setCarMarkerBitmap(bitmapDescriptor);
        notifyLog("setCarMarkerBitmap called");
    }

    public void setCarAnimateDuration(int durationMilliSecond) {
        navigator.setCarAnimateDuration(durationMilliSecond);
        notifyLog("setCarAnimateDuration called");
    }

    public void setRouteChangeCallback(RouteChangeCallback callback) {
        this.routeChangeCallback = callback;
        notifyLog("setRouteChangeCallback called");
    }

    public void setOdPointCallback(OdPointCallback callback) {
        this.odPointCallback = callback;
    }

    /**
     * isNight is true except at stage 3 while the pickup-restriction toggle is on. The map is
     * re-attached with that flag on every order update, and nothing happens when mapView is null.
     */
    private void updateMapStyle(int orderStage) {
        boolean isNight = true;
        if (orderStage == 3 && HawaiiToggles.isPickupStageRestricted()) {
            isNight = false;
        }
        if (this.mapView != null) {
            this.navigator.attachToMap(this.mapView.getMap(), isNight);
        }
    }

    public void setOrderPropertyWithPassengerId(String orderId, int bizType, int orderStage, LatLng startPosition, LatLng getOnPosition, LatLng destPosition, String token, long driverId, String passengerId) {
        // passengerId is stored before delegating, so it changes even when the order id turns out
        // empty and the order itself is not updated.
        this.passengerId = passengerId;
        setOrderProperty(orderId, bizType, orderStage, startPosition, getOnPosition, destPosition, token, driverId);
    }

    public void setOrderProperty(String orderId, int bizType, int orderStage, LatLng startPosition, LatLng getOnPosition, LatLng destPosition, String token, long driverId) {
        if (this.navigator != null) {
            // The order id reaches the navigator before the emptiness check. An empty id is
            // therefore still pushed to the navigator, while this class keeps its previous order
            // and positions.
            this.navigator.setOrderId(orderId);
        }
        if (StringUtil.isEmpty(orderId)) {
            this.navigator.writeLog("Passenger setOrderProperty orderId is empty", true);
            NavUserDataManager.getInstance().reportSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger setOrderProperty orderId is empty");
            return;
        }

        // A pickup-step event is tracked when an existing order moves to a different stage that is
        // 3 or 4, or when the first order arrives already at 3 or 4. For example, 3 then 3 tracks
        // nothing, while 3 then 4 tracks once.
        if (this.order != null) {
            if (this.order.orderStage != orderStage && (orderStage == 3 || orderStage == 4)) {
                trackPickupStep(orderId, orderStage, "");
            }
        } else {
            if (orderStage == 3 || orderStage == 4) {
                trackPickupStep(orderId, orderStage, "");
            }
        }

        updateMapStyle(orderStage);

        // bizType is stored as a string; getOrderRouteRequest2 parses it back with
        // Integer.valueOf, which is safe here because it was built from an int.
        this.order = new OrderInfo2(orderId, Integer.toString(bizType), orderStage);
        this.token = token;
        this.driverId = driverId;
        this.startPoint = startPosition;
        this.getOnPoint = getOnPosition;
        this.endPoint = destPosition;

        this.navigator.writeLog("setOrderProperty-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + orderStage + ")", true);
        this.navigator.writeLog("setOrderProperty-orderStartPosition(" + startPosition + "),orderGetonPostion(" + getOnPosition + "),orderDestPosition(" + destPosition + ")", true);
        this.navigator.writeLog("setOrderProperty-token(" + (token == null ? "null" : "***") + "),driverId(" + driverId + ")", true);
    }

    /**
     * Same flow as setOrderProperty, with two differences: it also stores travelId and
     * lastOrderId, and a stage change to 3 or 4 on an existing order releases the navigator and
     * zeroes routeDbId. That way the next carpool request does not send the previous stage's
     * routeDbId.
     */
    public void setOrderPropertyEx2(String orderId, int bizType, int orderStage, LatLng startPosition, LatLng getOnPosition, LatLng destPosition, String token, long driverId, String travelId, String lastOrderId) {
        if (this.navigator != null) {
            this.navigator.setOrderId(orderId);
        }
        if (StringUtil.isEmpty(orderId)) {
            this.navigator.writeLog("Passenger-setOrderPropertyEX() orderId is empty", true);
            NavUserDataManager.getInstance().reportSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger-setOrderPropertyEX() orderId is empty");
            return;
        }

        if (this.order != null) {
            if (this.order.orderStage != orderStage && (orderStage == 3 || orderStage == 4)) {
                this.navigator.release();
                this.routeDbId = 0;
                trackPickupStep(orderId, orderStage, travelId);

                if (null != this.navigator) {
                    this.navigator.writeLog("****** setOrderPropertyEx()-order stage changed form pickup to onTrip! clear route and routeDbId ******", true);
                }
            }
        } else {
            if (orderStage == 3 || orderStage == 4) {
                trackPickupStep(orderId, orderStage, travelId);
            }
        }

        updateMapStyle(orderStage);

        this.order = new OrderInfo2(orderId, Integer.toString(bizType), orderStage);
        this.token = token;
        this.driverId = driverId;
        this.travelId = travelId;
        this.lastOrderId = lastOrderId;
        this.startPoint = startPosition;
        this.getOnPoint = getOnPosition;
        this.endPoint = destPosition;

        this.navigator.writeLog("setOrderPropertyEX-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + orderStage + ")", true);
        this.navigator.writeLog("setOrderPropertyEX-orderStartPosition(" + startPosition + "),orderGetonPostion(" + getOnPosition + "),orderDestPosition(" + destPosition + ")", true);
        this.navigator.writeLog("setOrderPropertyEX-token(" + (token == null ? "null" : "***") + "),driverId(" + driverId + ")", true);
    }

    public void setOrderPropertyExWithPassengerId(String orderId, int bizType, int orderStage, LatLng startPosition, LatLng getOnPosition, LatLng destPosition, String token, long driverId, String travelId, String lastOrderId, String passengerId) {
        // passengerId is stored before delegating, as in setOrderPropertyWithPassengerId.
        this.passengerId = passengerId;
        setOrderPropertyEx2(orderId, bizType, orderStage, startPosition, getOnPosition, destPosition, token, driverId, travelId, lastOrderId);
    }

    /**
     * Builds a trip-step tracking event; callers of setOrderProperty pass "" as travelId. The
     * event is sent only while the tracking toggle is on.
     */
    private void trackPickupStep(String orderId, int orderStage, String travelId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("trip_step", orderStage == 3 ? 0 : (orderStage == 4 ? 2 : 1)); // stage 3 -> 0, stage 4 -> 2, otherwise 1
        params.put("timestamp", System.currentTimeMillis());
        params.put("map_type", 1);
        params.put("travelid", travelId);

        if (HawaiiToggles.isOmegaTrackEnabled()) {
            Omega.trackEvent("com_map_InTripPickupPage_sw", params);
        }
    }

    public void show() {
        this.navigator.writeLog("Passenger show start mIsShown:" + this.isShown, true);
        // show refuses to run without an order, with an empty orderId or bizType, or when already
        // shown. It reports an error only when not already shown, so a repeated show call is
        // logged but not reported.
        if (this.order == null || StringUtil.isEmpty(this.order.orderId) || StringUtil.isEmpty(this.order.bizType) || this.isShown) {
            if (this.order == null) {
                this.navigator.debugLog("Passenger show mOrder: null");
            } else {
                this.navigator.debugLog("Passenger show orderId:" + this.order.orderId + " bizType:" + this.order.bizType);
            }
            if (!this.isShown) {
                NavUserDataManager.getInstance().reportSctxPassengerParam(NavUserDataManager.SctxPassengerParam.show, "Passenger show order is error");
            }
            return;
        }

        this.navigator.setShown(true);
        this.navigator.setStartPosition(this.startPoint);
        // Draws a trajectory that was decoded while the view was hidden.
        if (this.trajPoints != null && this.trajPoints.size() > 0) {
            this.drawTrajectory();
        }

        this.navigator.setAutoZoomEnabled(false);
        // The map flag picks a fixed route color and width 5; otherwise the width stays 10, as set
        // in the constructor.
        if (this.isGoogleMap) {
            this.navigator.setRouteColor(Color.parseColor("#4A4C5B"));
            this.navigator.setRouteWidth(5);
        } else {
            this.navigator.setRouteWidth(10);
        }

        // isShown is set before onShow and before the listener is installed, so responses arriving
        // from here on draw immediately.
        this.isShown = true;
        this.navigator.onShow();

        // Each show installs a fresh attach listener. Every attach result marked invalid sends a
        // map-match failure event; a null result is ignored.
        this.navigator.setAttachListener(new AttachListener() {
            @Override
            public void onAttach(AttachResult attachResult) {
                if (attachResult != null) {
                    NavLogger.debug("isValidAttach=" + attachResult.isValidAttach + " | srcLocation=" + (attachResult.srcLocation != null ? attachResult.srcLocation.toString() : "null") + " | attachedLocation=" + (attachResult.attachedLocation != null ? attachResult.attachedLocation.toString() : "null"));

                    if (!attachResult.isValidAttach) {
                        reportMapMatchFail();
                    }
                }
            }
        });
    }

    private void reportMapMatchFail() {
        Map<String, Object> params = new HashMap<>();
        // product_id is filled from the order's bizType, and each field falls back to "" when the
        // order or travelId is missing.
        params.put("product_id", this.order != null ? this.order.bizType : "");
        params.put("travelid", !TextUtils.isEmpty(this.travelId) ? this.travelId : "");
        params.put("trip_step", getTripStep());
        params.put("timestamp", System.currentTimeMillis());
        params.put("map_type", 1);
        params.put("order_id", this.order != null ? this.order.orderId : "");

        if (HawaiiToggles.isOmegaTrackEnabled()) {
            Omega.trackEvent("com_map_PassengerMapMatch_fail", params);
        }
    }

    /**
     * Undoes show: it removes the car marker, clears the navigator's route and the trajectory, and
     * re-attaches the map with isNight true, the value updateMapStyle uses outside the restricted
     * pickup case.
     */
    public void hide() {
        this.navigator.writeLog("Passenger hide sctx", true);

        if (this.navigator != null && this.navigator.getCarMarker() != null) {
            this.navigator.getCarMarker().remove();
        }

        this.navigator.onHide();
        this.navigator.setShown(false);
        this.navigator.clearRoute();
        if (this.trajPolyline != null) {
            this.trajPolyline.remove();
            this.trajPolyline = null;
        }
        if (this.mapView != null && this.navigator != null) {
            this.navigator.attachToMap(this.mapView.getMap(), true);
        }
        this.isShown = false;
    }

    public boolean isShown() {
        return this.isShown;
    }

    public void setGoogleMap(boolean isGoogle) {
        this.isGoogleMap = isGoogle;
    }

    public void setCustomParams(Map<String, Object> params) {
        NavParams.setCustomParams(params);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    /**
     * Builds the protobuf route request from the current order state. Later builder calls
     * overwrite earlier ones, so the version settles by precedence. BEST_BOUND_SWITCH gives "4"
     * and otherwise "2", a non-empty travelId forces "4", and the map flag forces "5". For
     * example, a carpool order on the flagged map ends as "5".
     */
    public byte[] getOrderRouteRequest2() {
        this.navigator.writeLog("Passenger getOrderRouteRequest called, orderid(" + (this.order == null ? "" : this.order.orderId) + ")", true);

        // curRouteId is filled from getRemainingTime, the value this class treats as the current
        // route id. It is 0 when no route is running.
        PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder()
                .orderId(this.order == null ? "" : this.order.orderId)
                .phoneNum("")
                .imei("")
                .driverId(this.driverId)
                .curRouteId(this.navigator.getRemainingTime())
                .OS(enumOSType.Android)
                .passengerId(Long.parseLong(this.passengerId));

        int bizType;
        if (this.order == null) {
            // Without an order, bizType and orderStage fall back to 0, and orderId to "".
            bizType = 0;
        } else {
            bizType = Integer.valueOf(this.order.bizType);
        }
        builder = builder.bizType(bizType);
        builder = builder.orderStage(this.order == null ? 0 : this.order.orderStage);

        if (HawaiiConfig.BEST_BOUND_SWITCH == true) {
            builder = builder.version("4").isNeedTraj(false);
        } else {
            builder = builder.version("2").isNeedTraj(true);
        }

        builder = builder.isCarpool(false);
        if (!TextUtils.isEmpty(this.travelId)) {
            if (null != this.navigator) {
                this.navigator.writeLog("****** getOrderRouteRequest-mTravelId not empty:this is a carpool order->mTravelId = " + this.travelId + " ******", true);
            }

            builder = builder.version("4");
            // routeDbId is sent only for carpool orders and only when a previous response set it
            // non-zero.
            if (this.routeDbId != 0) {
                if (null != this.navigator) {
                    this.navigator.writeLog("****** getOrderRouteRequest-mRouteDbId not 0 : this is a carpool down grade order->mRouteDbId = " + this.routeDbId + " ******", true);
                }
                builder = builder.routeDbId(this.routeDbId);
            }
            builder = builder.travelId(this.travelId);
            builder = builder.isCarpool(true);
        }

        if (!TextUtils.isEmpty(this.lastOrderId)) {
            builder = builder.lastOrderId(this.lastOrderId);
        }

        builder.timestamp(System.currentTimeMillis());
        if (this.getOnPoint != null) {
            DoublePoint.Builder pointbuilder = new DoublePoint.Builder();
            // Coordinates are narrowed from double to float before being packed into DoublePoint.
            pointbuilder.lat((float) this.getOnPoint.latitude);
            pointbuilder.lng((float) this.getOnPoint.longitude);
            builder = builder.pickupEndPoint(pointbuilder.build());
        }
        if (this.endPoint != null) {
            DoublePoint.Builder pointbuilder = new DoublePoint.Builder();
            pointbuilder.lat((float) this.endPoint.latitude);
            pointbuilder.lng((float) this.endPoint.longitude);
            builder = builder.orderEndPoint(pointbuilder.build());
        }
        // A missing token is logged and reported, but the request is still built and returned
        // without it.
        if (this.token != null) {
            builder = builder.token(this.token);
        } else {
            this.navigator.writeLog("getOrderRouteRequest() error: mToken is null", true);
            NavUserDataManager.getInstance().reportSctxPassengerParam(NavUserDataManager.SctxPassengerParam.getOrderReq, "Passenger setOrderRouteResponse mToken is null");
        }

        // The first request copies the order's bizType into psgBizType unless setPsgBizType
        // already gave a non-negative value; later requests reuse it.
        if (this.psgBizType < 0) {
            this.psgBizType = bizType;
        }
        builder = builder.didiVersion(this.didiVersion != null ? this.didiVersion : "");
        if (TextUtils.isEmpty(this.didiVersion)) {
            this.navigator.writeLog("getOrderRouteRequest() android_sync_trip error: didiVersion is null...", true);
        }
        builder = builder.psgBizType(psgBizType);

        // The flagged map also sends productId and countryId, which stay null unless their setters
        // were called.
        if (isGoogleMap) {
            builder = builder.version("5").sdkmaptype("google").productId(this.productId).countryId(this.countryId);
        } else {
            builder = builder.sdkmaptype("didi");
        }

        return builder.build().toByteArray();
    }

    /**
     * Maps stage 3 to 0 and stage 4 to 2; every other stage, and a missing order, gives -1. This
     * differs from trackPickupStep, which uses 1 for other stages.
     */
    private int getTripStep() {
        if (null == this.order) {
            return -1;
        }
        if (this.order.orderStage == 3) {
            return 0;
        } else if (this.order.orderStage == 4) {
            return 2;
        }

        return -1;
    }

    /**
     * Applies one route reply. Empty data returns early, and a parse failure returns before any
     * state except retCode changes. A parsed reply updates retCode, routeDbId and isDowngrade,
     * then, only when ret is 0, the od points, the route, the driver location, and the ETA and
     * distance.
     */
    public void setOrderRouteResponse(byte[] data) {
        if (this.navigator == null) {
            this.navigator.writeLog("Passenger setOrderRouteResponse failed: navigationer is null", true);
            return;
        }
        this.navigator.writeLog("Passenger setOrderRouteResponse called, data len(" + (data == null ? "" : data.length) + "), BEST_BOUND_SWITCH(" + HawaiiConfig.BEST_BOUND_SWITCH + ")", true);
        if (data == null || data.length == 0) {
            this.navigator.writeLog("Passenger setOrderRouteResponse error 1", true);
            NavUserDataManager.getInstance().reportSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse data is null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", this.order != null ? this.order.orderId : "order is null");
        params.put("travelid", !TextUtils.isEmpty(this.travelId) ? this.travelId : "");
        // first_time marks the first reply per instance for the get-route event, and the separate
        // flag below does the same for the draw-route event.
        if (this.firstRouteRequest) {
            this.firstRouteRequest = false;
            params.put("first_time", 1);
        } else {
            params.put("first_time", 0);
        }

        Map<String, Object> responseParams = new HashMap<>();
        responseParams.put("order_id", this.order != null ? this.order.orderId : "order is null");
        responseParams.put("travelid", !TextUtils.isEmpty(this.travelId) ? this.travelId : "");
        if (this.firstRouteResponse) {
            this.firstRouteResponse = false;
            responseParams.put("first_time", 1);
        } else {
            responseParams.put("first_time", 0);
        }

        MapPassengeOrderRouteRes res;
        // Reset before parsing, so a parse failure leaves -1 for getRetCode.
        retCode = -1;
        try {
            res = new Wire().parseFrom(data, MapPassengeOrderRouteRes.class);
        } catch (InvalidProtocolBufferException e) {
            this.navigator.writeLog("Passenger setOrderRouteResponse error 2-1", true);
            e.printStackTrace();
            NavUserDataManager.getInstance().reportSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb parse exception");
            return;
        } catch (Exception ex) {
            this.navigator.writeLog("Passenger setOrderRouteResponse error 2-2", true);
            ex.printStackTrace();
            NavUserDataManager.getInstance().reportSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse io exception");
            return;
        }

        if (res != null && res.ret != null) {
            retCode = res.ret;
        }

        // A non-zero routeDbId together with a carpool travelId switches to downgrade mode. Any
        // other reply, including one without routeDbId, switches it off.
        if (res != null && res.routeDbId != null) {
            this.routeDbId = res.routeDbId;
            if (this.routeDbId != 0 && !TextUtils.isEmpty(this.travelId)) {
                this.isDowngrade = true;
                if (null != this.navigator) {
                    this.navigator.writeLog("********* setOrderRouteResponse-routeDbId not 0 : down grade ,mRouteDbId: " + this.routeDbId + " | mTravelId = " + this.travelId + "***************", true);
                }
            } else {
                this.isDowngrade = false;
            }
        } else {
            this.isDowngrade = false;
        }

        if (null != res.trafficEvent) {
            // Traffic-event bytes go to the navigator only at stage 4 and only while the toggle
            // read at construction is on.
            if (showTrafficEvent && this.order != null && this.order.orderStage == 4) {
                this.navigator.setTrafficEventData(res.trafficEvent.toByteArray());
            }
        }

        // A reply without a usable route id is tracked with the driver point, ret and msg. Missing
        // values are replaced by explanatory strings so the event still carries every key.
        if (res != null && (res.routeId == null || res.routeId == 0)) {
            Map<String, Object> trackParams = new HashMap<>();
            trackParams.put("travel_id", TextUtils.isEmpty(this.travelId) ? "" : this.travelId);
            trackParams.put("order_id", this.order == null ? "" : this.order.orderId);

            if (this.firstDrawFlag) {
                this.firstDrawFlag = false;
                trackParams.put("first_time", 1);
            } else {
                trackParams.put("first_time", 0);
            }
            trackParams.put("map_type", "didi");
            trackParams.put("trip_step", this.order == null ? "order is null" : this.order.orderStage);
            if (res != null && res.driverPoint != null) {
                trackParams.put("lat", res.driverPoint.lat);
                trackParams.put("lng", res.driverPoint.lng);
            } else {
                trackParams.put("lat", "res or res.driverPoint is null");
                trackParams.put("lng", "res or res.driverPoint is null");
            }
            if (res != null && res.ret != null) {
                trackParams.put("errorcode", res.ret);
            } else {
                trackParams.put("errorcode", "res or res.ret is null");
            }
            if (res != null && res.msg != null) {
                trackParams.put("errmsg", res.msg);
            } else {
                trackParams.put("errmsg", "res or res.msg is null");
            }
            if (HawaiiToggles.isOmegaTrackEnabled()) {
                Omega.trackEvent("com_home_carpool_sctx_passenger_response", trackParams);
            }
        }

        if (null != res && null != res.ret && res.ret == 0) {
            this.navigator.writeLog("Passenger setOrderRouteResponse routeid(" + res.routeId + "), currentRouteId(" + this.navigator.getRemainingTime() + ")", true);

            // the last od point is skipped
            List<OrderApi> odds = new ArrayList<OrderApi>();
            // Points whose point field is null are dropped. Coordinates are copied only when both
            // lat and lng are present. For example, three od points yield OrderApi entries for
            // indices 0 and 1 at most.
            if (null != res && null != res.odPoints) {
                for (int i = 0; i < res.odPoints.size(); ++i) {
                    if (i == res.odPoints.size() - 1) {
                        break;
                    }
                    OdPoint point = res.odPoints.get(i);
                    if (null != point && point.point != null) {
                        OrderApi order = new OrderApi();
                        if (point.orderId != null) {
                            order.setOrderId(point.orderId.longValue());
                        }
                        if (point.odType != null) {
                            order.setOdType(point.odType.intValue());
                        }
                        if (point.point.lat != null && point.point.lng != null) {
                            order.setLat(point.point.lat.floatValue());
                            order.setLng(point.point.lng.floatValue());
                        }
                        if (point.pointType != null) {
                            order.setPointType(point.pointType.intValue());
                        }

                        odds.add(order);
                    } else {
                        continue;
                    }
                }
            }

            // The callback receives the list even when it is empty.
            if (this.odPointCallback != null) {
                this.odPointCallback.onOdPoints(odds);
            }

            boolean shouldStartNav = false;
            // The copywriting is replaced only when the reply carries it; otherwise the previous
            // text stays.
            if (res != null && res.guidePointCopywriting != null) {
                this.guidePointCopywriting = res.guidePointCopywriting.utf8();
            }

            // A route is taken only if its id is non-zero and differs from the current one.
            // getRemainingTime() is what this class treats as the current route id, and zero means
            // no route. The old trajectory is removed, and navigation is torn down only when a
            // route was already running.
            if (res.routeId != null && res.routeId != this.navigator.getRemainingTime() && res.routeId != 0) {
                if (this.trajPolyline != null) {
                    this.trajPolyline.remove();
                    this.trajPolyline = null;
                }
                if (this.navigator.getRemainingTime() != 0) {
                    this.navigator.stopNavi();
                }
                params.put("route_id", res.routeId);
                params.put("effectiveness", 1);
                params.put("map_type", 1);
                params.put("is_have_route", 1);
                params.put("trip_step", getTripStep());
                params.put("timestamp", System.currentTimeMillis());

                if (HawaiiToggles.isOmegaTrackEnabled()) {
                    Omega.trackEvent("com_map_PassengerGetRoute_sw", params);
                }

                responseParams.put("route_id", res.routeId);
                responseParams.put("success", 1);
                responseParams.put("fail_info", "no fail info");
                responseParams.put("map_type", 1);
                responseParams.put("trip_step", getTripStep());
                responseParams.put("timestamp", System.currentTimeMillis());
                if (HawaiiToggles.isOmegaTrackEnabled()) {
                    Omega.trackEvent("com_map_PassengerDrawRoute_sw", responseParams);
                }

                // The trajectory is decoded before updateRoute. Its first point, or null when
                // nothing is decoded, becomes the src argument of the route-change callback.
                LatLng trajStartPoint = decodeTrajPoints(res.trajPoints);
                boolean routeUpdated = this.navigator.updateRoute(res, false);
                if (routeUpdated && this.routeChangeCallback != null) {
                    // With no decoded trajectory, the car's current position stands in as src.
                    if (trajStartPoint == null) {
                        trajStartPoint = this.navigator.getCarPosition();
                    }
                    this.routeChangeCallback.onRouteChange(trajStartPoint, this.navigator.getRouteStart(), this.navigator.getRouteEnd());
                }

                if (routeUpdated) {
                    this.navigator.setAutoZoomEnabled(false);
                }

                // Navigation is started only if updateRoute left a non-zero current route id. That
                // result also decides below whether the driver location is delayed.
                if (this.navigator.getRemainingTime() != 0) {
                    this.navigator.startNavi();
                    shouldStartNav = true;
                }

                // Only the first message whose type is 1 or 2 reaches the listener; later ones in
                // the same reply are ignored.
                if (res.naviMsgs != null && res.naviMsgs.size() > 0 && this.naviMsgCallback != null) {
                    for (int i = 0; i < res.naviMsgs.size(); i++) {
                        RouteMsg msg = res.naviMsgs.get(i);
                        if (msg != null) {
                            if (msg.type == 1 || msg.type == 2) {
                                this.naviMsgCallback.onNaviEvent(msg.type, msg.msgStr);
                                break;
                            }
                        }
                    }
                }
            } else {
                // A route id of 0 redraws the trajectory only when no route is running. A route id
                // equal to the current one falls through to tracking with is_have_route 0 and
                // changes nothing on the map.
                if (res.routeId != null && res.routeId == 0) {
                    this.navigator.writeLog("Passenger setOrderRouteResponse else route null", true);
                    if (this.navigator.getRemainingTime() == 0) {
                        if (res.trajPoints != null && res.trajPoints.base != null) {
                            this.navigator.writeLog("Passenger setOrderRouteResponse else draw traj.size():" + res.trajPoints.getSerializedSize(), true);

                            if (this.trajPolyline != null) {
                                this.trajPolyline.remove();
                                this.trajPolyline = null;
                            }
                            decodeTrajPoints(res.trajPoints);
                        }
                    }
                    this.navigator.writeLog("Passenger setOrderRouteResponse error routeId:" + res.routeId, true);
                }

                params.put("route_id", res.routeId == null ? "null" : res.routeId);
                params.put("effectiveness", 1);
                params.put("map_type", 1);
                params.put("is_have_route", 0);
                params.put("trip_step", getTripStep());
                params.put("timestamp", System.currentTimeMillis());

                if (HawaiiToggles.isOmegaTrackEnabled()) {
                    Omega.trackEvent("com_map_PassengerGetRoute_sw", params);
                }
            }

            // Effectively final copy so the anonymous thread below can capture the reply.
            final MapPassengeOrderRouteRes responseRes = res;
            if (shouldStartNav) {
                // give the freshly started navigation a moment before feeding the driver location
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The sleep can end early on interrupt, which is ignored.
                            // handleDriverLocation then runs on this background thread rather than
                            // the caller's.
                            Thread.sleep(50);
                        } catch (InterruptedException exception) {
                            // Ignore
                        }
                        // A hide during the 50 ms wait cancels the location update.
                        if (!SctxRoutePassenger.this.isShown) {
                            return;
                        }
                        handleDriverLocation(responseRes);
                    }

                }.start();
            } else {
                // Without a newly started navigation the location is applied synchronously on the
                // caller's thread.
                handleDriverLocation(responseRes);
            }

            // Negative or missing ETA and distance keep the previous values.
            if (res.eta != null && res.eta >= 0) {
                this.eta = res.eta;
            }
            if (res.distance != null && res.distance >= 0) {
                this.distance = res.distance;
            }
        } else {
            this.navigator.writeLog("Passenger setOrderRouteResponse error 3,[ res.ret=" + res.ret + " ]", true);
            NavUserDataManager.getInstance().reportSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb ret!=0");
        }
    }

    public int getRetCode() {
        return retCode;
    }

    /**
     * Turns the reply's driver point into a DriverLocation and picks where it goes. Downgraded
     * carpool trips go to the sliding renderer; other trips go to the navigator while shown; a
     * hidden view only stores it. A hidden car marker is re-shown and a tracking event is sent. A
     * reply without a driver point changes nothing.
     */
    private void handleDriverLocation(MapPassengeOrderRouteRes res) {
        DriverLocation driverLoc = new DriverLocation();
        if (res != null) {
            if (res.driverPoint != null) {
                driverLoc.latitude = res.driverPoint.lat;
                driverLoc.longitude = res.driverPoint.lng;
                if (res.direction != null) {
                    driverLoc.direction = res.direction;
                }

                // Time, accuracy 3, speed 10 and provider "gps" are fixed values, because the
                // reply carries only position and direction.
                driverLoc.time = System.currentTimeMillis();
                driverLoc.accuracy = 3f;
                driverLoc.speed = 10f;
                driverLoc.provider = "gps";

                // The sliding downgrade path runs only when this toggle returns false.
                boolean needSliding = HawaiiToggles.isSlidingDowngradeDisabled();
                // On the downgrade path the very first location also goes to the navigator once,
                // so it has a car position before the renderer takes over.
                if (isShown && isDowngrade && !TextUtils.isEmpty(this.travelId) && this.firstDriverLocation && !needSliding) {
                    if (null != this.navigator) {
                        this.firstDriverLocation = false;
                        this.navigator.onLocationChanged(driverLoc, 0, "");
                    }
                }

                if (isShown && isDowngrade && !TextUtils.isEmpty(this.travelId) && !needSliding) {
                    drawSlidingDowngrade(driverLoc);

                    if (null != this.navigator) {
                        this.navigator.writeLog("****** handleLocation()-carpool sctx down grade!!!!!!, run innerSlidingDownGradeHandler ******", true);
                    }
                } else if (isShown) {
                    this.firstDriverLocation = false;
                    this.navigator.onLocationChanged(driverLoc, 0, "");
                }

                // Stored even when nothing was drawn, so getDriverPosition reflects the latest
                // reply while hidden.
                driverLocation = driverLoc;
                if (null != this.navigator) {
                    this.navigator.writeLog("****** handleLocation()-driver location is [ " + driverLoc.longitude + "," + driverLoc.latitude + " ] ******", true);
                }

                // the car marker may already be on the map but hidden
                CarMarker carMarker = this.navigator.getCarMarker();
                if (null != carMarker) {
                    if (!carMarker.isVisible()) {
                        if (null != this.mapView) {
                            // Posted 100 ms later on the view's message queue instead of being
                            // shown at once; without a mapView it is shown immediately.
                            this.mapView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SctxRoutePassenger.this.showCarMarker();
                                }
                            }, 100);
                        } else {
                            showCarMarker();
                        }
                    }
                }

                // The route_id field is the navigator's current id, read after any route update in
                // this reply.
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", this.order != null ? this.order.orderId : "order is null");
                params.put("route_id", null != this.navigator ? Long.valueOf(this.navigator.getRemainingTime()) : "routeId is null");
                params.put("map_type", 1);
                params.put("trip_step", getTripStep());
                params.put("timestamp", System.currentTimeMillis());
                params.put("lat", driverLoc.latitude);
                params.put("lng", driverLoc.longitude);

                if (HawaiiToggles.isOmegaTrackEnabled()) {
                    Omega.trackEvent("com_map_PassengerReceiveDriverLocUpdate_sw", params);
                }
            }
        }

        if (null != this.navigator) {
            this.navigator.debugLog("driver location - 2 >> handleLocation >>  driverPoint is null ");
        }
    }

    private void showCarMarker() {
        if (null != this.navigator) {
            CarMarker carMarker = this.navigator.getCarMarker();
            if (null != carMarker) {
                this.navigator.writeLog("setCarMarkerVisible() ", true);
                carMarker.setVisible(true);
            }
        }
    }

    /**
     * Builds a one-point track for this driver, stamped with the current time, and asks the
     * renderer to slide the car marker toward it over 4000 ms. Nothing is drawn when no renderer
     * can be made.
     */
    private void drawSlidingDowngrade(DriverLocation driverLoc) {
        long duration = 4000;
        long startTime = System.currentTimeMillis();

        DriverTrack driver = new DriverTrack(String.valueOf(this.driverId));

        TrackPoint point = new TrackPoint(driverLoc.latitude, driverLoc.longitude, driverLoc.direction, startTime);
        VectorCoordinateList list = new VectorCoordinateList();
        list.add(point);
        driver.setTrackPoints(list);

        DriverCollection drivers = new DriverCollection();
        drivers.add(driver);

        SlidingDowngradeRenderer renderer = getSlidingRenderer();
        if (null != renderer) {
            RenderParams params = new RenderParams.RenderParamsBuilder()
                    .setVisible(true)
                    .setDrivers(drivers)
                    .setStrategy(RenderStrategy.SLIDE)
                    .setDuration(duration)
                    .setStartTime(startTime).build();

            renderer.render(this.navigator.getCarMarker(), params);
        }
    }

    /**
     * Lazily created on first use from the map; it stays null while mapView is null, and destroy2
     * releases it.
     */
    private SlidingDowngradeRenderer getSlidingRenderer() {
        if (this.slidingRenderer == null && null != this.mapView) {
            this.slidingRenderer = SlidingDowngradeRendererFactory.create(this.mapView.getMap());
        }
        return this.slidingRenderer;
    }

    /**
     * Returns the navigator's getRemainingTime value, which this class uses as the current route
     * id; 0 means no route.
     */
    public long getCurrentRouteId() {
        navigator.debugLog("Passenger getCurrentRouteId :" + this.navigator.getRemainingTime());
        return this.navigator.getRemainingTime();
    }

    /**
     * 0 stands for no order; otherwise the stored order stage is returned.
     */
    public int getScene() {
        if (this.order == null) {
            return 0;
        }
        this.navigator.writeLog("Passenger scene :" + this.order.orderStage, true);
        return this.order.orderStage;
    }

    /**
     * Builds a new LatLng on each call from the last stored driver location.
     */
    public LatLng getDriverPosition() {
        if (driverLocation == null) {
            return null;
        }
        this.navigator.writeLog("Passenger getCurrentDriverPosition", true);
        return new LatLng(driverLocation.getLatitude(), driverLocation.getLongitude());
    }

    /**
     * Decodes the difference-encoded trajectory into trajPoints, draws it when shown, and returns
     * the first point. When BEST_BOUND_SWITCH is on, or there is no base, nothing changes and null
     * is returned.
     */
    private LatLng decodeTrajPoints(DiffGeoPoints traj) {
        LatLng firstTrajPoint = null;
        if (traj != null && traj.base != null) {
            if (!HawaiiConfig.BEST_BOUND_SWITCH) {
                trajPoints = new ArrayList<LatLng>();

                // base is in 1e-5 degrees, the deltas in 1e-7 degrees
                double curTrajLat = 0.0;
                double curTrajLng = 0.0;
                if (traj.base != null) {
                    // Running totals are kept in 1e-5-degree units. For example, a base lat of
                    // 3990000 yields 39.9 degrees after the division by 100000.
                    curTrajLat = traj.base.lat.floatValue();
                    curTrajLng = traj.base.lng.floatValue();
                    firstTrajPoint = new LatLng(curTrajLat / 100000, curTrajLng / 100000);
                    trajPoints.add(firstTrajPoint);
                }
                // Deltas are applied only when both lists exist and have equal length; otherwise
                // only the base point is kept.
                if (traj.dlats != null && traj.dlngs != null && traj.dlats.size() == traj.dlngs.size()) {
                    for (int i = 0; i < traj.dlats.size(); i++) {
                        // Each delta is divided by 100 to reach 1e-5 units. Continuing the
                        // example, a delta of 150 adds 1.5, giving 3990001.5 and then 39.900015
                        // degrees.
                        curTrajLat += traj.dlats.get(i).intValue() / 100.0;
                        curTrajLng += traj.dlngs.get(i).intValue() / 100.0;
                        trajPoints.add(new LatLng(curTrajLat / 100000, curTrajLng / 100000));
                    }
                }

                if (this.isShown) {
                    this.drawTrajectory();
                }
            }
        }

        return firstTrajPoint;
    }

    private void drawTrajectory() {
        // Without a map the trajectory is simply not drawn, and trajPolyline keeps its previous
        // value.
        if (this.mapView == null || this.mapView.getMap() == null) {
            return;
        }

        PolylineOptions plo = new PolylineOptions();
        // The raw Iterable cast lets the List<LatLng> pass to addAll unchanged.
        plo.addAll((Iterable) trajPoints);

        this.trajPolyline = this.mapView.getMap().addPolyline(plo);

        // A single color entry, 0, spans the polyline from its start up to the last point index,
        // size minus one.
        trajPolyline.setColors(new int[] { 0 }, new int[] { trajPoints.size() - 1 });
        trajPolyline.setDottedLine(true);
    }

    /**
     * Order matters: hide runs first while the navigator still exists, then the navigator is
     * destroyed, traffic polling stopped and the renderer released.
     */
    public void destroy2() {
        this.navigator.writeLog("Passenger destroy()", true);
        this.hide();
        this.navigator.destroy();
        if (this.trafficUpdater != null) {
            this.trafficUpdater.stop();
        }
        if (null != this.slidingRenderer) {
            this.slidingRenderer.release();
        }
    }

    public int getEta() {
        return eta;
    }

    public int getDistance() {
        return distance;
    }


    public CarMarker getCarMarker() {
        return this.navigator.getCarMarker();
    }

    /**
     * Zooms to the route when one is running and falls back to the default view otherwise.
     */
    @Deprecated
    public void zoomToNaviRoute2() {
        this.navigator.writeLog("Passenger zoomToNaviRoute()", true);
        if (this.getCurrentRouteId() != 0) {
            this.navigator.zoomToNaviRoute();
        } else {
            this.navigator.zoomToDefaultView();
        }
    }

    /**
     * Stores the points and elements, then turns on zoom-to-points, so the navigator frames them
     * instead of the route.
     */
    public void zoomToNaviRouteWithElements(List<LatLng> points, List<MapElement> mapElements) {
        this.navigator.writeLog("Passenger zoomToNaviRoute(points, mapElements)", true);
        this.navigator.setZoomPointsElements(points, mapElements);
        this.navigator.setZoomToPointsEnabled(true);
    }

    public void zoomToNaviRoute3(List<LatLng> points) {
        this.navigator.writeLog("Passenger zoomToNaviRoute(points)", true);

        this.zoomToNaviRouteWithElements(points, null);
    }

    /**
     * Unlike zoomToNaviRouteWithElements, this only stores the points and leaves zoom-to-points as
     * it was.
     */
    public void setZoomPointsElements(List<LatLng> points, List<MapElement> showEles) {
        this.navigator.writeLog("Passenger setZoomPointsElements p-" + (points == null ? 0 : points.size()) + ", v-" + (showEles == null ? 0 : showEles.size()), true);
        this.navigator.setZoomPointsElements(points, showEles);
    }

    public void setZoomPoints(List<LatLng> points) {
        this.setZoomPointsElements(points, null);
    }

    /**
     * The listener also becomes the target of notifyLog, which this class uses for its setter
     * logs.
     */
    public void setNaviListener(NavErrorCallback naviListener) {
        this.logListener = naviListener;
        this.navigator.setNaviListener(naviListener);
    }

    public void setTrafficUpdateEnabled(boolean enabled) {
        this.trafficUpdateEnabled = enabled;
    }

    public void setNaviMsgCallback(NaviEventListener naviMsgCallback) {
        this.naviMsgCallback = naviMsgCallback;
    }

    public void setDidiVersion(String version) {
        this.didiVersion = version;
    }

    public void setPsgBizType(int bizType) {
        this.psgBizType = bizType;
    }

    /**
     * Messages go out as code 1 and are dropped until setNaviListener has been called.
     */
    public void notifyLog(String log) {
        if (this.logListener != null) {
            this.logListener.onError(1, log);
        }
    }

    public void setSctxEnabled(boolean enabled) {
        if (this.navigator != null) {
            this.navigator.setEnabled(enabled);
        }
    }

    /**
     * Reports valid when no navigator exists.
     */
    public boolean isNaviValid() {
        if (this.navigator != null) {
            return this.navigator.isValid();
        }
        return true;
    }

    /**
     * Traffic refresh run by the TrafficUpdater. It needs traffic updates enabled, the app not
     * paused and a navi route with a non-empty id. It builds a request for that id, posts it
     * through NetUtil and decodes the reply with Wire. A reply with ret 0 and traffic items is
     * converted into a RouteSearchInfo and applied. Network and parse errors end the run quietly
     * after logging.
     */
    private Runnable trafficRunnable = new Runnable() {
        @Override
        public void run() {
            if (trafficUpdateEnabled && !appPaused) {
                if (navigator != null && navigator.getNaviRoute() != null) {
                    // The route id is captured once, before the request, so the result can be
                    // checked against the route that is current afterwards.
                    String routeId = navigator.getNaviRoute().getRouteId();
                    if (TextUtils.isEmpty(routeId)) {
                        return;
                    }

                    if (null != navigator) {
                        Log.e("passenger_sctx", "-- \u5237\u65b0\u5f69\u8679\u86af\u8693 routeId = " + routeId + " --");
                        navigator.writeLog("-- \u5237\u65b0\u5f69\u8679\u86af\u8693 routeId = " + routeId + " --", true);
                    }
                    byte[] req = getTrafficRequest(routeId);
                    if (req == null || req.length == 0) {
                        return;
                    }

                    byte[] result;
                    TrafficStatusRes res;

                    try {
                        // The reply comes back as NetUtil.post's return value, so posting and
                        // parsing both finish within this run.
                        result = NetUtil.post(UrlBuilder.build(HawaiiUrls.getTrafficStatusUrl(), context), req);
                        if (result == null || result.length == 0) {
                            return;
                        }
                        /** pb decode 数据对象 */
                        Wire wire = new Wire();
                        res = wire.parseFrom(result, TrafficStatusRes.class);
                    } catch (Exception e) {
                        if (null != navigator) {
                            navigator.writeLog("traffic data parse Exception", true);
                        }
                        e.printStackTrace();
                        return;
                    }
                    if (res != null && res.ret == 0) {
                        RouteSearchInfo routeInfo = new RouteSearchInfo();
                        List<TrafficItem> traffics = res.traffic;
                        List<NaviTrafficSegment> segments = res.traffic_segments;
                        // Without traffic items nothing is applied, even if segments arrived.
                        if (traffics == null || traffics.isEmpty()) {
                            return;
                        }
                        if (segments != null && !segments.isEmpty()) {
                            ArrayList<TrafficSegment> cache = new ArrayList<>();
                            // A null segment still adds an empty TrafficSegment, so the cache
                            // keeps one entry per received segment.
                            for (NaviTrafficSegment segment : segments) {
                                TrafficSegment item = new TrafficSegment();
                                if (null != segment) {
                                    item.segmentIndex = segment.segidx;
                                    item.timeSeconds = segment.time_s;
                                }
                                cache.add(item);
                            }

                            routeInfo.trafficSegments = cache;
                        }

                        List<TrafficItemData> trafficItems = new ArrayList<>();
                        // As with segments, a null item still adds an empty TrafficItemData,
                        // keeping one entry per received item.
                        for (TrafficItem trafficItem : traffics) {
                            TrafficItemData item = new TrafficItemData();
                            if (null != trafficItem) {
                                item.status = trafficItem.status;
                                item.startIndex = trafficItem.startIndex;
                                item.endIndex = trafficItem.endIndex;
                                if (null != trafficItem.startPoint) {
                                    item.startPoint = new LatLng(trafficItem.startPoint.lat, trafficItem.startPoint.lng);
                                }
                                if (null != trafficItem.endPoint) {
                                    item.endPoint = new LatLng(trafficItem.endPoint.lat, trafficItem.endPoint.lng);
                                }
                            }

                            trafficItems.add(item);
                        }
                        routeInfo.trafficItems = trafficItems;

                        // Event bytes are attached only at stage 4 while the event toggle is on.
                        if (null != res.event && showTrafficEvent && order.orderStage == 4) {
                            routeInfo.eventData = res.event.toByteArray();
                        }

                        // Applied only if the navigator's route is still the one requested;
                        // traffic for a route replaced during the request is discarded.
                        if (null != navigator && navigator.getNaviRoute() != null && TextUtils.equals(routeId, navigator.getNaviRoute().getRouteId())) {
                            navigator.updateTrafficInfo(routeInfo);
                        }
                    }

                }
            } else {
                if (null != navigator) {
                    Log.e("passenger_sctx", "isTrafficUpdateEnable = false or isAppPause = true ,just return");
                    navigator.writeLog("-- isTrafficUpdateEnable = false or isAppPause = true ,just return --", true);
                }
            }
        }

        // routeId must be a decimal long string for Long.valueOf; an empty id returns null, which
        // the caller treats as nothing to send.
        private byte[] getTrafficRequest(String routeId) {
            TrafficStatusReq tfsreq;
            byte[] reqbytes;
            if (StringUtil.isEmpty(routeId)) {
                if (null != navigator) {
                    navigator.writeLog("getTrafficRequest:routeid is empty", true);
                }
                return null;
            }

            TrafficStatusReq.Builder builder = new TrafficStatusReq.Builder()
                    .routeId(Long.valueOf(routeId))
                    .sdkmaptype("didi")
                    .version("6")
                    .showEvent(true)
                    ;

            // Carpool requests switch to version "7" and add the passenger target. Stage 3 uses
            // startPoint and stage 4 uses endPoint; other stages add none.
            if (!TextUtils.isEmpty(travelId)) {
                builder = builder.version("7")
                        .routeEngineType("didi")
                        .travelId(travelId);

                if (null != order) {
                    if (order.orderStage == 3) {
                        builder = builder.passengerEndPoint(new DoublePoint.Builder()
                                .lat((float) startPoint.latitude)
                                .lng((float) startPoint.longitude)
                                .build());
                    } else if (order.orderStage == 4) {
                        builder = builder.passengerEndPoint(new DoublePoint.Builder()
                                .lat((float) endPoint.latitude)
                                .lng((float) endPoint.longitude)
                                .build());
                    }
                }
            }

            // The ticket is the order token, or "" when none is set.
            tfsreq = builder.ticket(TextUtils.isEmpty(token) ? "" : token)
                    .role(2)
                    .phoneNum("")
                    .passengerId(Long.parseLong(passengerId))
                    .OS(enumOSType.Android)
                    .build();

            reqbytes = tfsreq.toByteArray();

            return reqbytes;
        }
    };

    /**
     * Clears the pause flag for traffic polling and resumes the navigator. pause only sets the
     * flag and does not notify the navigator.
     */
    public void resume() {
        this.appPaused = false;
        if (this.navigator != null) {
            this.navigator.onResume();
        }
    }

    public void pause() {
        this.appPaused = true;
    }

    public String getGuidePointCopywriting() {
        return this.guidePointCopywriting;
    }

    /**
     * src is the first decoded trajectory point, or the car position when there is none. start and
     * end come from the navigator after a successful updateRoute.
     */
    public interface RouteChangeCallback {
        void onRouteChange(LatLng src, LatLng start, LatLng end);
    }

    /**
     * Receives the reply's od points as converted OrderApi entries, without the last point and
     * without points that carried no coordinates.
     */
    public interface OdPointCallback {
        void onOdPoints(List<OrderApi> orders);
    }
}
