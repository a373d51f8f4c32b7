// Stand-in for the share-track SDK's origin/destination point of a route request (the SDK is not here).
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

/**
 * 同图请求里的起终点：位置、POI id、名称和用户是否手选（chooseFlag）。
 */
public class OdPointInfo {
    public LatLng latLng;
    public String poiId;
    public String name;
    public int chooseFlag;
}
