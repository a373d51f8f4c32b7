/*
 * Snapshots a location into a record for later checks, converting its coordinates with
 * CoordTransform.transform and stamping it with the current wall-clock time in seconds. Two
 * constructors do the same work, one for an FlpLocation (deprecated) and one for an
 * InternalLocation. Neither constructor fills the confidence fields, anchorPoint or matchPoint, so
 * these keep their defaults.
 */
package com.didi.flp.data_structure;

import com.didi.flp.util.CoordTransform;
import com.didi.flp.v2.entity.InternalLocation;

/**
 * @description: 由定位点生成的记录
 */
public class LocationRecord {
    public long timestamp = 0;                //时间戳
    public double longitude = 0;              //经度值
    public double latitude = 0;               //纬度值
    public float speed = 0;                  //瞬时速度 单位 m/s
    public float bearing = 0;                //当前航向
    public float accuracy = 0;               //水平定位精度

    public int accelStatus = 0;

    public float speedConfidence = -1;        //速度的可信度
    public float bearingConfidence = -1;      //影响航向的可信度
    public float altitudeConfidence = -1;     //影响高度的可信度
    public float vdrConfidence = -1;          //单纯的VDR的指标
    public float vdrBearingConfidence = -1;

    public float vdrBearing = -1;
    /**
     * The value 361 stays unless the recall state is 0, 2 or 3, so it marks a record whose angle
     * difference was not taken.
     */
    public float vdrAngleDiff = 361;
    public int recallState = 0;               //判断是否是vdr recall出来的点


    public PositionRecord anchorPoint = null;    //锚定点
    public PositionRecord matchPoint = null;

    @Deprecated
    public LocationRecord(FlpLocation location) {
        // Index 0 of the transform result becomes longitude and index 1 becomes latitude.
        double[] cityBasePoint = CoordTransform.transform(location.getLongitude(), location.getLatitude());

        // Uses the time of construction, not the location's own time; integer division truncates,
        // so 12,999 ms gives 12.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.longitude = cityBasePoint[0];
        this.latitude = cityBasePoint[1];
        this.speed = location.getSpeed();
        this.bearing = location.getBearing();
        this.accuracy = location.getAccuracy();
        this.accelStatus = location.getAccelStatus();
        this.vdrBearing = location.getVdrBearing();

        // 仅在recall状态为0、2、3时记录角度差
        if (location.getVdrRecallState() == 0
                || location.getVdrRecallState() == 2
                || location.getVdrRecallState() == 3) {
            this.vdrAngleDiff = location.getVdrAngleDiff();
        }
    }

    public LocationRecord(InternalLocation location) {
        double[] cityBasePoint = CoordTransform.transform(location.getLongitude(), location.getLatitude());

        this.timestamp = System.currentTimeMillis() / 1000;
        this.longitude = cityBasePoint[0];
        this.latitude = cityBasePoint[1];
        this.speed = location.getSpeed();
        this.bearing = location.getBearing();
        this.accuracy = location.getAccuracy();
        // Here accelStatus takes the VDR bearing source value, while the FlpLocation constructor
        // copies accelStatus itself.
        this.accelStatus = location.getVdrBearingSrc();
        this.vdrBearing = location.getVdrBearing();

        // Same recall-state filter as above; any other state leaves vdrAngleDiff at 361.
        if (location.getVdrRecallState() == 0
                || location.getVdrRecallState() == 2
                || location.getVdrRecallState() == 3) {
            this.vdrAngleDiff = location.getVdrAngleDiff();
        }
    }

}
