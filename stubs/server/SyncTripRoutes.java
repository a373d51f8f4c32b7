// Part of the stand-in for the app's servers (see AppServer): the place service's note that the
// passenger moved the pick-up point of a running order (poi-map.example/poi/startmodify).
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SyncTripRoutes {

    /** State key: the pick-up changes asked for, by order id (the request's parameters). */
    static final String START_MODIFIED = "synctrip.startmodified";

    private SyncTripRoutes() {
    }

    static void register() {
        AppServer.route("poi-map.example/poi/startmodify", SyncTripRoutes::startModify);
    }

    /** Records the change for the order; an order id and a token are needed. */
    @SuppressWarnings("unchecked")
    private static Object startModify(AppServer.Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String orderId = request.param("order_id");
        if (orderId == null || orderId.isEmpty() || request.param("token") == null || request.param("token").isEmpty()) {
            answer.put("errno", 1);
            answer.put("errmsg", "缺少订单或登录信息");
            return answer;
        }
        Map<String, Object> modified = (Map<String, Object>) AppServer.state.computeIfAbsent(START_MODIFIED, k -> new ConcurrentHashMap<>());
        modified.put(orderId, new LinkedHashMap<>(request.params));
        answer.put("errno", 0);
        answer.put("errmsg", "ok");
        return answer;
    }
}
