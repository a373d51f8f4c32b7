// Part of the stand-in for the app's servers (see AppServer): the paths of the app's services of
// part start (push id collection, push arrival reports ...).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BizRoutes {

    private BizRoutes() {
    }

    static void register() {
        // The push server keeps, per user token, the device's push channel ids; an upload without a
        // token is refused.
        AppServer.route("push.example/server/idcollector/p_cidcollector", request -> {
            String token = request.param("token");
            if (token == null || token.isEmpty()) {
                return reply(101, "token required");
            }
            Map<String, String> ids = pushIds(token);
            ids.put("uid", request.param("uid"));
            if (request.param("brand_id") != null && !request.param("brand_id").isEmpty()) {
                ids.put("brand_id", request.param("brand_id"));
            }
            return reply(0, "ok");
        });
        // Arrival reports of pushes, kept per token in the order they came.
        AppServer.route("push.example/server/msgmonitor/update", request -> {
            String token = request.param("token");
            String pushId = request.param("");
            if (token == null || token.isEmpty()) {
                return reply(101, "token required");
            }
            arrivals(token).add(pushId + ":" + request.param("state"));
            return reply(0, "ok");
        });
    }

    /** The push channel ids the server holds for a token. */
    @SuppressWarnings("unchecked")
    static Map<String, String> pushIds(String token) {
        return (Map<String, String>) AppServer.state.computeIfAbsent("push.ids." + token, k -> Collections.synchronizedMap(new LinkedHashMap<String, String>()));
    }

    /** The push arrivals reported for a token, "pushId:state" each. */
    @SuppressWarnings("unchecked")
    static List<String> arrivals(String token) {
        return (List<String>) AppServer.state.computeIfAbsent("push.arrivals." + token, k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    private static Map<String, Object> reply(int errno, String errmsg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errno", errno);
        reply.put("errmsg", errmsg);
        return reply;
    }
}
