// Part of the stand-in for the app's servers (see AppServer): the bubble page route service that the
// confirm page's multi-route map asks (api.map.routes.example/bubblepage/), in protobuf. An estimate
// that plans a trip keeps its start and end under a new route id (estimateRoute); asked for that id,
// the service plans two routes between them, the straight one first (recommended) and one along the
// latitude first, each with its distance and driving time, and a jam label where it first passes a
// congested place of congestion.tsv. An id it never handed out gets ret 1.
package server;

import com.didi.map.sdk.proto.passenger.BubblePageReq;
import com.didi.map.sdk.proto.passenger.BubblePageRes;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.EstimatedPriceRoute;
import com.didi.map.sdk.proto.passenger.IconType;
import com.didi.map.sdk.proto.passenger.LabelItem;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MapSceneRoutes {

    /** State key prefix: the start and end (lat, lng, lat, lng) of an estimate's route id. */
    static final String ESTIMATE_ROUTE = "routes.estimate.";
    /** Driving speed used for the time of a route, in metres a second (about 30 km/h). */
    private static final double SPEED = 8.3;

    private MapSceneRoutes() {
    }

    static void register() {
        AppServer.route("api.map.routes.example/bubblepage", MapSceneRoutes::bubblePage);
    }

    /** Keeps an estimate's start and end; answers the route id the estimate hands the app. */
    public static long estimateRoute(double fromLat, double fromLng, double toLat, double toLng) {
        long id = 1000 + AppServer.state.keySet().stream().filter(k -> k.startsWith(ESTIMATE_ROUTE)).count();
        AppServer.state.put(ESTIMATE_ROUTE + id, new double[]{fromLat, fromLng, toLat, toLng});
        return id;
    }

    private static Object bubblePage(AppServer.Request request) {
        BubblePageReq req;
        try {
            req = new Wire().parseFrom(request.bytes, BubblePageReq.class);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        double[] ends = req.estimateRouteID == null ? null : (double[]) AppServer.state.get(ESTIMATE_ROUTE + req.estimateRouteID);
        BubblePageRes.Builder res = new BubblePageRes.Builder();
        if (ends == null) {
            res.ret = 1;
            res.msg = "no such estimate route";
            return res.build().toByteArray();
        }
        double[] from = {ends[0], ends[1]};
        double[] to = {ends[2], ends[3]};
        double[] corner = {to[0], from[1]};
        List<double[]> straight = line(from, to);
        List<double[]> latFirst = line(from, corner);
        latFirst.addAll(line(corner, to).subList(1, 11));
        List<EstimatedPriceRoute> routes = new ArrayList<>();
        routes.add(route(req.estimateRouteID, "推荐路线", straight, jam(straight)));
        routes.add(route(req.estimateRouteID * 10 + 2, "方案二", latFirst, jam(latFirst)));
        res.ret = 0;
        res.msg = "ok";
        BubblePageRes.EstimateInfo.Builder info = new BubblePageRes.EstimateInfo.Builder();
        info.route = routes;
        res.estimateInfo = info.build();
        return res.build().toByteArray();
    }

    /** A jam label at the route's first point within a congested place of congestion.tsv, or null. */
    private static LabelItem jam(List<double[]> path) {
        for (int i = 0; i < path.size(); i++) {
            for (String[] place : AppServer.rows("congestion.tsv")) {
                if (distance(path.get(i), new double[]{Double.parseDouble(place[0]), Double.parseDouble(place[1])}) <= Double.parseDouble(place[2])) {
                    return new LabelItem.Builder().geoIdx(i).iconType(IconType.Jam).buddleContent(place[3]).build();
                }
            }
        }
        return null;
    }

    private static EstimatedPriceRoute route(long id, String label, List<double[]> path, LabelItem item) {
        double metres = 0;
        List<DoublePoint> geo = new ArrayList<>();
        for (int i = 0; i < path.size(); i++) {
            if (i > 0) {
                metres += distance(path.get(i - 1), path.get(i));
            }
            geo.add(new DoublePoint.Builder().lat((float) path.get(i)[0]).lng((float) path.get(i)[1]).build());
        }
        EstimatedPriceRoute.Builder route = new EstimatedPriceRoute.Builder();
        route.routeID = id;
        route.geo = geo;
        route.EDAMeter = (int) Math.round(metres);
        route.ETASec = (int) Math.round(metres / SPEED);
        route.routeLabel = label;
        route.rbTraceId = "rb-" + id;
        route.isSelectable = true;
        route.label = item == null ? null : List.of(item);
        return route.build();
    }

    /** Eleven points from a to b. */
    private static List<double[]> line(double[] a, double[] b) {
        List<double[]> points = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            points.add(new double[]{a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10});
        }
        return points;
    }

    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
