// Stand-in for the Dimina mini-program engine's route parser: an address such as esapp://dimina?_appId=..&_entryPath=.. becomes a route, a route a config.
package com.didi.dimina.container.secondparty.route;

import android.content.Context;
import android.net.Uri;

public final class b_2 {

    private b_2() {
    }

    public static RouteConfig a(Context context, Uri uri) {
        RouteConfig route = new RouteConfig();
        if (uri == null || uri.isOpaque()) {
            return route;
        }
        for (String name : uri.getQueryParameterNames()) {
            route.query.put(name, uri.getQueryParameter(name));
        }
        route.appId = route.query.get("_appId");
        route.entryPath = route.query.get("_entryPath");
        return route;
    }

    public static com.didi.dimina.container.secondparty.b_2 a(Context context, RouteConfig route) {
        return new com.didi.dimina.container.secondparty.b_2(route);
    }
}
