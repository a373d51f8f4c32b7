package com.didi.sdk.psgroutechooser.bean.route;

import java.util.List;

/**
 * What a route passes: whether it takes a toll motorway, how many traffic lights, and its toll
 * gates.
 */
public class MRouteFeature {
    public long motorwayCharge;
    public long trafficLightNum;
    public List<MTollGateInfo> tollGateInfos;
}
