/*
 * Single process-wide instance that turns a POI's latitude, longitude and coordinate type into a
 * location point and hands it to the departure manager.
 */
package com.didi.map.flow;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.departure.DepartureManager;
import com.didi.map.flow.model.LocationPoint;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class DeparturePoiManager {
    private static DeparturePoiManager instance;

    private DeparturePoiManager() {
    }

    public static DeparturePoiManager getInstance() {
        // The instance is made on the first call and then reused.
        if (instance == null) {
            instance = new DeparturePoiManager();
        }
        return instance;
    }

    public void setDeparturePoint(RpcPoiBaseInfo rpcPoiBaseInfo) {
        // A null POI is ignored and nothing is passed on.
        if (rpcPoiBaseInfo != null) {
            LatLng tempLatLng = new LatLng(rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng);
            LocationPoint locationPoint = new LocationPoint();
            locationPoint.latLng = tempLatLng;
            locationPoint.coordinateType = rpcPoiBaseInfo.coordinate_type;
            DepartureManager.getInstance().setLocationPoint(locationPoint);
        }
    }
}
