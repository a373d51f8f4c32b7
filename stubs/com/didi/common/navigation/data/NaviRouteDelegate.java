// Stand-in for the common navigation SDK's route source (not served): the route description a NaviRoute reads.
package com.didi.common.navigation.data;

public interface NaviRouteDelegate extends RouteInfo {
}
