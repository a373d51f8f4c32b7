/*
 * Groups the previous and current NetLocation of one source with running statistics; a new
 * instance starts with an empty source, no points, count 0 and maxDistance -1.
 */
package com.didi.flp.data_structure;

/**
 * @description:定位点历史
 */
public class LocationHistory {
    public String source;                            //定位来源
    public long timestamp;                              //时间戳
    public NetLocation previousLocation;          //上一点
    public NetLocation currentLocation;           //当前点
    public float maxDistance;                       //最大距离
    public int count;                                  //统计的定位点数
    public float minAccuracy;                       //最小精度

    public LocationHistory() {
        source = "";
        timestamp = 0;
        previousLocation = null;
        currentLocation = null;
        maxDistance = -1;
        count = 0;
        minAccuracy = 0;
    }
}
