// Stand-in for the Dimina mini-program engine's config of a mini program opened by a route.
package com.didi.dimina.container.secondparty;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.secondparty.route.RouteConfig;

public class b_2 extends DMConfig {

    public b_2(RouteConfig routeConfig) {
        super(routeConfig);
    }
}
