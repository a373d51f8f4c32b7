/*
 * Shows a driver's car and route on a passenger's map by wrapping a PassengerNavigator, and turns
 * order state into route requests and replies into drawing. The caller stores an order with one of
 * the setOrderProperty variants, builds request bytes with getOrderRouteRequest, sends them
 * itself, and passes the reply bytes to setOrderRouteResponse. That method parses the reply with
 * Wire, replaces or keeps the route, applies traffic, toasts and tracking events, and then hands
 * the driver point to handleLocation. handleLocation either feeds the navigator or animates the
 * car marker through a sliding renderer. The traffic runnable fetches traffic for the current
 * route by itself, and show, hide, pause and resume set the flags that the other paths check
 * before drawing.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.hawaii.log.LogListener;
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
import com.didi.map.sdk.sharetrack.listener.DriverLocationListener;
import com.didi.map.sdk.sharetrack.util.ContextInitializer;
import com.didi.map.sdk.sharetrack.util.GsonHelper;
import com.didi.map.sdk.sharetrack.util.TrackConfig;
import com.didi.map.sdk.sharetrack.entity.InheritFailedTip;
import com.didi.map.sdk.sharetrack.entity.OrderDetail;
import com.didi.map.sdk.sharetrack.entity.PsgBusinessMsgType;
import com.didi.map.sdk.sharetrack.entity.PsgSyncTripType;
import com.didi.map.sdk.sharetrack.entity.RouteOdPoint;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel;
import com.didi.map.sdk.sharetrack.soso.inner.NavUserDataManager;
import com.didi.map.sdk.sharetrack.soso.inner.net.UrlProvider;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.data.RouteInfoHolder;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.log.PassengerLogger;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.render.SlidingRenderer;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.render.SlidingRendererFactory;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.DriverCollection;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.GpsPoint;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.RenderStrategy;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.SlidingConfig;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.VectorCoordinateList;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.model.VectorTrack;
import com.didi.navi.core.model.traffic.TrafficItemData;
import com.didi.navi.core.model.traffic.TrafficSegment;
import com.didi.navi.outer.traffic.RouteSearchInfo;
import com.didi.navi.outer.navigation.AttachListener;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.OrderInfo2;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;
import com.google.protobuf.InvalidProtocolBufferException;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of one order at a time: each setOrderProperty call replaces the order object,
 * token, driver id and positions, and the route, traffic and location paths all read these shared
 * fields.
 */
public class PassengerSctx {
    /**
     * Assigned once in the constructor and never replaced; drawing, route bookkeeping and logging
     * all go through it.
     */
    private PassengerNavigator navigator;
    private Context context;
    /**
     * Sent as phoneNum in the traffic request, as an empty string when null; the route request
     * sends an empty phone number instead.
     */
    private String phoneNum;
    /**
     * Null until the first setOrderProperty call with a non-empty order id, and rebuilt as a new
     * object on every later call; show() refuses to start while it is null.
     */
    private OrderInfo2 order = null;
    /**
     * Sent as the ticket in traffic requests and as the token in route requests; volatile so that
     * the thread running the traffic runnable sees the latest value written by a setter.
     */
    private volatile String token;
    /**
     * Sent in route requests and also used as the track id of the single-point track that
     * slideDowngrade animates.
     */
    private volatile long driverId;
    /**
     * Only written by setOrderPropertyWithDetail when the detail carries a non-empty id, so an
     * older id stays in place otherwise; the request sends 0 while it is empty.
     */
    private volatile String passengerId;
    /**
     * Guards show() against starting twice, and is checked again by the delayed location thread
     * and by handleLocation before anything is drawn.
     */
    private volatile boolean isShown = false;
    private MapView mapView;
    /**
     * Replaced only when a reply carries a non-negative eta, so a missing or negative value keeps
     * the previous one and the getter returns 0 before any reply.
     */
    private int eta;
    /**
     * Follows the same rule as eta: only a non-negative distance in a reply overwrites it.
     */
    private int distance;
    /**
     * Raw JSON copied from each accepted reply, including null; getDepartureBubble parses it on
     * demand.
     */
    private String departureBubbleStr;

    /**
     * Copied from each accepted reply and only written to the debug log.
     */
    private int gpBubbleFromType;
    /**
     * didi version
     */
    private String didiVersion = null;

    /**
     * A non-empty value switches the order into carpool handling: route requests get version 4, a
     * travel id and the carpool flag, traffic requests get version 7, and a nonzero routeDbId
     * counts as a downgrade.
     */
    private String travelId = null;
    /**
     * Sent as lastOrderId in route requests only when non-empty.
     */
    private String lastOrderId = null;

    /**
     * Sent in the route request only when isGoogleMap is set.
     */
    private String countryId;
    /**
     * Like countryId, only sent when isGoogleMap is set.
     */
    private String productId;

    /**
     * The polyline drawn directly on the map from trajectory points. It is kept apart from the
     * navigator's own route and removed when a new route arrives, when a bare trajectory is
     * redrawn, or on hide().
     */
    private RoutePolyline polyline = null;

    // 起点位置
    private LatLng startPosition = null;

    // 接驾点
    private LatLng pickupPosition = null;

    // 终点
    private LatLng destPosition = null;

    // 规划路线坐标点
    private List<LatLng> routePoints = null;

    //司机位置
    private DriverLocation driverPoint = null;

    /**
     * Notified only when the navigator reports that the route needs resetting after a new route
     * id.
     */
    private RouteChangeCallback routeChangeCallback = null;
    /**
     * Receives the parsed od points from each accepted reply, with the final point removed.
     */
    private RouteListCallback routeListCallback = null;
    /**
     * Receives at most one navigation message per new route: the first one whose type is 1 or 2.
     */
    private NaviMsgCallback naviMsgCallback = null;
    /**
     * Checked on every run of the traffic runnable; false makes the run log and return without a
     * request.
     */
    private boolean trafficUpdateEnable = true;
    /**
     * Kept in a field after being handed to DeviceInfo as the navigation log listener.
     */
    private LogListener navLogger = null;
    private LogListener logCallback = null;
    /**
     * Set only by pause() and cleared only by resume(); the traffic runnable skips its request
     * while it is true.
     */
    private boolean isAppPause = false;
    /**
     * UTF-8 text decoded from the reply; an accepted reply that does not carry the field leaves
     * the previous text in place.
     */
    private String guidePointCopywriting = "";
    /**
     * Reset to -1 at the start of each reply parse and set from the reply's ret code. Empty reply
     * data returns before the reset, so the previous value stays readable through getRetCode.
     */
    private volatile int orderRouteRet = -1;
    /**
     * -1 means unset: the first built request fills it with the order's biz type, and after that
     * it is kept unless setPsgBizType changes it.
     */
    private int psgBizType = -1;
    // 拼车降级订单的标识
    private long routeDbId = 0;
    // 是否是拼车降级订单
    private boolean isDowngrade = false;
    /**
     * Cleared at the start of every reply and set only when a stage-3 reply carries route id -2
     * with the switch on. While set, handleLocation moves the car with the sliding renderer
     * instead of the navigator.
     */
    private boolean isAvoidCircle = false;
    /**
     * Created lazily by getSlidingRenderer and destroyed in destroy().
     */
    private SlidingRenderer rticker;
    /**
     * Lets the downgrade and no-end-point carpool paths push only the first driver location into
     * the navigator; the normal paths also clear it.
     */
    private boolean isFirstLocation = true;
    /**
     * Makes the first_time field of the GetRoute event 1 for the first reply of this instance and
     * 0 afterwards.
     */
    private boolean isFirstResponseMap = true;
    /**
     * Same one-shot flag for the DrawRoute event parameters.
     */
    private boolean isFirstResponseOmega = true;
    /**
     * Same one-shot flag for the event sent when a reply has no route id.
     */
    private boolean isFirstRouteOmega = true;
    /**
     * When set, show() uses a fixed line colour and the route request switches to version 5 with
     * the product and country ids.
     */
    private boolean isGoogleMap = false;
    /**
     * Chooses the reply handler for stage 4, the geo flag in requests, and how driver locations
     * are applied; null means none of the sync-trip branches apply.
     */
    private PsgSyncTripType syncTripType;
    /**
     * Only setOrderPropertyWithDetail writes it, so the other two setters leave an earlier detail
     * in place for later requests.
     */
    private OrderDetail orderDetail;
    /**
     * Stored and forwarded to the navigator; nothing else in the class reads it.
     */
    private volatile boolean sctxEnabled = false;
    /**
     * Set each time a request is built for a NET_CAR_PLATFORM_SYNC_TRIP order, then read by
     * handleLocation. The driver-location path therefore follows the switch value seen when the
     * last request was built.
     */
    private volatile boolean geoEnabled = false;
    /**
     * Read once in the constructor, so a later change of the switch has no effect on this
     * instance.
     */
    private volatile boolean trafficEventEnabled = false;
    /**
     * Remembers the last inherit-failure tip so that a repeated tip is logged instead of shown
     * again.
     */
    private InheritFailedTip inheritFailedTip = null;
    /**
     * Taken from each parsed reply, even an error reply, and sent back as curTrafficVersion in the
     * next route request.
     */
    private volatile long trafficVersion = 0;
    /**
     * Bound to the main looper so that toasts posted through it run on the main thread whichever
     * thread called.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // 请求并刷新当前路线的路况
    private Runnable trafficUpdateRunnable = new Runnable() {
        // Requests traffic for the navigator's current route and applies it. Whatever thread runs
        // this waits on the network call, because ContextInitializer.post returns the reply bytes
        // directly.
        @Override
        public void run() {
            // A disabled update or a paused app skips the request and falls through to the log at
            // the end.
            if (trafficUpdateEnable && !isAppPause) {
                if (navigator != null && navigator.getRoute() != null) {
                    // The route id is captured before the request so it can be compared with the
                    // navigator's route after the reply, since the route may change while the
                    // request is in flight.
                    String routeId = navigator.getRoute().getRouteId();
                    if (TextUtils.isEmpty(routeId)) {
                        return;
                    }
                    if (navigator != null) {
                        Log.e("passenger_sctx", "-- \u5237\u65b0\u5f69\u8679\u86af\u8693 routeId = " + routeId + " --");
                        navigator.log("-- \u5237\u65b0\u5f69\u8679\u86af\u8693 routeId = " + routeId + " --", true);
                    }
                    // Returns null for an empty id; in that case nothing is sent and the run ends
                    // at the return below.
                    byte[] request = buildTrafficRequest(routeId);
                    if (request != null && request.length != 0) {
                        TrafficStatusRes res;
                        try {
                            // Empty reply data ends the run quietly, and parse failures are caught
                            // below, so traffic already on the route is left as it was.
                            byte[] data = ContextInitializer.post(UrlProvider.getTrafficUrl(ServerHost.get()), request);
                            if (data == null || data.length == 0) {
                                return;
                            }
                            res = new Wire().parseFrom(data, TrafficStatusRes.class);
                        } catch (Exception e) {
                            if (navigator != null) {
                                navigator.log("traffic data parse Exception", true);
                            }
                            e.printStackTrace();
                            return;
                        }
                        // Only ret 0 is applied; any other code, or a reply without traffic items,
                        // leaves the current traffic untouched.
                        if (res != null && res.ret.intValue() == 0) {
                            RouteSearchInfo info = new RouteSearchInfo();
                            List<TrafficItem> traffic = res.traffic;
                            List<NaviTrafficSegment> trafficSegments = res.traffic_segments;
                            // Traffic items are required before anything is applied, while traffic
                            // segments are optional and only copied when present.
                            if (traffic != null && !traffic.isEmpty()) {
                                if (trafficSegments != null && !trafficSegments.isEmpty()) {
                                    List<TrafficSegment> segments = new ArrayList<>();
                                    for (NaviTrafficSegment segment : trafficSegments) {
                                        TrafficSegment segmentData = new TrafficSegment();
                                        // A null segment still adds an empty TrafficSegment, so
                                        // the converted list keeps the same length and positions
                                        // as the reply's list.
                                        if (segment != null) {
                                            segmentData.segmentIndex = segment.segidx;
                                            segmentData.timeSeconds = segment.time_s;
                                        }
                                        segments.add(segmentData);
                                    }
                                    info.trafficSegments = segments;
                                }
                                List<TrafficItemData> trafficItems = new ArrayList<>();
                                for (TrafficItem item : traffic) {
                                    TrafficItemData trafficData = new TrafficItemData();
                                    // As with segments, a null item becomes an empty
                                    // TrafficItemData rather than being dropped, which keeps item
                                    // positions aligned with the reply.
                                    if (item != null) {
                                        trafficData.status = item.status;
                                        trafficData.startIndex = item.startIndex;
                                        trafficData.endIndex = item.endIndex;
                                        if (item.startPoint != null) {
                                            // The proto coordinates are taken as floats before
                                            // building LatLng, so the points carry float precision
                                            // only.
                                            trafficData.startPoint = new LatLng(item.startPoint.lat.floatValue(), item.startPoint.lng.floatValue());
                                        }
                                        if (item.endPoint != null) {
                                            trafficData.endPoint = new LatLng(item.endPoint.lat.floatValue(), item.endPoint.lng.floatValue());
                                        }
                                    }
                                    trafficItems.add(trafficData);
                                }
                                info.trafficItems = trafficItems;
                                // Traffic events are attached only when the switch read at
                                // construction is on and the order is in stage 4.
                                if (res.event != null && trafficEventEnabled && order.orderStage == 4) {
                                    info.trafficEvent = res.event.toByteArray();
                                }
                                // 只有相同routeId的路况才进行刷新
                                if (navigator != null && TextUtils.equals(routeId, navigator.getRoute().getRouteId())) {
                                    navigator.setRouteSearchInfo(info);
                                }
                            }
                        }
                        return;
                    }
                }
                return;
            }
            if (navigator != null) {
                Log.e("passenger_sctx", "isTrafficUpdateEnable = false or isAppPause = true ,just return");
                navigator.log("-- isTrafficUpdateEnable = false or isAppPause = true ,just return --", true);
            }
        }

        // Builds the traffic request: version 6 by default, or version 7 with the route engine
        // type and travel id for carpool orders. Stage 3 sends startPosition as the passenger end
        // point and stage 4 sends destPosition; any other stage sends none.
        private byte[] buildTrafficRequest(String routeId) {
            if (TextUtils.isEmpty(routeId)) {
                if (navigator != null) {
                    navigator.log("getTrafficRequest:routeid is empty", true);
                }
                return null;
            }
            // Long.valueOf needs a numeric route id string; the emptiness check above already
            // turned away an empty id.
            TrafficStatusReq.Builder builder = new TrafficStatusReq.Builder()
                    .routeId(Long.valueOf(routeId))
                    .sdkmaptype("didi")
                    .version("6")
                    .showEvent(true);
            if (!TextUtils.isEmpty(travelId)) {
                builder = builder.version("7").routeEngineType("didi").travelId(travelId);
                if (order != null) {
                    if (order.orderStage == 3) {
                        builder = builder.passengerEndPoint(new DoublePoint.Builder()
                                .lat((float) startPosition.latitude)
                                .lng((float) startPosition.longitude).build());
                    } else if (order.orderStage == 4) {
                        builder = builder.passengerEndPoint(new DoublePoint.Builder()
                                .lat((float) destPosition.latitude)
                                .lng((float) destPosition.longitude).build());
                    }
                }
            }
            // An empty or null token goes out as an empty ticket, and role 2 matches the
            // NavConfig.role set in the constructor.
            return builder.ticket(TextUtils.isEmpty(token) ? "" : token)
                    .role(2)
                    .phoneNum(phoneNum != null ? phoneNum : "")
                    .imei(DeviceInfo.getImei())
                    .build()
                    .toByteArray();
        }
    };

    /**
     * 司机位置监听
     */
    private DriverLocationListener positionListener;

    /**
     * The bottom padding is enlarged by 100 before it reaches the navigator; for example, a bottom
     * of 50 becomes 150, while the debug log shows the caller's 50.
     */
    public void setPadding(int left, int right, int top, int bottom) {
        navigator.setPadding(left, right, top, bottom + 100);
        logDebug("setNavigationLineMargin called, left,right,top,bottom(" + left + "," + right + "," + top + "," + bottom + ")");
    }

    public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
        navigator.setCarMarkerBitmap(bitmap);
        logDebug("setCarMarkerBitmap called");
    }

    public void setCarAnimateDuration(int duration) {
        navigator.setCarAnimateDuration(duration);
        logDebug("setCarAnimateDuration called");
    }

    /**
     * Called after a reply brings a new route that the navigator says needs resetting. For a
     * stage-4 CHEAPER_CARPOOL_SYNC_TRIP order the last argument is the final od point; otherwise
     * it is null.
     */
    public interface RouteChangeCallback {

        /**
         * @param mStartPosition          路线起点
         * @param mPickupPosition         接驾点
         * @param mDestPosition           终点位置
         * @param lastArriveDestPosition 拼车时最后一个途经点
         */
        void onRouteChanged(LatLng mStartPosition, LatLng mPickupPosition, LatLng mDestPosition, RouteOdPoint lastArriveDestPosition);
    }

    /**
     * Replaces any earlier callback; passing null turns the route change notification off.
     */
    public void setRouteChangeCallback(RouteChangeCallback callback) {
        this.routeChangeCallback = callback;
        logDebug("setRouteChangeCallback called");
    }

    /**
     * Replaces any earlier callback; it is invoked once per accepted reply, even with an empty
     * list.
     */
    public void setRouteListCallback(RouteListCallback callback) {
        this.routeListCallback = callback;
    }

    /**
     * Sets up logging, then builds and configures the navigator, then installs the route data
     * provider. NavConfig fields are static, so the role 2, voice off and camera off settings
     * apply to every navigator in the process, not only this one.
     */
    public PassengerSctx(Context context, MapView mapView, String passengerPhoneNumber) {

        // Null arguments are only logged and tracked; construction carries on with them.
        if (context == null || mapView == null) {
            if (navigator != null) {
                navigator.log("Passenger init context or mapView = null", true);
            }
            NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.init, "Passenger init context or mapView = null");
        }
        this.context = context;
        // Initialised before the logger and the navigator so that they can rely on the context
        // already being registered.
        ContextInitializer.init(this.context);
        initLogger(passengerPhoneNumber);
        this.mapView = mapView;
        phoneNum = passengerPhoneNumber;
        DeviceInfo.appContext = this.context.getApplicationContext();
        navigator = new PassengerNavigator(this.context);
        navigator.setPhoneNumber(passengerPhoneNumber);
        navigator.setMapView(this.mapView);
        navigator.setFollowCarEnabled(false);
        navigator.setCrossingEnabled(false);
        navigator.setTrafficEnabled(true);
        navigator.setArrowVisible(true);
        navigator.setLineWidth(10);
        NavConfig.role = 2;
        NavConfig.voiceEnabled = false;
        NavConfig.cameraEnabled = false;
        // The switch is sampled here once and not re-read later.
        trafficEventEnabled = SctxSwitch.isTrafficEventEnabled();
        // Returns a fresh snapshot on each call: order id, stage and biz type, car marker
        // position, current route id and the last driver point. Any part that is missing keeps the
        // Info default.
        navigator.setRouteDataProvider(new PassengerNavigator.RouteDataProvider() {
            @Override
            public RouteInfoHolder.Info getRouteData() {
                RouteInfoHolder.Info info = new RouteInfoHolder.Info();
                if (order != null) {
                    info.orderId = order.orderId;
                    info.orderStage = order.orderStage;
                    info.bizType = order.bizType;
                }
                if (navigator != null) {
                    CarMarker marker = navigator.getCarMarker();
                    if (marker != null) {
                        LatLng position = marker.getPosition();
                        if (position != null) {
                            info.carLatitude = position.latitude;
                            info.carLongitude = position.longitude;
                        }
                    }
                    info.routeId = navigator.getCurrentRouteId();
                }
                if (driverPoint != null) {
                    info.driverLatitude = driverPoint.latitude;
                    info.driverLongitude = driverPoint.longitude;
                }
                return info;
            }
        });
        navigator.log("DidiSCTXRoutePassenger init called－Hawaii" + ", passengerPhoneNumber(" + passengerPhoneNumber + ")",true);
    }

    /**
     * Routes navigation log lines into PassengerLogger through the static DeviceInfo listener,
     * which replaces whatever listener was set before.
     */
    private void initLogger(String passengerPhoneNumber) {
        PassengerLogger.setPhoneNumber(passengerPhoneNumber);
        PassengerLogger.init(this.context);
        navLogger = new LogListener() {

            @Override
            public void onLog(String msg) {
                PassengerLogger.writeNaviLog(msg);
            }
        };
        DeviceInfo.setLogListener(navLogger);
    }

    /**
     * Stores a new order for the basic case. Unlike the Ex variants it leaves travelId,
     * lastOrderId, syncTripType and orderDetail untouched and does not clear the route when the
     * stage changes.
     */
    public void setOrderProperty(String orderId, int orderTypeCode, int tripStep,
                                 LatLng startPosition, LatLng pickupPosition, LatLng destPosition,
                                 String orderToken, long driverId) {
        // The order id reaches the navigator before the emptiness check, so an empty id is still
        // forwarded even though the rest of the call is skipped.
        if (navigator != null) {
            navigator.setOrderId(orderId);
        }
        if (TextUtils.isEmpty(orderId)) {
            navigator.log("Passenger setOrderProperty orderId is empty", true);
            NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger setOrderProperty orderId is empty");
            return;
        }
        // A stage event is tracked only for stage 3 or 4, and only when there is no earlier order
        // or the stage differs from it; repeating the same stage sends nothing.
        if (order != null) {
            if (order.orderStage != tripStep) {
                if (tripStep == 3 || tripStep == 4) {
                    trackOrderStage(orderId, tripStep, "");
                }
            }
        } else {
            if (tripStep == 3 || tripStep == 4) {
                trackOrderStage(orderId, tripStep, "");
            }
        }

        // Map visibility is updated before the order is replaced, and only the step argument is
        // used.
        updateMapVisibility(tripStep);

        // The biz type is kept as a decimal string; for example, code 260 becomes "260", which
        // getOrderRouteRequest parses back to an int.
        order = new OrderInfo2(orderId, Integer.toString(orderTypeCode), tripStep);
        navigator.setOrder(order);
        token = orderToken;
        this.driverId = driverId;
        this.startPosition = startPosition;
        this.pickupPosition = pickupPosition;
        this.destPosition = destPosition;

        navigator.log("setOrderProperty-called, orderid(" + orderId + ")," +
                "bizType(" + orderTypeCode + ")," +
                "orderStage(" + tripStep + ")",true);
        navigator.log("setOrderProperty-orderStartPosition(" + startPosition + ")," +
                "orderGetonPostion(" + pickupPosition + ")," +
                "orderDestPosition(" + destPosition + ")",true);
        navigator.log("setOrderProperty-token(" + orderToken + ")," +
                "driverId(" + driverId + ")",true);
    }

    /**
     * Hides the map only for stage 3 when the pickup-map switch is on; every other stage makes it
     * visible again. hide() also forces it visible.
     */
    private void updateMapVisibility(int tripstep) {
        boolean visible = true;
        if (tripstep == 3 && SctxSwitch.isPickupMapHidden()) {
            visible = false;
        }
        if (mapView != null) {
            navigator.setMapVisible(mapView.getMap(), visible);
        }
    }

    /**
     * Stores a new order with travel and sync-trip data. When the stage changes to 3 or 4 it also
     * drops the navigator's route and cached route and resets routeDbId, so the next request does
     * not carry an old downgrade id.
     */
    public void setOrderPropertyEx(String orderId, int orderTypeCode, int tripStep,
                                   LatLng startPosition, LatLng pickupPosition, LatLng destPosition,
                                   String orderToken, long driverId, String travelId, String lastrderId, PsgSyncTripType syncTripType) {
        // syncTripType is stored before the order id is checked, so it changes even when the call
        // is rejected for an empty id.
        this.syncTripType = syncTripType;

        if (syncTripType != null) {
            navigator.log("setOrderPropertyEX - this is a cheaper carpool order", true);
        }

        if (navigator != null) {
            navigator.setOrderId(orderId);
            navigator.setSyncTripType(syncTripType);
        }
        if (TextUtils.isEmpty(orderId)) {
            navigator.log("Passenger-setOrderPropertyEX() orderId is empty", true);
            NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger-setOrderPropertyEX() orderId is empty");
            return;
        }
        // Clearing happens only on a real change to stage 3 or 4; with no earlier order, only the
        // stage event is tracked.
        if (order != null) {
            if (order.orderStage != tripStep) {
                if (tripStep == 3 || tripStep == 4) {
                    navigator.clearRoute();
                    navigator.clearRouteCache();
                    this.routeDbId = 0;

                    trackOrderStage(orderId, tripStep, travelId);

                    if (navigator != null) {
                        navigator.log("****** setOrderPropertyEx()-order stage " +
                                "changed form pickup to onTrip! clear route and routeDbId ******", true);

                    }
                }
            }
        } else {
            if (tripStep == 3 || tripStep == 4) {
                trackOrderStage(orderId, tripStep, travelId);
            }
        }

        updateMapVisibility(tripStep);

        order = new OrderInfo2(orderId, Integer.toString(orderTypeCode), tripStep);
        navigator.setOrder(order);
        token = orderToken;
        this.driverId = driverId;
        // Both ids are overwritten even with null or empty values, which turns carpool handling
        // off for later requests.
        this.travelId = travelId;
        this.lastOrderId = lastrderId;
        this.startPosition = startPosition;
        this.pickupPosition = pickupPosition;
        this.destPosition = destPosition;

        navigator.log("setOrderPropertyEX-called, orderid(" + orderId + ")," +
                "bizType(" + orderTypeCode + ")," +
                "orderStage(" + tripStep + ")",true);
        navigator.log("setOrderPropertyEX-orderStartPosition(" + startPosition + ")," +
                "orderGetonPostion(" + pickupPosition + ")," +
                "orderDestPosition(" + destPosition + ")",true);
        navigator.log("setOrderPropertyEX-token(" + orderToken + ")," +
                "driverId(" + driverId + ")",true);
    }

    /**
     * Same flow as setOrderPropertyEx, plus the order detail. The detail supplies the passenger id
     * and fills any null position argument from its own points.
     */
    public void setOrderPropertyWithDetail(String orderId, int orderTypeCode, int tripStep,
                                           LatLng startPosition, LatLng pickupPosition, LatLng destPosition,
                                           String orderToken, long driverId, String travelId, String lastrderId, PsgSyncTripType syncTripType, OrderDetail orderDetail) {

        this.syncTripType = syncTripType;
        // The detail is stored before the order id check, so it is kept even when the call returns
        // early.
        this.orderDetail = orderDetail;

        if (syncTripType != null) {
            navigator.log("setOrderPropertyEX - this is a cheaper carpool order", true);
        }

        if (navigator != null) {
            navigator.setOrderId(orderId);
            navigator.setSyncTripType(syncTripType);
        }
        if (TextUtils.isEmpty(orderId)) {
            navigator.log("Passenger-setOrderPropertyEX() orderId is empty", true);
            NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger-setOrderPropertyEX() orderId is empty");
            return;
        }
        if (order != null) {
            if (order.orderStage != tripStep) {
                if (tripStep == 3 || tripStep == 4) {
                    navigator.clearRoute();
                    navigator.clearRouteCache();
                    this.routeDbId = 0;

                    trackOrderStage(orderId, tripStep, travelId);

                    if (navigator != null) {
                        navigator.log("****** setOrderPropertyEx()-order stage " +
                                "changed form pickup to onTrip! clear route and routeDbId ******", true);

                    }
                }
            }
        } else {
            if (tripStep == 3 || tripStep == 4) {
                trackOrderStage(orderId, tripStep, travelId);
            }
        }

        updateMapVisibility(tripStep);

        order = new OrderInfo2(orderId, Integer.toString(orderTypeCode), tripStep);
        navigator.setOrder(order);
        token = orderToken;

        // An empty passenger id in the detail leaves the previously stored id in place.
        if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getPassengerId())) {
            this.passengerId = orderDetail.getPassengerId();
        }

        this.driverId = driverId;
        this.travelId = travelId;
        this.lastOrderId = lastrderId;
        this.startPosition = startPosition;
        this.pickupPosition = pickupPosition;
        this.destPosition = destPosition;

        //校验LatLng
        if (this.startPosition == null) {
            // A position passed as an argument always wins; the detail point is used only to fill
            // a null, converted from the common LatLng type into the map LatLng type.
            if (orderDetail != null) {
                if (orderDetail.getStartPoint() != null) {
                    com.didi.common.map.model.LatLng latLng = orderDetail.getStartPoint().position;
                    if (latLng != null) {
                        this.startPosition = MapDataConverter.toMapLatLng(latLng);
                    }
                }
            }
        }

        if (this.pickupPosition == null) {
            if (orderDetail != null) {
                if (orderDetail.getPickupPoint() != null) {
                    com.didi.common.map.model.LatLng latLng = orderDetail.getPickupPoint().position;
                    if (latLng != null) {
                        this.pickupPosition = MapDataConverter.toMapLatLng(latLng);
                    }
                }
            }
        }

        if (this.destPosition == null) {
            if (orderDetail != null) {
                if (orderDetail.getDestPoint() != null) {
                    com.didi.common.map.model.LatLng latLng = orderDetail.getDestPoint().position;
                    if (latLng != null) {
                        this.destPosition = MapDataConverter.toMapLatLng(latLng);
                    }
                }
            }
        }

        navigator.log("setOrderPropertyEX-called, orderid(" + orderId + ")," +
                "bizType(" + orderTypeCode + ")," +
                "orderStage(" + tripStep + ")",true);
        navigator.log("setOrderPropertyEX-orderStartPosition(" + startPosition + ")," +
                "orderGetonPostion(" + pickupPosition + ")," +
                "orderDestPosition(" + destPosition + ")",true);
        navigator.log("setOrderPropertyEX-token(" + orderToken + ")," +
                "driverId(" + driverId + ")",true);
    }

    /**
     * [SCTX in trip start] 行程阶段入口打点
     *
     * @param orderId
     * @param tripStep
     * @param travelId
     */
    private void trackOrderStage(String orderId, int tripStep, String travelId) {

        // Sends the stage-entry event; callers only pass stage 3 or 4.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // Stage 3 is reported as 0, stage 4 as 2, and anything else as 1. getTripStep maps the
        // same two stages but returns -1 for others.
        params.put("trip_step", (tripStep == 3 ? 0 : (tripStep == 4 ? 2 : 1)));
        params.put("timestamp", System.currentTimeMillis());
        params.put("map_type", 1);
        // travelId can be null or empty here; setOrderProperty passes an empty string.
        params.put("travelid", travelId);

        // The event is built in every case but sent only while the tracking switch is on.
        if (SctxSwitch.isOmegaEnabled()) {
            Omega.trackEvent("com_map_InTripPickupPage_sw", params);
        }
    }

    // 处理内部定制协议
    public void handleBusinessMsg(PsgBusinessMsgType type) {

        // A null type is ignored; only the carpool line-confirm message has a case, so any other
        // type does nothing.
        if (type == null) {
            return;
        }

        switch (type) {
            case MSG_TYPE_CHEAPER_CARPOOL_LINE_CONFIRM: {
                // 可以ClearRoute了
                if (navigator != null) {
                    // The pending flag is cleared before the confirm is applied, which lets
                    // applyLineConfirm act on a state that is no longer pending.
                    navigator.setLineConfirmPending(false);
                    navigator.applyLineConfirm();
                }
                if (navigator != null) {
                    navigator.log("****** handleBusinessMsg : cheaper carpool line confirm ******", true);
                }
            }
            break;
        }
    }

    /**
     * Starts drawing once per show/hide cycle. It needs an order with a non-empty id and biz type;
     * a call while already shown only logs, and a call with a bad order also sends a tracking
     * event.
     */
    public void show() {
        navigator.log("Passenger show start mIsShown:" + isShown,true);
        if (order == null || TextUtils.isEmpty(order.orderId)
                || TextUtils.isEmpty(order.bizType)
                || isShown) {
            if (order == null) {
                navigator.logWarn("Passenger show mOrder: null");
            } else {
                navigator.logWarn("Passenger show orderId:" + order.orderId
                        + " bizType:" + order.bizType);
            }
            if (!isShown) {
                NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.show, "Passenger show order is error");
            }
            return;
        }

        // The showing flag and start position are set before start(), so the navigator starts with
        // them already in place.
        navigator.setShowing(true);
        navigator.setStartPosition(startPosition);

        // Route points parsed while hidden were not drawn, because parseRoutePoints only draws
        // when shown, so they are drawn here.
        if (routePoints != null && routePoints.size() > 0) {
            drawPolyline();
        }

        navigator.setAutoZoomEnabled(false);

        // Only the isGoogleMap case overrides the line colour; the width is set to 10 again in
        // both cases.
        if (isGoogleMap) {
            navigator.setLineColor(Color.parseColor("#4A4C5B"));
        }
        navigator.setLineWidth(10);

        // isShown is set before start(), so location work that arrives during start already sees
        // the shown state.
        isShown = true;
        navigator.start();

        // A new attach listener is installed on every show; it logs each attach result and tracks
        // only the invalid ones.
        navigator.setAttachListener(new AttachListener() {
            @Override
            public void onAttach(AttachResult attachResult) {
                if (null != attachResult) {
                    PassengerLogger.writeLog("isValidAttach=" + attachResult.isValidAttach + " | srcLocation="
                            + (attachResult.srcLocation != null ? attachResult.srcLocation.toString() : "null") + " | attachedLocation="
                            + (attachResult.attachedLocation != null ? attachResult.attachedLocation.toString() : "null"));

                    if (!attachResult.isValidAttach) {
                        trackMapMatchFail();
                    }
                }
            }
        });

    }

    /**
     * [SCTX in cheaper carpool] 用来埋点跟踪地图匹配的错误率
     */
    private void trackMapMatchFail() {
        // Sends the map-match failure event; missing order or travel values are sent as empty
        // strings, and trip_step uses getTripStep's mapping.
        Map<String, Object> param = new HashMap<>();
        param.put("product_id", order != null ? order.bizType : "");
        param.put("travelid", !TextUtils.isEmpty(travelId) ? travelId : "");
        param.put("trip_step", getTripStep());
        param.put("timestamp", System.currentTimeMillis());
        param.put("map_type", 1);
        param.put("order_id", order != null ? order.orderId : "");
        if (SctxSwitch.isOmegaEnabled()) {
            Omega.trackEvent("com_map_PassengerMapMatch_fail", param);
        }
    }

    /**
     * Removes the car marker, stops the navigator, clears its markers and removes the local
     * polyline. It leaves routePoints in place, so a later show() can draw them again, and forces
     * the map visible to undo a stage-3 hide.
     */
    public void hide() {
        navigator.log("Passenger hide sctx",true);
        if (navigator != null && navigator.getCarMarker() != null) {
            navigator.getCarMarker().remove();
        }
        navigator.stop();
        navigator.setShowing(false);
        navigator.clearMarkers();

        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }

        // Makes the map visible again, whatever stage-3 hiding updateMapVisibility had applied.
        if (mapView != null) {
            if (navigator != null) {
                navigator.setMapVisible(mapView.getMap(), true);
            }
        }

        isShown = false;
    }

    /**
     * Reports the flag that show() sets and hide() clears.
     */
    public boolean isShown() {
        return isShown;
    }

    /**
     * Read both by show() for the line colour and by getOrderRouteRequest for the request version
     * and map type.
     */
    public void setGoogleMap(boolean googleMap) {
        isGoogleMap = googleMap;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }


    /**
     * Builds the serialized route request from the stored order state, or returns null when there
     * is no pickup position. The version is decided in layers: 2 or 4 from the feature flag, then
     * 4 for carpool, then 5 for isGoogleMap, which is set last and wins. For example, a carpool
     * order with the flag off is first set to 2, then 4.
     */
    public byte[] getOrderRouteRequest() {

        if (pickupPosition == null) {
            navigator.logWarn("--mOrderPickupPosition=" + pickupPosition);
            return null;
        }

        navigator.log("Passenger getOrderRouteRequest called, orderid(" + (order == null ? "" : order.orderId) +
                "policyinfor--" + (orderDetail != null ? orderDetail.getPolicyInfo() : "") + ")",true);

        PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder()
                .orderId(order == null ? "" : order.orderId)
                .passengerId(TextUtils.isEmpty(passengerId) ? 0 : Long.parseLong(passengerId))
                .phoneNum("")
                .OS(enumOSType.Android)
                .driverId(driverId)
                .curRouteId(navigator.getCurrentRouteId())
                .curTrafficVersion(trafficVersion)
                .policyInfo(orderDetail != null ? orderDetail.getPolicyInfo() : "");

        // For NET_CAR_PLATFORM_SYNC_TRIP orders the geo switch is read here and saved into
        // geoEnabled, which later decides how handleLocation applies driver points.
        if (this.syncTripType != null) {
            if (this.syncTripType == PsgSyncTripType.NET_CAR_PLATFORM_SYNC_TRIP) {
                // 网约车 syncTrip，先判断是否开启geo
                if (!SctxSwitch.isGeoEnabled()) {
                    geoEnabled = false;
                    builder.noNeedGeo(true);
                } else {
                    builder.noNeedGeo(false);
                    geoEnabled = true;
                }
            }
        }

        // The biz type string stored by the setters is parsed back to an int, with 0 when there is
        // no order or the string is empty.
        int bizId = 0;
        if (order != null && !TextUtils.isEmpty(order.bizType))
            bizId = Integer.valueOf(order.bizType);
        builder.bizType(bizId)
                .orderStage(order == null ? 0 : order.orderStage)
                .imei("");
        if (FeatureFlags.BEST_BOUND_SWITCH) {
            builder.version("4").isNeedTraj(false);
        } else {
            builder.version("2").isNeedTraj(true);
        }
        // Cleared first so that only orders with a travel id send true.
        builder.isCarpool(false);

        if (!TextUtils.isEmpty(travelId)) {
            if (navigator != null) {
                navigator.log("****** getOrderRouteRequest-mTravelId not empty:this is a carpool order->mTravelId = " + travelId + " ******", true);
            }
            builder = builder.version("4");
            // A nonzero routeDbId from an earlier reply is sent back, so the server sees that the
            // carpool order has already been downgraded.
            if (routeDbId != 0) {
                if (navigator != null) {
                    navigator.log("****** getOrderRouteRequest-mRouteDbId not 0 : this is a carpool down grade order" +
                            "->mRouteDbId = " + routeDbId + " ******", true);
                }
                builder = builder.routeDbId(routeDbId);
            }
            builder = builder.travelId(travelId)
                    .isCarpool(true);
        }

        if (!TextUtils.isEmpty(lastOrderId)) {
            builder = builder.lastOrderId(lastOrderId);
        }

        builder = builder.timestamp(System.currentTimeMillis());

        DoublePoint.Builder pickupPoint = null;

        // The pickup position was checked at the top, and its name, uid and choose flag are added
        // only when the order detail has a pickup point.
        if (pickupPosition != null) {
            pickupPoint = new DoublePoint.Builder();
            pickupPoint.lat((float) pickupPosition.latitude);
            pickupPoint.lng((float) pickupPosition.longitude);

            if (orderDetail != null) {
                if (orderDetail.getPickupPoint() != null) {
                    RoutePoint routePoint = orderDetail.getPickupPoint();
                    pickupPoint.name(routePoint.name);
                    pickupPoint.UID(routePoint.uid);
                    pickupPoint.chooseFlag(routePoint.chooseFlag);
                }
            }

            builder = builder.pickupEndPoint(pickupPoint.build());
        }

        DoublePoint.Builder destPoint = null;

        // The destination point carries detail data the same way as the pickup point.
        if (destPosition != null) {
            destPoint = new DoublePoint.Builder();
            destPoint.lat((float) destPosition.latitude);
            destPoint.lng((float) destPosition.longitude);

            if (orderDetail != null) {
                if (orderDetail.getDestPoint() != null) {
                    RoutePoint routePoint = orderDetail.getDestPoint();
                    destPoint.name(routePoint.name);
                    destPoint.UID(routePoint.uid);
                    destPoint.chooseFlag(routePoint.chooseFlag);
                }
            }

            builder = builder.orderEndPoint(destPoint.build());
        } else {
            destPoint = new DoublePoint.Builder();
            destPoint.lat(0.000f);
            destPoint.lng(0.000f);
            builder = builder.orderEndPoint(destPoint.build());
        }


        // 将拼点也传给服务端
        if (orderDetail != null) {
            // Each non-null od point is sent with its name, uid and flag, and with coordinates
            // only when it has a position. Null entries are skipped, and an empty list is still
            // sent as an empty od list.
            if (orderDetail.getOdPoints() != null) {
                List<RoutePoint> odPoints = orderDetail.getOdPoints();
                List<OdPoint> od = new ArrayList<OdPoint>();
                if (odPoints.size() > 0) {
                    for (RoutePoint rp : odPoints) {
                        OdPoint.Builder point = new OdPoint.Builder();
                        DoublePoint.Builder dp = new DoublePoint.Builder();
                        if (rp != null) {
                            dp.name(rp.name);
                            dp.UID(rp.uid);
                            dp.chooseFlag(rp.chooseFlag);
                            if (rp.position != null) {
                                dp.lat((float) rp.position.latitude);
                                dp.lng((float) rp.position.longitude);
                            }
                            point.point(dp.build());
                            od.add(point.build());
                        }
                    }
                }
                builder = builder.odPoints(od);
            }
        }

        // A missing token is logged and tracked, but the request is still built and returned
        // without one.
        if (token != null) {
            builder = builder.token(token);
        } else {
            navigator.log("getOrderRouteRequest() error: mToken is null", true);
            NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.getOrderReq, "Passenger setOrderRouteResponse mToken is null");
        }

        // The first request fills psgBizType from the order's biz type; later requests reuse it
        // even if the biz type changes.
        if (psgBizType < 0) {
            psgBizType = bizId;
        }
        // A null version is sent as an empty string, and an empty one is logged as an error below.
        builder = builder.didiVersion(didiVersion == null ? "" : didiVersion); // 增加didiVersion

        if (TextUtils.isEmpty(didiVersion)) {
            navigator.log("getOrderRouteRequest() error: didiVersion is null", true);
        }

        builder = builder.psgBizType(psgBizType);

        if (isGoogleMap) {
            builder = builder.version("5").sdkmaptype("google")
                    .productId(productId)
                    .countryId(countryId);
        } else {
            builder = builder.sdkmaptype("didi");
        }
        //用后台定位SDK
        if (null != context) {

            // The last location from the location SDK is attached as JSON extern info; without a
            // context or a last location, the field is left out.
            DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
            if (null != location) {
                ModifyStartExternInfo externInfo = new ModifyStartExternInfo();
                externInfo.loc_info = new ModifyStartExternInfo.LocInfo();
                externInfo.loc_info.lat = location.getLatitude();
                externInfo.loc_info.lng = location.getLongitude();
                externInfo.loc_info.loc_provider = location.getProvider();
                externInfo.loc_info.loc_accuracy = location.getAccuracy();
                // The local time is divided by 1000 with integer division, so a value of 5500
                // becomes 5.
                externInfo.loc_info.loc_timestamp = location.getLocalTime() / 1000;
                // The JSON is assigned straight to the builder field rather than through a setter,
                // and then goes out with the build below.
                builder.externInfo = GsonHelper.toJson(externInfo);
            }
        }
        PassengerOrderRouteReq req = builder.build();
        return req.toByteArray();
    }


    /**
     * Maps stage 3 to 0 and stage 4 to 2 for tracking, with -1 for no order or any other stage.
     */
    private int getTripStep() {

        if (order == null) {
            return -1;
        } else {
            if (order.orderStage == 3) {
                return 0;
            } else if (order.orderStage == 4) {
                return 2;
            }
        }

        return -1;
    }

    /**
     * The toast is posted to the main-looper handler, so callers on any thread can use it; a null
     * context is ignored.
     */
    private void showToast(final Context context, final String msg) {
        if (context == null || handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showLongInfo(context, msg);
            }
        });
    }

    /**
     * Applies one route reply. It parses the bytes, records the traffic version, ret code, tips,
     * downgrade state and tracking data, and stops unless ret is 0 or 30051. It then either
     * installs a new route or applies traffic to the current one, and finally passes the driver
     * point to handleLocation, after a short delay when a new route was drawn.
     */
    public void setOrderRouteResponse(byte[] data) {
        if (navigator == null) {
            navigator.log("Passenger setOrderRouteResponse failed: navigationer is null",true);
            return;
        }

        navigator.log("Passenger setOrderRouteResponse called, data len("
                + (data == null ? "" : data.length) + ")"
                + ", BEST_BOUND_SWITCH(" + FeatureFlags.BEST_BOUND_SWITCH + ")",true);

        // Empty data returns before orderRouteRet is reset, so getRetCode still shows the previous
        // reply's code.
        if (data == null || data.length == 0) {
            navigator.log("Passenger setOrderRouteResponse error 1",true);
            NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse data is null");
            return;
        }

        // param feeds the GetRoute event and paramOmega the DrawRoute event; each has its own
        // first-time flag so the first reply of this instance is marked 1 in both.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("order_id", order != null ? order.orderId : "order is null");
        param.put("travelid", TextUtils.isEmpty(travelId) ? "" : travelId);


        if (isFirstResponseMap) {
            isFirstResponseMap = false;
            param.put("first_time", 1);
        } else {
            param.put("first_time", 0);
        }

        Map<String, Object> paramOmega = new HashMap<String, Object>();
        paramOmega.put("order_id", order != null ? order.orderId : "order is null");
        paramOmega.put("travelid", TextUtils.isEmpty(travelId) ? "" : travelId);
        if (isFirstResponseOmega) {
            isFirstResponseOmega = false;
            paramOmega.put("first_time", 1);
        } else {
            paramOmega.put("first_time", 0);
        }

        // Both values are reset before parsing, so a reply that fails to parse leaves ret at -1
        // and avoid-circle off.
        isAvoidCircle = false;
        orderRouteRet = -1;
        MapPassengeOrderRouteRes res;
        try {
            Wire wi = new Wire();
            res = wi.parseFrom(data, MapPassengeOrderRouteRes.class);
        } catch (InvalidProtocolBufferException e) {
            navigator.log("Passenger setOrderRouteResponse error 2-1",true);
            e.printStackTrace();
            NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb parse exception");
            return;
        } catch (Exception e) {
            navigator.log("Passenger setOrderRouteResponse error 2-2",true);
            e.printStackTrace();
            NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse io exception");
            return;
        }


        // The traffic version and ret code are taken before the ret check, so even rejected
        // replies update them.
        if (res != null && res.trafficVersion != null) {
            this.trafficVersion = res.trafficVersion.longValue();
        }
        if (res != null && res.ret != null) {
            orderRouteRet = res.ret;
        }

        // A tip toasts only when it differs from the previous one in route id or text; for
        // example, the same tip for the same route twice shows one toast. A reply without a tip
        // clears the memory, so the next tip shows again.
        if (res != null && !TextUtils.isEmpty(res.inheritFailedTips)) {

            InheritFailedTip inheritFailedTip = new InheritFailedTip(res.routeId, res.inheritFailedTips);
            if (!inheritFailedTip.equals(this.inheritFailedTip)) {
                showToast(context, res.inheritFailedTips);
            } else {
                navigator.log("Passenger setOrderRouteResponse  duplicate -inheritFailedTips inheritFailedTips=" + res.inheritFailedTips, true);

            }
            this.inheritFailedTip = inheritFailedTip;
        } else {
            this.inheritFailedTip = null;
        }

        // 展示toast消息
        if (res != null && !TextUtils.isEmpty(res.toastMsg)) {
            showToast(context, res.toastMsg);
        }

        // Downgrade needs both a nonzero routeDbId and a travel id; any reply without routeDbId
        // turns downgrade off, while the stored id is kept.
        if (res != null && res.routeDbId != null) {
            this.routeDbId = res.routeDbId;

            if (routeDbId != 0 && !TextUtils.isEmpty(this.travelId)) {
                isDowngrade = true;
                if (navigator != null) {
                    navigator.log("********* setOrderRouteResponse-routeDbId not 0 : down grade ,mRouteDbId: " + routeDbId + " | mTravelId = "
                            + travelId + "***************", true);
                }
            } else {
                isDowngrade = false;
            }
        } else {
            isDowngrade = false;
        }

        // Traffic events from the reply reach the navigator only in stage 4 and while the switch
        // read at construction is on.
        if (res != null && res.trafficEvent != null && trafficEventEnabled && order.orderStage == 4) {
            navigator.setTrafficEvent(res.trafficEvent.toByteArray());
        }

        // 添加日志记录和omg buried
        if (res != null && (res.routeId == null || res.routeId == 0)) {
            Map<String, Object> paramFail = new HashMap<String, Object>();
            paramFail.put("travel_id", TextUtils.isEmpty(travelId) ? "" : travelId);
            paramFail.put("order_id", order != null ? order.orderId : "");

            if (isFirstRouteOmega) {
                isFirstRouteOmega = false;
                paramFail.put("first_time", 1);
            } else {
                paramFail.put("first_time", 0);
            }
            paramFail.put("map_type", "didi");
            paramFail.put("trip_step", order != null ? order.orderStage : "order is null");
            if (res != null && res.driverPoint != null) {
                paramFail.put("lat", res.driverPoint.lat);
                paramFail.put("lng", res.driverPoint.lng);
            } else {
                paramFail.put("lat", "res or res.driverPoint is null");
                paramFail.put("lng", "res or res.driverPoint is null");
            }

            if (res != null && res.ret != null) {
                paramFail.put("errorcode", res.ret);
            } else {
                paramFail.put("errorcode", "res or res.ret is null");
            }

            if (res != null && res.msg != null) {
                paramFail.put("errmsg", res.msg);
            } else {
                paramFail.put("errmsg", "res or res.msg is null");
            }

            if (SctxSwitch.isOmegaEnabled()) {
                Omega.trackEvent("com_home_carpool_sctx_passenger_response", paramFail);
            }
        }

        // Only a reply with a ret code continues; otherwise it is logged, tracked and dropped.
        if (res != null && res.ret != null) {

        } else {
            navigator.log("Passenger setOrderRouteResponse error 3-1,[ res == null || res.ret= null]",true);
            NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb [res == null || res.ret= null]");
            return;
        }

        // Codes other than 0 and 30051 end processing here, after the traffic version, tips,
        // toasts and downgrade state have already been applied.
        if (res.ret != 0 && res.ret != 30051) {
            navigator.log("Passenger setOrderRouteResponse error 3-2,[res =" + res.ret + "]",true);
            return;
        }

        navigator.log("Passenger setOrderRouteResponse routeid("
                + res.routeId
                + "), currentRouteId("
                + navigator.getCurrentRouteId() + ")",true);

        // Converts the reply's od points. Entries with no point are skipped, and each optional
        // field is copied only when present.
        List<RouteOdPoint> odPoints = new ArrayList<>();
        List<OdPoint> odPointsRes = res.odPoints;
        if (odPointsRes != null) {
            for (int i = 0; i < odPointsRes.size(); i++) {
                OdPoint odPoint = odPointsRes.get(i);
                if (odPoint != null) {
                    if (odPoint.point != null) {
                        RouteOdPoint rp = new RouteOdPoint();
                        if (odPoint.orderId != null) {
                            rp.setOrderId(odPoint.orderId.longValue());
                        }
                        if (odPoint.odType != null) {
                            rp.setOdType(odPoint.odType.intValue());
                        }

                        // Latitude and longitude are copied only as a pair; a point with just one
                        // of them keeps the defaults for both.
                        if (odPoint.point.lat != null && odPoint.point.lng != null) {
                            rp.setLat(odPoint.point.lat.floatValue());
                            rp.setLng(odPoint.point.lng.floatValue());
                        }

                        if (odPoint.pointType != null) {
                            rp.setPointType(odPoint.pointType.intValue());
                        }

                        if (odPoint.circleIndex != null) {
                            rp.setCircleIndex(odPoint.circleIndex.intValue());
                        }

                        if (odPoint.radius_m != null) {
                            rp.setRadius(odPoint.radius_m.floatValue());
                        }

                        if (odPoint.circleCenter != null && odPoint.circleCenter.lat != null && odPoint.circleCenter.lng != null) {
                            rp.setCircleCenter(new com.didi.common.map.model.LatLng(odPoint.circleCenter.lat.floatValue(), odPoint.circleCenter.lng.floatValue()));
                        }

                        rp.setName(odPoint.point.name);

                        odPoints.add(rp);
                    }
                }
            }
        }

        // The final od point is the order end point and is removed from the list; for example,
        // three points give the callback two and keep the third as lastpoint. A single point
        // leaves the callback an empty list.
        RouteOdPoint lastpoint = null;
        int max = odPoints.size() - 1;
        // 返回的list中最后一个为订单终点 不在序列点中 只做终点显示
        if (!odPoints.isEmpty()) {
            lastpoint = odPoints.remove(max);
        }

        if (routeListCallback != null) {
            routeListCallback.onRouteListChanged(odPoints);
        }

        // The copywriting bytes are decoded as UTF-8; a reply without them leaves the earlier text
        // in place.
        if (res != null && res.guidePointCopywriting != null) {
            guidePointCopywriting = res.guidePointCopywriting.utf8();
        }

        LatLng routeStartePoint = null;
        boolean isNeedResetRouteId = false;
        // 是否延迟处理司机位置
        boolean delayLocation;
        //正常订单
        if (res.routeId != null && res.routeId != navigator.getCurrentRouteId() && res.routeId != 0) {
            // The old local polyline and the navigator's current route are removed before the new
            // one is handled, so two routes are never drawn at once.
            if (polyline != null) {
                polyline.remove();
                polyline = null;
            }
            if (navigator.getCurrentRouteId() != 0) {
                navigator.removeCurrentRoute();
            }

            // Route id -2 in stage 3 with the switch on marks avoid-circle: the route is cleared
            // and the car is later moved by the sliding renderer.
            if (order != null && order.orderStage == 3 && SctxSwitch.isAvoidCircleEnabled() && res.routeId == -2) {

                StringBuilder builder = new StringBuilder();
                builder.append("触发防兜圈").append(",").append("routeId = ").append(res.routeId);
                String avoidTips = builder.toString();
                showDebugToast(avoidTips);

                isAvoidCircle = true;
                navigator.clearRoute();
                navigator.log("1.avoid car circle route flag is true", true);
            }

            param.put("route_id", res.routeId);
            param.put("effectiveness", 1); // 路线是否有效
            param.put("map_type", 1);
            param.put("is_have_route", 1); // 是否有路线
            param.put("trip_step", getTripStep());
            param.put("timestamp", System.currentTimeMillis());

            if (SctxSwitch.isOmegaEnabled()) {
                Omega.trackEvent("com_map_PassengerGetRoute_sw", param);
            }

            paramOmega.put("route_id", res.routeId);
            paramOmega.put("success", 1); // 路线是否有效
            paramOmega.put("fail_info", "no fail info");
            paramOmega.put("map_type", 1);

            paramOmega.put("trip_step", getTripStep());
            paramOmega.put("timestamp", System.currentTimeMillis());

            if (SctxSwitch.isOmegaEnabled()) {
                Omega.trackEvent("com_map_PassengerDrawRoute_sw", paramOmega);
            }

            // Returns the first trajectory point and draws it if shown; it returns null when the
            // trajectory is missing or the best-bound flag is on.
            routeStartePoint = parseRoutePoints(res.trajPoints);//解析规划路线上的点
            // Stage-4 CHEAPER_CARPOOL_SYNC_TRIP orders go to the carpool handler with the end
            // point taken from the od list; everything else goes to the normal handler.
            if (this.syncTripType != null && this.syncTripType == PsgSyncTripType.CHEAPER_CARPOOL_SYNC_TRIP && order.orderStage == 4) {
                String startTimeStr = lastpoint != null ? lastpoint.toString() : "";
                this.navigator.log("****** cheaper carpool order , lastPassPointInfo = " + startTimeStr + "******", true);
                isNeedResetRouteId = this.navigator.handleCarpoolRouteResponse(res, false, lastpoint);
            } else {
                isNeedResetRouteId = navigator.handleRouteResponse(res, false);
            }
            if (isNeedResetRouteId) {
                navigator.setAutoZoomEnabled(false);
            }

            // The callback's start point falls back to the navigator's route start when no
            // trajectory start was parsed.
            if (isNeedResetRouteId && routeChangeCallback != null) {
                if (routeStartePoint == null) {
                    routeStartePoint = navigator.getRouteStartPosition();
                }
                if (this.syncTripType != null && this.syncTripType == PsgSyncTripType.CHEAPER_CARPOOL_SYNC_TRIP && order.orderStage == 4) {
                    this.routeChangeCallback.onRouteChanged(routeStartePoint, navigator.getPickupPosition(), navigator.getDestPosition(), lastpoint);
                } else {
                    this.routeChangeCallback.onRouteChanged(routeStartePoint, navigator.getPickupPosition(), navigator.getDestPosition(), null);
                }
            }

            // A route id in the navigator means a route was drawn, so the driver point is delayed
            // to let the route be processed first.
            if (navigator.getCurrentRouteId() != 0) {
                navigator.onRouteDrawn();
                delayLocation = true;
            } else {
                delayLocation = false;
            }

            // Only the first message of type 1 or 2 is delivered, and only when a callback is set.
            if (res != null && res.naviMsgs != null && res.naviMsgs.size() > 0 && naviMsgCallback != null) {
                for (int i = 0; i < res.naviMsgs.size(); i++) {
                    RouteMsg msg = res.naviMsgs.get(i);
                    if (msg != null && (msg.type.intValue() == 1 || msg.type.intValue() == 2)) {
                        naviMsgCallback.onNaviMsg(msg.type, msg.msgStr);
                        break;
                    }
                }
            }

        } else {
            //没有路线
            if (res.routeId != null && res.routeId == 0) {
                navigator.log("Passenger setOrderRouteResponse else route null",true);
                // A bare trajectory is drawn only when the navigator has no route, so it never
                // covers a navigator route.
                if (navigator.getCurrentRouteId() == 0 && res.trajPoints != null
                        && res.trajPoints.base != null) {
                    navigator.log("Passenger setOrderRouteResponse else draw traj.size():"
                            + (res.trajPoints.getSerializedSize()),true);
                    if (polyline != null) {
                        polyline.remove();
                        polyline = null;
                    }
                    parseRoutePoints(res.trajPoints);//解析规划路线上的点
                }
                navigator.log("Passenger setOrderRouteResponse error routeId:"
                        + res.routeId,true);
            }
            // The same avoid-circle check as in the new-route branch, for replies whose route id
            // is null, 0 or equal to the current id.
            if (order != null && order.orderStage == 3 && SctxSwitch.isAvoidCircleEnabled() && (res.routeId != null && res.routeId == -2)) {

                StringBuilder builder = new StringBuilder();
                builder.append("触发防兜圈").append(",").append("routeId = ").append(res.routeId);
                String avoidTips = builder.toString();
                showDebugToast(avoidTips);

                isAvoidCircle = true;
                navigator.clearRoute();
                navigator.log("2. avoid car circle route flag is true", true);
            }
            //用路况数据更新路况
            if (res.traffic != null && !res.traffic.isEmpty()) {
                List<TrafficItem> traffic = res.traffic;
                List<TrafficItemData> trafficItems = new ArrayList<>();
                for (TrafficItem item : traffic) {
                    TrafficItemData trafficData = new TrafficItemData();
                    // Null items are skipped here, unlike the runnable, which adds empty
                    // placeholders; ratios are copied only when present.
                    if (item != null) {
                        trafficData.status = item.status;
                        trafficData.startIndex = item.startIndex;
                        trafficData.endIndex = item.endIndex;
                        if (item.startPoint != null) {
                            trafficData.startPoint = new LatLng(item.startPoint.lat.floatValue(), item.startPoint.lng.floatValue());
                        }
                        if (item.endPoint != null) {
                            trafficData.endPoint = new LatLng(item.endPoint.lat.floatValue(), item.endPoint.lng.floatValue());
                        }
                        if (item.startRatio != null) {
                            trafficData.startRatio = item.startRatio;
                        }
                        if (item.endRatio != null) {
                            trafficData.endRatio = item.endRatio;
                        }
                        trafficItems.add(trafficData);
                    }
                }
                if (!trafficItems.isEmpty()) {
                    RouteSearchInfo info = new RouteSearchInfo();
                    info.trafficItems = trafficItems;
                    // 只有相同routeId的路况才进行刷新
                    if (navigator != null && navigator.getRoute() != null) {
                        // The route ids are compared as strings, so traffic is applied only when
                        // the reply's id matches the navigator's current route.
                        if (res.routeId != null && TextUtils.equals(String.valueOf(res.routeId), navigator.getRoute().getRouteId())) {
                            navigator.setRouteSearchInfo(info);
                            showDebugToast("路况成功刷新，数据来源MapPassengerOrderRouteRes");
                        }
                    }
                }
            }

            if (res.trafficEvent != null && trafficEventEnabled) {
                if (order != null && order.orderStage == 4) {
                    if (navigator != null) {
                        navigator.setTrafficEvent(res.trafficEvent.toByteArray());
                    }
                }
            }

            // A missing route id is tracked as the text "null", and is_have_route 0 marks replies
            // that did not bring a new route.
            param.put("route_id", res.routeId != null ? res.routeId : "null");
            param.put("effectiveness", 1); // 路线是否有效
            param.put("map_type", 1);
            param.put("is_have_route", 0); // 是否有路线
            param.put("trip_step", getTripStep());
            param.put("timestamp", System.currentTimeMillis());

            if (SctxSwitch.isOmegaEnabled()) {
                Omega.trackEvent("com_map_PassengerGetRoute_sw", param);
            }
            delayLocation = false;
        }


        // After a new route the driver point is handled on a separate thread after 50 ms, and only
        // if still shown, so the route has been processed before the car is placed.
        if (delayLocation) {
            Thread th = new Thread() {
                public void run() {
                    try {
                        // An interrupt just ends the wait early, and the location is still
                        // handled.
                        Thread.sleep(50);
                    } catch (InterruptedException ex) {
                    }
                    if (isShown) {
                        handleLocation(res);// 最后定位在轨识别结束后再上报
                    }
                }
            };
            th.start();

        } else {
            handleLocation(res);// 最后定位在轨识别结束后再上报
        }

        // Both values are updated only when present and non-negative, otherwise the last value is
        // kept.
        if (res.eta != null && res.eta.intValue() >= 0) {
            eta = res.eta.intValue();
        }

        if (res.distance != null && res.distance.intValue() >= 0) {
            distance = res.distance.intValue();
        }

        // The bubble JSON is overwritten with whatever the reply holds, including null.
        departureBubbleStr = res.chooseSrcPoiMsg;
        gpBubbleFromType = res.gpBubbleFromType;
        logDebug("departureBubbleStr==" + (departureBubbleStr != null ? departureBubbleStr : "null"));
    }

    /**
     * Shows the message as a short toast only in debug mode, posted to the main thread; empty
     * messages are ignored.
     */
    private void showDebugToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (TrackConfig.isDebugMode()) {
            final String message = msg;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Returns the last parsed ret code, or -1 after a failed parse.
     */
    public int getRetCode() {
        return orderRouteRet;
    }

    /**
     * Turns the reply's driver point into a DriverLocation and applies it. Without a driver point
     * it only logs, and the stored driverPoint keeps its previous value. When shown, it routes the
     * point to the navigator or to slideDowngrade depending on downgrade, avoid-circle, sync-trip
     * type and geoEnabled; then it stores the point, reveals the car marker and tracks the update.
     */
    private void handleLocation(MapPassengeOrderRouteRes res) {
        DriverLocation driverLocation = new DriverLocation();
        if(res !=null && res.driverPoint != null){
            driverLocation.latitude = res.driverPoint.lat.floatValue();
            driverLocation.longitude = res.driverPoint.lng.floatValue();
        }else{
            if(navigator != null){
                navigator.logWarn("driver location - 2 >> handleLocation >>  driverPoint is null ");
            }
            return;
        }
        if(res != null && res.direction != null){
            driverLocation.direction = res.direction.intValue();
        }

        if (positionListener != null) {
            positionListener.onDriverLocationChanged(new com.didi.common.map.model.LatLng(res.driverPoint.lat.floatValue(), res.driverPoint.lng.floatValue()));
        }

        driverLocation.time = System.currentTimeMillis();

        // Accuracy, speed, provider and time are fixed values rather than measured ones; the
        // provider "gps" is what the later processing expects.
        driverLocation.accuracy = 3.f; // 只能乱写,sctx数据只能用来显示,gps数据用来识别在轨
        driverLocation.speed = 10.f;

        driverLocation.provider = "gps";//GPS 后续流程需要用到此参数

        //如果是拼车接单且得到路线的情况下，则使用降级后在轨识别
        boolean downgradeDisabled = SctxSwitch.isDowngradeDisabled();
        // Downgrade handling needs the downgrade flag, a travel id and the downgrade switch not
        // disabling it.
        boolean isDowngradeCarpool = (this.isDowngrade && !TextUtils.isEmpty(this.travelId) && !downgradeDisabled) ? true : false;
        boolean isAlykidCarpool = false;
        // The no-end-point carpool case applies only in stage 4 with
        // DO_NOT_HAVE_END_POINT_SYNC_TRIP.
        if (order != null && order.orderStage == 4) {
            if (syncTripType != null) {
                if (syncTripType == PsgSyncTripType.DO_NOT_HAVE_END_POINT_SYNC_TRIP) {
                    isAlykidCarpool = true;
                }
            }
        }
        if (isShown) {
            // On the first location in the downgrade or no-end-point cases, the point also goes to
            // the navigator once, with a geo index of -1 and distance 0 when the reply lacks them.
            // The slide branch below still runs for the same point.
            if (isFirstLocation && (isDowngradeCarpool || isAlykidCarpool)) {
                if (navigator != null) {
                    int geoIndex = res.drvGeoIndex != null ? res.drvGeoIndex.intValue() : -1;
                    int geoDistance = res.drvGeoDistanceM != null ? res.drvGeoDistanceM.intValue() : 0;
                    isFirstLocation = false;
                    navigator.updateDriverLocation(driverLocation, 0, "", geoIndex, geoDistance);
                }
            }
        }

        if (isShown) {
            // Downgrade, avoid-circle and no-end-point orders are moved by sliding the car marker
            // instead of by the navigator.
            if (isDowngradeCarpool || isAvoidCircle || isAlykidCarpool) {
                this.slideDowngrade(driverLocation);
                if (navigator != null) {
                    navigator.log("****** handleLocation()-carpool sctx down grade or avoid circle car route!!!!!!, run innerSlidingDownGradeHandler ******", true);
                }
            } else if (this.syncTripType == PsgSyncTripType.NET_CAR_PLATFORM_SYNC_TRIP) {
                // NET_CAR_PLATFORM_SYNC_TRIP orders use the navigator only when the last built
                // request enabled geo; otherwise they slide.
                if (geoEnabled) {
                    if (navigator != null) {
                        isFirstLocation = false;
                        int geoIndex = res.drvGeoIndex != null ? res.drvGeoIndex.intValue() : -1;
                        int geoDistance = res.drvGeoDistanceM != null ? res.drvGeoDistanceM.intValue() : 0;
                        navigator.updateDriverLocation(driverLocation, 0, "", geoIndex, geoDistance);
                    }
                } else {
                    this.slideDowngrade(driverLocation);
                }
            } else {
                if (navigator != null) {
                    isFirstLocation = false;
                    int geoIndex = res.drvGeoIndex != null ? res.drvGeoIndex.intValue() : -1;
                    int geoDistance = res.drvGeoDistanceM != null ? res.drvGeoDistanceM.intValue() : 0;
                    navigator.updateDriverLocation(driverLocation, 0, "", geoIndex, geoDistance);
                }
            }
        }


        // Stored whether or not the view is shown; getCurrentDriverPosition and the route data
        // provider read it.
        driverPoint = driverLocation;

        if (navigator != null) {
            navigator.log("****** handleLocation()-driver location is [ " + driverLocation.longitude + "," + driverLocation.latitude + " ] ******", true);
        }

        // A hidden car marker is made visible 100 ms later through the map view, or at once when
        // there is no map view.
        CarMarker carMarker = navigator.getCarMarker();
        if (carMarker != null) {
            if (!carMarker.isVisible()) {
                if (mapView != null) {
                    mapView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDriverMarker();
                        }
                    }, 100);
                } else {
                    showDriverMarker();
                }
            }
        }

        // Tracks every applied driver point with the current route id and trip step.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", order != null ? order.orderId : "order is null");
        params.put("route_id", navigator != null ? navigator.getCurrentRouteId() : "routeId is null");
        params.put("map_type", 1);
        params.put("trip_step", getTripStep());

        params.put("timestamp", System.currentTimeMillis());
        params.put("lat", driverLocation.latitude);
        params.put("lng", driverLocation.longitude);

        if (SctxSwitch.isOmegaEnabled()) {
            Omega.trackEvent("com_map_PassengerReceiveDriverLocUpdate_sw", params);
        }
    }

    /**
     * Makes the navigator's car marker visible if both exist.
     */
    private void showDriverMarker() {
        if (navigator != null) {
            CarMarker marker = navigator.getCarMarker();
            if (marker != null) {
                marker.setVisible(true);
            }
        }
    }

    /**
     * Animates the car marker toward one point: a single-point track keyed by the driver id,
     * rendered with the SLIDE strategy over 4000 ms. Nothing happens when no renderer can be
     * created.
     */
    private void slideDowngrade(DriverLocation driverPoint) {
        long time = System.currentTimeMillis();
        VectorTrack track = new VectorTrack(String.valueOf(driverId));
        GpsPoint gpsPoint = new GpsPoint(driverPoint.latitude,
                driverPoint.longitude, driverPoint.direction, time);
        VectorCoordinateList points = new VectorCoordinateList();
        points.add(gpsPoint);
        track.setCoordinates(points);
        DriverCollection collection = new DriverCollection();
        collection.add(track);

        SlidingRenderer rticker = getSlidingRenderer();
        if (rticker != null) {
            SlidingConfig slidingConfig = new SlidingConfig.Builder()
                    .setEnabled(true)
                    .setDriverCollection(collection)
                    .setRenderStrategy(RenderStrategy.SLIDE)
                    .setDuration(4 * 1000l)
                    .setTimestamp(time)
                    .build();
            rticker.render(navigator.getCarMarker(), slidingConfig);
        }
    }

    /**
     * Creates the renderer on first use from the map view's map; with no map view it stays null
     * and is tried again on the next call.
     */
    private SlidingRenderer getSlidingRenderer() {
        if (rticker == null) {
            if (mapView != null) {
                rticker = SlidingRendererFactory.create(mapView.getMap());
            }
        }
        return rticker;
    }

    /**
     * Logs a warning with the navigator's current route id and returns that id; 0 means no route.
     */
    public long getCurrentRouteId() {
        navigator.logWarn("Passenger getCurrentRouteId :" + navigator.getCurrentRouteId());

        return navigator.getCurrentRouteId();
    }

    /**
     * Returns the stored order stage, or 0 before any order.
     */
    public int getScene() {

        if (order == null) {
            return 0;
        } else {
            navigator.log("Passenger scene :" + order.orderStage, true);
            return order.orderStage;
        }
    }

    /**
     * Returns a new LatLng from the last applied driver point, or null before one has been
     * received.
     */
    public LatLng getCurrentDriverPosition() {
        if (driverPoint == null) {
            return null;
        } else {
            navigator.log("Passenger getCurrentDriverPosition", true);
            return new LatLng(driverPoint.getLatitude(), driverPoint.getLongitude());
        }
    }

    /**
     * Decodes delta-encoded trajectory points into routePoints. The base is in units of 1e-5
     * degree and each delta in hundredths of that unit; for example, base lat 3990000 gives 39.9,
     * and a delta of 150 adds 1.5 units, giving 39.900015. Returns the start point, or null
     * without changing routePoints when the input is missing or the best-bound flag is on.
     */
    private LatLng parseRoutePoints(DiffGeoPoints diffGeoPoints) {
        if (diffGeoPoints == null
                || diffGeoPoints.base == null
                || FeatureFlags.BEST_BOUND_SWITCH == true) {
            return null;
        }
        LatLng start = null;
        routePoints = new ArrayList<>();

        double baseLat = 0.0;
        double baseLng = 0.0;
        if (diffGeoPoints.base != null) {
            baseLat = diffGeoPoints.base.lat.floatValue();
            baseLng = diffGeoPoints.base.lng.floatValue();
            start = new LatLng(baseLat / 100000.0d, baseLng / 100000.0d);
            routePoints.add(start);
        }

        // Deltas are added only when both lists exist and are the same length; otherwise
        // routePoints holds just the start point.
        if (diffGeoPoints.dlats != null
                && diffGeoPoints.dlngs != null
                && diffGeoPoints.dlats.size() == diffGeoPoints.dlngs.size()) {

            for (int i = 0; i < diffGeoPoints.dlats.size(); i++) {
                baseLat += diffGeoPoints.dlats.get(i).intValue() / 100.0d;
                baseLng += diffGeoPoints.dlngs.get(i).intValue() / 100.0d;
                routePoints.add(new LatLng(baseLat / 100000.0d,
                        baseLng / 100000.0d));
            }
        }

        // Drawing waits for show() when hidden; show() draws the stored points then.
        if (isShown) {
            drawPolyline();
        }
        return start;
    }

    /**
     * Draws routePoints as one polyline with a single segment covering every point; for example,
     * five points give start index 0 and end index 4. The stored polyline field is replaced, so
     * callers remove the previous one first.
     */
    private void drawPolyline() {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }
        PolylineOptions options = new PolylineOptions();
        options.addAll(routePoints);
        polyline = mapView.getMap().addPolyline(options);

        int[] lineStartIndexes = new int[1];
        int[] lineEndIndexes = new int[1];

        lineStartIndexes[0] = 0;
        lineEndIndexes[0] = routePoints.size() - 1;
        polyline.setSegmentIndexes(lineStartIndexes, lineEndIndexes);
        polyline.setVisible(true);
    }

    /**
     * hide() runs first, so markers and the polyline are removed before the navigator and the
     * renderer are destroyed.
     */
    public void destroy() {
        navigator.log("Passenger destroy()",true);
        hide();
        navigator.destroy();
        if (rticker != null) {
            rticker.destroy();
        }
    }

    /**
     * The last non-negative eta from a reply, or 0 before any.
     */
    public int getEta() {
        return eta;
    }

    /**
     * The last non-negative distance from a reply, or 0 before any.
     */
    public int getDistance() {
        return distance;
    }

    /**
     * Returns the navigator's car marker, which may be null.
     */
    public CarMarker getMarker() {
        return navigator.getCarMarker();
    }

    @Deprecated
    public void zoomToNaviRoute() {
        // Zooms to the navigator route when there is one, otherwise to the default view;
        // getCurrentRouteId also logs a warning.
        navigator.log("Passenger zoomToNaviRoute()",true);
        if (getCurrentRouteId() != 0) {
            navigator.zoomToRoute();
        } else {
            navigator.zoomToDefault();
        }
    }

    /**
     * 多个点,地图缩放
     *
     * @param points
     * @param mapElements
     */
    public void zoomToPointsWithElements(List<LatLng> points, List<MapElement> mapElements) {
        navigator.log("Passenger zoomToNaviRoute(points, mapElements)",true);
        // The points are stored in the navigator first, so the zoom that follows uses them.
        navigator.setZoomPoints(points, mapElements);
        navigator.zoomToPoints(true);
    }

    /**
     * 多个点,地图缩放
     *
     * @param points
     */
    public void zoomToPoints(List<LatLng> points) {
        navigator.log("Passenger zoomToNaviRoute(points)",true);
        // Passes null elements, so only the points are stored before the zoom.
        zoomToPointsWithElements(points, null);
    }

    /**
     * 给navi传递点和点上绘制的图片、线等等信息
     *
     * @param points
     * @param elements
     */
    public void setZoomPointsElements(List<LatLng> points, List<MapElement> elements) {
        navigator.log("Passenger setZoomPointsElements p-"
                + (points == null ? 0 : points.size()) + ", v-"
                + (elements == null ? 0 : elements.size()),true);
        // Stores the points without zooming; a later zoom uses them.
        navigator.setZoomPoints(points, elements);
    }

    /**
     * 只传入点
     *
     * @param points
     */
    public void setZoomPoints(List<LatLng> points) {
        // Passes null elements to the same setter.
        setZoomPointsElements(points, null);
    }

    /**
     * The listener receives both the navigator's log and this class's logDebug messages.
     */
    public void setLogCallback(LogListener logCallback) {
        this.logCallback = logCallback;
        navigator.setLogListener(logCallback);
    }

    /**
     * Read on each run of the traffic runnable, so a change takes effect on the next run.
     */
    public void setTrafficUpdateEnable(boolean enable) {
        this.trafficUpdateEnable = enable;
    }

    public void setNaviMsgCallback(NaviMsgCallback callback) {
        this.naviMsgCallback = callback;
    }

    /**
     * Sent in every route request; null is sent as an empty string and logged.
     */
    public void setDidiVersion(String version) {
        this.didiVersion = version;
    }

    /**
     * Overrides the value filled in automatically; a negative value lets the next request fill it
     * again from the order.
     */
    public void setPsgBizType(int type) {
        this.psgBizType = type;
    }

    /**
     * Messages go only to the callback given to setLogCallback and are dropped without one.
     */
    public void logDebug(String msg) {
        if (logCallback != null) {
            logCallback.onLog(msg);
        }
    }

    /**
     * Forwarded only when a navigator exists.
     */
    public void setNavigationLayerVisible(boolean visible) {
        if (navigator != null) {
            navigator.setNavigationLayerVisible(visible);
        }
    }

    /**
     * 是否可以切换地图
     *
     * @return
     */
    public boolean isNavigationReady() {
        // Reports true when there is no navigator.
        if (navigator != null) {
            return navigator.isNavigationReady();
        }
        return true;
    }

    public void resume() {
        // Clears the pause flag so that the traffic runnable requests again, then resumes the
        // navigator.
        isAppPause = false;
        if (navigator != null) {
            navigator.resume();
        }
    }

    public void pause() {
        // Only sets the flag: the navigator is not paused, and only the traffic runnable checks
        // it.
        isAppPause = true;
    }

    /**
     * true 显示 false 不显示
     * @param visible
     */
    public void setMapElementsVisible(boolean visible) {
        // Forwarded only when a navigator exists; true shows the elements and false hides them.
        if(navigator != null){
            navigator.setMapElementsVisible(visible);
        }
    }

    /**
     * Returns the copywriting decoded from the latest reply that carried it, or an empty string
     * before any.
     */
    public String getGuidePointCopywriting() {
        return guidePointCopywriting;
    }

    /**
     * 设置sctx 开关状态
     * @param sctxEnabled
     */
    public void setSctxEnabled(boolean sctxEnabled) {
        // Stored and forwarded to the navigator.
        this.sctxEnabled = sctxEnabled;
        if (navigator != null) {
            navigator.setSctxEnabled(sctxEnabled);
        }
    }

    /**
     * The listener is called from handleLocation, which may run on the delayed location thread.
     */
    public void setDriverLocationListener(DriverLocationListener listener) {
        this.positionListener = listener;
    }

    /**
     * Forwarded to the navigator when there is one.
     */
    public void setRouteInfo(String routeId, int routeType) {
        if (navigator != null) {
            navigator.setRouteInfo(routeId, routeType);
        }
    }

    /**
     * Parses the stored bubble JSON with Gson on every call, and returns null when it is empty or
     * null.
     */
    public SyncDepartureBubbleModel getDepartureBubble() {
        logDebug("gpBubbleFromType==" + gpBubbleFromType + "--" + "departureBubbleStr==" + (departureBubbleStr != null ? departureBubbleStr : "null"));
        if (!TextUtils.isEmpty(departureBubbleStr)) {
            return GsonHelper.fromJson(departureBubbleStr, SyncDepartureBubbleModel.class);
        }
        return null;
    }

    /**
     * 更新乘客端驾车线状态
     *
     * @param status
     */
    public void setEraseLine(boolean status) {
        // Forwarded only when a navigator exists.
        if (navigator != null) {
            navigator.setEraseLine(status);
        }
    }

    /**
     * Receives the od points of each accepted reply without the final end point, which is held
     * back for the route change callback.
     */
    public interface RouteListCallback {

        /**
         * The list can be empty, for example when the reply had one od point or none.
         */
        void onRouteListChanged(List<RouteOdPoint> getonPoselist);

    }
}
