/*
 * Declares create and destroy pairs for a route proxy and for a route downloader built from
 * location, end point, via points and a DriverProperty.
 */
package com.tencent.map.travel;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.NaviRouteProxy;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;

import java.util.List;

public interface SameRouteAdapter {
	NaviRouteProxy getNaviRouteProxy();
	
	void destroyNaviRouteProxy();

  RouteDataDownloader getRouteDownloader(GpsLocation location, LatLng mEndLatLng, List<LatLng> viaSites, DriverProperty property);

  void destroyRouteDownloader();

}
