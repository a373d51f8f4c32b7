/*
 * Vehicle position, estimated arrival time and distance read from JSON, with coordinates kept as
 * strings; it is Serializable through its deprecated parent.
 */
package com.didi.biz.model;

import com.didi.biz.net.model.SBaseObject;

import org.json.JSONObject;

public class CarPosition extends SBaseObject {
    public String lat = "";// 车辆位置坐标
    public String lng = "";
    /**
     * 司机预计到达时间
     */
    public int arrivedTime;
    /**
     * 司机距离
     */
    public String distance;
    /**
     * 距离开启状态
     */
    public int distanceEnabled = 0;

    @Override
    public void parse(JSONObject json) {
        // Only these five keys are read and super.parse is not called; optInt gives 0 and
        // optString gives an empty string for absent keys.
        lat = json.optString("lat");
        lng = json.optString("lng");
        arrivedTime = json.optInt("arrivedTime");
        distance = json.optString("distance");
        distanceEnabled = json.optInt("distanceEnabled");
    }

    @Override
    public String toString() {
        return "CarPosition [lat=" + lat + ", lng=" + lng + ", arrivedTime="
                + arrivedTime + ", distance=" + distance
                + ", distanceEnabled=" + distanceEnabled + "]";
    }
}
