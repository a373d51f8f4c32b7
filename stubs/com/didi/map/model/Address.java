// Stand-in for com.didi.map.model.Address, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.map.model;

import java.io.Serializable;

/**
 * 地图流程里的一个地址：名称、坐标（cotype 为坐标系代码）、城市、来源和所在围栏。
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uid;
    public String displayName;
    public String address;
    public String fullName;
    public double latitude;
    public double longitude;
    public int cotype;
    public String srcTag;
    public String rawtag;
    public double weight;
    public int cityId;
    public String cityName;
    public String language;
    /**
     * 1 表示推荐点
     */
    public int isRecommendTag;
    public int[] geofence;
    public String searchId;
    /**
     * 机场等特殊地点列表，JSON 文本
     */
    public String airportStr;
    public String category;
    public String categoryCode;

    @Override
    public String toString() {
        return "Address{uid=" + uid + ", displayName=" + displayName + ", latitude=" + latitude
                + ", longitude=" + longitude + ", srcTag=" + srcTag + "}";
    }
}
