// Part of the stand-in for the app's servers (see AppServer): the route service that the route
// chooser asks (api.routes.example/navi/v1/passenger/multiroute/*), in protobuf. It plans three
// routes from the order's pick-up point to its destination (straight, along the latitude first,
// along the longitude first), with each one's distance and driving time, and keeps the route the
// passenger picks for the order; the passenger's route preference (.../passenger/usercontrol),
// kept by login token; and the order's route as the sync trip polls it (.../passenger/orderroute):
// from where the order's driver is (the server's order of the id, as BizPageRoutes moves it) to the
// pick-up, or to the destination once the trip is under way, with its distance and minutes left;
// the same route as the older driver page asks it (route.example/.../orderroute/, in JSON).
package server;

import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.OrderInfo;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteReq;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteRes;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteSelectReq;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteSelectRes;
import com.didi.map.sdk.proto.passenger.PreferEnum;
import com.didi.map.sdk.proto.passenger.RouteCtrlActType;
import com.didi.map.sdk.proto.passenger.UserPreferConf;
import com.didi.map.sdk.proto.passenger.UserRouteControlReq;
import com.didi.map.sdk.proto.passenger.UserRouteControlRes;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MapRoutes {

    /** State key prefix: the route id the passenger picked, by order id. */
    static final String SELECTED_ROUTE = "routes.selected.";
    private static final String[] LABELS = {"推荐路线", "方案二", "方案三"};
    /** State key prefix: the route preference type a passenger picked, by login token. */
    static final String PREFER = "routes.prefer.";
    /** The route preferences offered, types 1 to 3. */
    private static final String[] PREFERENCES = {"躲避拥堵", "高速优先", "不走高速"};
    /** Driving speed used for the time of a route, in metres a second (about 30 km/h). */
    private static final double SPEED = 8.3;

    private MapRoutes() {
    }

    static void register() {
        AppServer.route("api.routes.example/navi/v1/passenger/multiroute/list", MapRoutes::list);
        AppServer.route("api.routes.example/navi/v1/passenger/multiroute/select", MapRoutes::select);
        AppServer.route("api.routes.example/navi/v1/passenger/usercontrol", MapRoutes::userControl);
        AppServer.route("api.routes.example/navi/v1/passenger/orderroute", MapRoutes::orderRoute);
        AppServer.route("route.example/navi/v1/passenger/orderroute/", MapRoutes::olderOrderRoute);
    }

    /**
     * The older driver page's route (RouteController): the server's order of order_id, from its driver to its
     * pick-up, or to its destination in trip (order_status 4), as points [lat, lng], with minutes (eta) and
     * metres (eda) left, the car and the order's end; not ready (30051) without a driver.
     */
    private static Object olderOrderRoute(AppServer.Request request) {
        com.google.gson.JsonObject req = request.json();
        Map<String, Object> made = req.has("order_id") ? ShellRoutes.orders().get(req.get("order_id").getAsString()) : null;
        double[] driver = made == null ? null : BizPageRoutes.driverAt(made);
        String side = req.has("order_status") && req.get("order_status").getAsInt() == 4 ? "_to" : "_from";
        if (driver == null || made.get("lat" + side) == null) {
            return "{\"errno\":30051,\"errmsg\":\"route not ready\"}";
        }
        List<double[]> path = line(driver, new double[]{(Double) made.get("lat" + side), (Double) made.get("lng" + side)});
        double metres = 0;
        for (int p = 1; p < path.size(); p++) {
            metres += distance(path.get(p - 1), path.get(p));
        }
        java.util.Map<String, Object> answer = new java.util.LinkedHashMap<>();
        answer.put("route_id", Math.abs((long) made.get("order_id").hashCode()) * 10);
        answer.put("eta", (int) Math.ceil(metres / SPEED / 60));
        answer.put("eda", (int) Math.round(metres));
        answer.put("points", path);
        answer.put("car", point(driver[0], driver[1]));
        if (made.get("lat_to") != null) {
            answer.put("end", point((Double) made.get("lat_to"), (Double) made.get("lng_to")));
        }
        return answer;
    }

    private static java.util.Map<String, Double> point(double lat, double lng) {
        java.util.Map<String, Double> point = new java.util.LinkedHashMap<>();
        point.put("lat", lat);
        point.put("lng", lng);
        return point;
    }

    /** Without a driver on the order or an order point the route is not ready yet (30051). */
    private static Object orderRoute(AppServer.Request request) {
        PassengerMultiRouteReq req = parse(request, PassengerMultiRouteReq.class);
        OrderInfo order = req.orderInfo;
        Map<String, Object> made = order == null ? null : ShellRoutes.orders().get(order.orderId);
        double[] driver = made == null ? null : BizPageRoutes.driverAt(made);
        DoublePoint target = order == null ? null
                : Integer.valueOf(4).equals(order.orderStage) ? order.orderEndPoint : order.pickupEndPoint;
        if (driver == null || target == null || target.lat == null) {
            return new MapPassengeOrderRouteResV2.Builder().ret(30051).msg("route not ready").build().toByteArray();
        }
        List<double[]> path = line(driver, new double[]{target.lat, target.lng});
        double metres = 0;
        for (int p = 1; p < path.size(); p++) {
            metres += distance(path.get(p - 1), path.get(p));
        }
        long routeId = Math.abs((long) order.orderId.hashCode()) * 10;
        RouteDetail route = new RouteDetail.Builder().routeId(routeId).routeLabel(LABELS[0])
                .distance((int) Math.round(metres)).eta((int) Math.ceil(metres / SPEED / 60))
                .routePoints(encode(path)).build();
        return new MapPassengeOrderRouteResV2.Builder().ret(0).msg("ok").curRouteId(routeId)
                .RouteDetailList(java.util.Collections.singletonList(route))
                .driverPoint(new DoublePoint.Builder().lat((float) driver[0]).lng((float) driver[1]).build())
                .build().toByteArray();
    }

    private static Object list(AppServer.Request request) {
        PassengerMultiRouteReq req = parse(request, PassengerMultiRouteReq.class);
        OrderInfo order = req.orderInfo;
        if (order == null || order.pickupEndPoint == null || order.orderEndPoint == null) {
            return new PassengerMultiRouteRes.Builder().ret(1).msg("no order points").build().toByteArray();
        }
        List<RouteDetail> routes = plan(order);
        PassengerMultiRouteRes.Builder res = new PassengerMultiRouteRes.Builder().ret(0).msg("ok")
                .routeNum(routes.size()).groupId((long) order.orderId.hashCode()).routes(routes);
        Long selected = (Long) AppServer.state.get(SELECTED_ROUTE + order.orderId);
        for (RouteDetail route : routes) {
            if (route.routeId.equals(selected)) {
                res.selectedRoute(new PassengerMultiRouteRes.selectedRouteInfo.Builder()
                        .routeId(route.routeId).routeLabel(route.routeLabel).build());
            }
        }
        return res.build().toByteArray();
    }

    /** Select answers the passenger's preferences with the current one marked; Update picks one. */
    private static Object userControl(AppServer.Request request) {
        UserRouteControlReq req = parse(request, UserRouteControlReq.class);
        String key = PREFER + req.token;
        String toast = null;
        if (req.action == RouteCtrlActType.Update) {
            Integer type = req.userConf == null ? null : req.userConf.preferType;
            if (type == null || type < 1 || type > PREFERENCES.length) {
                return new UserRouteControlRes.Builder().ret(1).msg("unknown prefer type")
                        .preferConf(new UserPreferConf.Builder().toastMsg("不支持该路线偏好").build()).build().toByteArray();
            }
            AppServer.state.put(key, type);
            toast = "已切换为" + PREFERENCES[type - 1];
        }
        Object current = AppServer.state.get(key);
        List<PreferEnum> list = new ArrayList<>();
        for (int i = 0; i < PREFERENCES.length; i++) {
            list.add(new PreferEnum.Builder().type(i + 1).name(PREFERENCES[i])
                    .isSelected(Integer.valueOf(i + 1).equals(current)).build());
        }
        return new UserRouteControlRes.Builder().ret(0).msg("ok")
                .preferConf(new UserPreferConf.Builder().preferList(list).toastMsg(toast).build()).build().toByteArray();
    }

    /** A route of the order's plan is kept as its pick; any other id is refused. */
    private static Object select(AppServer.Request request) {
        PassengerMultiRouteSelectReq req = parse(request, PassengerMultiRouteSelectReq.class);
        if (req.orderInfo == null || req.orderInfo.pickupEndPoint == null || req.orderInfo.orderEndPoint == null) {
            return new PassengerMultiRouteSelectRes.Builder().ret(1).msg("no order points").build().toByteArray();
        }
        for (RouteDetail route : plan(req.orderInfo)) {
            if (route.routeId.equals(req.selectRouteId)) {
                AppServer.state.put(SELECTED_ROUTE + req.orderInfo.orderId, route.routeId);
                return new PassengerMultiRouteSelectRes.Builder().ret(0).msg("ok").build().toByteArray();
            }
        }
        return new PassengerMultiRouteSelectRes.Builder().ret(2).msg("no such route").build().toByteArray();
    }

    private static List<RouteDetail> plan(OrderInfo order) {
        double[] from = {order.pickupEndPoint.lat, order.pickupEndPoint.lng};
        double[] to = {order.orderEndPoint.lat, order.orderEndPoint.lng};
        List<List<double[]>> paths = new ArrayList<>();
        paths.add(line(from, to));
        List<double[]> latFirst = line(from, new double[]{to[0], from[1]});
        latFirst.addAll(line(new double[]{to[0], from[1]}, to).subList(1, 11));
        paths.add(latFirst);
        List<double[]> lngFirst = line(from, new double[]{from[0], to[1]});
        lngFirst.addAll(line(new double[]{from[0], to[1]}, to).subList(1, 11));
        paths.add(lngFirst);
        List<RouteDetail> routes = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            List<double[]> path = paths.get(i);
            double metres = 0;
            for (int p = 1; p < path.size(); p++) {
                metres += distance(path.get(p - 1), path.get(p));
            }
            RouteDetail.Builder route = new RouteDetail.Builder();
            route.routeId = Math.abs((long) order.orderId.hashCode()) * 10 + i + 1;
            route.routeLabel = LABELS[i];
            route.distance = (int) Math.round(metres);
            route.eta = (int) Math.round(metres / SPEED);
            route.routePoints = encode(path);
            routes.add(route.build());
        }
        return routes;
    }

    /** Eleven points from a to b. */
    private static List<double[]> line(double[] a, double[] b) {
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            points.add(new double[]{a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10});
        }
        return points;
    }

    /** The base point in 1e-5 degrees, then each step in 1e-7 degrees. */
    private static DiffGeoPoints encode(List<double[]> path) {
        List<Integer> dlats = new ArrayList<>();
        List<Integer> dlngs = new ArrayList<>();
        long lastLat = Math.round(path.get(0)[0] * 1e7);
        long lastLng = Math.round(path.get(0)[1] * 1e7);
        for (int i = 1; i < path.size(); i++) {
            long lat = Math.round(path.get(i)[0] * 1e7);
            long lng = Math.round(path.get(i)[1] * 1e7);
            dlats.add((int) (lat - lastLat));
            dlngs.add((int) (lng - lastLng));
            lastLat = lat;
            lastLng = lng;
        }
        DoublePoint base = new DoublePoint.Builder().lat((float) (path.get(0)[0] * 1e5))
                .lng((float) (path.get(0)[1] * 1e5)).build();
        return new DiffGeoPoints.Builder().base(base).dlats(dlats).dlngs(dlngs).build();
    }

    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static <T extends com.squareup.wire.Message> T parse(AppServer.Request request, Class<T> type) {
        try {
            return new Wire().parseFrom(request.bytes, type);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
