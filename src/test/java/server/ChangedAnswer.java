/*
 * Replaces one AppServer route with a wrapper that calls the route's own answer, lets the change
 * edit the returned map, and returns that map. The steps run under the wrapper, and the original
 * route is put back in finally, even when a step throws.
 */
package server;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Consumer;

/** Runs a test's steps while one route's answer is changed, then puts the route's own answer back. */
public final class ChangedAnswer {

    public interface Steps {
        void run() throws Exception;
    }

    private ChangedAnswer() {
    }

    @SuppressWarnings("unchecked")
    public static void during(String path, Consumer<Map<String, Object>> change, Steps steps) throws Exception {
        // The private static routes map is read by reflection to get the route currently
        // registered for the path.
        Field routes = AppServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        AppServer.Route given = ((Map<String, AppServer.Route>) routes.get(null)).get(path);
        AppServer.route(path, request -> {
            // The answer must be a mutable Map, since the change edits it in place before it is
            // returned.
            Map<String, Object> reply = (Map<String, Object>) given.answer(request);
            change.accept(reply);
            return reply;
        });
        try {
            steps.run();
        } finally {
            AppServer.route(path, given);
        }
    }
}
