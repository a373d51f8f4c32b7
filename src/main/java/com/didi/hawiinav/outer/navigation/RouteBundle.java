/*
 * Mutable holder for candidate NavigationPlanDescriptor routes with their search info, label and
 * count; count is set separately from routes.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.navi.outer.route.RouteSearchInfo;

import java.util.ArrayList;

public class RouteBundle {
    public ArrayList<NavigationPlanDescriptor> routes = null;
    public RouteSearchInfo planInfo;
    public String label = "";
    public int count = 0;
}
