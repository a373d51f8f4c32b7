package com.didi.map.flow.scene.order.confirm.carpool;

import com.didi.common.map.model.MapMarker;
import com.didi.travel.psnger.model.response.FlierPoolStationModel;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.List;

/**
 * What the carpool start point scenes show: the carpool route (its start, end, type and the
 * stations it can start from), the stations to pick from, and whom to tell.
 */
public class ConfirmParams {

    /**
     * The scene is drawn and ready for the passenger.
     */
    public interface Callback {
        void onReady();
    }

    /**
     * The passenger picked a station: its bubble on the map and the station.
     */
    public interface StationListener {
        void onStationSelected(MapMarker bubble, FlierPoolStationModel station);
    }

    public static class RouteInfo {
        public RpcPoiBaseInfo startPoi;
        public RpcPoiBaseInfo endPoi;
        public int routeType;
        public List<FlierPoolStationModel> stations;
    }

    public RouteInfo routeInfo;
    public List<FlierPoolStationModel> stations;
    public Callback callback;
    public StationListener stationListener;
}
