package com.didi.sdk.psgroutechooser.bean.route;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * One route the passenger can choose: its points, traffic and road names along them, features,
 * and the ETA and distance as shown (eta, distance) and as received (seconds, metres).
 */
public class MRoute {
    public long routeId;
    public String routeLabel;
    public String eta;
    public String distance;
    public int sourceEta;
    public int sourceDistance;
    public MRouteFeature routeFeature;
    public List<LatLng> routePoints;
    public List<MRouteTrafficItem> routeTrafficItems;
    public List<MRouteNameItem> routeNameItems;
}
