// Part of the stand-in for the app's servers (see AppServer): the map and navigation SDK's log
// service on maplog.map.example. Uploaded logs are kept by file name in state "nav.logs".
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class NavRoutes {

    private NavRoutes() {
    }

    static void register() {
        AppServer.route("maplog.map.example/hawaii/log/upload", NavRoutes::uploadLog);
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> logs() {
        return (Map<String, String>) AppServer.state.computeIfAbsent("nav.logs", k -> new ConcurrentHashMap<String, String>());
    }

    /** Keeps the posted log under its name; a log without a name is refused. */
    private static Object uploadLog(AppServer.Request request) {
        String name = request.param("name");
        Map<String, Object> reply = new LinkedHashMap<>();
        if (name == null || name.isEmpty()) {
            reply.put("errno", 1);
            reply.put("errmsg", "missing name");
            return reply;
        }
        logs().put(name, request.body);
        reply.put("errno", 0);
        return reply;
    }
}
