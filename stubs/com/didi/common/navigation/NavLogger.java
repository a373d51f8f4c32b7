// Stand-in for the common navigation SDK's navigator (a route-planning engine, not rebuilt): it keeps
// its switches and answers each route search, as the engine does after its request, on the main
// looper's next turn, with the straight line from origin to destination (the caller draws it).
package com.didi.common.navigation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.callback.search.SearchRouteCallback;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.sdk.map.walknavi.didiwalkline.convert.NativeStraightLineDelegate;

import java.util.ArrayList;
import java.util.List;

public class NavLogger {
    private final Map map;
    private boolean routeDrawEnabled = true;
    private boolean cameraFollowEnabled = true;

    public NavLogger(Context context, Map map) {
        this.map = map;
    }

    public void setRouteDrawEnabled(boolean enabled) {
        routeDrawEnabled = enabled;
    }

    public void setCameraFollowEnabled(boolean enabled) {
        cameraFollowEnabled = enabled;
    }

    public void searchRoute(final NaviRouteRequest request, final SearchRouteCallback callback) {
        callback.onBeginToSearch();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request.origin == null || request.destination == null) {
                    callback.onFinishToSearch(null, "no origin or destination");
                    return;
                }
                List<LatLng> points = new ArrayList<>();
                points.add(request.origin);
                points.add(request.destination);
                ArrayList<NaviRoute> routes = new ArrayList<>();
                routes.add(new NaviRoute(new NativeStraightLineDelegate(points)));
                callback.onFinishToSearch(routes, null);
            }
        });
    }

    /** A route search from an origin to a destination. */
    public static class NaviRouteRequest {
        public final LatLng origin;
        public final LatLng destination;

        public NaviRouteRequest(LatLng origin, LatLng destination) {
            this.origin = origin;
            this.destination = destination;
        }
    }
}
