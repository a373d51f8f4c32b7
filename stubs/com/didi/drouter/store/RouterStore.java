// Stand-in for the router SDK's store: on first use it loads the route and service tables that the
// router's build plugin generates (com.didi.drouter.loader.host.RouterLoader / ServiceLoader), found
// by name as the SDK finds them, and answers lookups from them.
package com.didi.drouter.store;

import android.net.Uri;
import android.util.Log;

import com.didi.drouter.util.UriUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouterStore {
    private static final String LOADER_PACKAGE = "com.didi.drouter.loader.host.";
    private static final Map<String, RouteBuilder> routers = new HashMap<>();
    private static final Map<Class<?>, Set<RouteBuilder>> services = new HashMap<>();
    private static boolean loaded;

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        load("RouterLoader", (Map) routers);
        load("ServiceLoader", (Map) services);
    }

    @SuppressWarnings("rawtypes")
    private static void load(String loader, Map table) {
        try {
            ((BaseLoader) Class.forName(LOADER_PACKAGE + loader).newInstance()).load(table);
        } catch (ReflectiveOperationException e) {
            Log.w("DRouterCore", "no table " + loader + ": " + e);
        }
    }

    /** The page route registered for the uri's scheme, host and path (case ignored), or null. */
    public static RouteBuilder getRouter(String uri) {
        load();
        return routers.get(UriUtil.parseUri(uri).toString());
    }

    /** The implementations registered for a service type, highest priority first. */
    public static List<RouteBuilder> getServices(Class<?> service) {
        load();
        Set<RouteBuilder> metas = services.get(service);
        if (metas == null) {
            return Collections.emptyList();
        }
        List<RouteBuilder> list = new ArrayList<>(metas);
        Collections.sort(list, (a, b) -> b.getPriority() - a.getPriority());
        return list;
    }
}
