// Stand-in for the Dimina mini-program engine's launch config: the route it opens, the permission texts and the launch view.
package com.didi.dimina.container;

import com.didi.dimina.container.bridge.permission.DMPermissionDescConfig;
import com.didi.dimina.container.secondparty.route.RouteConfig;
import com.didi.dimina.container.ui.launchview.DMBaseLaunchView;

public class DMConfig {

    private final RouteConfig routeConfig;
    private DMPermissionDescConfig permissionDescConfig;
    private Class<? extends DMBaseLaunchView> launchViewClass;

    public DMConfig(RouteConfig routeConfig) {
        this.routeConfig = routeConfig;
    }

    /** The route that this config opens, or null. */
    public RouteConfig a() {
        return routeConfig;
    }

    /** Sets the parts of a config that a container decides before launch. */
    public static class k {
        private final DMConfig config;

        public k(DMConfig config) {
            this.config = config;
        }

        public k a(DMPermissionDescConfig permissionDescConfig) {
            config.permissionDescConfig = permissionDescConfig;
            return this;
        }

        public k e(Class<? extends DMBaseLaunchView> launchViewClass) {
            config.launchViewClass = launchViewClass;
            return this;
        }
    }
}
